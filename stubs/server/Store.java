/*
 * Stand-in for the app's server: the one in-memory store behind StandInServer and ChatSocket.
 * Users are keyed by phone number, sessions by their token; everything posted is kept here as
 * JSON records in named tables, so lists and details show what was sent. Callers lock the store.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

    /** A file sent to the upload host, served back under /files/{id}. */
    public static class StoredFile {
        public long id;
        public String name;
        public String type;
        public byte[] bytes;
        public int width;
        public int height;
    }

    private final SecureRandom random = new SecureRandom();
    private long nextId = 1000;
    private long nextKey = 0;

    public final Map<String, JsonObject> usersByMobile = new HashMap<>();
    public final Map<Long, JsonObject> users = new HashMap<>();
    public final Map<Long, String> passwords = new HashMap<>();
    /** session token -> uid; the secret handed out with it -> session. */
    public final Map<String, Long> sessions = new java.util.concurrent.ConcurrentHashMap<>();
    public final Map<String, String> secrets = new HashMap<>();
    /** "mobile|type" -> the last captcha sent. */
    public final Map<String, String> captchas = new HashMap<>();
    public final Map<Long, StoredFile> files = new HashMap<>();
    public final Map<String, String> uploadTokens = new HashMap<>();
    /** bind token -> "account_type|account" of a sign-in account still waiting for a phone. */
    public final Map<String, String> bindTokens = new HashMap<>();
    /** Posted records by table name ("feeds", "comments", "letters", "spaces", ...), by id. */
    private final Map<String, Map<Long, JsonObject>> tables = new java.util.concurrent.ConcurrentHashMap<>();

    public long newId() {
        return ++nextId;
    }

    /** A counter that grows with every change, for the socket's sync keys. */
    public long nextKey() {
        return ++nextKey;
    }

    public long currentKey() {
        return nextKey;
    }

    public String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    public String captcha() {
        return String.format("%04d", random.nextInt(10000));
    }

    /** Finds the user of a phone number, or makes one with no profile yet (status 0). */
    public JsonObject userForMobile(String mobile) {
        JsonObject user = usersByMobile.get(mobile);
        if (user == null) {
            user = new JsonObject();
            long uid = newId();
            user.addProperty("uid", uid);
            user.addProperty("ucode", (int) uid);
            user.addProperty("mobile", mobile);
            user.addProperty("nick_name", "");
            user.addProperty("avatar_url", "");
            user.addProperty("gender", 0);
            user.addProperty("status", 0);
            // Every user's extend holds a profile (photos, tags, scores), as the app reads it.
            JsonObject extend = new JsonObject();
            extend.addProperty("has_pwd", false);
            extend.add("profile", new JsonObject());
            user.add("extend", extend);
            usersByMobile.put(mobile, user);
            users.put(uid, user);
        }
        return user;
    }

    public JsonObject user(long uid) {
        return users.get(uid);
    }

    /** Opens a session for the user: the session token and the secret that names it. */
    public String[] openSession(long uid) {
        String session = token(16);
        String secret = token(8);
        sessions.put(session, uid);
        secrets.put(secret, session);
        return new String[]{session, secret};
    }

    public Long uidOfSession(String session) {
        return session == null ? null : sessions.get(session);
    }

    public Map<Long, JsonObject> table(String name) {
        // Ids grow, so id order is insertion order; tests read the tables while the server writes them.
        return tables.computeIfAbsent(name, n -> new java.util.concurrent.ConcurrentSkipListMap<>());
    }

    /** Stores a record under a new id, stamped with its author and time; returns it. */
    public JsonObject insert(String table, JsonObject record, long uid) {
        long id = newId();
        record.addProperty("id", id);
        record.addProperty("uid", uid);
        record.addProperty("create_time", System.currentTimeMillis());
        table(table).put(id, record);
        return record;
    }

    /** Records of a table that match every given field, newest first. */
    public List<JsonObject> select(String table, Map<String, String> match) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : table(table).values()) {
            boolean ok = true;
            for (Map.Entry<String, String> m : match.entrySet()) {
                JsonElement v = r.get(m.getKey());
                if (v == null || !v.isJsonPrimitive() || !v.getAsString().equals(m.getValue())) {
                    ok = false;
                    break;
                }
            }
            if (ok) out.add(0, r);
        }
        return out;
    }

    public StoredFile file(long id) {
        return files.get(id);
    }

    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return hex(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    // ---- Per-user state for Home, Feeds, Chats, Letters, Settings and Search ----

    private final Map<Long, JsonObject> states = new HashMap<>();

    /**
     * A user's own switches, made on first use: the match filter (UserFilter), privacy (show_follow),
     * push (show_push_detail), bound sign-in accounts (sns: account_type -> openid) and the ids of
     * collected stickers (newest first).
     */
    public JsonObject state(long uid) {
        JsonObject state = states.get(uid);
        if (state == null) {
            state = new JsonObject();
            JsonObject filter = new JsonObject();
            filter.addProperty("gender", 0);
            filter.addProperty("location", "");
            filter.addProperty("distance", 101);
            filter.addProperty("min_age", 0);
            filter.addProperty("max_age", 0);
            state.add("filter", filter);
            state.addProperty("show_follow", 1);
            state.addProperty("show_push_detail", 1);
            state.add("sns", new JsonObject());
            state.add("stickers", new com.google.gson.JsonArray());
            states.put(uid, state);
        }
        return state;
    }
}
