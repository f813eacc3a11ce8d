package com.pelraria.busniess.snake.text;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import org.xml.sax.XMLReader;

/**
 * Html.fromHtml 的标签处理：&lt;size&gt;…&lt;/size&gt; 内的文字按构造时给的字号（dp）显示。
 */
public class SizeTagHandler implements Html.TagHandler {
    private final int size;
    private int start = -1;

    public SizeTagHandler(int size) {
        this.size = size;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"size".equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            start = output.length();
        } else if (start >= 0) {
            if (output.length() > start) {
                output.setSpan(new AbsoluteSizeSpan(size, true), start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            start = -1;
        }
    }
}
