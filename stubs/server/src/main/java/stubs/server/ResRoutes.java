// Stand-in for the app's backend: home templates and theme, the resource catalogue, collections (playlists), and orders (always unpaid).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Seeds the shared State with a fixed catalogue of three series, two resources each, at
 * registration. It then serves home templates, the theme, resource lookups, series queries,
 * recommendations, organisation files and collections from those maps. When no resource has the
 * asked id, a resource lookup falls back to a text a speaker reads, then to an uploaded voice.
 * query builds the series list, which res/v2/query then extends with needRefresh and the user's
 * per-resource progress.
 */
final class ResRoutes {
    private ResRoutes() { }

    /** The home templates the backend offers: id, name. */
    static final String[][] TEMPLATES = {{"1", "标准"}, {"2", "校园"}};

    /** The public catalogue the backend starts with: channel name, classify, topic, price, resources (name, seconds). */
    private static final Object[][] CATALOGUE = {
            {"晨读", "school", "国学", 0, new Object[][]{{"三字经", 180}, {"弟子规", 240}}},
            {"睡前故事", "famliy", "故事", 20, new Object[][]{{"小猪佩奇", 300}, {"三只小猪", 280}}},
            {"校园广播", "school", "通知", 0, new Object[][]{{"上课铃", 15}, {"下课铃", 15}}},
    };

