/*
 * Shows the current account's page: nickname, avatar and invite code from AccountManager, balance
 * and gold from a network request, and two server-driven sections (two activity tiles and a row of
 * wallet buttons) built from one ActiveInfo response. onCreate binds views, subscribes to
 * AppNotifier and creates the balance request. initView and initListeners then fill in user data,
 * hide both sections and start the ActiveInfo load, whose callback reveals what the response
 * supports. Each onResume requests the balance, which is answered through balanceSuccess.
 * AppNotifier events refresh the balance or user info or close the page, and onDestroy releases
 * everything.
 */
package com.pelraria.busniess.snake.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.leshu.snake.R;
import com.pelraria.business.AppUrls;
import com.pelraria.business.analytics.event.EventTracker;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.manager.AppNotifier;
import com.pelraria.business.common.toast.ToastUtils;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.personalcenter.PersonalCenterActivity;
import com.pelraria.busniess.snake.request.ActiveInfoLoader;
import com.pelraria.busniess.snake.request.AdHelper;
import com.pelraria.busniess.snake.request.DataLoader;
import com.pelraria.busniess.snake.request.UserInfoRequest;
import com.pelraria.busniess.snake.request.CallbackHolder;
import com.pelraria.busniess.snake.bean.ActiveInfo;
import com.pelraria.busniess.snake.bean.UserInfo;
import com.pelraria.busniess.snake.text.SizeTagHandler;
import com.pelraria.busniess.snake.view.EmbeddedImageSlotHelper;
import com.pelraria.busniess.snake.view.StrokeTextView;
import com.pelraria.lib.common.image.ImageLoader;
import com.pelraria.lib.common.utils.ActivityNavigator;
import com.pelraria.lib.common.utils.ClipboardUtil;
import com.pelraria.lib.common.utils.DensityUtils;
import com.pelraria.lib.common.utils.StringUtils;
import com.fenvenex.shadow.mediation.display.BaseMaterialView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts as the callback for UserInfoRequest, of which only balanceSuccess does any work, and as an
 * Observer of the app-wide AppNotifier.
 */
public class UserCenterActivity extends BaseActivity implements UserInfoRequest.UserInfoCallback, Observer {
    public static void start(Context context) {
        ActivityNavigator.start(context, UserCenterActivity.class);
    }


