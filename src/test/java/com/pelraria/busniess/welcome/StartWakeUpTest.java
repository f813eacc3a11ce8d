package com.pelraria.busniess.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.pelraria.business.common.storage.cache.CacheStore;
import com.pelraria.common.view.activity.ShareInstallWakeUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A share link wakes the app: the launcher opens with isShare, the link's install data is kept. */
@RunWith(RobolectricTestRunner.class)
public class StartWakeUpTest {

    @Test
    public void wakeUpLinkOpensTheLauncherMarkedAsShare() {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("snakeshare://open?invite_code=AB12&from=friend&installbatchid=7"));
        ShareInstallWakeUpActivity activity = Robolectric.buildActivity(ShareInstallWakeUpActivity.class, link).create().get();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.pelraria.busniess.welcome.WelcomeActivity", next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isShare", false));
        assertTrue(activity.isFinishing());
        assertEquals("AB12", CacheStore.getString("share_install_invite_code", ""));
        assertEquals("friend", CacheStore.getString("share_install_from", ""));
    }

    @Test
    public void linkOfAnotherSchemeOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://h5.example/share?invite_code=AB12"));
        Robolectric.buildActivity(ShareInstallWakeUpActivity.class, link).create();

        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
