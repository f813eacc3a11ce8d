package com.fenvenex.shadow.mediation.display.image;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.fenvenex.shadow.ResourceIds;
import com.fenvenex.shadow.mediation.api.AdSlotView;
import com.fenvenex.shadow.mediation.display.RenderInfo;
import com.fenvenex.shadow.mediation.source.MaterialItem;
import com.fenvenex.shadow.mediation.source.ViewMaterial;

import java.util.List;

/**
 * Cell that shows image material as a large, group or small image.
 **/

public class ImageMediaCell extends FrameLayout implements AdSlotView {
    /**
     * Each sub-cell is created on first use and then reused; it stays null until its view type is
     * bound.
     */
    private LargeImageCell largeCell;
    private SmallImageCell smallCell;
    private GroupImageCell groupCell;

    public ImageMediaCell(Context context) {
        super(context);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        inflate(context, ResourceIds.Layout.adv_image_media_cell, this);
    }

    @Override
    public void bind(int viewType, RenderInfo info, ViewMaterial material) {
        if (viewType == 1) {
            if (largeCell == null) {
                // ViewStub.inflate() replaces the stub, so a second lookup by the stub id would
                // find nothing; the null check keeps this to one call.
                View root = ((ViewStub) findViewById(ResourceIds.Id.adv_image_media_cell_large_stub)).inflate();
                largeCell = new LargeImageCell(root);
            }
            List<MaterialItem> items = material.getItems();
            // The stub is already inflated when items are missing, so the empty layout stays
            // visible.
            if (items == null || items.isEmpty()) {
                return;
            }
            MaterialItem item = items.get(0);
            // info.ratio is passed in as the corner radius of the large image.
            largeCell.bindLargeImage(item, info.ratio);
        } else if (viewType == 4) {
            if (groupCell == null) {
                View root = ((ViewStub) findViewById(ResourceIds.Id.adv_image_media_cell_group_stub)).inflate();
                groupCell = new GroupImageCell(root);
            }
            List<MaterialItem> items = material.getItems();
            if (items == null || items.isEmpty()) {
                return;
            }
            groupCell.bindImages(items);
        } else if (viewType == 2) {
            if (smallCell == null) {
                View root = ((ViewStub) findViewById(ResourceIds.Id.adv_image_media_cell_small_stub)).inflate();
                smallCell = new SmallImageCell(root);
            }
            List<MaterialItem> items = material.getItems();
            if (items == null || items.isEmpty()) {
                return;
            }
            MaterialItem item = items.get(0);
            smallCell.bindSmallImage(item);
        }

    }

    @Override
    public View getRoot() {
        return this;
    }
}
