package com.pelraria.busniess.snake.view;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * Rejects committed text that is a single character outside the Basic Multilingual Plane (e.g. emoji).
 */
 class EmojiFilterInputConnection extends InputConnectionWrapper implements InputConnection {

	public EmojiFilterInputConnection(InputConnection target, boolean mutable) {
		super(target, mutable);
	}

	@Override
	public boolean commitText(CharSequence text, int newCursorPosition) {

		if (!text.toString().matches("[^\\u0000-\\uFFFF]")) {
            return super.commitText(text, newCursorPosition);
        } else {
            return false;
        }
	}

	@Override
	public boolean sendKeyEvent(KeyEvent event) {
		return super.sendKeyEvent(event);
	}

	@Override
	public boolean setSelection(int start, int end) {
		return super.setSelection(start, end);
	}
}
