/*
 * Stand-in for the app's server, part of StandInServer: letters beside what Records keeps. The
 * day's letters to read (others' letters one has not read), stamps and papers from the server's
 * catalog (a stamp is one's own once a letter with it was written or read), the letter chats that
 * replies make (one per first letter and pair of people), their titles and deletion, and the
 * counts of the day.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Letters {

    private static final int NOT_FOUND = 9000;
    /** The catalog's version: the app keeps its cached stamps while it sends this one. */
    private static final String STAMP_VERSION = "1";
    /** The server's catalog: stamp types {id, name}, their stamps, and the papers. */
    private static final String[][] TYPES = {{"1", "Everyday"}, {"2", "Seasons"}, {"3", "Rare"}};
    private static final String[][] STAMPS = {
            {"101", "1", "Sun"}, {"102", "1", "Moon"}, {"103", "1", "Cloud"},
            {"201", "2", "Spring"}, {"202", "2", "Autumn"}, {"301", "3", "Comet"}};
    private static final String[][] PAPERS = {{"1", "Plain"}, {"2", "Lined"}, {"3", "Grid"}};

    static void register(StandInServer server) {
        Store store = server.getStore();

        server.routeSignedIn("letter/next_v110", call -> {
            List<JsonObject> unread = new ArrayList<>();
            for (JsonObject l : store.select("letters", Records.match("root_id", 0))) {
                if (l.get("uid").getAsLong() != call.uid() && !read(store, call.uid(), l)) unread.add(l);
            }
            int size = call.getInt("page_size", 20);
            JsonObject data = new JsonObject();
            data.add("records", Records.toArray(Records.views(unread.subList(0, Math.min(size, unread.size())), call.uid())));
            data.addProperty("total", unread.size());
            data.addProperty("unread_count_today", unread.size());
            int readToday = 0;
            for (JsonObject r : store.select("letter_reads", Records.match("uid", call.uid()))) {
                if (today(r)) readToday++;
            }
            data.addProperty("readed_count_today", readToday);
            return data;
        });
        server.routeSignedIn("letter/out_time", call -> {
            Calendar next = Calendar.getInstance();
            next.add(Calendar.DAY_OF_YEAR, 1);
            next.set(Calendar.HOUR_OF_DAY, 0);
            next.set(Calendar.MINUTE, 0);
            next.set(Calendar.SECOND, 0);
            next.set(Calendar.MILLISECOND, 0);
            JsonObject data = new JsonObject();
            data.addProperty("out_time", next.getTimeInMillis());
            return data;
        });
        server.routeSignedIn("letter/writed_registered_today", call -> {
            List<JsonObject> mine = store.select("letters", mine(call.uid()));
            JsonObject data = new JsonObject();
            data.addProperty("writed", mine.isEmpty() ? 0 : 1);
            if (!mine.isEmpty()) data.add("register", Records.view(mine.get(mine.size() - 1), call.uid()));
            data.add("register_stamp", stamp(store, call.uid(), STAMPS[0]));
            return data;
        });
        server.routeSignedIn("letter/register_letter", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("writed", 1);
            data.add("register", Records.view(Records.find(store, "letters", call.getLong("id", 0)), call.uid()));
            return data;
        });
        server.routeSignedIn("letter/replied_count_today_v115", call -> {
            int count = 0;
            for (JsonObject l : store.select("letters", Records.match("uid", call.uid()))) {
                if (l.get("root_id").getAsLong() > 0 && today(l)) count++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("replied_count_today", count);
            return data;
        });
        server.routeSignedIn("letter/list_by_ids", call -> {
            JsonArray list = new JsonArray();
            for (long id : Records.ids(call.get("ids"))) {
                JsonObject l = store.table("letters").get(id);
                if (l != null) list.add(Records.view(l, call.uid()));
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        // The one who got a reply refuses it: the reply is gone for both.
        server.routeSignedIn("letter/delete_refuse_reply", call -> {
            JsonObject letter = Records.find(store, "letters", call.getLong("id", 0));
            if (letter.get("root_id").getAsLong() == 0 || letter.get("receiver_uid").getAsLong() != call.uid()) {
                throw new StandInServer.Failure(NOT_FOUND, "not a reply to you");
            }
            store.table("letters").remove(letter.get("id").getAsLong());
            return new JsonObject();
        });

        server.routeSignedIn("letter/history_chats", call -> Records.page(call, chats(server, call.uid())));
        server.routeSignedIn("letter/history_chat_title", call -> {
            List<JsonObject> chats = chats(server, call.uid());
            int unread = 0;
            for (JsonObject l : store.select("letters", Records.match("receiver_uid", call.uid()))) {
                if (!read(store, call.uid(), l)) unread++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("unread_count", unread);
            if (!chats.isEmpty()) {
                data.addProperty("title", chats.get(0).get("latest_msg").getAsString());
                data.addProperty("update_time", chats.get(0).get("latest_msg_time").getAsLong());
            }
            return data;
        });
        server.routeSignedIn("letter/delete_history_chats", call -> {
            for (long id : Records.ids(call.get("chat_ids"))) {
                JsonObject hidden = new JsonObject();
                hidden.addProperty("chat_id", id);
                store.insert("hidden_letter_chats", hidden, call.uid());
            }
            return new JsonObject();
        });

        server.routeSignedIn("letter/stamps_v110", call -> {
            JsonArray records = new JsonArray();
            for (String[] s : STAMPS) records.add(stamp(store, call.uid(), s));
            JsonObject data = new JsonObject();
            data.add("records", records);
            data.addProperty("version", STAMP_VERSION);
            data.addProperty("version_change", STAMP_VERSION.equals(call.get("version")) ? 0 : 1);
            return data;
        });
        server.routeSignedIn("letter/stamp_types", call -> {
            long uid = call.getLong("uid", call.uid());
            JsonArray types = new JsonArray();
            for (String[] t : TYPES) {
                JsonObject type = new JsonObject();
                type.addProperty("id", Long.parseLong(t[0]));
                type.addProperty("type", Integer.parseInt(t[0]));
                type.addProperty("name", t[1]);
                type.addProperty("create_time", "");
                int got = 0;
                for (String[] s : STAMPS) {
                    if (s[1].equals(t[0]) && stamp(store, uid, s).get("is_get").getAsInt() == 1) got = 1;
                }
                type.addProperty("is_get", got);
                types.add(type);
            }
            JsonObject data = new JsonObject();
            data.addProperty("stamp_version", Integer.parseInt(STAMP_VERSION));
            data.add("stamp_type_list", types);
            return data;
        });
        server.routeSignedIn("letter/backgrounds", call -> {
            JsonArray papers = new JsonArray();
            for (String[] p : PAPERS) papers.add(paper(p));
            JsonObject data = new JsonObject();
            data.add("backgrounds", papers);
            return data;
        });
    }

    /** At writing: the letter carries its stamp and paper as the catalog has them. */
    static void dress(Store store, JsonObject letter, long uid) {
        long stampId = letter.has("stamp_id") ? letter.get("stamp_id").getAsLong() : 0;
        for (String[] s : STAMPS) if (Long.parseLong(s[0]) == stampId) letter.add("stamp", stamp(store, uid, s));
        long paperId = letter.has("background_id") ? letter.get("background_id").getAsLong() : 0;
        for (String[] p : PAPERS) if (Long.parseLong(p[0]) == paperId) letter.add("background", paper(p));
    }

    /**
     * A reply said over the chat socket: kept as a letter under the first one, to the other of the
     * pair (the first letter's writer, or for the writer the one who replied last).
     */
    static JsonObject reply(StandInServer server, long uid, JsonObject root, String text, long imgId, long voiceId) {
        Store store = server.getStore();
        long to = root.get("uid").getAsLong();
        if (to == uid) {
            for (JsonObject r : store.select("letters", Records.match("root_id", root.get("id").getAsLong()))) {
                if (r.get("uid").getAsLong() != uid) {
                    to = r.get("uid").getAsLong();
                    break;
                }
            }
        }
        JsonObject letter = new JsonObject();
        letter.addProperty("root_id", root.get("id").getAsLong());
        letter.addProperty("receiver_uid", to);
        letter.addProperty("content", text);
        if (imgId > 0) letter.add("image", Records.image(server, imgId));
        if (voiceId > 0) letter.add("voice", Records.media(server, voiceId, "voice_url"));
        Records.author(letter, store.user(uid));
        store.insert("letters", letter, uid);
        Records.bump(root, "replied_person_count", 1);
        return letter;
    }

    /** Notes that the reader has read the letter (once). */
    static void markRead(Store store, JsonObject letter, long uid) {
        if (read(store, uid, letter)) return;
        JsonObject r = new JsonObject();
        r.addProperty("letter_id", letter.get("id").getAsLong());
        store.insert("letter_reads", r, uid);
    }

    private static boolean read(Store store, long uid, JsonObject letter) {
        Map<String, String> m = Records.match("uid", uid);
        m.put("letter_id", String.valueOf(letter.get("id").getAsLong()));
        return !store.select("letter_reads", m).isEmpty();
    }

    /** The user's letter chats, newest first: the replies of each first letter between two people. */
    private static List<JsonObject> chats(StandInServer server, long uid) {
        Store store = server.getStore();
        Map<String, JsonObject> chats = new LinkedHashMap<>();
        for (JsonObject reply : store.select("letters", new java.util.HashMap<>())) {
            long root = reply.get("root_id").getAsLong();
            long from = reply.get("uid").getAsLong();
            long to = reply.has("receiver_uid") ? reply.get("receiver_uid").getAsLong() : 0;
            if (root == 0 || (from != uid && to != uid)) continue;
            long other = from == uid ? to : from;
            String key = root + "|" + other;
            JsonObject chat = chats.get(key);
            if (chat == null) {
                chat = new JsonObject();
                chats.put(key, chat);
                chat.addProperty("latest_msg_uid", from);
                chat.addProperty("latest_msg_time", reply.get("create_time").getAsLong());
                chat.addProperty("latest_msg", reply.has("content") ? reply.get("content").getAsString() : "");
                JsonObject target = store.user(other);
                if (target != null) chat.add("target_user", target.deepCopy());
                JsonObject first = store.table("letters").get(root);
                if (first != null) chat.add("letter", Records.view(first, uid));
            }
            // The chat's id is its letter chat box's; with none (a reply not made over the socket), its
            // first reply's, the oldest seen last in this newest-first walk.
            long box = server.socket().letterBox(root, uid, other);
            chat.addProperty("chat_id", box > 0 ? box : reply.get("id").getAsLong());
            chat.addProperty("id", reply.get("id").getAsLong());
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject chat : chats.values()) {
            Map<String, String> m = Records.match("uid", uid);
            m.put("chat_id", String.valueOf(chat.get("chat_id").getAsLong()));
            if (store.select("hidden_letter_chats", m).isEmpty()) out.add(chat);
        }
        return out;
    }

    /** A catalog stamp as one user sees it: is_get once a letter of theirs or read by them has it. */
    private static JsonObject stamp(Store store, long uid, String[] s) {
        JsonObject stamp = new JsonObject();
        long id = Long.parseLong(s[0]);
        stamp.addProperty("id", id);
        stamp.addProperty("type", Integer.parseInt(s[1]));
        stamp.addProperty("name", s[2]);
        for (String[] t : TYPES) if (t[0].equals(s[1])) stamp.addProperty("type_name", t[1]);
        int users = 0;
        boolean got = s[1].equals(TYPES[0][0]);
        for (JsonObject l : store.select("letters", Records.match("stamp_id", id))) {
            users++;
            if (l.get("uid").getAsLong() == uid || read(store, uid, l)) got = true;
        }
        stamp.addProperty("user_count", users);
        stamp.addProperty("is_get", got ? 1 : 0);
        stamp.addProperty("is_rarity", s[1].equals(TYPES[TYPES.length - 1][0]) ? 1 : 0);
        return stamp;
    }

    private static JsonObject paper(String[] p) {
        JsonObject paper = new JsonObject();
        paper.addProperty("id", Long.parseLong(p[0]));
        paper.addProperty("name", p[1]);
        return paper;
    }

    private static Map<String, String> mine(long uid) {
        Map<String, String> m = Records.match("uid", uid);
        m.put("root_id", "0");
        return m;
    }

    private static boolean today(JsonObject record) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return record.get("create_time").getAsLong() >= day.getTimeInMillis();
    }
}
