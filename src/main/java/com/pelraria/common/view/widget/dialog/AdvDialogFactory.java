package com.pelraria.common.view.widget.dialog;

import com.facebook.stetho.common.LogUtil;
import com.pelraria.common.view.widget.dialog.settlement.SettleDialogType3;
import com.pelraria.common.view.widget.dialog.settlement.SettleDialogType4;
import com.pelraria.common.view.widget.dialog.settlement.SettleDialogType5;
import com.pelraria.common.view.widget.dialog.settlement.SettleDialogType6;
import com.pelraria.common.view.widget.dialog.settlement.SettleDialogType7;
import com.pelraria.common.view.widget.dialog.settlement.SettleDialogType8;
import com.fenvenex.shadow.mediation.api.AdDisplay;
import com.fenvenex.shadow.request.AdvRequest;

public class AdvDialogFactory {

    /**
     * The holder class delays building the instance until the first getInstance() call. Class
     * initialization makes this happen only once across threads.
     */
    private static class SingletonHolder {
        private static final AdvDialogFactory instance = new AdvDialogFactory();
    }

    public static AdvDialogFactory getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * param must not be null, since dialogType is read before any check. Types 1 and 2 both give
     * RewardSettleDialog.
     */
    public AdDisplay create(AdvRequest param) {
        LogUtil.i("nora AdvDialogFactory create:" + param.dialogType);
        if (param.dialogType == 1) {
            return new RewardSettleDialog(param);
        } else if (param.dialogType == 2) {
            return new RewardSettleDialog(param);
        } else if (param.dialogType == 3) {
            return new SettleDialogType3(param);
        } else if (param.dialogType == 4) {
            return new SettleDialogType4(param);
        } else if (param.dialogType == 5) {
            return new SettleDialogType5(param);
        } else if (param.dialogType == 6) {
            return new SettleDialogType6(param);
        } else if (param.dialogType == 7) {
            return new SettleDialogType7(param);
        }else if (param.dialogType == 8) {
            return new SettleDialogType8(param);
        }
        // Any other type, including 0, negatives or values above 8, falls back to
        // RewardSettleDialog.
        return new RewardSettleDialog(param);

    }


}
