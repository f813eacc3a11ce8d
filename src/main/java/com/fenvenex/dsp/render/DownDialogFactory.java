/*
 * Builds the bottom-anchored download prompt dialog for an ad. create picks a holder by scene: 2
 * and 3 get their own layouts, while 1 and any other value get layout 1. The holder inflates the
 * layout, fills it from the ad, builds a DownBaseDialog with that content and returns it without
 * calling show. While the dialog is shown, a pulse animation runs on the video view. Touches on an
 * XMContainer root record their position into the ad's source metrics.
 */
package com.fenvenex.dsp.render;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvenex.dsp.AdImage;
import com.fenvenex.dsp.ResourceIds;
import com.fenvenex.dsp.ViewMetrics;
import com.fenvenex.dsp.action.AdItem;
import com.fenvenex.dsp.action.AdPipeline;
import com.fenvenex.dsp.dialog.DialogListener;
import com.fenvenex.dsp.dialog.DownBaseDialog;
import com.fenvenex.dsp.dialog.ShowDismissListener;
import com.fenvenex.dsp.support.CommonUtils;
import com.fenvenex.shadow.util.DeviceUtils;
import com.fenvenex.dsp.support.ViewAnimHelper;
import com.fenvenex.dsp.view.RatingStarsView;
import com.fenvenex.shadow.widget.XMContainer;

import java.util.List;

public class DownDialogFactory {

    public static DownBaseDialog create(Activity activity, int scene, AdItem item, DialogListener listener) {
        DialogHolder<? extends DownBaseDialog> holder;
        switch (scene) {
            case 2:
                holder = new DownShow2Dialog(activity);
                break;
            case 3:
                holder = new DownShow3Dialog(activity);
                break;
            case 1:
                holder = new DownShow1Dialog(activity);
                break;
            default:
                holder = new DownShow1Dialog(activity);
                break;
        }
        // The listener is read only at click time, inside the holder's click listener.
        holder.setDialogListener(listener);
        return holder.createDialog(item);
    }

    static class DownShow3Dialog extends BaseDownDialogHolder {

        public DownShow3Dialog(Activity activity) {
            super(activity);
        }

        @Override
        public int getLayoutId() {
            return ResourceIds.Layout.xm_dialog_down_show3;
        }
    }

    static class DownShow2Dialog extends BaseDownDialogHolder {

        public DownShow2Dialog(Activity activity) {
            super(activity);
        }

        @Override
        public int getLayoutId() {
            return ResourceIds.Layout.xm_dialog_down_show2;
        }
    }

    static class DownShow1Dialog extends BaseDownDialogHolder {

        public DownShow1Dialog(Activity activity) {
            super(activity);
        }

        @Override
        public int getLayoutId() {
            return ResourceIds.Layout.xm_dialog_down_show1;
        }

        @Override
        public void onPrepare() {
            // Runs after inflation and before the dialog is built, so container is already found.
            // Its width becomes five sevenths of the screen; a 1080 px screen gives 1080 * 5 / 7 =
            // 771.
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            lp.width = DeviceUtils.getScreenWidth(activity) * 5 / 7;
            container.setLayoutParams(lp);
        }
    }

    /**
     * Fixes the dialog class and style for all scenes; subclasses only name a layout and may
     * resize views in onPrepare.
     */
    abstract static class BaseDownDialogHolder extends DialogHolder {

        public BaseDownDialogHolder(Activity activity) {
            super(activity);
        }

        @Override
        public DownBaseDialog createDialog(AdItem adItem) {
            // The layout id comes from the subclass, so all three scene holders share one
            // fill-and-build path.
            return showDialog(adItem, getLayoutId());
        }

        @Override
        public DownBaseDialog buildDialog() {
            return new DownBaseDialog(activity, getStyleId());
        }

        public int getStyleId() {
            return ResourceIds.Style.XMDialogStyle;
        }

        public abstract int getLayoutId();
    }

    /**
     * Keeps the views of the dialog it builds; each showDialog call replaces these fields with the
     * newly inflated ones.
     */
    abstract static class DialogHolder<T extends DownBaseDialog> {

        private View rootView;
        protected Activity activity;
        private ImageView iconView;
        private TextView numView;
        private TextView contentView;
        private RatingStarsView ratingView;
        protected LinearLayout container;
        private ImageView topPicView;
        private DialogListener dialogListener;
        private TextView operationView;
        private T dialog;
        private ViewAnimHelper exposureTracker;

        public DialogHolder(Activity activity) {
            this.activity = activity;
        }

        public void setDialogListener(DialogListener dialogListener) {
            this.dialogListener = dialogListener;
        }

        public T showDialog(AdItem ad, int layoutId) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so layout_ attributes on the root are ignored; the window
            // attributes set below decide the size.
            rootView = inflater.inflate(layoutId, null);
            iconView = rootView.findViewById(ResourceIds.Id.xm_iv_icon);
            numView = rootView.findViewById(ResourceIds.Id.xm_tv_pepele_num);
            contentView = rootView.findViewById(ResourceIds.Id.xm_iv_content);
            ratingView = rootView.findViewById(ResourceIds.Id.xm_rs_starts);
            container = rootView.findViewById(ResourceIds.Id.xm_ll_bg);

