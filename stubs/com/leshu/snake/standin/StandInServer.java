// Stand-in for the app's servers (the app's API, its H5 host, the report and ad endpoints): one plain
// HTTPS server on this machine that answers plain JSON in the shapes the app's beans read.
package com.leshu.snake.standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The stand-in server.
 *
 * <p>Where it runs: each run (a test JVM, or {@link #main}) binds its own loopback address
 * 127.a.b.c, picked at random, on port 443, so runs side by side never meet. Every host name the
 * app's URLs use ({@link #HOSTS}, plus each part's {@link Endpoints#hosts()}) is written to the
 * hosts file named by the system property {@code jdk.net.hosts.file} (the pom's surefire argLine
 * sets it to {@code target/standin/hosts}), so they all resolve to that address. TLS uses a key
 * pair made by keytool at start; its certificate becomes the run's trust store
 * ({@code javax.net.ssl.trustStore}, and the default HttpsURLConnection socket factory).
 *
 * <p>How to add endpoints: write {@code com.leshu.snake.standin.<Part>Endpoints implements
 * Endpoints} in {@code stubs/}, where Part is one of {@link #PARTS}; it is picked up by that name,
 * so no shared file changes. In {@code register}, add each path the part calls (the paths are those
 * of ApiEndpoints and res/values/strings_http.xml, e.g. https://h5.example/api/sign/info):
 * <pre>
 *   routes.add("/api/sign/info", req -&gt; StandInServer.Reply.json(signInfoOf(req.param("lt"))));
 * </pre>
 * Paths are matched exactly, whatever the host; a path registered twice stops the start. Keep the
 * part's state (users, coins, ...) in its Endpoints object and forget it in {@code reset()}.
 * An unknown path answers 404 (and is named on stderr).
 *
 * <p>How to start it: tests use the rule {@code com.leshu.snake.standin.StandInServerRule}
 * ({@code src/test}), or call {@link #ensureStarted()}; the README's start command runs
 * {@link #main}, which starts it and waits. One server serves the whole JVM; a test in another
 * Robolectric sandbox (another class loader) takes it over with that loader's parts and state.
 */
public class StandInServer {

    /** The parts whose Endpoints classes are looked up, as {@code <Part>Endpoints}. */
    public static final String[] PARTS = {"Core", "Start", "Login", "Indulge", "Web", "H5", "Game", "Screens",
            "Reward", "Ads", "AdsCore", "AdsBranch", "Dsp"};

    /** Host names of the app's URLs (string resources, and the names in the ad code). */
    public static final List<String> HOSTS = Collections.unmodifiableList(Arrays.asList(
            "api.example", "h5.example", "logs.example", "native.example", "union.example",
            "test-api.example", "test-h5.example", "test-logs.example"));

    private static final int PORT = 443;
    private static final String PASSWORD = "standin";
    private static final int MAX_LOGGED = 2000;

    /** JVM-wide (System properties): the one HttpsServer, and the class loader whose parts answer. */
    private static final String SHARED_SERVER = "standin.server";
    private static final String SHARED_OWNER = "standin.owner";

    private static StandInServer sInstance;

    private final InetAddress address;
    private final List<Endpoints> parts;
    private final Map<String, Handler> routes;
    private final List<Request> log = new ArrayList<>();

    /**
     * Starts the server unless this JVM already has one; returns it. One server serves the whole
     * run: a test in another Robolectric sandbox (another class loader) takes over the same
     * address with its own copy of the parts' endpoints and state.
     */
    public static StandInServer ensureStarted() {
        Properties jvm = System.getProperties();
        synchronized (jvm) {
            try {
                HttpsServer shared = (HttpsServer) jvm.get(SHARED_SERVER);
                if (shared == null) {
                    shared = start();
                    jvm.put(SHARED_SERVER, shared);
                }
                if (sInstance == null) {
                    List<Endpoints> parts = loadParts();
                    Routes routes = new Routes();
                    for (Endpoints part : parts) {
                        part.register(routes);
                    }
                    sInstance = new StandInServer(shared.getAddress().getAddress(), parts, routes.map);
                }
                ClassLoader loader = StandInServer.class.getClassLoader();
                if (jvm.get(SHARED_OWNER) != loader) {
                    if (jvm.get(SHARED_OWNER) != null) {
                        shared.removeContext("/");
                    }
                    shared.createContext("/", sInstance::dispatch);
                    jvm.put(SHARED_OWNER, loader);
                }
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start: " + e, e);
            }
        }
        return sInstance;
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = ensureStarted();
        System.out.println("stand-in server on https://" + server.address.getHostAddress() + ":" + PORT
                + ", hosts file " + System.getProperty("jdk.net.hosts.file"));
        Thread.currentThread().join();
    }

    /** Binds a free loopback address, sets up TLS and the hosts file, and starts serving. */
    private static HttpsServer start() throws Exception {
        File dir = workDir();
        Set<String> hosts = new LinkedHashSet<>(HOSTS);
        for (Endpoints part : loadParts()) {
            hosts.addAll(part.hosts());
        }

        HttpsServer server = null;
        InetAddress address = null;
        SecureRandom random = new SecureRandom();
        for (int i = 0; server == null; i++) {
            address = InetAddress.getByAddress(new byte[]{127, (byte) (1 + random.nextInt(254)),
                    (byte) (1 + random.nextInt(254)), (byte) (1 + random.nextInt(254))});
            try {
                server = HttpsServer.create(new InetSocketAddress(address, PORT), 0);
            } catch (BindException e) {
                if (i >= 20) {
                    throw e;
                }
            }
        }

        File keyStore = makeKeyStore(dir, address, hosts);
        SSLContext serverTls = serverContext(keyStore);
        trust(dir, keyStore);
        server.setHttpsConfigurator(new HttpsConfigurator(serverTls));
        writeHosts(address, hosts);

        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    private StandInServer(InetAddress address, List<Endpoints> parts, Map<String, Handler> routes) {
        this.address = address;
        this.parts = parts;
        this.routes = routes;
    }

    /** The loopback address this run's server listens on (port 443). */
    public InetAddress getAddress() {
        return address;
    }

    /** This part's Endpoints object, for tests that look at its state. */
    public <T extends Endpoints> T part(Class<T> type) {
        for (Endpoints part : parts) {
            if (type.isInstance(part)) {
                return type.cast(part);
            }
        }
        throw new IllegalArgumentException("no part " + type.getName());
    }

    /** Forgets the requests seen so far and every part's state. */
    public void reset() {
        synchronized (log) {
            log.clear();
        }
        for (Endpoints part : parts) {
            part.reset();
        }
    }

    /** The requests seen on this path so far (since the last reset), oldest first. */
    public List<Request> requests(String path) {
        List<Request> found = new ArrayList<>();
        synchronized (log) {
            for (Request r : log) {
                if (r.path.equals(path)) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    /** Waits up to timeoutMs for a request on this path; returns the first one, or null. */
    public Request awaitRequest(String path, long timeoutMs) throws InterruptedException {
        long deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMs);
        synchronized (log) {
            while (true) {
                for (Request r : log) {
                    if (r.path.equals(path)) {
                        return r;
                    }
                }
                long left = TimeUnit.NANOSECONDS.toMillis(deadline - System.nanoTime());
                if (left <= 0) {
                    return null;
                }
                log.wait(left);
            }
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = Request.read(exchange);
            synchronized (log) {
                if (log.size() >= MAX_LOGGED) {
                    log.remove(0);
                }
                log.add(request);
                log.notifyAll();
            }
            Handler handler = routes.get(request.path);
            if (handler == null) {
                System.err.println("stand-in server: no endpoint for " + request.method + " " + request.host
                        + request.path);
                reply = Reply.status(404, "{\"code\":404,\"message\":\"no such endpoint\"}");
            } else {
                reply = handler.handle(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, "{\"code\":500,\"message\":\"" + e.getClass().getSimpleName() + "\"}");
        }
        byte[] body = reply.bytes != null ? reply.bytes : reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static List<Endpoints> loadParts() throws Exception {
        List<Endpoints> parts = new ArrayList<>();
        for (String part : PARTS) {
            Class<?> type;
            try {
                type = Class.forName(StandInServer.class.getPackage().getName() + "." + part + "Endpoints");
            } catch (ClassNotFoundException notYetWritten) {
                continue;
            }
            parts.add((Endpoints) type.getDeclaredConstructor().newInstance());
        }
        return parts;
    }

    /** target/standin beside the hosts file, or a temporary folder when run without one. */
    private static File workDir() throws IOException {
        String hostsFile = System.getProperty("jdk.net.hosts.file");
        File dir;
        if (hostsFile == null) {
            // Only works while no host name has been looked up yet in this JVM.
            dir = java.nio.file.Files.createTempDirectory("standin").toFile();
            System.setProperty("jdk.net.hosts.file", new File(dir, "hosts").getPath());
        } else {
            dir = new File(hostsFile).getAbsoluteFile().getParentFile();
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        return dir;
    }

    private static void writeHosts(InetAddress address, Set<String> hosts) throws IOException {
        StringBuilder sb = new StringBuilder("127.0.0.1 localhost\n");
        for (String host : hosts) {
            sb.append(address.getHostAddress()).append(' ').append(host).append('\n');
        }
        File file = new File(System.getProperty("jdk.net.hosts.file"));
        File tmp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (!tmp.renameTo(file)) {
            throw new IOException("cannot write " + file);
        }
    }

    private static File makeKeyStore(File dir, InetAddress address, Set<String> hosts) throws Exception {
        File keyStore = new File(dir, "server-" + address.getHostAddress() + ".p12");
        if (keyStore.exists() && !keyStore.delete()) {
            throw new IOException("cannot replace " + keyStore);
        }
        StringBuilder san = new StringBuilder("SAN=ip:" + address.getHostAddress() + ",dns:localhost");
        for (String host : hosts) {
            san.append(",dns:").append(host);
        }
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "7", "-dname", "CN=stand-in server", "-ext", san.toString(),
                "-storetype", "PKCS12", "-keystore", keyStore.getPath(), "-storepass", PASSWORD,
                "-keypass", PASSWORD).redirectErrorStream(true).start();
        String output = readAll(process.getInputStream());
        if (process.waitFor() != 0 || !keyStore.exists()) {
            throw new IOException("keytool failed: " + output);
        }
        keyStore.deleteOnExit();
        return keyStore;
    }

    private static SSLContext serverContext(File keyStore) throws Exception {
        KeyStore ks = load(keyStore);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** Makes the server's certificate the one the run trusts. */
    private static void trust(File dir, File keyStore) throws Exception {
        Certificate cert = load(keyStore).getCertificate("standin");
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("standin", cert);
        File trustFile = new File(dir, "trust-" + keyStore.getName());
        try (OutputStream out = new FileOutputStream(trustFile)) {
            trust.store(out, PASSWORD.toCharArray());
        }
        trustFile.deleteOnExit();
        System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // The properties are read once, at the first TLS use; this covers a JVM that already had one.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
    }

    private static KeyStore load(File file) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        return ks;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Answers one path. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** The paths the parts register. */
    public static class Routes {
        private final Map<String, Handler> map = new LinkedHashMap<>();

        public void add(String path, Handler handler) {
            if (map.put(path, handler) != null) {
                throw new IllegalStateException("path registered twice: " + path);
            }
        }
    }

    /** One request as the server got it. */
    public static class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query;
        /** The form fields of a form-encoded body. */
        public final Map<String, String> form;
        public final Map<String, List<String>> headers;
        public final String body;

        private Request(String method, String host, String path, Map<String, String> query,
                        Map<String, String> form, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.form = form;
            this.headers = headers;
            this.body = body;
        }

        /** A form field, else a query parameter, else null. */
        public String param(String name) {
            String value = form.get(name);
            return value != null ? value : query.get(name);
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        static Request read(HttpExchange exchange) throws IOException {
            String body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> form = contentType != null
                    && contentType.startsWith("application/x-www-form-urlencoded")
                    ? parse(body) : Collections.<String, String>emptyMap();
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (host != null && host.indexOf(':') > 0) {
                host = host.substring(0, host.indexOf(':'));
            }
            return new Request(exchange.getRequestMethod(), host, exchange.getRequestURI().getPath(),
                    parse(exchange.getRequestURI().getRawQuery()), form,
                    new LinkedHashMap<>(exchange.getRequestHeaders()), body);
        }

        private static Map<String, String> parse(String encoded) throws IOException {
            Map<String, String> map = new LinkedHashMap<>();
            if (encoded == null || encoded.isEmpty()) {
                return map;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
            return map;
        }

        @Override
        public String toString() {
            return method + " " + host + path + " " + (form.isEmpty() ? query : form);
        }
    }

    /** What a handler answers. */
    public static class Reply {
        private static final Gson GSON = new Gson();

        public final int status;
        public final String body;
        public final String contentType;
        /** The body of a binary reply (an image); null for text. */
        public final byte[] bytes;
        /** Extra response headers (e.g. Content-Range); none but for the status form of bytes(). */
        public final Map<String, String> headers;

        private Reply(int status, String body, String contentType) {
            this(status, body, contentType, null);
        }

        private Reply(int status, String body, String contentType, byte[] bytes) {
            this(status, body, contentType, bytes, Collections.<String, String>emptyMap());
        }

        private Reply(int status, String body, String contentType, byte[] bytes, Map<String, String> headers) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
            this.bytes = bytes;
            this.headers = headers;
        }

        /** 200 with this JSON text. */
        public static Reply json(String json) {
            return new Reply(200, json, "application/json; charset=utf-8");
        }

        /** 200 with this object written as JSON by Gson (a Map, a List, a JsonObject, a bean). */
        public static Reply json(Object value) {
            return json(GSON.toJson(value));
        }

        /** Any status with this JSON text. */
        public static Reply status(int status, String json) {
            return new Reply(status, json, "application/json; charset=utf-8");
        }

        /** 200 with this text of the given type (an HTML page, a script). */
        public static Reply text(String contentType, String text) {
            return new Reply(200, text, contentType);
        }

        /** 200 with these bytes of the given type (an image). */
        public static Reply bytes(String contentType, byte[] bytes) {
            return new Reply(200, "", contentType, bytes);
        }

        /** Any status with these bytes and extra headers (a file, or a range of one). */
        public static Reply bytes(int status, String contentType, byte[] bytes, Map<String, String> headers) {
            return new Reply(status, "", contentType, bytes, headers);
        }
    }
}