    static void register(Backend b) {
        State st = b.state;
        for (Object[] ch : CATALOGUE) {
            State.Channel c = addSeries(st, (String) ch[0], (String) ch[1], (String) ch[2], (Integer) ch[3]);
            for (Object[] r : (Object[][]) ch[4]) {
                State.Res res = new State.Res();
                res.id = st.nextId();
                res.name = (String) r[0];
                res.duration = (Integer) r[1];
                res.channelId = c.id;
                res.classify = c.classify;
                res.topic = c.topic;
                res.url = "res/" + res.id + ".mp3";
                st.res.put(res.id, res);
            }
        }

        b.on("user/v2/home/template/get/all", c -> J.ok(templatesJson()));
        b.on("user/v2/interface", c -> J.ok(themeJson(st, c.user)));

        Backend.Handler get = c -> {
            State.Res r = st.res.get(c.l("id", 0));
            JsonObject text = st.texts.get(c.s("id"));   // a text a speaker reads, under its task's id
            if (r == null && text != null) {
                return J.ok(J.obj("res_id", c.s("id"), "name", text.get("name").getAsString(), "descr", text.get("text").getAsString(),
                        "content_descr", text.get("text").getAsString(), "poster", "", "duration", 0));
            }
            if (r == null && b.storage.find(c.s("id")) != null) {   // a voice uploaded for a push, under its stored key
                return J.ok(J.obj("res_id", c.s("id"), "name", "信息推送", "descr", "", "content_descr", "", "poster", "",
                        "duration", b.storage.seconds(c.s("id"))));
            }
            return r == null ? J.fail(Err.MISSING_OBJECT, "资源不存在") : J.ok(resJson(b, st, r, c.uid()));
        };
        b.on("res/v1/get", get);

        // The play address OSSGetManager builds, <host>/tmp/v1/res/<res id>?access_token=...: the resource's audio
        b.files("tmp/v1/res/", "audio/wav", (c, id) -> {
            // Every resource's audio here is a generated 440 Hz tone as long as the resource's
            // duration, not a recording. A 180-second entry gives 2000 × 180 = 360000 sample bytes
            // plus the 44-byte header, 360044 bytes in all.
            State.Res r = st.res.get(parse(id));
            return r == null ? null : wav(r.duration);
        });

        // a series' list: unchanged (needRefresh 0) while the app's timestampLast is current, with what the user
        // heard of each resource as a share of its length (schedules, beside data)
        Backend.Handler query = query(b);
        b.on("res/v2/query", c -> {
            JsonObject answer = query.handle(c);
            JsonObject data = answer.getAsJsonObject("data");
            data.addProperty("needRefresh", data.get("timestampLast").getAsString().equals(c.s("timestampLast")) ? 0 : 1);
            JsonObject schedules = new JsonObject();
            for (Map.Entry<Long, Integer> h : st.heard.getOrDefault(c.uid(), new LinkedHashMap<>()).entrySet()) {
                State.Res r = st.res.get(h.getKey());
                if (r != null && r.duration > 0 && r.channelId == c.l("channel_id", 0))
                    schedules.addProperty(String.valueOf(r.id), Math.min(100, h.getValue() / 10 / r.duration) + "%");
            }
            answer.add("schedules", schedules);
            return answer;
        });

        // AI pushing: public resources that fill the asked duration (seconds: PushTimeActivity's 10分钟 asks 600).
        b.on("res/v1/recommend/list", c -> {
            int budget = c.i("duration", 0);
            List<JsonElement> items = new ArrayList<>();
            int used = 0;
            for (State.Res r : st.res.values()) {
                if (r.orgId != 0 || (budget > 0 && used + r.duration > budget)) continue;
                used += r.duration;
                JsonObject o = resJson(b, st, r, c.uid());
                o.addProperty("create_time", State.time(Instant.now()));
                items.add(o);
            }
            return J.ok(J.obj("total", items.size(), "duration", used, "items", OrgRoutes.page(items, c)));
        });

        // The organisation's own files, grouped by the folder (group) they were saved into.
        b.on("res/v2/org_res", c -> {
            long orgId = c.org("org_id");
            java.util.Map<Long, JsonArray> byGroup = new java.util.LinkedHashMap<>();
            for (State.Res r : st.res.values()) {
                if (r.orgId != orgId) continue;
                byGroup.computeIfAbsent(r.channelId, k -> new JsonArray()).add(J.obj("res_id", String.valueOf(r.id),
                        "name", r.name, "poster", r.poster, "duration", r.duration, "play_times", 0));
            }
            // OrgResData.OrgFile: the folder's name is the recording topic's the files were saved into
            JsonArray files = new JsonArray();
            for (java.util.Map.Entry<Long, JsonArray> e : byGroup.entrySet()) {
                RecordRoutes.Topic t = st.topics.get(e.getKey());
                files.add(J.obj("total", e.getValue().size(), "group_name", t == null ? "" : t.name, "sort_num", e.getKey(),
                        "items", e.getValue()));
            }
            return J.okWith("data", J.obj("orgFile", files, "needRefresh", 1, "timestampLast", String.valueOf(st.res.size()),
                    "id", orgId));
        });

        // Collections: groups (playlists) and what is collected into them.
        b.on("res/v4/collect/group_list", c -> {
            List<JsonElement> groups = new ArrayList<>();
            for (State.CollGroup g : st.collGroups.values()) {
                if (g.userId != c.uid()) continue;
                int total = 0;
                boolean holds = false;
                for (State.Collect x : st.collects.values()) {
                    if (x.groupId != g.id) continue;
                    total++;
                    if (x.dataId.equals(c.s("res_id"))) holds = true;
                }
                groups.add(J.obj("group_id", g.id, "user_id", g.userId, "group_name", g.name, "group_descr", g.descr,
                        "poster", "", "total", total, "sort_num", g.sort, "create_time", "", "status", holds ? 1 : 0));
            }
            return J.ok(J.obj("timestampLast", System.currentTimeMillis(), "needRefresh", 1, "groupList", J.arr(groups)));
        });
        b.on("res/v1/collect/group_save", c -> {
            if (!c.has("group_name")) return J.fail(Err.PARAMS_MISSING, "参数不完整");
            State.CollGroup g = new State.CollGroup();
            g.id = st.nextId();
            g.userId = c.uid();
            g.name = c.s("group_name");
            g.descr = c.s("group_descr");
            st.collGroups.put(g.id, g);
            if (c.has("data_id")) collect(st, c.uid(), g.id, HttpType.RES, c.s("data_id"));
            return J.ok(String.valueOf(g.id));
        });
        b.on("res/v1/collect/group_modify", c -> {
            State.CollGroup g = st.collGroups.get(c.l("id", 0));
            if (g == null || g.userId != c.uid()) return J.fail(Err.MISSING_OBJECT, "分组不存在");
            if (c.has("group_name")) g.name = c.s("group_name");
            if (c.body.has("group_descr")) g.descr = c.s("group_descr");
            if (c.has("sort_num")) g.sort = c.i("sort_num", g.sort);
            return J.ok("ok");
        });
        b.on("res/v1/collect/group_delete", c -> {
            State.CollGroup g = st.collGroups.get(c.l("id", 0));
            if (g == null || g.userId != c.uid()) return J.fail(Err.MISSING_OBJECT, "分组不存在");
            st.collGroups.remove(g.id);
            st.collects.values().removeIf(x -> x.groupId == g.id);
            return J.ok("ok");
        });
        // collRes sends several resources at once (data_id, data_name and data_poster joined by commas, in
        // the same order) and, for a group made in the dialog, its group_name instead of a group id
        b.on("res/v1/collect/save", c -> {
            long group = c.has("group_name") ? newGroup(st, c.uid(), c.s("group_name")) : c.l("group_id", 0);
            if (group != 0 && (st.collGroups.get(group) == null || st.collGroups.get(group).userId != c.uid())) {
                return J.fail(Err.MISSING_OBJECT, "分组不存在");
            }
            String[] ids = c.s("data_id").split(",", -1);
            String[] names = c.s("data_name").split(",", -1);
            String[] posters = c.s("data_poster").split(",", -1);
            List<String> saved = new ArrayList<>();
            for (int i = 0; i < ids.length; i++) {
                String id = ids[i];
                boolean held = false;
                for (State.Collect x : st.collects.values()) {
                    if (x.userId == c.uid() && x.groupId == group && x.dataId.equals(id)) held = true;
                }
                if (held) continue;
                State.Collect x = collect(st, c.uid(), group, c.has("coll_type") ? c.s("coll_type") : HttpType.RES, id);
                x.name = i < names.length ? names[i] : "";
                x.poster = i < posters.length ? posters[i] : "";
                saved.add(String.valueOf(x.id));
            }
            if (saved.isEmpty()) return J.fail(Err.EXISTS, "已收藏");
            return J.ok(J.obj("id", String.join(",", saved)));      // IdCollectBean
        });
        // collect_id: one or several collections joined by commas; group_name: a new group to move them into
        b.on("res/v1/collect/move", c -> {
            List<State.Collect> moving = new ArrayList<>();
            for (String id : c.s("collect_id").split(",")) {
                State.Collect x = st.collects.get(parse(id));
                if (x == null || x.userId != c.uid()) return J.fail(Err.MISSING_OBJECT, "收藏不存在");
                moving.add(x);
            }
            long to = c.has("group_name") ? newGroup(st, c.uid(), c.s("group_name")) : c.l("to_group_id", -1);
            if (to < 0) return J.fail(Err.PARAMS_MISSING, "参数不完整");
            for (State.Collect x : moving) x.groupId = to;
            return J.ok("ok");
        });
        Backend.Handler uncollect = c -> {
            int before = st.collects.size();
            for (String id : c.s("collect_id").split(",")) {
                State.Collect x = st.collects.get(parse(id));
                if (x != null && x.userId == c.uid()) st.collects.remove(x.id);
            }
            return before == st.collects.size() ? J.fail(Err.MISSING_OBJECT, "收藏不存在") : J.ok("ok");
        };
        b.on("res/v1/collect/delete", uncollect);
        b.on("res/v1/collect/list", c -> {
            List<JsonElement> items = new ArrayList<>();
            for (State.Collect x : st.collects.values()) {
                if (x.userId != c.uid() || (c.has("group_id") && x.groupId != c.l("group_id", 0))) continue;
                State.Res r = st.res.get(parse(x.dataId));
                JsonObject content = r == null ? null : J.obj("coll_times", collectCount(st, x.dataId), "comment_times", 0,
                        "descr", r.descr, "download_flag", 0, "duration", r.duration, "org_id", r.orgId, "poster", r.poster,
                        "play_times", 0, "size", 0, "res_id", String.valueOf(r.id), "name", r.name,
                        "url", b.baseUrl() + r.url, "endpoint", "", "file_path", r.url, "bucket_name", "", "eq", "",
                        "upload_source", "");
                items.add(J.obj("id", x.id, "data_content", content, "user_id", x.userId, "group_id", x.groupId,
                        "coll_type", x.type, "data_id", x.dataId, "data_name", x.name.isEmpty() && r != null ? r.name : x.name,
                        "create_time", "", "sort_num", 0));
            }
            return J.okWith("data", J.obj("items", OrgRoutes.page(items, c), "limit", c.i("limit", items.size()),
                    "start", c.i("start", 0), "timestampLast", System.currentTimeMillis(), "total", items.size(),
                    "needRefresh", 1));
        });

    }

