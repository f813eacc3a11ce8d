/*
 * Base for activity-shown ad materials built on an SdkMaterialBean, with a helper that floats a
 * view at the bottom centre of an activity's window. Getters read bean fields and fall back to
 * null or 0 when there is no bean; getItems is null and the ad type is 0 unless a subclass
 * overrides them. showInWindow and dismissFromWindow share a static map from activity to one
 * container, so a second show in the same activity swaps the content instead of adding another
 * window.
 */
package android.support.branch.source;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.leshu.snake.R;
import com.fenvenex.shadow.mediation.source.ActivityMaterial;
import com.fenvenex.shadow.mediation.source.MaterialItem;
import com.fenvenex.shadow.util.DisplayUtil;
import com.fenvenex.shadow.util.ListenerWrapper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MaterialSourceBase extends ActivityMaterial {
    /**
     * Static and shared by every subclass instance. Values are weak, so a container can be
     * collected, and keys are built anew for every lookup. Entries are added only by showInWindow
     * and removed only by dismissFromWindow.
     */
    private static final Map<ListenerWrapper<Activity>, WeakReference<FrameLayout>> activityLayouts = new HashMap<>();
    private SdkMaterialBean material;

    public MaterialSourceBase(SdkMaterialBean material) {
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
        return null;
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
    public boolean isVideo() {
        return false;
    }

    @Override
    public int getImageMode() {
        return material != null ? material.imageMode : 0;
    }

    @Override
    public int getAdType() {
        return 0;
    }

    protected void showInWindow(Activity activity, View view) {
        // Any failure is swallowed, so the caller gets no signal when the banner did not appear.
        try {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            // Not focusable, so the floating window never takes key input away from the activity.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.format = PixelFormat.TRANSLUCENT;
            // With BOTTOM gravity, y is the offset up from the bottom edge, here 4dp converted to
            // pixels.
            params.y = DisplayUtil.dp2px(activity, 4.0F);

            // one floating container per activity, reused while it is alive
            FrameLayout layout = null;
            ListenerWrapper<Activity> key = new ListenerWrapper<>(activity);
            WeakReference<FrameLayout> layoutRef = activityLayouts.get(key);
            if (layoutRef != null) {
                layout = layoutRef.get();
            }
            // A new container is made when none is recorded or its weak reference has been
            // cleared. It gets 6dp padding and the banner background, and is added to the
            // activity's window manager only at that moment.
            if (layout == null) {
                layout = new FrameLayout(activity);
                int padding = DisplayUtil.dp2px(activity, 6.0F);
                layout.setPadding(padding, padding, padding, padding);
                layout.setBackgroundResource(R.drawable.adv_banner_bg);
                activity.getWindowManager().addView(layout, params);
                activityLayouts.put(new ListenerWrapper<>(activity), new WeakReference<>(layout));
            }
            // A view can have only one parent, and addView throws if it is still attached
            // elsewhere, so it is detached first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            // Clearing first keeps at most one banner view in the container at a time.
            layout.removeAllViews();
            layout.addView(view);
        } catch (Exception e) {
        }
    }

    protected void dismissFromWindow(Activity activity) {
        try {
            // Uses the same map key scheme as showInWindow, so only a container made for this
            // activity is found.
            ListenerWrapper<Activity> key = new ListenerWrapper<>(activity);
            WeakReference<FrameLayout> layoutRef = activityLayouts.get(key);
            if (layoutRef != null) {
                FrameLayout layout = layoutRef.get();
                // The window is removed and the map entry dropped only while the container is
                // still alive.
                if (layout != null) {
                    layout.removeAllViews();
                    activity.getWindowManager().removeView(layout);
                    activityLayouts.remove(key);
                }
            }
        } catch (Exception e) {
        }
    }
}
