// Stand-in for the app's backend: the home page, channels (series) and classifies, search, play marks, logs and share links.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeRoutes {
    private HomeRoutes() { }

    /** The home's endless list (module unlimited): its module id, and how many of its series a page holds. */
    static final long ENDLESS = 8;
    static final int ENDLESS_LIMIT = 2;

    static void register(Backend b) {
        State st = b.state;
        Map<Long, Integer> plays = st.plays;
        Map<Long, List<Long>> recent = new LinkedHashMap<>();      // user -> res ids, newest first
        Map<String, Integer> searches = new LinkedHashMap<>();     // search word -> count
        List<JsonObject> logs = new ArrayList<>();

        b.on("user/v3/home", c -> {
            if (c.has("template_id")) c.user.template = c.s("template_id");
            JsonArray modules = new JsonArray();
            int sort = 0;
            List<Long> mine = recent.getOrDefault(c.uid(), new ArrayList<>());
            // nav: the classifies' culture pages (two styles), every series (SeriseListActivity's title is the name) and every work
            JsonArray nav = new JsonArray();
            List<String> classifies = new ArrayList<>();
            for (State.Channel ch : st.channels.values()) if (!classifies.contains(ch.classify)) classifies.add(ch.classify);
            for (int i = 0; i < classifies.size(); i++) {
                long id = classifyId(classifies.get(i));
                nav.add(J.obj("id", id, "type", i == 0 ? "channel_classify_list" : "channel_classify_list_type1",
                        "name", classifyName(classifies.get(i)), "pic", "", "data", J.obj("classify", String.valueOf(id)).toString()));
            }
            List<String> ids = new ArrayList<>();
            for (String one : classifies) ids.add(String.valueOf(classifyId(one)));
            nav.add(J.obj("id", 0, "type", "channel_all", "name", "全部专辑", "pic", "",
                    "data", J.obj("classify", String.join(",", ids), "topic_name", "").toString()));
            nav.add(J.obj("id", 0, "type", "res_all", "name", "全部作品", "pic", "", "data", "{}"));
            // while the staff side holds discounts, the nav offers them (HomeFragment opens DiscountActivity for "dazhe")
            if (!st.discounts.isEmpty()) nav.add(J.obj("id", 0, "type", "dazhe", "name", "打折", "pic", "", "data", "{}"));
            modules.add(module("nav", "分类", 1, sort++, nav, "", ""));
            // a school's teachers and admins: the school's resources, whose see-all (functionality 3) opens SchoolResActivity
            State.Org org = st.orgs.get(c.user.currentOrg);
            if (org != null && "school".equals(org.industry) && org.members.contains(c.uid())) {
                JsonArray own = new JsonArray();
                for (State.Res r : st.res.values()) if (r.orgId == org.id) own.add(homeItem(b, st, r, plays));
                JsonObject school = module("master", "学校资源", 4, sort++, own, "", "");
                school.addProperty("functionality", 3);
                modules.add(school);
            }
            JsonArray publics = new JsonArray();
            JsonArray todays = new JsonArray();     // 今日更新 holds the day's, as new_arrival does
            for (State.Res r : st.res.values()) {
                if (r.orgId != 0) continue;
                JsonElement item = homeItem(b, st, r, plays);
                publics.add(item);
                if (r.day.equals(java.time.LocalDate.now())) todays.add(item);
            }
            // new_arrival's see-all opens TodayUpdateActivity with its module id; today's opens the day list
            modules.add(module("new_arrival", "今日更新", 2, sort++, todays, "new_arrival", J.obj("module_id", 2).toString()));
            modules.add(module("today", "每日听单", 3, sort++, publics, "", ""));
            if (!mine.isEmpty()) {
                JsonArray items = new JsonArray();
                for (long id : mine) if (st.res.containsKey(id)) items.add(homeItem(b, st, st.res.get(id), plays));
                modules.add(module("recent", "最近播放", 0, sort++, items, "", ""));
            }
            for (State.Channel ch : st.channels.values()) {
                JsonArray items = new JsonArray();               // HomeClassicAdapter draws a classic module's items as series
                items.add(seriesItem(st, ch));
                modules.add(module("classic", ch.name, ch.id, sort++, items, "channel", J.obj("channel_id", String.valueOf(ch.id)).toString()));
            }
            String ts = (st.res.size() * 1000 + plays.size()) + "-" + c.s("area_id");      // another area is answered in full
            JsonObject answer = J.okWith("special_param", J.obj("home_title", "首页", "home_icon", "", "pop", pop(b, st), "readModule", null),
                    "data", J.obj("timestampLast", ts, "needRefresh", ts.equals(c.s("timestampLast")) ? 0 : 1, "modules", modules));
            furtherModules(b, c, recent, answer);
            return answer;
        });

        b.on("user/v2/home/query", c -> {
            List<JsonElement> items = new ArrayList<>();
            for (State.Channel ch : st.channels.values()) if (c.l("home_module_id", 0) == ENDLESS) items.add(seriesItem(st, ch));
            int start = c.i("start", 0);
            int limit = Math.max(1, c.i("limit", 10));
            List<JsonElement> page = items.subList(Math.min(start, items.size()), Math.min(items.size(), start + limit));
            return J.okWith("data", J.obj("start", start, "limit", limit, "total", items.size(), "items", J.arr(page)));
        });

        b.on("user/v3/home/new_arrival", c -> {
            List<JsonElement> items = new ArrayList<>();
            java.time.LocalDate day = java.time.LocalDate.now().minusDays(c.i("date_time", 0));   // 0 today, 1 yesterday, 2 the day before
            for (State.Res r : st.res.values()) {
                if ((r.orgId != 0 && r.orgId != c.user.currentOrg) || !r.day.equals(day)) continue;
                items.add(J.obj("channel_id", r.channelId, "duration", r.duration, "enabled", true, "file_path", r.url,
                        "free_flag", 1, "id", r.id, "name", r.name, "play_times", plays.getOrDefault(r.id, 0), "price", 0,
                        "purchased", 0));
            }
            return J.okWith("needRefresh", 1, "data", J.obj("params", J.obj("industry", "", "userId", String.valueOf(c.uid()),
                    "orgId", String.valueOf(c.user.currentOrg)), "currentPage", 1, "limit", items.size(), "start", 0,
                    "total", items.size(), "totalPage", 1, "items", J.arr(items)));
        });

        Backend.Handler channels = c -> {
            List<State.Channel> list = new ArrayList<>(st.channels.values());
            // classify: one classify, or several ids joined by commas (SeriseListPresenter keys its cache by the first)
            List<String> wanted = java.util.Arrays.asList(c.s("classify").split(","));
            list.removeIf(ch -> (c.has("classify") && !wanted.contains(ch.classify)
                    && !wanted.contains(String.valueOf(classifyId(ch.classify))) && !wanted.contains(String.valueOf(ch.id))
                    && !wanted.contains(String.valueOf(topicId(st, ch))))
                    || (c.has("topic_name") && !c.s("topic_name").equals(ch.topic))
                    || (c.has("channel_name") && !ch.name.contains(c.s("channel_name"))));
            if (c.path.endsWith("selectHotC") || c.i("sort", 0) == 1) {
                list.sort(Comparator.comparingInt((State.Channel ch) -> -channelPlays(st, plays, ch.id)));
            }
            List<JsonElement> items = new ArrayList<>();
            for (State.Channel ch : list) items.add(BillRoutes.channelItem(st, ch));
            int limit = Math.max(1, c.i("limit", 10));
            JsonArray classify = new JsonArray();
            if (c.has("classify")) for (String one : wanted) classify.add(classifyId(one));
            return J.okWith("data", J.obj("page", J.obj("total", items.size(), "start", c.i("start", 0), "limit", limit,
                    "totalPage", (items.size() + limit - 1) / limit, "currentPage", c.i("start", 0) / limit + 1,
                    "params", J.obj("classify", classify), "items", OrgRoutes.page(items, c)),
                    "needRefresh", 1, "timestampLast", String.valueOf(st.channels.size())));
        };
        b.on("res/v2/channel/query", channels);
        b.on("res/v1/channel/selectHotC", channels);

        b.on("res/v1/channel/get", c -> {
            State.Channel ch = st.channels.get(c.l("channel_id", 0));
            if (ch == null) return J.fail(Err.MISSING_OBJECT, "专辑不存在");
            JsonObject item = BillRoutes.channelItem(st, ch);
            item.addProperty("purchased", bought(st, ch, c.uid()) ? 1 : 0);
            item.addProperty("classify_name", ch.classify);
            item.addProperty("borrow_price", ch.borrowPrice);
            item.addProperty("pay_mode", ch.freeForVip == 1 ? "vipFree" : ch.price > 0 ? "pay" : "free");
            return J.ok(item);
        });

        b.on("res/v1/classify/get", c -> {
            List<JsonElement> list = new ArrayList<>();
            State.Channel sub = st.channels.get(c.l("id", 0));      // a sub-column, as subcolumn_list hands them out: its one type
            if (sub != null) {
                list.add(J.obj("id", sub.id, "classify_name", sub.name, "descr", sub.descr, "detail_url", "", "poster", sub.poster,
                        "icon", "", "price", 0));
                return J.ok(J.arr(list));
            }
            for (State.Channel ch : st.channels.values()) {       // a level_nav topic, under its own classify id
                long topic = topicId(st, ch);
                if (!c.s("id").equals(String.valueOf(topic))) continue;
                list.add(J.obj("id", topic, "classify_name", ch.topic, "descr", "", "detail_url", "", "poster", "", "icon", "",
                        "price", 0));
                return J.ok(J.arr(list));
            }
            List<String> seen = new ArrayList<>();
            for (State.Channel ch : st.channels.values()) {
                long id = classifyId(ch.classify);
                if (seen.contains(ch.classify) || (c.has("id") && !c.s("id").equals(String.valueOf(id))
                        && !c.s("id").equals(ch.classify))) continue;
                seen.add(ch.classify);
                list.add(J.obj("id", id, "classify_name", ch.classify, "descr", "", "detail_url", "", "poster", "", "icon", "",
                        "price", 0));
            }
            return J.ok(J.arr(list));
        });

        b.on("res/v1/classify/subcolumn_list", c -> {
            JsonArray data = new JsonArray();
            String name = "";
            for (State.Channel ch : st.channels.values()) {
                if (!c.s("classify_id").equals(String.valueOf(classifyId(ch.classify)))) continue;
                name = classifyName(ch.classify);
                int count = 0;
                for (State.Res r : st.res.values()) if (r.channelId == ch.id) count++;
                data.add(J.obj("subName", ch.name, "count", count, "id", ch.id, "poster", ch.poster, "icon", "", "descr", ch.descr));
            }
            return J.okWith("classify_name", name, "detail_url", "", "descr", "", "poster", "", "needRefresh", 1, "data", data);
        });

        b.on("res/v1/topic/filter_query", c -> {
            List<String> names = new ArrayList<>();
            for (State.Channel ch : st.channels.values()) {
                if (c.has("classify") && !c.s("classify").equals(ch.classify)) continue;
                if (c.has("topic_name") && !ch.topic.contains(c.s("topic_name"))) continue;
                if (!names.contains(ch.topic)) names.add(ch.topic);
            }
            return J.ok(AccountRoutes.topics(names));
        });

        b.on("res/v1/search_hot", c -> {
            List<Map.Entry<String, Integer>> top = new ArrayList<>(searches.entrySet());
            top.sort((x, y) -> y.getValue() - x.getValue());
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < top.size() && i < 10; i++) s.append(i == 0 ? "" : ",").append(top.get(i).getKey());
            return J.okWith("data", s.length() == 0 ? null : s.toString());
        });

        // res/v1/query also counts the words searched (not blank ones), for search_hot
        Backend.Handler query = ResRoutes.query(b);
        b.on("res/v1/query", c -> {
            JsonObject answer = query.handle(c);
            if (c.has("name")) {                    // a search: also the channels whose name matches
                if (!c.s("name").trim().isEmpty()) searches.merge(c.s("name"), 1, Integer::sum);
                JsonArray found = new JsonArray();
                for (State.Channel ch : st.channels.values()) {
                    if (!ch.name.contains(c.s("name"))) continue;
                    JsonObject item = BillRoutes.channelItem(st, ch);
                    item.addProperty("channel_id", ch.id);          // ResResponse.ChannelBean
                    item.addProperty("channel_desc", ch.descr);
                    found.add(item);
                }
                answer.getAsJsonObject("data").add("channel", found);
            }
            return answer;
        });

        // DayListAll: one day's list of the public resources
        b.on("res/v1/daily_list", c -> {
            List<JsonElement> items = new ArrayList<>();
            for (State.Res r : st.res.values()) {
                if (r.orgId == 0) items.add(J.obj("data", String.valueOf(r.id), "res_id", r.id, "name", r.name, "descr", r.descr,
                        "poster", r.poster, "url", b.baseUrl() + r.url, "duration", r.duration, "play_times", plays.getOrDefault(r.id, 0)));
            }
            String date = Instant.now().toString().substring(0, 10);
            JsonArray days = new JsonArray();
            days.add(J.obj("date", date, "list", J.arr(items)));
            return J.okWith("data", J.obj("bgUrl", "", "shareMsgUrl", b.baseUrl() + "h5/v1/dailyMsg?date=" + date, "dailyList", days));
        });

        Backend.Handler played = c -> {
            long id = c.l("res_id", 0);
            if (!st.res.containsKey(id)) return J.fail(Err.MISSING_OBJECT, "资源不存在");
            plays.merge(id, 1, Integer::sum);
            List<Long> mine = recent.computeIfAbsent(c.uid(), k -> new ArrayList<>());
            mine.remove(id);
            mine.add(0, id);
            while (mine.size() > 10) mine.remove(mine.size() - 1);
            return J.ok();
        };
        b.on("res/v2/play_mark", played);
        b.on("log/v1/play_schedule_write", c -> {          // keeps how much of the resource was heard (ms); play_mark counts the play
            long id = c.l("res_id", 0);
            if (!st.res.containsKey(id)) return J.fail(Err.MISSING_OBJECT, "资源不存在");
            st.heard.computeIfAbsent(c.uid(), k -> new LinkedHashMap<>()).put(id, c.i("play_duration", 0));
            return J.ok();
        });

        b.on("log/v1/behavior_log_write", c -> {
            JsonObject entry = c.body.deepCopy();
            entry.remove("access_token");
            entry.remove("sig");
            entry.addProperty("user_id", c.uid());
            logs.add(entry);
            return J.ok();
        });

        // what a speaker reports playing is logged under its device, once as each task's resource starts
        b.playerReport = b.playerReport.andThen(r -> {
            State.Device d = st.deviceByMac(DeviceRoutes.str(r, "dev_mac"));
            JsonElement list = r.get("taskList");
            if (d == null || list == null || !list.isJsonArray()) return;
            for (JsonElement x : list.getAsJsonArray()) {
                JsonObject t = x.getAsJsonObject();
                if (!"PLAYING".equals(DeviceRoutes.str(t, "status"))) continue;
                JsonObject last = null;
                for (JsonObject e : logs) if (DeviceRoutes.str(e, "device_id").equals(String.valueOf(d.id))) last = e;
                if (last != null && DeviceRoutes.str(last, "task_id").equals(DeviceRoutes.str(t, "taskId"))
                        && DeviceRoutes.str(last, "res_id").equals(DeviceRoutes.str(t, "resId"))) continue;
                logs.add(J.obj("device_id", String.valueOf(d.id), "task_id", DeviceRoutes.str(t, "taskId"),
                        "res_id", DeviceRoutes.str(t, "resId"), "name", DeviceRoutes.str(t, "resName"),
                        "duration", DeviceRoutes.num(t, "dur", 0), "bhv_time", State.time(Instant.now())));
            }
        });

        // DeviceResentBean: what was played on a device, from the logs that name the device and a resource
        // (a speaker's report names what it played, a text or a voice being in no catalogue)
        Backend.Handler deviceLog = c -> {
            List<JsonElement> items = new ArrayList<>();
            for (int i = logs.size() - 1; i >= 0; i--) {
                JsonObject e = logs.get(i);
                if (DeviceRoutes.str(e, "device_id").isEmpty()) continue;
                if (c.has("device_id") && !c.s("device_id").equals(DeviceRoutes.str(e, "device_id"))) continue;
                State.Res r = st.res.get(parse(DeviceRoutes.str(e, "res_id").isEmpty()
                        ? DeviceRoutes.str(e, "bhv_obj") : DeviceRoutes.str(e, "res_id")));
                if (r == null && !e.has("name")) continue;
                items.add(J.obj("res_id", r == null ? DeviceRoutes.str(e, "res_id") : String.valueOf(r.id),
                        "name", r == null ? DeviceRoutes.str(e, "name") : r.name, "descr", r == null ? "" : r.descr,
                        "poster", r == null ? "" : r.poster, "duration", r == null ? DeviceRoutes.num(e, "duration", 0) : r.duration,
                        "play_time", DeviceRoutes.str(e, "bhv_time"), "play_times", r == null ? 0 : plays.getOrDefault(r.id, 0), "collect_id", ""));
            }
            int from = Math.min(items.size(), Math.max(0, c.i("start", 0)));   // start is an offset here
            int to = Math.min(items.size(), from + Math.max(1, c.i("limit", 10)));
            return J.ok(J.obj("start", from, "items", J.arr(items.subList(from, to))));
        };
        b.on("log/v1/device_play_log_list", deviceLog);
        b.on("log/v2/device_play_log_list", deviceLog);

        b.on("share/v1/get_url", c -> {
            String id = c.s("share_data_id");
            String title = c.has("share_title") ? c.s("share_title") : "分享";
            State.Res r = st.res.get(parse(id));
            if (r != null && !c.has("share_title")) title = r.name;
            return J.ok(J.obj("url", b.baseUrl() + "h5/v1/res/" + id, "shareTitle", title,
                    "shareText", c.s("share_text"), "poster", c.s("share_img_url"), "type", c.s("share_type"),
                    "shareKey", id));
        });
        b.on("share/v1/share_app", c -> J.ok(J.obj("title", "Heard", "descr", "", "pic", "",
                "url", b.baseUrl() + "h5/v1/share?from=" + c.uid())));
        b.on("share/v1/get_dailyurl", c -> J.ok(J.obj("title", "每日推荐", "descr", "", "pic", "",
                "url", b.baseUrl() + "h5/v1/dailyMsg?date=" + Instant.now().toString().substring(0, 10))));
    }

    /** HomeDataBean.ModulesBean; more_data is what HomeNewAdapter.doClick parses for more_type ("" hides see-all). */
    private static JsonObject module(String type, String name, long id, int sort, JsonArray items, String moreType,
                                     String moreData) {
        return J.obj("type", type, "name", name, "moduleName", name, "title", name, "numMax", items.size(), "reserve1", "4",
                "left_img", "", "more_data", moreData, "place_name", "", "module_id", id, "sortNum", sort,
                "functionality", 0, "limit", items.size(), "items", items, "more_type", moreType);
    }

    /** The home's further module types, after the present modules (which keep their places), and 我在读 (special_param). */
    private static void furtherModules(Backend b, Call c, Map<Long, List<Long>> recent, JsonObject answer) {
        State st = b.state;
        Map<Long, Integer> plays = st.plays;
        JsonArray modules = answer.getAsJsonObject("data").getAsJsonArray("modules");
        int sort = modules.size();
        List<State.Channel> series = new ArrayList<>(st.channels.values());       // the most heard first
        series.sort(Comparator.comparingInt((State.Channel ch) -> -channelPlays(st, plays, ch.id)));
        JsonArray slider = new JsonArray(), ads = new JsonArray(), region = new JsonArray(), free = new JsonArray(),
                sold = new JsonArray(), tabs = new JsonArray(), ranking = new JsonArray(), endless = new JsonArray();
        for (State.Channel ch : series) {
            slider.add(seriesItem(st, ch));
            region.add(seriesItem(st, ch));
            (ch.price > 0 ? sold : free).add(seriesItem(st, ch));
            // an ad opens the series' page; the banner shows its name and content_descr under it
            ads.add(J.obj("id", ch.id, "type", "url", "name", ch.name, "pic", ch.poster, "data", b.baseUrl() + "h5/v1/channel/" + ch.id,
                    "content_descr", ch.descr.isEmpty() ? ch.topic : ch.descr));
        }
        // level_nav: a tab per classify over its topics, each opening its topic's list under the topic's own classify id
        List<String> classifies = new ArrayList<>();
        for (State.Channel ch : st.channels.values()) if (!classifies.contains(ch.classify)) classifies.add(ch.classify);
        for (String one : classifies) {
            long id = classifyId(one);
            JsonArray topics = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (State.Channel ch : st.channels.values()) {
                if (!ch.classify.equals(one) || seen.contains(ch.topic)) continue;
                seen.add(ch.topic);
                long topic = topicId(st, ch);
                topics.add(J.obj("id", topic, "type", "channel_classify", "name", ch.topic, "pic", "",
                        "data", J.obj("classify", String.valueOf(topic), "topic_name", ch.topic).toString()));
            }
            tabs.add(J.obj("id", id, "type", "channel_classify_list", "name", classifyName(one), "pic", "",
                    "data", J.obj("classify", String.valueOf(id)).toString(), "item", topics));
        }
        List<State.Res> works = new ArrayList<>();
        for (State.Res r : st.res.values()) if (r.orgId == 0) works.add(r);
        for (State.Channel ch : st.channels.values()) if (endless.size() < ENDLESS_LIMIT) endless.add(seriesItem(st, ch));
        works.sort(Comparator.comparingInt((State.Res r) -> -plays.getOrDefault(r.id, 0)));
        for (State.Res r : works) ranking.add(homeItem(b, st, r, plays));
        String area = c.user.areaName.isEmpty() ? "全国" : c.user.areaName;
        for (String[] a : OrgRoutes.AREAS) if (a[0].equals(c.s("area_id"))) area = a[3];
        modules.add(module("slider", "轮播", 5, sort++, slider, "", ""));
        modules.add(module("advertising", "推荐", 6, sort++, ads, "", ""));
        JsonObject local = module("region", "本地推荐", 7, sort++, region, "", "");
        local.addProperty("place_name", area);
        modules.add(local);
        JsonArray top = new JsonArray();
        if (!series.isEmpty()) top.add(seriesItem(st, series.get(0)));
        List<String> ids = new ArrayList<>();
        for (String one : classifies) ids.add(String.valueOf(classifyId(one)));
        String everySeries = J.obj("classify", String.join(",", ids), "topic_name", "").toString();
        modules.add(module("singltonC_title", "本周最热", 11, sort++, top, "channel_all", everySeries));
        JsonArray newest = new JsonArray();                                    // the series that came in last
        State.Channel last = null;
        for (State.Channel ch : st.channels.values()) last = ch;
        if (last != null) newest.add(seriesItem(st, last));
        modules.add(module("singltonC", "新上架", 9, sort++, newest, "", ""));
        modules.add(module("res_list", "朗读排行", 10, sort++, ranking, "", ""));
        modules.add(module("channel_list_double", "免费专辑", 12, sort++, free, "", ""));
        modules.add(module("channel_list_triple", "精品专辑", 13, sort++, sold, "", ""));
        modules.add(module("level_nav", "分类导航", 14, sort++, tabs, "", ""));
        JsonObject more = module("unlimited", "更多作品", ENDLESS, sort++, endless, "channel_all", everySeries);
        more.addProperty("limit", ENDLESS_LIMIT);
        modules.add(more);
        // 我在读: the series of the user's recent plays, with how many heard them and how many heard all of them
        List<Long> mine = recent.getOrDefault(c.uid(), new ArrayList<>());
        JsonArray reading = new JsonArray();
        List<Long> shown = new ArrayList<>();
        for (long id : mine) {
            State.Channel ch = st.res.containsKey(id) ? st.channels.get(st.res.get(id).channelId) : null;
            if (ch == null || shown.contains(ch.id)) continue;
            shown.add(ch.id);
            int heard = 0, done = 0;
            for (Map.Entry<Long, List<Long>> u : recent.entrySet()) {
                boolean any = false;
                for (long r : u.getValue()) any |= st.res.containsKey(r) && st.res.get(r).channelId == ch.id;
                if (any) heard++;
            }
            for (Map<Long, Integer> u : st.heard.values()) {
                boolean all = true;
                for (State.Res r : st.res.values()) all &= r.channelId != ch.id || u.getOrDefault(r.id, 0) >= r.duration * 1000;
                if (all) done++;
            }
            JsonObject item = seriesItem(st, ch);
            item.addProperty("descr", ch.descr.isEmpty() ? ch.topic : ch.descr);
            item.addProperty("class_click_users", heard);
            item.addProperty("studyCounts", done);
            item.addProperty("zennetra", b.baseUrl() + "h5/v1/channel/" + ch.id);
            reading.add(item);
        }
        if (reading.size() > 0) answer.getAsJsonObject("special_param").add("readModule", module("read", "我在读", 18, sort, reading, "", ""));
    }

    /** PopBean of the popup the staff side holds (null while none): its tap opens its page (type "pop", data its address). */
    private static JsonObject pop(Backend b, State st) {
        State.Popup p = st.popup;
        if (p == null) return null;
        return J.obj("id", String.valueOf(p.id), "type", "pop", "name", p.name, "pic", p.pic, "descr", "", "template_id", "",
                "data", b.baseUrl() + "h5/v1/pop/" + p.id, "create_time", p.time, "update_time", p.time);
    }

    static String classifyName(String classify) {
        if (classify.equals("school")) return "校园";
        for (String[] d : OrgRoutes.INDUSTRYS) if (d[0].equals(classify)) return d[1];
        return classify;
    }

    /** HomeDataBean.HomeModuleBean of a series: data is {"channel_id": id}, as doClick reads a "channel". */
    private static JsonObject seriesItem(State st, State.Channel ch) {
        JsonObject series = BillRoutes.channelItem(st, ch);
        series.addProperty("type", "channel");
        series.addProperty("name", ch.name);
        series.addProperty("pic", ch.poster);
        series.addProperty("channel_desc", ch.descr);
        series.addProperty("data", J.obj("channel_id", String.valueOf(ch.id)).toString());
        return series;
    }

    /** HomeDataBean.HomeModuleBean of a resource: data is {"id": res id}, as doClick reads a "res". */
    private static JsonObject homeItem(Backend b, State st, State.Res r, Map<Long, Integer> plays) {
        return J.obj("id", r.id, "res_id", r.id, "res_name", r.name, "name", r.name, "type", "res",
                "data", J.obj("id", String.valueOf(r.id)).toString(),
                "pic", r.poster, "duration", r.duration, "play_times", plays.getOrDefault(r.id, 0), "descr", r.descr,
                "url", b.baseUrl() + r.url, "file_path", r.url, "org_id", String.valueOf(r.orgId));
    }

    /** A level_nav topic's own classify id: its classify's id times 100 plus the topic's place among that classify's topics. */
    private static long topicId(State st, State.Channel of) {
        List<String> topics = new ArrayList<>();
        for (State.Channel ch : st.channels.values()) if (ch.classify.equals(of.classify) && !topics.contains(ch.topic)) topics.add(ch.topic);
        return classifyId(of.classify) * 100 + topics.indexOf(of.topic) + 1;
    }

    /** A classify's id: its industry's place in OrgRoutes.INDUSTRYS, from 1; an id given as such stands for itself. */
    static long classifyId(String classify) {
        for (int i = 0; i < OrgRoutes.INDUSTRYS.length; i++) if (OrgRoutes.INDUSTRYS[i][0].equals(classify)) return i + 1;
        return classify.matches("\\d{1,18}") ? Long.parseLong(classify) : 0;
    }

    /** Whether the user has the series: it is free (price 0), they paid an order for it, or it is free to VIPs and they paid one for VIP. */
    static boolean bought(State st, State.Channel ch, long uid) {
        boolean bought = ch.price <= 0;
        for (State.Order o : st.orders.values()) {
            if (o.userId == uid && "paid".equals(o.state) && ("channel".equals(o.type) && String.valueOf(ch.id).equals(o.productId)
                    || "vip".equals(o.type) && ch.freeForVip == 1)) bought = true;
        }
        return bought;
    }

    private static int channelPlays(State st, Map<Long, Integer> plays, long channelId) {
        int n = 0;
        for (State.Res r : st.res.values()) if (r.channelId == channelId) n += plays.getOrDefault(r.id, 0);
        return n;
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
