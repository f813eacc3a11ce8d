package com.leshu.snake.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.leshu.snake.standin.GameEndpoints;
import com.leshu.snake.standin.StandInServerRule;
import com.pelraria.business.AppContext;
import com.pelraria.business.app.config.UrlConfig;
import com.pelraria.busniess.login.model.LoginModel;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A logged-in user and the stand-in server, for the game's screens. */
public abstract class ScreensTestBase {
    static final String TOKEN = "lt-screens";

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    Application app;

    @Before
    public void logIn() {
        app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        AppContext.setContext(app);
        UrlConfig.init(app, false);
        new LoginModel().handleLogin(app, LoginModel.parse("{\"code\":\"0\",\"data\":{\"user_id\":\"8\",\"token\":\""
                + TOKEN + "\",\"nickname\":\"阿蛇\",\"invite_code\":\"QX7\"}}"), 1, null);
    }

    GameEndpoints.User user() {
        return server.part(GameEndpoints.class).user(TOKEN);
    }

    /** Starts the screen the intent names, as the caller's startActivity does. */
    static <T extends Activity> T open(Intent intent, Class<T> type) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen this one started last, or null. */
    static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Taps and lets the main thread run (ButterKnife turns clicks back on with a message). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
