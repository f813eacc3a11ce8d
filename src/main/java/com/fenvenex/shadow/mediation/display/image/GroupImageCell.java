package com.fenvenex.shadow.mediation.display.image;

import android.view.View;

import com.fenvenex.shadow.ResourceIds;
import com.fenvenex.shadow.mediation.source.MaterialItem;
import com.fenvenex.shadow.mediation.view.GroupImageLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds every item's url into the group layout, in list order.
 */
public class GroupImageCell {
    private GroupImageLayout groupLayout;
    private View rootView;


    public GroupImageCell(View root) {
        rootView = root;
        groupLayout = (GroupImageLayout) rootView.findViewById(ResourceIds.Id.adv_image_media_cell_group);
    }

    public void bindImages(List<MaterialItem> items) {
        if (items == null) {
            return;
        }
        // Items with a null url still add a null entry, so urls keeps the same size and order as
        // items.
        List<String> urls = new ArrayList<>(items.size());
        for (MaterialItem item : items) {
            urls.add(item.getUrl());
        }
        groupLayout.setImageUrls(urls);

    }
}
