/*
 * Adapts one draw-feed video ad from the SDK to the mediation layer's native material API. The
 * constructor maps the ad into a material bean through DrawFeedAdMapper, and later calls delegate
 * to the wrapped ad. registerViews forwards SDK clicks and impressions to the current event
 * dispatcher, and setMediaControl attaches a download listener when the ad is a download ad. Title
 * and description are both derived from the ad's two text fields by DisplayUtil.
 */
package android.support.branch.source.csjad;

import android.content.Context;
import android.support.branch.source.NativeMaterialSource;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.leshu.snake.R;
import com.fenvenex.shadow.mediation.Codes;
import com.fenvenex.shadow.mediation.api.AdTemplateView;
import com.fenvenex.shadow.mediation.api.MaterialEventListener;
import com.fenvenex.shadow.mediation.api.MediaControl;
import com.fenvenex.shadow.mediation.source.MaterialItem;
import com.fenvenex.shadow.util.DisplayUtil;

import java.util.List;

public class CsjDrawAdSource extends NativeMaterialSource {

    private TTDrawFeedAd drawAd;
    /**
     * Created on the first qualifying setMediaControl call and then reused, so the SDK receives at
     * most one listener from this source.
     */
    private TTAppDownloadListener downloadListener;


    public CsjDrawAdSource(TTDrawFeedAd ttDrawFeedAd) {
        super(DrawFeedAdMapper.fromDrawFeedAd(ttDrawFeedAd));
        this.drawAd = ttDrawFeedAd;
    }


    @Override
    public int getAdType() {
        return Codes.DRAW_VIDEO ;
    }

    @Override
    public boolean isVideo() {
        // interaction type 4 is an app download
        int interactionType = drawAd.getInteractionType();
        if(interactionType == 4){
            return true ;
        }
        return false ;
    }

    @Override
    public View createView(Context activity) {
        // Only image mode 15 yields the SDK's own ad view. Every other mode returns null, so
        // callers must handle a missing view.
        int imageMode = drawAd.getImageMode();
        if (imageMode != 15) {
            return null;
        }
        return drawAd.getAdView() ;
    }


    @Override
    public void registerViews(Context activity, ViewGroup container, List<View> clickViews, List<View> creativeViews) {
        // Each SDK event looks up the dispatcher at the moment it fires, so a dispatcher set after
        // registration still receives it, and with no dispatcher the event is dropped. A plain
        // click and a creative click both become one onClick.
        drawAd.registerViewForInteraction(container, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                MaterialEventListener dispatcher = getCallbackDispatcher();
                if (null != dispatcher) {
                    dispatcher.onClick();
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                MaterialEventListener dispatcher = getCallbackDispatcher();
                if (null != dispatcher) {
                    dispatcher.onClick();
                }
            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                MaterialEventListener dispatcher = getCallbackDispatcher();
                if (null != dispatcher) {
                    dispatcher.onShow();
                }

            }
        });
    }


    @Override
    public void setMediaControl(MediaControl mediaControl) {
        // For non-download ads the media control is ignored: it is neither stored in the base
        // class nor followed by a download listener.
        if (isVideo()) {
            super.setMediaControl(mediaControl);
            bindDownloadListener();
        }
    }

    @Override
    public String getSourceTag() {
        return drawAd.getSource();
    }


    /**
     * Passes this source to the factory, so download progress updates this material's ad callback
     * and its registered media controls.
     */
    private void bindDownloadListener() {
        if(null == downloadListener){
            downloadListener = DownloadListenerFactory.createDownloadListener(this);
            drawAd.setDownloadListener(downloadListener);
        }
    }

    @Override
    public String getTitle(){
        // DisplayUtil chooses the text from the title and description pair; getDescription passes
        // the same pair to formatDescription.
        return DisplayUtil.formatTitle(drawAd.getTitle(), drawAd.getDescription()) ;
    }

    @Override
    public String getDescription(){
        return DisplayUtil.formatDescription(drawAd.getTitle(), drawAd.getDescription()) ;
    }

    @Override
    public void bindAdvView(AdTemplateView frameLayout) {

    }

    @Override
    public void bindLabelView(ImageView adIconView) {
        if(null != adIconView){
            adIconView.setVisibility(View.VISIBLE);
            // Any non-null icon view is made visible and given the fixed logo drawable, whatever
            // the ad's source.
            adIconView.setImageResource(R.drawable.adv_logo_ss_plus);
        }
    }


    @Override
    public List<MaterialItem> getItems() {
        return null;
    }

}
