// Stand-in for the app's backend: school resources (folders, student groups, applications, works, scores) for teachers and students.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SchoolRoutes {
    private SchoolRoutes() { }

    static final class Dir {
        long id;
        long orgId;
        long teacherId;
        long parent;             // the folder it is in, 0 at the top
        String name = "";
        String descr = "";
        String poster = "";
        String icon = "";
        int open;
        int onHome;
        String time = "";
        final List<Long> res = new ArrayList<>();
        final List<Long> groups = new ArrayList<>();   // student groups allowed to use it
    }

    static final class Group {
        long id;
        long orgId;
        long teacherId;
        String name = "";
        String descr = "";
        String icon = "";
        String poster = "";
        String time = "";
        final List<Long> students = new ArrayList<>();   // apply ids
    }

    /** A student's application to a teacher; once accepted it is the student's place in a group. */
    static final class Student {
        long id;
        long userId;
        long orgId;
        long teacherId;
        long groupId;
        String name = "";
        String sex = "";
        String birthday = "";
        String remark = "";
        int status;            // 0 waiting, 2 accepted, -1 refused
        int read;
        String time = "";
    }

    /** A message between teacher and student (application results, works, comments). */
    static final class Note {
        long id;
        long toUser;
        long fromUser;
        long orgId;
        String type = "";
        String message = "";
        long resId;
        long worksId;
        String comment = "";
        int grade;
        int commentStatus;
        int read;
        String time = "";
    }

    static void register(Backend b) {
        State st = b.state;
        Map<Long, Dir> dirs = new LinkedHashMap<>();
        Map<Long, Group> groups = new LinkedHashMap<>();
        Map<Long, Student> students = new LinkedHashMap<>();
        Map<Long, Note> notes = new LinkedHashMap<>();

        // Folders of the organisation's resources.
        b.on("user/org/v1/save_classify", c -> {
            long orgId = c.org("org_id_pub");
            Dir d = dirs.get(c.l("classify_id", 0));
            if (c.has("classify_id") && d == null) return J.fail(Err.MISSING_OBJECT, "目录不存在");
            if (d == null) {
                if (!c.has("classify_name")) return J.fail(Err.PARAMS_MISSING, "参数不完整");
                Dir parent = dirs.get(c.l("parent_id", 0));
                if (c.l("parent_id", 0) != 0 && (parent == null || parent.orgId != orgId)) return J.fail(Err.MISSING_OBJECT, "目录不存在");
                d = new Dir();
                d.id = st.nextId();
                d.parent = c.l("parent_id", 0);
                d.orgId = orgId;
                d.teacherId = c.uid();
                d.time = State.time(Instant.now());
                dirs.put(d.id, d);
            } else if (d.teacherId != c.uid() && st.adminFlag(d.orgId, c.uid()) != 1) {
                return J.fail(Err.NO_PERMISSION, "无权限访问");
            }
            if (c.has("classify_name")) d.name = c.s("classify_name");
            d.descr = c.s("descr");
            d.poster = c.s("poster");
            d.icon = c.s("icon");
            d.open = c.i("is_open", d.open);
            return J.ok();
        });
        b.on("user/org/v1/delete_classify", c -> {
            Dir d = dirs.get(c.l("classify_id", 0));
            if (d == null) return J.fail(Err.MISSING_OBJECT, "目录不存在");
            if (d.teacherId != c.uid() && st.adminFlag(d.orgId, c.uid()) != 1) return J.fail(Err.NO_PERMISSION, "无权限访问");
            dirs.remove(d.id);
            return J.ok();
        });
        b.on("user/org/v1/query_classify", c -> {
            long orgId = c.org("org_id_pub");
            List<JsonElement> list = new ArrayList<>();
            for (Dir d : dirs.values()) {
                if (d.orgId != orgId) continue;
                if (c.has("teacher_id") && d.teacherId != c.l("teacher_id", 0)) continue;
                if (d.parent != c.l("classify_id", 0)) continue;     // the folders in the one asked for; 0 is the root
                if (!canUse(st, students, d, c.uid())) continue;
                list.add(dirJson(d));
            }
            // at the top, the recording topics its teacher added to the school (record/v1/add_school_res) as type "R"
            State.Org org = st.orgs.get(orgId);
            long teacher = c.has("teacher_id") ? c.l("teacher_id", 0) : c.uid();
            for (RecordRoutes.Topic t : st.topics.values()) {
                if (c.l("classify_id", 0) != 0 || t.atSchool != 1 || t.userId != teacher || org == null || !org.members.contains(t.userId)) continue;
                int count = 0;
                for (State.Res r : st.res.values()) if (r.channelId == t.id) count++;
                list.add(J.obj("id", String.valueOf(t.id), "state", 1, "level", 1, "classify_name", t.name, "descr", t.descr,
                        "parent_id", "0", "update_time", "", "is_open", 1, "poster", t.poster, "org_id", String.valueOf(orgId),
                        "count", String.valueOf(count), "create_time", "", "type", "R", "classify_type", 1));
            }
            return J.okWith("data", J.obj("classify_list", J.arr(list)));
        });
        // ResAuthActivity reads three levels: the organisation, its teachers, and their folders (the
        // folders, the last level, are what a student group is granted).
        b.on("user/org/v1/query_classify_tree", c -> {
            long orgId = c.org("org_id_pub");
            Map<Long, JsonArray> byTeacher = new LinkedHashMap<>();
            for (Dir d : dirs.values()) {
                if (d.orgId != orgId || (d.teacherId != c.uid() && st.adminFlag(orgId, c.uid()) != 1)) continue;
                int status = d.groups.contains(c.l("group_id", -1)) ? 1 : 0;
                byTeacher.computeIfAbsent(d.teacherId, t -> new JsonArray()).add(J.obj("level", 2, "status", status,
                        "type", 0, "id", String.valueOf(d.id), "label", d.name, "parentId", String.valueOf(d.teacherId),
                        "children", new JsonArray()));
            }
            JsonArray teachers = new JsonArray();
            byTeacher.forEach((id, folders) -> {
                State.User t = st.users.get(id);
                teachers.add(J.obj("level", 1, "status", 0, "type", 0, "id", String.valueOf(id),
                        "label", t == null ? "" : t.username, "parentId", String.valueOf(orgId), "children", folders));
            });
            List<JsonElement> list = new ArrayList<>();
            State.Org org = st.orgs.get(orgId);
            if (teachers.size() > 0) list.add(J.obj("level", 0, "type", 0, "status", 0, "id", String.valueOf(orgId),
                    "label", org == null ? "" : org.name, "parentId", "0", "children", teachers));
            return J.okWith("data", J.obj("classify_list", J.arr(list)));
        });
        b.on("user/v1/org/v1/move_classify", c -> {
            Dir from = dirs.get(c.l("from_group_id", 0));
            Dir to = dirs.get(c.l("to_group_id", 0));
            long res = c.l("res_id", 0);
            if (from == null || to == null || !from.res.contains(res)) return J.fail(Err.MISSING_OBJECT, "资源不存在");
            from.res.remove(res);
            if (!to.res.contains(res)) to.res.add(res);
            return J.ok();
        });
        Backend.Handler accredit = c -> {
            Dir d = dirs.get(c.l("classify_id", 0));
            Group g = groups.get(c.l("stu_group_id", 0));
            if (d == null || g == null) return J.fail(Err.MISSING_OBJECT, "目录或群组不存在");
            if (d.groups.contains(g.id)) d.groups.remove(g.id);
            else d.groups.add(g.id);
            return J.ok();
        };
        // ResAuthActivity sends the group's whole choice: the folders listed ("3,7,") and no others.
        b.on("user/org/v1/res_accredit", c -> {
            Group g = groups.get(c.l("stu_group_id", 0));
            if (g == null) return J.fail(Err.MISSING_OBJECT, "目录或群组不存在");
            List<String> chosen = java.util.Arrays.asList(c.s("classify_id").split(","));
            for (Dir d : dirs.values()) {
                if (d.orgId != g.orgId || (d.teacherId != c.uid() && st.adminFlag(d.orgId, c.uid()) != 1)) continue;
                d.groups.remove(g.id);
                if (chosen.contains(String.valueOf(d.id))) d.groups.add(g.id);
            }
            return J.ok();
        });
        b.on("user/org/v1/accredit", accredit);
        // A filed work becomes the school's own copy in the folder, which its teacher may edit.
        b.on("user/teacher/v1/works_add_schoolres", c -> {
            Dir d = dirs.get(c.l("classify_id", 0));
            State.Res work = st.res.get(c.l("res_id", 0));
            if (d == null || work == null) return J.fail(Err.MISSING_OBJECT, "目录或资源不存在");
            State.Res copy = new State.Res();
            copy.id = st.nextId();
            copy.ownerId = c.uid();
            copy.orgId = d.orgId;
            copy.name = work.name;
            copy.url = work.url;
            copy.poster = work.poster;
            copy.descr = work.descr;
            copy.text = work.text;
            copy.type = work.type;
            st.res.put(copy.id, copy);
            d.res.add(copy.id);
            return J.ok("ok");
        });

        // Student groups of a teacher.
        b.on("user/teacher/v1/save_group", c -> {
            Group g = groups.get(c.l("group_id", 0));
            if (c.has("group_id") && (g == null || g.teacherId != c.uid())) return J.fail(Err.MISSING_OBJECT, "群组不存在");
            if (g == null) {
                if (!c.has("group_name")) return J.fail(Err.PARAMS_MISSING, "参数不完整");
                g = new Group();
                g.id = st.nextId();
                g.orgId = c.org("org_id_pub");
                g.teacherId = c.uid();
                g.time = State.time(Instant.now());
                groups.put(g.id, g);
            }
            if (c.has("group_name")) g.name = c.s("group_name");
            g.descr = c.s("descr");
            g.icon = c.s("icon");
            g.poster = c.s("poster");
            return J.ok();
        });
        b.on("user/teacher/v1/delete_group", c -> {
            Group g = groups.get(c.l("group_id", 0));
            if (g == null || g.teacherId != c.uid()) return J.fail(Err.MISSING_OBJECT, "群组不存在");
            if (!g.students.isEmpty()) return J.fail(Err.PARAMS_WRONG, "群组内还有学生");
            groups.remove(g.id);
            return J.ok();
        });
        b.on("user/teacher/v1/query_group", c -> {
            long orgId = c.org("org_id_pub");
            Dir d = dirs.get(c.l("classify_id", 0));
            List<JsonElement> list = new ArrayList<>();
            for (Group g : groups.values()) {
                if (g.orgId != orgId || g.teacherId != c.uid()) continue;
                list.add(J.obj("id", String.valueOf(g.id), "status", d != null && d.groups.contains(g.id) ? 1 : 0,
                        "descr", g.descr, "update_time", g.time, "create_time", g.time, "group_name", g.name,
                        "teacher_id", String.valueOf(g.teacherId), "org_id", String.valueOf(g.orgId),
                        "count", String.valueOf(g.students.size()), "icon", g.icon, "poster", g.poster));
            }
            return J.okWith("data", J.arr(list));
        });
        b.on("user/teacher/v1/query_student", c -> {
            List<JsonElement> list = new ArrayList<>();
            for (Student s : students.values()) {
                if (s.teacherId != c.uid() || s.status != 2) continue;
                if (c.has("group_id") && s.groupId != c.l("group_id", 0)) continue;
                list.add(studentJson(st, s));
            }
            return J.okWith("data", J.arr(list));
        });
        b.on("user/teacher/v1/delete_stu", c -> {
            Student s = students.get(c.l("stu_id", 0));
            if (s == null || s.teacherId != c.uid()) return J.fail(Err.MISSING_OBJECT, "学生不存在");
            Group g = groups.get(s.groupId);
            if (g != null) g.students.remove(s.id);
            students.remove(s.id);
            return J.ok();
        });
        b.on("user/teacher/v1/move_group", c -> {
            Group to = groups.get(c.l("to_group_id", 0));
            if (to == null || to.teacherId != c.uid()) return J.fail(Err.MISSING_OBJECT, "群组不存在");
            for (String id : c.s("stu_id").split(",")) {
                Student s = students.get(parse(id));
                if (s == null || s.teacherId != c.uid()) continue;
                Group from = groups.get(s.groupId);
                if (from != null) from.students.remove(s.id);
                s.groupId = to.id;
                to.students.add(s.id);
            }
            return J.ok();
        });

        // Applications from students and their review.
        b.on("user/v1/apply_school_res", c -> {
            State.User teacher = st.users.get(c.l("teacher_id", 0));
            if (teacher == null || !st.orgs.containsKey(c.l("org_id", 0))) return J.fail(Err.MISSING_OBJECT, "老师不存在");
            for (Student s : students.values()) {
                if (s.userId == c.uid() && s.teacherId == teacher.id && s.status >= 0) return J.fail(Err.EXISTS, "已申请");
            }
            Student s = new Student();
            s.id = st.nextId();
            s.userId = c.uid();
            s.orgId = c.l("org_id", 0);
            s.teacherId = teacher.id;
            s.name = c.s("stu_name");
            s.sex = c.s("stu_sex");
            s.birthday = c.s("stu_birthday");
            s.remark = c.s("remark");
            s.time = State.time(Instant.now());
            students.put(s.id, s);
            return J.ok();
        });
        b.on("user/teacher/v1/query_message", c -> {
            List<JsonElement> list = new ArrayList<>();
            for (Student s : students.values()) {
                if (s.teacherId != c.uid() || s.status != 0) continue;
                JsonObject o = studentJson(st, s);
                o.addProperty("stu_apply_id", String.valueOf(s.id));
                o.addProperty("stu_birthday", s.birthday);
                o.addProperty("apply_remark", s.remark);
                o.addProperty("status", s.status);
                o.addProperty("is_read", s.read);
                o.addProperty("type", "apply");
                list.add(o);
                s.read = 1;
            }
            for (Note n : notes.values()) {
                if (n.toUser != c.uid() || !"works_submit".equals(n.type)) continue;
                JsonObject o = noteJson(st, n);          // StudentApplyAdapter titles a work "<stu_name>的作品-<res_name>"
                for (Student s : students.values()) if (s.userId == n.fromUser && s.teacherId == c.uid()) o.addProperty("stu_name", s.name);
                list.add(o);
            }
            return J.okWith("data", J.arr(list));
        });
        b.on("user/teacher/v1/get_message_stamp", c -> {
            int count = 0;
            for (Student s : students.values()) if (s.teacherId == c.uid() && s.status == 0 && s.read == 0) count++;
            for (Note n : notes.values()) if (n.toUser == c.uid() && n.read == 0) count++;
            return J.okWith("data", J.obj("count", count));
        });
        b.on("user/teacher/v1/audit_stu", c -> {
            Student s = students.get(c.l("stu_apply_id", 0));
            if (s == null || s.teacherId != c.uid()) return J.fail(Err.MISSING_OBJECT, "申请不存在");
            int status = c.i("status", 0);
            if (status == 2) {
                Group g = groups.get(c.l("group_id", 0));
                if (g == null || g.teacherId != c.uid()) return J.fail(Err.MISSING_OBJECT, "群组不存在");
                s.groupId = g.id;
                g.students.add(s.id);
                State.Org o = st.orgs.get(s.orgId);
                if (o != null) st.addMember(o, s.userId, st.adminFlag(o.id, s.userId));
            }
            s.status = status;
            note(st, notes, s.userId, c.uid(), s.orgId, "audit",
                    status == 2 ? "老师已同意你的申请" : "老师未同意你的申请" + (c.has("stu_remark") ? ": " + c.s("stu_remark") : ""));
            return J.ok();
        });

        // The student's side.
        Backend.Handler myTeachers = c -> {
            List<JsonElement> list = new ArrayList<>();
            java.util.Set<Long> teachers = new java.util.HashSet<>();
            for (Student s : students.values()) {
                if (s.userId != c.uid()) continue;
                if (c.has("status") && s.status != c.i("status", 99)) continue;
                State.User t = st.users.get(s.teacherId);
                State.Org o = st.orgs.get(s.orgId);
                Note last = null;
                for (Note n : notes.values()) if (n.toUser == c.uid() && n.fromUser == s.teacherId) last = n;
                teachers.add(s.teacherId);
                int count = 0;
                for (Dir d : dirs.values()) if (d.groups.contains(s.groupId)) count++;
                list.add(J.obj("count", count, "org_id", String.valueOf(s.orgId), "message_status", last == null ? 1 : last.read,
                        "teacher_name", t == null ? "" : t.username, "teacher_id", String.valueOf(s.teacherId),
                        "status", s.status, "message_id", last == null ? "" : String.valueOf(last.id), "classify_id", "",
                        "head_pic", t == null ? "" : t.headPic, "org_name", o == null ? "" : o.name));
            }
            int unread = 0;          // the unread messages from these teachers
            for (Note n : notes.values()) if (n.toUser == c.uid() && n.read == 0 && teachers.contains(n.fromUser)) unread++;
            return J.okWith("data", J.obj("unread_count", unread, "teacher_list", J.arr(list)));
        };
        b.on("user/v1/query_my_teacher", myTeachers);
        b.on("user/v1/query_my_school", c -> {
            List<JsonElement> list = new ArrayList<>();
            for (State.Org o : st.orgs.values()) {
                if (!"school".equals(o.industry)) continue;
                list.add(J.obj("id", String.valueOf(o.id), "org_name", o.name, "org_logo", o.logo, "school_res_descr", o.address));
            }
            return J.okWith("data", J.arr(list));
        });
        b.on("user/org/v1/query_all", c -> {
            List<JsonElement> list = new ArrayList<>();
            for (State.Org o : st.orgs.values()) list.add(J.obj("id", String.valueOf(o.id), "org_name", o.name));
            return J.okWith("data", J.arr(list));
        });
        b.on("user/teacher/v1/get_by_phone", c -> {
            State.User u = st.userByPhone(c.s("phone"));
            State.Org o = st.orgs.get(c.org("org_id"));
            if (u == null || o == null || !o.members.contains(u.id)) return J.fail(Err.MISSING_OBJECT, "老师不存在");
            return J.okWith("data", J.obj("teacher_name", u.username, "phone", u.phone, "org_id", String.valueOf(o.id),
                    "id", String.valueOf(u.id)));
        });
        b.on("user/v1/query_school_message", c -> {
            List<JsonElement> list = new ArrayList<>();
            for (Note n : notes.values()) if (n.toUser == c.uid()) list.add(noteJson(st, n));
            return J.okWith("data", J.arr(list));
        });
        b.on("user/v1/update_message_status", c -> {
            for (Note n : notes.values()) {
                if (n.toUser == c.uid() && (!c.has("message_id") || String.valueOf(n.id).equals(c.s("message_id")))) n.read = 1;
            }
            return J.ok();
        });
        b.on("user/v1/works_submit", c -> {
            if (!st.res.containsKey(c.l("res_id", 0)) || !st.users.containsKey(c.l("teacher_id", 0))) {
                return J.fail(Err.MISSING_OBJECT, "作品或老师不存在");
            }
            Note n = note(st, notes, c.l("teacher_id", 0), c.uid(), c.l("org_id", 0), "works_submit", c.user.username + "提交了作品");
            n.resId = c.l("res_id", 0);
            n.worksId = n.id;
            return J.ok(String.valueOf(n.id));
        });
        b.on("user/teacher/v1/comment_stu_works", c -> {
            Note w = notes.get(c.l("works_id", 0));
            if (w == null || w.toUser != c.uid()) return J.fail(Err.MISSING_OBJECT, "作品不存在");
            w.comment = c.s("comment");
            w.grade = c.i("grade", 0);
            w.commentStatus = 1;
            w.read = 1;
            Note n = note(st, notes, w.fromUser, c.uid(), w.orgId, "comment", "老师点评了你的作品");
            n.resId = w.resId;
            n.worksId = w.id;
            n.comment = w.comment;
            n.grade = w.grade;
            n.commentStatus = 1;
            return J.ok("ok");
        });
        b.on("user/v3/queryMark", c -> {
            List<JsonElement> items = new ArrayList<>();
            int total = 0;
            for (Note n : notes.values()) {
                if (n.toUser != c.uid() || !"comment".equals(n.type)) continue;
                total += n.grade;
                items.add(J.obj("grade", n.grade, "handle_type", 1, "id", n.id, "user_id", n.toUser, "dict_code", "works",
                        "descr", n.comment, "create_time", n.time, "needRefresh", 0));
            }
            int limit = Math.max(1, c.i("limit", 10));
            return J.okWith("data", J.obj("markTotal", total, "list", J.obj("limit", limit, "currentPage", c.i("start", 0) / limit + 1,
                    "start", c.i("start", 0), "total", items.size(), "totalPage", (items.size() + limit - 1) / limit,
                    "items", OrgRoutes.page(items, c))));
        });

        // The school's resources as the app lists them (SchoolResActivity.setType): a nav row (the
        // teacher's own folders, then each folder by its types), the pinned folders as a slider, every
        // folder as a classic list, and the teachers keeping folders as teacherRes.
        Backend.Handler schoolHome = c -> {
            long orgId = c.org("org_id");
            JsonArray nav = new JsonArray();
            JsonArray slider = new JsonArray();
            JsonArray items = new JsonArray();
            if (!c.has("teacher_id")) {
                nav.add(J.obj("id", 0, "name", "我的资源", "icon", "", "type", "teacher_upload", "poster", "", "descr", "",
                        "res_count", 0, "data", J.obj("classify_id", 0, "classify_res_id", 0, "is_add_home", 0, "is_top", 0)));
            }
            for (Dir d : dirs.values()) {
                if (d.orgId != orgId || !canUse(st, students, d, c.uid())) continue;
                if (c.has("teacher_id") && d.teacherId != c.l("teacher_id", 0)) continue;
                JsonObject item = dirItem(st, d, "classify_res");
                items.add(item);
                if (d.onHome == 1) slider.add(item);
                nav.add(dirItem(st, d, "classify"));
            }
            JsonArray modules = new JsonArray();
            modules.add(J.obj("numMax", nav.size(), "name", "分类", "type", "nav", "more_data", "", "items", nav));
            if (slider.size() > 0) {
                modules.add(J.obj("numMax", slider.size(), "name", "置顶", "type", "slider", "more_data", "", "items", slider));
            }
            modules.add(J.obj("numMax", 4, "name", "校园资源", "type", "classic", "more_data", "", "items", items));
            JsonArray teachers = teachersWithDirs(st, dirs, orgId);
            if (!c.has("teacher_id") && teachers.size() > 0) {
                modules.add(J.obj("numMax", 4, "name", "教师资源", "type", "teacherRes", "more_data", "more", "items", teachers));
            }
            return J.okWith("data", J.obj("id", orgId, "needRefresh", 1, "oldSchoolRes", "no",
                    "timestampLast", String.valueOf(dirs.size()), "modules", modules));
        };
        b.on("res/v2/org_res_home", schoolHome);
        b.on("user/v1/query_school_home", schoolHome);
        b.on("res/v2/org_res_query", c -> {
            Dir d = dirs.get(c.l("classify_id", 0));
            if (d == null) return J.fail(Err.MISSING_OBJECT, "目录不存在");
            List<JsonElement> list = new ArrayList<>();
            for (State.Res r : st.res.values()) {
                if (!d.res.contains(r.id) && r.channelId != d.id) continue;      // added to it, or uploaded into it
                list.add(J.obj("id", String.valueOf(r.id), "name", r.name, "file_path", r.url, "icon", "", "poster", r.poster,
                        "descr", r.descr, "md5", "", "duration", r.duration, "schedule", "", "comment_times", 0,
                        "coll_times", 0, "play_times", 0));
            }
            return J.okWith("data", J.obj("res_list", J.arr(list), "last_play_res_id", "", "needRefresh", 1,
                    "timestampLast", String.valueOf(list.size()), "label", d.name));
        });
        b.on("res/v2/org_group_query", c -> {
            long orgId = c.org("org_id");
            List<JsonElement> list = new ArrayList<>();
            for (Dir d : dirs.values()) {
                if (d.orgId != orgId || d.parent != c.l("classify_id", 0) || !canUse(st, students, d, c.uid())) continue;
                // a folder holding resources is a list of them (type 1), which FamilyResActivity opens through org_res_query
                boolean holdsRes = !d.res.isEmpty();
                for (State.Res r : st.res.values()) holdsRes |= r.channelId == d.id;
                list.add(J.obj("classify_name", d.name, "classify_type", holdsRes ? 1 : 0, "descr", d.descr, "icon", d.icon, "id", d.id,
                        "level", 1, "org_id", String.valueOf(d.orgId), "parent_id", d.parent, "poster", d.poster, "sort_num", 0));
            }
            return J.okWith("needRefresh", 1, "data", J.obj("needRefresh", 1, "timestampLast", String.valueOf(dirs.size()),
                    "classify_list", J.arr(list)));
        });
        b.on("res/v1/classify/get/tree", c -> {
            Dir d = dirs.get(c.l("classify_id", 0));
            if (d == null) return J.fail(Err.MISSING_OBJECT, "目录不存在");
            JsonArray data = new JsonArray();          // folders have no sub-folders: the folder is its only type
            data.add(J.obj("id", d.id, "level", 1, "parentId", 0, "type", 0, "label", d.name, "children", new JsonArray()));
            return J.okWith("id", d.id, "needRefresh", 1, "timestampLast", String.valueOf(d.res.size()), "data", data);
        });
        // TeacherResActivity: the teachers keeping folders in the organisation
        b.on("res/v2/more/teacher_res", c -> J.ok(teachersWithDirs(st, dirs, c.org("org_id_pub"))));
        Backend.Handler top = c -> {
            Dir d = dirs.get(c.l("classify_id", 0));
            if (d == null) return J.fail(Err.MISSING_OBJECT, "目录不存在");
            d.onHome = c.path.endsWith("classify_top_home") ? 1 : 0;
            return J.ok();
        };
        b.on("res/v1/classify/classify_top_home", top);
        b.on("res/v1/classify/delete_top_home", top);
        // TeacherUploadResponse: the folders this teacher keeps in the organisation
        b.on("res/v1/classify/query_teacher_upload", c -> {
            long orgId = c.org("org_id_pub");
            List<JsonElement> list = new ArrayList<>();
            for (Dir d : dirs.values()) {
                if (d.orgId != orgId || d.teacherId != c.uid()) continue;
                list.add(J.obj("classify_type", 0, "is_open", d.open, "level", 1, "prop", 0, "sort_num", 0, "state", 1,
                        "update_time", d.time, "create_time", d.time, "user_id", String.valueOf(d.teacherId),
                        "classify_name", d.name, "parent_id", "0", "org_id", String.valueOf(d.orgId),
                        "id", String.valueOf(d.id), "descr", d.descr));
            }
            return J.okWith("data", J.arr(list));
        });
    }

    /** Teachers and admins see all their organisation's folders; students only those opened to their group. */
    private static boolean canUse(State st, Map<Long, Student> students, Dir d, long uid) {
        if (d.teacherId == uid || d.open == 1 || st.adminFlag(d.orgId, uid) == 1) return true;
        for (Student s : students.values()) if (s.userId == uid && s.status == 2 && d.groups.contains(s.groupId)) return true;
        return false;
    }

    /** A folder as a module item of the school home (ItemsBean). */
    private static JsonObject dirItem(State st, Dir d, String type) {
        State.User t = st.users.get(d.teacherId);
        return J.obj("head_pic", t == null ? "" : t.headPic, "org_id", String.valueOf(d.orgId),
                "teacher_name", t == null ? "" : t.username, "click_times", 0, "res_count", d.res.size(), "id", d.id,
                "name", d.name, "icon", d.icon, "type", type, "poster", d.poster,
                "teacher_id", String.valueOf(d.teacherId), "count", d.res.size(), "descr", d.descr,
                "classify_id", String.valueOf(d.id), "data", J.obj("classify_id", d.id, "classify_res_id", d.id,
                        "is_add_home", d.onHome, "is_top", d.onHome));     // ItemsBean.ClassifyDataBean
    }

    /** The teachers keeping folders in the organisation, with their folder counts (ItemsBean and TeacherListBean). */
    private static JsonArray teachersWithDirs(State st, Map<Long, Dir> dirs, long orgId) {
        Map<Long, Integer> counts = new LinkedHashMap<>();
        for (Dir d : dirs.values()) if (d.orgId == orgId) counts.merge(d.teacherId, 1, Integer::sum);
        JsonArray a = new JsonArray();
        counts.forEach((id, count) -> {
            State.User t = st.users.get(id);
            a.add(J.obj("teacher_id", String.valueOf(id), "teacher_name", t == null ? "" : t.username,
                    "head_pic", t == null ? "" : t.headPic, "org_id", String.valueOf(orgId), "classify_id", "",
                    "count", count, "status", 2, "type", "teacher"));
        });
        return a;
    }

    private static JsonObject dirJson(Dir d) {
        return J.obj("id", String.valueOf(d.id), "state", 1, "level", 1, "classify_name", d.name, "descr", d.descr,
                "parent_id", "0", "update_time", d.time, "is_open", d.open, "poster", d.poster, "icon", d.icon,
                "org_id", String.valueOf(d.orgId), "count", String.valueOf(d.res.size()), "create_time", d.time,
                "type", "classify", "classify_type", 0);
    }

    private static JsonObject studentJson(State st, Student s) {
        State.User u = st.users.get(s.userId);
        int age = 0;
        try {
            age = Instant.now().atZone(java.time.ZoneOffset.UTC).getYear() - Integer.parseInt(s.birthday.substring(0, 4));
        } catch (RuntimeException ignored) {
            // no birthday given
        }
        return J.obj("id", String.valueOf(s.id), "stu_id", String.valueOf(s.id), "age", age, "create_time", s.time,
                "update_time", s.time, "group_id", String.valueOf(s.groupId), "org_id", String.valueOf(s.orgId),
                "teacher_id", String.valueOf(s.teacherId), "head_pic", u == null ? "" : u.headPic, "stu_name", s.name,
                "stu_sex", s.sex);
    }

    private static Note note(State st, Map<Long, Note> notes, long to, long from, long orgId, String type, String msg) {
        Note n = new Note();
        n.id = st.nextId();
        n.toUser = to;
        n.fromUser = from;
        n.orgId = orgId;
        n.type = type;
        n.message = msg;
        n.time = State.time(Instant.now());
        notes.put(n.id, n);
        return n;
    }

    private static JsonObject noteJson(State st, Note n) {
        State.User from = st.users.get(n.fromUser);
        State.Res r = st.res.get(n.resId);
        return J.obj("id", String.valueOf(n.id), "teacher_id", String.valueOf(n.fromUser), "org_id", String.valueOf(n.orgId),
                "type", n.type, "stu_id", String.valueOf(n.toUser), "is_read", n.read, "create_time", n.time,
                "update_time", n.time, "message", n.message, "teacher_name", from == null ? "" : from.username,
                "works_remark", "", "works_id", String.valueOf(n.worksId), "comment_status", n.commentStatus,
                "grade", n.grade, "res_id", String.valueOf(n.resId), "res_name", r == null ? "" : r.name,
                "apply_remark", "", "duration", r == null ? 0 : r.duration, "comment", n.comment,
                "poster", r == null ? "" : r.poster, "url", r == null ? "" : r.url, "stu_name", "", "head_pic",
                from == null ? "" : from.headPic);
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
