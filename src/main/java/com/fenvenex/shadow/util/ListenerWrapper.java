package com.fenvenex.shadow.util;

import java.lang.ref.WeakReference;

/**
 * 弱引用包装，equals/hashCode 按被包装对象的同一性比较，可作集合元素和 Map 的 key。
 */
public class ListenerWrapper<T> {

    private final WeakReference<T> ref;
    private final int hash;

    public ListenerWrapper(T listener) {
        this.ref = new WeakReference<>(listener);
        this.hash = System.identityHashCode(listener);
    }

    public T get() {
        return ref.get();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ListenerWrapper)) {
            return false;
        }
        Object other = ((ListenerWrapper<?>) o).get();
        return other != null && other == get();
    }

    @Override
    public int hashCode() {
        return hash;
    }
}
