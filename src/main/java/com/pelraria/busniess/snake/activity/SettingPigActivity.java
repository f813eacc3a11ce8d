/*
 * Shows a settings screen as a list of tagged rows and handles taps on them. onCreate inflates the
 * layout, binds views, registers with the app-wide AppNotifier, builds the adapter in initViews,
 * then fills it in populateSettings. Row taps are routed by tag string to confirm dialogs, H5
 * pages, other activities or the update check. Confirm dialogs report back through dialogListener,
 * keyed by dialog tag. Notifier events either send the user to login or refresh the first row, and
 * onDestroy unregisters the observer and unbinds the views.
 */
package com.pelraria.busniess.snake.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.leshu.snake.R;
import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.analytics.event.EventTracker;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.manager.AppNotifier;
import com.pelraria.business.common.storage.cache.CacheStore;
import com.pelraria.business.common.toast.ToastUtils;
import com.pelraria.business.common.view.dialog.CommonDialog;
import com.pelraria.business.indulge.IndulgeManager;
import com.pelraria.business.update.manager.UpdateManager;
import com.pelraria.busniess.login.view.activity.LoginPigActivity;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.personalcenter.PersonalCenterActivity;
import com.pelraria.busniess.snake.adapter.CommonSettingAdapter;
import com.pelraria.busniess.snake.bean.SettingInfo;
import com.pelraria.busniess.snake.view.SpacingItemDecoration;
import com.pelraria.lib.common.utils.CacheUtils;
import com.pelraria.lib.common.utils.DensityUtils;
import com.pelraria.lib.common.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Serves as both the adapter's row-click listener and an Observer of AppNotifier. The observer is
 * added in onCreate and removed in onDestroy.
 */
