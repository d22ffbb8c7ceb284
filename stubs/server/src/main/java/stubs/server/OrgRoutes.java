// Stand-in for the app's backend: organisations, families, join requests, departments, QR codes, areas and dictionaries.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

final class OrgRoutes {
    private OrgRoutes() { }

    /** The area tree the backend serves: code, parent code, level, name. */
    static final String[][] AREAS = {
            {"110000", "0", "1", "北京市"}, {"110100", "110000", "2", "北京城区"},
            {"110101", "110100", "3", "东城区"}, {"110105", "110100", "3", "朝阳区"},
            {"310000", "0", "1", "上海市"}, {"310100", "310000", "2", "上海城区"},
            {"310104", "310100", "3", "徐汇区"}, {"310115", "310100", "3", "浦东新区"},
            {"440000", "0", "1", "广东省"}, {"440100", "440000", "2", "广州市"},
            {"440106", "440100", "3", "天河区"}, {"440300", "440000", "2", "深圳市"},
            {"440305", "440300", "3", "南山区"},
    };

    /** Dictionaries: industrys (org types) as CreateOrgActivity offers them. */
    static final String[][] INDUSTRYS = {{"school", "学校"}, {"famliy", "家庭"}, {"party", "党建"}, {"company", "企业"}};

    /** The prefix of a family link, as MainActivity recognises it; a string only, never fetched. */
    static final String FAMILY_LINK = "http://www.app-host.example/fqrcode/";

