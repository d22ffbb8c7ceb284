// Stand-in for a networked speaker: an MQTT client that answers the app's control topics and keeps its volume, mode, queue and play state.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMReader;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.File;
import java.io.FileReader;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Listens on device/GID_box@@@MAC_MODEL/control/# (MqttConnector's BASE_TOPIC plus the device id
 * that MqttUtils.getDeviceId makes) and reports on .../status/... and, for requests that carry a
 * client_id, on app/CLIENT_ID/player/put and app/CLIENT_ID/task/list/put with its dev_mac.
 */
public final class SpeakerStandIn {
    private static final String BASE = "device/GID_box@@@";

    /** One queued task as the app's AddTask sends it. */
    static final class Task {
        String id = "";
        String name = "";
        String ttsText = "";
        String controlLock = "no";
        String userName = "";
        String createUser = "";
        String playDate = "";
        String playTime = "";
        String playWeek = "";
        int type;
        int loop;
        int order;
        int conflict;
        String status = "WAIT";
        int currRes;                 // index into res
        int rounds;                  // times the whole list has been played
        float pos;                   // 0..1 of the current resource
        long startedAt;              // while PLAYING: when pos was last taken
        int offMode;                 // sleep timer (/control/task/time_off): 0 none, 1 and 2 after offSeconds, 3 after the current resource
        int offSeconds;
        long offAt;                  // modes 1 and 2: when the task stops
        long due;                    // a timed or weekly task (NOPLAY): when it next plays, by the speaker's clock
        final List<JsonObject> res = new ArrayList<>();   // {id, name, dur, poster}
    }

