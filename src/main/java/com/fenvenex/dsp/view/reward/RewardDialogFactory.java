/*
 * Builds the reward-video download dialog. createDialog maps a style number to a builder, hands it
 * the listener and returns the built dialog. The builder inflates the style's layout, fills it
 * from the AdItem plus a random count and a random score, and wires the click handlers. It records
 * where the user first touched into adItem.source, then creates a full-screen DownBaseDialog
 * anchored to the bottom. Each builder keeps one dialog and its views, so a builder serves a
 * single createDialog call.
 */
package com.fenvenex.dsp.view.reward;

import android.app.Activity;
import android.content.Context;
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

import com.fenvenex.dsp.ResourceIds;
import com.fenvenex.dsp.AdImage;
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

public class RewardDialogFactory {
  public static DownBaseDialog createDialog(Activity activity, int style, AdItem adItem, DialogListener dialogListener) {
    DialogBuilder builder;
    // Styles 2, 3, 5 and 6 get their own layouts. Any other value, such as 1, 4 or 0, falls back
    // to Style1Dialog.
    switch (style) {
      case 2:
        builder = new Style2Dialog(activity);
        break;
      case 3:
        builder = new Style3Dialog(activity);
        break;
      case 5:
        builder = new Style5Dialog(activity);
        break;
      case 6:
        builder = new Style6Dialog(activity);
        break;
      default:
        builder = new Style1Dialog(activity);
        break;
    }
    // The click handler reads this field at click time. With no listener, clicks only dismiss the
    // dialog through the real close view.
    builder.setDialogListener(dialogListener);
    return builder.createDialog(adItem);
  }

  static class Style6Dialog extends StyledDialogBuilder {

    public Style6Dialog(Activity activity) {
      super(activity);
    }

    @Override
    public int getLayoutId() {
      return ResourceIds.Layout.xm_reward_dialog_style6;
    }
  }

  static class Style5Dialog extends StyledDialogBuilder {

    public Style5Dialog(Activity activity) {
      super(activity);
    }

    @Override
    public int getLayoutId() {
      return ResourceIds.Layout.xm_reward_dialog_style5;
    }
  }

  static class Style3Dialog extends StyledDialogBuilder {

    public Style3Dialog(Activity activity) {
      super(activity);
    }

    @Override
    public int getLayoutId() {
      return ResourceIds.Layout.xm_reward_dialog_style3;
    }
  }

  static class Style2Dialog extends StyledDialogBuilder {
    public Style2Dialog(Activity activity) {
      super(activity);
    }

    @Override
    public int getLayoutId() {
      return ResourceIds.Layout.xm_reward_dialog_style2;
    }
  }

  static class Style1Dialog extends StyledDialogBuilder {
    public Style1Dialog(Activity activity) {
      super(activity);
    }

    @Override
    public int getLayoutId() {
      return ResourceIds.Layout.xm_reward_dialog_style1;
    }

    /**
     * Runs after the views are bound and before the dialog exists. With a 1080 px wide screen,
     * integer math gives 1080 * 5 / 7 = 771 px.
     */
    @Override
    public void onPrepare() {
      // rootLayout is xm_ll_bg inside the inflated layout, so it has LayoutParams here. The
      // content root, inflated with a null parent, would not.
      ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
      layoutParams.width = DeviceUtils.getScreenWidth(activity) * 5 / 7;
      rootLayout.setLayoutParams(layoutParams);
    }
  }

  abstract static class StyledDialogBuilder extends DialogBuilder {

    public StyledDialogBuilder(Activity activity) {
      super(activity);
    }

    @Override
    public DownBaseDialog createDialog(AdItem adItem) {
      return buildDialog(adItem, getLayoutId());
    }

    @Override
    public DownBaseDialog newDialog() {
      // Uses the theme from getStyle, which a style can override.
      return new DownBaseDialog(activity, getStyle());
    }

    public int getStyle() {
      return ResourceIds.Style.XMDialogStyle;
    }

    public abstract int getLayoutId();
  }

  /**
   * The style builders extend the raw type, so for them T is DownBaseDialog.
   */
  abstract static class DialogBuilder<T extends DownBaseDialog> {
    protected LinearLayout rootLayout;
    private TextView contentText;
    private ImageView iconImage;
    private RatingStarsView ratingStars;
    private TextView countText;
    private ImageView topImage;
    private TextView operationText;
    private View contentView;
    private DialogListener dialogListener;
    protected Activity activity;
    private ViewAnimHelper exposureHelper;
    private View downloadVideoView;
    private T dialog;

    /**
     * Set on the dialog in buildDialog. The first show creates the helper and starts the pulse.
     * Dismiss cancels it, and because the helper stays set, a later show does not start it again.
     */
    private ShowDismissListener dialogCallback = new ShowDismissListener() {
      @Override
      public void onShow() {
        if(exposureHelper == null){
          exposureHelper = new ViewAnimHelper();
          exposureHelper.startPulse(downloadVideoView);
        }
      }

      @Override
      public void onDismiss() {
        if(exposureHelper != null){
          exposureHelper.cancelAnimation();
        }
      }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int id = v.getId();
        // A tap on the root area, or on the fake close view when it was wired, reports onConfirm
        // and leaves the dialog open.
        if (id == ResourceIds.Id.xm_iv_close_fake || id == ResourceIds.Id.xm_ll_root) {
          if (dialogListener != null) {
            dialogListener.onConfirm();
          }
        } else if (id == ResourceIds.Id.xm_iv_close) {
          if (dialogListener != null) {
            dialogListener.onCancel();
          }
          // The real close reports onCancel first, then dismisses only while the Activity is still
          // alive.
          if (activity != null && dialog != null && !activity.isFinishing()) {
            dialog.dismiss();
          }
        }
      }
    };

