/*
 * An EditText whose input connection wraps the default one in EmojiFilterInputConnection. A commit
 * that is a single character outside the Basic Multilingual Plane, such as one emoji, is refused
 * instead of inserted.
 */
package com.pelraria.busniess.snake.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class LimitEditText extends EditText {
    public LimitEditText(Context context) {
        super(context);
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {

        InputConnection connection = super.onCreateInputConnection(outAttrs);

        // Text longer than one character passes the filter even if it contains such characters.
        EmojiFilterInputConnection emojiInputConnection = new EmojiFilterInputConnection(connection,
                false);
        return emojiInputConnection;
    }
}
