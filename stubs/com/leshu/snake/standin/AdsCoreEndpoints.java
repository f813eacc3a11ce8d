// Part of the stand-in for the app's servers (see StandInServer): the ad mediation's endpoints,
// the ad strategy (polled by PollingScheduler) and the request/return/show/click/download-state
// reports (ReportHelper, AdEventReporter). Paths as in strings_http.xml and ApiUrlConfig.
package com.leshu.snake.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdsCoreEndpoints implements Endpoints {

    public static final String STRATEGY_PATH = "/adv/polling";

    /** Report paths: each takes a form, keeps it (StandInServer's request log) and says ok. */
    public static final List<String> REPORT_PATHS = Arrays.asList(
            "/apppubliclogs/sdknewrequest", "/apppubliclogs/sdkreturn", "/apppubliclogs/sdkshow",
            "/apppubliclogs/sdkclick", "/apppubliclogs/sdkreport");

    private static final int DEFAULT_INTERVAL_SECONDS = 30 * 60;

    /** Strategy name (e.g. snakeol_fight_settle_popup) to its {onoff, interval, plan} object. */
    private final Map<String, JsonObject> strategies = new LinkedHashMap<>();
    private int intervalSeconds = DEFAULT_INTERVAL_SECONDS;

    @Override
    public void register(StandInServer.Routes routes) {
        routes.add(STRATEGY_PATH, request -> strategy());
        for (String path : REPORT_PATHS) {
            routes.add(path, request -> StandInServer.Reply.json("{\"code\":0,\"message\":\"ok\"}"));
        }
    }

    @Override
    public synchronized void reset() {
        strategies.clear();
        intervalSeconds = DEFAULT_INTERVAL_SECONDS;
    }

    /**
     * Publishes the strategy of one position: onoff, and plan items given as JSON objects
     * {adtype, appid, advid, numbers, weights}. Polls answer it from now on.
     */
    public synchronized void putStrategy(String strategyName, boolean onoff, String... planItems) {
        JsonObject position = new JsonObject();
        position.addProperty("onoff", onoff);
        position.addProperty("interval", String.valueOf(System.currentTimeMillis()));
        JsonArray plan = new JsonArray();
        for (String item : planItems) {
            plan.add(new JsonParser().parse(item));
        }
        position.add("plan", plan);
        strategies.put(strategyName, position);
    }

    /** The polling interval the strategy reply asks for, in seconds. */
    public synchronized void setIntervalSeconds(int seconds) {
        intervalSeconds = seconds;
    }

    private synchronized StandInServer.Reply strategy() {
        JsonObject positions = new JsonObject();
        for (Map.Entry<String, JsonObject> e : strategies.entrySet()) {
            positions.add(e.getKey(), e.getValue());
        }
        JsonObject advs = new JsonObject();
        advs.add("adv_position", positions);
        JsonObject reply = new JsonObject();
        reply.addProperty("adv_polling_interval", intervalSeconds);
        reply.add("advs", advs);
        return StandInServer.Reply.json(reply.toString());
    }
}
