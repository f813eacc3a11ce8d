package com.fenvenex.shadow.mediation.display.image;

import android.text.TextUtils;
import android.view.View;

import com.fenvenex.shadow.ResourceIds;
import com.fenvenex.shadow.mediation.MediationManager;
import com.fenvenex.shadow.mediation.source.MaterialItem;
import com.fenvenex.shadow.widget.RoundImageView;

/**
 * Shows one image whose aspect ratio follows the item's size.
 */
public class LargeImageCell {
    private RoundImageView imageView;
    private View rootView;

    public LargeImageCell(View root) {
        rootView = root;
        imageView = (RoundImageView) rootView.findViewById(ResourceIds.Id.adv_iv_image_media_cell_large);
    }

    public void bindLargeImage(MaterialItem item, float radius) {
        if (item == null) {
            return;
        }
        imageView.setCornerRadius(radius);

        // Width and height are 0 when the item was built from a url only.
        int imageWidth = item.getWidth();
        int imageHeight = item.getHeight();
        float ratio;
        // A missing or non-positive size falls back to 16:9 (1.7777778).
        if (imageWidth <= 0 || imageHeight <= 0) {
            ratio = 1.7777778f;
        } else {
            // The 1.0f forces float division: 1280x720 gives 1.7777778, but in int math it would
            // give 1.
            ratio = 1.0f * imageWidth / imageHeight;
        }
        imageView.setRatio(ratio);

        // A positive resource id wins over the url; an empty url leaves the view as it was.
        if (item.getResId() > 0) {
            imageView.setImageResource(item.getResId());
        } else {
            String url = item.getUrl();
            if (!TextUtils.isEmpty(url)) {
                MediationManager.getImageLoader().load(imageView.getContext(), imageView, url);
            }
        }
    }
}
