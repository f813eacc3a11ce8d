// Part of the stand-in for the app's servers (see StandInServer): the DSP ad endpoints
// (android.support.branch.config.NativeApiUrls) and the hosts the served ads point at.
package com.leshu.snake.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers the DSP ad requests with ads made from the request: as many as it asks for
 * ({@code adcount}), for its slot ({@code slotid}, {@code slottype}, {@code appid}, {@code tagid}).
 * A reward-video slot (slottype 2) gets video ads; other slots get display ads of the kinds set by
 * {@link #setDisplayKinds} (by default a landing-page ad, then a download ad, in turn).
 * A download ad's link goes through the click-id resolver, which names the APK; the APK (built by
 * aapt on first use, package {@link #APK_PACKAGE}) honours {@code Range}. Tracking and report
 * URLs answer ok.
 */
public class DspEndpoints implements Endpoints {

    public static final String APPCACHE = "/appnative/appcache";
    public static final String APPINSTANT = "/appnative/appinstant";
    public static final String UNION = "/union/api";
    public static final String HBASELINK = "/appnative/hbaselink";
    public static final String CLICK = "/dspapi/click";
    public static final String APK = "/dspapi/apk/dspgame.apk";
    public static final String TRACK = "/dspapi/track";
    public static final String REPORT = "/dspapi/report";
    public static final String LANDING = "/dspapi/landing";
    public static final String IMAGE = "/dspapi/img.png";

    public static final String KIND_LANDING = "landing";
    public static final String KIND_DOWNLOAD = "download";
    public static final String APK_PACKAGE = "com.example.dspgame";

    private static final String HOST = "https://native.example";
    private static final List<String> DEFAULT_KINDS = Arrays.asList(KIND_LANDING, KIND_DOWNLOAD);

    private final AtomicInteger served = new AtomicInteger();
    private volatile List<String> displayKinds = DEFAULT_KINDS;
    private volatile String videoTemplate = "1";
    private byte[] apk;

    @Override
    public void register(StandInServer.Routes routes) {
        routes.add(APPCACHE, request -> ads(request.param("adcount"), param(request)));
        routes.add(APPINSTANT, request -> ads(request.param("adcount"), param(request)));
        routes.add(UNION, request -> {
            JsonObject param = param(request);
            return ads(text(param, "adcount"), param);
        });
        routes.add(HBASELINK, request -> {
            JsonObject config = new JsonObject();
            config.addProperty("uniqueid", request.param("uniqueid"));
            config.addProperty("hbase", "h1");
            return StandInServer.Reply.json(config.toString());
        });
        routes.add(CLICK, request -> {
            JsonObject data = new JsonObject();
            data.addProperty("dstlink", HOST + APK);
            data.addProperty("clickid", "clk-" + request.param("adv"));
            JsonObject reply = new JsonObject();
            reply.addProperty("ret", 0);
            reply.add("data", data);
            return StandInServer.Reply.json(reply.toString());
        });
        routes.add(APK, request -> apkReply(request.header("Range")));
        routes.add(TRACK, request -> StandInServer.Reply.json("{\"code\":0}"));
        routes.add(REPORT, request -> StandInServer.Reply.json("{\"code\":0}"));
        routes.add(LANDING, request -> StandInServer.Reply.text("text/html; charset=utf-8",
                "<html><head><title>" + request.param("adv") + "</title></head><body></body></html>"));
        routes.add(IMAGE, request -> StandInServer.Reply.bytes(200, "image/png", PNG, Collections.<String, String>emptyMap()));
    }

    @Override
    public void reset() {
        served.set(0);
        displayKinds = DEFAULT_KINDS;
        videoTemplate = "1";
    }

    /** The player style (template) of the video ads served from now on; "1" by default. */
    public void setVideoTemplate(String template) {
        videoTemplate = template;
    }

    /** The kinds of display ad served from now on, in turn. */
    public void setDisplayKinds(String... kinds) {
        displayKinds = Arrays.asList(kinds);
    }

    /** The APK that download ads lead to. */
    public synchronized byte[] apk() throws IOException, InterruptedException {
        if (apk == null) {
            File dir = Files.createTempDirectory("dsp-apk").toFile();
            File manifest = new File(dir, "AndroidManifest.xml");
            try (OutputStream out = new FileOutputStream(manifest)) {
                out.write(("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<manifest package=\"" + APK_PACKAGE + "\" />\n")
                        .getBytes(StandardCharsets.UTF_8));
            }
            File file = new File(dir, "dspgame.apk");
            Process process = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-F", file.getPath())
                    .redirectErrorStream(true).start();
            String output = read(process.getInputStream());
            if (process.waitFor() != 0 || !file.exists()) {
                throw new IOException("aapt failed: " + output);
            }
            apk = Files.readAllBytes(file.toPath());
            file.delete();
            manifest.delete();
            dir.delete();
        }
        return apk;
    }

    private StandInServer.Reply apkReply(String range) throws Exception {
        byte[] whole = apk();
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Accept-Ranges", "bytes");
        if (range == null || !range.startsWith("bytes=") || !range.endsWith("-")) {
            return StandInServer.Reply.bytes(200, "application/vnd.android.package-archive", whole, headers);
        }
        int from = Integer.parseInt(range.substring("bytes=".length(), range.length() - 1));
        if (from >= whole.length) {
            headers.put("Content-Range", "bytes */" + whole.length);
            return StandInServer.Reply.bytes(416, "application/vnd.android.package-archive", new byte[0], headers);
        }
        headers.put("Content-Range", "bytes " + from + "-" + (whole.length - 1) + "/" + whole.length);
        return StandInServer.Reply.bytes(206, "application/vnd.android.package-archive",
                Arrays.copyOfRange(whole, from, whole.length), headers);
    }

    private StandInServer.Reply ads(String adcount, JsonObject param) throws Exception {
        int count = Math.max(1, parseInt(adcount));
        String slot = text(param, "slotid");
        boolean video = "2".equals(text(param, "slottype"));
        JsonArray data = new JsonArray();
        for (int i = 0; i < count; i++) {
            int n = served.incrementAndGet();
            String kind = video ? "video" : displayKinds.get((n - 1) % displayKinds.size());
            data.add(ad(n, kind, slot));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("callback_params", "cb-" + served.get());
        reply.add("data", data);
        return StandInServer.Reply.json(reply.toString());
    }

    private JsonObject ad(int n, String kind, String slot) {
        String id = "dsp-" + n;
        String track = HOST + TRACK + "?adv=" + id + "&ev=";
        JsonObject ad = new JsonObject();
        ad.addProperty("adv_id", id);
        ad.addProperty("requestid", "req-" + n);
        ad.addProperty("slotidval", slot);
        ad.addProperty("title", "广告" + n);
        ad.addProperty("summary", "广告位 " + slot + " 的第 " + n + " 条广告");
        ad.addProperty("isdsp", "1");
        ad.addProperty("isadv", "1");
        ad.addProperty("isshowadvlabel", 1);
        ad.addProperty("cachetime", "30");
        ad.addProperty("iconurl", HOST + IMAGE + "?adv=" + id);
        JsonObject image = new JsonObject();
        image.addProperty("src", HOST + IMAGE + "?adv=" + id + "&big=1");
        image.addProperty("imgwidth", 690);
        image.addProperty("imgheight", 388);
        JsonArray images = new JsonArray();
        images.add(image);
        ad.add("lbimg", images);
        ad.addProperty("isclientreport", "1");
        ad.addProperty("reporturl", "https://logs.example" + REPORT);
        ad.add("showrep", urls(track + "show&t=time_stamp"));
        ad.add("inviewrep", urls(track + "inview"));
        ad.add("clickrep", urls(track + "click"));
        JsonObject monitor = new JsonObject();
        for (String key : new String[]{"24", "25", "26", "27", "landing_page_close"}) {
            monitor.add(key, urls(track + "m" + key));
        }
        ad.add("monitor", monitor);
        if (!KIND_DOWNLOAD.equals(kind)) {
            // a download ad has no page: a click downloads its app
            ad.addProperty("url", HOST + LANDING + "?adv=" + id);
        }
        if (KIND_DOWNLOAD.equals(kind)) {
            ad.addProperty("isdownload", "1");
            ad.addProperty("packagename", APK_PACKAGE);
            ad.addProperty("downloadurl", HOST + CLICK + "?adv=" + id + "&w=__WIDTH__&h=__HEIGHT__&clickid=__CLICK_ID__");
            ad.add("startdownloadrep", urls(track + "start_download&clk=__CLICK_ID__"));
            ad.add("finishdownloadrep", urls(track + "finish_download&clk=__CLICK_ID__"));
            ad.add("startinstallrep", urls(track + "start_install"));
            ad.add("finishinstallrep", urls(track + "finish_install&pkg={packageName}"));
            ad.add("activerep", urls(track + "active"));
        } else if ("video".equals(kind)) {
            ad.addProperty("video_link", HOST + "/dspapi/video.mp4?adv=" + id);
            ad.addProperty("template", videoTemplate);
            JsonObject tracking = new JsonObject();
            for (String event : new String[]{"1", "7", "12", "17", "33"}) {
                tracking.add(event, urls(track + "v" + event + "&p=${PROGRESS}"));
            }
            ad.add("adtracking", tracking);
            JsonObject node = new JsonObject();
            node.addProperty("millisec", 1000);
            node.add("url", urls(track + "progress&p=${PROGRESS}"));
            JsonArray nodes = new JsonArray();
            nodes.add(node);
            ad.add("video_progress_tracking", nodes);
        }
        return ad;
    }

    private static JsonArray urls(String... urls) {
        JsonArray array = new JsonArray();
        for (String url : urls) {
            array.add(url);
        }
        return array;
    }

    private static JsonObject param(StandInServer.Request request) {
        return new JsonParser().parse(request.param("paramjson")).getAsJsonObject();
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** A 1×1 orange PNG. */
    private static final byte[] PNG = {
            (byte) 0x89, 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a, 0x00, 0x00, 0x00, 0x0d, 0x49, 0x48, 0x44, 0x52,
            0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x01, 0x08, 0x02, 0x00, 0x00, 0x00, (byte) 0x90, 0x77, 0x53,
            (byte) 0xde, 0x00, 0x00, 0x00, 0x0c, 0x49, 0x44, 0x41, 0x54, 0x78, (byte) 0x9c, 0x63, (byte) 0xf8,
            (byte) 0xdf, 0x23, 0x05, 0x00, 0x04, 0x33, 0x01, (byte) 0xa6, 0x52, 0x4d, (byte) 0x81, 0x67, 0x00, 0x00,
            0x00, 0x00, 0x49, 0x45, 0x4e, 0x44, (byte) 0xae, 0x42, 0x60, (byte) 0x82};
}
