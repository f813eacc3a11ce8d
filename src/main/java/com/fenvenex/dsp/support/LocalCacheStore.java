/*
 * Keeps per-key strings in shared preferences, stamped with their write time as
 * "<millis>#<value>". get returns a value only on the calendar day it was written and blanks stale
 * entries when they are read. A separate "hbasejson" entry is stored raw, with no timestamp or
 * expiry.
 */
package com.fenvenex.dsp.support;

import android.text.TextUtils;

import com.fenvenex.dsp.action.AdPipeline;
import com.fenvenex.shadow.util.SpUtils;

public class LocalCacheStore {
    public String getHbaseJson() {
        return SpUtils.getString(AdPipeline.getContext(), "hbasejson", null);
    }

    public void setHbaseJson(String json) {
        SpUtils.putString(AdPipeline.getContext(), "hbasejson", json);
    }

    public void put(String key, String value) {
        // An empty key or value is ignored, so put cannot be used to clear an entry.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        value = System.currentTimeMillis() + "#" + value;
        SpUtils.putString(AdPipeline.getContext(), key, value);
    }

    public String get(String key) {
       if (TextUtils.isEmpty(key)) {
           return "";
       }
       final String value = SpUtils.getString(AdPipeline.getContext(), key, "");
       if (TextUtils.isEmpty(value)) {
           return "";
       }
       // A limit of 2 splits only at the first '#', so the stored value itself may contain '#'.
       final String[] split = value.split("#", 2);
       if (split == null || split.length < 2) {
           return "";
       }

       // An unparsable timestamp becomes 0, which is never today, so such an entry is cleared and
       // "" returned.
       final boolean isSameDay = CommonUtils.isSameDay(CommonUtils.toLongOrDefault(split[0], 0));
       if (isSameDay) {
           return split[1];
       } else {
           SpUtils.putString(AdPipeline.getContext(), key, "");
       }
       return "";
    }
}
