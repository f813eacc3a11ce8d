/*
 * Plain serializable holder for one ad's data, read by the material source base classes, which
 * fall back to null or 0 when the bean itself is absent. Its fields are public and unchecked, so
 * any of them may be null.
 */
package android.support.branch.source;

import java.io.Serializable;

public class SdkMaterialBean implements Serializable {
    /**
     * 标题
     */
    public String title;

    /**
     * 描述
     */
    public String desc;

    /**
     * 图标
     */
    public String iconUrl;

    /**
     * 视频
     */
    public String videoUrl;

    /**
     * 图片
     */
    public String imageUrl;

    /**
     * 图片展示模式
     */
    public int imageMode;

    /**
     * 尾帧
     */
    public String endCardUrl;

    /**
     * packageName
     */
    public String packageName;

    /**
     * 应用名称
     */
    public String appName;

    /**
     * 广告下载链接
     */
    public String downloadUrl;

    /**
     * 落地页地址
     */
    public String landingPageUrl;

    /**
     * The ad id returned by getAdId.
     */
    public String ad_id;
}
