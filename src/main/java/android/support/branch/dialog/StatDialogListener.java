/*
 * Reports dialog events to EventTracker under a scene id derived from the key. The key is resolved
 * again on every callback. Showing (both onDialogDisplayed and onDialogShown) sends page type "2"
 * with "show". A dialog click sends "1" with "click", and a button click sends "2" with "click".
 * Cancel and dismiss report nothing. Unknown keys report nothing either.
 */
package android.support.branch.dialog;

import android.content.DialogInterface;

import com.pelraria.business.analytics.event.EventTracker;
import com.fenvenex.shadow.dialog.DialogListener;

public class StatDialogListener implements DialogListener {
    private final String key;


    public StatDialogListener(String key) {
        this.key = key;
    }

    @Override
    public void onDialogDisplayed(DialogInterface mDialog) {
        String sceneId = resolveSceneId(key);
        if (sceneId == null) {
            return;
        }
        reportStat(sceneId, "2", "show");
    }

    @Override
    public void onDialogCancel(DialogInterface dialog) {

    }

    @Override
    public void onDialogClick(DialogInterface dialog) {
        // 点击弹窗
        String sceneId = resolveSceneId(key);
        if (sceneId == null) {
            return;
        }
        reportStat(sceneId, "1", "click");
    }

    @Override
    public void onDialogDismiss() {

    }

    @Override
    public void onDialogShown(DialogInterface dialog) {
        String sceneId = resolveSceneId(key);
        if (sceneId == null) {
            return;
        }
        reportStat(sceneId, "2", "show");
    }

    @Override
    public void onButtonClick() {
        // 点击按钮
        String sceneId = resolveSceneId(key);
        if (sceneId == null) {
            return;
        }
        reportStat(sceneId, "2", "click");
    }

    private void reportStat(String sceneId, String pageType, String eventType) {
        // Every event uses the fixed category "page" and a fixed label, with an empty fourth
        // argument; only the scene id, page type and event type vary.
        EventTracker.track(sceneId, "page", "tanchishezx", "", pageType, eventType);
    }

    /**
     * Keys not listed give null, and nothing is reported. A null key throws NullPointerException
     * from the string switch.
     */
    private String resolveSceneId(String key) {
        String result = null;
        switch (key) {
            case "bigcheckin":
                result = "1000022";//签到弹窗
                break;
            case "popfight":
                result = "1000049";
                break;
            case "poptask":
                result = "1000050";
                break;
            case "popred":
                result = "1000060";
                break;
            case "popendless":
                result = "1000059";
                break;
            case "popcj":
                result = "1000051";
                break;
            case "poptoolend":
                result = "1000075";
                break;
        }
        return result;
    }

}
