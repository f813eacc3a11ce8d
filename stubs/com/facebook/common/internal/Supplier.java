// Stand-in for Fresco (com.facebook.fresco), which cannot load here: its SoLoader/native image
// pipeline needs Android native libraries. Written from this app's callers; decodes with BitmapFactory.
package com.facebook.common.internal;

public interface Supplier<T> {
    T get();
}