    @Bind(R.id.iv_close)
    ImageView ivClose;
    @Bind(R.id.iv_setting)
    ImageView ivSetting;
    @Bind(R.id.iv_head)
    ImageView ivHead;
    @Bind(R.id.iv_head_bg)
    ImageView ivHeadBg;
    @Bind(R.id.tv_nickname)
    StrokeTextView tvNickname;
    @Bind(R.id.tv_invitecode)
    TextView tvInvitecode;
    @Bind(R.id.tv_invitecode_copy)
    View tv_invitecode_copy;
    @Bind(R.id.tv_input_invitecode)
    View tv_input_invitecode;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.tv_coins)
    TextView tvCoins;
    @Bind(R.id.tv_upgrade)
    TextView tvUpgrade;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.tv_active_left_title)
    TextView tvActiveLeftTitle;
    @Bind(R.id.iv_active_left)
    ImageView ivActiveLeft;

    @Bind(R.id.tv_active_right_title)
    TextView tvActiveRightTitle;
    @Bind(R.id.iv_active_right)
    ImageView ivActiveRight;
    @Bind(R.id.v_active)
    View v_active;
    @Bind(R.id.v_coins)
    View v_coins;
    @Bind(R.id.v_line)
    View v_line;
    @Bind(R.id.v_line1)
    View v_line1;
    @Bind(R.id.tv_active_title)
    TextView tv_active_title;
    @Bind(R.id.ll_function)
    LinearLayout ll_function;
    @Bind(R.id.addCode)
    ImageView addCode;



    private DataLoader dataLoader;
    private UserInfoRequest balanceLoader;
    private ActiveInfoLoader activeLoader;

    /**
     * Activity-tile entries from the last ActiveInfo response. onViewClicked opens entry 0 for the
     * left tile and entry 1 for the right, checking the list size first.
     */
    private List<ActiveInfo.DataBean.InfoBean.ActBean.DetailBeanX.ListBeanX> activeItems;

    private CallbackHolder pendingTask;
    private AdHelper adHelper;
    @Bind(R.id.adv_material_view)
    BaseMaterialView embeddedMaterialView;

    private EmbeddedImageSlotHelper floatView;

    private ActiveInfo activeInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes null instead of the saved state, so the base classes restore nothing from it.
        super.onCreate(null);
        setContentView(R.layout.activity_usercenter);
        EventTracker.track("1000018", "page", "tanchishezx", "", "", "show");

        // Binding must follow setContentView, because the binder looks the ids up in the layout
        // just set.
        ButterKnife.bind(this);
        // Removed in onDestroy. AppNotifier is a singleton, so a registration left behind would
        // keep calling update on a dead page.
        AppNotifier.getInstance().addObserver(this);
        // initView must run before initListeners: it creates floatView, which initListeners uses.
        balanceLoader = new UserInfoRequest();
        initView();
        initListeners();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so a code bound on another page hides the add-code button on
        // return.
        if (AccountManager.getInstance(UserCenterActivity.this).isInviteCodeBound()) {
            addCode.setVisibility(View.GONE);
        } else {
            addCode.setVisibility(View.VISIBLE);
        }
        // The balance is refreshed on each resume. The answer arrives later in balanceSuccess.
        requestBalance(true);

    }

    /**
     * 事件监听
     */
    private void initListeners() {

        adHelper = new AdHelper();
        dataLoader = new DataLoader();
        activeLoader = new ActiveInfoLoader();
        showUserInfo();
        // Replaces the listener the binder attached to tvInvitecode, so a tap on the code copies
        // it instead of going to onViewClicked. This works only because it runs after both
        // ButterKnife.bind calls.
        tv_invitecode_copy.setOnClickListener(this::onCopyClick);
        tvInvitecode.setOnClickListener(this::onCopyClick);
        tv_input_invitecode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5Launcher.openUrl(UserCenterActivity.this, AppUrls.INPUT_INVITE_CODE_URL);
            }
        });

        // Both sections start hidden and are shown only by showActiveInfo once the response has
        // the needed data.
        setFunctionVisible(false);
        setActiveVisible(false);


        // The loader reports back through showActiveInfo, which first checks isActivityGone so
        // that a result arriving after the page is gone is dropped.
        activeLoader.load(this::showActiveInfo);

        floatView.load(this, embeddedMaterialView);


    }

    private void onCopyClick(View v) {
        // Copies the invite code held by AccountManager rather than the text view's contents, and
        // shows the toast only when ClipboardUtil reports success.
        String code = AccountManager.getInstance(activity).getInviteCode();
        boolean copy = ClipboardUtil.copy(activity, code);
        if (copy) {
            ToastUtils.show(R.string.copy_suscess);

        }
    }


    /**
     * Shared by every wallet button: a click that comes less than clickIntervalMs after the last
     * accepted one is dropped. With 1000 ms, clicks at 5000, 5600 and 6000 ms are accepted,
     * dropped and accepted.
     */
    private long lastClickTime;
    private long clickIntervalMs = 1000;




    /******************************活动相关********************************/




    private void showActiveInfo(ActiveInfo info) {
        // A null response hides both sections.
        if (isActivityGone()) {
            return;
        }
        if (info == null) {
            setActiveVisible(false);
            setFunctionVisible(false);
            return;
        }
        // The tiles and the wallet row are filled in separate try blocks, so an exception while
        // reading the tile data still lets showWallet run.
        try {
            activeInfo = info;
            ActiveInfo.DataBean.InfoBean.ActBean.DetailBeanX detail = info.getData().getInfo().getAct().getDetail();
            if (!TextUtils.isEmpty(detail.getTitle())) {
                tv_active_title.setText(detail.getTitle());
            }

            activeItems = detail.getList();
            // Both tiles need at least two entries. With fewer, setActiveVisible(true) is skipped
            // and the section keeps its current visibility, which is hidden after startup.
            if (activeItems != null && activeItems.size() >= 2 && tvActiveLeftTitle != null) {
                ActiveInfo.DataBean.InfoBean.ActBean.DetailBeanX.ListBeanX left = activeItems.get(0);
                // The title is set in bold, with the vice title on the next line in
                // semi-transparent white. <size> is not a standard Html tag and is handled by the
                // SizeTagHandler passed in.
                tvActiveLeftTitle.setText(Html.fromHtml("<strong><font>" + left.getTitle() + "</font>" +
                        "</strong><br><font color='#99FFFFFF'><size>" +
                        left.getVice_title() + "</size></font>", null, new SizeTagHandler(11)));

                ImageLoader.load(activity, ivActiveLeft, left.getImg(), R.color.transparent);

                ActiveInfo.DataBean.InfoBean.ActBean.DetailBeanX.ListBeanX right = activeItems.get(1);
                tvActiveRightTitle.setText(Html.fromHtml("<strong><font>" + right.getTitle() + "</font>" +
                        "</strong><br><font color='#99FFFFFF'><size>" +
                        right.getVice_title() + "</size></font>", null, new SizeTagHandler(11)));

                ImageLoader.load(activity, ivActiveRight, right.getImg(), R.color.transparent);


                setActiveVisible(true);

            }
        } catch (Exception e) {
        }
        try {
            showWallet(info);
        } catch (Exception e) {
        }
    }


    /**
     * Passes this activity as the callback, so the result comes back through balanceSuccess.
     */
    private void requestBalance(boolean changeCoins) {
        if (balanceLoader != null) {
            balanceLoader.getBalance(UserCenterActivity.this);
        }
    }

    /**
     * 初始化用户信息
     */
    private void showUserInfo() {
        AccountManager account = AccountManager.getInstance(UserCenterActivity.this);
        // Called at startup and again on user-data events in update, so it redraws from the
        // current AccountManager values.
        tvNickname.setText("hi," + account.getNickname());
        ImageLoader.load(this, ivHead, account.getAvatarUrl(), R.drawable.ic_default_head);
        tvInvitecode.setText(account.getInviteCode());

    }

    private void setFunctionVisible(boolean visible) {
        // v_coins stands in for all bound views: after unbind it is null and the call does
        // nothing. The coin view and the button row always share one visibility.
        if (v_coins != null) {
            v_coins.setVisibility(visible ? View.VISIBLE : View.GONE);
            ll_function.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 功能按钮 没做缓存
     */
    private void showWallet(ActiveInfo info) {
        // Any missing level of the wallet data, or an empty list, hides the row and leaves any
        // existing buttons in place.
        if (info == null || info.getData() == null || info.getData().getInfo().getWallet() == null
                || info.getData().getInfo().getWallet().getDetail() == null
                || info.getData().getInfo().getWallet().getDetail().getList() == null) {
            setFunctionVisible(false);
            return;
        } else if (info.getData().getInfo().getWallet().getDetail().getList().size() == 0) {
            setFunctionVisible(false);
            return;
        }
        setFunctionVisible(true);
        List<ActiveInfo.DataBean.InfoBean.WalletBean.DetailBean.ListBean> list = info.getData().getInfo().getWallet().getDetail().getList();
        // Each button is 90 dp tall with zero width and weight 1, so the row's width is split
        // evenly: with three entries, each button gets a third.
        int width = DensityUtils.dp2px(UserCenterActivity.this, 90);

        UserCenterActivity activity = this;
        // Cleared first so that a repeated call rebuilds the row instead of appending a second set
        // of buttons.
        ll_function.removeAllViews();
        for (ActiveInfo.DataBean.InfoBean.WalletBean.DetailBean.ListBean bean : list) {
            ImageView view = new ImageView(activity);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, width);
            params.weight = 1;
            view.setLayoutParams(params);
            ImageLoader.load(activity, view, bean.getImg());
            view.setOnClickListener(v->{
                onWalletItemClick(bean,list,v);
            });
            ll_function.addView(view, params);
        }
    }

    /**
     * The string MallActivity marks the native mall page. Any other value is used as a web
     * address, opened in the default page style when page_style converts to 0 and through openUrl
     * otherwise.
     */
    private void onWalletItemClick(
            ActiveInfo.DataBean.InfoBean.WalletBean.DetailBean.ListBean bean,
            List list,
            View v){

        long now = System.currentTimeMillis();
        if (now - lastClickTime < clickIntervalMs) {
            return;
        }
        lastClickTime = now;
        if ("MallActivity".equals(bean.getUrl())) {
            MallActivity.start(UserCenterActivity.this);
        } else {
            String url = bean.getUrl();
            // 列表中有商城入口时，钱包页链接追加 m=true
            if (url != null && url.contains(AppUrls.WALLET_PAGE_URL.replace("https://", ""))
                    && containsMallActivity(list)) {
                url = StringUtils.appendParam(url, "m=true");
            }
            if (StringUtils.toInt(bean.getPage_style()) == 0) {
                H5Launcher.openWebPageDefaultStyle(UserCenterActivity.this, url);
            } else {
                H5Launcher.openUrl(UserCenterActivity.this, url);

            }
        }
    }


    /**
     * Returns true at the first entry whose url is the MallActivity marker. A null or empty list
     * gives false.
     */
    private boolean containsMallActivity(List<ActiveInfo.DataBean.InfoBean.WalletBean.DetailBean.ListBean> list) {
        if (list == null || list.size() <= 0) {
            return false;
        }
        for (ActiveInfo.DataBean.InfoBean.WalletBean.DetailBean.ListBean bean : list) {
            if ("MallActivity".equals(bean.getUrl())) {
                return true;
            }
        }
        return false;
    }


    private void setActiveVisible(boolean visible) {
        if (tvActiveLeftTitle != null) {
            tvActiveLeftTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
            ivActiveLeft.setVisibility(visible ? View.VISIBLE : View.GONE);
            tvActiveRightTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
            ivActiveRight.setVisibility(visible ? View.VISIBLE : View.GONE);
            v_active.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }


    private void initView() {
        ButterKnife.bind(this);
        floatView = new EmbeddedImageSlotHelper();
    }

    /**
     * Each loader is released and nulled. The observer is removed before unbinding, so update is
     * no longer called once the bound fields are null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activeLoader != null) {
            activeLoader.release();
            activeLoader = null;
        }
        if (dataLoader != null) {
            dataLoader.release();
            dataLoader = null;
        }
        if (pendingTask != null) {
            pendingTask.clear();
            pendingTask = null;
        }

        if (adHelper != null) {
            adHelper.release();
            adHelper = null;
        }
        if (floatView != null) {
            floatView.release();
        }
        AppNotifier.getInstance().deleteObserver(this);

        ButterKnife.unbind(this);
    }

    /**
     * Views are told apart by id. tv_invitecode, tv_coins and tv_money are bound to this method
     * but have no case, so clicks on them do nothing here.
     */
    @OnClick({R.id.iv_close, R.id.iv_active_left, R.id.tv_active_left_title, R.id.iv_active_right, R.id.tv_active_right_title, R.id.iv_setting, R.id.tv_nickname, R.id.iv_head,
            R.id.addCode, R.id.tv_invitecode, R.id.tv_coins, R.id.tv_money})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                EventTracker.track("1000018", "page", "tanchishezx", "", "", "close");
                // The same result code is set on back press, so both ways of leaving report the
                // same result to the caller.
                setResult(101);
                finish();
                break;
            case R.id.iv_head:
            case R.id.tv_nickname:
                PersonalCenterActivity.launch(this, false);
                break;
            case R.id.iv_active_left:
            case R.id.tv_active_left_title:
                if (activeItems != null && activeItems.size() > 0) {
                    H5Launcher.openUrl(this, activeItems.get(0).getUrl());
                }
                break;
            case R.id.iv_active_right:
            case R.id.tv_active_right_title:
                if (activeItems != null && activeItems.size() > 1) {
                    ActiveInfo.DataBean.InfoBean.ActBean.DetailBeanX.ListBeanX bean = activeItems.get(1);

                    // This marker value opens EmailDetailActivity instead of a web page.
                    if ("type_pigEmail".equals(bean.getUrl())) {
                        EmailDetailActivity.start(this);
                    } else {
                        H5Launcher.openUrl(this, bean.getUrl());
                    }

                }
                break;
            case R.id.addCode:
                H5Launcher.openUrl(this, AppUrls.ADD_CODE_URL);

                break;
            case R.id.iv_setting:
                ActivityNavigator.start(this, SettingPigActivity.class);
                break;
        }
    }

    @Override
    public void gameTypeSuccess(String data) {


    }

    @Override
    public void gameTypeFail() {
    }

    @Override
    public void success(UserInfo data) {

    }

    @Override
    public void balanceSuccess(UserInfo userInfo) {
        if (isActivityGone()) {
            return;
        }
        // A non-zero code or missing data leaves the previous balance text in place.
        if (userInfo == null || userInfo.getCode() != 0 || userInfo.getData() == null) {
            return;
        }
        // The tvMoney check also covers tvCoins, since both are bound and unbound together.
        if (tvMoney != null) {
            BigDecimal bigDecimalCoins = BigDecimal.valueOf(userInfo.getData().getBalance());
            // The raw balance is divided by 10000 to two decimals, rounding down: 123456 becomes
            // 12.34, and 100000 becomes 10.00, which doubleValue prints as 10.0.
            String balanceText = "" + bigDecimalCoins.divide(BigDecimal.valueOf(10000), 2, RoundingMode.DOWN).doubleValue();
            tvMoney.setText(balanceText);
            tvCoins.setText(Html.fromHtml("金币 <font color='#914E00'><size>" + userInfo.getData().getGold() + "</size></font>", null, new SizeTagHandler(15)));

        }

    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed, which finishes the activity, so the caller receives the
        // result.
        setResult(101);
        super.onBackPressed();

        finish();
    }

    @Override
    public void update(Observable o, Object arg) {
        if (isActivityGone()) {
            return;
        }
        // Arguments that are not AppEvent, and event types not listed below, are ignored.
        if (arg instanceof AppEvent) {
            AppEvent event = (AppEvent) arg;
            switch (event.getType()) {
                case 6:
                    finish();
                    break;
                case 21: {
                    requestBalance(true);
                    break;
                }
                case 16:
                case 20:
                    // 刷新本地用户数据
                    showUserInfo();
                    break;
            }
        }
    }
}
