package com.pelraria.busniess.nativeh5.listener;

/**
 * WebViewClient 的页面配置，由页面子类提供；为 null 时使用基础行为
 */
public interface WebClientConfig {
}
