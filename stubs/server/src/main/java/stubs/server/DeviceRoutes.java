// Stand-in for the app's backend: devices (scan, bind, rename, unbind, lists), their online and timed tasks, and TTS texts.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class DeviceRoutes {
    private DeviceRoutes() { }

    /** Keys Client adds to every request; they are not part of a stored task. */
    private static final String[] INFRA = {"timestamp", "source", "org_id_pub", "nonce", "access_token", "sig", "is_conflict"};

    static final class Tts {
        long id;
        long userId;
        long groupId;
        String text = "";
        String time = "";
        String industry = "";
    }

    static void register(Backend b) {
        State st = b.state;
        // TTS texts live only in this map. Each register call creates it anew and the routes below
        // share it, so nothing keeps the texts past the process.
        Map<Long, Tts> tts = new LinkedHashMap<>();
        Map<String, JsonObject> onlineTasks = st.onlineTasks;

        b.on("device/v2/scan", c -> {
            State.Device d = st.deviceByMac(c.s("device_sn"));
            if (d == null) return J.fail(Err.DEVICE_MISSING, "设备不存在");
            State.Org o = st.orgs.get(d.orgId);
            // res: the sounds the audio test pushes to the speaker, the public catalogue's resources
            List<JsonElement> res = new ArrayList<>();
            for (State.Res r : st.res.values()) {
                if (r.orgId == 0 && r.ownerId == 0) {
                    res.add(J.obj("res_id", String.valueOf(r.id), "res_name", r.name, "descr", r.descr,
                            "duration", r.duration, "url", b.baseUrl() + r.url, "poster", r.poster));
                }
            }
            return J.ok(J.obj("device_model", d.model, "mac", d.mac, "device_id", String.valueOf(d.id),
                    "device_info", J.arr(java.util.Arrays.asList(J.obj("name", "MAC", "value", d.mac), J.obj("name", "型号", "value", d.model))),
                    "res", J.arr(res), "photo", "", "device_name", d.name, "title", d.name,
                    "device_descr", d.model, "working_state", d.online == 1 ? "working" : "offline",
                    "binded_msg", o == null ? "" : "已绑定到" + o.name, "online_state", d.online, "top", new JsonArray()));
        });

        b.on("device/v2/binding", c -> {
            State.Device d = st.deviceByMac(c.s("mac"));
            if (d == null) return J.fail(Err.DEVICE_MISSING, "设备不存在");
            long orgId = c.org("org_id");
            State.Org o = st.orgs.get(orgId);
            // a user in no organisation (org 0 here) binds the device as their own
            if (o == null ? orgId != 0 || c.uid() == 0 : !o.members.contains(c.uid())) return J.fail(Err.NO_PERMISSION, "无权限访问");
            // A bound device may be rebound within its own organisation. In org 0, only the user
            // who bound it may rebind it.
            if (d.bindUser != 0 && (d.orgId != orgId || orgId == 0 && d.bindUser != c.uid())) return J.fail(Err.BOUND, "设备已被其他组织绑定");
            d.orgId = orgId;
            d.bindUser = c.uid();
            if (c.has("device_name")) d.name = c.s("device_name");
            RecordRoutes.notify(st, c.uid(), "设备已绑定: " + d.name);
            tellHolders(b, orgId, c.uid());
            return J.okWith("data", J.obj("device_id", d.id));
        });

        b.on("device/v1/unbinding", c -> {
            State.Device d = st.devices.get(c.l("device_id", 0));
            if (d == null) return J.fail(Err.DEVICE_MISSING, "设备不存在");
            if (!mayManage(st, d, c.uid())) return J.fail(Err.NO_PERMISSION, "无权限访问");
            tellHolders(b, d.orgId, c.uid());
            d.orgId = 0;
            d.bindUser = 0;
            return J.okWith("data", J.obj("device_id", d.id));
        });

        b.on("device/v1/rename", c -> {
            State.Device d = st.devices.get(c.l("device_id", 0));
            if (d == null) return J.fail(Err.DEVICE_MISSING, "设备不存在");
            if (!mayManage(st, d, c.uid())) return J.fail(Err.NO_PERMISSION, "无权限访问");
            d.name = c.s("device_name");
            tellHolders(b, d.orgId, c.uid());
            return J.ok(d.name);
        });

        // The organisation's devices the user has not chosen to work with (ManageDeviceActivity's "可添加").
        b.on("device/v2/getAddDeviceList", c -> {
            long orgId = c.org("org_id");
            List<State.Device> mine = devicesFor(st, orgId, c.uid());
            List<JsonElement> list = new ArrayList<>();
            for (State.Device d : st.devicesOf(orgId)) {
                if (mine.contains(d)) continue;
                list.add(J.obj("device_id", String.valueOf(d.id), "online_state", d.online, "device_name", d.name));
            }
            return J.okWith("data", J.arr(list));
        });

        // The user's choice: the whole set of the organisation's devices the user works with.
        b.on("device/v2/authBinding", c -> {
            long orgId = c.org("org_id");
            State.Org o = st.orgs.get(orgId);
            if (o == null || !o.members.contains(c.uid())) return J.fail(Err.NO_PERMISSION, "无权限访问");
            List<Long> chosen = new ArrayList<>();
            for (String id : c.list("deviceids")) {
                State.Device d = st.devices.get(parse(id));
                if (d == null || d.orgId != orgId) return J.fail(Err.DEVICE_MISSING, "设备不存在");
                chosen.add(d.id);
            }
            st.chosenDevices.put(orgId + ":" + c.uid(), chosen);
            return J.ok();
        });

        b.on("device/v2/manage_devs", c -> {
            long orgId = c.org("org_id");
            List<JsonElement> items = new ArrayList<>();
            int offline = 0;
            for (State.Device d : st.devicesOf(orgId)) {
                if (d.online != 1) offline++;
                State.User u = st.users.get(d.bindUser);
                JsonArray users = new JsonArray();
                if (u != null) users.add(J.obj("head_pic", u.headPic, "username", u.username));
                items.add(J.obj("device_id", d.id, "device_name", d.name, "device_model", d.model,
                        "online_state", d.online, "user_count", users.size(), "device_ip", d.ip, "mac", d.mac,
                        "userinfos", users));
            }
            return J.okWith("data", J.obj("devices_count", items.size(), "unline_count", offline, "items", J.arr(items)));
        });

        b.on("device/v1/device_list", c -> {
            List<JsonElement> items = new ArrayList<>();
            for (State.Device d : devicesFor(st, c.org("org_id"), c.l("user_id", c.uid()))) {
                if (c.has("device_name") && !d.name.contains(c.s("device_name"))) continue;
                items.add(devicesBean(st, d));
            }
            return J.ok(J.obj("total", items.size(), "items", OrgRoutes.page(items, c)));
        });

        b.on("device/v2/get_breaks", c -> {
            int count = 0;
            for (JsonObject t : onlineTasks.values()) if (devicesOf(t).contains(c.s("device_id"))) count++;
            return J.ok(J.obj("count", count));
        });

        // Timed tasks: the app sends the task as a form; the backend keeps it as sent.
        b.on("device/task/v2/addTask", c -> {
            JsonObject t = taskFrom(c);
            String conflict = conflictOf(onlineTasks, t, null);
            // A clash is refused unless is_conflict is "yes". In that case the clashing task is
            // removed and its speakers are told to drop it before the new task is stored.
            if (conflict != null && !"yes".equals(c.s("is_conflict"))) return J.fail("400030", "任务时间冲突: " + conflict);
            if (conflict != null) offSpeakers(b, onlineTasks.remove(conflict), conflict);
            String id = String.valueOf(st.nextId());   // a number: the chat keeps a task's id as one (PushMessage.id)
            t.addProperty("id", id);
            t.addProperty("create_time", State.time(Instant.now()));
            t.addProperty("update_time", State.time(Instant.now()));
            t.addProperty("create_user_id", String.valueOf(c.uid()));
            t.addProperty("user_name", c.user.username);
            t.addProperty("org_id", String.valueOf(c.user.currentOrg));
            onlineTasks.put(id, t);
            toSpeakers(b, t, id);
            return J.ok(id);
        });

        b.on("device/task/v2/editTask", c -> {
            String id = c.has("id") ? c.s("id") : c.s("task_id");
            JsonObject old = onlineTasks.get(id);
            if (old == null) return J.fail(Err.MISSING_OBJECT, "任务不存在");
            JsonObject t = taskFrom(c);
            String conflict = conflictOf(onlineTasks, t, id);
            if (conflict != null && !"yes".equals(c.s("is_conflict"))) return J.fail("400030", "任务时间冲突: " + conflict);
            if (conflict != null) offSpeakers(b, onlineTasks.remove(conflict), conflict);
            // speakers that leave the task, or knew it under the app's former task id, drop it
            String before = speakerTaskId(old, id);
            List<String> left = devicesOf(old);
            // Devices still in the task keep it only when its speaker id is unchanged. With old
            // devices 1,2 and new devices 2,3 under the same id, only 1 gets /task/del. If the id
            // changed, both 1 and 2 get it, and toSpeakers then resends the task to 2 and 3.
            if (before.equals(speakerTaskId(t, id))) left.removeAll(devicesOf(t));
            offSpeakers(b, left, before);
            // Merges the sent fields over the stored task, so any field the edit omits keeps its
            // old value.
            for (String k : t.keySet()) old.add(k, t.get(k));
            old.addProperty("id", id);
            old.addProperty("update_time", State.time(Instant.now()));
            toSpeakers(b, old, id);
            return J.ok(id);
        });

        b.on("device/task/v2/get", c -> {
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject t : onlineTasks.values()) {
                if (!c.has("device_id") || devicesOf(t).contains(c.s("device_id"))) list.add(onlineJson(b, t));
            }
            return J.okWith("data", J.arr(list));
        });

        b.on("device/task/v2/task_info", c -> {
            JsonObject t = onlineTasks.get(c.s("task_id"));
            if (t == null) return J.fail(Err.MISSING_OBJECT, "任务不存在");
            return J.ok(J.obj("play_volume", num(t, "play_volume", -1), "play_repeat", num(t, "task_repeat", 0),
                    "device_list", devicesOf(t)));
        });

        b.on("device/task/v2/delTask", c -> {
            JsonObject t = onlineTasks.get(c.s("task_id"));
            if (t == null) return J.fail(Err.MISSING_OBJECT, "任务不存在");
            offSpeakers(b, c.has("device_id") ? Collections.singletonList(c.s("device_id")) : devicesOf(t),
                    speakerTaskId(t, c.s("task_id")));
            end(st, onlineTasks, c.s("task_id"), c.has("device_id") ? c.s("device_id") : null);
            return J.ok();
        });

        // A task a speaker reports as played to its end is over there: once over on all its devices it
        // becomes history; a repeating (weekly) task stays for its next day.
        b.playerReport = b.playerReport.andThen(r -> {
            State.Device d = st.deviceByMac(str(r, "dev_mac"));
            JsonElement list = r.get("taskList");
            if (d == null || list == null || !list.isJsonArray()) return;
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject x = e.getAsJsonObject();
                if (!"STOPPED".equals(str(x, "status"))) continue;
                for (Map.Entry<String, JsonObject> o : new ArrayList<>(onlineTasks.entrySet())) {
                    JsonObject t = o.getValue();
                    boolean same = str(x, "taskId").equals(str(t, "app_task_id")) || str(x, "taskId").equals(o.getKey());
                    // Task type 2 is skipped here, so a STOPPED report never ends a repeating
                    // task. A match on either the app's id or the backend's id ends the task on
                    // this device only.
                    if (same && num(t, "task_type", 0) != 2 && devicesOf(t).contains(String.valueOf(d.id))) {
                        end(st, onlineTasks, o.getKey(), String.valueOf(d.id));
                    }
                }
            }
        });

        b.on("device/taskHistory/v2/getTaskHistory", c -> {
            List<JsonElement> items = new ArrayList<>();
            for (State.Task h : st.tasks.values()) {
                if (!h.history) continue;
                if (c.has("device_id") && h.deviceId != c.l("device_id", -1) && h.deviceId != 0) continue;
                items.add(historyJson(b, h));
            }
            return J.okWith("data", J.obj("start", c.i("start", 0), "limit", c.i("limit", items.size()),
                    "total", items.size(), "items", OrgRoutes.page(items, c)));
        });

        b.on("device/taskHistory/v2/ignore", c -> {
            State.Task h = st.tasks.remove(c.s("task_id"));
            return h == null ? J.fail(Err.MISSING_OBJECT, "任务不存在") : J.ok();
        });

        // TTS texts: what the user typed before, and the common phrases by group.
        b.on("device/v2/addTtsText", c -> {
            Tts t = new Tts();
            t.id = st.nextId();
            t.userId = c.uid();
            t.text = c.s("ttsText");
            t.time = State.time(Instant.now());
            tts.put(t.id, t);
            return J.ok(String.valueOf(t.id));
        });
        b.on("device/v2/updateTtsText", c -> {
            Tts t = tts.get(c.l("tts_text_id", 0));
            if (t == null || t.userId != c.uid()) return J.fail(Err.MISSING_OBJECT, "文本不存在");
            t.text = c.s("ttsText");
            t.time = State.time(Instant.now());
            return J.ok(String.valueOf(t.id));
        });
        b.on("device/v2/deleteTtsText", c -> {
            Tts t = tts.get(c.l("tts_text_id", 0));
            if (t == null || t.userId != c.uid()) return J.fail(Err.MISSING_OBJECT, "文本不存在");
            tts.remove(t.id);
            return J.ok("ok");
        });
        b.on("device/ttstext/v2/add", c -> {
            Tts t = new Tts();
            t.id = st.nextId();
            t.userId = c.uid();
            t.groupId = 1;
            t.industry = c.s("industry");
            t.text = c.s("ttsText");
            t.time = State.time(Instant.now());
            tts.put(t.id, t);
            return J.ok(String.valueOf(t.id));
        });
        // PushHistoryFragment: ttsText are the user's common phrases (its tab "常用语", added with
        // addTtsText, edited and deleted by id), ttsText_history the texts the user pushed ("历史推送").
        b.on("device/v2/TtsText", c -> {
            List<JsonElement> mine = new ArrayList<>();
            List<JsonElement> history = new ArrayList<>();
            for (Tts t : tts.values()) {
                if (t.userId == c.uid()) mine.add(J.obj("id", String.valueOf(t.id), "ttsText", t.text, "play_time", t.time));
            }
            String uid = String.valueOf(c.uid());
            Set<String> listed = new HashSet<>();   // each push once: its task, waiting or done, or else its push record
            for (JsonObject t : onlineTasks.values()) {
                // listed holds speaker task ids, so a push already shown from an online task is
                // not listed again from history or from its push record. A push record with no
                // taskId is listed every time.
                if (uid.equals(str(t, "create_user_id")) && !str(t, "tts_text").isEmpty() && listed.add(speakerTaskId(t, str(t, "id")))) {
                    history.add(J.obj("id", str(t, "id"), "ttsText", str(t, "tts_text"), "play_time", str(t, "create_time")));
                }
            }
            for (State.Task h : st.tasks.values()) {
                if (h.history && h.userId == c.uid() && !h.ttsText.isEmpty() && listed.add(h.appTaskId.isEmpty() ? h.id : h.appTaskId)) {
                    history.add(J.obj("id", h.id, "ttsText", h.ttsText, "play_time", h.created));
                }
            }
            for (RecordRoutes.Push p : st.pushes.values()) {
                if (p.userId == c.uid() && !p.ttsText.isEmpty() && (p.taskId.isEmpty() || listed.add(p.taskId))) {
                    history.add(J.obj("id", String.valueOf(p.id), "ttsText", p.ttsText, "play_time", p.time));
                }
            }
            return J.okWith("data", J.obj("ttsText", J.arr(mine), "ttsText_history", J.arr(history)));
        });
        b.on("device/ttstext/v2/group", c -> {
            int count = 0;
            for (Tts t : tts.values()) if (t.groupId == 1 && t.userId == c.uid()) count++;
            return J.ok(J.arr(java.util.Arrays.asList(J.obj("id", 1, "name", "常用语", "poster", "", "count", count))));
        });
        b.on("device/ttstext/v2/group_record", c -> {
            List<JsonElement> items = new ArrayList<>();
            for (Tts t : tts.values()) {
                if (t.groupId == c.l("group_id", 1) && t.userId == c.uid()) {
                    items.add(J.obj("id", t.id, "ttsText", t.text, "group_id", t.groupId, "industry", t.industry));
                }
            }
            // limit is at least 1. With 45 items and limit 20, totalPage is 3, and a limit of 0
            // cannot cause a division by zero.
            int limit = Math.max(1, c.i("limit", 20));
            return J.ok(J.obj("total", items.size(), "totalPage", (items.size() + limit - 1) / limit,
                    "start", c.i("start", 0), "limit", limit, "items", OrgRoutes.page(items, c)));
        });
    }

    /**
     * Hands a task added for devices to those speakers, as the app's AddTask on the control topics
     * (task_tts/add for a text, task/add for resources), under the app's own task id when it sent one.
     */
    private static void toSpeakers(Backend b, JsonObject t, String id) {
        State st = b.state;
        String taskId = speakerTaskId(t, id);
        String text = str(t, "tts_text");
        JsonObject task = J.obj("id", taskId, "name", str(t, "task_name"), "type", num(t, "task_type", 0),
                "loop", num(t, "task_repeat", 0), "order", num(t, "play_mode", 0), "conflict", num(t, "conflict", 1),
                "control_lock", str(t, "control_lock"), "create_user", str(t, "create_user_id"), "user_name", str(t, "user_name"),
                "play_date", str(t, "play_day"), "play_time", str(t, "play_time"), "play_week", str(t, "task_week"));
        if (num(t, "play_volume", -1) >= 0) task.addProperty("volume", num(t, "play_volume", 0));
        if (!text.isEmpty()) {
            task.addProperty("tts_text", text);
            task.addProperty("res_count", 1);
            st.texts.put(taskId, J.obj("name", str(t, "task_name"), "text", text));
        } else {
            JsonArray res = new JsonArray();
            for (JsonElement e : sourcesJson(b, sourceIds(t))) {
                JsonObject r = e.getAsJsonObject();
                // a voice uploaded for the push (not in the catalogue) lasts as long as its stored file
                int dur = num(r, "duration", 0) > 0 ? num(r, "duration", 0) : b.storage.seconds(str(r, "res_id"));
                res.add(J.obj("id", str(r, "res_id"), "name", str(r, "res_name"), "dur", dur, "poster", str(r, "poster")));
            }
            task.add("res_list", res);
            task.addProperty("res_count", res.size());
        }
        for (String dev : devicesOf(t)) {
            State.Device d = st.devices.get(parse(dev));
            if (d != null) b.toDevice(d, text.isEmpty() ? "/task/add" : "/task_tts/add", task);
        }
    }

    /** The id a task's speakers know it by: the app's own task id, else the backend's. */
    private static String speakerTaskId(JsonObject t, String id) {
        return str(t, "app_task_id").isEmpty() ? id : str(t, "app_task_id");
    }

    /** Tells the speakers of a task the backend no longer holds to drop it (/control/task/del, under the id they know it by). */
    private static void offSpeakers(Backend b, JsonObject t, String id) {
        offSpeakers(b, devicesOf(t), speakerTaskId(t, id));
    }

    /** Tells these speakers to drop the task they know by taskId. */
    private static void offSpeakers(Backend b, List<String> devices, String taskId) {
        for (String dev : devices) {
            State.Device d = b.state.devices.get(parse(dev));
            if (d != null) b.toDevice(d, "/task/del", J.obj("task_id", taskId));
        }
    }

    /**
     * The organisation's devices a user works with: those chosen through authBinding, all of them until then;
     * for org 0 (a user in none), the devices the user bound as their own.
     */
    /** An organisation's members manage its devices; a device in no organisation is the own of the user who bound it. */
    private static boolean mayManage(State st, State.Device d, long userId) {
        // In org 0 the device belongs to the user who bound it, and an unbound device (bindUser 0)
        // is managed by nobody.
        return d.orgId == 0 ? d.bindUser != 0 && d.bindUser == userId : st.orgs.get(d.orgId).members.contains(userId);
    }

    /** Tells the apps that hold a device of a change: the organisation's members, or the user whose own it is (organisation 0). */
    private static void tellHolders(Backend b, long orgId, long userId) {
        if (orgId == 0) b.authChanged(userId, "dev");
        else b.devicesChanged(orgId);
    }

    static List<State.Device> devicesFor(State st, long orgId, long userId) {
        List<Long> chosen = st.chosenDevices.get(orgId + ":" + userId);
        List<State.Device> list = new ArrayList<>();
        // For org 0, the user's own bound devices come first, and a user id of 0 matches none of
        // them.
        if (orgId == 0) for (State.Device d : st.devices.values()) if (d.orgId == 0 && d.bindUser == userId && userId != 0) list.add(d);
        for (State.Device d : st.devicesOf(orgId)) if (chosen == null || chosen.contains(d.id)) list.add(d);
        return list;
    }

    /** DevicesBean (PortraitBean.orgs[].devices), under the names the device code reads. */
    static JsonObject devicesBean(State st, State.Device d) {
        State.User u = st.users.get(d.bindUser);
        JsonArray users = new JsonArray();
        if (u != null) users.add(J.obj("head_pic", u.headPic, "username", u.username));
        // users: the device's users as JSON text, as ManagerManageDeviceAdapter stores userinfos
        return J.obj("id", d.id, "mac", d.mac, "deviceName", d.name, "deviceModel", d.model, "serverMac", "",
                "deviceIp", d.ip, "orgId", String.valueOf(d.orgId), "users", users.toString(),
                "onlineState", d.online, "volume", d.volume, "openFlag", 1);
    }

    private static JsonObject taskFrom(Call c) {
        JsonObject t = c.body.deepCopy();
        for (String k : INFRA) t.remove(k);
        return t;
    }

    static List<String> devicesOf(JsonObject t) {
        List<String> out = new ArrayList<>();
        JsonElement e = t.get("task_device_list");
        if (e == null) e = t.get("device_ids");
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        } else {
            // A string form such as ["5","7"] or 5, 7 loses its brackets and quotes and is split
            // on commas, giving 5 and 7. Blank parts are dropped.
            for (String s : e.getAsString().replace("[", "").replace("]", "").replace("\"", "").split(",")) {
                if (!s.trim().isEmpty()) out.add(s.trim());
            }
        }
        return out;
    }

    /** The id of a task on one of the same devices at the same time and day, or null. */
    private static String conflictOf(Map<String, JsonObject> tasks, JsonObject t, String self) {
        String time = str(t, "play_time");
        // A task with no play time never conflicts. Otherwise time, day and week must all match,
        // and the two tasks must share a device.
        if (time.isEmpty()) return null;
        for (Map.Entry<String, JsonObject> e : tasks.entrySet()) {
            if (e.getKey().equals(self)) continue;
            JsonObject o = e.getValue();
            if (!time.equals(str(o, "play_time")) || !str(t, "play_day").equals(str(o, "play_day"))
                    || !str(t, "task_week").equals(str(o, "task_week"))) continue;
            for (String d : devicesOf(t)) if (devicesOf(o).contains(d)) return e.getKey();
        }
        return null;
    }

    private static JsonObject onlineJson(Backend b, JsonObject t) {
        JsonObject o = t.deepCopy();
        o.add("task_device_list", J.el(devicesOf(t)));
        o.add("task_source_list", sourcesJson(b, sourceIds(t)));
        // the app sends a text task's length as duration (RequestMap.addTask); the list reads task_duration
        if (!o.has("task_duration") && o.has("duration")) o.addProperty("task_duration", num(o, "duration", 0));
        if (!o.has("task_time_list") || !o.get("task_time_list").isJsonArray()) o.add("task_time_list", new JsonArray());
        for (String k : new String[]{"play_mode", "task_repeat", "play_volume", "task_type", "task_duration", "task_source"}) {
            if (o.has(k)) o.addProperty(k, num(o, k, 0));
        }
        return o;
    }

    /** The resource ids of a task as the app sent them (task_source_list-ARRAY: ["id", ...]). */
    private static List<String> sourceIds(JsonObject t) {
        List<String> out = new ArrayList<>();
        JsonElement src = t.get("task_source_list");
        if (src != null && src.isJsonPrimitive()) {
            try {
                src = com.google.gson.JsonParser.parseString(src.getAsString());
            } catch (RuntimeException ignored) {
                src = null;   // not a list: no sources
            }
        }
        if (src == null || !src.isJsonArray()) return out;
        for (JsonElement e : src.getAsJsonArray()) {
            if (e.isJsonPrimitive()) out.add(e.getAsString());
            else if (e.isJsonObject() && e.getAsJsonObject().has("res_id")) out.add(str(e.getAsJsonObject(), "res_id"));
        }
        return out;
    }

    /** TaskSourceListBean items (online and history lists) for the task's resource ids, from the catalogue or the uploaded voices. */
    private static JsonArray sourcesJson(Backend b, List<String> ids) {
        JsonArray a = new JsonArray();
        for (String id : ids) {
            State.Res r = b.state.res.get(parse(id));
            a.add(J.obj("res_id", id, "res_name", r != null ? r.name : b.storage.find(id) != null ? "信息推送" : "",
                    "duration", r == null ? b.storage.seconds(id) : r.duration,
                    "poster", r == null ? "" : r.poster, "md5", "", "eq", "", "schedule", ""));
        }
        return a;
    }

    /** Takes the task off one device (all of them when deviceId is null); a task left on none becomes history, under its devices. */
    private static void end(State st, Map<String, JsonObject> onlineTasks, String id, String deviceId) {
        JsonObject t = onlineTasks.get(id);
        List<String> devs = devicesOf(t);
        // With devices 4,9 and deviceId 4, the task stays online on 9 only. With deviceId null, or
        // once the last device is removed, it leaves onlineTasks and is stored as history.
        if (deviceId != null) devs.remove(deviceId);
        if (deviceId != null && !devs.isEmpty()) {
            t.add("task_device_list", J.el(devs));
            return;
        }
        onlineTasks.remove(id);
        t.addProperty("task_id", id);
        t.addProperty("task_start_time", t.has("create_time") ? t.get("create_time").getAsString() : "");
        historyAdd(st, t);
    }

    private static void historyAdd(State st, JsonObject t) {
        State.Task h = new State.Task();
        h.id = str(t, "id");
        h.appTaskId = speakerTaskId(t, h.id);
        h.name = str(t, "task_name");
        h.ttsText = str(t, "tts_text");
        h.created = str(t, "create_time");
        h.type = num(t, "task_type", 0);
        h.loop = num(t, "task_repeat", 0);
        h.order = num(t, "play_mode", 0);
        h.volume = num(t, "play_volume", 0);
        h.duration = num(t, "task_duration", num(t, "duration", 0));
        h.playDate = str(t, "play_day");
        h.playTime = str(t, "play_time");
        h.playWeek = str(t, "task_week");
        h.resIds.addAll(sourceIds(t));
        h.history = true;
        List<String> devs = devicesOf(t);
        // History keeps only the first device. A task ended device by device still carries its
        // last device here, because end does not rewrite the list before calling historyAdd.
        h.deviceId = devs.isEmpty() ? 0 : parse(devs.get(0));
        h.userId = parse(str(t, "create_user_id"));
        st.tasks.put(h.id, h);
    }

    private static JsonObject historyJson(Backend b, State.Task h) {
        State.User u = b.state.users.get(h.userId);
        return J.obj("id", h.id, "task_id", h.id, "task_name", h.name, "control_lock", "no", "task_repeat", h.loop,
                "tts_text", h.ttsText, "user_name", u == null ? "" : u.username, "task_start_time", h.created,
                "task_type", h.type, "play_time", h.playTime, "play_day", h.playDate, "task_week", h.playWeek,
                "create_time", h.created, "create_user_id", String.valueOf(h.userId), "play_mode", h.order,
                "play_volume", h.volume, "task_duration", h.duration,
                "task_device_list", java.util.Arrays.asList(String.valueOf(h.deviceId)), "task_source_list", sourcesJson(b, h.resIds));
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String k, int def) {
        try {
            return Integer.parseInt(str(o, k).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