    static void register(Backend b) {
        State st = b.state;

        b.on("user/v1/org/create", c -> {
            if (!c.has("org_name")) return J.fail(Err.PARAMS_MISSING, "参数不完整");
            State.Org o = new State.Org();
            o.id = st.nextId();
            o.name = c.s("org_name");
            o.areaId = c.s("area_id");
            o.areaName = c.s("area_name");
            o.industry = c.s("industry");
            o.logo = c.s("org_logo");
            o.address = c.s("address");
            o.tel = c.s("tel");
            o.email = c.s("email");
            o.adminId = c.uid();
            o.qrcode = "famliy".equals(o.industry) ? FAMILY_LINK + State.hex(6) : "ORG_JOIN:" + State.hex(6);
            st.orgs.put(o.id, o);
            st.addMember(o, c.uid(), 1);
            c.user.currentOrg = o.id;
            b.authChanged(c.uid(), "org");     // the app refreshes its organisations on this push (Pusher)
            return J.ok(J.obj("id", o.id));
        });

        b.on("user/v1/org/query", c -> {
            String name = c.s("org_name");
            List<JsonElement> list = new ArrayList<>();
            for (State.Org o : st.orgs.values()) {
                if (!name.isEmpty() && !o.name.contains(name)) continue;
                if (c.has("industry") && !c.s("industry").equals(o.industry)) continue;
                list.add(J.obj("id", String.valueOf(o.id), "org_name", o.name, "org_logo", o.logo,
                        "area_name", o.areaName, "industry", o.industry));
            }
            return J.ok(J.arr(list));
        });

        b.on("user/v1/org/get", c -> {
            State.Org o = st.orgs.get(c.org("org_id"));
            if (o == null) return J.fail(Err.MISSING_OBJECT, "组织不存在");
            return J.ok(orgInfo(st, o));
        });

        b.on("user/v1/org/modify", c -> {
            State.Org o = st.orgs.get(c.l("org_id", 0));
            if (o == null) return J.fail(Err.MISSING_OBJECT, "组织不存在");
            if (st.adminFlag(o.id, c.uid()) != 1) return J.fail(Err.NO_PERMISSION, "无权限访问");
            if (c.has("org_name")) o.name = c.s("org_name");
            if (c.has("org_logo")) o.logo = c.s("org_logo");
            if (c.has("area_id")) o.areaId = c.s("area_id");
            if (c.has("area_name")) o.areaName = c.s("area_name");
            if (c.has("address")) o.address = c.s("address");
            if (c.has("industry")) o.industry = c.s("industry");
            if (c.has("tel")) o.tel = c.s("tel");
            if (c.has("email")) o.email = c.s("email");
            return J.ok("ok");
        });

        b.on("user/v1/org/join", c -> {
            String type = c.s("apply_type");
            State.Org o = st.orgs.get(c.l("org_id", 0));
            if (o == null && c.has("qrcode")) {
                for (State.Org x : st.orgs.values()) if (x.qrcode.equals(c.s("qrcode"))) o = x;
            }
            if (o == null) return J.fail(Err.MISSING_OBJECT, "组织不存在");
            if (c.has("phone")) {                       // an admin adds a member by phone
                if (st.adminFlag(o.id, c.uid()) != 1) return J.fail(Err.NO_PERMISSION, "无权限访问");
                State.User u = st.userByPhone(c.s("phone"));
                if (u == null) return J.fail(Err.MISSING_OBJECT, "该手机号未注册");
                st.addMember(o, u.id, 0);
                b.authChanged(u.id, "org");
                return J.okWith("data", J.obj("familyId", o.id, "familyName", o.name));
            }
            long uid = c.l("user_id", c.uid());
            if (o.members.contains(uid)) return J.fail(Err.EXISTS, "已加入该组织");
            if ("qrcode".equals(type) || "famliy".equals(o.industry)) {   // a scanned code lets the user straight in
                st.addMember(o, uid, 0);
                st.users.get(uid).currentOrg = o.id;
            } else {
                State.Apply a = new State.Apply();
                a.id = st.nextId();
                a.orgId = o.id;
                a.userId = uid;
                a.type = type;
                a.note = c.s("apply_note");
                a.time = State.time(Instant.now());
                st.applies.put(a.id, a);
                for (long admin : o.members) {
                    if (st.adminFlag(o.id, admin) == 1) RecordRoutes.notify(st, admin, "新的加入申请: " + o.name);
                }
            }
            return J.okWith("data", J.obj("familyId", o.id, "familyName", o.name));
        });

        b.on("user/v1/org/apply_list", c -> {
            long orgId = c.org("org_id");
            int state = c.i("review_state", -1);
            List<JsonElement> items = new ArrayList<>();
            for (State.Apply a : st.applies.values()) {
                if (a.orgId != orgId || (state >= 0 && a.state != state)) continue;
                if (c.has("user_id") && a.userId != c.l("user_id", 0)) continue;
                State.User u = st.users.get(a.userId);
                items.add(J.obj("id", a.id, "apply_id", a.id, "user_id", a.userId, "org_id", a.orgId,
                        "username", u == null ? "" : u.username, "phone", u == null ? "" : u.phone,
                        "head_pic", u == null ? "" : u.headPic, "apply_note", a.note, "apply_type", a.type,
                        "apply_time", a.time, "review_state", a.state, "review_note", a.reviewNote));
            }
            // MsgListPresenter pages by offset (start += limit) and takes start back from the answer
            return J.ok(J.obj("start", c.i("start", 0), "total", items.size(), "items", page(items, c)));
        });

        b.on("user/v1/org/apply_review", c -> {
            State.Apply a = st.applies.get(c.l("apply_id", 0));
            if (a == null) return J.fail(Err.MISSING_OBJECT, "申请不存在");
            if (st.adminFlag(a.orgId, c.uid()) != 1) return J.fail(Err.NO_PERMISSION, "无权限访问");
            a.state = c.i("review_state", 0);
            a.reviewUserId = c.uid();
            a.reviewNote = c.s("review_note");
            if (a.state == 1) {
                st.addMember(st.orgs.get(a.orgId), a.userId, 0);
                b.authChanged(a.userId, "org");
            }
            RecordRoutes.notify(st, a.userId, (a.state == 1 ? "已通过加入申请: " : "未通过加入申请: ") + st.orgs.get(a.orgId).name);
            return J.ok("ok");
        });

        // user_id is one id (removeMember, quitting oneself) or several joined by commas (MoveMemeberPresenter.removeFromOrg)
        b.on("user/v1/org/quit", c -> {
            State.Org o = st.orgs.get(c.l("org_id", 0));
            if (o == null) return J.fail(Err.MISSING_OBJECT, "组织不存在");
            List<Long> uids = new ArrayList<>();
            for (String id : c.list("user_id")) uids.add(parseLong(id));
            if (uids.isEmpty()) uids.add(c.uid());
            for (long uid : uids) {
                if (uid != c.uid() && st.adminFlag(o.id, c.uid()) != 1) return J.fail(Err.NO_PERMISSION, "无权限访问");
            }
            for (long uid : uids) {
                o.members.remove(uid);
                if (st.orgAdmins.containsKey(o.id)) st.orgAdmins.get(o.id).remove(uid);
                for (State.Dept d : st.depts.values()) if (d.orgId == o.id) d.users.remove(uid);
                State.User u = st.users.get(uid);
                if (u != null && u.currentOrg == o.id) u.currentOrg = 0;
                if (uid != c.uid()) b.authChanged(uid, "org");
            }
            return J.ok("ok");
        });

        b.on("user/v1/qrcode/create", c -> {
            String type = c.s("qrcode_type");
            String data = c.s("qrcode_data");
            // FAMILY_JOIN sends "uid.orgId" (AddFamilyActivity); ORG_JOIN the organisation's id
            String orgPart = data.contains(".") ? data.substring(data.lastIndexOf('.') + 1) : data;
            State.Org o = st.orgs.get(parseLong(orgPart));
            if (o == null) o = st.orgs.get(c.org("org_id_pub"));
            if (o == null) return J.fail(Err.MISSING_OBJECT, "组织不存在");
            if (!o.members.contains(c.uid())) return J.fail(Err.NO_PERMISSION, "无权限访问");
            Instant exp = Instant.now().plusSeconds(7 * 24 * 3600);
            return J.ok(J.obj("qrcode_data", o.qrcode, "expires_in", State.time(exp), "qrcode_type", type,
                    "org_id", o.id, "org_name", o.name, "org_logo", o.logo, "area_name", o.areaName));
        });

        b.on("user/v1/family/create", c -> {
            for (State.Org o : st.orgsOf(c.uid())) {
                if ("famliy".equals(o.industry) && o.adminId == c.uid()) return J.ok(J.obj("id", o.id));
            }
            State.Org o = new State.Org();
            o.id = st.nextId();
            o.name = (c.user.username.isEmpty() ? c.user.phone : c.user.username) + "的家庭";
            o.industry = "famliy";
            o.adminId = c.uid();
            // the family link the app recognises when it is pasted (MainActivity.getClipBoard)
            o.qrcode = FAMILY_LINK + State.hex(6);
            st.orgs.put(o.id, o);
            st.addMember(o, c.uid(), 1);
            c.user.currentOrg = o.id;
            // the devices the user bound as their own, in no organisation, move into the family
            for (State.Device d : st.devices.values()) if (d.orgId == 0 && d.bindUser == c.uid()) d.orgId = o.id;
            return J.ok(J.obj("id", o.id));
        });

        b.on("user/v1/family/get/users", c -> {
            State.Org o = st.orgs.get(c.l("family_id", c.user.currentOrg));
            if (o == null) return J.fail(Err.MISSING_OBJECT, "家庭不存在");
            List<JsonElement> users = new ArrayList<>();
            for (long id : o.members) {
                State.User u = st.users.get(id);
                if (u != null) users.add(J.obj("id", u.id, "vip_level", u.vipLevel, "username", u.username,
                        "head_pic", u.headPic, "phone", u.phone, "admin_flag", st.adminFlag(o.id, u.id)));
            }
            return J.ok(J.obj("users", J.arr(users)));
        });

        // opens the family's resources (OpenResPermissionActivity): the current family reads signed 1 from then on
        b.on("user/v1/family/set/signed", c -> {
            State.User u = st.users.get(c.l("user_id", c.uid()));
            if (u == null) return J.fail(Err.MISSING_OBJECT, "用户不存在");
            State.Org o = st.orgs.get(u.currentOrg);
            if (o == null || !o.members.contains(u.id)) return J.fail(Err.MISSING_OBJECT, "家庭不存在");
            o.signed = true;
            return J.ok();
        });

        b.on("user/v1/dept/create", c -> {
            State.Org o = st.orgs.get(c.l("org_id", 0));
            if (o == null) return J.fail(Err.MISSING_OBJECT, "组织不存在");
            if (st.adminFlag(o.id, c.uid()) != 1) return J.fail(Err.NO_PERMISSION, "无权限访问");
            State.Dept d = new State.Dept();
            d.id = st.nextId();
            d.orgId = o.id;
            d.parentId = c.l("parent_id", 0);
            d.name = c.s("group_name");
            st.depts.put(d.id, d);
            return J.ok(J.obj("id", d.id));
        });

        b.on("user/v1/dept/delete", c -> {
            State.Dept d = st.depts.remove(c.l("group_id", 0));
            return d == null ? J.fail(Err.MISSING_OBJECT, "部门不存在") : J.ok("ok");
        });

        // OrgStructureBean: the departments under parent_id with their members (DeptsStructureBean's userList of
        // UserStructureBean), the organisation's member total and the count of members in no department
        Backend.Handler deptList = c -> {
            long orgId = c.org("org_id");
            long parent = c.l("parent_id", 0);
            State.Org o = st.orgs.get(orgId);
            if (o == null) return J.fail(Err.MISSING_OBJECT, "组织不存在");
            List<JsonElement> items = new ArrayList<>();
            List<Long> placed = new ArrayList<>();
            for (State.Dept d : st.depts.values()) {
                if (d.orgId != orgId) continue;
                placed.addAll(d.users);
                if (d.parentId != parent) continue;
                JsonArray users = new JsonArray();
                for (long id : d.users) {
                    State.User u = st.users.get(id);
                    if (u != null && o.members.contains(id)) users.add(J.obj("id", u.id, "username", u.username, "head_pic", u.headPic));
                }
                items.add(J.obj("id", d.id, "group_name", d.name, "user_count", users.size(), "userList", users));
            }
            int loose = 0;
            for (long id : o.members) if (!placed.contains(id)) loose++;
            return J.ok(J.obj("org_user_total", o.members.size(), "no_groupuser_total", loose, "items", J.arr(items)));
        };
        b.on("user/v1/dept/list", deptList);
        b.on("user/v1/dept/query", deptList);

        b.on("user/v1/user_list", c -> {
            State.Org o = st.orgs.get(c.l("org_id", 0));
            if (o == null) return J.fail(Err.MISSING_OBJECT, "组织不存在");
            long dept = c.l("dept_id", -1);   // none given: every member
            List<JsonElement> items = new ArrayList<>();
            for (long id : o.members) {
                State.Dept d = st.depts.get(dept);
                // dept 0: the members in no department of the organisation, as dept/list counts them
                boolean loose = st.depts.values().stream().noneMatch(x -> x.orgId == o.id && x.users.contains(id));
                if (dept == -1 || (dept == 0 ? loose : d != null && d.users.contains(id))) items.add(memberJson(st, o.id, id));
            }
            return J.ok(J.obj("total", items.size(), "items", page(items, c)));
        });

        b.on("user/v1/dept/move_batch", c -> {
            for (JsonElement e : c.arr("users")) {
                JsonObject u = e.getAsJsonObject();
                long uid = u.has("user_id") ? u.get("user_id").getAsLong() : 0;
                long to = u.has("dept_id") ? u.get("dept_id").getAsLong() : 0;   // MovetoDeptBean
                for (State.Dept d : st.depts.values()) d.users.remove(uid);
                State.Dept d = st.depts.get(to);
                if (d != null) d.users.add(uid);
            }
            return J.ok("ok");
        });

        // QuitDeptBean carries only user_id: the members leave their groups of the current
        // organisation and stay in it (leaving the organisation is org/quit)
        b.on("user/v1/dept/quit_batch", c -> {
            if (st.adminFlag(c.user.currentOrg, c.uid()) != 1) return J.fail(Err.NO_PERMISSION, "无权限访问");
            for (JsonElement e : c.arr("users")) {
                JsonObject u = e.getAsJsonObject();
                long uid = u.has("user_id") ? u.get("user_id").getAsLong() : 0;
                for (State.Dept d : st.depts.values()) if (d.orgId == c.user.currentOrg) d.users.remove(uid);
            }
            return J.ok("ok");
        });

        b.on("user/v1/dicts", c -> {
            List<JsonElement> list = new ArrayList<>();
            if ("industrys".equals(c.s("key")) || !c.has("key")) {
                for (String[] d : INDUSTRYS) list.add(J.obj("key", d[0], "value", d[0], "name", d[1]));
            }
            return J.ok(J.arr(list));
        });

        b.on("user/v1/area_list", c -> {
            String parent = c.has("parent_code") ? c.s("parent_code") : "0";
            List<JsonElement> list = new ArrayList<>();
            for (String[] a : AREAS) if (a[1].equals(parent)) list.add(areaJson(a));
            return J.ok(J.arr(list));
        });

        b.on("user/v1/area_sync", c -> {
            List<JsonElement> list = new ArrayList<>();
            for (String[] a : AREAS) list.add(areaJson(a));
            return J.ok(J.obj("ver", String.valueOf(AREAS.length), "items", J.arr(list)));
        });

        b.on("user/v1/home_area_list", c -> {
            List<JsonElement> list = new ArrayList<>();
            for (String[] a : AREAS) list.add(areaJson(a));
            String ts = String.valueOf(AREAS.length);
            return J.ok(J.obj("timestampLast", ts, "needRefresh", ts.equals(c.s("timestampLast")) ? 0 : 1,
                    "items", J.arr(list)));
        });
    }

