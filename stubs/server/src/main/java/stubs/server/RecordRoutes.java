// Stand-in for the app's backend: system messages, push history, recording topics and the organisation's own files.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps system messages, push records, recording topics and organisation files in the shared State
 * maps, each tagged with the calling user's id, which most of the list, modify and delete routes
 * filter on. notify is how other routes add a message for a user. When a push record is saved, it
 * copies the offline speakers of any registered task with the same app_task_id. Later, pushJson
 * rebuilds the push's mode, time and speakers from that task if it is still held, and reports it
 * as already played once the task is gone.
 */
final class RecordRoutes {
    private RecordRoutes() { }

    static final class Msg {
        long id;
        long userId;
        String title = "";
        String time = "";
        int read;
    }

    static final class Push {
        long id;
        long userId;
        long orgId;
        String taskId = "";
        String ttsText = "";
        String resId = "";
        String time = "";
        /** The speakers of its task that were offline when it was pushed, each {title: the speaker's name, msg: why}. */
        JsonArray failInfo = new JsonArray();
    }

    static final class Topic {
        long id;
        long userId;
        String name = "";
        String descr = "";
        String poster = "";
        int atSchool;
    }

    /** A system message for one user (join requests, reviews, bound devices). */
    static void notify(State st, long userId, String title) {
        Msg m = new Msg();
        m.id = st.nextId();
        m.userId = userId;
        m.title = title;
        m.time = State.time(Instant.now());
        st.msgs.put(m.id, m);
    }

