package com.pelraria.busniess.snake.activity;

import static com.pelraria.busniess.snake.activity.ScreensTestSupport.idle;
import static com.pelraria.busniess.snake.activity.ScreensTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.leshu.snake.R;
import com.leshu.snake.standin.ScreensEndpoints;
import com.leshu.snake.standin.StandInServerRule;
import com.pelraria.business.app.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Feedback: opened from settings, reasons checked and unchecked, the text, submitting. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ScreensFeedbackTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private ActivityController<FeedbackActivity> page;

    @Before
    public void setUp() throws Exception {
        ScreensTestSupport.startLoggedIn(server);
    }

    @After
    public void tearDown() {
        if (page != null) {
            page.destroy();
        }
    }

    /** Opens feedback the way the settings row does. */
    private FeedbackActivity openFromSettings() {
        Activity host = ScreensTestSupport.host();
        FeedbackActivity.start(host);
        page = open(host, FeedbackActivity.class);
        return page.get();
    }

    private static View row(FeedbackActivity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerview))
                .findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(FeedbackActivity activity, int position) {
        row(activity, position).performClick();
        idle();
    }

    private static void submit(FeedbackActivity activity) {
        activity.findViewById(R.id.btn_login_exit).performClick();
        idle();
    }

    @Test
    public void nothingCheckedIsNotSent() {
        FeedbackActivity activity = openFromSettings();
        assertEquals("反馈投诉", ((TextView) activity.findViewById(R.id.tv_middle)).getText().toString());
        assertEquals("提交", ((TextView) activity.findViewById(R.id.btn_login_exit)).getText().toString());
        ((EditText) row(activity, 8).findViewById(R.id.et_content)).setText("没有选原因");

        submit(activity);
        assertEquals("请选择反馈原因", ShadowToast.getTextOfLatestToast());
        assertTrue(server.server().requests(ScreensEndpoints.FEEDBACK).isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void checkedReasonsAndTheTextReachTheServerThenTheScreenCloses() throws Exception {
        FeedbackActivity activity = openFromSettings();
        assertEquals("游戏闪退", ((TextView) row(activity, 0).findViewById(R.id.tv_title)).getText().toString());

        tap(activity, 0);
        tap(activity, 1);
        tap(activity, 2);
        // a second tap unchecks
        tap(activity, 1);
        tap(activity, 8);
        ((EditText) row(activity, 8).findViewById(R.id.et_content)).setText("进游戏就闪退");
        submit(activity);

        StandInServerRule.runMainUntil(() -> !server.part(ScreensEndpoints.class).feedbacks().isEmpty()
                && "提交成功，感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()), 10000);
        List<ScreensEndpoints.Feedback> feedbacks = server.part(ScreensEndpoints.class).feedbacks();
        assertEquals("1,3,", feedbacks.get(0).tags);
        assertEquals("进游戏就闪退", feedbacks.get(0).content);
        assertEquals(AppConfig.getLoginToken(), feedbacks.get(0).token);

        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aReasonWithoutTextIsSent() throws Exception {
        FeedbackActivity activity = openFromSettings();

        tap(activity, 7);
        submit(activity);
        StandInServerRule.runMainUntil(() -> !server.part(ScreensEndpoints.class).feedbacks().isEmpty(), 10000);
        assertEquals("8,", server.part(ScreensEndpoints.class).feedbacks().get(0).tags);
        assertEquals("", server.part(ScreensEndpoints.class).feedbacks().get(0).content);
    }

    /** On a 640dp phone the whole list fits: the text is read from the last row on screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void textTypedBeforeAReasonIsTickedReachesTheServer() throws Exception {
        FeedbackActivity activity = openFromSettings();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // the user goes down to the text row and types, then back up to tick a reason
        list.scrollToPosition(8);
        idle();
        ((EditText) row(activity, 8).findViewById(R.id.et_content)).setText("打不开");
        list.scrollToPosition(0);
        idle();
        tap(activity, 0);
        submit(activity);

        StandInServerRule.runMainUntil(() -> !server.part(ScreensEndpoints.class).feedbacks().isEmpty(), 10000);
        assertEquals("打不开", server.part(ScreensEndpoints.class).feedbacks().get(0).content);
    }
}
