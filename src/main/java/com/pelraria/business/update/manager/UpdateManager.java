package com.pelraria.business.update.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.leshu.snake.R;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.app.config.UrlConfig;
import com.pelraria.business.common.toast.ToastUtils;
import com.pelraria.business.common.view.dialog.CommonDialog;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 版本更新：问服务端有没有比本机新的版本，有就弹框去下载
 */
public class UpdateManager {

    /**
     * from: the user asked for the check (settings), so "none newer" and failures are said too.
     */
    public static final int FROM_USER = 1;

    private static UpdateManager sInstance;

    private WeakReference<Activity> mActivity;
    private boolean mChecking;

    public static synchronized UpdateManager getInstance() {
        if (sInstance == null) {
            sInstance = new UpdateManager();
        }
        return sInstance;
    }

    /**
     * The screen checkUpdate() shows its dialog on.
     */
    public void attach(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public void checkUpdate() {
        Activity activity = mActivity != null ? mActivity.get() : null;
        if (activity != null) {
            checkUpdate(activity, 0);
        }
    }

    public void checkUpdate(Activity activity) {
        checkUpdate(activity, 0);
    }

    /**
     * One check at a time; a call while one runs is dropped.
     */
    public void checkUpdate(Activity activity, final int from) {
        if (mChecking) {
            return;
        }
        mChecking = true;
        final WeakReference<Activity> ref = new WeakReference<>(activity);
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        params.put("apptypeid", AppConfig.getAppTypeId());
        params.put("appver", AppConfig.getAppVer());
        params.put("versionname", AppConfig.getVersionName());
        HttpClient.request(UrlConfig.typeUpVersionUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                mChecking = false;
                JSONObject data = null;
                try {
                    data = new JSONObject(result).optJSONObject("data");
                } catch (Exception e) {
                    // 按检查失败处理
                    if (from == FROM_USER) {
                        ToastUtils.show(R.string.update_check_failed);
                    }
                    return;
                }
                if (data == null || TextUtils.isEmpty(data.optString("url"))) {
                    // 没有更新的版本
                    if (from == FROM_USER) {
                        ToastUtils.show(R.string.update_latest);
                    }
                    return;
                }
                Activity activity = ref.get();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                showUpdateDialog(activity, data.optString("version_name"), data.optString("content"),
                        data.optString("url"));
            }

            @Override
            public void onFailure(String error) {
                mChecking = false;
                if (from == FROM_USER) {
                    ToastUtils.show(R.string.update_check_failed);
                }
            }
        });
    }

    private void showUpdateDialog(final Activity activity, String versionName, String content, final String url) {
        String message = activity.getString(R.string.update_found, versionName, content);
        CommonDialog.createConfirmDialog(activity, message, "dialog_from_update", new CommonDialog.CommonDialogCallback() {
            @Override
            public void onPositive(String tag) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }

            @Override
            public void onNegative(String tag) {
            }
        }).setPositiveText(activity.getString(R.string.update_now))
                .setNegativeText(activity.getString(R.string.update_later))
                .show();
    }
}
