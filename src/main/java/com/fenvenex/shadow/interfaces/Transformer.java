package com.fenvenex.shadow.interfaces;

import java.util.Map;

/**
 * Rewrites a URL, or a string map, and returns the rewritten form.
 */
public interface Transformer {
    /***
     * @param url 原地址
     * @return 转换后
     */
    String transform(String url);

    /***
     * @param map 原信息
     * @return 转换后
     */
    Map<String, String> transformMap(Map<String, String> map);
}
