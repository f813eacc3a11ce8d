package com.pelraria.business.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import com.leshu.snake.R;
import com.leshu.snake.standin.CoreEndpoints;
import com.leshu.snake.standin.StandInServer;
import com.leshu.snake.standin.StandInServerRule;
import com.pelraria.business.AppContext;
import com.pelraria.business.app.config.UrlConfig;
import com.pelraria.business.update.manager.UpdateManager;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The update check asks the stand-in server's version endpoint and tells the user. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerHttpTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private Activity activity;

    @Before
    public void setUp() {
        AppContext.setApplication(RuntimeEnvironment.getApplication());
        UrlConfig.init(RuntimeEnvironment.getApplication(), false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main thread until the check has told the user something. */
    private static void awaitAnswer() throws InterruptedException {
        StandInServerRule.runMainUntil(
                () -> ShadowToast.getLatestToast() != null || ShadowDialog.getLatestDialog() != null, 10000);
    }

    @Test
    public void userCheckWithOnlyAnOlderReleaseSaysSo() throws Exception {
        server.part(CoreEndpoints.class).publish(108, "1.0.8", "https://h5.example/app-108.apk", "");

        UpdateManager.getInstance().checkUpdate(activity, UpdateManager.FROM_USER);
        awaitAnswer();

        assertEquals(activity.getString(R.string.update_latest), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("1.0.9.1", server.server().requests(CoreEndpoints.VERSION_PATH).get(0).param("appver"));
    }

    @Test
    public void newerReleaseOffersTheDownload() throws Exception {
        server.part(CoreEndpoints.class).publish(110, "1.1.0", "https://h5.example/app-110.apk", "修复问题");

        UpdateManager.getInstance().checkUpdate(activity);
        awaitAnswer();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.core_dialog_message);
        assertEquals("发现新版本 1.1.0\n修复问题", message.getText().toString());
        dialog.findViewById(R.id.core_dialog_positive).performClick();

        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://h5.example/app-110.apk", download.getDataString());
    }
}
