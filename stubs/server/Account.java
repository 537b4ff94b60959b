/*
 * Stand-in for the app's server: config (the socket's address), captcha, login by phone with a
 * captcha or a password, password reset, phone binding and the user's own info. A login makes or
 * finds the user of that phone and hands back a session (the token later calls sign with), a
 * secret and the user. The captcha that an SMS would carry is printed and kept for
 * StandInServer.captchaFor.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Account {

    static final int ERROR_WRITE = 9000;
    static final int ERROR_NO_ACCOUNT = 9009;
    static final int ERROR_PASSWORD = 9010;

    private static final String[] EDITABLE = {"nick_name", "signature", "birthday", "gender", "area_id", "display_name"};

    static void register(StandInServer server) {
        Store store = server.getStore();

        server.route("config", call -> {
            JsonObject address = new JsonObject();
            address.addProperty("host", "127.0.0.1");
            address.addProperty("port", server.getSocketPort());
            JsonArray list = new JsonArray();
            list.add(address);
            JsonObject data = new JsonObject();
            data.add("socket_addresses", list);
            return data;
        });

        server.route("captcha/send", call -> {
            String mobile = required(call, "mobile");
            JsonObject user = store.usersByMobile.get(mobile);
            if ("reset".equals(call.get("type")) && user == null) {
                throw new StandInServer.Failure(ERROR_NO_ACCOUNT, "no account for this number");
            }
            String code = store.captcha();
            store.captchas.put(mobile + "|" + call.get("type"), code);
            System.out.println("stand-in server: captcha for " + mobile + " (" + call.get("type") + "): " + code);
            JsonObject data = new JsonObject();
            data.addProperty("status", user != null && store.passwords.containsKey(uid(user)) ? 1 : 0);
            return data;
        });

        server.route("captcha/verify", call -> {
            checkCaptcha(store, call, call.get("type"), call.get("captcha"), false);
            return new JsonObject();
        });

        // With a captcha: makes or finds the user and sets the password if one is sent. Without:
        // the account must exist and the password match.
        server.route("login", call -> {
            String mobile = required(call, "mobile");
            JsonObject user;
            if (!call.get("captcha").isEmpty()) {
                checkCaptcha(store, call, "login", call.get("captcha"), true);
                user = store.userForMobile(mobile);
                setPassword(store, user, call.get("password"));
            } else {
                user = store.usersByMobile.get(mobile);
                if (user == null) throw new StandInServer.Failure(ERROR_NO_ACCOUNT, "no account for this number");
                String password = store.passwords.get(uid(user));
                if (password == null || !password.equals(Store.md5(call.get("password")))) {
                    throw new StandInServer.Failure(ERROR_PASSWORD, "wrong password");
                }
            }
            return signIn(store, user);
        });

        // The sign-in service can't be had: the code or openid the app hands on stands for the
        // account. A bound account signs in; another gets a bind token to bind a phone with.
        server.route("login/sns", call -> {
            int type = call.getInt("account_type", 0);
            String account = call.get("openid").isEmpty() ? call.get("wx_code") : call.get("openid");
            if (account.isEmpty()) throw new StandInServer.Failure(ERROR_WRITE, "no account");
            JsonObject data = null;
            for (JsonObject user : store.users.values()) {
                JsonElement bound = store.state(uid(user)).getAsJsonObject("sns").get(String.valueOf(type));
                if (bound != null && bound.getAsString().equals(account)) data = signIn(store, user);
            }
            if (data == null) {
                data = new JsonObject();
                String token = store.token(8);
                store.bindTokens.put(token, type + "|" + account);
                data.addProperty("bind_token", token);
            }
            data.addProperty("need_bind", data.has("bind_token") ? 1 : 0);
            return data;
        });

        server.route("password/reset", call -> {
            JsonObject user = store.usersByMobile.get(required(call, "mobile"));
            if (user == null) throw new StandInServer.Failure(ERROR_NO_ACCOUNT, "no account for this number");
            checkCaptcha(store, call, "reset", call.get("captcha"), true);
            if (call.get("password").isEmpty()) throw new StandInServer.Failure(ERROR_WRITE, "empty password");
            setPassword(store, user, call.get("password"));
            return signIn(store, user);
        });

        // The phone is proven by the captcha (credential); its account is signed in, and the
        // sign-in account that the bind token (password) names is bound to it.
        server.route("mobile/bind", call -> {
            checkCaptcha(store, call, "bind", call.get("credential"), true);
            JsonObject user = store.userForMobile(required(call, "mobile"));
            String account = store.bindTokens.remove(call.get("password"));
            if (account != null) {
                String[] sns = account.split("\\|", 2);
                store.state(uid(user)).getAsJsonObject("sns").addProperty(sns[0], sns[1]);
            }
            return signIn(store, user);
        });

        server.routeSignedIn("user_info", call -> {
            JsonObject user = call.has("uid") ? store.user(call.getLong("uid", 0)) : call.user;
            if (user == null) throw new StandInServer.Failure(ERROR_NO_ACCOUNT, "no such user");
            Profiles.visited(store, call.uid(), uid(user));
            return userData(Profiles.profileView(store, call.uid(), user));
        });

        server.routeSignedIn("user_info/edit", call -> {
            JsonObject user = call.user;
            for (String key : EDITABLE) {
                if (!call.has(key)) continue;
                // Gender and area 0 mean "unchanged" (the declaration editor sends 0 for both).
                if (key.equals("gender")) {
                    if (call.getInt(key, 0) != 0) user.addProperty(key, call.getInt(key, 0));
                }
                else if (!key.equals("nick_name") || !call.get(key).isEmpty()) user.addProperty(key, call.get(key));
            }
            if (call.getLong("area_id", 0) != 0) user.addProperty("area", Profiles.areaName(call.getLong("area_id", 0)));
            setImage(server, call, user, "avatar_id", "avatar_url");
            setImage(server, call, user, "cover_id", "cover_url");
            if (!user.get("nick_name").getAsString().isEmpty()) user.addProperty("status", 1);
            return userData(user);
        });

        server.routeSignedIn("profile/online", call -> {
            call.user.addProperty("online_time", System.currentTimeMillis());
            return new JsonObject();
        });
    }

    static long uid(JsonObject user) {
        return user.get("uid").getAsLong();
    }

    /** CommonLoginData's shape ({user}), with the user's fields beside it for the CommonUser replies. */
    static JsonElement userData(JsonObject user) {
        JsonObject data = user.deepCopy();
        data.add("user", user.deepCopy());
        return data;
    }

    private static JsonObject signIn(Store store, JsonObject user) {
        String[] session = store.openSession(uid(user));
        store.state(uid(user)).remove("dealt");
        JsonObject data = new JsonObject();
        data.addProperty("session", session[0]);
        data.addProperty("secret", session[1]);
        data.add("user", Profiles.profileView(store, uid(user), user));
        return data;
    }

    private static void setPassword(Store store, JsonObject user, String password) {
        if (password == null || password.isEmpty()) return;
        store.passwords.put(uid(user), Store.md5(password));
        user.getAsJsonObject("extend").addProperty("has_pwd", true);
    }

    private static void setImage(StandInServer server, StandInServer.Call call, JsonObject user,
                                 String idKey, String urlKey) throws StandInServer.Failure {
        long id = call.getLong(idKey, 0);
        if (id <= 0) return;
        if (server.getStore().file(id) == null) throw new StandInServer.Failure(ERROR_WRITE, "no such file " + id);
        user.addProperty(idKey, id);
        user.addProperty(urlKey, server.fileUrl(id));
    }

    private static void checkCaptcha(Store store, StandInServer.Call call, String type, String code,
                                     boolean use) throws StandInServer.Failure {
        String key = call.get("mobile") + "|" + type;
        String sent = store.captchas.get(key);
        if (sent == null || !sent.equals(code)) throw new StandInServer.Failure(ERROR_WRITE, "wrong captcha");
        if (use) store.captchas.remove(key);
    }

    static String required(StandInServer.Call call, String key) throws StandInServer.Failure {
        String v = call.get(key);
        if (v.isEmpty()) throw new StandInServer.Failure(ERROR_WRITE, key + " missing");
        return v;
    }
}
