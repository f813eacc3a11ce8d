package com.pelraria.busniess.nativeh5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.leshu.snake.R;
import com.leshu.snake.standin.CoreEndpoints;
import com.leshu.snake.standin.StandInServerRule;
import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.app.config.UrlConfig;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.manager.AppNotifier;
import com.pelraria.busniess.login.bean.LoginResponseInfo;
import com.pelraria.busniess.login.view.activity.LoginPigActivity;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.nativeh5.view.widget.CommonWebView;
import com.pelraria.busniess.snake.activity.MainPigH5Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The web page screen: opened by H5Launcher, loading, error and retry, Back, its events. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private Activity host;
    private ActivityController<MainPigH5Activity> page;

    @Before
    public void setUp() {
        // ButterKnife ignores clicks until the last click's view ran its re-enable runnable; a view
        // clicked in an earlier test before it was attached never does
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        MainPigH5Activity.pintuInfo = null;
        if (page != null) {
            page.get().finish();
            page.destroy();
        }
    }

    /** Opens the page the way H5Launcher.openUrl asks Android to. */
    private MainPigH5Activity open(String url) {
        H5Launcher.openUrl(host, url);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MainPigH5Activity.class.getName(), intent.getComponent().getClassName());
        page = Robolectric.buildActivity(MainPigH5Activity.class, intent).setup();
        return page.get();
    }

    private static CommonWebView webView(Activity activity) {
        return (CommonWebView) ((ViewGroup) activity.findViewById(R.id.webViewContainer)).getChildAt(0);
    }

    private static ShadowWebView shadow(CommonWebView webView) {
        return shadowOf((android.webkit.WebView) webView);
    }

    private static boolean loading(Activity activity) {
        return activity.findViewById(R.id.progressBar).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.tv_loading).getVisibility() == View.VISIBLE;
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test
    public void launcherOpensTheMainScreenOrAPage() {
        H5Launcher.launch(host, "");
        Intent main = shadowOf(host).getNextStartedActivity();
        assertEquals("com.pelraria.busniess.snake.activity.AppActivity", main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                main.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        H5Launcher.openWithFlag(host, "login");
        assertEquals("login", shadowOf(host).getNextStartedActivity().getStringExtra("from"));

        H5Launcher.launch(host, UrlConfig.walletH5Url);
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(MainPigH5Activity.class.getName(), web.getComponent().getClassName());
        assertEquals(UrlConfig.walletH5Url, web.getStringExtra("url"));

        H5Launcher.openWithoutNavBar(host, UrlConfig.walletH5Url, false);
        assertTrue(shadowOf(host).getNextStartedActivity().getBooleanExtra("hideTitle", false));
    }

    @Test
    public void serverPageLoadsWithTheAppsBridgeScript() throws Exception {
        MainPigH5Activity activity = open(ApiEndpoints.ABOUT_URL);
        CommonWebView webView = webView(activity);
        assertEquals("https://h5.example/about/index.html", shadow(webView).getLastLoadedUrl());
        assertTrue(loading(activity));

        // the page's script tag: answered from the app; other files still come from the server
        android.webkit.WebViewClient client = shadow(webView).getWebViewClient();
        WebResourceResponse script = client.shouldInterceptRequest(webView, "https://h5.example/js/dsbridge.js");
        assertEquals("application/javascript", script.getMimeType());
        assertTrue(read(script.getData()).contains("window._dsbridge.call("));
        assertNull(client.shouldInterceptRequest(webView, "https://h5.example/img/banner.png"));
        assertNull(client.shouldInterceptRequest(webView, "https://h5.example/about/index.html"));

        client.onPageFinished(webView, ApiEndpoints.ABOUT_URL);
        assertFalse(loading(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_loading).getVisibility());
    }

    @Test
    public void loadErrorShowsTheErrorLayoutAndATapRetries() {
        MainPigH5Activity activity = open(UrlConfig.walletH5Url);
        CommonWebView webView = webView(activity);
        View error = activity.findViewById(R.id.error_layout);
        assertEquals(View.GONE, error.getVisibility());

        shadow(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", UrlConfig.walletH5Url);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertFalse(loading(activity));

        error.performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(UrlConfig.walletH5Url, shadow(webView).getLastLoadedUrl());
        assertTrue(loading(activity));
    }

    @Test
    public void backWalksTheHistoryThenNeedsASecondPress() {
        MainPigH5Activity activity = open(UrlConfig.walletH5Url);
        ShadowWebView web = shadow(webView(activity));
        web.pushEntryToHistory(UrlConfig.walletH5Url);
        web.pushEntryToHistory(UrlConfig.withdrawalH5Url);

        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertEquals(UrlConfig.walletH5Url, webView(activity).getOriginalUrl());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertEquals(activity.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void puzzleResultShowsOnceThePageHasLoaded() throws Exception {
        MainPigH5Activity activity = open(UrlConfig.walletH5Url);
        LoginResponseInfo.PintuInfo info = new LoginResponseInfo.PintuInfo();
        info.status = 0;
        info.nick_name = "小蛇";
        info.num = 7;
        MainPigH5Activity.pintuInfo = info;
        AppEvent event = new AppEvent();
        event.setType(22);

        // still loading: nothing shows
        AppNotifier.getInstance().notifyEvent(event);
        assertNull(ShadowDialog.getLatestDialog());

        CommonWebView webView = webView(activity);
        shadow(webView).getWebViewClient().onPageFinished(webView, UrlConfig.walletH5Url);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("已领取来自“小蛇”赠送的", ((TextView) dialog.findViewById(R.id.iv_title)).getText().toString());
        assertEquals("拼图07", ((TextView) dialog.findViewById(R.id.tv_title1)).getText().toString());
        assertEquals("1000076", server.server().awaitRequest(CoreEndpoints.REPORT_PATHS.get(0), 10000).param("entryid"));

        dialog.findViewById(R.id.btn_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(MainPigH5Activity.pintuInfo);
        // shown once: the same event finds nothing left to show
        AppNotifier.getInstance().notifyEvent(event);
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void logoutEventOpensTheLoginScreen() {
        MainPigH5Activity activity = open(UrlConfig.walletH5Url);
        AppNotifier.getInstance().notifyType(6);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginPigActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newerReleaseIsOfferedOnThisScreen() throws Exception {
        server.part(CoreEndpoints.class).publish(99, "9.9.9", "https://h5.example/app-99.apk", "新玩法");
        open(UrlConfig.walletH5Url);
        StandInServerRule.runMainUntil(() -> ShadowDialog.getLatestDialog() != null, 10000);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.core_dialog_message);
        assertEquals("发现新版本 9.9.9\n新玩法", message.getText().toString());
    }

    @Test
    public void fileInputGetsThePickedFile() {
        MainPigH5Activity activity = open(UrlConfig.walletH5Url);
        CommonWebView webView = webView(activity);
        Uri[][] picked = new Uri[1][];
        boolean shown = shadow(webView).getWebChromeClient().onShowFileChooser(webView, value -> picked[0] = value,
                new android.webkit.WebChromeClient.FileChooserParams() {
                    @Override
                    public int getMode() {
                        return MODE_OPEN;
                    }

                    @Override
                    public String[] getAcceptTypes() {
                        return new String[]{"image/*"};
                    }

                    @Override
                    public boolean isCaptureEnabled() {
                        return false;
                    }

                    @Override
                    public CharSequence getTitle() {
                        return null;
                    }

                    @Override
                    public String getFilenameHint() {
                        return null;
                    }

                    @Override
                    public Intent createIntent() {
                        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                    }
                });
        assertTrue(shown);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        assertEquals(1, chooser.requestCode);

        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(1, picked[0].length);
        assertEquals(photo, picked[0][0]);
    }
}
