/*
 * Shows the signed-in user's profile and the bind state of three login methods (phone, WeChat,
 * QQ), and lets the user bind or unbind them. launchWithOptions opens the page only when logged in
 * and passes two flags as extras. onCreate then finds the views, reads those flags in initData,
 * fills the rows from AccountManager, wires the click handling and registers with AppNotifier,
 * which onDestroy removes again. Row clicks lead to WeChat or QQ bind and unbind flows, which
 * update the cached LoginInfo fields from async callbacks, or to the phone dialog, whose
 * LoginPresenter answers through the BindCallback methods.
 */
package com.pelraria.busniess.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.leshu.snake.R;
import com.pelraria.business.analytics.event.EventTracker;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.manager.AppNotifier;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.common.toast.ToastUtils;
import com.pelraria.business.common.view.dialog.CommonDialog;
import com.pelraria.business.common.view.widget.CircularWithBoxImage;
import com.pelraria.busniess.login.LoginManager;
import com.pelraria.busniess.login.callback.LoginCallback;
import com.pelraria.busniess.login.platform.LoginResultReporter;
import com.pelraria.busniess.login.platform.WechatLoginManager;
import com.pelraria.busniess.login.model.ThirdBindModel;
import com.pelraria.busniess.login.model.ThirdUnBindModel;
import com.pelraria.busniess.login.model.LoginPresenter;
import com.pelraria.busniess.login.view.activity.LoginPigActivity;
import com.pelraria.common.view.widget.dialog.LoginDialog;
import com.pelraria.lib.common.image.ImageLoader;
import com.pelraria.lib.common.utils.ClickUtil;
import com.pelraria.lib.common.utils.ActivityNavigator;
import com.pelraria.lib.common.utils.ScreenUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * 个人中心
 */
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener, LoginManager.BindCallback, Observer {
    private RelativeLayout nameLayout;
    private View portraitLayout;
    private RelativeLayout phoneBindLayout;
    private RelativeLayout thirdBindLayout;
    private View qqBindLayout;
    private CircularWithBoxImage portraitImage;
    private TextView nameText;
    private TextView inviteCodeText;
    private TextView phoneBindValue;
    private TextView thirdBindValue;
    private TextView qqBindValue;
    private ImageView phoneBindArrow;
    private ImageView thirdBindArrow;
    private ImageView qqBindArrow;
    TextView middleTitle;
    private View backButton;
    /**
     * Cached bind records for bind types 1, 2 and 3; null means not bound. onClick reads them to
     * choose between binding and unbinding, and to refuse removing a third-party binding when both
     * other records are null.
     */
    private LoginInfo phoneInfo;
    private LoginInfo wechatInfo;
    private LoginInfo qqInfo;
    /**
     * Builder of the latest phone dialog, replaced on every showLoginDialog call; kept so
     * onSendCodeSuccess can start its countdown and onBindSuccess can dismiss it.
     */
    private LoginDialog.Builder loginDialogBuilder;
    /**
     * Presenter created per dialog with this activity as its BindCallback; the results of
     * bindPhone and sendSmsCode come back through onSendCodeSuccess, onBindSuccess and
     * onBindFailed.
     */
    private LoginPresenter bindModel;
    /**
     * Read from the intent extras in initData. When true, the name and portrait rows are hidden,
     * the title changes, and each tracking call uses the first event ID of its pair instead of the
     * second.
     */
    private boolean isBindAccount = false;
    private View titleBar;
    /**
     * Also read from the extras. When true and no phone is bound, the phone dialog opens right
     * after setup, and a successful phone bind then closes the page.
     */
    private boolean showBindPhoneDialog;

    /**
     * Plain entry point that never opens the phone dialog on its own.
     */
    public static void launch(Context activity, boolean isBindAccount) {
        launchWithOptions(activity, isBindAccount, false);
    }

    /**
     * 可选项 ： 是否显示绑定手机号码dialog
     */
    public static void launchWithOptions(Context activity, boolean isBindAccount, boolean showBindPhoneDialog) {
        //判断是否登录
        if (AppConfig.isLogin()) {
            // Extras are attached only in bind mode, so showBindPhoneDialog has an effect only
            // together with isBindAccount; in normal mode initData leaves both flags false.
            if (isBindAccount) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isBindAccount", true);
                bundle.putBoolean("showBindPhoneDialog", showBindPhoneDialog);
                ActivityNavigator.start(activity, PersonalCenterActivity.class, bundle);
            } else {
                ActivityNavigator.start(activity, PersonalCenterActivity.class);
            }
        } else {
            // Without a login the page is not opened; the login screen is started instead.
            LoginPigActivity.start(activity);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);

        // Order matters: initData uses the views found by initViews, and the observer is
        // registered only after the fields that update() reads have been filled.
        initViews();
        initData();
        bindListeners();
        AppNotifier.getInstance().addObserver(this);
        // Logs a page-show event with the event ID chosen by mode; the back button logs the
        // matching close event.
        if (isBindAccount) {
            EventTracker.track("1000021", "page", "tanchishezx", "", "", "show");
        } else {
            EventTracker.track("1000020", "page", "tanchishezx", "", "", "show");
        }
    }


    private void initViews() {
        middleTitle = (TextView) findViewById(R.id.tv_middle);
        backButton = findViewById(R.id.tv_left);
        nameLayout = (RelativeLayout) findViewById(R.id.rl_personal_name);
        portraitLayout = findViewById(R.id.rl_personal_portrait);
        phoneBindLayout = (RelativeLayout) findViewById(R.id.rl_personal_phone_bind);
        thirdBindLayout = (RelativeLayout) findViewById(R.id.rl_personal_third_bind);
        qqBindLayout = findViewById(R.id.rl_personal_third_qq_bind);
        portraitImage = (CircularWithBoxImage) findViewById(R.id.iv_personal_portrait);
        nameText = (TextView) findViewById(R.id.tv_personal_name);
        inviteCodeText = (TextView) findViewById(R.id.tv_personal_invite_code);
        phoneBindValue = (TextView) findViewById(R.id.tv_personal_phone_bind_value);
        thirdBindValue = (TextView) findViewById(R.id.txt_personal_third_bind_value);
        qqBindValue = (TextView) findViewById(R.id.txt_personal_third_qq_bind_value);
        phoneBindArrow = (ImageView) findViewById(R.id.img_personal_phone_bind_arrow);
        thirdBindArrow = (ImageView) findViewById(R.id.img_personal_third_bind_arrow);
        qqBindArrow = (ImageView) findViewById(R.id.img_personal_third_qq_bind_arrow);

        // Back records a close event for the current mode before finishing.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBindAccount) {
                    EventTracker.track("1000021", "page", "tanchishezx", "", "", "close");
                } else {
                    EventTracker.track("1000020", "page", "tanchishezx", "", "", "close");
                }
                finish();
            }
        });

        titleBar = findViewById(R.id.fl_title);
        // From KitKat on, the title bar is padded by the status bar height so its content sits
        // below the status bar area; older versions get no padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            titleBar.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        } else {
            titleBar.setPadding(0, 0, 0, 0);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing intent or missing extras leave both flags false, which is the normal
        // edit-profile mode.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                isBindAccount = bundle.getBoolean("isBindAccount");
                showBindPhoneDialog = bundle.getBoolean("showBindPhoneDialog");
            }
        }
        // Bind mode hides the name and portrait rows and only changes the title text; the binding
        // rows stay visible in both modes.
        if (isBindAccount) {
            nameLayout.setVisibility(View.GONE);
            portraitLayout.setVisibility(View.GONE);
            middleTitle.setText("绑定账号");
        } else {
            middleTitle.setText("修改资料");
        }

        // Avatar, nickname and invite code come from AccountManager's stored account, not from any
        // bind record.
        AccountManager accountManager = AccountManager.getInstance(activity);
        ImageLoader.load(activity, portraitImage, accountManager.getAvatarUrl(), R.drawable.ic_default_head);
        nameText.setText(accountManager.getNickname());
        inviteCodeText.setText(accountManager.getInviteCode());

        // 1: 手机号, 2: 微信, 3: QQ
        phoneInfo = accountManager.getBindInfo(1);
        // Every row follows the same rule. No record shows the go-to-bind text in a highlight
        // color with the arrow visible; a record shows the bound text in white with the arrow
        // hidden.
        if (phoneInfo == null) {
            phoneBindValue.setText(activity.getString(R.string.goto_bind));
            phoneBindValue.setTextColor(0xFFFEDE1B);
            phoneBindArrow.setVisibility(View.VISIBLE);
        } else {
            phoneBindValue.setText(activity.getString(R.string.binded));
            phoneBindValue.setTextColor(0xFFFFFFFF);
            phoneBindArrow.setVisibility(View.GONE);
        }
        wechatInfo = accountManager.getBindInfo(2);
        if (wechatInfo == null) {
            thirdBindValue.setText(activity.getString(R.string.goto_bind));
            thirdBindValue.setTextColor(0xFFFEDE1B);
            thirdBindArrow.setVisibility(View.VISIBLE);
        } else {
            thirdBindValue.setText(activity.getString(R.string.binded));
            thirdBindValue.setTextColor(0xFFFFFFFF);
            thirdBindArrow.setVisibility(View.GONE);
        }

        qqInfo = accountManager.getBindInfo(3);
        if (qqInfo == null) {
            qqBindValue.setText(activity.getString(R.string.goto_bind));
            qqBindValue.setTextColor(0xFFFEDE1B);
            qqBindArrow.setVisibility(View.VISIBLE);
        } else {
            qqBindValue.setText(activity.getString(R.string.binded));
            qqBindValue.setTextColor(0xFFFFFFFF);
            qqBindArrow.setVisibility(View.GONE);
        }
        // Posting queues the dialog on the main thread so it opens after onCreate has finished. It
        // is skipped when a phone is already bound.
        if (showBindPhoneDialog) {
            if (phoneInfo == null) {
                phoneBindValue.post(new Runnable() {
                    @Override
                    public void run() {
                        showLoginDialog();
                    }
                });
            }
        }
    }

    private void bindListeners() {
        nameLayout.setOnClickListener(this);
        phoneBindLayout.setOnClickListener(this);
        thirdBindLayout.setOnClickListener(this);
        qqBindLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // ClickUtil.canClick throttles rapid taps, so one burst of taps cannot start two bind
        // flows at once.
        if (!ClickUtil.canClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_personal_phone_bind:
                if (phoneInfo == null) {
                    startPhoneBind();
                } else {
                    // Phone binding is one-way here: a bound phone is never removed from this
                    // screen.
                    ToastUtils.show("手机号码不支持解绑");
                }
                break;
            case R.id.rl_personal_third_bind:
                if (wechatInfo == null) {
                    startWechatBind();
                } else {
                    // When WeChat is the only binding (no QQ and no phone), unbinding is refused
                    // and the dialog offers to bind a phone instead. Otherwise a warning dialog is
                    // shown, and only its positive button calls unbindWechat.
                    if (qqInfo == null && phoneInfo == null) {
                        CommonDialog.createConfirmDialog(this, "解绑后将无法登录，请先绑定手机号", "", new CommonDialog.CommonDialogCallback() {
                            @Override
                            public void onNegative(String content) {
                            }

                            @Override
                            public void onPositive(String content) {
                                startPhoneBind();
                            }
                        }).setNegativeText("取消").setPositiveText("去绑定").show();

                    } else {
                        CommonDialog.createConfirmDialog(this, "解绑后可能影响您的提现行为", "", new CommonDialog.CommonDialogCallback() {
                            @Override
                            public void onNegative(String content) {
                            }

                            @Override
                            public void onPositive(String content) {
                                unbindWechat();
                            }
                        }).setNegativeText("取消").setPositiveText("确认解绑").show();
                        // The show event fires only for the unbind confirmation, not for the
                        // refusal dialog. Its fifth argument is 2 in this branch and 1 in the QQ
                        // branch.
                        EventTracker.track("1000106", "page", "tanchishezx", "", "2", "show");
                    }
                }
                break;
            case R.id.rl_personal_third_qq_bind:
                if (qqInfo == null) {
                    startQqBind();
                } else {
                    // Same guard as for WeChat: QQ is refused when it would be the last binding
                    // left, and the user is pointed to phone binding instead.
                    if (wechatInfo == null && phoneInfo == null) {
                        CommonDialog.createConfirmDialog(this, "解绑后将无法登录，请先绑定手机号", "", new CommonDialog.CommonDialogCallback() {
                            @Override
                            public void onNegative(String content) {
                            }

                            @Override
                            public void onPositive(String content) {
                                startPhoneBind();
                            }
                        }).setNegativeText("取消").setPositiveText("去绑定").show();
                    } else {
                        CommonDialog.createConfirmDialog(this, "解绑后可能影响您的提现行为", "", new CommonDialog.CommonDialogCallback() {
                            @Override
                            public void onNegative(String content) {
                            }

                            @Override
                            public void onPositive(String content) {
                                unbindQq();
                            }
                        }).setNegativeText("取消").setPositiveText("确认解绑").show();

                        EventTracker.track("1000106", "page", "tanchishezx", "", "1", "show");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 绑定微信
     */
    private void startWechatBind() {
        // The loader is shown before the WeChat login starts. Both failure paths and the final
        // success path below dismiss it.
        showNonCancelableLoading();
        if (isBindAccount) {
            EventTracker.track("1000021", "page", "tanchishezx", "", "2", "click");
        } else {
            EventTracker.track("1000020", "page", "tanchishezx", "", "3", "click");
        }
        // Two steps: the WeChat login returns a LoginInfo, then ThirdBindModel binds it to the
        // current account. The row changes only after the second step succeeds.
        WechatLoginManager.getInstance().login(new LoginCallback() {
            @Override
            public void onFailure(int platform, int status, String msg) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(LoginInfo loginInfo) {
                new ThirdBindModel(activity).bind(loginInfo, new LoginCallback() {
                    @Override
                    public void onFailure(int platform, int status, String msg) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        // wechatInfo is read again from AccountManager for type 2 rather than
                        // taken from the callback argument. The row shows bound either way, while
                        // avatar and nickname switch to the record's profile only when that read
                        // is non-null.
                        wechatInfo = AccountManager.getInstance(activity).getBindInfo(2);
                        thirdBindValue.setText(activity.getString(R.string.binded));
                        thirdBindValue.setTextColor(0xFFFFFFFF);
                        thirdBindArrow.setVisibility(View.GONE);
                        if (wechatInfo != null) {
                            ImageLoader.load(activity, portraitImage, wechatInfo.getFigureurl(), R.drawable.ic_default_head);
                            nameText.setText(wechatInfo.getNickname());
                        }
                        ToastUtils.show(activity.getString(R.string.bind_susscess));
                        dismissLoadingDialog();
                    }
                });
            }
        });
    }

    /**
     * 解绑微信
     */
    private void unbindWechat() {
        // Returns early when the record is already cleared; no loader is shown in that case.
        if (wechatInfo == null) {
            return;
        }
        showNonCancelableLoading();
        new ThirdUnBindModel(activity).unbind(wechatInfo, new LoginCallback() {
            @Override
            public void onFailure(int platform, int status, String msg) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(LoginInfo loginInfo) {
                // The unbind click event is logged only on success, so cancelled or failed unbinds
                // are not counted.
                EventTracker.track("1000106", "page", "tanchishezx", "", "2", "click");
                // Clearing the field makes the next tap on this row start a bind flow. Avatar and
                // nickname go back to AccountManager's values.
                wechatInfo = null;
                thirdBindValue.setText(activity.getString(R.string.goto_bind));
                thirdBindValue.setTextColor(0xFFFF9D01);
                thirdBindArrow.setVisibility(View.VISIBLE);
                AccountManager accountManager = AccountManager.getInstance(activity);
                ImageLoader.load(activity, portraitImage, accountManager.getAvatarUrl(), R.drawable.ic_default_head);
                nameText.setText(accountManager.getNickname());
                ToastUtils.show("微信" + activity.getString(R.string.unbind_susscess));
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 绑定QQ
     */
    private void startQqBind() {
        showNonCancelableLoading();
        if (isBindAccount) {
            EventTracker.track("1000021", "page", "tanchishezx", "", "3", "click");
        } else {
            EventTracker.track("1000020", "page", "tanchishezx", "", "4", "click");
        }
        // QQ login goes through LoginResultReporter with this activity. The rest mirrors the
        // WeChat flow, with bind type 3 and the QQ row.
        LoginResultReporter.getInstance().login(this, new LoginCallback() {
            @Override
            public void onFailure(int platform, int status, String msg) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(LoginInfo loginInfo) {
                new ThirdBindModel(activity).bind(loginInfo, new LoginCallback() {
                    @Override
                    public void onFailure(int platform, int status, String msg) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        // As with WeChat, the record is read again by type and the profile
                        // switches only when that read is non-null.
                        qqInfo = AccountManager.getInstance(activity).getBindInfo(3);
                        qqBindValue.setText(activity.getString(R.string.binded));
                        qqBindValue.setTextColor(0xFFFFFFFF);
                        qqBindArrow.setVisibility(View.GONE);
                        if (qqInfo != null) {
                            ImageLoader.load(activity, portraitImage, qqInfo.getFigureurl(), R.drawable.ic_default_head);
                            nameText.setText(qqInfo.getNickname());
                        }
                        ToastUtils.show(activity.getString(R.string.bind_susscess));
                        dismissLoadingDialog();
                    }
                });
            }
        });
    }

    /**
     * 解绑QQ
     */
    private void unbindQq() {
        if (qqInfo == null) {
            return;
        }
        showNonCancelableLoading();
        new ThirdUnBindModel(activity).unbind(qqInfo, new LoginCallback() {
            @Override
            public void onFailure(int platform, int status, String msg) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(LoginInfo loginInfo) {
                // Mirrors unbindWechat: the event, the field clearing and the profile reset all
                // happen only after the server call succeeds.
                EventTracker.track("1000106", "page", "tanchishezx", "", "1", "click");
                qqInfo = null;
                qqBindValue.setText(activity.getString(R.string.goto_bind));
                qqBindValue.setTextColor(0xFFFF9D01);
                qqBindArrow.setVisibility(View.VISIBLE);
                AccountManager accountManager = AccountManager.getInstance(activity);
                ImageLoader.load(activity, portraitImage, accountManager.getAvatarUrl(), R.drawable.ic_default_head);
                nameText.setText(accountManager.getNickname());
                ToastUtils.show("QQ" + activity.getString(R.string.unbind_susscess));
                dismissLoadingDialog();
            }
        });
    }

    /**
     * The phone dialog opens first and the click event is logged afterwards. Unlike the
     * third-party flows, no loader is shown until the user sends a code or submits.
     */
    private void startPhoneBind() {
        showLoginDialog();

        if (isBindAccount) {
            EventTracker.track("1000021", "page", "tanchishezx", "", "1", "click");
        } else {
            EventTracker.track("1000020", "page", "tanchishezx", "", "2", "click");
        }

    }

    /**
     * 绑定手机号码弹窗
     */
    public void showLoginDialog() {
        // A new presenter and builder are created on every call, so later callbacks act on the
        // most recent dialog.
        bindModel = new LoginPresenter(this, this);
        loginDialogBuilder = new LoginDialog.Builder(this, true);
        loginDialogBuilder.create().setListener(new LoginDialog.LoginListener() {
            @Override
            public void onLogin(String mobile, String sms_code) {
                showNonCancelableLoading();
                // The stored old user ID is sent along with the mobile number and SMS code. The
                // loader is dismissed by onBindSuccess or onBindFailed.
                int oldUserId = AccountManager.getInstance(activity).getOldUserId();
                bindModel.bindPhone(mobile, sms_code, oldUserId);
            }

            @Override
            public void onSendCode(String mobile) {
                showNonCancelableLoading();
                // The number is passed with the purpose string "bind". On success,
                // onSendCodeSuccess dismisses the loader and starts the dialog's countdown.
                bindModel.sendSmsCode(mobile, "bind");
            }
        }).showDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; without it AppNotifier would keep a reference to
        // the destroyed activity and keep updating its views.
        AppNotifier.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only AppEvent payloads are handled, switched on their type; other types are ignored.
        // Type 12 marks the phone row bound, type 20 reloads avatar, nickname and invite code, and
        // type 15 reads the phone record again and shows its nickname.
        if (arg != null && arg instanceof AppEvent) {
            switch (((AppEvent) arg).getType()) {
                case 15:
                    phoneInfo = AccountManager.getInstance(activity).getBindInfo(1);
                    nameText.setText(phoneInfo.getNickname());
                    break;
                case 20:
                    AccountManager accountManager = AccountManager.getInstance(activity);
                    ImageLoader.load(activity, portraitImage, accountManager.getAvatarUrl(), R.drawable.ic_default_head);
                    nameText.setText(accountManager.getNickname());
                    inviteCodeText.setText(accountManager.getInviteCode());
                    break;
                case 12:
                    phoneInfo = AccountManager.getInstance(activity).getBindInfo(1);
                    phoneBindValue.setText(activity.getString(R.string.binded));
                    phoneBindValue.setTextColor(0xFFFFFFFF);
                    phoneBindArrow.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void onSendCodeSuccess() {
        // Called by the presenter after sendSmsCode succeeds. The countdown starts only if a
        // dialog has been built.
        dismissLoadingDialog();
        if (loginDialogBuilder != null) {
            loginDialogBuilder.startCountdown();

        }

    }

    @Override
    public void onBindSuccess(String msg) {
        // Closes the dialog and the loader, then shows the returned message, or the default text
        // when it is empty.
        if (loginDialogBuilder != null) loginDialogBuilder.dismissDialog();
        dismissLoadingDialog();
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.show(R.string.bind_susscess);
        } else {
            ToastUtils.show(msg);
        }
        // When the page was opened only to bind a phone, it finishes here. The phone row is not
        // changed in this method; only update() refreshes it.
        if (showBindPhoneDialog) {
            finish();
        }
    }

    @Override
    public void onBindFailed(String url, String msg) {
        // The dialog stays open on failure, so the user can try again; an empty message shows no
        // toast.
        dismissLoadingDialog();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg);
        }
    }
}
