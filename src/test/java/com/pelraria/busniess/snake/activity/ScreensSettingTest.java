package com.pelraria.busniess.snake.activity;

import static com.pelraria.busniess.snake.activity.ScreensTestSupport.idle;
import static com.pelraria.busniess.snake.activity.ScreensTestSupport.next;
import static com.pelraria.busniess.snake.activity.ScreensTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.leshu.snake.R;
import com.leshu.snake.standin.StandInServerRule;
import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.common.storage.cache.CacheStore;
import com.pelraria.business.indulge.dialog.IndulgeIdentityDialog;
import com.pelraria.busniess.login.view.activity.LoginPigActivity;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.personalcenter.PersonalCenterActivity;
import com.pelraria.busniess.snake.adapter.CommonSettingAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Settings: opened from the user centre, its rows and the logout button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ScreensSettingTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private Application app;
    private ActivityController<UserCenterActivity> userCentre;
    private ActivityController<SettingPigActivity> page;

    @Before
    public void setUp() throws Exception {
        app = ScreensTestSupport.startLoggedIn(server);
    }

    @After
    public void tearDown() {
        if (page != null) {
            page.destroy();
        }
        if (userCentre != null) {
            userCentre.destroy();
        }
    }

    /** Opens the user centre, then its settings button. */
    private SettingPigActivity openFromUserCentre() {
        Activity host = ScreensTestSupport.host();
        UserCenterActivity.start(host);
        userCentre = open(host, UserCenterActivity.class);
        userCentre.get().findViewById(R.id.iv_setting).performClick();
        idle();
        page = open(userCentre.get(), SettingPigActivity.class);
        return page.get();
    }

    private static CommonSettingAdapter adapter(SettingPigActivity activity) {
        return (CommonSettingAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter();
    }

    private static List<String> titles(SettingPigActivity activity) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter(activity).getItemCount(); i++) {
            titles.add(adapter(activity).getItem(i).getTitle());
        }
        return titles;
    }

    /** The row as drawn. */
    private static android.view.View row(SettingPigActivity activity, String title) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        return list.findViewHolderForAdapterPosition(titles(activity).indexOf(title)).itemView;
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void tap(SettingPigActivity activity, String title) {
        row(activity, title).performClick();
        idle();
    }

    private static void confirm(Dialog dialog, boolean yes) {
        dialog.findViewById(yes ? R.id.core_dialog_positive : R.id.core_dialog_negative).performClick();
        idle();
    }

    @Test
    public void showsTheRowsWithTheVersion() {
        SettingPigActivity activity = openFromUserCentre();

        assertEquals(app.getString(R.string.setting),
                ((TextView) activity.findViewById(R.id.tv_middle)).getText().toString());
        List<String> expected = new ArrayList<>();
        expected.add("前往实名认证");
        expected.add("清理缓存");
        expected.add("绑定账号");
        expected.add("反馈投诉");
        expected.add("关于我们");
        expected.add("客服信息");
        expected.add("检查更新");
        assertEquals(expected, titles(activity));
        assertEquals("清理缓存", text(row(activity, "清理缓存"), R.id.tv_title));
        assertEquals("V" + AppConfig.getVersionName(), text(row(activity, "检查更新"), R.id.tv_right));
    }

    @Test
    public void verifiedUsersSeeTheirStateAndNoRowWithoutTheCheck() {
        CacheStore.put("binding_status", 1);
        SettingPigActivity activity = openFromUserCentre();
        assertEquals("已认证", titles(activity).get(0));
        assertEquals("未成年用户", text(row(activity, "已认证"), R.id.tv_right));
        page.destroy();
        userCentre.destroy();

        CacheStore.put("binding_status", 0);
        activity = openFromUserCentre();
        assertEquals("成年人用户", text(row(activity, "已认证"), R.id.tv_right));
        page.destroy();
        userCentre.destroy();

        CacheStore.put("city_status", 0);
        activity = openFromUserCentre();
        assertEquals("清理缓存", titles(activity).get(0));
    }

    @Test
    public void realNameRowOpensTheDialogAndTheRowFollowsItsResult() throws Exception {
        SettingPigActivity activity = openFromUserCentre();

        tap(activity, "前往实名认证");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof IndulgeIdentityDialog);
        ((EditText) dialog.findViewById(R.id.edit_name)).setText("张三");
        ((EditText) dialog.findViewById(R.id.edit_identifyCode)).setText("110101199003071233");
        dialog.findViewById(R.id.btn_sure).performClick();

        StandInServerRule.runMainUntil(() -> "已认证".equals(titles(activity).get(0)), 10000);
        assertFalse(dialog.isShowing());
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, list.getWidth(), list.getHeight());
        assertEquals("成年人用户", text(row(activity, "已认证"), R.id.tv_right));
    }

    @Test
    public void clearCacheAsksFirst() throws Exception {
        SettingPigActivity activity = openFromUserCentre();
        File cached = new File(app.getCacheDir(), "image_cache.tmp");
        assertTrue(cached.createNewFile());

        tap(activity, "清理缓存");
        confirm(ShadowDialog.getLatestDialog(), false);
        assertTrue(cached.exists());

        tap(activity, "清理缓存");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.is_determine_clear_cache),
                ((TextView) dialog.findViewById(R.id.core_dialog_message)).getText().toString());
        confirm(dialog, true);
        assertFalse(cached.exists());
        assertEquals(app.getString(R.string.clear_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsOpenTheirScreensAndPages() {
        SettingPigActivity activity = openFromUserCentre();

        tap(activity, "绑定账号");
        assertTrue(next(activity, PersonalCenterActivity.class).getBooleanExtra("isBindAccount", false));
        tap(activity, "反馈投诉");
        next(activity, FeedbackActivity.class);
        tap(activity, "关于我们");
        assertEquals(ApiEndpoints.ABOUT_URL, next(activity, MainPigH5Activity.class).getStringExtra("url"));
        tap(activity, "客服信息");
        assertEquals(ApiEndpoints.CUSTOMER_SERVICE_URL,
                next(activity, MainPigH5Activity.class).getStringExtra("url"));
    }

    @Test
    public void checkUpdateAsksTheServer() throws Exception {
        SettingPigActivity activity = openFromUserCentre();

        tap(activity, "检查更新");
        StandInServerRule.runMainUntil(() -> app.getString(R.string.update_latest)
                .equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void logoutAsksFirstThenLogsOutAndOpensLogin() {
        SettingPigActivity activity = openFromUserCentre();

        activity.findViewById(R.id.btn_login_exit).performClick();
        idle();
        confirm(ShadowDialog.getLatestDialog(), false);
        assertTrue(AccountManager.getInstance(app).isLogin());

        activity.findViewById(R.id.btn_login_exit).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.is_exit_login),
                ((TextView) dialog.findViewById(R.id.core_dialog_message)).getText().toString());
        confirm(dialog, true);
        assertFalse(AccountManager.getInstance(app).isLogin());
        assertFalse(AppConfig.isLogin());
        next(activity, LoginPigActivity.class);
        assertTrue(activity.isFinishing());
        // the user centre beneath closes too
        assertTrue(userCentre.get().isFinishing());
    }

    @Test
    public void oneLogoutOpensOneLoginScreen() throws Exception {
        // a web page beneath hears the logout too
        Activity host = ScreensTestSupport.host();
        H5Launcher.openUrl(host, ApiEndpoints.ABOUT_URL);
        ActivityController<MainPigH5Activity> web = open(host, MainPigH5Activity.class);
        SettingPigActivity activity = openFromUserCentre();

        activity.findViewById(R.id.btn_login_exit).performClick();
        idle();
        confirm(ShadowDialog.getLatestDialog(), true);
        // both ask for the login screen; Android brings a singleTask screen up once
        Intent login = next(activity, LoginPigActivity.class);
        next(activity, LoginPigActivity.class);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                app.getPackageManager().getActivityInfo(login.getComponent(), 0).launchMode);
        web.destroy();
    }
}