    /** A series of the public catalogue: its name, classify, topic and price. */
    static State.Channel addSeries(State st, String name, String classify, String topic, int price) {
        State.Channel c = new State.Channel();
        c.id = st.nextId();
        c.name = name;
        c.classify = classify;
        c.topic = topic;
        c.price = price;
        c.borrowPrice = c.price / 10.0;          // a priced channel can be borrowed at a tenth of its price a day
        st.channels.put(c.id, c);
        return c;
    }

    static Backend.Handler query(Backend b) {
        State st = b.state;
        return c -> {
            List<JsonElement> items = new ArrayList<>();
            List<State.Res> all = new ArrayList<>(st.res.values());
            // sort (AudioListPresenter's tabs): 1 the most played first, 2 the longest first, else as catalogued
            if (c.i("sort", 0) == 1) all.sort(Comparator.comparingInt((State.Res r) -> -st.plays.getOrDefault(r.id, 0)));
            if (c.i("sort", 0) == 2) all.sort(Comparator.comparingInt((State.Res r) -> -r.duration));
            // topic_name: the topics asked for, comma-separated (AudioListFragment's refresh sends "topic,topic_name"); none named means every topic
            List<String> topics = new ArrayList<>(Arrays.asList(c.s("topic_name").split(",")));
            topics.removeIf(String::isEmpty);
            for (State.Res r : all) {
                if (r.orgId != 0 && r.orgId != c.user.currentOrg) continue;
                if (c.has("name") && !r.name.contains(c.s("name"))) continue;
                if (c.has("classify") && !c.s("classify").equals(r.classify)) continue;
                if (!topics.isEmpty() && !topics.contains(r.topic)) continue;
                if (c.l("channel_id", 0) != 0 && c.l("channel_id", 0) != r.channelId) continue;
                items.add(resJson(b, st, r, c.uid()));
            }
            return J.ok(J.obj("timestampLast", String.valueOf(st.res.size()), "needRefresh", 1, "start", c.i("start", 0),
                    "limit", c.i("limit", items.size()), "total", items.size(), "purchased", 0,
                    "items", OrgRoutes.page(items, c)));
        };
    }

