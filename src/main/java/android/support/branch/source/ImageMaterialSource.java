/*
 * Base for full-screen ad materials whose data comes from an SdkMaterialBean given to the
 * constructor. Most getters read the matching bean field and return null, or 0 for the image mode,
 * when no bean was given. Subclasses supply the rest of FullScreenMaterial's behavior.
 */
package android.support.branch.source;

import android.text.TextUtils;

import com.fenvenex.shadow.mediation.source.FullScreenMaterial;
import com.fenvenex.shadow.mediation.source.MaterialItem;

import java.util.ArrayList;
import java.util.List;

public abstract class ImageMaterialSource extends FullScreenMaterial {
    private SdkMaterialBean material;

    public ImageMaterialSource(SdkMaterialBean material) {
        this.material = material;
    }

    @Override
    public String getTitle() {
        return material != null ? material.title : null;
    }

    @Override
    public String getLandingUrl() {
        return material != null ? material.landingPageUrl : null;
    }

    @Override
    public String getAdId() {
        return material != null ? material.ad_id : null;
    }

    @Override
    public String getDescription() {
        return material != null ? material.desc : null;
    }

    @Override
    public List<MaterialItem> getItems() {
        // A null or empty imageUrl gives a null list rather than an empty one, so callers must
        // check for null. Otherwise the result is a one-item list wrapping that URL.
        if (TextUtils.isEmpty(material.imageUrl)) {
            return null;
        }
        MaterialItem item = new MaterialItem(material.imageUrl);
        List<MaterialItem> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    @Override
    public String getIconUrl() {
        return material != null ? material.iconUrl : null;
    }

    @Override
    public String getVideoUrl() {
        return material != null ? material.videoUrl : null;
    }

    @Override
    public String getEndCardUrl() {
        return material != null ? material.endCardUrl : null;
    }

    @Override
    public String getPackageName() {
        return material != null ? material.packageName : null;
    }

    @Override
    public String getAppName() {
        return material != null ? material.appName : null;
    }

    @Override
    public String getDownloadUrl() {
        return material != null ? material.downloadUrl : null;
    }

    @Override
    public int getImageMode() {
        // Image mode falls back to 0 when there is no bean.
        return material != null ? material.imageMode : 0;
    }
}
