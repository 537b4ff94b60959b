/*
 * Stand-in for the app's server, part of StandInServer: the "mine" and settings screens. Profile
 * details (photos, tags, college, occupation) go into the user's extend.profile; the block list,
 * privacy and push switches, bound sign-in accounts (1 WeChat, 2 QQ, 3 Weibo), feedback, the
 * change of phone number (both numbers proven by their captchas) and logging out (the session
 * that signed the call ends). Tags (each with its colour), colleges and occupations come from the
 * server's small lists.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class Settings {

    private static final int NOT_FOUND = 9000;
    private static final String[] SNS = {"", "wx", "qq", "wb"};
    private static final String[] TAGS = {"Reading", "Music", "Travel", "Films", "Sports", "Cooking", "Games", "Art"};
    /** Each tag's chip colour, by the tag's place in TAGS. */
    private static final String[] TAG_COLORS = {"#FF4E4E", "#2ABEFF", "#1FA876", "#8A5CD6", "#F08A24", "#D6457E", "#3B6FD8", "#7A8A2E"};
    private static final String[] OCCUPATIONS = {"Student", "Engineer", "Teacher", "Doctor", "Designer", "Other"};
    private static final String[] COLLEGES = {"City University", "Institute of Technology", "Normal University",
            "Medical College", "Academy of Arts", "University of Science"};

    static void register(StandInServer server) {
        Store store = server.getStore();
        profile(server, store);
        blocks(server, store);
        account(server, store);

        server.routeSignedIn("setting/privacy", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("show_follow", store.state(call.uid()).get("show_follow").getAsInt());
            data.addProperty("show_follower", store.state(call.uid()).get("show_follow").getAsInt());
            return data;
        });
        server.routeSignedIn("setting/edit_privacy", call -> {
            int show = call.getInt("show_follow", 1);
            store.state(call.uid()).addProperty("show_follow", show);
            call.user.addProperty("show_follow", show == 1);
            call.user.addProperty("show_follower", show == 1);
            return new JsonObject();
        });
        StandInServer.Handler userSetting = call -> {
            if (call.has("show_push_detail")) store.state(call.uid()).addProperty("show_push_detail", call.getInt("show_push_detail", 1));
            JsonObject setting = new JsonObject();
            setting.addProperty("uid", call.uid());
            setting.addProperty("show_push_detail", store.state(call.uid()).get("show_push_detail").getAsInt());
            return Records.one("user_setting", setting);
        };
        server.routeSignedIn("setting/user", userSetting);
        server.routeSignedIn("setting/user/edit", userSetting);

        server.routeSignedIn("commons/feedback", call -> {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("content", Account.required(call, "content"));
            JsonArray images = new JsonArray();
            for (long id : Records.ids(call.get("img_ids"))) images.add(Records.image(server, id));
            feedback.add("images", images);
            store.insert("feedback", feedback, call.uid());
            return new JsonObject();
        });
    }

    private static void profile(StandInServer server, Store store) {
        server.routeSignedIn("profile/tag_list", call -> {
            JsonArray tags = new JsonArray();
            for (int i = 0; i < TAGS.length; i++) tags.add(tag(i + 1));
            JsonObject data = new JsonObject();
            data.add("tags", tags);
            return data;
        });
        server.routeSignedIn("profile/occupation_list", call -> {
            JsonArray list = new JsonArray();
            for (int i = 0; i < OCCUPATIONS.length; i++) list.add(named(i + 1, OCCUPATIONS[i]));
            JsonObject data = new JsonObject();
            data.add("occupations", list);
            return data;
        });
        server.routeSignedIn("profile/college_list", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (int i = 0; i < COLLEGES.length; i++) {
                if (COLLEGES[i].toLowerCase().contains(call.get("keyword").toLowerCase())) found.add(named(i + 1, COLLEGES[i]));
            }
            return Records.page(call, found);
        });
        server.routeSignedIn("profile/edit", call -> {
            JsonObject profile = profileOf(call.user);
            if (call.has("tag_ids")) {
                JsonArray tags = new JsonArray();
                for (long id : Records.ids(call.get("tag_ids"))) {
                    if (id < 1 || id > TAGS.length) throw new StandInServer.Failure(NOT_FOUND, "no such tag " + id);
                    tags.add(tag((int) id));
                }
                profile.add("tags", tags);
            }
            if (call.has("photo_ids")) {
                JsonArray photos = new JsonArray();
                for (long id : Records.ids(call.get("photo_ids"))) {
                    if (store.file(id) == null) throw new StandInServer.Failure(NOT_FOUND, "no such file " + id);
                    photos.add(Uploads.describe(server, store.file(id)));
                }
                profile.add("photos", photos);
            }
            if (call.has("college_id")) {
                int id = call.getInt("college_id", 0);
                if (id < 1 || id > COLLEGES.length) throw new StandInServer.Failure(NOT_FOUND, "no such college " + id);
                profile.add("college", named(id, COLLEGES[id - 1]));
            }
            if (call.has("occupation_id")) {
                int id = call.getInt("occupation_id", 0);
                String name = call.get("occupation_name");
                if (name.isEmpty() && id >= 1 && id <= OCCUPATIONS.length) name = OCCUPATIONS[id - 1];
                profile.add("occupation", named(id, name));
            }
            return call.user.deepCopy();
        });
    }

    private static void blocks(StandInServer server, Store store) {
        server.routeSignedIn("profile/to_black", call -> {
            long target = call.getLong("target_uid", 0);
            if (store.user(target) == null) throw new StandInServer.Failure(NOT_FOUND, "no such user");
            if (Home.mark(store, "blocks", call.uid(), target) == null) {
                JsonObject block = new JsonObject();
                block.addProperty("target_uid", target);
                store.insert("blocks", block, call.uid());
            }
            return blackState(store, call.uid(), target);
        });
        server.routeSignedIn("profile/remove_black", call -> {
            Home.removeMark(store, "blocks", call.uid(), call.getLong("target_uid", 0));
            return blackState(store, call.uid(), call.getLong("target_uid", 0));
        });
        server.routeSignedIn("profile/batch_remove_black", call -> {
            for (long target : Records.ids(call.get("target_uids"))) Home.removeMark(store, "blocks", call.uid(), target);
            return new JsonObject();
        });
        server.routeSignedIn("profile/black_list", call -> {
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject b : store.select("blocks", Records.match("uid", call.uid()))) {
                JsonObject user = store.user(b.get("target_uid").getAsLong()).deepCopy();
                user.addProperty("black", 1);
                user.addProperty("id", b.get("id").getAsLong());
                users.add(user);
            }
            return Records.page(call, users);
        });
    }

    private static void account(StandInServer server, Store store) {
        server.routeSignedIn("sns/bind_info", call -> {
            JsonObject sns = store.state(call.uid()).getAsJsonObject("sns");
            JsonObject data = new JsonObject();
            for (int i = 1; i < SNS.length; i++) data.addProperty(SNS[i], sns.has(String.valueOf(i)) ? 1 : 0);
            return data;
        });
        // The sign-in service can't be had: the code or openid it handed the app stands for the account.
        server.routeSignedIn("sns/bind", call -> {
            int type = call.getInt("account_type", 0);
            String account = call.has("openid") ? call.get("openid") : call.get("wx_code");
            if (type < 1 || type >= SNS.length || account.isEmpty()) throw new StandInServer.Failure(NOT_FOUND, "no account to bind");
            store.state(call.uid()).getAsJsonObject("sns").addProperty(String.valueOf(type), account);
            return call.user.deepCopy();
        });
        server.routeSignedIn("sns/unbind", call -> {
            if (store.state(call.uid()).getAsJsonObject("sns").remove(call.get("account_type")) == null) {
                throw new StandInServer.Failure(NOT_FOUND, "not bound");
            }
            return new JsonObject();
        });

        // The old number proves itself with its "unbind" captcha, the new one with its "bind" captcha.
        server.routeSignedIn("mobile/change", call -> {
            String mobile = Account.required(call, "mobile");
            String old = call.user.get("mobile").getAsString();
            if (!call.get("unbind_captcha").equals(store.captchas.get(old + "|unbind"))
                    || !call.get("captcha").equals(store.captchas.get(mobile + "|bind"))) {
                throw new StandInServer.Failure(Account.ERROR_WRITE, "wrong captcha");
            }
            JsonObject other = store.usersByMobile.get(mobile);
            if (other != null && other != call.user) throw new StandInServer.Failure(Account.ERROR_WRITE, "number in use");
            store.captchas.remove(old + "|unbind");
            store.captchas.remove(mobile + "|bind");
            store.usersByMobile.remove(old);
            store.usersByMobile.put(mobile, call.user);
            call.user.addProperty("mobile", mobile);
            return Account.userData(call.user);
        });
        server.routeSignedIn("account/quit", call -> {
            Iterator<Map.Entry<String, Long>> it = store.sessions.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Long> s = it.next();
                if (s.getValue() == call.uid() && signedBy(call, s.getKey())) {
                    it.remove();
                    store.secrets.values().remove(s.getKey());
                }
            }
            server.socket().signOut();
            return new JsonObject();
        });
    }

    /** Whether the call's sig was made with this session token (as StandInServer checks it). */
    private static boolean signedBy(StandInServer.Call call, String session) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(call.params).entrySet()) {
            if (e.getKey().equals("sig")) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return Store.md5(sb + session).equals(call.get("sig"));
    }

    private static JsonObject blackState(Store store, long uid, long target) {
        JsonObject data = new JsonObject();
        data.addProperty("black", Home.mark(store, "blocks", uid, target) == null ? 0 : 1);
        return data;
    }

    /** The user's extend.profile, made on first use. */
    static JsonObject profileOf(JsonObject user) {
        if (!user.has("extend") || !user.get("extend").isJsonObject()) user.add("extend", new JsonObject());
        JsonObject extend = user.getAsJsonObject("extend");
        if (!extend.has("profile")) extend.add("profile", new JsonObject());
        return extend.getAsJsonObject("profile");
    }

    /** A tag as the app reads it: its name and its colour, as a number and as "#RRGGBB". */
    private static JsonObject tag(int id) {
        JsonObject o = named(id, TAGS[id - 1]);
        o.addProperty("color", (int) Long.parseLong("FF" + TAG_COLORS[id - 1].substring(1), 16));
        o.addProperty("background_color", TAG_COLORS[id - 1]);
        return o;
    }

    private static JsonObject named(long id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        return o;
    }
}