    static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject areaJson(String[] a) {
        int subs = 0;
        for (String[] x : AREAS) if (x[1].equals(a[0])) subs++;
        return J.obj("area_id", Long.parseLong(a[0]), "area_code", a[0], "parent_code", a[1],
                "area_level", Integer.parseInt(a[2]), "area_path", a[0], "area_name", a[3], "full_name", a[3],
                "sub_count", subs, "sort_order", 0);
    }

    static JsonObject memberJson(State st, long orgId, long uid) {
        State.User u = st.users.get(uid);
        String dept = "";
        long deptId = 0;
        for (State.Dept d : st.depts.values()) if (d.orgId == orgId && d.users.contains(uid)) { dept = d.name; deptId = d.id; }
        // DeptUserBean.ItemsBean reads role as an int: the member's admin flag
        return J.obj("id", uid, "user_id", uid, "role", st.adminFlag(orgId, uid) != 0 ? "admin" : "member",
                "username", u == null ? "" : u.username, "phone", u == null ? "" : u.phone,
                "head_pic", u == null ? "" : u.headPic, "admin_flag", st.adminFlag(orgId, uid),
                "dept_id", deptId, "dept_name", dept);
    }

    /**
     * One page of a list: the app's callers page by item offset (start 0, limit, 2 * limit ... with
     * start += limit, and take start back from the answer); no limit or limit 0 means all.
     */
    static JsonArray page(List<JsonElement> items, Call c) {
        int from = Math.min(items.size(), Math.max(0, c.i("start", 0)));
        int limit = c.i("limit", Integer.MAX_VALUE);
        if (limit <= 0) limit = Integer.MAX_VALUE;
        int to = (int) Math.min(items.size(), (long) from + limit);
        return J.arr(items.subList(from, to));
    }