    static void register(Backend b) {
        State st = b.state;
        Map<Long, Push> pushes = st.pushes;
        Map<Long, Topic> topics = st.topics;

        b.on("user/v1/sys_message", c -> {
            List<JsonElement> items = new ArrayList<>();
            for (Msg m : st.msgs.values()) {
                if (m.userId == c.uid()) items.add(J.obj("id", m.id, "message_id", m.id, "title", m.title,
                        "poster", "", "create_time", m.time, "if_read", m.read));
            }
            return J.ok(J.obj("start", c.i("start", 0), "limit", c.i("limit", 0), "total", items.size(),
                    "items", OrgRoutes.page(items, c)));
        });
        Backend.Handler read = c -> {
            for (Msg m : st.msgs.values()) {
                if (m.userId == c.uid() && ("-1".equals(c.s("message_id")) || !c.has("message_id")
                        || String.valueOf(m.id).equals(c.s("message_id")))) m.read = 1;
            }
            return J.ok("ok");
        };
        b.on("user/v1/sys_message_readed", read);

        // Push history: what the user pushed to speakers.
        b.on("user/v1/tts_message/add_record", c -> {
            Push p = new Push();
            p.id = st.nextId();
            p.userId = c.uid();
            p.orgId = c.user.currentOrg;
            p.taskId = c.s("task_id");
            p.ttsText = c.s("tts_text");
            p.resId = c.s("org_file_id");
            p.time = State.time(Instant.now());
            for (JsonObject o : st.onlineTasks.values()) {
                if (!p.taskId.equals(DeviceRoutes.str(o, "app_task_id"))) continue;
                for (String id : DeviceRoutes.devicesOf(o)) {
                    State.Device d = st.devices.get(parse(id));
                    if (d != null && d.online != 1) p.failInfo.add(J.obj("title", d.name, "msg", "听学机离线，未能播放"));
                }
            }
            pushes.put(p.id, p);
            return J.ok(String.valueOf(p.id));
        });
        b.on("user/v1/tts_message/push_history", c -> {
            List<JsonElement> items = new ArrayList<>();
            for (Push p : pushes.values()) {
                if (p.userId != c.uid()) continue;
                if (c.has("id") && p.orgId != c.l("id", 0)) continue;   // getPushHistory sends the organisation as id
                items.add(pushJson(st, p));
            }
            // getPushHistory's start is a page number (from 0), unlike the offsets of the other lists
            int limit = Math.max(1, c.i("limit", 10));
            int from = (int) Math.min(items.size(), (long) Math.max(0, c.i("start", 0)) * limit);
            return J.ok(J.obj("total", items.size(), "totalPage", (items.size() + limit - 1) / limit,
                    "start", c.i("start", 0), "limit", limit, "info", "",
                    "items", J.arr(items.subList(from, Math.min(items.size(), from + limit)))));
        });
        b.on("user/v1/tts_message/delete", c -> {
            boolean gone = pushes.values().removeIf(p -> p.userId == c.uid() && p.taskId.equals(c.s("task_id")));
            return gone ? J.ok("ok") : J.fail(Err.MISSING_OBJECT, "记录不存在");
        });
        b.on("user/v1/tts_message/msgpush_details", c -> {
            JsonArray fail = new JsonArray();
            for (Push p : pushes.values()) if (p.userId == c.uid() && p.taskId.equals(c.s("task_id"))) fail.addAll(p.failInfo);
            return J.ok(fail);
        });
        b.on("user/v1/delete_record", c -> {
            int n = 0;
            for (String id : c.s("ids").split(",")) {
                State.Res r = st.res.get(parse(id));
                if (r != null && r.ownerId == c.uid()) {
                    st.res.remove(r.id);
                    n++;
                }
            }
            return n == 0 ? J.fail(Err.MISSING_OBJECT, "记录不存在") : J.ok("ok");
        });

        // Recording topics and the recordings saved into them.
        b.on("record/v1/list", c -> {
            List<JsonElement> list = new ArrayList<>();
            for (Topic t : topics.values()) if (t.userId == c.uid()) list.add(topicJson(st, t));
            return J.ok(J.arr(list));
        });
        b.on("record/v1/save", c -> {
            if (!c.has("name")) return J.fail(Err.PARAMS_MISSING, "参数不完整");
            Topic t = new Topic();
            t.id = st.nextId();
            t.userId = c.uid();
            t.name = c.s("name");
            t.descr = c.s("descr");
            t.poster = c.s("poster");
            topics.put(t.id, t);
            return J.ok(String.valueOf(t.id));
        });
        b.on("record/v1/modify", c -> {
            Topic t = topics.get(c.l("id", 0));
            if (t == null || t.userId != c.uid()) return J.fail(Err.MISSING_OBJECT, "专辑不存在");
            if (c.has("name")) t.name = c.s("name");
            t.descr = c.s("descr");
            if (c.has("poster")) t.poster = c.s("poster");
            return J.ok("ok");
        });
        b.on("record/v1/delete", c -> {
            Topic t = topics.get(c.l("id", 0));
            if (t == null || t.userId != c.uid()) return J.fail(Err.MISSING_OBJECT, "专辑不存在");
            topics.remove(t.id);
            st.res.values().removeIf(r -> r.channelId == t.id && r.ownerId == c.uid());
            return J.ok("ok");
        });
        b.on("record/v1/query", c -> {
            Topic t = topics.get(c.l("id", 0));
            if (t == null) return J.fail(Err.MISSING_OBJECT, "专辑不存在");
            List<JsonElement> items = new ArrayList<>();
            for (State.Res r : st.res.values()) if (r.channelId == t.id) items.add(ResRoutes.resJson(b, st, r, c.uid()));
            return J.ok(J.obj("channel", topicJson(st, t), "items", J.arr(items)));
        });
        b.on("record/v1/add_school_res", c -> setSchool(topics, c, 1));
        b.on("record/v1/remove_add_schoolres", c -> setSchool(topics, c, 0));

        // The organisation's own files (recordings, scripts).
        Backend.Handler save = c -> {
            if (!c.has("res_name")) return J.fail(Err.PARAMS_MISSING, "参数不完整");
            State.Res r = new State.Res();
            r.id = st.nextId();
            r.ownerId = c.uid();
            r.orgId = c.org("org_id");
            r.channelId = c.l("group_id", 0);
            r.name = c.s("res_name");
            r.url = c.s("file_path");
            r.duration = b.storage.seconds(r.url);
            r.poster = c.s("file_poster");
            r.descr = c.has("descr") ? c.s("descr") : c.s("deatils");
            r.text = c.s("text");
            r.type = c.s("type");
            st.res.put(r.id, r);
            return J.ok(J.obj("id", String.valueOf(r.id)));
        };
        b.on("res/v1/orgfile_save", save);
        b.on("res/v1/orgfile_modify", c -> {
            State.Res r = st.res.get(c.l("res_id", 0));
            if (r == null || r.ownerId != c.uid()) return J.fail(Err.MISSING_OBJECT, "资源不存在");
            if (c.has("res_name")) r.name = c.s("res_name");
            if (c.has("group_id")) r.channelId = c.l("group_id", r.channelId);
            if (c.has("file_poster")) r.poster = c.s("file_poster");
            if (c.body.has("descr")) r.descr = c.s("descr");
            if (c.has("text")) r.text = c.s("text");
            return J.ok("ok");
        });
        b.on("res/v1/delete_school_res", c -> {
            State.Res r = st.res.get(c.l("res_id", 0));
            if (r == null || (r.ownerId != c.uid() && st.adminFlag(r.orgId, c.uid()) != 1)) {
                return J.fail(Err.MISSING_OBJECT, "资源不存在");
            }
            st.res.remove(r.id);
            return J.ok();
        });
        // DevicePlayContentResponse reads the resource's rich text (its details) from data.descr
        // (a text a speaker reads plays under its task's id, which is also its resource id)
        b.on("res/v2/get_text", c -> {
            State.Res r = st.res.get(c.l("res_id", 0));
            JsonObject text = st.texts.get(c.s("res_id"));
            if (r == null && text != null) return J.ok(J.obj("descr", text.get("text").getAsString()));
            if (r == null && b.storage.find(c.s("res_id")) != null) return J.ok(J.obj("descr", ""));   // an uploaded voice
            return r == null ? J.fail(Err.MISSING_OBJECT, "资源不存在")
                    : J.ok(J.obj("descr", r.descr));
        });
    }

