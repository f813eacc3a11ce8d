// Part of the stand-in for the app's servers (see StandInServer): the web pages' part, the polling
// data the pages read, the pages of the H5 host and its player avatars.
package com.leshu.snake.standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class H5Endpoints implements Endpoints {

    public static final String POLLING_PATH = "/polling/all";

    /** Seconds between two polls, as the server asks. */
    public static final int POLLING_INTERVAL = 300;

    /** The pages of the H5 host (res/values/strings_http.xml, ApiEndpoints.LOGOUT_URL). */
    public static final List<String> PAGE_PATHS = Arrays.asList(
            "/wallet/withdrawal.html", "/wallet/index.html", "/invite/index.html", "/invite/input_code.html",
            "/invite/add_code.html", "/service/problems.html", "/strategy/index.html", "/earn/index.html",
            "/agreement/service.html", "/agreement/privacy.html", "/about/index.html", "/service/index.html",
            "/account/logout.html", "/activity/redpacket.html", "/activity/banner.html");

    /** The avatars the game's player lists name: /avatar/1.png ... */
    public static final int AVATAR_COUNT = 20;

    /** How often each login token has polled. */
    private final Map<String, AtomicInteger> polls = new ConcurrentHashMap<>();

    @Override
    public void register(StandInServer.Routes routes) {
        routes.add(POLLING_PATH, request -> {
            String token = String.valueOf(request.param("lt"));
            int count = polls.computeIfAbsent(token, t -> new AtomicInteger()).incrementAndGet();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("server_time", System.currentTimeMillis());
            data.put("poll_count", count);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("code", 0);
            reply.put("interval", POLLING_INTERVAL);
            reply.put("data", data);
            return StandInServer.Reply.json(reply);
        });
        for (String path : PAGE_PATHS) {
            routes.add(path, request -> StandInServer.Reply.text("text/html; charset=utf-8", page(path)));
        }
        for (int i = 1; i <= AVATAR_COUNT; i++) {
            int n = i;
            routes.add("/avatar/" + n + ".png", request -> StandInServer.Reply.bytes("image/png", avatar(n)));
        }
    }

    @Override
    public void reset() {
        polls.clear();
    }

    /** A page that loads the app's bridge script (the app serves it from its assets) and names itself. */
    private static String page(String path) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + path + "</title>"
                + "<script src=\"/js/dsbridge.js\"></script></head>"
                + "<body><h1>" + path + "</h1></body></html>\n";
    }

    /** A 16x16 picture in one colour of its own for each avatar number. */
    private static byte[] avatar(int n) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = (n * 0x3A5F91) & 0xFFFFFF;
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
