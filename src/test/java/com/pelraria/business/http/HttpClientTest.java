package com.pelraria.business.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import com.leshu.snake.standin.CoreEndpoints;
import com.leshu.snake.standin.StandInServer;
import com.leshu.snake.standin.StandInServerRule;
import com.pelraria.business.app.config.UrlConfig;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** HttpClient's form POST to the stand-in server, answered on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Before
    public void setUp() {
        UrlConfig.init(RuntimeEnvironment.getApplication(), false);
    }

    private static class Result implements HttpCallback {
        String success;
        String failure;
        boolean onMain;
        int calls;

        @Override
        public void onSuccess(String result) {
            success = result;
            onMain = Looper.myLooper() == Looper.getMainLooper();
            calls++;
        }

        @Override
        public void onFailure(String error) {
            failure = error;
            onMain = Looper.myLooper() == Looper.getMainLooper();
            calls++;
        }
    }

    private static Result post(String url, Map<String, String> params) throws InterruptedException {
        Result result = new Result();
        HttpClient.request(url, params, result);
        StandInServerRule.runMainUntil(() -> result.calls > 0, 10000);
        return result;
    }

    @Test
    public void successReachesTheServerAndComesBackOnTheMainThread() throws Exception {
        server.part(CoreEndpoints.class).publish(7, "1.0.7", "https://h5.example/app.apk", "fixes");
        Map<String, String> params = new HashMap<>();
        params.put("appver", "1.0.6");
        params.put("name", "蛇 & co");

        Result result = post(UrlConfig.typeUpVersionUrl, params);

        assertNull(result.failure);
        assertTrue(result.onMain);
        assertEquals(7, new JSONObject(result.success).getJSONObject("data").getInt("version_code"));
        StandInServer.Request request = server.server().requests(CoreEndpoints.VERSION_PATH).get(0);
        assertEquals("POST", request.method);
        assertEquals("api.example", request.host);
        assertEquals("1.0.6", request.param("appver"));
        assertEquals("蛇 & co", request.param("name"));
    }

    @Test
    public void errorReplyGoesToOnFailure() throws Exception {
        Result result = post(UrlConfig.host + "/no/such/endpoint", new HashMap<>());

        assertNull(result.success);
        assertEquals("HTTP 404", result.failure);
        assertTrue(result.onMain);
        assertEquals(1, result.calls);
    }

    @Test
    public void noServerGoesToOnFailure() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }

        Result result = post("https://127.0.0.1:" + port + "/app/version", new HashMap<>());

        assertNull(result.success);
        assertNotNull(result.failure);
        assertTrue(result.onMain);
    }
}
