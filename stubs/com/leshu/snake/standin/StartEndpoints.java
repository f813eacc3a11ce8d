// Part of the stand-in for the app's servers (see StandInServer): the start-up part's endpoints,
// the location report and the history position it answers back.
package com.leshu.snake.standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StartEndpoints implements Endpoints {

    /** The last position ("lng,lat") each login token reported. */
    private final Map<String, String> positions = new ConcurrentHashMap<>();

    @Override
    public void register(StandInServer.Routes routes) {
        routes.add("/location/report", request -> {
            String position = request.param("lng") + "," + request.param("lat");
            positions.put(String.valueOf(request.param("lt")), position);
            return reply(position);
        });
        routes.add("/config/history_position", request -> {
            String position = positions.get(String.valueOf(request.param("lt")));
            return reply(position == null ? "" : position);
        });
    }

    @Override
    public void reset() {
        positions.clear();
    }

    /** No geocoder here: province, city and district stay empty; the position is what was reported. */
    private static StandInServer.Reply reply(String position) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("province", "");
        data.put("city", "");
        data.put("district", "");
        data.put("position", position);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 0);
        reply.put("data", data);
        return StandInServer.Reply.json(reply);
    }
}
