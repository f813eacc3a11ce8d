/*
 * Reward dialog on the dialog_pig_reward1 layout whose ad button sits further from the
 * bottom-right corner; PigDialog2 to 4 reuse that placement.
 */
package com.pelraria.common.view.widget.dialog.actDialog;

import android.content.Context;
import android.widget.FrameLayout;

import com.leshu.snake.R;

public class PigDialog1 extends BaseActDia {

    public PigDialog1(Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams createButtonLayoutParams() {
        FrameLayout.LayoutParams lp = super.createButtonLayoutParams();
        // Adds a_2.a(12) to both margins set by BaseActDia.
        lp.bottomMargin += android.support.shadow.utils.a_2.a(12);
        lp.rightMargin += android.support.shadow.utils.a_2.a(12);
        return lp;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pig_reward1;
    }
}
