// Stand-in for the app's Parse-style backend (and for PubNub and the sticker host), used for local
// runs and tests. Plain com.sun.net.httpserver + Gson, all state in memory, bound to 127.0.0.1.
package fm.chatty.stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The replacement backend. Paths (all under {@link #baseUrl()}):
 * <ul>
 *   <li>{@code GET /roulette[/anything]}: text/plain, the API base URL ({@link #apiUrl()}), which the
 *       app's roulette call stores as its Parse server URL;</li>
 *   <li>{@code /parse/...}: the Parse API: {@code GET config}, {@code POST functions/<name>},
 *       {@code GET users/me}, {@code POST classes/_Installation} (any path segments between
 *       {@code /parse} and these are ignored, so {@code /parse/<suffix>/functions/..} works too);</li>
 *   <li>{@code GET /stickers/<name>}: a generated PNG;</li>
 *   <li>PubNub (origin {@link #pubNubOrigin()}, not secure): {@code /v2/subscribe/..},
 *       {@code /publish/..}, {@code /v2/presence/..}, {@code /time/0}.</li>
 * </ul>
 */
public final class StubServer {

    public static final String API_PATH = "/parse";
    public static final String ROULETTE_PATH = "/roulette";
    public static final String STICKERS_PATH = "/stickers";
    /** Antitokens per in-app pack, by the sku's last part (ac_<gift>_bit, _roll, _plenty, _bag): credited here, described by the store. */
    public static final Map<String, Long> ANTITOKEN_PACKS = Map.of("bit", 100L, "roll", 500L, "plenty", 1200L, "bag", 3000L);

    /** A Parse error: sent as HTTP 400 {"code": code, "error": message}. */
    public static final class ParseError extends RuntimeException {
        public final int code;

        public ParseError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final int requestedPort;
    private final Map<String, Object> config = new ConcurrentHashMap<>();
    private final PubNubHub pubnub = new PubNubHub();
    private final ParseBackend backend = new ParseBackend(pubnub);
    private final Map<String, byte[]> stickers = new ConcurrentHashMap<>();
    private HttpServer http;
    private ExecutorService pool;

    /** @param port the port to bind on 127.0.0.1; 0 picks a free one (see {@link #port()}). */
    public StubServer(int port) {
        this.requestedPort = port;
        // Parse config fields that ConfigEntityResponse reads; ConfigResponseMapper picks the
        // flavour's ones ("chatty…" for this app, "minVAndroid"/"configS"/… for antiland,
        // "minVYellow"/"paramX"/… for antichat). The *MinVersion ones drive the forced update.
        config.put("chattyMinVersion", 1);
        config.put("chattyNewUserMessageThreshold", 50);
        config.put("chattyPrivateChatIntroMessage", 2);
        config.put("chattyPackageName", "fm.chatty");
        config.put("chattyDeepLinkReferrer", "");
        config.put("minVAndroid", 1);
        config.put("configS", 50);
        config.put("introMsg", 2);
        config.put("package", "fm.chatty");
        config.put("antilandDeepLinkReferrer", "");
        config.put("minVYellow", 1);
        config.put("paramX", 50);
        config.put("introM", 1);
        config.put("package1", "fm.chatty");
        config.put("minViOS", 1);
        config.put("warningURL", "");
        config.put("androidDiscounts", false);
        config.put("paramT", 0);
        config.put("d", false);
        config.put("config6600", false);
        config.put("resourcesVersion", 1);
    }

    public synchronized StubServer start() throws IOException {
        if (http != null) return this;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext(ROULETTE_PATH, guarded(this::roulette));
        http.createContext(API_PATH + "/", guarded(this::api));
        http.createContext(STICKERS_PATH + "/", guarded(this::sticker));
        http.createContext("/large/", guarded(this::media));
        http.createContext("/thumb/", guarded(this::media));
        http.createContext("/v2/subscribe/", guarded(this::subscribe));
        http.createContext("/publish/", guarded(this::publishCall));
        http.createContext("/v2/presence/", guarded(ex -> send(ex, 200, PubNubHub.presenceOk())));
        http.createContext("/time/", guarded(ex -> send(ex, 200, GSON.toJsonTree(new long[] {pubnub.time()}))));
        http.createContext("/", guarded(ex -> {
            throw new ParseError(404, "Not found: " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
        }));
        http.start();
        backend.mediaBase = baseUrl();
        return this;
    }

    public synchronized void stop() {
        pubnub.close();
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The Parse API base the roulette call hands out: http://127.0.0.1:PORT/parse */
    public String apiUrl() {
        return baseUrl() + API_PATH;
    }

    /** http://127.0.0.1:PORT/roulette (the app appends "/" and a preference value; both are served). */
    public String rouletteUrl() {
        return baseUrl() + ROULETTE_PATH;
    }

    /** The sticker host: GET {this}/stickers/{name}. */
    public String stickerHostUrl() {
        return baseUrl();
    }

    /** PubNub's origin setting (host:port, used with secure = false). */
    public String pubNubOrigin() {
        return "127.0.0.1:" + port();
    }

    /** The values served by GET config under "params"; tests may change them at any time. */
    public Map<String, Object> config() {
        return config;
    }

    /** Puts a message on a PubNub channel, as the backend does for sent messages. Returns its timetoken. */
    public long publish(String channel, JsonElement message) {
        return pubnub.publish(channel, message, null);
    }

    /** How long a subscribe long-poll waits for a message (default 10 s). */
    public void setLongPollMillis(long millis) {
        pubnub.setLongPollMillis(millis);
    }

    /**
     * Runs a cloud function in process, as POST functions/{name} would (e.g. another user sending
     * a message in a test). Returns what goes under "result"; throws {@link ParseError}.
     */
    public JsonElement callFunction(String name, JsonObject body, String sessionToken) {
        return backend.function(name, body == null ? new JsonObject() : body, sessionToken);
    }

    /** Copies of the installations saved through POST classes/_Installation. */
    public List<JsonObject> installations() {
        return backend.installations();
    }

    /** The FCM tokens the user subscribed for personal pushes (v2:profile.pushes.subscribeFCMToken). */
    public Set<String> pushTokens(String userId) {
        return backend.pushTokens(userId);
    }

    /** The FCM tokens that get the chat's pushes (v2:chat.pushes.subscribeFCMToken). */
    public Set<String> chatPushTokens(String chatId) {
        return backend.chatPushTokens(chatId);
    }

    /** Test setup: sets a user's karma and antitoken balances. */
    public void setBalance(String userId, long karma, long antiTokens) {
        backend.setBalance(userId, karma, antiTokens);
    }

    /** The complaints received, each "messageId reporterId reason". */
    public List<String> complaints() {
        synchronized (backend) {
            return new ArrayList<>(backend.complaints);
        }
    }

    // ---- handlers -------------------------------------------------------------------------------

    private void roulette(HttpExchange ex) throws IOException {
        byte[] body = apiUrl().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private void api(HttpExchange ex) throws IOException {
        List<String> seg = segments(ex.getRequestURI().getRawPath().substring(API_PATH.length()));
        String method = ex.getRequestMethod();
        String token = ex.getRequestHeaders().getFirst("X-Parse-Session-Token");
        for (int i = 0; i < seg.size(); i++) {
            String s = seg.get(i);
            boolean last = i == seg.size() - 1;
            String next = last ? null : seg.get(i + 1);
            if (s.equals("config") && last && method.equals("GET")) {
                JsonObject o = new JsonObject();
                o.add("params", GSON.toJsonTree(new HashMap<>(config)));
                send(ex, 200, o);
                return;
            }
            if (s.equals("functions") && "v2:file.video".equals(next) && i + 2 == seg.size() && method.equals("POST")) {
                // The upload: the raw video as the body; the reply is the Parse file (name, url), unwrapped.
                backend.function("v2:profile.me", new JsonObject(), token); // refuses an unknown session
                String name;
                try (InputStream in = ex.getRequestBody()) {
                    name = backend.saveFile(in.readAllBytes(), ".mp4");
                }
                JsonObject o = new JsonObject();
                o.addProperty("name", name);
                o.addProperty("url", baseUrl() + "/large/" + name);
                send(ex, 200, o);
                return;
            }
            if (s.equals("functions") && next != null && i + 2 == seg.size() && method.equals("POST")) {
                JsonObject o = new JsonObject();
                o.add("result", backend.function(next, jsonBody(ex), token));
                send(ex, 200, o);
                return;
            }
            if (s.equals("users") && "me".equals(next) && i + 2 == seg.size() && method.equals("GET")) {
                send(ex, 200, backend.usersMe(token));
                return;
            }
            if (s.equals("classes") && "_Installation".equals(next) && i + 2 == seg.size() && method.equals("POST")) {
                ParseBackend.Reply r = backend.saveInstallation(jsonBody(ex),
                    ex.getRequestHeaders().getFirst("X-Parse-Installation-Id"));
                send(ex, r.status(), r.body());
                return;
            }
        }
        throw new ParseError(404, "Not found: " + method + " " + ex.getRequestURI().getPath());
    }

    private void sticker(HttpExchange ex) throws IOException {
        List<String> seg = segments(ex.getRequestURI().getRawPath().substring(STICKERS_PATH.length()));
        if (seg.size() != 1 || !ex.getRequestMethod().equals("GET")) {
            throw new ParseError(404, "Not found: " + ex.getRequestURI().getPath());
        }
        byte[] png = stickers.computeIfAbsent(seg.get(0), StubServer::stickerPng);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(png);
        }
    }

    /** GET /large/{name} and /thumb/{name}: an uploaded photo or video. */
    private void media(HttpExchange ex) throws IOException {
        List<String> seg = segments(ex.getRequestURI().getRawPath());
        byte[] file = seg.size() == 2 ? backend.files.get(seg.get(1)) : null;
        if (file == null) throw new ParseError(404, "Not found: " + ex.getRequestURI().getPath());
        ex.getResponseHeaders().set("Content-Type", seg.get(1).endsWith(".mp4") ? "video/mp4" : "image/jpeg");
        ex.sendResponseHeaders(200, file.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(file);
        }
    }

    /** GET /v2/subscribe/{subKey}/{channels}/0?tt=…&tr=…&uuid=… */
    private void subscribe(HttpExchange ex) throws IOException {
        List<String> seg = segments(ex.getRequestURI().getRawPath());
        if (seg.size() < 4) throw new ParseError(400, "Bad subscribe path");
        String subKey = seg.get(2);
        Set<String> channels = new LinkedHashSet<>();
        for (String c : seg.get(3).split(",")) {
            if (!c.isEmpty()) channels.add(c);
        }
        String tt = query(ex).getOrDefault("tt", "0");
        long since;
        try {
            since = Long.parseLong(tt);
        } catch (NumberFormatException e) {
            throw new ParseError(400, "Bad timetoken: " + tt);
        }
        try {
            send(ex, 200, pubnub.subscribe(subKey, channels, since));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }

    /**
     * GET /publish/{pubKey}/{subKey}/0/{channel}/0/{urlencoded json} and
     * POST /publish/{pubKey}/{subKey}/0/{channel}/0 with the JSON as the body.
     */
    private void publishCall(HttpExchange ex) throws IOException {
        String raw = ex.getRequestURI().getRawPath();
        String[] parts = raw.substring(1).split("/", 7);
        if (parts.length < 6) throw new ParseError(400, "Bad publish path");
        String channel = decode(parts[4]);
        String json = parts.length == 7 ? decode(parts[6]) : readBody(ex);
        JsonElement message = JsonParser.parseString(json);
        long tt = pubnub.publish(channel, message, query(ex).get("uuid"));
        send(ex, 200, PubNubHub.publishReply(tt));
    }

    // ---- plumbing -------------------------------------------------------------------------------

    private interface Handler {
        void handle(HttpExchange ex) throws IOException;
    }

    /** Turns a ParseError into HTTP 400 {"code","error"} (404 for unknown paths) and closes the exchange. */
    private static HttpHandler guarded(Handler h) {
        return ex -> {
            try {
                h.handle(ex);
            } catch (ParseError e) {
                JsonObject o = new JsonObject();
                o.addProperty("code", e.code);
                o.addProperty("error", e.getMessage());
                send(ex, e.code == 404 ? 404 : 400, o);
            } catch (RuntimeException e) {
                JsonObject o = new JsonObject();
                o.addProperty("code", 1);
                o.addProperty("error", "Internal server error: " + e);
                send(ex, 500, o);
            } finally {
                ex.close();
            }
        };
    }

    private static void send(HttpExchange ex, int status, JsonElement body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static JsonObject jsonBody(HttpExchange ex) throws IOException {
        String s = readBody(ex).trim();
        if (s.isEmpty()) return new JsonObject();
        JsonElement e;
        try {
            e = JsonParser.parseString(s);
        } catch (RuntimeException bad) {
            throw new ParseError(107, "Invalid JSON");
        }
        if (!e.isJsonObject()) throw new ParseError(107, "The request body must be a JSON object");
        return e.getAsJsonObject();
    }

    /** The decoded, non-empty segments of a raw path. */
    private static List<String> segments(String rawPath) {
        List<String> out = new ArrayList<>();
        for (String s : rawPath.split("/")) {
            if (!s.isEmpty()) out.add(decode(s));
        }
        return out;
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String p : raw.split("&")) {
                int eq = p.indexOf('=');
                if (eq > 0) q.put(decode(p.substring(0, eq)), decode(p.substring(eq + 1)));
            }
        }
        return q;
    }

    private static String decode(String s) {
        // Path segments use %20 for spaces; keep a literal '+' as is.
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    /** A 64×64 PNG whose colour follows the sticker name. */
    private static byte[] stickerPng(String name) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(name.hashCode() | 0xFF000000, true));
        g.fillOval(4, 4, 56, 56);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Starts the server on args[0] (default 8080) and runs until the process ends. */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = new StubServer(port).start();
        CountDownLatch done = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            server.stop();
            done.countDown();
        }));
        System.out.println("Stub backend listening on " + server.baseUrl()
            + " (roulette " + server.rouletteUrl() + ", API " + server.apiUrl()
            + ", PubNub origin " + server.pubNubOrigin() + ", stickers " + server.stickerHostUrl() + STICKERS_PATH + "/)");
        done.await();
    }
}
