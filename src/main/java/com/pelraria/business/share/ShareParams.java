package com.pelraria.business.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.pelraria.business.AppContext;

import java.io.File;

/**
 * 分享内容：shareType 1 文字，2 图片（file 为已保存的图片文件）
 */
public class ShareParams {

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;

    private int shareType;
    private String content;
    private File file;
    private Bitmap bitmap;
    private boolean zone;

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * 分享到朋友圈/空间一类的动态
     */
    public void setZone(boolean zone) {
        this.zone = zone;
    }

    /**
     * 系统分享的 Intent（ACTION_SEND）：文字放 EXTRA_TEXT，图片经 FileProvider 放 EXTRA_STREAM
     */
    public Intent toIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (shareType == TYPE_IMAGE && file != null) {
            Uri uri = FileProvider.getUriForFile(AppContext.getContext(), ShareSender.getAuthority(), file);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, content);
        }
        return intent;
    }
}
