/*
 * Shows an ad dialog for a request. It first checks that the host activity is still alive, then
 * builds the dialog through AdvDialogFactory. It loads the optional material into the dialog's
 * template view and hands reward info to settlement dialogs before showing.
 */
package com.pelraria.common.view.widget.dialog;

import android.app.Activity;
import android.os.Build;

import com.facebook.stetho.common.LogUtil;
import com.pelraria.common.view.widget.dialog.reward.RewardInfo2;
import com.pelraria.common.view.widget.dialog.settlement.BaseSettleDialog;
import com.fenvenex.shadow.mediation.api.AdDisplay;
import com.fenvenex.shadow.mediation.source.ViewMaterial;
import com.fenvenex.shadow.request.AdvRequest;

public class AdvDialogHelper {

    public static void show(AdvRequest param, ViewMaterial material, RewardInfo2 rewardInfo) {
        // A null request or activity leaves nothing to attach the dialog to, so the call returns
        // quietly.
        if(param==null||param.activity==null){
            return;
        }
        // only show on a live activity
        if (!(param.activity instanceof Activity) || param.activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && param.activity.isDestroyed())) {
            // Reached for a finishing or destroyed activity. isDestroyed is only called from API
            // 17 on, so older devices rely on isFinishing alone.
            return;
        }
        // Set before create so the dialog built from param can see whether material will be
        // loaded.
        param.hasMaterial = material != null;
        AdDisplay display = AdvDialogFactory.getInstance().create(param);
        // Material renders into the template view before show, so the dialog appears with its
        // content.
        if (material != null) {
            material.loadView(display.getTemplateView(), param.renderInfo, param.loadOption);
        }

        LogUtil.i("nora AdvDialogHelper popWithEmbeddedMaterial:"+ display + ":::" + rewardInfo);
        // Only settlement dialogs receive reward info, and other AdDisplay kinds never see it.
        if (display instanceof BaseSettleDialog){
            ((BaseSettleDialog)display).setRewardInfo(rewardInfo);
        }
        display.show();

    }
}
