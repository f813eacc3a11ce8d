/*
 * Turns a JavaScript bridge request into a share action and reports the outcome back to the page.
 * The constructor reads the callback name, content and numeric share type from the request.
 * share() then checks for an installed package and mounted external storage before sending types 0
 * to 2 to image sharing and types 3 and 4 to text sharing. Image content arrives as base64 and is
 * decoded to a bitmap, then written as a JPEG off the calling thread. Only after that write
 * succeeds is the image shared from the main thread and 0 sent to the page; a failure sends 1.
 */
package com.pelraria.busniess.walk.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.leshu.snake.R;
import com.pelraria.business.AppContext;
import com.pelraria.business.common.toast.ToastUtils;
import com.pelraria.business.share.ShareParams;
import com.pelraria.business.share.ShareSender;
import com.pelraria.busniess.nativeh5.dsbridge.JsCallback;
import com.pelraria.lib.common.utils.BitmapUtil;
import com.pelraria.lib.common.utils.MainHandler;
import com.pelraria.lib.common.utils.ParseUtil;
import com.pelraria.lib.common.utils.ThreadUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class StepPicShare {
    /**
     * May be null; callJs then sends nothing.
     */
    private JsCallback dsBridge;
    private String callbackName;
    private String content;
    private int shareType;

    /**
     * saveBitmap writes this file and getPicFile reads it back, so both must resolve to the same
     * directory and name for the shared file to exist.
     */
    private String fileName = "bdd_share_step_pic.jpg";
    private Activity activity;

    /**
     * A missing or non-object "params" entry throws inside the try, which leaves content null and
     * shareType at 0. Such a request becomes a type 0 image share whose decode yields null, so the
     * page receives 1.
     */
    public StepPicShare(JSONObject object, Activity activity, JsCallback dsBridge) {
        this.dsBridge = dsBridge;
        this.activity = activity;
        try {
            callbackName = object.optString("callback");
            JSONObject params = ((JSONObject) object.get("params"));
            content = params.optString("content");
            shareType = ParseUtil.parseInt(params.optString("type"), -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The delegated constructor runs first, so this explicit type replaces whatever the request
     * carried.
     */
    public StepPicShare(JSONObject object, Activity activity, JsCallback dsBridge, int shareType) {
        this(object, activity, dsBridge);
        this.shareType = shareType;
    }

    public void share() {
        // A type outside 0 to 4, such as -1, still goes through this check but matches no case
        // below, so after a passed check nothing is shared and the page gets no callback.
        if (!isAppInstalled(shareType)) {
            callJs(1);
            return;
        }
        // 0、1、2：分享图片；3、4：分享文字
        switch (shareType) {
            case 0:
            case 1:
            case 2:
                shareImage();
                break;
            case 3:
            case 4:
                shareText();
                break;
        }
    }

    public void shareText() {
        ShareParams shareParams = new ShareParams();
        shareParams.setShareType(ShareParams.TYPE_TEXT);
        shareParams.setContent(content);
        ShareSender shareSender = new ShareSender();
        // From share(), only types 3 and 4 arrive here; type 4 uses the static text sender instead
        // of ShareParams, and no JS callback is made on this path.
        switch (shareType) {
            case 3:
                shareSender.share(activity, shareParams, "weChat");
                break;
            case 4:
                ShareSender.sendText(activity, content);
                break;
            case 5:
                shareSender.share(activity, shareParams, "weChatZone");
                break;
        }
    }

    public void shareImage() {
        // Decoding runs on the calling thread; only the file write is moved off it.
        Bitmap bitmap = getBitmap();
        if (bitmap == null) {
            callJs(1);
            ToastUtils.show(R.string.share_fail);
            return;
        }
        // "bdd_invite_code" must match the directory in getPicFile, so that buildShareParams
        // points at the file just written.
        saveAndShare(bitmap, activity, "bdd_invite_code", fileName, new ShareCallback() {
            @Override
            public void onSuccess() {
                // This runs on the main thread once the JPEG is on disk, so the share reads a
                // complete file; 0 is sent without waiting for the share's own outcome.
                shareBitmap(bitmap);
                callJs(0);
            }

            @Override
            public void onFailure() {
                callJs(1);
                ToastUtils.show(R.string.share_fail);
            }
        });
    }

    private void shareBitmap(Bitmap bitmap) {
        ShareParams shareData = buildShareParams(bitmap);
        ShareSender shareSender = new ShareSender();
        // Types 0 and 1 both set the zone flag and differ only in channel name; type 2 passes an
        // intent to ShareSender.shareSystem.
        switch (shareType) {
            case 0:
                shareData.setZone(true);
                shareSender.share(activity, shareData, "weChat");
                break;
            case 1:
                shareData.setZone(true);
                shareSender.share(activity, shareData, "weChatZone");
                break;
            case 2:
                ShareSender.shareSystem(activity, shareData.toIntent());
                break;
       }
    }


    /**
     *
     * @param getResult 0: success 1: failure
     */
    private void callJs(int getResult) {
        if (dsBridge == null) return;
        // For callback "onShare" and a failure this yields "javascript:onShare(1)".
        String urlCallback = "javascript:" + callbackName + "(" + getResult + ")";
        dsBridge.callJs(urlCallback);
    }

    private File getPicFile() {
        File file = new File(Environment.getExternalStorageDirectory(), "bdd_invite_code");
        return new File(file, fileName);
    }

    private ShareParams buildShareParams(Bitmap bitmap) {
        File galleryFile = getPicFile();
        ShareParams data = new ShareParams();
        data.setFile(galleryFile);
        data.setBitmap(bitmap);
        data.setShareType(ShareParams.TYPE_IMAGE);
        return data;
    }

    /**
     * 分享前检查条件
     *
     * @return true :允许分享
     */
    private static boolean isAppInstalled(int type) {
        // Types 0, 1 and 3 require the first package, and every other type (2, 4, -1 and so on)
        // requires the second. Only a missing package shows a toast; unmounted storage returns
        // false without one, and the storage test applies to text shares too.
        boolean result = true;
        if ((type == 0 || type == 1 || type == 3) &&
            !ShareSender.isInstalled(AppContext.getContext(), "com.tencent.mm")) {
            // 微信
            result = false;
            ToastUtils.show(R.string.no_install_weixin);
        } else if (type != 0 && type != 1 && type != 3 &&
                   !ShareSender.isInstalled(AppContext.getContext(), "com.tencent.mobileqq")) {
            // QQ
            result = false;
            ToastUtils.show(R.string.no_install_qq);
        }

        // 需要外部存储可用
        if (result && !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            result = false;
        return result;
    }

    // 获取Bitmap
    public Bitmap getBitmap() {
        String base64 = stripBase64(content);
        return !TextUtils.isEmpty(base64) ? BitmapUtil.decodeBase64(base64) : null;
    }

    private String stripBase64(String base64) {
        if (!TextUtils.isEmpty(base64) && base64.contains("base64,")) {
            // 7 is the length of "base64,", so "data:image/jpeg;base64,AbC=" becomes "AbC="; input
            // without the marker passes through unchanged.
            base64 = base64.substring(base64.indexOf("base64,") + 7);
        }
        return base64;
    }

    // 在后台线程保存图片
    private void saveAndShare(final Bitmap bitmap, final Context context, final String dirName,
                              final String fileName, final ShareCallback shareCallback) {
        // saveBitmap runs on the ThreadUtil executor, so it must post its callbacks back through
        // MainHandler.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                saveBitmap(bitmap, context, dirName, fileName, shareCallback);
            }
        });
    }

    /**
     *
     * @param bitmap
     * @param context
     * @param dirName 文件夹
     * @param fileName 文件名字
     */
    // 用户调用该方法来把Bitmap保存到SD卡中
    private void saveBitmap(Bitmap bitmap, Context context, String dirName,
                            String fileName, final ShareCallback shareCallback) {
        // The whole JPEG is built in memory at quality 100 before the file is opened.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 把位图输出到指定的流
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // .png PNG 0~100 .webp WEBP 0~100. .jpg JPEG 0~100
        File file = new File(Environment.getExternalStorageDirectory(), dirName);
        // Only this one level under the storage root is created; if the directory still doesn't
        // exist, opening the stream throws and onFailure is posted.
        if (!file.exists()) file.mkdir();
        file = new File(file, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            // Posted to the main thread so the callback can show toasts and call the bridge there.
            if (shareCallback != null) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        shareCallback.onSuccess();
                    }
                });
            }

        } catch (Exception e1) {
            e1.printStackTrace();
            if (shareCallback != null) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        shareCallback.onFailure();
                    }
                });
            }
        } finally {
            try {
                // Close errors are only logged; the success or failure callback was already posted
                // before this point.
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * saveBitmap posts exactly one of these two methods once it reaches its try block.
     */
    public interface ShareCallback {
        /**
         * 成功
         */
        void onSuccess();

        /**
         * 失败
         */
        void onFailure();
    }
}
