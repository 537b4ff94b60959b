/*
 * Part of the stand-in server (stubs/server): a space's rooms (channels) as the group rooms see
 * them: detail, edit, delete, the member's notice switch, who may enter, speak or mention all
 * (bits granted per role), announcements, reports, and the space's activity list, made from what
 * happened in the space (posts, new members, comments, likes; reports for managers), with who
 * took part in each; and the newest of what others did on one's own feeds, with how many are unread.
 * Records: "announcements", "reports", "activity_reads"; channels and grants as in Spaces.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Records.copy;
import static server.Records.find;
import static server.Records.match;
import static server.Records.one;
import static server.Records.page;

class Rooms {

    private static final int FEED = 1, MEMBER = 2, COMMENT = 3, LIKE = 4, REPORT_FEED = 41, REPORT_USER = 42;
    private static final int FIXED = 9003;

    static void register(StandInServer server) {
        Store store = server.getStore();
        channels(server, store);
        // Reports on one feed or user of a space, one row per kind of report with its count.
        server.routeSignedIn("report_spam_detail", call -> {
            Map<String, String> key = match("space_id", call.getLong("space_id", 0));
            if (call.has("feed_id")) key.put("feed_id", call.get("feed_id"));
            else key.put("target_uid", call.get("target_uid"));
            Map<Long, JsonObject> byType = new LinkedHashMap<>();
            for (JsonObject r : store.select("reports", key)) {
                long type = r.has("type") ? r.get("type").getAsLong() : 0;
                JsonObject row = byType.get(type);
                if (row == null) {
                    byType.put(type, row = new JsonObject());
                    row.addProperty("id", Spaces.id(r));
                    row.addProperty("type", type);
                    row.addProperty("type_desc", r.has("reason") ? r.get("reason").getAsString() : "");
                    row.addProperty("nick_name", store.user(r.get("uid").getAsLong()).get("nick_name").getAsString());
                }
                Records.bump(row, "count", 1);
            }
            return page(call, new ArrayList<>(byType.values()));
        });
        server.routeSignedIn("activities/list", call -> {
            long space = call.getLong("space_id", 0);
            // The default space (-1) has no members: there a reader sees what others did on their own feeds.
            if (space != -1) Spaces.member(store, space, call.uid());
            boolean reports = call.getInt("cate", 0) != 0;
            List<JsonObject> all = activities(store, space, reports);
            if (space == -1) onOwnFeeds(all, call.uid());
            long newer = call.getLong("min_id", 0), older = call.getLong("max_id", 0);
            int count = call.getInt("count", 20);
            JsonArray out = new JsonArray();
            for (JsonObject a : all) {
                long id = Spaces.id(a);
                if ((newer > 0 && id <= newer) || (older > 0 && id >= older)) continue;
                if (out.size() < count) out.add(a);
            }
            JsonObject data = new JsonObject();
            data.add("activities", out);
            long seen = lastRead(store, space, call.uid(), 1);
            int unread = 0;
            if (Spaces.highestType(store, space, call.uid()) != Spaces.ROLE_NORMAL) {
                for (JsonObject a : activities(store, space, true)) if (Spaces.id(a) > seen) unread++;
            }
            data.addProperty("manager_unread", unread);
            return data;
        });
        // The newest of what others did on the caller's own feeds, and how many came since the list was last read.
        server.routeSignedIn("activities/latest", call -> {
            List<JsonObject> all = onOwnFeeds(activities(store, -1, false), call.uid());
            long seen = lastRead(store, -1, call.uid(), 0);
            JsonObject data = new JsonObject();
            data.addProperty("unread_count", all.stream().filter(a -> Spaces.id(a) > seen).count());
            if (!all.isEmpty()) {
                JsonObject a = all.get(0);
                JsonObject who = a.getAsJsonArray("members").get(0).getAsJsonObject();
                String name = who.has("nick_name") ? who.get("nick_name").getAsString() : "";
                JsonObject comment = a.getAsJsonObject("comment");
                data.addProperty("content", comment == null ? name + " liked your post"
                        : name + ": " + (comment.has("content") ? comment.get("content").getAsString() : ""));
                data.addProperty("publish_time", a.get("update_time").getAsLong());
            }
            return data;
        });
        // Who took part in one activity (as space members), in pages.
        server.routeSignedIn("activities/detail", call -> {
            long space = call.getLong("space_id", 0);
            List<JsonObject> members = new ArrayList<>();
            for (JsonObject a : activities(store, space, false)) {
                if (Spaces.id(a) != call.getLong("activity_id", 0)) continue;
                for (com.google.gson.JsonElement u : a.getAsJsonArray("members")) {
                    JsonObject m = new JsonObject();
                    m.addProperty("space_id", space);
                    m.addProperty("uid", Account.uid(u.getAsJsonObject()));
                    m.add("nick_name", u.getAsJsonObject().get("nick_name"));
                    m.add("user", u);
                    members.add(m);
                }
            }
            return page(call, members);
        });
        server.routeSignedIn("activities/read", call -> {
            long space = call.getLong("space_id", 0);
            Map<String, String> key = Spaces.memberKey(space, call.uid());
            key.put("cate", String.valueOf(call.getInt("cate", 0)));
            List<JsonObject> mark = store.select("activity_reads", key);
            JsonObject read = mark.isEmpty() ? new JsonObject() : mark.get(0);
            if (mark.isEmpty()) {
                read.addProperty("space_id", space);
                read.addProperty("cate", call.getInt("cate", 0));
                store.insert("activity_reads", read, call.uid());
            }
            read.addProperty("last_id", store.newId());
            return new JsonObject();
        });
    }

    private static void channels(StandInServer server, Store store) {
        server.routeSignedIn("channels/detail", call ->
                one("channel", Spaces.channelView(store, find(store, "channels", call.getLong("channel_id", 0)), call.uid())));
        server.routeSignedIn("channels/edit", call -> {
            JsonObject channel = managed(store, call);
            if (call.has("name") && !call.get("name").isEmpty()) channel.addProperty("name", call.get("name"));
            if (call.has("is_private")) channel.addProperty("is_private", call.getInt("is_private", 0));
            return one("channel", Spaces.channelView(store, channel, call.uid()));
        });
        server.routeSignedIn("channels/delete", call -> {
            JsonObject channel = managed(store, call);
            if (channel.get("type").getAsInt() == Spaces.CHANNEL_FEED) throw new StandInServer.Failure(FIXED, "the feed channel stays");
            long id = Spaces.id(channel);
            store.table("channels").remove(id);
            store.table("roles").remove(channel.get("manager_role_id").getAsLong());
            for (String table : new String[]{"channel_grants", "channel_settings", "announcements"}) {
                for (JsonObject r : store.select(table, match("channel_id", id))) store.table(table).remove(Spaces.id(r));
            }
            return new JsonObject();
        });
        server.routeSignedIn("channels/disable_notify", call -> {
            JsonObject channel = find(store, "channels", call.getLong("channel_id", 0));
            Spaces.member(store, channel.get("space_id").getAsLong(), call.uid());
            List<JsonObject> s = store.select("channel_settings", Spaces.channelKey(Spaces.id(channel), call.uid()));
            JsonObject setting = s.isEmpty() ? new JsonObject() : s.get(0);
            if (s.isEmpty()) {
                setting.addProperty("channel_id", Spaces.id(channel));
                store.insert("channel_settings", setting, call.uid());
            }
            setting.addProperty("notify_disable", call.getInt("opt", 0));
            return one("channel", Spaces.channelView(store, channel, call.uid()));
        });
        server.routeSignedIn("permission/operate_roles", call -> {
            long space = call.getLong("space_id", 0);
            Spaces.manager(store, space, call.uid());
            JsonObject channel = find(store, "channels", call.getLong("scope_id", 0));
            long bits = call.getLong("permissions", 0);
            for (long role : Records.ids(call.get("grant_role_ids"))) {
                find(store, "roles", role);
                Spaces.setGrant(store, Spaces.id(channel), role, Spaces.grant(store, Spaces.id(channel), role) | bits, call.uid());
            }
            for (long role : Records.ids(call.get("revoke_role_ids"))) {
                Spaces.setGrant(store, Spaces.id(channel), role, Spaces.grant(store, Spaces.id(channel), role) & ~bits, call.uid());
            }
            return new JsonObject();
        });
        server.routeSignedIn("channels/add_announce", call -> {
            JsonObject channel = managed(store, call);
            JsonObject note = new JsonObject();
            note.addProperty("space_id", channel.get("space_id").getAsLong());
            note.addProperty("channel_id", Spaces.id(channel));
            note.addProperty("content", call.get("content"));
            store.insert("announcements", note, call.uid());
            note.addProperty("publish_time", note.get("create_time").getAsLong());
            return one("announcement", announcement(store, note));
        });
        // The announcement of that id, or the channel's latest when no id is sent.
        server.routeSignedIn("channels/announce_detail", call -> {
            JsonObject note;
            if (call.getLong("id", 0) > 0) {
                note = find(store, "announcements", call.getLong("id", 0));
            } else {
                List<JsonObject> notes = store.select("announcements", match("channel_id", call.getLong("channel_id", 0)));
                note = notes.isEmpty() ? null : notes.get(0);
            }
            JsonObject data = new JsonObject();
            data.add("announcement", note == null ? null : announcement(store, note));
            return data;
        });
    }

    private static JsonObject announcement(Store store, JsonObject note) {
        JsonObject v = note.deepCopy();
        List<JsonObject> m = store.select("space_members", Spaces.memberKey(note.get("space_id").getAsLong(), note.get("uid").getAsLong()));
        if (!m.isEmpty()) v.add("member", Spaces.memberView(store, m.get(0)));
        return v;
    }

    /** The channel of the call, which the caller must manage (space managers or its own managers). */
    private static JsonObject managed(Store store, StandInServer.Call call) throws StandInServer.Failure {
        JsonObject channel = find(store, "channels", call.getLong("channel_id", 0));
        long space = channel.get("space_id").getAsLong();
        if (Spaces.permissions(store, space, call.uid(), Spaces.id(channel)) != Spaces.ALL_BITS) {
            throw new StandInServer.Failure(FIXED, "channel managers only");
        }
        return channel;
    }

    private static long lastRead(Store store, long space, long uid, int cate) {
        Map<String, String> key = Spaces.memberKey(space, uid);
        key.put("cate", String.valueOf(cate));
        List<JsonObject> mark = store.select("activity_reads", key);
        return mark.isEmpty() ? 0 : mark.get(0).get("last_id").getAsLong();
    }

    /** What happened in the space, newest first, each as a UserActivity under the id of its record. */
    private static List<JsonObject> activities(Store store, long space, boolean reports) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject spaceRecord = store.table("spaces").get(space);
        if (spaceRecord == null && space != -1) return out;
        if (reports) {
            for (JsonObject r : store.select("reports", match("space_id", space))) {
                JsonObject a = activity(r, space, r.has("feed_id") ? REPORT_FEED : REPORT_USER);
                a.addProperty("content", r.has("reason") ? r.get("reason").getAsString() : "");
                if (r.has("target_uid")) {
                    List<JsonObject> m = store.select("space_members", Spaces.memberKey(space, r.get("target_uid").getAsLong()));
                    if (!m.isEmpty()) a.add("target_member", Spaces.memberView(store, m.get(0)));
                }
                if (r.has("feed_id") && store.table("feeds").get(r.get("feed_id").getAsLong()) != null) {
                    a.add("feed", store.table("feeds").get(r.get("feed_id").getAsLong()));
                }
                out.add(a);
            }
        } else {
            for (JsonObject m : store.select("space_members", match("space_id", space))) {
                JsonObject a = activity(m, space, MEMBER);
                JsonArray users = new JsonArray();
                users.add(store.user(m.get("uid").getAsLong()).deepCopy());
                a.add("members", users);
                out.add(a);
            }
            for (JsonObject f : store.select("feeds", match("space_id", space))) {
                JsonObject a = activity(f, space, FEED);
                a.add("feed", f);
                a.add("members", actor(store, f));
                out.add(a);
            }
            for (JsonObject c : store.select("comments", match("space_id", space))) {
                // A comment on a deleted feed is no longer listed, as a like on one isn't.
                if (store.table("feeds").get(c.get("feed_id").getAsLong()) == null) continue;
                JsonObject a = activity(c, space, COMMENT);
                a.add("comment", c);
                a.add("feed", store.table("feeds").get(c.get("feed_id").getAsLong()));
                a.add("members", actor(store, c));
                out.add(a);
            }
            for (JsonObject like : store.select("feed_likes", Collections.emptyMap())) {
                JsonObject f = store.table("feeds").get(like.get("feed_id").getAsLong());
                if (f == null || !f.has("space_id") || f.get("space_id").getAsLong() != space) continue;
                JsonObject a = activity(like, space, LIKE);
                a.add("feed", f);
                a.add("members", actor(store, like));
                out.add(a);
            }
        }
        out.sort((x, y) -> Long.compare(Spaces.id(y), Spaces.id(x)));
        for (JsonObject a : out) if (spaceRecord != null) a.add("space", spaceRecord.deepCopy());
        return out;
    }

    /** Keeps what others did on the user's own feeds. */
    private static List<JsonObject> onOwnFeeds(List<JsonObject> all, long uid) {
        all.removeIf(a -> !a.has("feed") || a.getAsJsonObject("feed").get("uid").getAsLong() != uid
                || Account.uid(a.getAsJsonArray("members").get(0).getAsJsonObject()) == uid);
        return all;
    }

    private static JsonObject activity(JsonObject record, long space, int type) {
        JsonObject a = new JsonObject();
        a.addProperty("id", Spaces.id(record));
        a.addProperty("space_id", space);
        a.addProperty("type", type);
        a.addProperty("update_time", record.get("create_time").getAsLong());
        a.addProperty("aggregate_count", 1);
        if (record.has("channel_id")) a.addProperty("channel_id", record.get("channel_id").getAsLong());
        return a;
    }

    private static JsonArray actor(Store store, JsonObject record) {
        JsonArray users = new JsonArray();
        users.add(store.user(record.get("uid").getAsLong()).deepCopy());
        return users;
    }
}
