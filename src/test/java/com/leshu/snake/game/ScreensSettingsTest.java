package com.leshu.snake.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.leshu.snake.R;
import com.leshu.snake.standin.CoreEndpoints;
import com.leshu.snake.standin.ScreensEndpoints;
import com.leshu.snake.standin.StandInServerRule;
import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.app.config.AppConfig2;
import com.pelraria.busniess.login.view.activity.LoginPigActivity;
import com.pelraria.busniess.personalcenter.PersonalCenterActivity;
import com.pelraria.busniess.snake.activity.EmailDetailActivity;
import com.pelraria.busniess.snake.activity.FeedbackActivity;
import com.pelraria.busniess.snake.activity.MainPigH5Activity;
import com.pelraria.busniess.snake.activity.SettingPigActivity;
import com.pelraria.busniess.snake.adapter.CommonSettingAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Settings (from the user centre), feedback (from settings) and the mail page (from the centre's card). */
@RunWith(RobolectricTestRunner.class)
public class ScreensSettingsTest extends ScreensTestBase {

    private static View row(android.app.Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(android.app.Activity screen, int position) {
        return ((TextView) row(screen, position).findViewById(R.id.tv_title)).getText().toString();
    }

    private SettingPigActivity openSettings() {
        return open(new Intent(app, SettingPigActivity.class), SettingPigActivity.class);
    }

    @Test
    public void rowsOpenWhatTheyNameAndCheckUpdateShowsTheVersion() throws Exception {
        SettingPigActivity settings = openSettings();
        assertEquals("前往实名认证", title(settings, 0));
        assertEquals("V" + AppConfig2.getVersionName(),
                ((TextView) row(settings, 6).findViewById(R.id.tv_right)).getText().toString());

        click(row(settings, 2));
        assertEquals(PersonalCenterActivity.class.getName(), started(settings));
        click(row(settings, 3));
        assertEquals(FeedbackActivity.class.getName(), started(settings));
        click(row(settings, 4));
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainPigH5Activity.class.getName(), about.getComponent().getClassName());
        assertEquals(ApiEndpoints.ABOUT_URL, about.getStringExtra("url"));
        click(row(settings, 5));
        assertEquals(ApiEndpoints.CUSTOMER_SERVICE_URL, shadowOf(settings).getNextStartedActivity().getStringExtra("url"));

        click(row(settings, 6));
        assertTrue(server.server().awaitRequest(CoreEndpoints.VERSION_PATH, 10000) != null);

        click(row(settings, 0));
        Dialog identify = ShadowDialog.getLatestDialog();
        assertTrue(identify.isShowing());
    }

    @Test
    public void clearingTheCacheAndLoggingOutAskFirst() throws Exception {
        SettingPigActivity settings = openSettings();
        click(row(settings, 1));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.is_determine_clear_cache),
                ((TextView) confirm.findViewById(R.id.core_dialog_message)).getText().toString());
        click(confirm.findViewById(R.id.core_dialog_positive));
        assertEquals(app.getString(R.string.clear_success), ShadowToast.getTextOfLatestToast());

        click(settings.findViewById(R.id.btn_login_exit));
        Dialog logout = ShadowDialog.getLatestDialog();
        click(logout.findViewById(R.id.core_dialog_negative));
        assertTrue(AppConfig2.isLogin());

        click(settings.findViewById(R.id.btn_login_exit));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.core_dialog_positive));
        assertFalse(AppConfig2.isLogin());
        assertEquals(LoginPigActivity.class.getName(), started(settings));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void feedbackNeedsAReasonThenSendsTheCheckedOnesAndCloses() throws Exception {
        FeedbackActivity.start(app);
        FeedbackActivity feedback = open(shadowOf(app).getNextStartedActivity(), FeedbackActivity.class);
        click(feedback.findViewById(R.id.btn_login_exit));
        assertEquals("请选择反馈原因", ShadowToast.getTextOfLatestToast());
        assertTrue(server.part(ScreensEndpoints.class).feedback().isEmpty());

        click(row(feedback, 0));
        click(row(feedback, 2));
        click(row(feedback, 2));
        click(row(feedback, 2));
        CommonSettingAdapter adapter = (CommonSettingAdapter) ((RecyclerView) feedback.findViewById(R.id.recyclerview))
                .getAdapter();
        assertEquals(R.drawable.ic_feed_checked, adapter.getItem(2).getRightRes());
        ((EditText) row(feedback, 8).findViewById(R.id.et_content)).setText("进不去");
        click(feedback.findViewById(R.id.btn_login_exit));

        StandInServerRule.runMainUntil(() -> !server.part(ScreensEndpoints.class).feedback().isEmpty(), 10000);
        assertEquals("1,3,", server.part(ScreensEndpoints.class).feedback().get(0)[0]);
        assertEquals("进不去", server.part(ScreensEndpoints.class).feedback().get(0)[1]);
        StandInServerRule.runMainUntil(() -> "提交成功，感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(feedback.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void theMailPageShowsItsTitleAndCloses() {
        EmailDetailActivity.start(app);
        EmailDetailActivity mail = open(shadowOf(app).getNextStartedActivity(), EmailDetailActivity.class);
        assertEquals("猪场邮箱", ((TextView) mail.findViewById(R.id.tv_middle)).getText().toString());
        click(mail.findViewById(R.id.tv_left));
        assertTrue(mail.isFinishing());
    }
}