    public void setDialogListener(DialogListener dialogListener) {
      this.dialogListener = dialogListener;
    }


    public DialogBuilder(Activity activity) {
      this.activity = activity;
    }

    public T buildDialog(final AdItem adItem, int layoutId) {
      LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      // Inflated with no parent. Every style layout must contain the ids looked up below, or the
      // setText and setRatingData calls fail.
      contentView = inflater.inflate(layoutId, null);
      iconImage = contentView.findViewById(ResourceIds.Id.xm_iv_icon);
      countText = contentView.findViewById(ResourceIds.Id.xm_tv_pepele_num);
      contentText = contentView.findViewById(ResourceIds.Id.xm_iv_content);
      ratingStars = contentView.findViewById(ResourceIds.Id.xm_rs_starts);
      rootLayout = contentView.findViewById(ResourceIds.Id.xm_ll_bg);
      downloadVideoView = contentView.findViewById(ResourceIds.Id.xm_ll_down_video);
      topImage = contentView.findViewById(ResourceIds.Id.xm_iv_top_pic);
      TextView nameText = contentView.findViewById(ResourceIds.Id.xm_tv_title);
      ImageView logo = contentView.findViewById(ResourceIds.Id.xm_iv_logo);

      contentView.findViewById(ResourceIds.Id.xm_ll_root).setOnClickListener(clickListener);
      contentView.findViewById(ResourceIds.Id.xm_iv_close).setOnClickListener(clickListener);

      operationText = contentView.findViewById(ResourceIds.Id.xm_tv_operation);
      if (adItem != null && adItem.isDownloadable()) {
        operationText.setText("立即下载");
      } else {
        operationText.setText("查看详情");
      }
      View closeFakeView = contentView.findViewById(ResourceIds.Id.xm_iv_close_fake);

      // The fake close view gets the click handler only when it exists and the ad enables it.
      // Otherwise it is set to GONE.
      if (closeFakeView != null && adItem != null && adItem.isFClose()) {
        closeFakeView.setOnClickListener(clickListener);
      } else {
        CommonUtils.setVisibilityIfChanged(closeFakeView, View.GONE);
      }

      if (adItem != null) {
        contentText.setText(getDescription(adItem));
        AdPipeline.loadImage(activity, iconImage, adItem.getIconUrl());
        AdPipeline.loadImage(activity, topImage, getImageUrl(adItem));
        CommonUtils.loadImage(logo, adItem.getCornerMark());
        nameText.setText(adItem.getTopic());
      }
      // The count and score come from CommonUtils.randomInRange, not from the AdItem. The score is
      // shown against a maximum of "5".
      int number = CommonUtils.randomInRange(100000, 500000);
      countText.setText("" + number);
      int score = CommonUtils.randomInRange(4, 5);
      ratingStars.setRatingData("5", "" + score);
      // Only an XMContainer root can report touches. On ACTION_DOWN, the touch point and the
      // view's size are stored into a lazily created ViewMetrics. For a tap at (120.7, 300.2) in a
      // 1080×1920 view, x and marginLeft become 120, y and marginTop become 300, and the size
      // becomes 1080×1920.
      if (contentView instanceof XMContainer) {
        ((XMContainer) contentView).setXMOnTouchListener(new XMContainer.XMOnTouchListener() {
          @Override
          public void onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
              if (adItem.source == null) {
                adItem.source = new ViewMetrics();
              }
              adItem.source.x = (int) event.getX();
              adItem.source.y = (int) event.getY();
              adItem.source.marginLeft = adItem.source.x;
              adItem.source.marginTop = adItem.source.y;
              adItem.source.width = v.getWidth();
              adItem.source.height = v.getHeight();
            }
          }
        });
      }
      // Hook for a style to adjust views before the dialog is created, as Style1Dialog does with
      // its width.
      onPrepare();

      dialog = newDialog();
      dialog.setContentView(contentView);
      Window window = dialog.getWindow();
      // The window fills the screen at bottom gravity. The attributes are applied after
      // setContentView so they cover the final window.
      window.setGravity(Gravity.BOTTOM);
      WindowManager.LayoutParams layoutParams = window.getAttributes();
      layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

      window.setAttributes(layoutParams);
      // Outside taps do not cancel the dialog.
      dialog.setCanceledOnTouchOutside(false);
      dialog.setListener(dialogCallback);
      return dialog;
    }

    private String getDescription(AdItem adItem) {
      return adItem.getDesc();
    }

    private String getImageUrl(AdItem adItem) {
      List<AdImage> imageList = adItem.getImageList();
      return getFirstImageUrl(imageList);
    }

    /**
     * Returns the first image's src, or "" when the list is null or empty or its first entry is
     * null. Later entries are never checked.
     */
    private String getFirstImageUrl(List<AdImage> adImages) {
      if (adImages != null && !adImages.isEmpty()) {
        AdImage image = adImages.get(0);
        if (image != null) {
          return image.getSrc();
        }
      }
      return "";
    }

    public abstract T createDialog(AdItem adItem);

    public void onPrepare() {
    }

    public abstract T newDialog();

  }
}
