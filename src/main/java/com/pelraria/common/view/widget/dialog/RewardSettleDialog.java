/*
 * Settlement dialog that AdvDialogFactory uses for display types 1, 2 and any unrecognized type.
 * It inflates R.layout.dialog_reward and binds no extra views of its own.
 */
package com.pelraria.common.view.widget.dialog;

import com.leshu.snake.R;
import com.pelraria.common.view.widget.dialog.settlement.BaseSettleDialog;
import com.fenvenex.shadow.request.AdvRequest;

public class RewardSettleDialog extends BaseSettleDialog {

    public RewardSettleDialog(AdvRequest param) {
        super(param);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_reward;
    }

    @Override
    protected void bindViews() {
    }
}