    private static final class HttpType {
        static final String RES = "R";
    }

    private static long newGroup(State st, long uid, String name) {
        State.CollGroup g = new State.CollGroup();
        g.id = st.nextId();
        g.userId = uid;
        g.name = name;
        st.collGroups.put(g.id, g);
        return g.id;
    }

    private static State.Collect collect(State st, long uid, long group, String type, String dataId) {
        State.Collect x = new State.Collect();
        x.id = st.nextId();
        x.userId = uid;
        x.groupId = group;
        x.type = type;
        x.dataId = dataId;
        st.collects.put(x.id, x);
        return x;
    }

    private static int collectCount(State st, String dataId) {
        int n = 0;
        for (State.Collect x : st.collects.values()) if (x.dataId.equals(dataId)) n++;
        return n;
    }

    static JsonObject resJson(Backend b, State st, State.Res r, long uid) {
        State.Channel ch = st.channels.get(r.channelId);
        String collectId = null;
        for (State.Collect x : st.collects.values()) if (x.userId == uid && x.dataId.equals(String.valueOf(r.id))) collectId = String.valueOf(x.id);
        // ResBean.ItemsBean
        return J.obj("res_id", String.valueOf(r.id), "name", r.name, "channel_id", r.channelId,
                "channel_name", ch == null ? "" : ch.name, "content_descr", r.descr, "descr", r.descr, "duration", r.duration,
                "url", b.baseUrl() + r.url, "file_path", r.url, "poster", r.poster, "coll_times", collectCount(st, String.valueOf(r.id)),
                "play_times", st.plays.getOrDefault(r.id, 0), "comment_times", 0, "free_flag", ch == null || ch.price > 0 ? 1 : 0,
                "purchased", ch != null && HomeRoutes.bought(st, ch, uid) ? 1 : 0, "collect_id", collectId,
                "coll_state", collectId == null ? 0 : 1);
    }

