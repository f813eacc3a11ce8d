/*
 * Requests one view material for a fixed slot key through MediationManager and renders it into the
 * given BaseMaterialView. load builds a MaterialInfo and passes a listener with two outcomes. On
 * success, accept renders the loaded material, but only while the activity is still alive. On
 * error, the listener wraps the same MaterialInfo in a DefaultNativeSource and renders that. Both
 * paths end in bindAdView, which makes the view and its parent visible and then calls loadView
 * with a fixed RenderInfo; release does nothing.
 */
package com.pelraria.busniess.snake.view;

import android.app.Activity;
import android.content.Context;
import android.support.branch.source.DefaultNativeSource;
import android.view.View;

import com.facebook.stetho.common.LogUtil;
import com.fenvenex.shadow.mediation.MediationManager;
import com.fenvenex.shadow.mediation.display.BaseMaterialView;
import com.fenvenex.shadow.mediation.display.RenderInfo;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.MaterialInfo;
import com.fenvenex.shadow.mediation.source.SimpleListener;
import com.fenvenex.shadow.mediation.source.ViewMaterial;
import com.fenvenex.shadow.util.DisplayUtil;

public class EmbeddedImageSlotHelper{

    /**
     * 调用接口获取广告数据，成功或失败后绑定到渲染view
     */
    public void load(final Activity activity, final BaseMaterialView materialView) {
        // Describes the slot for the request and is also what onError renders from through
        // DefaultNativeSource when loading fails.
        final MaterialInfo idPlacement = new MaterialInfo();
        idPlacement.setTitle("bighome");
        idPlacement.setUrl("bighome");
        idPlacement.setWidth(1);
        idPlacement.setDesc("A" + "bighome".toUpperCase());
        MediationManager.loadTypeOne("bighome",true,true,idPlacement, new SimpleListener<ViewMaterial>(){

            @Override
            public boolean accept(ViewMaterial nativeSource) {
                LogUtil.i("jdoe EmbeddedImageSlotHelper load onSuccess:"+ nativeSource);
                // If the activity has gone, it returns false without binding, so no view is
                // touched after the activity finishes.
                if(!DisplayUtil.isActivityAlive(activity)){
                    return false;
                }
                bindAdView(activity,nativeSource ,materialView);

                return true;
            }

            @Override
            public void onError(LoadMaterialError error) {
                LogUtil.i("jdoe EmbeddedImageSlotHelper load onError:"+ error.getMessage());
                /*************  加载失败时使用默认数据渲染    ****************/
                DefaultNativeSource source =new DefaultNativeSource(null,idPlacement);
                bindAdView(activity,source ,materialView);
            }
        });
    }

    /**
     * 显示view并调用loadView进行渲染
     */
    private void bindAdView(Context context,ViewMaterial nativeSource , BaseMaterialView view){


        LogUtil.i("jdoe EmbeddedImageSlotHelper bindAdvView:"+ nativeSource+"::"+view);
        ((View)view.getParent()).setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);

        // RenderInfo always carries id 1, type 0 and ratio 0; only the context differs between the
        // success and failure paths.
        RenderInfo renderInfo = new RenderInfo();
        renderInfo.ids = new int[]{1};
        renderInfo.type = 0;
        renderInfo.context = context;
        renderInfo.ratio = 0.0f;
        nativeSource.loadView(view,renderInfo,null);
    }


    public void release() {}
}
