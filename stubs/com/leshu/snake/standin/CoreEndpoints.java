// Part of the stand-in for the app's servers (see StandInServer): the endpoints the core calls,
// the reports (analytics) and the version check. Paths as in res/values/strings_http.xml.
package com.leshu.snake.standin;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CoreEndpoints implements Endpoints {

    /** Report paths: each takes a form, keeps it (StandInServer's request log) and says ok. */
    public static final List<String> REPORT_PATHS = Arrays.asList(
            "/apppubliclogs/event", "/dot/buttons", "/dot/brush", "/dot/appact", "/dot/appact_game",
            "/dot/webtime", "/dot/aplist", "/dot/install", "/dot/online");

    public static final String VERSION_PATH = "/app/version";

    /** The newest published version; none until a release is published. */
    private volatile Release latest;

    @Override
    public void register(StandInServer.Routes routes) {
        for (String path : REPORT_PATHS) {
            routes.add(path, request -> StandInServer.Reply.json("{\"code\":0,\"message\":\"ok\"}"));
        }
        routes.add(VERSION_PATH, request -> version(request.param("appver")));
    }

    @Override
    public void reset() {
        latest = null;
    }

    /** Publishes a release: the version check offers it from now on to older versions. */
    public void publish(int versionCode, String versionName, String url, String content) {
        latest = new Release(versionCode, versionName, url, content);
    }

    /** "data" holds the latest release when its version name is newer than the asker's appver (e.g. 1.0.9.1). */
    private StandInServer.Reply version(String appVer) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 0);
        reply.put("message", "ok");
        Release release = latest;
        if (release != null && compare(release.versionName, appVer == null ? "" : appVer) > 0) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("version_code", release.versionCode);
            data.put("version_name", release.versionName);
            data.put("url", release.url);
            data.put("content", release.content);
            reply.put("data", data);
        }
        return StandInServer.Reply.json(reply);
    }

    /** Compares dotted versions number by number; a missing or non-numeric part counts as 0. */
    private static int compare(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(number(x, i), number(y, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i]) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static class Release {
        final int versionCode;
        final String versionName;
        final String url;
        final String content;

        Release(int versionCode, String versionName, String url, String content) {
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.url = url;
            this.content = content;
        }
    }
}
