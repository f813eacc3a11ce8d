/*
 * Plays a rewarded full-screen video for a named ad position and reports the outcome either to a
 * web page through JsCallback or to a native listener. Both entry points check the position with
 * RewardDialogHelper.getRewardVideoPosition and then call showRewardVideo, which loads the
 * material through MediationManager and shows it in the given activity. Results use one code
 * scheme: 0 for an active reward, -2 for an inactive one and -1 for any error, including load
 * failures, which showRewardVideo turns into a RewardVideoError.
 */
package android.support.branch;

import android.app.Activity;
import android.support.branch.client.listener.ItemRemoveListener;

import com.facebook.stetho.common.LogUtil;
import com.pelraria.business.common.toast.ToastUtils;
import com.pelraria.busniess.nativeh5.dsbridge.JsCallback;
import com.pelraria.common.view.widget.dialog.reward.RewardInfo2;
import com.fenvenex.shadow.mediation.MediationManager;
import com.fenvenex.shadow.mediation.api.RewardVideoCallback;
import com.fenvenex.shadow.mediation.source.FullScreenMaterial;
import com.fenvenex.shadow.mediation.source.IntFlag;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.MaterialInfo;
import com.fenvenex.shadow.mediation.source.RewardVideoError;
import com.fenvenex.shadow.mediation.source.SimpleListener;
import com.fenvenex.shadow.util.DisplayUtil;

import org.json.JSONObject;

public class RewardVideoHelper {

    /**
     * The position comes from params.type and the result function name from data.callback; missing
     * params returns silently and an unknown type shows a toast.
     */
    public static void showRewardVideoForH5(Activity activity, JSONObject data, JsCallback jsCallback) {
        LogUtil.i("rick RewardVideoHelper showRewardVideoForH5:");
        final String callback = data.optString("callback");
        final JSONObject params = data.optJSONObject("params");
        if (params == null) {
            return;
        }
        String type = params.optString("type");
        String position = RewardDialogHelper.getRewardVideoPosition(type);

        if (position == null) {
            ToastUtils.show("广告位不支持");
            return;
        }

        showRewardVideo(activity, position, new RewardVideoCallback() {
            @Override
            public void onReward(IntFlag data) {
                // Any exception while building or sending the script is swallowed, so the page may
                // get no call at all.
                try{
                    JSONObject json = new JSONObject();
                    // The result goes as one JSON argument, e.g. a callback of done gives
                    // javascript:done({"code":0}).
                    String script ="javascript:" + callback;
                    json.put("code", data.isActive() ? 0 : -2);

                    jsCallback.callJs(script + "(" + json.toString() + ")");
                }catch (Exception e){

                }
            }

            @Override
            public void onError(RewardVideoError error) {
                try{
                    JSONObject json = new JSONObject();
                    String script ="javascript:" + callback;
                    json.put("code", -1);
                    jsCallback.callJs(script + "(" + json.toString() + ")");
                }catch (Exception e){

                }
            }
        });
    }

    public static void showRewardVideoForNative(Activity activity, RewardInfo2 info2) {
        LogUtil.i("rick RewardVideoHelper showRewardVideoForNative:" + info2.listener + ":::" + info2.scene);
        // Returns quietly when activity or info2 is null; an unknown scene shows a toast and plays
        // nothing.
        if (activity == null || info2 == null) {
            return;
        }
        String position = RewardDialogHelper.getRewardVideoPosition(info2.scene);
        if (position == null) {
            ToastUtils.show("广告位不支持");
            return;
        }

        showRewardVideo(activity, position, new RewardVideoCallback() {
            @Override
            public void onReward(IntFlag data) {
                // The listener is read when the result arrives; a null listener drops it.
                ItemRemoveListener listener = info2.listener;
                if (listener != null) {
                    listener.onItemRemoved(data.isActive() ? 0 : -2);
                }
            }

            @Override
            public void onError(RewardVideoError error) {
                ItemRemoveListener listener = info2.listener;
                if (listener != null) {
                    listener.onItemRemoved(-1);
                }
            }
        });
    }

    /**
     * position must not be null, since its upper-cased form builds the description.
     */
    public static void showRewardVideo(Activity activity, String position, RewardVideoCallback callback) {
        LogUtil.i("rick RewardVideoHelper showRewardVideo:");
        MaterialInfo materialInfo = new MaterialInfo();
        materialInfo.setWidth(2);
        materialInfo.setUrl(position);
        materialInfo.setTitle(position);
        materialInfo.setDesc("A" + position.toUpperCase());
        MediationManager.loadTypeTwo(position, false, true, materialInfo, new SimpleListener<FullScreenMaterial>() {
            @Override
            public boolean accept(FullScreenMaterial input) {
                LogUtil.i("rick RewardVideoHelper showRewardVideo onSuccess:" + input);
                // Material loaded after the activity has gone is declined with false and not
                // shown.
                if (!DisplayUtil.isActivityAlive(activity)) {
                    return false;
                }
                // Playback results go straight to the caller's callback.
                input.showFullScreen(activity, callback);
                return true;
            }

            @Override
            public void onError(LoadMaterialError error) {
                LogUtil.i("rick RewardVideoHelper showRewardVideo onError:" + error.getMessage());
                super.onError(error);
                if (callback != null) {
                    // Load failures become a RewardVideoError with code -1 and the load message,
                    // so callers handle them in the same onError as playback errors; a null
                    // callback ignores them.
                    RewardVideoError error1 = new RewardVideoError(-1, error.getMessage());
                    callback.onError(error1);
                }
            }
        });
    }
}
