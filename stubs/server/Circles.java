/*
 * Part of the stand-in server (stubs/server): circles and parties. A circle is a space with a
 * topic (the same "spaces" records, circle_id naming the space); topics are the server's own
 * small catalog, made once. Parties are the chat boxes made in a circle over the socket
 * (ChatSocket.parties). Subjects are read from the "subjects" table, ordered per owner.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static server.Records.copy;
import static server.Records.find;
import static server.Records.match;
import static server.Records.one;
import static server.Records.page;
import static server.Records.setImage;
import static server.Records.spaceView;

class Circles {

    private static final int WRONG_CODE = 9004;
    private static final String[] TOPICS = {"Reading", "Music", "Films", "Games", "Sports", "Travel", "Food", "Study"};

    static void register(StandInServer server) {
        Store store = server.getStore();
        for (String name : TOPICS) {
            JsonObject topic = new JsonObject();
            topic.addProperty("parent_id", 0);
            topic.addProperty("topic_name", name);
            store.insert("topics", topic, 0);
        }
        server.routeSignedIn("topics/list", call -> {
            List<JsonObject> topics = store.select("topics", Collections.emptyMap());
            Collections.reverse(topics);
            return one("topics", Records.toArray(topics));
        });
        server.routeSignedIn("circles/create", call -> {
            JsonObject space = new JsonObject();
            JsonObject topic = find(store, "topics", call.getLong("topic_id", 0));
            copy(call, space, "name", "description", "topic_id", "is_private", "allow_anonymous");
            space.add("topic", topic.deepCopy());
            setImage(server, call, space, "cover_img_id", "cover_url");
            setImage(server, call, space, "banner_img_id", "background_url");
            space.addProperty("creator_id", call.uid());
            store.insert("spaces", space, call.uid());
            Records.join(store, space, call.uid());
            Spaces.setUp(store, space, call.uid());
            return one("space", spaceView(store, space, call.uid()));
        });
        server.routeSignedIn("circles/edit", call -> {
            JsonObject space = find(store, "spaces", call.getLong("circle_id", 0));
            Spaces.manager(store, Spaces.id(space), call.uid());
            for (String key : new String[] {"name", "description", "is_private", "allow_anonymous"}) {
                // the app sends "" and -1 for what it leaves unchanged
                if (call.has(key) && !call.get(key).isEmpty() && !call.get(key).equals("-1")) copy(call, space, key);
            }
            setImage(server, call, space, "cover_img_id", "cover_url");
            setImage(server, call, space, "banner_img_id", "background_url");
            return new JsonObject();
        });
        server.routeSignedIn("circles/join", call -> {
            JsonObject space = find(store, "spaces", call.getLong("circle_id", 0));
            if (space.has("is_private") && space.get("is_private").getAsInt() == 1
                    && store.select("space_members", Spaces.memberKey(Spaces.id(space), call.uid())).isEmpty()) {
                Map<String, String> key = match("space_id", Spaces.id(space));
                key.put("code", call.get("verify_code"));
                List<JsonObject> invites = store.select("invites", key);
                if (invites.isEmpty()) throw new StandInServer.Failure(WRONG_CODE, "a private circle needs its invite code");
                if (invites.get(0).get("expire_time").getAsLong() < System.currentTimeMillis()) {
                    JsonObject data = one("space", spaceView(store, space, call.uid()));
                    data.addProperty("code_expired", true);
                    return data;
                }
            }
            Records.join(store, space, call.uid());
            return one("space", spaceView(store, space, call.uid()));
        });
        server.routeSignedIn("topics/follow", call -> {
            for (String id : call.get("topic_ids").split(",")) {
                if (!id.isEmpty()) store.insert("topic_follows", one("topic_id", new com.google.gson.JsonPrimitive(Long.parseLong(id))), call.uid());
            }
            return new JsonObject();
        });
        // Without a topic: the circles of the topics the caller follows (onboarding's recommendations).
        server.routeSignedIn("circles/list", call -> {
            if (call.has("topic_id")) {
                return page(call, views(store, store.select("spaces", Collections.singletonMap("topic_id", call.get("topic_id"))), call.uid()));
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : store.select("topic_follows", match("uid", call.uid()))) {
                out.addAll(store.select("spaces", Collections.singletonMap("topic_id", f.get("topic_id").getAsString())));
            }
            return page(call, views(store, out, call.uid()));
        });
        server.routeSignedIn("circles/batch_join", call -> {
            JsonObject space = null;
            for (String id : call.get("circle_ids").split(",")) {
                space = find(store, "spaces", Long.parseLong(id));
                Records.join(store, space, call.uid());
            }
            return one("space", spaceView(store, space, call.uid()));
        });
        // Circles the caller is not in, most members first.
        server.routeSignedIn("spaces/recommend", call -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : store.select("spaces", Collections.emptyMap())) {
                if (store.select("space_members", Spaces.memberKey(Spaces.id(s), call.uid())).isEmpty()) out.add(s);
            }
            List<JsonObject> views = views(store, out, call.uid());
            views.sort((a, b) -> Long.compare(b.get("member_count").getAsLong(), a.get("member_count").getAsLong()));
            return page(call, views);
        });
        // One circle for each topic, the one with the most members, in topic order.
        server.routeSignedIn("spaces/classifies", call -> {
            Map<Long, JsonObject> best = new java.util.TreeMap<>();
            for (JsonObject s : views(store, store.select("spaces", Collections.emptyMap()), call.uid())) {
                if (!s.has("topic_id")) continue;
                JsonObject held = best.get(s.get("topic_id").getAsLong());
                if (held == null || held.get("member_count").getAsLong() < s.get("member_count").getAsLong()) {
                    best.put(s.get("topic_id").getAsLong(), s);
                }
            }
            return page(call, new ArrayList<>(best.values()));
        });
        server.routeSignedIn("circles/members", call -> page(call, users(store, call.getLong("circle_id", 0), false)));
        server.routeSignedIn("circles/online_members", call -> page(call, users(store, call.getLong("circle_id", 0), true)));
        server.routeSignedIn("circles/parties", call -> {
            find(store, "spaces", call.getLong("circle_id", 0));
            return page(call, server.socket().parties(call.getLong("circle_id", 0)));
        });
        server.routeSignedIn("circles/user_setting", call -> {
            JsonObject member = Spaces.member(store, call.getLong("circle_id", 0), call.uid());
            JsonObject setting = member.has("user_setting") ? member.getAsJsonObject("user_setting") : new JsonObject();
            // the app sends "" and -1 for what it leaves unchanged
            for (String key : new String[]{"show_online", "feed_notify"}) {
                if (call.has(key) && !call.get(key).equals("-1")) setting.addProperty(key, call.get(key));
            }
            if (call.has("nick_name") && !call.get("nick_name").isEmpty()) member.addProperty("nick_name", call.get("nick_name"));
            member.add("user_setting", setting);
            return new JsonObject();
        });
        subjects(server, store);
    }

    private static void subjects(StandInServer server, Store store) {
        server.routeSignedIn("circles/circle_subjects", call ->
                page(call, store.select("subjects", match("space_id", call.getLong("circle_id", 0)))));
        // The subjects the caller made, in the order the caller last gave them.
        server.routeSignedIn("feeds/modify_subject_positions", call -> {
            for (JsonElement e : Spaces.positions(call)) {
                JsonObject p = e.getAsJsonObject();
                JsonObject subject = store.table("subjects").get(p.get("subject_id").getAsLong());
                if (subject != null && subject.get("uid").getAsLong() == call.uid()) {
                    subject.addProperty("position", p.get("position").getAsInt());
                }
            }
            return new JsonObject();
        });
    }

    /** The viewer's circle setting as a circle carries it: the member's name in it, the notices saved (off until saved). */
    static JsonObject userSetting(JsonObject member) {
        JsonObject setting = member.has("user_setting") ? member.getAsJsonObject("user_setting").deepCopy() : new JsonObject();
        setting.addProperty("nick_name", member.has("nick_name") ? member.get("nick_name").getAsString() : "");
        for (String key : new String[]{"show_online", "feed_notify"}) {
            if (!setting.has(key)) setting.addProperty(key, "0");
        }
        return setting;
    }

    static int position(JsonObject subject) {
        return subject.has("position") ? subject.get("position").getAsInt() : 0;
    }

    private static List<JsonObject> views(Store store, List<JsonObject> spaces, long viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : spaces) out.add(spaceView(store, s, viewer));
        return out;
    }

    /** A circle's members as users (online: reported today, as the app reports once a calendar day), ids of the member records. */
    private static List<JsonObject> users(Store store, long circle, boolean online) throws StandInServer.Failure {
        find(store, "spaces", circle);
        List<JsonObject> out = new ArrayList<>();
        long since = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        for (JsonObject m : store.select("space_members", match("space_id", circle))) {
            JsonObject user = store.user(m.get("uid").getAsLong()).deepCopy();
            if (online && (!user.has("online_time") || user.get("online_time").getAsLong() < since)) continue;
            user.addProperty("id", Spaces.id(m));
            out.add(user);
        }
        return out;
    }
}
