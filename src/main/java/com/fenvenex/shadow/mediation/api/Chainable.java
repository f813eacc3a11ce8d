package com.fenvenex.shadow.mediation.api;

/**
 * 用于组成责任链
 */
public interface Chainable<T extends AdMaterial> {
    /**
     * 将素材添加到责任链中
     */
    T append(T adMaterial);

    /**
     * @param enabled true可用， false不可用
     */
    T setEnabled(boolean enabled);

    /**
     * @return true可用，false不可用
     */
    boolean isEnabled();
}
