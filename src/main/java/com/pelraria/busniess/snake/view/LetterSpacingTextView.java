/*
 * Shows text with extra room between characters by putting a no-break space after every character
 * but the last and scaling each inserted space horizontally. The plain text is kept in its own
 * field, which getText returns. setText and setSpacing both rebuild the spanned copy handed to the
 * base TextView. Styleable indices 0 and 1 supply the initial text and spacing.
 */
package com.pelraria.busniess.snake.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelraria.walkmonkey.R;

@SuppressLint("AppCompatCustomView")
public class LetterSpacingTextView extends TextView {
    //间距
    private float spacing = 0;
    //文本
    private CharSequence text = "";


    public LetterSpacingTextView(Context context) {
        super(context);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    public float getSpacing() {
        return spacing;
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LetterSpacingTextView);
        // The text is stored before setSpacing, so the single applySpacing inside setSpacing
        // renders it.
        text = a.getString(0);
        setSpacing(a.getFloat(1, 0));
        a.recycle();
    }

    /**
     * 设置间距
     */
    public void setSpacing(float spacing) {
        this.spacing = spacing;
        applySpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.text = text;
        applySpacing();
    }

    @Override
    public CharSequence getText() {
        return text;
    }

    /**
     * 在字符之间插入不换行空格，并按间距缩放其宽度
     */
    private void applySpacing() {
        // A null text leaves whatever the base TextView last showed.
        if (text == null)
            return;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            builder.append(text.charAt(i));
            if (i + 1 < text.length()) {
                builder.append("\u00A0");
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        if (builder.toString().length() > 1) {
            // Odd indices of the built string are exactly the inserted spaces: "abc" becomes a,
            // space, b, space, c, with spaces at 1 and 3. Each space is scaled by (spacing + 1) /
            // 10, so spacing 0 gives 0.1 and spacing 9 gives 1.0.
            for (int i = 1; i < builder.toString().length(); i += 2) {
                finalText.setSpan(new ScaleXSpan((spacing + 1) / 10), i, i + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(finalText, BufferType.SPANNABLE);
    }

}
