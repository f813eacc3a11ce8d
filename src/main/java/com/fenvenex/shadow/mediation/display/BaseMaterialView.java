/*
 * Lays out an ad from a layout the subclass chooses, and keeps the action button's text in step
 * with playback or download progress. The layout is inflated once into an inner container. Its
 * subviews are found by id and handed out by the getters. attachTo moves that container into a
 * caller's wrapper and adds the wrapper to this view; release later strips the wrapper of
 * everything except the container. Every progress call, and setListener, goes through updateState,
 * which throttles and deduplicates before rewriting the button text.
 */
package com.fenvenex.shadow.mediation.display;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvenex.shadow.ResourceIds;
import com.fenvenex.shadow.mediation.api.AdListener;
import com.fenvenex.shadow.mediation.api.AdTemplateView;
import com.fenvenex.shadow.mediation.api.MediaContainer;
import com.fenvenex.shadow.mediation.api.VideoControl;
import com.fenvenex.shadow.widget.XMContainer;

public abstract class BaseMaterialView extends LinearLayout implements VideoControl, AdTemplateView {

    /**
     * Filled once in initView. Any subview the layout lacks stays null here, so most getters can
     * return null.
     */
    private ViewHolder holder;
    /**
     * Holds the inflated layout. attachTo may move it into a wrapper, and release keeps it while
     * clearing the wrapper's other children.
     */
    private LinearLayout advContainer;
    /**
     * Starts in state 1 with progress 0, so an initial start call is dropped as a duplicate.
     */
    private AdListener state = new AdListener(1, 0);
    private ViewGroup wrapper;
    /**
     * Time of the last accepted state change, used for updateState's 50 ms window. Rejected calls
     * leave it untouched.
     */
    private long lastUpdateTime;

    public BaseMaterialView(Context context) {
        super(context);
        initView(context);
    }

