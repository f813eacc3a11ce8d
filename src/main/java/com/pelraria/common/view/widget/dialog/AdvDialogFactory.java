/*
 * Picks the dialog class that displays an ad request, based on the request's displayType, and
 * builds that dialog around the request. Callers reach one shared factory through getInstance.
 * create keeps no state, so each call returns a new dialog. Codes 3 to 8 each map to their own
 * settlement dialog class. Any code outside 1 to 8 falls back to RewardSettleDialog, the same
 * class used for 1 and 2.
 */
package com.pelraria.common.view.widget.dialog;

import com.facebook.stetho.common.LogUtil;
import com.pelraria.common.view.widget.dialog.settlement.ScoreSettleDialog;
import com.pelraria.common.view.widget.dialog.settlement.FightSettleDialog;
import com.pelraria.common.view.widget.dialog.settlement.FightRewardOverDialog;
import com.pelraria.common.view.widget.dialog.settlement.EndlessSettleDialog;
import com.pelraria.common.view.widget.dialog.settlement.PropsSettleDialog;
import com.pelraria.common.view.widget.dialog.settlement.SettleRedDialog;
import com.fenvenex.shadow.mediation.api.AdDisplay;
import com.fenvenex.shadow.request.AdvRequest;

public class AdvDialogFactory {

    /**
     * The holder class lets the JVM build the instance lazily on the first getInstance call, and
     * class initialization makes that thread-safe.
     */
    private static class SingletonHolder {
        private static final AdvDialogFactory instance = new AdvDialogFactory();
    }

    public static AdvDialogFactory getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * param must not be null, since displayType is read before any check. Types 1 and 2 both give
     * RewardSettleDialog.
     */
    public AdDisplay create(AdvRequest param) {
        LogUtil.i("nora AdvDialogFactory create:" + param.displayType);
        if (param.displayType == 1) {
            return new RewardSettleDialog(param);
        } else if (param.displayType == 2) {
            return new RewardSettleDialog(param);
        } else if (param.displayType == 3) {
            return new ScoreSettleDialog(param);
        } else if (param.displayType == 4) {
            return new FightSettleDialog(param);
        } else if (param.displayType == 5) {
            return new FightRewardOverDialog(param);
        } else if (param.displayType == 6) {
            return new EndlessSettleDialog(param);
        } else if (param.displayType == 7) {
            return new PropsSettleDialog(param);
        }else if (param.displayType == 8) {
            return new SettleRedDialog(param);
        }
        // Fallback for any other code, such as 0, 9 or a negative value, so create never returns
        // null.
        return new RewardSettleDialog(param);

    }


}
