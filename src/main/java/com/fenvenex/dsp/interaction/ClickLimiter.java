/*
 * Caps how many clicks on DSP, non-downloadable ad items are allowed per calendar day. The day and
 * the running count persist in shared preferences as one "date,count" string, so the tally
 * survives process restarts. The singleton's constructor reads that pair back. Each
 * isOverClickLimit call rolls the day over if needed, increments the count, writes it back and
 * compares it against a stored limit that is never below 15.
 */
package com.fenvenex.dsp.interaction;

import android.content.Context;
import android.text.TextUtils;

import com.fenvenex.dsp.action.AdItem;
import com.fenvenex.dsp.action.AdPipeline;
import com.fenvenex.shadow.util.SpUtils;
import com.fenvenex.shadow.util.StringUtils;

import java.util.Calendar;

public class ClickLimiter {
    private static class InstanceHolder {
        private static ClickLimiter INSTANCE = new ClickLimiter();
    }
    public static ClickLimiter getInstance() {
        return ClickLimiter.InstanceHolder.INSTANCE;
    }

    private int clickCount;
    private String lastClickDate;

    public ClickLimiter() {
        final Context context = AdPipeline.getContext();
        // A missing value, or one without exactly two comma-separated parts, leaves the date null
        // and the count 0, so the first check after that starts a fresh day.
        final String lastClick = SpUtils.getString(context, "key_dsp_click_time", null);
        if (TextUtils.isEmpty(lastClick)) {
            return;
        }
        final String[] split = lastClick.split(",");
        if (split.length != 2) {
            return;
        }

        lastClickDate = split[0];
        clickCount = StringUtils.toInt(split[1]);
    }

    public boolean isOverClickLimit(AdItem item) {
        if (!item.isDsp()) {
            return false;
        }
        if (item.isDownloadable()) {
            return false;
        }

        this.resetIfNewDay();

        // The click is counted and saved even when it turns out to be over the limit, so rejected
        // clicks keep raising the tally.
        clickCount++;
        final Context context = AdPipeline.getContext();

        int limit = SpUtils.getInt(context, "key_dsp_click_limit", Integer.MAX_VALUE);
        // A stored limit under 15 is raised to 15; with no stored limit the cap is
        // Integer.MAX_VALUE.
        limit = Math.max(limit, 15);

        SpUtils.putString(context, "key_dsp_click_time", lastClickDate + "," + clickCount);
        // With a limit of 15, clicks 1 to 15 of the day return false and the 16th returns true.
        return clickCount > limit;
    }

    private void resetIfNewDay() {
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Month and day are not zero-padded, giving for example "<year>-3-7"; the string only has
        // to compare equal with itself from call to call.
        final String today = year + "-" + (month) + '-' + (day);
        if (!today.equals(lastClickDate)) {
            lastClickDate = today;
            clickCount = 0;
        }
    }
}