    private static JsonObject setSchool(Map<Long, Topic> topics, Call c, int at) {
        Topic t = topics.get(c.l("channel_id", 0));
        if (t == null || t.userId != c.uid()) return J.fail(Err.MISSING_OBJECT, "专辑不存在");
        t.atSchool = at;
        return J.ok("ok");
    }

    private static JsonObject topicJson(State st, Topic t) {
        int count = 0;
        for (State.Res r : st.res.values()) if (r.channelId == t.id) count++;
        return J.obj("descr", t.descr, "count", count, "id", t.id, "poster", t.poster, "channel_name", t.name,
                "is_schoolres", t.atSchool);
    }

    /**
     * A push record as PushMessage reads it: a text (type 0) or a recording (type 1) as the task it names stands. A task
     * still registered answers its mode (task_type 0 at once: played, play_state 1; 1 timed and 2 weekly: waiting for
     * its time, play_state 0), time, volume, repeats and speakers; a task no longer held has played.
     */
    private static JsonObject pushJson(State st, Push p) {
        JsonObject t = null;
        for (JsonObject o : st.onlineTasks.values()) if (p.taskId.equals(DeviceRoutes.str(o, "app_task_id"))) t = o;
        int type = t == null ? 0 : DeviceRoutes.num(t, "task_type", 0);
        String time = t == null ? "" : DeviceRoutes.str(t, "play_time");
        JsonArray devs = new JsonArray();
        for (String id : t == null ? new ArrayList<String>() : DeviceRoutes.devicesOf(t)) {
            State.Device d = st.devices.get(parse(id));
            devs.add(J.obj("id", id, "device_name", d == null ? "" : d.name, "device_state", 1));
        }
        State.Org o = st.orgs.get(p.orgId);
        JsonArray orgs = new JsonArray();
        if (o != null) orgs.add(J.obj("org_id", String.valueOf(o.id), "org_name", o.name, "device", devs));
        State.Res r = st.res.get(parse(p.resId));
        return J.obj("id", t == null ? p.id : parse(DeviceRoutes.str(t, "id")), "task_id", p.taskId, "create_time", p.time,
                "play_time", type == 1 ? DeviceRoutes.str(t, "play_day") + " " + time : type == 2 ? "" : p.time,
                "week_play_time", type == 2 ? time : "", "task_week", type == 2 ? DeviceRoutes.str(t, "task_week") : "",
                "ttsText", p.ttsText, "org_file_id", p.resId, "type", p.ttsText.isEmpty() ? 1 : 0,
                "duration", r == null ? 0 : r.duration, "task_type", type, "play_state", type == 0 ? 1 : 0,
                "play_volume", t == null ? 0 : DeviceRoutes.num(t, "play_volume", 0),
                "play_repeat", t == null ? 0 : DeviceRoutes.num(t, "task_repeat", 0),
                "play_fail_visible", p.failInfo.size() > 0 ? 1 : 0, "play_fail_state", p.failInfo.size() > 0 ? 0 : -1,
                "fail_info", p.failInfo, "org_Info", orgs);
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
