package com.pelraria.business.indulge.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 姓名输入过滤：只保留汉字和间隔号“·”
 */
public class NameTextWatcher implements TextWatcher {

    private final EditText editText;

    public NameTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 从后往前删除不允许的字符；删除会再次回调本方法，此时已无可删字符
        for (int i = s.length() - 1; i >= 0; i--) {
            if (!isAllowed(s.charAt(i))) {
                s.delete(i, i + 1);
                return;
            }
        }
    }

    private static boolean isAllowed(char c) {
        return (c >= '\u4e00' && c <= '\u9fa5') || c == '\u00b7';
    }
}
