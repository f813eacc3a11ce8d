/*
 * Builds styled CharSequences for display. One method produces a reward line made of a coin icon,
 * a grouped coin count and an approximate money value. The other returns a copy of a text with its
 * run of digits colored and bolded. Both return Spannable text that can be set directly on a
 * TextView.
 */
package com.fenvenex.shadow.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.fenvenex.shadow.ResourceIds;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CoinTextFormatter {

    public static CharSequence buildCoinReward(Context context, int coins, double money) {
        // A value below 0.01 would print as 0.00, so no line is built; null tells the caller to
        // show nothing.
        if (coins <= 0 || money < 0.01d) {
            return null;
        }

        try {
            final Resources resources = context.getResources();

            SpannableStringBuilder sb = new SpannableStringBuilder("我的喵币: ");
            // Bounds must be set before drawing, because VerticalCenterImageSpan positions the
            // drawable from its bounds.
            Drawable coinDrawable = resources.getDrawable(ResourceIds.Drawable2.adv_tip_coin);
            coinDrawable.setBounds(0, 0, coinDrawable.getIntrinsicWidth(), coinDrawable.getIntrinsicHeight());

            int start = sb.length();
            // "img" is placeholder text that the image span covers, so those three characters
            // never show.
            sb.append("img");
            int end = sb.length();
            VerticalCenterImageSpan span = new VerticalCenterImageSpan(coinDrawable);
            sb.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sb.append(" ");
            // For example, 12345 coins become "12,345".
            String coinStr = new DecimalFormat("#,###").format(coins);
            start = sb.length();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(resources.getColor(ResourceIds.Color.xm_white));
            sb.append(coinStr);
            sb.setSpan(colorSpan, start, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // Locale.CHINA fixes the decimal separator; a value of 1.234 renders as "≈1.23元" and
            // uses the same accent color as highlightDigits.
            String moneyStr = String.format(Locale.CHINA, "\u2248%.2f元", money);
            ForegroundColorSpan moneySpan = new ForegroundColorSpan(Color.parseColor("#FF591B"));
            start = sb.length();
            sb.append(moneyStr);
            sb.setSpan(moneySpan, start, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return sb;
        } catch (Exception e) {
            // NoOp.
        }

        // Any failure while loading resources or building the text ends here with null.
        return null;
    }

    public static CharSequence highlightDigits(Context context, String text) {
        // find() succeeds when the text has at least one non-digit, so all-digit or empty text is
        // returned unchanged.
        Matcher matcher = Pattern.compile("[^0-9]").matcher(text);
        if (!matcher.find()) {
            // 没有非数字字符
            return text;
        }
        // Stripping every non-digit joins all the digits together; for example "得到50喵币" gives
        // "50".
        String firstDigit = matcher.replaceAll("").trim();
        // The joined digits are found only when they sit next to each other in the text; "1天2次"
        // gives "12", which is not found, so the text is returned unstyled.
        int start = text.indexOf(firstDigit);
        if (start < 0) {
            return text;
        }
        int end = start + firstDigit.length();

        SpannableString ss = new SpannableString(text);
        int color = Color.parseColor("#FF591B");
        ForegroundColorSpan contentSpan = new ForegroundColorSpan(color);
        ss.setSpan(contentSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return ss;
    }
}