public class SettingPigActivity extends BaseActivity implements CommonSettingAdapter.OnItemClickListener, Observer {
    protected @Bind(R.id.fl_title)
    FrameLayout fl_title;
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.tv_middle)
    TextView tvMiddle;

    private CommonSettingAdapter settingAdapter;
    /**
     * Both confirm dialogs share this callback. The tag string given to createConfirmDialog
     * selects the branch, so a new dialog needs a matching tag here.
     */
    private CommonDialog.CommonDialogCallback dialogListener = new CommonDialog.CommonDialogCallback() {
        @Override
        public void onNegative(String dialogTag) {
            if ("dialog_from_exit_login".equals(dialogTag)) {

            }
        }

        @Override
        public void onPositive(String dialogTag) {
            // The success toast is shown right after clearCache returns, whatever that call did.
            if ("dialog_from_clear_cache".equals(dialogTag)) {
                clearCache();
                ToastUtils.show(R.string.clear_success);
            } else if ("dialog_from_exit_login".equals(dialogTag)) {
                logout();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be inflated before ButterKnife.bind, which looks them up by id.
        setContentView(getLayoutResId());
        EventTracker.track("1000019", "page", "tanchishezx", "", "", "show");
        // Binding must come before initViews, which dereferences recyclerview, tvMiddle and
        // fl_title.
        ButterKnife.bind(this);
        // Registration happens before the adapter exists, which is why update checks
        // settingAdapter for null.
        AppNotifier.getInstance().addObserver(this);
        initViews();
        // Must follow initViews, since populateSettings calls setData on the adapter created
        // there.
        populateSettings();
    }

    /**
     * 配置设置项
     */
    public void populateSettings() {
        List<SettingInfo.SettingBean> beanList = new ArrayList();

        // Identity rows appear only when city_status is 1, which is also the default if unset.
        // binding_status defaults to 2. A value of 2 adds the go-verify row, 1 adds the verified
        // minor row and 0 the verified adult row. Any other value adds no identity row, so
        // clear-cache becomes row 0.
        if (CacheStore.getInt("city_status", 1) == 1) {
            int status = CacheStore.getInt("binding_status", 2);
            if (status == 2) {

                beanList.add(new SettingInfo.SettingBean("tag_setting_go_indulge", "前往实名认证", 0,
                        R.drawable.ic_item_setting_right_normal, "",
                        SettingInfo.SettingLayoutStyle.Normal));
            } else if (status == 1) {
                beanList.add(new SettingInfo.SettingBean("tag_setting_indulge", "已认证", 0, R.color.transparent,
                        "未成年用户", -1, -74213,
                        SettingInfo.SettingLayoutStyle.Normal));
            } else if (status == 0) {
                beanList.add(new SettingInfo.SettingBean("tag_setting_indulge", "已认证", 0, R.color.transparent,
                        "成年人用户", -1, -74213,
                        SettingInfo.SettingLayoutStyle.Normal));
            }
        }
        beanList.add(new SettingInfo.SettingBean("tag_setting_clear", "清理缓存", 0,
                R.drawable.ic_item_setting_right_normal, "", SettingInfo.SettingLayoutStyle.Normal));
        beanList.add(new SettingInfo.SettingBean("tag_setting_bind", "绑定账号", 0,
                R.drawable.ic_item_setting_right_normal, "", SettingInfo.SettingLayoutStyle.Normal));
        beanList.add(new SettingInfo.SettingBean("tag_setting_feedback", "反馈投诉", 0,
                R.drawable.ic_item_setting_right_normal, "", SettingInfo.SettingLayoutStyle.Normal));
        beanList.add(new SettingInfo.SettingBean("tag_setting_about", "关于我们", 0,
                R.drawable.ic_item_setting_right_normal, "", SettingInfo.SettingLayoutStyle.Normal));
        beanList.add(new SettingInfo.SettingBean("tag_setting_server", "客服信息", 0,
                R.drawable.ic_item_setting_right_normal, "", SettingInfo.SettingLayoutStyle.Normal));
        // No trailing icon resource (0). The trailing text is "V" plus the version name, so
        // version name 2.1.0 shows V2.1.0.
        beanList.add(new SettingInfo.SettingBean("tag_setting_update", "检查更新", 0, 0,
                "V" + AppConfig.getVersionName(),
                SettingInfo.SettingLayoutStyle.Normal));

        // populateSettings also runs from the identity dialog's dismiss listener, rebuilding every
        // row from the current cache values.
        settingAdapter.setData(beanList);
        settingAdapter.setOnItemClickListener(this);
    }

    /**
     * 初始化视图
     */
    public void initViews() {
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Spacing is 14 dp converted to pixels for the device density.
        recyclerview.addItemDecoration(new SpacingItemDecoration(DensityUtils.dp2px(this, 14)));
        settingAdapter = new CommonSettingAdapter(this);
        recyclerview.setAdapter(settingAdapter);
        tvMiddle.setText(R.string.setting);
        settingAdapter.setOnItemClickListener(this);
        // On KitKat and later the title frame is padded down by the status bar height; below that
        // its padding is zero.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            fl_title.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        } else {
            fl_title.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the observer stops update from starting login or touching the adapter after
        // destruction. Unbinding then nulls the view fields.
        AppNotifier.getInstance().deleteObserver(this);
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemClick(View view, int pos) {
        // pos indexes the adapter's list, which is the beanList most recently passed to setData.
        SettingInfo.SettingBean settingBean = settingAdapter.getItem(pos);
        if ("tag_setting_go_indulge".equals(settingBean.getTag())) {
            // When this returns false a toast reports the identity as verified. Otherwise the
            // dismiss listener rebuilds the list so the identity row reflects the new
            // binding_status.
            boolean isShow = IndulgeManager.getInstance().showIdentifyDialog(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    populateSettings();
                }
            });

            if (!isShow) {
                ToastUtils.show("身份已认证");
            }
            EventTracker.track("1000141", "entry", "tanchishezx", "", "", "click");
        } else if ("tag_setting_clear".equals(settingBean.getTag())) {
            // The result arrives in dialogListener.onPositive under the tag
            // dialog_from_clear_cache.
            CommonDialog.createConfirmDialog(this, getString(R.string.is_determine_clear_cache),
                    "dialog_from_clear_cache", dialogListener).show();
        } else if ("tag_setting_bind".equals(settingBean.getTag())) {
            EventTracker.track("1000019", "page", "tanchishezx", "", "2", "click");
            // The boolean flag distinguishes this entry from the one opened with false further
            // down.
            PersonalCenterActivity.launch(this, true);
        } else if ("tag_setting_complaint".equals(settingBean.getTag())) {
            EventTracker.track("1000019", "page", "tanchishezx", "", "3", "click");
            H5Launcher.openUrl(this, ApiEndpoints.COMPLAINT_URL);
        } else if ("tag_setting_feedback".equals(settingBean.getTag())) {
            EventTracker.track("1000033", "page", "tanchishezx", "", "", "show");
            FeedbackActivity.start(this);
        } else if ("tag_setting_about".equals(settingBean.getTag())) {
            EventTracker.track("1000019", "page", "tanchishezx", "", "4", "click");
            H5Launcher.openUrl(this, ApiEndpoints.ABOUT_URL);
        } else if ("tag_setting_update_userinfo".equals(settingBean.getTag())) {
            EventTracker.track("1000019", "page", "tanchishezx", "", "1", "click");
            PersonalCenterActivity.launch(this, false);
        } else if ("tag_setting_update".equals(settingBean.getTag())) {
            EventTracker.track("1000019", "page", "tanchishezx", "", "6", "click");
            // The second argument is passed as 1 here.
            UpdateManager.getInstance().checkUpdate(this, 1);
        } else if ("tag_setting_server".equals(settingBean.getTag())) {
            EventTracker.track("1000032", "page", "tanchishezx", "", "", "show");
            H5Launcher.openUrl(this, ApiEndpoints.CUSTOMER_SERVICE_URL);
        } else if ("tag_setting_logout".equals(settingBean.getTag())) {
            EventTracker.track("1000019", "page", "tanchishezx", "", "5", "click");
            H5Launcher.openUrl(this, ApiEndpoints.LOGOUT_URL);
        }

    }

    @OnClick({R.id.tv_left, R.id.btn_login_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login_exit:
                EventTracker.track("1000019", "page", "tanchishezx", "", "7", "click");
                // Logout happens only if the user confirms, through the dialog_from_exit_login
                // branch of dialogListener.
                CommonDialog.createConfirmDialog(this, getString(R.string.is_exit_login),
                        "dialog_from_exit_login", dialogListener).show();
                break;
            case R.id.tv_left:
                // finish only schedules closing the screen, so the tracking call after it still
                // runs.
                finish();
                EventTracker.track("1000019", "page", "tanchishezx", "", "", "close");
                break;
        }
    }


    @Override
    public void update(Observable o, Object arg) {
        // Arguments that are not an AppEvent are ignored.
        if (arg instanceof AppEvent) {
            int event = ((AppEvent) arg).getType();
            // 事件 6 返回登录页，事件 16、20 刷新首个设置项
            switch (event) {
                case 6:
                    LoginPigActivity.start(this);
                    // Finishing after starting login keeps this screen out of the back stack.
                    finish();
                    break;
                case 16:
                case 20:
                    // An event can arrive between observer registration and adapter creation in
                    // onCreate, hence the null check.
                    if (settingAdapter != null) {
                        // Only position 0 is refreshed. It is the identity row when city_status is
                        // 1, otherwise the clear-cache row.
                        settingAdapter.notifyItemChanged(0);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called by onCreate to choose the layout, which must hold every id bound in this activity.
     */
    public int getLayoutResId() {
        return R.layout.activity_pig_setting;
    }

    /**
     * 登出
     */
    public void logout() {
        // This method does no navigation itself; moving to the login screen happens in update when
        // event 6 arrives.
        AccountManager.getInstance(this).logout();
    }


    private void clearCache() {
        // Passes the application context rather than this activity.
        CacheUtils.clearCache(getApplicationContext());
    }
}
