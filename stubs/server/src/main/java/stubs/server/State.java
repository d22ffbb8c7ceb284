// Stand-in for the app's backend: the in-memory records it keeps (users, codes, tokens, organisations, devices, tasks, resources, orders).
package stubs.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** Everything the stand-in backend knows; all access goes through one lock (the instance). */
final class State {
    static final SecureRandom RANDOM = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(10000);

    long nextId() { return ids.incrementAndGet(); }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static final DateTimeFormatter SERVER_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);

    /** UTC in the form the app's TimeUtils and Joda patterns parse (e.g. 2099-01-01 00:00:00): token expiries and the other times the app reads. */
    static String time(Instant t) { return SERVER_TIME.format(t); }

    /** ISO-8601 UTC (e.g. 2099-01-01T00:00:00Z), only where the app's beans show that form and it only displays the text: due_time, borrowings. */
    static String iso(Instant t) { return t.truncatedTo(ChronoUnit.SECONDS).toString(); }

    static final class User {
        long id;
        String phone = "";
        String password = "";      // as the app sends it (already converted by the app)
        String openId = "";
        String wxPassword = "";
        String wxNickname = "";
        String username = "";
        String headPic = "";
        String sex = "";
        String birthday = "";
        String areaId = "";
        String areaName = "";
        int vipLevel;
        String dueTime = "";
        long currentOrg;
        String template = "";    // the home template the app last asked for (user/v3/home's template_id)
        final List<String> tags = new ArrayList<>();
    }

    static final class Code {
        String code;
        String type;
        Instant expires;
    }

    static final class Token {
        long userId;
        String access;
        String refresh;
        Instant accessExpires;
        Instant refreshExpires;
    }

    static final class Org {
        long id;
        String name = "";
        String logo = "";
        String areaId = "";
        String areaName = "";
        String address = "";
        String industry = "";
        String tel = "";
        String email = "";
        long adminId;
        String qrcode = "";
        String expireTime = "";
        boolean free = true;         // content is free to its members; false: they buy and borrow series
        boolean signed;
        final List<Long> members = new ArrayList<>();
    }

    static final class Apply {
        long id;
        long orgId;
        long userId;
        String type = "";
        String note = "";
        int state;            // 0 waiting, 1 accepted, 2 refused
        long reviewUserId;
        String reviewNote = "";
        String time = "";
    }

    static final class Dept {
        long id;
        long orgId;
        long parentId;
        String name = "";
        final List<Long> users = new ArrayList<>();
    }

    static final class Device {
        long id;
        String mac = "";         // upper-case hex, no dashes: the speaker stand-in's MAC
        String model = "";
        String name = "";
        String ip = "";
        long orgId;              // 0 while unbound
        long bindUser;
        int online;
        int volume = 50;
    }

    static final class Task {
        String id;
        String appTaskId = "";   // the id the app gave the task (its push record's task id)
        long deviceId;
        long orgId;
        long userId;
        String name = "";
        String ttsText = "";
        int type;
        int loop;
        int order;
        int volume;
        int duration;
        String playDate = "";
        String playTime = "";
        String playWeek = "";
        String created = "";
        boolean history;
        final List<String> resIds = new ArrayList<>();
    }

    static final class Res {
        long id;
        String name = "";
        String poster = "";
        String url = "";
        String classify = "";
        String topic = "";
        long channelId;
        int duration;
        long orgId;              // 0 for the public catalogue
        long ownerId;
        String text = "";
        String descr = "";
        String type = "";
        java.time.LocalDate day = java.time.LocalDate.now();   // the day it came in
    }

    static final class Channel {
        long id;
        String name = "";
        String poster = "";
        String descr = "";
        String classify = "";
        String topic = "";
        int price;
        double borrowPrice;      // a day's borrowing, 0 where it can't be borrowed
        double priceVip;         // what a VIP pays, 0 where VIPs pay the price
        int freeForVip;          // 1: free to VIPs
    }

    /** The popup the staff side holds for the home page: its picture, name, and the text of the page it opens. */
    static final class Popup {
        long id;
        String pic = "";
        String name = "";
        String text = "";
        String time = "";
    }

    static final class CollGroup {
        long id;
        long userId;
        String name = "";
        String descr = "";
        int sort;
    }

    static final class Collect {
        long id;
        long userId;
        long groupId;
        String type = "";        // R resource, C channel, T tag
        String dataId = "";
        String name = "";
        String poster = "";
    }

    static final class Order {
        long id;
        long userId;
        String type = "";
        String productId = "";
        String productName = "";
        String payWay = "";
        String state = "unpaid";
        String time = "";
        String discountId = "";  // the discount (activity product) the order was placed through
        double price = -1;       // what it costs, fixed when it is placed
    }

    static final class Family {
        long orgId;
        long adminId;
    }

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Code> codes = new LinkedHashMap<>();          // by phone
    final Map<String, String> lastCode = new LinkedHashMap<>();     // by phone, for tests
    final Map<String, Token> byAccess = new LinkedHashMap<>();
    final Map<String, Token> byRefresh = new LinkedHashMap<>();
    final Map<Long, Org> orgs = new LinkedHashMap<>();
    final Map<Long, Apply> applies = new LinkedHashMap<>();
    final Map<Long, Dept> depts = new LinkedHashMap<>();
    final Map<Long, Device> devices = new LinkedHashMap<>();
    final Map<String, Task> tasks = new LinkedHashMap<>();
    final Map<String, JsonObject> onlineTasks = new LinkedHashMap<>(); // the registered (timed) tasks as the app sent them, by id
    final Map<Long, Res> res = new LinkedHashMap<>();
    final Map<Long, Channel> channels = new LinkedHashMap<>();
    final Map<Long, CollGroup> collGroups = new LinkedHashMap<>();
    final Map<Long, Collect> collects = new LinkedHashMap<>();
    final Map<Long, Order> orders = new LinkedHashMap<>();
    final Map<Long, Integer> discounts = new LinkedHashMap<>();      // channel id -> discount in 折 (7: 30% off)
    final Map<Long, Long> discountIds = new LinkedHashMap<>();       // channel id -> its discount's activity product id
    Popup popup;                                                     // the home page's popup, while the staff side holds one
    final Map<Long, Map<Long, Integer>> heard = new LinkedHashMap<>(); // user -> res id -> ms heard (play_schedule_write)
    final Map<Long, Integer> plays = new LinkedHashMap<>();          // res id -> plays (play_mark, play_schedule_write)
    final Map<Long, RecordRoutes.Msg> msgs = new LinkedHashMap<>();
    final Map<Long, RecordRoutes.Push> pushes = new LinkedHashMap<>();
    final Map<Long, RecordRoutes.Topic> topics = new LinkedHashMap<>();
    final Map<String, JsonObject> texts = new LinkedHashMap<>(); // texts the speakers were given to read ({name, text}), by the task id they play under
    String latestAppVersion = "V1.0";
    String latestAppNote = "";                                    // the release note of latestAppVersion
    /** What happens when a test marks an order paid (BillRoutes credits the wallet or the VIP time). */
    java.util.function.Consumer<Order> onPaid = o -> { };
    /** "orgId:userId" -> the ids of the organisation's devices the user chose to work with (authBinding). */
    final Map<String, List<Long>> chosenDevices = new LinkedHashMap<>();
    final Map<Long, Map<Long, Integer>> orgAdmins = new LinkedHashMap<>(); // org -> user -> adminFlag

    long accessLifetimeSeconds = 2 * 3600;
    long refreshLifetimeSeconds = 30L * 24 * 3600;
    int codeLifetimeSeconds = 300;

    User userByPhone(String phone) {
        if (phone == null || phone.isEmpty()) return null;
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    User userByOpenId(String openId) {
        if (openId == null || openId.isEmpty()) return null;
        for (User u : users.values()) if (openId.equals(u.openId)) return u;
        return null;
    }

    User newUser() {
        User u = new User();
        u.id = nextId();
        users.put(u.id, u);
        return u;
    }

    Token issueToken(long userId) {
        Token t = new Token();
        t.userId = userId;
        t.access = hex(16);
        t.refresh = hex(16);
        Instant now = Instant.now();
        t.accessExpires = now.plusSeconds(accessLifetimeSeconds);
        t.refreshExpires = now.plusSeconds(refreshLifetimeSeconds);
        byAccess.put(t.access, t);
        byRefresh.put(t.refresh, t);
        return t;
    }

    void dropTokens(long userId) {
        byAccess.values().removeIf(t -> t.userId == userId);
        byRefresh.values().removeIf(t -> t.userId == userId);
    }

    String issueCode(String phone, String type) {
        Code c = new Code();
        c.code = String.format("%06d", RANDOM.nextInt(1000000));
        c.type = type == null ? "" : type;
        c.expires = Instant.now().plusSeconds(codeLifetimeSeconds);
        codes.put(phone, c);
        lastCode.put(phone, c.code);
        return c.code;
    }

    /** null when the code is right (and uses it up), else the error code to answer with. */
    String useCode(String phone, String code) {
        Code c = phone == null ? null : codes.get(phone);
        if (c == null || code == null || !c.code.equals(code)) return Err.VCODE_WRONG;
        if (Instant.now().isAfter(c.expires)) {
            codes.remove(phone);
            return Err.VCODE_EXPIRED;
        }
        codes.remove(phone);
        return null;
    }

    List<Org> orgsOf(long userId) {
        List<Org> list = new ArrayList<>();
        for (Org o : orgs.values()) if (o.members.contains(userId)) list.add(o);
        return list;
    }

    int adminFlag(long orgId, long userId) {
        Map<Long, Integer> m = orgAdmins.get(orgId);
        Integer f = m == null ? null : m.get(userId);
        return f == null ? 0 : f;
    }

    void addMember(Org o, long userId, int adminFlag) {
        if (!o.members.contains(userId)) o.members.add(userId);
        orgAdmins.computeIfAbsent(o.id, k -> new LinkedHashMap<>()).put(userId, adminFlag);
    }

    List<Device> devicesOf(long orgId) {
        List<Device> list = new ArrayList<>();
        for (Device d : devices.values()) if (d.orgId == orgId && orgId != 0) list.add(d);
        return list;
    }

    Device deviceByMac(String mac) {
        String m = normMac(mac);
        for (Device d : devices.values()) if (d.mac.equals(m)) return d;
        return null;
    }

    static String normMac(String mac) {
        return mac == null ? "" : mac.replace("-", "").replace(":", "").trim().toUpperCase();
    }
}