    static JsonObject orgInfo(State st, State.Org o) {
        State.User admin = st.users.get(o.adminId);
        return J.obj("id", o.id, "org_id", o.id, "org_name", o.name, "org_logo", o.logo, "area_id", o.areaId,
                "area_name", o.areaName, "address", o.address, "industry", o.industry, "tel", o.tel,
                "email", o.email, "adminName", admin == null ? "" : admin.username, "expireTime", o.expireTime,
                "qrcode", o.qrcode, "user_count", o.members.size());
    }

    /** OrgsBean list for PortraitBean.orgs, under the names LoginProxy and the org screens read. */
    static JsonArray userOrgsJson(State st, State.User u) {
        JsonArray a = new JsonArray();
        for (State.Org o : st.orgsOf(u.id)) {
            State.User admin = st.users.get(o.adminId);
            // like a licence server's stand-in: every organisation's authorisation has run out, on the day first asked
            if (o.expireTime.isEmpty()) o.expireTime = State.time(Instant.now());
            JsonArray devices = new JsonArray();
            for (State.Device d : DeviceRoutes.devicesFor(st, o.id, u.id)) devices.add(DeviceRoutes.devicesBean(st, d));
            a.add(J.obj("orgId", o.id, "orgName", o.name, "orgLogo", o.logo, "industry", o.industry,
                    "adminFlag", st.adminFlag(o.id, u.id), "promoter_flag", false, "addAuthSelf", "yes",
                    "free", o.free ? "yes" : "no", "expired", 1, "expireSoon", 0, "expireTime", o.expireTime,
                    "signed", o.signed ? 1 : 0, "adminId", o.adminId,
                    "adminName", admin == null ? "" : admin.username, "adminVIP", admin == null ? 0 : admin.vipLevel,
                    "devices", devices));
        }
        return a;
    }
}
