/*
 * Stand-in for the app's server: what users post (feeds, comments, letters, spaces) and follow.
 * Each is kept as a record in the Store with its author, and comes back in the lists and details
 * that show it (RspRecordsParams pages, newest first, paged by page/page_size or by the id cursor
 * min_id/max_id). The replies use the app's model field names (Feed, Comment, Letter, Space).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Records {

    static final int NOT_FOUND = 9000;
    private static final int SUB_COMMENTS = 6;

    static void register(StandInServer server) {
        feeds(server);
        comments(server);
        letters(server);
        spaces(server);
        follows(server);
        sysNotify(server);
    }

    /** The user's replies in the system-notice chat, kept and listed back as UserSysnotify (a saved one answers under sys_notify). */
    private static void sysNotify(StandInServer server) {
        Store store = server.getStore();
        server.routeSignedIn("sys_notify/save_user_reply", call -> {
            JsonObject reply = new JsonObject();
            copy(call, reply, "snap_type", "local_id", "content");
            if (call.getLong("img_id", 0) > 0) reply.add("image", image(server, call.getLong("img_id", 0)));
            if (call.getLong("voice_id", 0) > 0) reply.add("voice", media(server, call.getLong("voice_id", 0), "voice_url"));
            if (call.getLong("video_id", 0) > 0) reply.add("video", media(server, call.getLong("video_id", 0), "video_url"));
            if (call.has("location_name")) {
                JsonObject location = new JsonObject();
                location.addProperty("name", call.get("location_name"));
                location.addProperty("address", call.get("location_desc"));
                location.addProperty("latitude", Double.parseDouble(call.get("location_latitude")));
                location.addProperty("longitude", Double.parseDouble(call.get("location_longitude")));
                reply.add("location", location);
            }
            store.insert("sys_notify", reply, call.uid());
            reply.addProperty("notify_id", reply.get("id").getAsLong());
            reply.addProperty("publish_time", reply.get("create_time").getAsLong());
            JsonObject data = new JsonObject();
            data.add("sys_notify", reply);
            return data;
        });
        server.routeSignedIn("sys_notify/list", call -> page(call, store.select("sys_notify", match("uid", call.uid()))));
        server.routeSignedIn("sys_notify/latest_info", call -> {
            List<JsonObject> mine = store.select("sys_notify", match("uid", call.uid()));
            JsonObject data = new JsonObject();
            data.addProperty("unread_count", 0);
            if (!mine.isEmpty()) {
                data.add("sys_notify", mine.get(0));
                data.addProperty("title", mine.get(0).has("content") ? mine.get(0).get("content").getAsString() : "");
                data.addProperty("update_time", mine.get(0).get("publish_time").getAsLong());
            }
            return data;
        });
        server.routeSignedIn("sys_notify/delete_user_reply", call -> {
            store.table("sys_notify").remove(own(store, "sys_notify", call.getLong("id", 0), call.uid()).get("id").getAsLong());
            return new JsonObject();
        });
    }

    private static void feeds(StandInServer server) {
        Store store = server.getStore();
        server.routeSignedIn("feeds/publish", call -> {
            JsonObject feed = new JsonObject();
            copy(call, feed, "type", "title", "text", "background_id", "theme_id", "is_anonymous", "poi_id",
                    "link_id", "space_id", "channel_id");
            JsonArray images = new JsonArray();
            for (long id : ids(call.get("img_ids"))) images.add(image(server, id));
            feed.add("images", images);
            if (call.getLong("link_id", 0) > 0) feed.add("page_link", store.table("page_links").get(call.getLong("link_id", 0)).deepCopy());
            if (call.getLong("voice_id", 0) > 0) feed.add("voice", media(server, call.getLong("voice_id", 0), "voice_url"));
            if (call.getLong("video_id", 0) > 0) feed.add("video", media(server, call.getLong("video_id", 0), "video_url"));
            feed.add("user_vo", call.user.deepCopy());
            feed.addProperty("like_count", 0);
            feed.addProperty("comment_count", 0);
            store.insert("feeds", feed, call.uid());
            Feeds.attach(server, call, feed);
            return one("feed", feedView(store, feed, call.uid()));
        });
        StandInServer.Handler list = call -> {
            Map<String, String> match = new HashMap<>();
            for (String key : new String[]{"uid", "theme_id", "space_id", "channel_id"}) {
                if (call.getLong(key, 0) > 0) match.put(key, call.get(key));
            }
            List<JsonObject> feeds = store.select("feeds", match);
            if (call.getLong("subject_id", 0) > 0) feeds = withId(feeds, "subject_ids", call.getLong("subject_id", 0));
            JsonObject data = page(call, feedViews(store, feeds, call.uid()));
            data.add("feeds", data.get("records"));
            return data;
        };
        for (String path : new String[]{"feeds/feeds", "feeds/feeds_newest", "feeds/feeds_recommend_v115", "feeds/timeline"}) {
            server.routeSignedIn(path, list);
        }
        server.routeSignedIn("feeds/user_feeds", list);
        server.routeSignedIn("feeds/liked_feeds", call -> {
            List<JsonObject> liked = new ArrayList<>();
            for (JsonObject like : store.select("feed_likes", match("uid", call.uid()))) {
                JsonObject feed = store.table("feeds").get(like.get("feed_id").getAsLong());
                if (feed != null) liked.add(feed);
            }
            return page(call, feedViews(store, liked, call.uid()));
        });
        server.routeSignedIn("feeds/feeds_follow", call -> {
            List<JsonObject> feeds = new ArrayList<>();
            for (JsonObject f : store.select("follows", match("uid", call.uid()))) {
                feeds.addAll(store.select("feeds", match("uid", f.get("target_uid").getAsLong())));
            }
            Collections.sort(feeds, (a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
            return page(call, feedViews(store, feeds, call.uid()));
        });
        server.routeSignedIn("feeds/detail_6sub_comments", call -> {
            JsonObject feed = find(store, "feeds", call.getLong("feed_id", 0));
            JsonObject view = feedView(store, feed, call.uid());
            view.add("latest_comments", rootComments(store, feed.get("id").getAsLong(), call.uid()));
            return one("feed", view);
        });
        server.routeSignedIn("feeds/like", call -> {
            JsonObject feed = find(store, "feeds", call.getLong("feed_id", 0));
            boolean liked = store.select("feed_likes", likeKey(call.uid(), feed)).isEmpty();
            if (liked) {
                JsonObject like = new JsonObject();
                like.addProperty("feed_id", feed.get("id").getAsLong());
                store.insert("feed_likes", like, call.uid());
                bump(feed, "like_count", 1);
            }
            JsonObject data = new JsonObject();
            data.addProperty("liked", liked);
            return data;
        });
        server.routeSignedIn("feeds/unlike", call -> {
            JsonObject feed = find(store, "feeds", call.getLong("feed_id", 0));
            List<JsonObject> likes = store.select("feed_likes", likeKey(call.uid(), feed));
            for (JsonObject like : likes) store.table("feed_likes").remove(like.get("id").getAsLong());
            bump(feed, "like_count", -likes.size());
            JsonObject data = new JsonObject();
            data.addProperty("unLiked", !likes.isEmpty());
            return data;
        });
        server.routeSignedIn("feeds/delete", call -> {
            JsonObject feed = own(store, "feeds", call.getLong("feed_id", 0), call.uid());
            store.table("feeds").remove(feed.get("id").getAsLong());
            return new JsonObject();
        });
    }

    private static void comments(StandInServer server) {
        Store store = server.getStore();
        StandInServer.Handler add = call -> {
            JsonObject feed = find(store, "feeds", call.getLong("feed_id", 0));
            JsonObject comment = new JsonObject();
            copy(call, comment, "feed_id", "space_id", "channel_id", "content");
            if (call.getLong("img_id", 0) > 0) comment.addProperty("img_url", server.fileUrl(call.getLong("img_id", 0)));
            comment.add("member", call.user.deepCopy());
            comment.addProperty("root_cid", 0);
            if (call.getLong("reply_cid", 0) > 0) {
                JsonObject parent = find(store, "comments", call.getLong("reply_cid", 0));
                long root = parent.get("root_cid").getAsLong();
                comment.addProperty("root_cid", root > 0 ? root : parent.get("id").getAsLong());
                comment.add("replied_member", parent.get("member"));
            }
            comment.addProperty("like_count", 0);
            store.insert("comments", comment, call.uid());
            bump(feed, "comment_count", 1);
            return one("comment", comment);
        };
        server.routeSignedIn("comments/add", add);
        server.routeSignedIn("comments/reply", add);
        server.routeSignedIn("comments/list_6sub_comments", call -> {
            JsonArray roots = rootComments(store, call.getLong("feed_id", 0), call.uid());
            JsonObject data = new JsonObject();
            data.add("root_comments", cursor(call, roots));
            data.addProperty("total_count", roots.size());
            return data;
        });
        server.routeSignedIn("comments/reply_list", call -> {
            Map<String, String> m = match("root_cid", call.getLong("root_cid", 0));
            JsonObject data = new JsonObject();
            data.add("comments", cursor(call, toArray(store.select("comments", m))));
            return data;
        });
        server.routeSignedIn("comments/detail", call -> one("comment", find(store, "comments", call.getLong("cid", 0))));
        server.routeSignedIn("comments/delete", call -> {
            JsonObject comment = own(store, "comments", call.getLong("cid", 0), call.uid());
            store.table("comments").remove(comment.get("id").getAsLong());
            JsonObject feed = store.table("feeds").get(comment.get("feed_id").getAsLong());
            if (feed != null) bump(feed, "comment_count", -1);
            return new JsonObject();
        });
    }

    private static void letters(StandInServer server) {
        Store store = server.getStore();
        server.routeSignedIn("letter/write", call -> {
            JsonObject letter = new JsonObject();
            copy(call, letter, "stamp_id", "content", "background_id", "plate_type", "img_id", "voice_id");
            if (call.getLong("img_id", 0) > 0) letter.add("image", image(server, call.getLong("img_id", 0)));
            if (call.getLong("voice_id", 0) > 0) letter.add("voice", media(server, call.getLong("voice_id", 0), "voice_url"));
            author(letter, call.user);
            letter.addProperty("root_id", 0);
            Letters.dress(store, letter, call.uid());
            store.insert("letters", letter, call.uid());
            return view(letter, call.uid());
        });
        server.routeSignedIn("letter/reply", call -> {
            JsonObject root = find(store, "letters", call.getLong("root_id", 0));
            JsonObject letter = new JsonObject();
            copy(call, letter, "receiver_uid", "root_id", "content", "img_id", "icon");
            author(letter, call.user);
            store.insert("letters", letter, call.uid());
            bump(root, "replied_person_count", 1);
            return view(letter, call.uid());
        });
        server.routeSignedIn("letter/my_list", call ->
                page(call, views(store.select("letters", mine(call.uid())), call.uid())));
        // Letters of others, not replies, for the reader to pick from.
        server.routeSignedIn("letter/list", call -> {
            List<JsonObject> others = new ArrayList<>();
            for (JsonObject l : store.select("letters", match("root_id", 0))) {
                if (l.get("uid").getAsLong() != call.uid()) others.add(l);
            }
            return page(call, views(others, call.uid()));
        });
        server.routeSignedIn("letter/detail", call -> {
            JsonObject letter = find(store, "letters", call.getLong("id", 0));
            List<JsonObject> replies = views(store.select("letters", match("root_id", letter.get("id").getAsLong())), call.uid());
            // Under the first letter its replies stand as type 2: the app answers the first of them.
            for (JsonObject r : replies) r.addProperty("type", 2);
            JsonObject data = page(call, replies);
            data.add("first_letter", view(letter, call.uid()));
            return data;
        });
        server.routeSignedIn("letter/read", call -> {
            JsonObject letter = find(store, "letters", call.getLong("letter_id", 0));
            bump(letter, "readed_person_count", 1);
            Letters.markRead(store, letter, call.uid());
            return new JsonObject();
        });
        // One's own letter is deleted; another's (the reader's "next") only leaves the reader's day.
        server.routeSignedIn("letter/delete", call -> {
            JsonObject letter = find(store, "letters", call.getLong("id", 0));
            if (letter.get("uid").getAsLong() == call.uid()) store.table("letters").remove(letter.get("id").getAsLong());
            else Letters.markRead(store, letter, call.uid());
            return new JsonObject();
        });
    }

    private static void spaces(StandInServer server) {
        Store store = server.getStore();
        server.routeSignedIn("spaces/create", call -> {
            JsonObject space = new JsonObject();
            copy(call, space, "name", "description");
            setImage(server, call, space, "cover_img_id", "cover_url");
            space.addProperty("creator_id", call.uid());
            space.add("creator", call.user.deepCopy());
            store.insert("spaces", space, call.uid());
            join(store, space, call.uid());
            Spaces.setUp(store, space, call.uid());
            JsonObject data = new JsonObject();
            data.add("space", spaceView(store, space, call.uid()));
            data.add("invite", invite(store, space));
            return data;
        });
        server.routeSignedIn("spaces/edit", call -> {
            JsonObject space = own(store, "spaces", call.getLong("space_id", 0), call.uid());
            copy(call, space, "name", "description", "welcome_msg");
            setImage(server, call, space, "cover_img_id", "cover_url");
            setImage(server, call, space, "background_img_id", "background_url");
            return one("space", spaceView(store, space, call.uid()));
        });
        server.routeSignedIn("spaces/detail", call ->
                one("space", spaceView(store, find(store, "spaces", call.getLong("space_id", 0)), call.uid())));
        server.routeSignedIn("spaces/list", call -> {
            List<JsonObject> spaces = new ArrayList<>();
            for (JsonObject m : store.select("space_members", match("uid", call.uid()))) {
                JsonObject space = store.table("spaces").get(m.get("space_id").getAsLong());
                if (space != null) spaces.add(spaceView(store, space, call.uid()));
            }
            spaces.sort(java.util.Comparator.comparingInt(s -> s.get("position").getAsInt()));
            JsonObject data = new JsonObject();
            data.add("spaces", toArray(spaces));
            return data;
        });
        server.routeSignedIn("spaces/create_invite", call -> {
            JsonObject space = find(store, "spaces", call.getLong("space_id", 0));
            JsonObject data = new JsonObject();
            data.add("space", spaceView(store, space, call.uid()));
            data.add("invite", invite(store, space));
            return data;
        });
        StandInServer.Handler byInvite = call -> {
            List<JsonObject> invites = store.select("invites", Collections.singletonMap("code", call.get("invite_code")));
            if (invites.isEmpty()) throw new StandInServer.Failure(NOT_FOUND, "no such invite code");
            return one("space", spaceView(store, find(store, "spaces", invites.get(0).get("space_id").getAsLong()), call.uid()));
        };
        server.routeSignedIn("spaces/check_invite_code", byInvite);
        server.routeSignedIn("spaces/invite_space_info", byInvite);
        server.routeSignedIn("spaces/join", call -> {
            JsonObject data = (JsonObject) byInvite.handle(call);
            JsonObject space = store.table("spaces").get(data.getAsJsonObject("space").get("id").getAsLong());
            join(store, space, call.uid());
            return one("space", spaceView(store, space, call.uid()));
        });
        server.routeSignedIn("spaces/quit", call -> {
            JsonObject space = find(store, "spaces", call.getLong("space_id", 0));
            for (JsonObject m : store.select("space_members", memberKey(space, call.uid()))) {
                store.table("space_members").remove(m.get("id").getAsLong());
            }
            return new JsonObject();
        });
        server.routeSignedIn("spaces/dismiss", call -> {
            JsonObject space = own(store, "spaces", call.getLong("space_id", 0), call.uid());
            store.table("spaces").remove(space.get("id").getAsLong());
            return new JsonObject();
        });
    }

    private static void follows(StandInServer server) {
        Store store = server.getStore();
        server.routeSignedIn("follow/yes", call -> {
            if (store.user(call.getLong("target_uid", 0)) == null) throw new StandInServer.Failure(NOT_FOUND, "no such user");
            if (store.select("follows", followKey(call)).isEmpty()) {
                JsonObject follow = new JsonObject();
                follow.addProperty("target_uid", call.getLong("target_uid", 0));
                store.insert("follows", follow, call.uid());
            }
            return followState(store, call);
        });
        server.routeSignedIn("follow/no", call -> {
            for (JsonObject f : store.select("follows", followKey(call))) store.table("follows").remove(f.get("id").getAsLong());
            return followState(store, call);
        });
        server.routeSignedIn("user_info/follows", call -> {
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject f : store.select("follows", match("uid", call.getLong("uid", call.uid())))) {
                users.add(Profiles.relate(store, "follows", call.uid(), store.user(f.get("target_uid").getAsLong())));
            }
            return page(call, users);
        });
        server.routeSignedIn("user_info/followers", call -> {
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject f : store.select("follows", match("target_uid", call.getLong("uid", call.uid())))) {
                users.add(Profiles.relate(store, "follows", call.uid(), store.user(f.get("uid").getAsLong())));
            }
            return page(call, users);
        });
    }

    /** follow: 0 none, 1 following, 2 followed, 3 both follow each other (User.isBuddyOfMe: 1 or 3). */
    private static JsonObject followState(Store store, StandInServer.Call call) {
        long target = call.getLong("target_uid", 0);
        boolean mine = !store.select("follows", followKey(call)).isEmpty();
        Map<String, String> back = match("uid", target);
        back.put("target_uid", String.valueOf(call.uid()));
        boolean theirs = !store.select("follows", back).isEmpty();
        JsonObject data = new JsonObject();
        data.addProperty("follow", (mine ? 1 : 0) | (theirs ? 2 : 0));
        return data;
    }

    private static Map<String, String> followKey(StandInServer.Call call) {
        Map<String, String> m = match("uid", call.uid());
        m.put("target_uid", String.valueOf(call.getLong("target_uid", 0)));
        return m;
    }

    private static JsonArray rootComments(Store store, long feedId, long viewer) {
        JsonArray roots = new JsonArray();
        Map<String, String> m = match("feed_id", feedId);
        m.put("root_cid", "0");
        for (JsonObject root : store.select("comments", m)) {
            JsonObject view = root.deepCopy();
            view.add("member", store.user(root.get("uid").getAsLong()).deepCopy());
            List<JsonObject> subs = store.select("comments", match("root_cid", root.get("id").getAsLong()));
            view.addProperty("comment_count", subs.size());
            view.add("sub_comments", toArray(subs.subList(0, Math.min(SUB_COMMENTS, subs.size()))));
            view.addProperty("is_mine", root.get("uid").getAsLong() == viewer ? 1 : 0);
            view.addProperty("liked", Home.mark(store, "comment_likes", viewer, root.get("id").getAsLong()) == null ? 0 : 1);
            roots.add(view);
        }
        return roots;
    }

    static JsonObject feedView(Store store, JsonObject feed, long viewer) {
        JsonObject view = view(feed, viewer);
        view.add("user_vo", store.user(feed.get("uid").getAsLong()).deepCopy());
        // The feed's theme as the lists show it (its chip opens the theme's page).
        JsonObject theme = feed.has("theme_id") ? store.table("themes").get(feed.get("theme_id").getAsLong()) : null;
        if (theme != null) view.add("theme", theme.deepCopy());
        // The feed's space as the lists name it; a feed filed under no space (-1) gets one that names none.
        JsonObject space = feed.has("space_id") ? store.table("spaces").get(feed.get("space_id").getAsLong()) : null;
        view.add("space", space != null ? spaceView(store, space, viewer) : new JsonObject());
        view.addProperty("liked", store.select("feed_likes", likeKey(viewer, feed)).isEmpty() ? 0 : 1);
        Feeds.personal(store, view, viewer);
        return view;
    }

    static List<JsonObject> feedViews(Store store, List<JsonObject> feeds, long viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : feeds) out.add(feedView(store, f, viewer));
        return out;
    }

    static JsonObject spaceView(Store store, JsonObject space, long viewer) {
        JsonObject view = view(space, viewer);
        int count = store.select("space_members", match("space_id", space.get("id").getAsLong())).size();
        view.addProperty("member_count", count);
        view.addProperty("joined", !store.select("space_members", memberKey(space, viewer)).isEmpty());
        Spaces.decorate(store, view, viewer);
        return view;
    }

    static void join(Store store, JsonObject space, long uid) {
        if (!store.select("space_members", memberKey(space, uid)).isEmpty()) return;
        JsonObject member = new JsonObject();
        member.addProperty("space_id", space.get("id").getAsLong());
        member.add("user", store.user(uid).deepCopy());
        store.insert("space_members", member, uid);
    }

    private static JsonObject invite(Store store, JsonObject space) {
        JsonObject invite = new JsonObject();
        invite.addProperty("space_id", space.get("id").getAsLong());
        invite.addProperty("code", store.token(3).toUpperCase());
        invite.addProperty("expire_time", System.currentTimeMillis() + 7 * 24 * 3600 * 1000L);
        store.insert("invites", invite, space.get("uid").getAsLong());
        return invite;
    }

    static Map<String, String> memberKey(JsonObject space, long uid) {
        Map<String, String> m = match("space_id", space.get("id").getAsLong());
        m.put("uid", String.valueOf(uid));
        return m;
    }

    private static Map<String, String> likeKey(long uid, JsonObject feed) {
        Map<String, String> m = match("feed_id", feed.get("id").getAsLong());
        m.put("uid", String.valueOf(uid));
        return m;
    }

    private static Map<String, String> mine(long uid) {
        Map<String, String> m = match("uid", uid);
        m.put("root_id", "0");
        return m;
    }

    static void author(JsonObject letter, JsonObject user) {
        letter.addProperty("sender_uid", user.get("uid").getAsLong());
        letter.addProperty("creator_name", user.get("nick_name").getAsString());
        letter.addProperty("avatar_url", user.get("avatar_url").getAsString());
        letter.addProperty("gender", user.get("gender").getAsInt());
    }

    static Map<String, String> match(String key, long value) {
        Map<String, String> m = new HashMap<>();
        m.put(key, String.valueOf(value));
        return m;
    }

    /** A copy of the record for one reader, marked is_mine when the reader wrote it. */
    static JsonObject view(JsonObject record, long viewer) {
        JsonObject v = record.deepCopy();
        v.addProperty("is_mine", record.get("uid").getAsLong() == viewer ? 1 : 0);
        return v;
    }

    static List<JsonObject> views(List<JsonObject> records, long viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : records) out.add(view(r, viewer));
        return out;
    }

    static JsonObject find(Store store, String table, long id) throws StandInServer.Failure {
        JsonObject r = store.table(table).get(id);
        if (r == null) throw new StandInServer.Failure(NOT_FOUND, "not found: " + id);
        return r;
    }

    static JsonObject own(Store store, String table, long id, long uid) throws StandInServer.Failure {
        JsonObject r = find(store, table, id);
        if (r.get("uid").getAsLong() != uid) throw new StandInServer.Failure(NOT_FOUND, "not yours: " + id);
        return r;
    }

    static void bump(JsonObject record, String key, int by) {
        long now = record.has(key) ? record.get(key).getAsLong() : 0;
        record.addProperty(key, Math.max(0, now + by));
    }

    static JsonObject one(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** Copies the sent fields; ids, types and flags given in digits are kept as numbers. */
    static void copy(StandInServer.Call call, JsonObject into, String... keys) {
        for (String key : keys) {
            if (!call.has(key)) continue;
            String v = call.get(key);
            boolean number = key.endsWith("id") || key.endsWith("type") || key.startsWith("is_");
            if (number && v.matches("-?\\d{1,18}")) into.addProperty(key, Long.parseLong(v));
            else into.addProperty(key, v);
        }
    }

    static void setImage(StandInServer server, StandInServer.Call call, JsonObject into, String idKey, String urlKey) {
        long id = call.getLong(idKey, 0);
        if (id > 0 && server.getStore().file(id) != null) into.addProperty(urlKey, server.fileUrl(id));
    }

    static JsonElement image(StandInServer server, long id) {
        Store.StoredFile f = server.getStore().file(id);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("img_url", server.fileUrl(id));
        o.addProperty("width", f == null ? 0 : f.width);
        o.addProperty("height", f == null ? 0 : f.height);
        return o;
    }

    static JsonObject media(StandInServer server, long id, String urlKey) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty(urlKey, server.fileUrl(id));
        return o;
    }

    /** Ids sent as "1,2,3" or as a JSON array. */
    static List<Long> ids(String text) {
        List<Long> ids = new ArrayList<>();
        for (String s : text.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
            if (s.matches("\\d+")) ids.add(Long.parseLong(s));
        }
        return ids;
    }

    private static List<JsonObject> withId(List<JsonObject> records, String key, long id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : records) if (r.has(key) && ids(r.get(key).getAsString()).contains(id)) out.add(r);
        return out;
    }

    static JsonElement json(String text) {
        try {
            return new JsonParser().parse(text);
        } catch (Exception e) {
            return new com.google.gson.JsonPrimitive(text);
        }
    }

    static JsonArray toArray(List<JsonObject> records) {
        JsonArray a = new JsonArray();
        for (JsonObject r : records) a.add(r);
        return a;
    }

    /** Records older than the min_id / max_id cursor, at most count (or page_size) of them. */
    static JsonArray cursor(StandInServer.Call call, JsonArray all) {
        long before = Math.max(call.getLong("min_id", 0), call.getLong("max_id", 0));
        int count = call.getInt("count", call.getInt("page_size", Integer.MAX_VALUE));
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if (out.size() >= count) break;
            if (before <= 0 || e.getAsJsonObject().get("id").getAsLong() < before) out.add(e);
        }
        return out;
    }

    /** One RspRecordsParams page: by the id cursor when one is sent, else by page (from 1). */
    static JsonObject page(StandInServer.Call call, List<JsonObject> all) {
        int size = call.getInt("page_size", call.getInt("count", 20));
        int page = Math.max(1, call.getInt("page", 1));
        List<JsonObject> rest = new ArrayList<>();
        long before = Math.max(call.getLong("min_id", 0), call.getLong("max_id", 0));
        for (JsonObject r : all) if (before <= 0 || idOf(r) < before) rest.add(r);
        int from = before > 0 ? 0 : Math.min(rest.size(), (page - 1) * size);
        int to = Math.min(rest.size(), from + size);
        JsonObject data = new JsonObject();
        data.add("records", toArray(rest.subList(from, to)));
        data.addProperty("has_more", to < rest.size());
        data.addProperty("page", page);
        data.addProperty("min_id", to > from ? idOf(rest.get(to - 1)) : 0);
        data.addProperty("total", all.size());
        return data;
    }

    /** A record's id; a user listed as it is has its uid. */
    private static long idOf(JsonObject r) {
        return r.has("id") ? r.get("id").getAsLong() : r.has("uid") ? r.get("uid").getAsLong() : 0;
    }
}
