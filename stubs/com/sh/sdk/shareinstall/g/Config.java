package com.sh.sdk.shareinstall.g;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ShareInstall SDK (install attribution, one-tap login): the one-tap login UI
 * configs keep each setting under the setter's name, in call order.
 */
abstract class Config {
    final Map<String, List<Object[]>> values = new LinkedHashMap<>();

    void put(String name, Object... args) {
        List<Object[]> list = values.get(name);
        if (list == null) {
            list = new ArrayList<>();
            values.put(name, list);
        }
        list.add(args);
    }
}