    private final String mac;
    private final String model;
    private final String deviceId;
    private final List<Task> queue = new ArrayList<>();
    /** The device ids (MAC_MODEL) the app has addressed this speaker by; status goes out under each. */
    private final List<String> keys = new ArrayList<>();
    private final Random random = new Random();
    /** The speaker's own clock, which timed and weekly tasks go by: the system's unless set (setClock). */
    private java.time.Clock time = java.time.Clock.systemDefaultZone();
    private int volume = 50;
    private int mutedVolume = -1;
    private String workMode = "normal";
    private int audioMode;
    private String bluetooth = "off";
    private String eqVoice = "off";
    private String wifiSsid = "";
    private String wifiPasswd = "";
    private String ip = "127.0.0.1";
    private String mask = "255.0.0.0";
    private String gate = "127.0.0.1";
    private String dns = "127.0.0.1";
    private String cacheServer = "";
    private String softVer = "1.0.0";
    private MqttClient client;
    /** When /status/player last went out: the app drops a playing or paused task it hasn't heard of for 16 s. */
    private long playerReportedAt;
    private final java.util.concurrent.ScheduledExecutorService clock =
            java.util.concurrent.Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "speaker-clock");
                t.setDaemon(true);
                return t;
            });

    public SpeakerStandIn(String mac, String model) {
        this.mac = State.normMac(mac);
        this.model = model;
        this.deviceId = this.mac + "_" + model;
        keys.add(deviceId);
    }

    public String mac() { return mac; }

    public synchronized int volume() { return volume; }

    public synchronized String workMode() { return workMode; }

    /** The resource the playing task is on, counted from 1 as the app's report shows it; 0 when nothing plays. */
    public synchronized int currentRes() {
        Task t = playing();
        return t == null ? 0 : t.currRes + 1;
    }

    /** Status of each queued task, e.g. "t1=PLAYING". */
    public synchronized List<String> queue() {
        List<String> out = new ArrayList<>();
        for (Task t : queue) out.add(t.id + "=" + t.status);
        return out;
    }

    /** Sets the speaker's clock, as its owner sets a real speaker's time; the tasks it holds come by this clock. */
    public synchronized void setClock(java.time.Clock clock) {
        time = clock;
    }

    public SpeakerStandIn connect(int brokerPort) throws Exception {
        client = new MqttClient("ssl://127.0.0.1:" + brokerPort, "GID_box@@@" + deviceId, new MemoryPersistence());
        MqttConnectOptions o = new MqttConnectOptions();
        o.setSocketFactory(socketFactory());
        o.setCleanSession(true);
        o.setAutomaticReconnect(true);
        o.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
        client.setCallback(new org.eclipse.paho.client.mqttv3.MqttCallback() {
            @Override public void connectionLost(Throwable cause) { }
            @Override public void messageArrived(String topic, MqttMessage message) {
                // device/GID_box@@@MAC_MODEL/control/...: this speaker answers to its MAC whatever
                // model the app's device record names
                String[] parts = topic.split("/", 3);
                if (parts.length < 3 || !parts[1].startsWith("GID_box@@@" + mac + "_")) return;
                try {
                    String key = parts[1].substring("GID_box@@@".length());
                    synchronized (SpeakerStandIn.this) {
                        if (!keys.contains(key)) keys.add(key);
                    }
                    handle("/" + parts[2], message.toString());
                } catch (RuntimeException e) {
                    System.out.println("[speaker " + mac + "] bad message on " + topic + ": " + e);
                }
            }
            @Override public void deliveryComplete(org.eclipse.paho.client.mqttv3.IMqttDeliveryToken token) { }
        });
        client.connect(o);
        client.subscribe("device/+/control/#", 1);
        System.out.println("[speaker " + mac + "] online as " + deviceId);
        publishStatus("/status/sys", sys());
        clock.scheduleWithFixedDelay(this::tick, 500, 500, java.util.concurrent.TimeUnit.MILLISECONDS);
        return this;
    }

    /** Plays on: a finished resource moves to the next one, a finished list loops or ends the task; a timed or weekly task starts when its time comes. */
    synchronized void tick() {
        for (Task x : new ArrayList<>(queue)) {
            if ((x.offMode == 1 || x.offMode == 2) && System.currentTimeMillis() >= x.offAt) stop(x);
            if ("NOPLAY".equals(x.status) && x.due > 0 && time.millis() >= x.due) {
                start(x);
                queue.removeIf(y -> "STOPPED".equals(y.status));
                publishStatus("/status/task", J.obj("task_id", x.id, "ret", true));
                publishStatus("/status/player", player());
            }
        }
        Task t = playing();
        if (System.currentTimeMillis() - playerReportedAt >= 5000
                && queue.stream().anyMatch(x -> "PLAYING".equals(x.status) || "PAUSED".equals(x.status))) {
            publishStatus("/status/player", player());      // reports on while a task plays or waits paused
        }
        if (t == null || t.res.isEmpty() || position(t) < 1f) return;
        if (t.offMode == 3) {              // the sleep timer ends the task with the resource that played
            stop(t);
            return;
        }
        boolean last = t.order == 0 && t.currRes == t.res.size() - 1;
        if (t.order == 2 || !last) {
            step(t, 1);
        } else {
            t.rounds++;
            if (t.loop == 1 || t.rounds < Math.max(1, t.loop)) {
                t.currRes = 0;
                t.pos = 0;
                play(t);
            } else {
                stop(t);
                if (t.type == 2) {         // a weekly task waits for its next day
                    t.status = "NOPLAY";
                    t.currRes = 0;
                    t.pos = 0;
                    t.rounds = 0;
                    t.due = due(t);
                    queue.add(t);
                }
                return;
            }
        }
        publishStatus("/status/player", player());
    }

    public void disconnect() throws MqttException {
        clock.shutdownNow();
        if (client != null && client.isConnected()) client.disconnect();
        if (client != null) client.close();
        client = null;
    }

    synchronized void handle(String control, String payload) {
        JsonObject p = payload.trim().startsWith("{") ? JsonParser.parseString(payload).getAsJsonObject() : new JsonObject();
        System.out.println("[speaker " + mac + "] " + control + " " + payload);
        Task t = find(p.has("task_id") ? str(p, "task_id") : str(p, "taskId"));
        switch (control) {
            case "/control/player/vol/set":
            case "/control/endpoint/vol/set":
                volume = Math.max(0, Math.min(100, num(p, "volume", volume)));
                mutedVolume = -1;
                publishVol(p);
                break;
            case "/control/player/vol/mute":
                if (mutedVolume < 0) mutedVolume = volume;
                volume = 0;
                publishVol(p);
                break;
            case "/control/player/vol/unmute":
                if (mutedVolume >= 0) volume = mutedVolume;
                mutedVolume = -1;
                publishVol(p);
                break;
            case "/control/player/get":
                publishClient(str(p, "client_id"), "/player/put", player());
                break;
            case "/control/task/list/get":
                publishClient(str(p, "client_id"), "/task/list/put", taskList("curr".equals(str(p, "curr_or_all"))));
                break;
            case "/control/sys/get":
            case "/control/get/sys":
            case "/control/endpoint/get":
                publishStatus("/status/sys", sys());
                break;
            case "/control/task/add":
            case "/control/task_tts/add":
                add(p, control.contains("tts"));
                break;
            case "/control/task/modify":
                modify(p);
                break;
            case "/control/play":
            case "/control/task/resume":
                if (t != null) play(t);
                break;
            case "/control/task/pause":
                if (t != null && "PLAYING".equals(t.status)) {
                    t.pos = position(t);
                    t.status = "PAUSED";
                }
                break;
            case "/control/task/next":
                if (t != null) step(t, 1);
                break;
            case "/control/task/prev":
                if (t != null) step(t, -1);
                break;
            case "/control/task/seek":
                if (t != null) {
                    t.pos = Math.max(0f, Math.min(1f, (float) dbl(p, "pos", 0)));
                    t.startedAt = System.currentTimeMillis();
                }
                break;
            case "/control/task/order":
                if (t != null) t.order = num(p, "order", t.order);
                break;
            case "/control/task/res/switch":
                if (t != null) {
                    for (int i = 0; i < t.res.size(); i++) {
                        if (str(t.res.get(i), "id").equals(str(p, "res_id"))) {
                            t.currRes = i;
                            t.pos = 0;
                            play(t);
                        }
                    }
                }
                break;
            case "/control/task/lock":
                if (t != null) t.controlLock = p.has("control_lock") ? str(p, "control_lock") : str(p, "controlLock");
                break;
            case "/control/task/time_off":
                if (t != null) {
                    t.offMode = num(p, "mode", 0);
                    t.offSeconds = t.offMode == 1 || t.offMode == 2 ? Math.max(0, num(p, "seconds", 0)) : 0;
                    t.offAt = System.currentTimeMillis() + t.offSeconds * 1000L;
                }
                break;
            case "/control/stopRec/task":
            case "/control/task/del":
                if (t != null) stop(t);
                break;
            case "/control/task/del_all":
                for (Task x : new ArrayList<>(queue)) stop(x);
                break;
            case "/control/mode/change":
                workMode = str(p, "work_mode").isEmpty() ? workMode : str(p, "work_mode");
                publishStatus("/status/sys", sys());
                break;
            case "/control/audio_mode/switch":
                audioMode = num(p, "mode", audioMode);
                publishStatus("/status/sys", sys());
                break;
            case "/control/bluetooth/switch":
                bluetooth = str(p, "switch");
                publishStatus("/status/sys", sys());
                break;
            case "/control/eq_voice/switch":
                eqVoice = str(p, "switch");
                publishStatus("/status/sys", sys());
                break;
            case "/control/wifi/set":
                wifiSsid = str(p, "ssid");
                wifiPasswd = str(p, "passwd");
                publishStatus("/status/wifi/set", J.obj("ret", !wifiSsid.isEmpty()));
                break;
            case "/control/network/set":
                if (p.has("ip")) ip = str(p, "ip");
                if (p.has("mask")) mask = str(p, "mask");
                if (p.has("gate")) gate = str(p, "gate");
                if (p.has("dns")) dns = str(p, "dns");
                if (p.has("cache_server_ip")) cacheServer = str(p, "cache_server_ip");
                publishStatus("/status/sys", sys());
                break;
            case "/control/ota_update/start":
                publishStatus("/status/update", J.obj("ret", true, "soft_ver", softVer, "status", "latest"));
                break;
            case "/control/reboot":
            case "/control/sys_reboot/start":
                for (Task x : queue) if ("PLAYING".equals(x.status)) { x.pos = position(x); x.status = "PAUSED"; }
                publishStatus("/status/sys", sys());
                break;
            default:
                return;   // channel/set and the rest change nothing this speaker reports
        }
        if ((control.startsWith("/control/task") && !control.equals("/control/task/list/get")) || control.equals("/control/play")
                || control.equals("/control/stopRec/task")) {
            publishStatus("/status/player", player());
        }
    }

    private void add(JsonObject p, boolean tts) {
        Task t = new Task();
        fill(t, p, tts);
        queue.removeIf(x -> x.id.equals(t.id));
        if (t.type == 0) {                 // an immediate task plays now unless it queues
            start(t);
        } else {                           // a timed or weekly one waits for its time (tick)
            t.status = "NOPLAY";
        }
        queue.add(t);
        queue.removeIf(x -> "STOPPED".equals(x.status) && x != t);
        publishStatus("/status/task", J.obj("task_id", t.id, "ret", true));
    }

    private void modify(JsonObject p) {
        Task t = find(str(p, "id"));
        if (t == null) {
            add(p, p.has("tts_text") && !p.has("res_list"));
            return;
        }
        fill(t, p, p.has("tts_text") && !p.has("res_list"));
        publishStatus("/status/task", J.obj("task_id", t.id, "ret", true));
    }

    private void fill(Task t, JsonObject p, boolean tts) {
        t.id = str(p, "id").isEmpty() ? "task" + random.nextInt(1000000) : str(p, "id");
        t.name = str(p, "name");
        t.type = num(p, "type", 0);
        t.loop = num(p, "loop", 0);
        t.order = num(p, "order", 0);
        t.conflict = num(p, "conflict", 1);
        t.controlLock = str(p, "control_lock").isEmpty() ? "no" : str(p, "control_lock");
        t.userName = str(p, "user_name");
        t.createUser = str(p, "create_user");
        t.playDate = str(p, "play_date");
        t.playTime = str(p, "play_time");
        t.playWeek = str(p, "play_week");
        if (p.has("volume")) volume = num(p, "volume", volume);
        t.res.clear();
        if (tts) {
            t.ttsText = str(p, "tts_text");
            // spoken at about four characters a second
            t.res.add(J.obj("id", t.id, "name", t.name, "dur", Math.max(1, t.ttsText.length() / 4), "poster", ""));
        } else if (p.has("res_list") && p.get("res_list").isJsonArray()) {
            for (JsonElement e : p.getAsJsonArray("res_list")) t.res.add(e.getAsJsonObject());
        }
        t.currRes = Math.max(0, Math.min(t.res.size() - 1, num(p, "curr_res", 1) - 1));
        t.pos = p.has("continue") ? Math.max(0f, (float) dbl(p, "continue", 0)) : 0f;
        t.due = due(t);
    }

    /** Plays the task now, breaking off (conflict 1) or stopping (0) the playing one, or queues it (2) behind that. */
    private void start(Task t) {
        if (t.conflict == 2 && playing() != null) {
            t.status = "WAIT";
        } else {
            Task now = playing();
            if (now != null) {
                now.pos = position(now);
                now.status = t.conflict == 0 ? "STOPPED" : "BREAK";
            }
            play(t);
        }
    }

    /**
     * When a timed task (play_date, play_time) or a weekly one (play_week: days 0 Sunday to 6, 7 Sunday too;
     * play_time) next comes by the speaker's clock; 0 for an immediate task or one whose time can't be read.
     */
    private long due(Task t) {
        if (t.type != 1 && t.type != 2) return 0;
        try {
            java.time.LocalTime at = java.time.LocalTime.parse(t.playTime);
            if (t.type == 1) return java.time.LocalDate.parse(t.playDate).atTime(at).atZone(time.getZone()).toInstant().toEpochMilli();
            java.time.ZonedDateTime now = java.time.ZonedDateTime.now(time);
            List<String> days = java.util.Arrays.asList(t.playWeek.replace("7", "0").split("\\s*,\\s*"));
            for (int d = 0; d <= 7; d++) {
                java.time.ZonedDateTime next = now.toLocalDate().plusDays(d).atTime(at).atZone(time.getZone());
                if (!next.isBefore(now) && days.contains(String.valueOf(next.getDayOfWeek().getValue() % 7))) {
                    return next.toInstant().toEpochMilli();
                }
            }
        } catch (java.time.format.DateTimeParseException e) {
            System.out.println("[speaker " + mac + "] task " + t.id + " has no time it can read: " + e.getMessage());
        }
        return 0;
    }

    private void play(Task t) {
        for (Task x : queue) {
            if (x != t && "PLAYING".equals(x.status)) {
                x.pos = position(x);
                x.status = "PAUSED";
            }
        }
        t.status = "PLAYING";
        t.startedAt = System.currentTimeMillis();
    }

    private void step(Task t, int by) {
        if (t.res.isEmpty()) return;
        int n = t.res.size();
        if (t.order == 1) {
            t.currRes = random.nextInt(n);
        } else if (t.order == 2) {
            // single loop stays on the same resource
        } else {
            int next = t.currRes + by;
            if (next >= n || next < 0) {
                if (t.order == 3) next = (next + n) % n;
                else {
                    stop(t);
                    return;
                }
            }
            t.currRes = next;
        }
        t.pos = 0;
        play(t);
    }

    private void stop(Task t) {
        t.status = "STOPPED";
        publishStatus("/status/player", player());     // the app sees the task end, then it goes
        queue.remove(t);
        for (Task x : queue) {
            if ("BREAK".equals(x.status) || ("WAIT".equals(x.status) && x.type == 0)) {
                play(x);
                publishStatus("/status/player", player());
                break;
            }
        }
    }

    private Task find(String id) {
        for (Task t : queue) if (t.id.equals(id)) return t;
        return null;
    }

    private Task playing() {
        for (Task t : queue) if ("PLAYING".equals(t.status)) return t;
        return null;
    }

    private float position(Task t) {
        if (!"PLAYING".equals(t.status) || t.res.isEmpty()) return t.pos;
        int dur = Math.max(1, num(t.res.get(t.currRes), "dur", 1));
        float p = t.pos + (System.currentTimeMillis() - t.startedAt) / 1000f / dur;
        t.pos = Math.min(1f, p);
        t.startedAt = System.currentTimeMillis();
        return t.pos;
    }

    /** GetPlayStatusRespBean: mac, zone, volume, taskList (names as the app's code reads them; the playing task last, then a paused one before it, as the app takes the last task of the list for the current one); isFirstRes and isLastRes are 1 on the first and last resource of the task's list; createUser is the user id the add-task command carried, timeOff the sleep timer. */
    private JsonObject player() {
        JsonArray list = new JsonArray();
        List<Task> ordered = new ArrayList<>(queue);
        ordered.sort(java.util.Comparator.comparingInt(t -> "PLAYING".equals(t.status) ? 2 : "PAUSED".equals(t.status) ? 1 : 0));
        for (Task t : ordered) {
            JsonObject cur = t.res.isEmpty() ? new JsonObject() : t.res.get(t.currRes);
            list.add(J.obj("taskId", t.id, "name", t.name, "status", t.status, "resId", str(cur, "id"), "resName", str(cur, "name"),
                    "dur", num(cur, "dur", 0), "pos", position(t), "currRes", t.currRes + 1, "resCount", t.res.size(),
                    "isFirstRes", t.currRes <= 0 ? 1 : 0, "isLastRes", t.currRes >= t.res.size() - 1 ? 1 : 0,
                    "order", t.order, "loop", t.loop, "type", t.type, "controlLock", t.controlLock,
                    "createUser", t.createUser.isEmpty() ? null : parseLong(t.createUser),
                    "userName", t.userName, "poster", str(cur, "poster"), "timeOff", timeOff(t)));
        }
        return J.obj("dev_mac", mac, "mac", mac, "zone", "", "volume", volume, "taskList", list);
    }

    /** TimeOff of the player report: the sleep timer the app set with time_off, or null when none is set. */
    private JsonObject timeOff(Task t) {
        if (t.offMode == 0) return null;
        int remain;
        if (t.offMode == 3) {
            JsonObject cur = t.res.isEmpty() ? new JsonObject() : t.res.get(t.currRes);
            remain = Math.round(num(cur, "dur", 0) * (1f - position(t)));
        } else {
            remain = (int) Math.max(0, (t.offAt - System.currentTimeMillis() + 999) / 1000);
        }
        return J.obj("mode", t.offMode, "seconds", t.offSeconds, "timeRemain", remain);
    }

    /** GetTaskListRespBean, as the app declares it (task_list, res_list, ...): every task it holds that has not stopped. */
    private JsonObject taskList(boolean currentOnly) {
        JsonArray list = new JsonArray();
        for (Task t : queue) {
            if (currentOnly && "STOPPED".equals(t.status)) continue;
            JsonArray res = new JsonArray();
            for (JsonObject r : t.res) res.add(J.obj("id", str(r, "id"), "name", str(r, "name"), "dur", num(r, "dur", 0), "playTime", ""));
            list.add(J.obj("id", t.id, "zone", "", "name", t.name, "status", t.status, "loop", t.loop, "order", t.order,
                    "type", t.type, "play_time", t.playTime, "play_week", t.playWeek, "play_date", t.playDate,
                    "control_lock", t.controlLock, "create_user", parseLong(t.createUser),
                    "currentResId", t.res.isEmpty() ? "" : str(t.res.get(t.currRes), "id"), "res_list", res));
        }
        return J.obj("dev_mac", mac, "isRet", true, "task_list", list);
    }

    /** GetAudioStatusResultBean, as the app declares it. */
    private JsonObject sys() {
        return J.obj("volume", volume, "bt", bluetooth, "eq", eqVoice, "network_mode", wifiSsid.isEmpty() ? "1" : "3",
                "network_type", wifiSsid.isEmpty() ? "" : "3", "eth_ip", ip, "wifi_ip", wifiSsid.isEmpty() ? "" : ip,
                "wifi_state", wifiSsid.isEmpty() ? "NotConnected" : "ConnectSucceed", "wifi_ssid", wifiSsid,
                "wifi_passwd", wifiPasswd, "audio_mode", audioMode, "lte_ip", "", "net_mode", "static", "mask", mask,
                "gate", gate, "dns", dns, "cache_server_ip", cacheServer, "soft_ver", softVer, "hw_ver", model,
                "online", true, "zone", "", "mac", mac, "work_mode", workMode);
    }

    private void publishVol(JsonObject p) {
        publishStatus("/status/vol", J.obj("volume", volume, "endpoint", str(p, "endpoint")));
    }

    private void publishStatus(String suffix, JsonObject payload) {
        if (suffix.equals("/status/player")) playerReportedAt = System.currentTimeMillis();
        for (String key : new ArrayList<>(keys)) publish(BASE + key + suffix, payload);
    }

    private void publishClient(String clientId, String suffix, JsonObject payload) {
        if (!clientId.isEmpty()) publish("app/" + clientId + suffix, payload);
    }

    private void publish(String topic, JsonObject payload) {
        try {
            if (client != null && client.isConnected()) client.publish(topic, payload.toString().getBytes("UTF-8"), 1, false);
        } catch (Exception e) {
            System.out.println("[speaker " + mac + "] publish failed: " + e);
        }
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String k, int def) {
        try {
            return (int) Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static double dbl(JsonObject o, String k, double def) {
        try {
            return Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The app's test client certificate (src/main/assets), read as the app's SslUtil reads it. */
    static SSLSocketFactory socketFactory() throws Exception {
        Security.addProvider(new BouncyCastleProvider());
        File assets = new File(Broker.mqttDir(), "../../../src/main/assets");
        X509Certificate ca;
        X509Certificate cert;
        KeyPair key;
        try (PEMReader r = new PEMReader(new FileReader(new File(assets, "cacert.pem")))) {
            ca = (X509Certificate) r.readObject();
        }
        try (PEMReader r = new PEMReader(new FileReader(new File(assets, "client-cert.pem")))) {
            cert = (X509Certificate) r.readObject();
        }
        try (PEMReader r = new PEMReader(new FileReader(new File(assets, "client-key.pem")), "password"::toCharArray)) {
            key = (KeyPair) r.readObject();
        }
        KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
        trust.load(null, null);
        trust.setCertificateEntry("ca", ca);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        ks.load(null, null);
        ks.setKeyEntry("key", key.getPrivate(), "password".toCharArray(), new Certificate[]{cert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "password".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return ctx.getSocketFactory();
    }

    /** Runs one speaker against a running broker: java stubs.server.SpeakerStandIn MAC [brokerPort] [model]. */
    public static void main(String[] args) throws Exception {
        SpeakerStandIn sp = new SpeakerStandIn(args.length > 0 ? args[0] : "A1B2C3D4E5F6", args.length > 2 ? args[2] : StandIns.SPEAKER_MODEL)
                .connect(args.length > 1 ? Integer.parseInt(args[1]) : Broker.DEFAULT_PORT);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                sp.disconnect();
            } catch (MqttException ignored) {
                // exiting anyway
            }
        }));
        Thread.currentThread().join();
    }
}
