/*
 * Keeps PigDialog1's shifted ad-button margins but inflates the dialog_pig_reward3 layout instead.
 */
package com.pelraria.common.view.widget.dialog.actDialog;

import android.content.Context;

import com.leshu.snake.R;

public class PigDialog3 extends PigDialog1 {

    public PigDialog3(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pig_reward3;
    }
}
