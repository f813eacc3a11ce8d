/*
 * Reward dialog on the dialog_pig_reward5 layout, extending BaseActDia directly with its own
 * ad-button offset.
 */
package com.pelraria.common.view.widget.dialog.actDialog;

import android.content.Context;
import android.widget.FrameLayout;

import com.leshu.snake.R;

public class PigDialog5 extends BaseActDia {

    public PigDialog5(Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams createButtonLayoutParams() {
        FrameLayout.LayoutParams lp = super.createButtonLayoutParams();
        // Adds a_2.a(20) to both base margins, where PigDialog1 adds a_2.a(12).
        lp.bottomMargin += android.support.shadow.utils.a_2.a(20);
        lp.rightMargin += android.support.shadow.utils.a_2.a(20);
        return lp;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pig_reward5;
    }
}