            videoView = rootView.findViewById(ResourceIds.Id.xm_ll_down_video);
            topPicView = rootView.findViewById(ResourceIds.Id.xm_iv_top_pic);
            TextView titleView = rootView.findViewById(ResourceIds.Id.xm_tv_title);
            ImageView logoView = rootView.findViewById(ResourceIds.Id.xm_iv_logo);
            // The root and the close icon share one listener, which branches on the view id.
            rootView.findViewById(ResourceIds.Id.xm_ll_root).setOnClickListener(clickListener);
            rootView.findViewById(ResourceIds.Id.xm_iv_close).setOnClickListener(clickListener);

            operationView = rootView.findViewById(ResourceIds.Id.xm_tv_operation);
            // A null ad gets the "查看详情" label; only a downloadable ad gets "立即下载".
            if (ad != null && ad.isDownloadable()) {
                operationView.setText("立即下载");
            } else {
                operationView.setText("查看详情");
            }
            if (ad != null) {
                contentView.setText(getTitle(ad));
                AdPipeline.loadImage(activity, iconView, ad.getIconUrl());
                AdPipeline.loadImage(activity, topPicView, getIconUrl(ad));
                CommonUtils.loadImage(logoView, ad.getCornerMark());
                titleView.setText(ad.getTopic());
            }
            // The people count and the star score are drawn at random on every build rather than
            // read from the ad. The count falls between 100000 and 500000, and the score is 4 or 5
            // out of "5", subject to the bounds CommonUtils.randomInRange uses.
            int number = CommonUtils.randomInRange(100000, 500000);
            numView.setText(number + "");
            int score = CommonUtils.randomInRange(4, 5);
            ratingView.setRatingData("5", score + "");

            // Called before buildDialog, so subclasses adjust views while they are still detached
            // from any window.
            onPrepare();
            dialog = buildDialog();
            dialog.setContentView(rootView);

            Window window = dialog.getWindow();
            // Full width and height with bottom gravity make the window cover the screen, leaving
            // placement of the content to the layout.
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);

            // Outside touches do not cancel; from this class, only the close icon dismisses.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setListener(dialogCallback);
            if (rootView instanceof XMContainer) {
                ((XMContainer) rootView).setXMOnTouchListener(new XMContainer.XMOnTouchListener() {
                    @Override
                    public void onTouch(View target, MotionEvent event) {
                        // Only ACTION_DOWN is recorded. x and y are relative to the touched view,
                        // and marginLeft and marginTop receive the same down position. For
                        // example, a touch at (120.7, 40.2) stores 120 and 40 in all four fields.
                        if (ad != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                            // Created on the first touch, so ad.source stays null until the user
                            // touches the dialog.
                            if (ad.source == null) {
                                ad.source = new ViewMetrics();
                            }
                            ad.source.x = (int) event.getX();
                            ad.source.y = (int) event.getY();
                            ad.source.marginLeft = ad.source.x;
                            ad.source.marginTop = ad.source.y;
                            ad.source.width = target.getWidth();
                            ad.source.height = target.getHeight();
                        }
                    }
                });
            }
            return dialog;
        }

        private String getTitle(AdItem ad) {
            return ad.getDesc();
        }

        private String getIconUrl(AdItem ad) {
            return getFirstUrl(ad.getImageList());
        }

        /**
         * Set in showDialog; onShow starts the pulse on this view.
         */
        private View videoView;
        private ShowDismissListener dialogCallback = new ShowDismissListener() {
            @Override
            public void onShow() {
                // The tracker is created once per holder, so a later onShow starts no new pulse.
                // onDismiss cancels the tracker but does not clear it, so showing again does not
                // restart the pulse.
                if (exposureTracker == null) {
                    exposureTracker = new ViewAnimHelper();
                    exposureTracker.startPulse(videoView);
                }
            }

            @Override
            public void onDismiss() {
                if (exposureTracker != null) {
                    exposureTracker.cancelAnimation();
                }
            }
        };

        /**
         * Returns the first image's src, or "" for a null or empty list or a null first entry; the
         * empty string is still passed to image loading.
         */
        private String getFirstUrl(List<AdImage> images) {
            if (images != null && !images.isEmpty()) {
                AdImage image = images.get(0);
                if (image != null) {
                    return image.getSrc();
                }
            }
            return "";
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A root tap confirms without dismissing; the dialog stays open.
                if (v.getId() == ResourceIds.Id.xm_ll_root) {
                    if (dialogListener != null) {
                        dialogListener.onConfirm();
                    }
                } else if (v.getId() == ResourceIds.Id.xm_iv_close) {
                    if (dialogListener != null) {
                        dialogListener.onCancel();
                    }
                    // The dialog is dismissed only while the activity is not finishing, but
                    // onCancel fires either way.
                    if (activity != null && dialog != null && !activity.isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        };


        public abstract T createDialog(AdItem adItem);

        public void onPrepare() {

        }

        public abstract T buildDialog();
    }
}