    public BaseMaterialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseMaterialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public BaseMaterialView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Runs from every constructor. Passing advContainer as the inflate root attaches the layout's
     * views to it, which is why ViewHolder searches advContainer rather than this view.
     */
    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        advContainer = new XMContainer(context);
        advContainer.setOrientation(LinearLayout.VERTICAL);
        inflate(context, getLayoutId(), advContainer);
        holder = new ViewHolder(advContainer);
        addView(advContainer);
    }

    public abstract int getLayoutId();


    @Override
    public TextView getTitleView() {
        return holder.titleView;
    }

    @Override
    public View getTitleBar() {
        return holder.titleBar;
    }

    /**
     * A media view's own label takes precedence; the layout's label view is used only when the
     * layout has no media view.
     */
    public View getLabelView() {
        MediaContainer mediaView = getMediaView();
        if (mediaView != null) {
            return mediaView.getLabelView();
        }
        return holder.labelView;
    }

    @Override
    public TextView getActionButton() {
        return holder.actionButton;
    }

    public TextView getDescView() {
        return holder.descView;
    }

    public View getIconView() {
        return holder.iconView;
    }

    @Override
    public MediaContainer getMediaView() {
        return holder.mediaView;
    }

    /**
     * The container is first detached from its current parent, since a view that has a parent
     * cannot be added elsewhere. The wrapper is then added to this view, so it must not already
     * have a parent of its own. The result is this view → wrapper → container.
     */
    @Override
    public void attachTo(ViewGroup wrapper) {
        this.wrapper = wrapper;
        if (advContainer.getParent() != null) {
            ((ViewGroup) advContainer.getParent()).removeView(advContainer);
        }
        this.wrapper.addView(advContainer);
        addView(this.wrapper);
    }

    @Override
    public ViewGroup getAdvContent() {
        return advContainer;
    }

    @Override
    public ViewGroup getWrapper() {
        return wrapper;
    }

    @Override
    public View getRoot() {
        return this;
    }

    @Override
    public ViewGroup getCustomRenderContainer() {
        return holder.customRenderContainer;
    }

    @Override
    public ViewGroup getTemplateRenderContainer() {
        return holder.templateRenderContainer;
    }

    /**
     * Views a caller placed in the wrapper beside advContainer are removed, while the ad content
     * stays attached. Does nothing before attachTo has set a wrapper.
     */
    @Override
    public void release() {
        if (wrapper != null) {
            int childCount = wrapper.getChildCount();
            // walk backwards so removals don't shift the children still to visit
            for (int i = childCount - 1; i >= 0; i--) {
                View childAt = wrapper.getChildAt(i);
                if (childAt != advContainer) {
                    wrapper.removeView(childAt);
                }
            }
        }
    }

    /**
     * Falls back to this whole view when the layout has no info bar, so the result is never null.
     */
    @Override
    public View getInfoBar() {
        return holder.infoBar == null ? this : holder.infoBar;
    }

    @Override
    public void setSource(String sourceTag) {

    }

    /**
     * The passed object replaces the current state through the same throttle and duplicate checks
     * as the playback calls.
     */
    @Override
    public void setListener(AdListener state) {
        updateState(state);
    }

    @Override
    public void start() {
        updateState(new AdListener(1, 0));
    }

    @Override
    public void startAt(int progress) {
        updateState(new AdListener(2, progress));
    }

    @Override
    public void pauseAt(int progress) {
        updateState(new AdListener(6, progress));
    }

    @Override
    public void stopAt(int progress) {
        updateState(new AdListener(5, progress));
    }

    /**
     * pause and stop always carry progress 100, so repeating either one is dropped as a duplicate.
     */
    @Override
    public void pause() {
        updateState(new AdListener(3, 100));
    }

    @Override
    public void stop() {
        updateState(new AdListener(4, 100));
    }

    /**
     * A call with the same state code as the current one is dropped within 50 ms even if its
     * progress changed. A call equal in both code and progress is dropped at any time. For
     * example, startAt(10) at 0 ms followed by startAt(12) at 30 ms keeps 10%, but startAt(12) at
     * 60 ms shows 12%.
     */
    private void updateState(AdListener state) {
        final long now = System.currentTimeMillis();
        if (now - lastUpdateTime < 50 && state.getState() == this.state.getState()) {
            return;
        }
        if (state.getState() == this.state.getState() && state.getProgress() == this.state.getProgress()) {
            return;
        }
        lastUpdateTime = now;
        this.state = state;
        // Default text for any state code the switch does not handle.
        String text = "查看详情";
        switch (state.getState()) {
            case 1:
                text = "立即下载";
                break;
            case 2:
                // Progress is shown as a percentage; for example, progress 45 gives 45%.
                text = state.getProgress() + "%";
                break;
            case 5:
            case 6:
                text = "立即下载";
                break;
            case 3:
                text = "立即安装";
                break;
            case 4:
                text = "打开应用";
                break;
        }

        // Null when the layout has no action view. The state is still stored, but nothing is
        // displayed.
        TextView actionButton = getActionButton();
        if (actionButton != null) {
            actionButton.setText(text);
        }
    }

    private static class ViewHolder {

        private LinearLayout titleBar;
        private TextView titleView;
        private MediaContainer mediaView;
        private ImageView labelView;
        private TextView actionButton;
        private TextView descView;
        private ImageView iconView;
        private ViewGroup customRenderContainer;
        private ViewGroup templateRenderContainer;
        private View infoBar;

        public ViewHolder(LinearLayout layout) {
            this.titleBar = layout.findViewById(ResourceIds.Id.adv_title_bar);
            this.titleView = layout.findViewById(ResourceIds.Id.adv_title_view);
            this.mediaView = layout.findViewById(ResourceIds.Id.adv_media_view);
            this.actionButton = layout.findViewById(ResourceIds.Id.adv_action_view);
            this.descView = layout.findViewById(ResourceIds.Id.adv_desc_view);
            this.iconView = layout.findViewById(ResourceIds.Id.adv_icon_view);
            this.labelView = layout.findViewById(ResourceIds.Id.adv_label_view);
            this.customRenderContainer = layout.findViewById(ResourceIds.Id.adv_custom_render_container);
            this.templateRenderContainer = layout.findViewById(ResourceIds.Id.adv_template_render_container);
            this.infoBar = layout.findViewById(ResourceIds.Id.adv_info_bar);
        }
    }
}
