/*
 * Part of the stand-in server (stubs/server): a space's tasks. Routine tasks are the six kinds
 * the app knows (1 sign in, 2 like, 3 be liked, 4 comment, 5 post, 6 invite); managers pick them
 * for a space and set, per kind, the goal that earns a role. A member's counts come from what
 * the member did in the space (feeds, comments, likes, invites, sign-ins), experience is the
 * counts times each kind's points, and the level follows from the experience. Special tasks are
 * kept as posted, with their time window and target roles.
 * Records: "space_tasks", "task_goals", "task_claims", "signs", "special_tasks", "task_quits".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.Records.find;
import static server.Records.match;
import static server.Records.one;
import static server.Records.page;

class Tasks {

    static final int SIGN = 1, LIKE = 2, LIKE_ME = 3, COMMENT = 4, POST = 5, INVITE = 6;
    private static final String[] NAMES = {"", "sign in", "like", "be liked", "comment", "post", "invite"};
    private static final int[] POINTS = {0, 5, 1, 2, 2, 5, 10};
    /** Experience at which each level starts: level n starts at LEVELS[n - 1]. */
    private static final int[] LEVELS = {0, 50, 150, 300, 500, 800, 1200, 1700, 2300, 3000};
    private static final int NOT_OPEN = 9006;

    static void register(StandInServer server) {
        Store store = server.getStore();
        routine(server, store);
        special(server, store);
    }

    private static void routine(StandInServer server, Store store) {
        server.routeSignedIn("task/list_my_tasks", call -> {
            long space = call.getLong("space_id", 0);
            JsonObject member = Spaces.member(store, space, call.uid());
            boolean admin = Spaces.highestType(store, space, call.uid()) != Spaces.ROLE_NORMAL;
            JsonObject data = new JsonObject();
            data.addProperty("show_admin_btn", admin);
            data.add("space_member", Spaces.memberView(store, member));
            JsonArray current = new JsonArray();
            int previous = 0;
            for (JsonObject t : store.select("special_tasks", match("space_id", space))) {
                if (ended(t)) previous++;
                else if (admin || targeted(store, t, call.uid())) current.add(specialView(store, t, call.uid()));
            }
            data.addProperty("count_previous", previous);
            data.add("special_tasks", current);
            JsonArray regular = new JsonArray();
            for (int type = SIGN; type <= INVITE; type++) {
                if (chosen(store, space, type) != null) regular.add(regularView(store, space, type, call.uid()));
            }
            data.add("regular_tasks", regular);
            JsonArray levels = new JsonArray();
            for (int i = 0; i < LEVELS.length; i++) {
                JsonObject l = new JsonObject();
                l.addProperty("level", i + 1);
                l.addProperty("min_exp", LEVELS[i]);
                l.addProperty("max_exp", i + 1 < LEVELS.length ? LEVELS[i + 1] - 1 : Integer.MAX_VALUE);
                levels.add(l);
            }
            data.add("user_exp_config", levels);
            return data;
        });
        server.routeSignedIn("task/list_regular_tasks", call -> {
            long space = call.getLong("space_id", 0);
            JsonArray config = new JsonArray();
            JsonArray tasks = new JsonArray();
            for (int type = SIGN; type <= INVITE; type++) {
                JsonObject c = new JsonObject();
                c.addProperty("type", type);
                c.addProperty("name", NAMES[type]);
                c.addProperty("exp", POINTS[type]);
                config.add(c);
                tasks.add(regularView(store, space, type, call.uid()));
            }
            JsonObject data = new JsonObject();
            data.add("exp_config", config);
            data.add("regular_tasks_list", tasks);
            return data;
        });
        server.routeSignedIn("task/sel_regular_task", call -> {
            long space = call.getLong("space_id", 0);
            Spaces.manager(store, space, call.uid());
            int type = kind(call);
            if (chosen(store, space, type) == null) {
                JsonObject t = new JsonObject();
                t.addProperty("space_id", space);
                t.addProperty("type", type);
                store.insert("space_tasks", t, call.uid());
            }
            return new JsonObject();
        });
        server.routeSignedIn("task/remove_regular_task", call -> {
            long space = call.getLong("space_id", 0);
            Spaces.manager(store, space, call.uid());
            JsonObject t = chosen(store, space, kind(call));
            if (t != null) store.table("space_tasks").remove(Spaces.id(t));
            return new JsonObject();
        });
        server.routeSignedIn("task/detail_regular_task", call -> {
            long space = call.getLong("space_id", 0);
            int type = kind(call);
            JsonObject data = new JsonObject();
            data.add("task_setting", goals(store, space, type, call.uid()));
            JsonObject counts = new JsonObject();
            counts.addProperty("space_id", space);
            counts.addProperty("uid", call.uid());
            String[] keys = {"", "", "like", "liked", "comment", "feed", "invite"};
            for (int t = LIKE; t <= INVITE; t++) {
                counts.addProperty(keys[t] + "_count", count(store, space, call.uid(), t));
                counts.addProperty(keys[t] + "_exp", count(store, space, call.uid(), t) * POINTS[t]);
            }
            data.add("user_task_data", counts);
            return data;
        });
        server.routeSignedIn("task/list_roles_setting", call ->
                one("task_setting", goals(store, call.getLong("space_id", 0), kind(call), call.uid())));
        server.routeSignedIn("task/edit_roles_setting", call -> {
            long space = call.getLong("space_id", 0);
            Spaces.manager(store, space, call.uid());
            int type = kind(call);
            for (JsonObject g : goalRecords(store, space, type)) store.table("task_goals").remove(Spaces.id(g));
            JsonArray settings;
            try {
                settings = new JsonParser().parse(call.get("settings")).getAsJsonObject().getAsJsonArray("settings");
            } catch (Exception e) {
                throw new StandInServer.Failure(Account.ERROR_WRITE, "settings must be {\"settings\": [...]}");
            }
            for (JsonElement e : settings) {
                JsonObject s = e.getAsJsonObject();
                JsonObject g = new JsonObject();
                g.addProperty("space_id", space);
                g.addProperty("task_type", type);
                g.addProperty("goal_count", s.get("goal_count").getAsInt());
                g.addProperty("goal_role_id", find(store, "roles", s.get("goal_role_id").getAsLong()).get("id").getAsLong());
                store.insert("task_goals", g, call.uid());
            }
            return new JsonObject();
        });
        server.routeSignedIn("task/detail_sign_task", call -> {
            long space = call.getLong("space_id", 0);
            Spaces.member(store, space, call.uid());
            Set<String> days = signDays(store, space, call.uid());
            Calendar c = Calendar.getInstance();
            int month = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            StringBuilder flags = new StringBuilder();
            for (int d = 1; d <= month; d++) {
                c.set(Calendar.DAY_OF_MONTH, d);
                if (d > 1) flags.append(',');
                flags.append(days.contains(day.format(c.getTime())) ? 1 : 0);
            }
            int streak = 0;
            Calendar back = Calendar.getInstance();
            if (!days.contains(day.format(back.getTime()))) back.add(Calendar.DAY_OF_MONTH, -1);
            while (days.contains(day.format(back.getTime()))) {
                streak++;
                back.add(Calendar.DAY_OF_MONTH, -1);
            }
            JsonObject data = new JsonObject();
            data.addProperty("current_date", day.format(new Date()));
            data.addProperty("monthly_sign", flags.toString());
            data.addProperty("continue_days", String.valueOf(streak));
            data.add("roles_setting", goals(store, space, SIGN, call.uid()));
            return data;
        });
        // The sign-in button of the sign task: signs the caller in for today.
        server.routeSignedIn("task/sign", call -> {
            long space = call.getLong("space_id", 0);
            Spaces.member(store, space, call.uid());
            if (chosen(store, space, SIGN) == null) throw new StandInServer.Failure(NOT_OPEN, "sign-in is not a task of this space");
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (!signDays(store, space, call.uid()).contains(today)) {
                JsonObject s = new JsonObject();
                s.addProperty("space_id", space);
                s.addProperty("day", today);
                store.insert("signs", s, call.uid());
            }
            return new JsonObject();
        });
        // Claims the role of a reached goal: the caller joins that role once.
        server.routeSignedIn("task/receive_role", call -> {
            long space = call.getLong("space_id", 0);
            int type = kind(call);
            for (JsonObject g : goalRecords(store, space, type)) {
                if (g.get("goal_role_id").getAsLong() != call.getLong("role_id", 0)) continue;
                if (count(store, space, call.uid(), type) < g.get("goal_count").getAsInt()) break;
                if (claimed(store, g, call.uid())) return new JsonObject();
                JsonObject claim = new JsonObject();
                claim.addProperty("goal_id", Spaces.id(g));
                store.insert("task_claims", claim, call.uid());
                JsonObject rm = new JsonObject();
                rm.addProperty("role_id", g.get("goal_role_id").getAsLong());
                rm.addProperty("space_id", space);
                store.insert("role_members", rm, call.uid());
                return new JsonObject();
            }
            throw new StandInServer.Failure(NOT_OPEN, "goal not reached");
        });
    }

    private static void special(StandInServer server, Store store) {
        server.routeSignedIn("task/save_special_task", call -> {
            long space = call.getLong("space_id", 0);
            Spaces.manager(store, space, call.uid());
            JsonObject task = call.getLong("task_id", 0) > 0 ? find(store, "special_tasks", call.getLong("task_id", 0)) : new JsonObject();
            task.addProperty("space_id", space);
            task.addProperty("title", call.get("title"));
            task.addProperty("description", call.get("description"));
            task.addProperty("role_ids", call.get("receiver_role_ids"));
            task.addProperty("begin_time", time(call.get("begin_time"), System.currentTimeMillis()));
            task.addProperty("end_time", time(call.get("end_time"), 0));
            media(server, call, task, "img_id", "pic_path", "pic_ids");
            media(server, call, task, "video_id", "video_path", "video_id");
            media(server, call, task, "voice_id", "voice_path", "voice_id");
            if (!task.has("id")) store.insert("special_tasks", task, call.uid());
            task.addProperty("task_id", Spaces.id(task));
            return one("single_task", specialView(store, task, call.uid()));
        });
        server.routeSignedIn("task/detail_special_task", call ->
                one("single_task", specialView(store, special(store, call), call.uid())));
        server.routeSignedIn("task/quit_special_task", call -> {
            JsonObject task = special(store, call);
            if (quit(store, task, call.uid())) return new JsonObject();
            JsonObject q = new JsonObject();
            q.addProperty("task_id", Spaces.id(task));
            store.insert("task_quits", q, call.uid());
            return new JsonObject();
        });
        server.routeSignedIn("task/del_special_task", call -> {
            JsonObject task = special(store, call);
            Spaces.manager(store, task.get("space_id").getAsLong(), call.uid());
            store.table("special_tasks").remove(Spaces.id(task));
            return new JsonObject();
        });
        server.routeSignedIn("task/list_previous_tasks", call -> {
            List<JsonObject> past = new ArrayList<>();
            for (JsonObject t : store.select("special_tasks", match("space_id", call.getLong("space_id", 0)))) {
                if (ended(t)) past.add(specialView(store, t, call.uid()));
            }
            return page(call, past);
        });
    }

    /** Total experience of a member in a space. */
    static int exp(Store store, long space, long uid) {
        int total = 0;
        for (int t = SIGN; t <= INVITE; t++) total += count(store, space, uid, t) * POINTS[t];
        return total;
    }

    static int level(int exp) {
        int level = 1;
        for (int i = 1; i < LEVELS.length; i++) if (exp >= LEVELS[i]) level = i + 1;
        return level;
    }

    /** How often the member did the kind of thing in the space. */
    private static int count(Store store, long space, long uid, int type) {
        Map<String, String> mine = Spaces.memberKey(space, uid);
        switch (type) {
            case SIGN:
                return signDays(store, space, uid).size();
            case POST:
                return store.select("feeds", mine).size();
            case COMMENT:
                return store.select("comments", mine).size();
            case INVITE:
                return store.select("invites", mine).size();
            case LIKE:
            case LIKE_ME:
                int n = 0;
                for (JsonObject like : store.select("feed_likes", java.util.Collections.emptyMap())) {
                    JsonObject feed = store.table("feeds").get(like.get("feed_id").getAsLong());
                    if (feed == null || !feed.has("space_id") || feed.get("space_id").getAsLong() != space) continue;
                    long who = type == LIKE ? like.get("uid").getAsLong() : feed.get("uid").getAsLong();
                    if (who == uid) n++;
                }
                return n;
            default:
                return 0;
        }
    }

    private static JsonObject regularView(Store store, long space, int type, long viewer) {
        JsonObject chosen = chosen(store, space, type);
        JsonObject t = new JsonObject();
        t.addProperty("id", chosen == null ? 0 : Spaces.id(chosen));
        t.addProperty("task_id", type);
        t.addProperty("space_id", space);
        t.addProperty("type", type);
        t.addProperty("is_sel", chosen == null ? 0 : 1);
        t.addProperty("is_setting", goalRecords(store, space, type).isEmpty() ? 0 : 1);
        t.addProperty("exp", POINTS[type]);
        t.addProperty("complete_count", String.valueOf(count(store, space, viewer, type)));
        int unclaimed = 0;
        for (JsonObject g : goalRecords(store, space, type)) {
            if (count(store, space, viewer, type) >= g.get("goal_count").getAsInt() && !claimed(store, g, viewer)) unclaimed++;
        }
        t.addProperty("unclaimed_count", unclaimed);
        return t;
    }

    /** The goals of a kind as RegularRoleItem rows: btn_type 1 claimable, 2 claimed, 0 not reached. */
    private static JsonArray goals(Store store, long space, int type, long viewer) {
        JsonArray out = new JsonArray();
        for (JsonObject g : goalRecords(store, space, type)) {
            JsonObject role = store.table("roles").get(g.get("goal_role_id").getAsLong());
            if (role == null) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", Spaces.id(g));
            item.addProperty("task_id", type);
            item.addProperty("space_id", space);
            item.addProperty("goal_count", g.get("goal_count").getAsInt());
            item.addProperty("goal_role_id", Spaces.id(role));
            item.addProperty("role_name", role.get("name").getAsString());
            item.addProperty("role_emoj", role.get("emoji").getAsString());
            item.add("role", Spaces.roleView(store, role, viewer));
            boolean reached = count(store, space, viewer, type) >= g.get("goal_count").getAsInt();
            item.addProperty("btn_type", claimed(store, g, viewer) ? 2 : reached ? 1 : 0);
            out.add(item);
        }
        return out;
    }

    private static List<JsonObject> goalRecords(Store store, long space, int type) {
        Map<String, String> key = match("space_id", space);
        key.put("task_type", String.valueOf(type));
        List<JsonObject> goals = store.select("task_goals", key);
        goals.sort((a, b) -> Integer.compare(a.get("goal_count").getAsInt(), b.get("goal_count").getAsInt()));
        return goals;
    }

    private static boolean claimed(Store store, JsonObject goal, long uid) {
        Map<String, String> key = match("goal_id", Spaces.id(goal));
        key.put("uid", String.valueOf(uid));
        return !store.select("task_claims", key).isEmpty();
    }

    private static JsonObject chosen(Store store, long space, int type) {
        Map<String, String> key = match("space_id", space);
        key.put("type", String.valueOf(type));
        List<JsonObject> t = store.select("space_tasks", key);
        return t.isEmpty() ? null : t.get(0);
    }

    private static Set<String> signDays(Store store, long space, long uid) {
        Set<String> days = new HashSet<>();
        for (JsonObject s : store.select("signs", Spaces.memberKey(space, uid))) days.add(s.get("day").getAsString());
        return days;
    }

    /** task_status_by_user: 0 not begun, 3 under way, 1 over (ended, or quit by the viewer). */
    private static JsonObject specialView(Store store, JsonObject task, long viewer) {
        JsonObject v = task.deepCopy();
        long space = task.get("space_id").getAsLong();
        long now = System.currentTimeMillis();
        int status = ended(task) || quit(store, task, viewer) ? 1 : task.get("begin_time").getAsLong() > now ? 0 : 3;
        v.addProperty("task_status_by_user", status);
        v.addProperty("admin", Spaces.highestType(store, space, viewer) != Spaces.ROLE_NORMAL);
        StringBuilder emoji = new StringBuilder();
        List<Long> roles = Records.ids(task.get("role_ids").getAsString());
        int left = 0;
        for (long r : roles) {
            JsonObject role = store.table("roles").get(r);
            if (role == null) continue;
            emoji.append(role.get("emoji").getAsString());
            left++;
        }
        // the roles it was aimed at were all deleted since
        v.addProperty("hasNoRole", !roles.isEmpty() && left == 0);
        v.addProperty("role_emoj", emoji.toString());
        v.addProperty("complete_count", 0);
        v.addProperty("complete_urls", "");
        return v;
    }

    private static boolean targeted(Store store, JsonObject task, long uid) {
        Set<Long> mine = Spaces.roleIds(store, task.get("space_id").getAsLong(), uid);
        for (long r : Records.ids(task.get("role_ids").getAsString())) if (mine.contains(r)) return true;
        return false;
    }

    private static boolean ended(JsonObject task) {
        long end = task.get("end_time").getAsLong();
        return end > 0 && end < System.currentTimeMillis();
    }

    private static boolean quit(Store store, JsonObject task, long uid) {
        Map<String, String> key = match("task_id", Spaces.id(task));
        key.put("uid", String.valueOf(uid));
        return !store.select("task_quits", key).isEmpty();
    }

    private static JsonObject special(Store store, StandInServer.Call call) throws StandInServer.Failure {
        JsonObject task = find(store, "special_tasks", call.getLong("task_id", 0));
        if (task.get("space_id").getAsLong() != call.getLong("space_id", 0)) throw new StandInServer.Failure(Records.NOT_FOUND, "not a task of this space");
        return task;
    }

    private static int kind(StandInServer.Call call) throws StandInServer.Failure {
        int type = call.getInt("task_type", 0);
        if (type < SIGN || type > INVITE) throw new StandInServer.Failure(Account.ERROR_WRITE, "no such task type");
        return type;
    }

    private static void media(StandInServer server, StandInServer.Call call, JsonObject task, String idKey, String pathKey, String outKey) {
        long id = call.getLong(idKey, 0);
        if (!call.has(idKey)) return;
        task.addProperty(outKey, Math.max(0, id));
        task.addProperty(pathKey, id > 0 && server.getStore().file(id) != null ? server.fileUrl(id) : "");
    }

    /** "yyyy-MM-dd HH:mm" as the app sends it, or milliseconds; empty gives the default. */
    private static long time(String text, long def) {
        if (text.isEmpty()) return def;
        if (text.matches("\\d{9,}")) return Long.parseLong(text);
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text).getTime();
        } catch (ParseException e) {
            return def;
        }
    }
}
