// Stand-in for the app's backend: a small HTTP server on loopback answering the app's Retrofit calls from in-memory state.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Start it with {@link #start(int)} (0 picks a free port) and point the app at {@link #baseUrl()}
 * through its own host setting (User.editHost). SMS codes it sends are printed to its log and can
 * be read with {@link #lastCode(String)}, as a user reads the SMS.
 */
public final class Backend {

    interface Handler {
        JsonObject handle(Call c);
    }

    final State state = new State();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private HttpServer server;
    private org.eclipse.paho.client.mqttv3.MqttClient pusher;
    private final java.util.concurrent.ExecutorService pushes = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "stand-in-backend-push");
        t.setDaemon(true);
        return t;
    });
    private int mqttPort = Broker.DEFAULT_PORT;
    /** The objects the storage stand-in keeps, each bucket on its own access domain. */
    final Storage storage = new Storage();
    /** The requests answered ok, by path (what a test reads of the backend's access log). */
    private final Map<String, java.util.List<JsonObject>> answered = new HashMap<>();

    public Backend() {
        AccountRoutes.register(this);
        OrgRoutes.register(this);
        DeviceRoutes.register(this);
        ResRoutes.register(this);
        RecordRoutes.register(this);
        BillRoutes.register(this);
        HomeRoutes.register(this);
        SchoolRoutes.register(this);
    }

    /** Bytes the app fetches (e.g. audio); null when there is no such file. */
    interface FileHandler {
        byte[] handle(Call c, String rest);
    }

    private final Map<String, FileHandler> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();

    /** Files under a path prefix, with a valid access token (sent in the query), of this content type. */
    void files(String prefix, String contentType, FileHandler h) {
        files.put(prefix, h);
        fileTypes.put(prefix, contentType);
    }

    private final Set<String> openFiles = new HashSet<>();

    /** Files under a path prefix that the app fetches without a token (a download address it was handed). */
    void openFiles(String prefix, String contentType, FileHandler h) {
        files(prefix, contentType, h);
        openFiles.add(prefix);
    }

    /** A route that needs a valid access token. */
    void on(String path, Handler h) { routes.put(path, h); }

    /** A route that the app calls without a token (Client.isNeedToken). */
    void open(String path, Handler h) {
        routes.put(path, h);
        open.add(path);
    }

    public synchronized Backend start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        log("listening on " + baseUrl());
        return this;
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        storage.stop();
        try {
            if (pusher != null && pusher.isConnected()) pusher.disconnect();
        } catch (org.eclipse.paho.client.mqttv3.MqttException ignored) {
            // going anyway
        }
        pusher = null;
    }

    /** Connects the backend to the broker, to push changes to users' apps (Pusher in the app). */
    public Backend connectPush(int brokerPort) throws Exception {
        org.eclipse.paho.client.mqttv3.MqttClient c = new org.eclipse.paho.client.mqttv3.MqttClient(
                "ssl://127.0.0.1:" + brokerPort, "GID_srv@@@backend", new org.eclipse.paho.client.mqttv3.persist.MemoryPersistence());
        org.eclipse.paho.client.mqttv3.MqttConnectOptions o = new org.eclipse.paho.client.mqttv3.MqttConnectOptions();
        o.setSocketFactory(SpeakerStandIn.socketFactory());
        o.setAutomaticReconnect(true);
        c.connect(o);
        // what the speakers report of their play (device/GID_box@@@MAC_MODEL/status/player), as a backend follows its devices
        c.subscribe("device/+/status/player", 1, (topic, m) -> {
            try {
                JsonObject report = com.google.gson.JsonParser.parseString(m.toString()).getAsJsonObject();
                synchronized (state) {
                    playerReport.accept(report);
                }
            } catch (RuntimeException e) {
                log("bad player report on " + topic + ": " + e);
            }
        });
        pusher = c;
        return this;
    }

    /** Takes each speaker's player report (DeviceRoutes ends the tasks a speaker has finished, HomeRoutes logs what it plays). */
    java.util.function.Consumer<JsonObject> playerReport = r -> { };

    /** A push to one user's app: app/GID_user@@@UID_AN/control/SUFFIX (the app's MqttConnector.pushTopic). */
    void push(long userId, String suffix, JsonObject message) {
        publish("app/GID_user@@@" + userId + "_AN/control" + suffix, message, "push");
    }

    /** A control message to one speaker: device/GID_box@@@MAC_MODEL/control/SUFFIX (MqttConstant.Control), as the app sends them. */
    void toDevice(State.Device d, String suffix, JsonObject message) {
        publish("device/GID_box@@@" + d.mac + "_" + d.model + "/control" + suffix, message, "control");
    }

    /** Publishes off the request's thread, if the broker is connected; a failure is only logged. */
    private void publish(String topic, JsonObject message, String what) {
        org.eclipse.paho.client.mqttv3.MqttClient c = pusher;
        if (c == null) return;
        byte[] payload = message.toString().getBytes(StandardCharsets.UTF_8);
        pushes.execute(() -> {
            try {
                if (c.isConnected()) c.publish(topic, payload, 1, false);
            } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
                log(what + " to " + topic + " failed: " + e);
            }
        });
    }

    /** Tells a user's app that its organisations or devices changed (type "org" or "dev"). */
    void authChanged(long userId, String type) {
        push(userId, "/auth/change", J.obj("type", type));
    }

    /** Tells every member of an organisation that its devices changed. */
    void devicesChanged(long orgId) {
        State.Org o = state.orgs.get(orgId);
        if (o != null) for (long uid : o.members) authChanged(uid, "dev");
    }

    public int port() { return server.getAddress().getPort(); }

    /** The value for the app's host setting, e.g. http://127.0.0.1:8080/ */
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    /** The broker port that login hands out (ssl://127.0.0.1:port). */
    public Backend mqttPort(int port) {
        if (port != Broker.DEFAULT_PORT && String.valueOf(port).contains("1883")) {
            log("broker port " + port + " holds 1883, which LoginProxy.dealMqttToken turns into 8883: the app won't reach it");
        }
        mqttPort = port;
        return this;
    }

    int mqttPort() { return mqttPort; }

    /** The folder where the storage stand-in (stubs/aliyun-oss) keeps its objects: tests give the app's files/oss. */
    public Backend storageDir(java.io.File dir) {
        storage.dir(dir);
        return this;
    }

    /** The last SMS code sent to this phone, or null. */
    public String lastCode(String phone) {
        synchronized (state) {
            return state.lastCode.get(phone);
        }
    }

    /** The profile of the user with this phone as portrait_get answers it (username, head_pic, sex...), or null. */
    public JsonObject portrait(String phone) {
        synchronized (state) {
            State.User u = state.userByPhone(phone);
            return u == null ? null : AccountRoutes.portraitJson(state, u);
        }
    }

    /** The name of the organisation the backend holds as this user's current one (the app sends it with each request), or "". */
    public String currentOrg(String phone) {
        synchronized (state) {
            State.User u = state.userByPhone(phone);
            State.Org o = u == null ? null : state.orgs.get(u.currentOrg);
            return o == null ? "" : o.name;
        }
    }

    /** Access tokens issued from now on live this many seconds (tests shorten it to reach the refresh). */
    public void accessTokenLifetime(long seconds) {
        synchronized (state) {
            state.accessLifetimeSeconds = seconds;
        }
    }

    /** Ends every access token now, as if its time had run out. */
    public void expireAccessTokens() {
        synchronized (state) {
            for (State.Token t : state.byAccess.values()) t.accessExpires = Instant.now().minusSeconds(1);
        }
    }

    /** Ends every refresh token now: a refresh then answers 40006, as after a long absence. */
    public void expireRefreshTokens() {
        synchronized (state) {
            for (State.Token t : state.byRefresh.values()) t.refreshExpires = Instant.now().minusSeconds(1);
        }
    }

    /** Offers a newer app version (e.g. "V1.2") with its release note to the update check, as the maker's staff release one. */
    public void releaseApp(String version, String note) {
        synchronized (state) {
            state.latestAppVersion = version;
            state.latestAppNote = note;
        }
    }

    /** Marks an order paid: only a test's own call does this; the backend never does on its own. */
    public boolean markOrderPaid(long orderId) {
        synchronized (state) {
            State.Order o = state.orders.get(orderId);
            if (o == null) return false;
            if ("paid".equals(o.state)) return false;
            o.state = "paid";
            state.onPaid.accept(o);
            return true;
        }
    }

    /**
     * An organisation of this industry (school, party, famliy) that the user with this phone runs, as
     * the backend's own staff set one up (the app creates only families); the user is made (named) if new.
     */
    public long addOrg(String adminPhone, String adminName, String name, String industry) {
        synchronized (state) {
            if (state.userByPhone(adminPhone) == null) {
                State.User u = state.newUser();
                u.phone = adminPhone;
                u.username = adminName;
            }
            return createOrg(adminPhone, name, industry);
        }
    }

    /** The staff side puts the series with this name on discount, in 折 (7: it sells at 70% of its price). */
    public void addDiscount(String channelName, int zhe) {
        synchronized (state) {
            for (State.Channel ch : state.channels.values()) {
                if (!ch.name.equals(channelName)) continue;
                state.discounts.put(ch.id, zhe);
                state.discountIds.computeIfAbsent(ch.id, k -> state.nextId());
            }
        }
    }

    /** The staff side sets what VIPs pay for the series with this name (0: the price), or makes it free to them. */
    public void vipPrice(String channelName, double priceVip, boolean freeForVip) {
        synchronized (state) {
            for (State.Channel ch : state.channels.values()) {
                if (!ch.name.equals(channelName)) continue;
                ch.priceVip = priceVip;
                ch.freeForVip = freeForVip ? 1 : 0;
            }
        }
    }

    /** The staff side holds a popup for the home page: its picture, its name, and the text of the page it opens; its id. */
    public long holdPopup(String pic, String name, String text) {
        synchronized (state) {
            State.Popup p = new State.Popup();
            p.id = state.nextId();
            p.pic = pic;
            p.name = name;
            p.text = text;
            p.time = State.time(Instant.now());
            state.popup = p;
            return p.id;
        }
    }

    /** The staff side adds a free series of this classify (an industry's key, as OrgRoutes.INDUSTRYS has them) and topic. */
    public void addSeries(String name, String classify, String topic) {
        synchronized (state) {
            ResRoutes.addSeries(state, name, classify, topic, 0);
        }
    }

    /** The organisation's members buy and borrow series (its content is not free to them). */
    public void chargeForContent(long orgId) {
        synchronized (state) {
            state.orgs.get(orgId).free = false;
        }
    }

    /** The resource with this name came into the catalogue that many days ago. */
    public void cameIn(String resName, int daysAgo) {
        synchronized (state) {
            for (State.Res r : state.res.values()) if (r.name.equals(resName)) r.day = java.time.LocalDate.now().minusDays(daysAgo);
        }
    }

    /** The stored file address of the resource with this name (uploaded or catalogued), or null. */
    public String resUrl(String name) {
        synchronized (state) {
            for (State.Res r : state.res.values()) if (r.name.equals(name)) return r.url;
            return null;
        }
    }

    /** The bodies of the requests to this path the backend answered ok, oldest first (as the app sent them). */
    public java.util.List<JsonObject> calls(String path) {
        synchronized (state) {
            return new java.util.ArrayList<>(answered.getOrDefault(path, java.util.Collections.emptyList()));
        }
    }

    /** The id of the newest order of the user with this phone, or 0. */
    public long lastOrder(String phone) {
        synchronized (state) {
            State.User u = state.userByPhone(phone);
            long last = 0;
            for (State.Order o : state.orders.values()) if (u != null && o.userId == u.id) last = Math.max(last, o.id);
            return last;
        }
    }

    /** The id of the catalogue's channel (series) with this name, as the home page lists it, or 0. */
    public long channelId(String name) {
        synchronized (state) {
            for (State.Channel ch : state.channels.values()) if (ch.name.equals(name)) return ch.id;
            return 0;
        }
    }

    /** The device record of a MAC (as the speaker stand-in knows it), created unbound if new. */
    public long registerDevice(String mac, String model, String name) {
        synchronized (state) {
            State.Device d = state.deviceByMac(mac);
            if (d == null) {
                d = new State.Device();
                d.id = state.nextId();
                d.mac = State.normMac(mac);
                d.model = model;
                d.name = name;
                d.ip = "127.0.0.1";
                state.devices.put(d.id, d);
            }
            return d.id;
        }
    }

    /** Online state of a device, as its speaker reports it. */
    public void deviceOnline(String mac, boolean online) {
        synchronized (state) {
            State.Device d = state.deviceByMac(mac);
            if (d != null) d.online = online ? 1 : 0;
        }
    }

    /**
     * For tests: an organisation of this industry ("school", "famliy", ...) that the user of this
     * phone administers and works in, with these devices bound to it; its id.
     */
    public long createOrg(String phone, String name, String industry, String... macs) {
        synchronized (state) {
            State.User u = state.userByPhone(phone);
            State.Org o = new State.Org();
            o.id = state.nextId();
            o.name = name;
            o.industry = industry;
            o.adminId = u.id;
            o.qrcode = "famliy".equals(industry) ? OrgRoutes.FAMILY_LINK + State.hex(6) : "ORG_JOIN:" + State.hex(6);
            state.orgs.put(o.id, o);
            state.addMember(o, u.id, 1);
            u.currentOrg = o.id;
            for (String mac : macs) {
                State.Device d = state.deviceByMac(mac);
                d.orgId = o.id;
                d.bindUser = u.id;
            }
            return o.id;
        }
    }

    /** The organisation a device is bound to (0 while unbound), and its name, as "id name"; null for an unknown MAC. */
    public String deviceBinding(String mac) {
        synchronized (state) {
            State.Device d = state.deviceByMac(mac);
            return d == null ? null : d.orgId + " " + d.name;
        }
    }

    /** The ids of the devices a user chose to work with in an organisation (authBinding), or null before any choice. */
    public List<Long> chosenDevices(String phone, long orgId) {
        synchronized (state) {
            List<Long> chosen = state.chosenDevices.get(orgId + ":" + state.userByPhone(phone).id);
            return chosen == null ? null : new ArrayList<>(chosen);
        }
    }

    static void log(String s) {
        System.out.println("[backend] " + s);
    }

    private void serve(HttpExchange ex) throws IOException {
        // the whole path: one after a double slash ("//h5/...") is no authority here
        String path = URLDecoder.decode(ex.getRequestURI().getRawSchemeSpecificPart().replaceFirst("\\?.*", ""), "UTF-8").trim();
        while (path.startsWith("/")) path = path.substring(1);
        if (Pages.answer(this, ex, path)) return;
        JsonObject answer = null;
        int status = 200;
        try {
            JsonObject body = parse(ex);
            Handler h = routes.get(path);
            for (Map.Entry<String, FileHandler> f : files.entrySet()) {
                if (h != null || !path.startsWith(f.getKey())) continue;
                Call c = new Call(path, body);
                byte[] bytes;
                synchronized (state) {
                    answer = openFiles.contains(f.getKey()) ? null : authorise(c);
                    bytes = answer == null ? f.getValue().handle(c, path.substring(f.getKey().length())) : null;
                }
                if (answer != null || bytes == null) break;
                log(path + " -> " + bytes.length + " bytes");
                ex.getResponseHeaders().set("Content-Type", fileTypes.get(f.getKey()));
                ex.sendResponseHeaders(200, bytes.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(bytes);
                }
                return;
            }
            if (answer != null) {
                status = 401;
            } else if (h == null) {
                status = 404;
                answer = J.fail("404", "no such endpoint: " + path);
            } else {
                Call c = new Call(path, body);
                synchronized (state) {
                    answer = authorise(c);
                    if (answer == null) answer = h.handle(c);
                    if (answer.get("ret").getAsBoolean()) answered.computeIfAbsent(path, k -> new java.util.ArrayList<>()).add(body);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            answer = J.fail("41001", "server error: " + e);
        }
        log(path + " -> " + (answer.get("ret").getAsBoolean() ? "ok" : answer.get("err_code").getAsString()
                + " " + answer.get("err_msg").getAsString()));
        byte[] out = J.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** null when the call may go on; else the answer that refuses it. */
    private JsonObject authorise(Call c) {
        String token = c.s("access_token");
        State.Token t = token.isEmpty() ? null : state.byAccess.get(token);
        if (t != null && state.users.containsKey(t.userId)) {
            if (Instant.now().isAfter(t.accessExpires)) {
                return open.contains(c.path) ? null : J.fail(Err.TOKEN_EXPIRED, "token过期");
            }
            c.user = state.users.get(t.userId);
            // Client sends the app's current organisation (User.orgId) with every request
            State.Org current = state.orgs.get(c.l("org_id_pub", 0));
            if (current != null && current.members.contains(c.user.id)) c.user.currentOrg = current.id;
            return null;
        }
        if (open.contains(c.path)) return null;
        return J.fail(Err.TOKEN_INVALID, "token失效");
    }

    private static JsonObject parse(HttpExchange ex) throws IOException {
        String text = read(ex.getRequestBody());
        JsonObject body = new JsonObject();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) form(query, body);
        if (text.trim().startsWith("{")) {
            JsonElement e = JsonParser.parseString(text);
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) body.add(en.getKey(), en.getValue());
        } else if (!text.isEmpty()) {
            form(text, body);
        }
        return body;
    }

    private static void form(String text, JsonObject body) throws IOException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            body.addProperty(k.replace("-LONG", "").replace("-INT", "").replace("-ARRAY", ""), v);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) b.write(buf, 0, n);
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Runs the backend alone: java stubs.server.Backend [port] (default 8080). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new Backend().start(port);
        Thread.currentThread().join();
    }
}
