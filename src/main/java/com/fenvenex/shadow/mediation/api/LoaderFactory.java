/*
 * Declares a factory whose loader type T is inferred at the call site, independent of the int
 * argument.
 */
package com.fenvenex.shadow.mediation.api;

public interface LoaderFactory {

    /**
     * 获取具体类型的加载器
     */

    <T> MaterialLoader<T> createLoader(int type);
}
