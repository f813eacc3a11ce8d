package com.pelraria.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.pelraria.business.AppContext;
import com.pelraria.business.common.storage.cache.CacheStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CacheStore keeps its values in SharedPreferences, so they outlive the store's holder. */
@RunWith(RobolectricTestRunner.class)
public class CoreCacheStoreTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
    }

    /** The context the store was started with is dropped and a new one takes its place. */
    private void restartStore() {
        Context fresh = app.createConfigurationContext(app.getResources().getConfiguration());
        AppContext.setContext(fresh);
    }

    @Test
    public void valuesSurviveARestartOfTheStore() {
        CacheStore.put("is_app_first_open", false);
        CacheStore.putLong("requestLocationPermission", 1234567890123L);
        CacheStore.putInt("LoginCoinsConfig", 50);
        CacheStore.put("binding_status", 1);
        CacheStore.put("share_install_from", "invite");
        CacheStore.putString("mall_infos", "{\"code\":0}");

        restartStore();

        assertFalse(CacheStore.getBoolean("is_app_first_open", true));
        assertEquals(1234567890123L, CacheStore.getLong("requestLocationPermission", 0L));
        assertEquals(50, CacheStore.getInt("LoginCoinsConfig", 0));
        assertEquals(1, CacheStore.getInt("binding_status", 2));
        assertEquals("invite", CacheStore.getString("share_install_from", ""));
        assertEquals("{\"code\":0}", CacheStore.getString("mall_infos", ""));
    }

    @Test
    public void nullRemovesAKeyAndMissingKeysGiveTheDefault() {
        CacheStore.put("share_install_invite_code", "AB12");
        CacheStore.putString("share_install_invite_code", null);
        restartStore();
        assertEquals("", CacheStore.getString("share_install_invite_code", ""));
        assertEquals(90, CacheStore.getInt("duration_limit", 90));
        assertTrue(CacheStore.getBoolean("download_popup", true));
    }

    /** The dialog style is written as the server's text and read as a number. */
    @Test
    public void aNumberStoredAsTextReadsAsANumber() {
        CacheStore.putString("key_gold_dia_style", "3");
        assertEquals(3, CacheStore.getInt("key_gold_dia_style", 1));
        CacheStore.putString("key_gold_dia_style", "style-b");
        assertEquals(1, CacheStore.getInt("key_gold_dia_style", 1));
    }
}
