/*
 * Shows a reward dialog for a named ad position, built either from a JSON request sent by a web
 * page or from a native RewardInfo2, and can go on to a rewarded video when the dialog is clicked.
 * Both entry points first check the position with getRewardVideoPosition. Each then builds an
 * AdvRequest with title, tip and render settings, attaches a StatDialogListener subclass that
 * forwards dialog events to JavaScript or to the caller's listener, and hands off to showDialog.
 * showDialog picks a display type by position, loads view material through MediationManager and
 * shows the dialog with it, or with a default source when loading fails. On the native path, a
 * dialog click maps position plus sub-position to a video position through positionMap and plays
 * it with RewardVideoHelper.
 */
package android.support.branch;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.branch.client.listener.ItemAddListener;
import android.support.branch.client.listener.ItemRemoveListener;
import android.support.branch.dialog.StatDialogListener;
import android.support.branch.source.DefaultNativeSource;
import android.text.TextUtils;

import com.facebook.stetho.common.LogUtil;
import com.pelraria.business.common.storage.cache.CacheStore;
import com.pelraria.business.common.toast.ToastUtils;
import com.pelraria.busniess.nativeh5.dsbridge.JsCallback;
import com.pelraria.common.view.widget.dialog.AdvDialogHelper;
import com.pelraria.common.view.widget.dialog.reward.RewardInfo2;
import com.pelraria.common.view.widget.dialog.settlement.PropsRewardDialog;
import com.fenvenex.shadow.mediation.MediationManager;
import com.fenvenex.shadow.mediation.api.RewardVideoCallback;
import com.fenvenex.shadow.mediation.display.RenderInfo;
import com.fenvenex.shadow.mediation.source.IntFlag;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.MaterialInfo;
import com.fenvenex.shadow.mediation.source.RewardVideoError;
import com.fenvenex.shadow.mediation.source.SimpleListener;
import com.fenvenex.shadow.mediation.source.ViewMaterial;
import com.fenvenex.shadow.request.AdvRequest;
import com.fenvenex.shadow.util.CoinTextFormatter;
import com.fenvenex.shadow.util.DeviceUtils;
import com.fenvenex.shadow.util.DisplayUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class RewardDialogHelper {

    // Key is dialog position followed by sub-position, value is the reward video position.
    static HashMap<String, String> positionMap = new HashMap<>();

    static {
        // Filled once at class load and only read afterwards, by findRewardVideoPosition; for
        // example popfight alone maps to rewardvideofini, while popfight with sub-position
        // subposition1 forms the key popfightsubposition1 and maps to rewardvideojl.
        positionMap.put("bigcheckin", "rewardvideoch");
        positionMap.put("poptask", "rewardvideotask");
        positionMap.put("popcj", "rewardvideocj");
        positionMap.put("popfight", "rewardvideofini");
        positionMap.put("popzd", "rewardvideozd");
        positionMap.put("popendless", "rewardvideoend");
        positionMap.put("popred", "rewardvideored");
        positionMap.put("poptoolend", "rewardvideotool");
        positionMap.put("popfightsubposition1", "rewardvideojl");
    }

    /**
     * Reads the dialog fields from data.params and the names of two JavaScript functions from data
     * itself; returns without any message when params is absent.
     */
    public static void showDialogForH5(Activity activity, JSONObject data, JsCallback jsCallback) {
        LogUtil.i("rick RewardDialogHelper showDialogForH5:");
        JSONObject params = data.optJSONObject("params");
        if (params == null) {
            return;
        }

        String position = params.optString("position");
        String icon = params.optString("iconUrl");
        // gold only becomes the RewardInfo2 amount, while total_coin and total feed the tip text.
        int gold = params.optInt("gold");
        int gold2 = params.optInt("total_coin");
        double money = params.optDouble("total");
        String text = params.optString("text");
        String title = params.optString("title");
        int type = params.optInt("type");

        String callback = data.optString("callback");
        String failCallBack = data.optString("failCallback");


        // The check returns the position itself when accepted, so a missing or unknown position
        // stops here with a toast and no dialog.
        String rewardVideoPosition = getRewardVideoPosition(position);
        if (rewardVideoPosition == null) {
            ToastUtils.show("广告位不支持");
            return;
        }

        AdvRequest request = new AdvRequest();
        request.activity = activity;
        request.iconUrl = icon;
        request.adType = 3;
        // A null or empty title becomes an empty string, so highlightDigits gets a non-null input.
        title = TextUtils.isEmpty(title) ? "" : title;
        request.title = CoinTextFormatter.highlightDigits(activity, title);


        request.desc = text;
        request.tip = CoinTextFormatter.buildCoinReward(activity, gold2, money);



        if (type == 1 || type == 3) {
            request.displayType = 1;
        } else {
            request.displayType = 2;
        }


        RenderInfo renderInfo = new RenderInfo();
        renderInfo.context = activity;
        renderInfo.ids = new int[]{1};
        renderInfo.ratio = 6;
        // Dialog style comes from the stored key_gold_dia_style value, with 1 used when nothing is
        // stored.
        renderInfo.type = CacheStore.getInt("key_gold_dia_style", 1);
        request.renderInfo = renderInfo;
        // The statistics listener is keyed by the accepted position; these overrides only add the
        // JavaScript calls.
        request.listener = new StatDialogListener(rewardVideoPosition) {
            @Override
            public void onDialogClick(DialogInterface dialog) {
                LogUtil.i("rick RewardDialogHelper h5 onActivityDoubleButtonClick");
                super.onDialogClick(dialog);
                // Calls the page's function with no arguments, e.g. a callback of onOk gives
                // javascript:onOk(); an empty name skips the call.
                if (!TextUtils.isEmpty(callback)) {
                    String script = "javascript:" + callback + "()";
                    jsCallback.callJs(script);
                }
            }

            @Override
            public void onDialogShown(DialogInterface dialog) {
                // When the dialog reports onDialogShown, the failCallback function is invoked the
                // same way, again only if a name was supplied.
                if (!TextUtils.isEmpty(failCallBack)) {
                    String script = "javascript:" + failCallBack + "()";
                    jsCallback.callJs(script);
                }
            }
        };

        // Only amount and icon are filled in on the web path.
        RewardInfo2 info = new RewardInfo2();
        info.amount = gold;
        info.iconUrl = icon;
        showDialog(position, request, info);
    }

    /**
     * Same steps as the web path, but fields come from info2 and dialog events are reported to
     * info2.listener as integer codes.
     */
    public static void showDialogForNative(Activity activity, RewardInfo2 info2) {
        LogUtil.i("rick RewardDialogHelper showDialogForNative:");
        String position = info2.scene;
        String subPosition = info2.subPosition;
        String icon = info2.iconUrl;
        int gold = info2.amount;
        // Total coins appear in the tip only when type is 1; other types pass 0.
        int gold2 = info2.type == 1 ? info2.total : 0;
        double money = info2.totalYuan;
        String text = info2.tip;
        String title = info2.title;
        int type = info2.type;

        String rewardVideoPosition = getRewardVideoPosition(position);
        if (rewardVideoPosition == null) {
            ToastUtils.show("广告位不支持");
            return;
        }

        AdvRequest request = new AdvRequest();
        request.activity = activity;
        request.iconUrl = icon;
        request.adType = 3;
        title = TextUtils.isEmpty(title) ? "" : title;
        request.title = CoinTextFormatter.highlightDigits(activity, title);


        request.desc = text;
        request.tip = CoinTextFormatter.buildCoinReward(activity, gold2, money);



        if (type == 1 || type == 3) {
            request.displayType = 1;
        } else {
            request.displayType = 2;
        }


        RenderInfo renderInfo = new RenderInfo();
        renderInfo.context = activity;
        renderInfo.ids = new int[]{1};
        renderInfo.ratio = 6;
        renderInfo.type = CacheStore.getInt("key_gold_dia_style", 1);
        request.renderInfo = renderInfo;
        request.listener = new StatDialogListener(rewardVideoPosition) {
            @Override
            public void onDialogDisplayed(DialogInterface dialog) {
                LogUtil.i("rick RewardDialogHelper onActivityShow");
                super.onDialogDisplayed(dialog);
                // The listener is read from info2 at each event, so one set after this call is
                // still used; codes go out only when it is also an ItemAddListener. Display
                // reports 3.
                ItemRemoveListener listener = info2.listener;
                if (listener != null && listener instanceof ItemAddListener) {
                    ((ItemAddListener) listener).onItemAdded(3);
                }
            }

            @Override
            public void onDialogShown(DialogInterface dialog) {
                super.onDialogShown(dialog);
                LogUtil.i("rick RewardDialogHelper onCloseIconClick");
                // Reports 0 to the same listener.
                ItemRemoveListener listener = info2.listener;
                if (listener != null && listener instanceof ItemAddListener) {
                    ((ItemAddListener) listener).onItemAdded(0);
                }
            }

            @Override
            public void onDialogCancel(DialogInterface dialog) {
                LogUtil.i("rick RewardDialogHelper onActivityButtonClick");
                super.onDialogCancel(dialog);
                // Cancel reports 2.
                ItemRemoveListener listener = info2.listener;
                if (listener != null && listener instanceof ItemAddListener) {
                    ((ItemAddListener) listener).onItemAdded(2);
                }
            }

            @Override
            public void onDialogClick(DialogInterface dialog) {
                LogUtil.i("rick RewardDialogHelper onActivityDoubleButtonClick");
                super.onDialogClick(dialog);
                // The video position comes from positionMap rather than the allow-list: popfight
                // with sub-position subposition1 gives rewardvideojl, popfight with a null
                // sub-position gives rewardvideofini, and any key absent from the map shows a
                // toast and plays nothing.
                String rewardVideoPosition = findRewardVideoPosition(position, subPosition);
                if (rewardVideoPosition == null) {
                    ToastUtils.show("广告位不支持");
                    return;
                }
                // Plays the video in the request's activity; its results go to onItemRemoved
                // rather than onItemAdded.
                RewardVideoHelper.showRewardVideo(request.activity, rewardVideoPosition, new RewardVideoCallback() {
                    @Override
                    public void onReward(IntFlag data) {
                        ItemRemoveListener listener = info2.listener;
                        if (listener != null) {
                            // 0 when the reward flag is active, -2 when it is not; the error path
                            // below reports -1, the same codes RewardVideoHelper uses on its
                            // native path.
                            listener.onItemRemoved(data.isActive() ? 0 : -2);
                        }
                    }

                    @Override
                    public void onError(RewardVideoError error) {
                        LogUtil.i("rick RewardDialogHelper onError:" + error.getMessage() + "::" + error.getStackTrace());
                        ItemRemoveListener listener1 = info2.listener;
                        if (listener1 != null) {
                            listener1.onItemRemoved(-1);
                        }
                    }
                });
            }
        };
        showDialog(position, request, info2);
    }


    /**
     * Builds a material description from the position, sets the final display type and loads the
     * dialog material; info may be null, which only affects the popfight sub-position check.
     */
    public static void showDialog(String position, AdvRequest request, RewardInfo2 info) {
        MaterialInfo materialInfo = new MaterialInfo();
        materialInfo.setWidth(1);
        materialInfo.setUrl(position);
        materialInfo.setTitle(position);
        // Description is A followed by the upper-cased position, e.g. popzd gives APOPZD; position
        // must not be null.
        materialInfo.setDesc("A" + position.toUpperCase());
        // Duration holds the screen width minus 21 dp on each side, in pixels; e.g. a 1080 px wide
        // screen where 21 dp is 63 px gives 1080 - 126 = 954.
        materialInfo.setDuration(DeviceUtils.getScreenWidth(request.activity) - 2 * DisplayUtil.dp2px(request.activity, 21.0F));
        materialInfo.setType(1);
        materialInfo.setHeight(1);


        // Each branch assigns displayType, and the sub-position check comes before the plain
        // popfight branch so popfight with subposition1 gets 5 instead of 4; positions not listed
        // get 1.
        if (position.equals("popfight") && info != null && "subposition1".equals(info.subPosition)) {
            request.displayType = 5;
        } else if (position.equals("popzd")) {
            request.displayType = 3;
        } else if (position.equals("popendless")) {
            request.displayType = 6;
        } else if (position.equals("popred")) {
            request.displayType = 8;
        } else if (position.equals("poptoolend")) {
            request.displayType = 7;
        } else if (position.equals("popfight")) {
            request.displayType = 4;
        } else {
            request.displayType = 1;
        }


        LogUtil.i("rick RewardDialogHelper showDialog load begin:" + position);
        MediationManager.loadTypeOne(position, true, true, materialInfo, new SimpleListener<ViewMaterial>() {
            @Override
            public boolean accept(ViewMaterial input) {
                // Material that arrives after the activity is gone is declined by returning false
                // and no dialog is shown; otherwise the dialog is shown and true returned.
                if (!DisplayUtil.isActivityAlive(request.activity)) {
                    return false;
                }
                AdvDialogHelper.show(request, input, info);

                return true;
            }

            @Override
            public void onError(LoadMaterialError error) {
                super.onError(error);
                // On load failure the dialog still appears, backed by a default source built from
                // the same material description.
                DefaultNativeSource ds = new DefaultNativeSource(null, materialInfo);
                AdvDialogHelper.show(request, ds, info);
            }
        });
    }



    /**
     * Shows a props reward dialog for the given amount and hands the listener to that dialog;
     * unlike the other methods it needs an instance.
     */
    public final void showSettlementDialog(Activity activity, ItemAddListener listener, int amount) {
        PropsRewardDialog dialog = new PropsRewardDialog(activity, amount);
        dialog.setRewardListener(listener);
        dialog.show();
    }


    /**
     * Acts as an allow-list: returns the argument unchanged when it matches one of the listed
     * names and null otherwise, including for null input, since each comparison calls equals on
     * the literal. Both dialog positions (the pop names and bigcheckin) and video positions are
     * accepted, so both helpers use it.
     */
    public static String getRewardVideoPosition(String position) {
        boolean isCheckin = "rewardvideoch".equals(position);

        if (isCheckin) {
            return "rewardvideoch";
        }
        if ("rewardvideoskin".equals(position)) {
            return "rewardvideoskin";
        } else if ("rewardvideorevi".equals(position)) {
            return "rewardvideorevi";
        } else if ("rewardvideofch".equals(position)) {
            return "rewardvideofch";
        } else if ("rewardvideofini".equals(position)) {
            return "rewardvideofini";
        } else if ("rewardvideotask".equals(position)) {
            return "rewardvideotask";
        } else if ("rewardvideocj".equals(position)) {
            return "rewardvideocj";
        } else if ("rewardvideochj".equals(position)) {
            return "rewardvideochj";
        } else if ("rewardvideochjq".equals(position)) {
            return "rewardvideochjq";
        } else if ("rewardvideoup".equals(position)) {
            return "rewardvideoup";
        } else if ("rewardvideosksh".equals(position)) {
            return "rewardvideosksh";
        } else if ("rewardvideozd".equals(position)) {
            return "rewardvideozd";
        } else if ("rewardvideoend".equals(position)) {
            return "rewardvideoend";
        } else if ("rewardvideored".equals(position)) {
            return "rewardvideored";
        } else if ("rewardvideotool".equals(position)) {
            return "rewardvideotool";
        } else if ("rewardvideojl".equals(position)) {
            return "rewardvideojl";
        } else if ("bigcheckin".equals(position)) {
            return "bigcheckin";
        } else if ("poptask".equals(position)) {
            return "poptask";
        } else if ("popcj".equals(position)) {
            return "popcj";
        } else if ("popfight".equals(position)) {
            return "popfight";
        } else if ("popzd".equals(position)) {
            return "popzd";
        } else if ("popendless".equals(position)) {
            return "popendless";
        } else if ("popred".equals(position)) {
            return "popred";
        } else if ("poptoolend".equals(position)) {
            return "poptoolend";
        }

        return null;
    }

    /**
     * Appends subPosition to position only when it is non-null, with no other changes, so keys
     * must match positionMap exactly.
     */
    private static String findRewardVideoPosition(String position, String subPosition) {
        LogUtil.i("rick RewardDialogHelper mappingDialogPosition2RewardVideoPosition:" + position + "::" + subPosition);
        String key = subPosition == null ? position : position + subPosition;
        return positionMap.get(key);
    }
}
