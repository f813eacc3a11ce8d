package com.fenvenex.shadow.mediation.display.image;

import android.text.TextUtils;
import android.view.View;

import com.fenvenex.shadow.ResourceIds;
import com.fenvenex.shadow.mediation.MediationManager;
import com.fenvenex.shadow.mediation.source.MaterialItem;
import com.fenvenex.shadow.widget.RoundImageView;

/**
 * Shows one image at a fixed ratio, whatever the item's size.
 */
public class SmallImageCell {
    private RoundImageView imageView;
    private View rootView;

    public SmallImageCell(View root) {
        rootView = root;
        imageView = (RoundImageView) rootView.findViewById(ResourceIds.Id.adv_iv_image_media_cell_small);
    }

    public void bindSmallImage(MaterialItem item) {
        if (item == null) {
            return;
        }
        // 1.5 is 3:2, so a 300 px wide view is 200 px high.
        imageView.setRatio(1.5f);
        // A positive resource id wins; a null or empty url loads nothing.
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