    static JsonArray templatesJson() {
        JsonArray a = new JsonArray();
        for (String[] t : TEMPLATES) a.add(J.obj("id", t[0], "name", t[1], "nick_name", t[1], "descr", t[1], "icon", "", "poster", ""));
        return a;
    }

    /**
     * The standard skin's bottom tabs (OrgThemeData.pages: home, mine, listen, applications, settings) and
     * the modules each tab shows; a module not listed stays as the screen lays it out.
     */
    private static final String[][] THEME_PAGES = {
            {"首页", "top", "mark"},
            {"我的", "school", "orders", "collect", "record", "history", "lastPlay", "borrow", "purchased"},
            {"听学"},
            {"应用", "pushMessageNew", "pushMessage", "phoneAsWish", "boxAsWish"},
            {"设置", "tags", "about", "vip", "newVip", "wallet", "order", "school", "help", "feedback", "setting", "mark", "buycenter",
                    "qrcode", "mycall"},
    };

    /** The campus template's (2) application page: the broadcast push (pushMessage) before the chat push. */
    private static final String[] CAMPUS_APPLICATIONS = {"应用", "pushMessage", "pushMessageNew", "phoneAsWish", "boxAsWish"};

    /** OrgThemeData: the standard skin with one page per bottom tab, for the template the user's app shows. */
    static JsonObject themeJson(State st, State.User u) {
        JsonArray pages = new JsonArray();
        for (String[] page : THEME_PAGES) {
            if (page[0].equals("应用") && u != null && "2".equals(u.template)) page = CAMPUS_APPLICATIONS;
            JsonArray actions = new JsonArray();
            for (int i = 1; i < page.length; i++) actions.add(J.obj("module", page[i], "status", "show", "moduleName", page[i]));
            pages.add(J.obj("text", page[0], "actions", actions));
        }
        return J.obj("timestampLast", String.valueOf(u == null ? 0 : u.currentOrg), "needRefresh", 1, "style", "standard",
                "pages", pages);
    }

    /** A WAV file (PCM, 8 bits, mono, 2000 samples a second) holding a 440 Hz tone this many seconds long. */
    static byte[] wav(int seconds) {
        int rate = 2000;
        int n = rate * seconds;
        java.nio.ByteBuffer w = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        w.put("RIFF".getBytes(java.nio.charset.StandardCharsets.US_ASCII)).putInt(36 + n)
                .put("WAVEfmt ".getBytes(java.nio.charset.StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(java.nio.charset.StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) w.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / rate)));
        return w.array();
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
