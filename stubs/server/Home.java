/*
 * Stand-in for the app's server, part of StandInServer: matching on the home screen. Each user
 * keeps a match filter (gender, "longitude,latitude", distance in km with 101 for any, age range);
 * match/search deals the users with a profile that fit it and that one has not liked, passed or
 * been dealt since one last signed in or changed the filter;
 * a like that meets the other's like is a match. Who liked one comes back grouped by day.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Home {

    private static final int I_LIKED = 1 << 1, LIKES_ME = 1 << 2, I_BLOCKED = 1 << 3;
    /** The bars' "any" ends: 101 km and 51 years stand for no limit, as does a max age of 0. */
    private static final int ANY_DISTANCE = 101, OVER_50 = 51;
    private static final int DEAL = 20;

    static void register(StandInServer server) {
        Store store = server.getStore();

        server.routeSignedIn("profile/my_filter", call -> filterData(store, call.uid()));
        server.routeSignedIn("profile/edit_filter", call -> {
            JsonObject filter = store.state(call.uid()).getAsJsonObject("filter");
            for (String key : new String[]{"gender", "distance", "min_age", "max_age"}) {
                if (call.has(key)) filter.addProperty(key, call.getInt(key, 0));
            }
            if (call.has("location")) filter.addProperty("location", call.get("location"));
            store.state(call.uid()).remove("dealt");
            return filterData(store, call.uid());
        });
        server.routeSignedIn("match/update_location", call -> {
            store.state(call.uid()).getAsJsonObject("filter").addProperty("location", call.get("location"));
            return new JsonObject();
        });

        server.routeSignedIn("match/search", call -> {
            JsonObject filter = store.state(call.uid()).getAsJsonObject("filter");
            if (!store.state(call.uid()).has("dealt")) store.state(call.uid()).add("dealt", new JsonArray());
            JsonArray dealt = store.state(call.uid()).getAsJsonArray("dealt");
            JsonArray users = new JsonArray();
            for (JsonObject other : store.users.values()) {
                long uid = Account.uid(other);
                if (uid == call.uid() || other.get("status").getAsInt() == 0) continue;
                if (mark(store, "match_likes", call.uid(), uid) != null || mark(store, "match_passes", call.uid(), uid) != null) continue;
                if (dealt.contains(new JsonPrimitive(uid))) continue;
                if (mark(store, "blocks", call.uid(), uid) != null || mark(store, "blocks", uid, call.uid()) != null) continue;
                int gender = filter.get("gender").getAsInt();
                if (gender != 0 && other.get("gender").getAsInt() != gender) continue;
                int age = age(other);
                int max = filter.get("max_age").getAsInt();
                if (age >= 0 && (age < filter.get("min_age").getAsInt() || (max > 0 && max < OVER_50 && age > max))) continue;
                double km = distance(filter, store.state(uid).getAsJsonObject("filter"));
                int limit = filter.get("distance").getAsInt();
                if (km >= 0 && limit != ANY_DISTANCE && km > limit) continue;
                users.add(card(store, call.uid(), other, km));
                dealt.add(uid);
                if (users.size() >= DEAL) break;
            }
            JsonObject data = new JsonObject();
            data.add("users", users);
            return data;
        });

        server.routeSignedIn("match/like", call -> {
            long target = target(store, call);
            if (mark(store, "match_likes", call.uid(), target) == null) {
                JsonObject like = new JsonObject();
                like.addProperty("target_uid", target);
                store.insert("match_likes", like, call.uid());
            }
            removeMark(store, "match_passes", call.uid(), target);
            JsonObject data = new JsonObject();
            data.addProperty("matched", mark(store, "match_likes", target, call.uid()) != null);
            return data;
        });
        server.routeSignedIn("match/bypass", call -> {
            long target = target(store, call);
            if (mark(store, "match_passes", call.uid(), target) == null) {
                JsonObject pass = new JsonObject();
                pass.addProperty("target_uid", target);
                store.insert("match_passes", pass, call.uid());
            }
            return new JsonObject();
        });
        // Ends a match: neither like stands any more.
        server.routeSignedIn("match/dissolve", call -> {
            long target = target(store, call);
            removeMark(store, "match_likes", call.uid(), target);
            removeMark(store, "match_likes", target, call.uid());
            return new JsonObject();
        });

        // Who liked me, newest first, one group per day (LikeMeDataGroup: day, users).
        server.routeSignedIn("match/like_list_group", call -> {
            if (call.getInt("page", 1) <= 1) store.state(call.uid()).addProperty("likes_seen", System.currentTimeMillis());
            Map<String, JsonObject> days = new LinkedHashMap<>();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            for (JsonObject like : store.select("match_likes", Records.match("target_uid", call.uid()))) {
                JsonObject liker = store.user(like.get("uid").getAsLong());
                String day = format.format(new Date(like.get("create_time").getAsLong()));
                JsonObject group = days.get(day);
                if (group == null) {
                    group = new JsonObject();
                    group.addProperty("id", like.get("id").getAsLong());
                    group.addProperty("day", day);
                    group.add("users", new JsonArray());
                    days.put(day, group);
                }
                JsonObject card = card(store, call.uid(), liker, -1);
                card.getAsJsonObject("extend").getAsJsonObject("profile").addProperty("like_me_time", like.get("create_time").getAsLong());
                group.getAsJsonArray("users").add(card);
            }
            return Records.page(call, new ArrayList<>(days.values()));
        });
    }

    /** A user as the cards show it: the extend holds the relation bits, distance and profile. */
    static JsonObject card(Store store, long viewer, JsonObject user, double km) {
        long uid = Account.uid(user);
        JsonObject card = user.deepCopy();
        card.remove("mobile");
        int relation = 0;
        if (mark(store, "match_likes", viewer, uid) != null) relation |= I_LIKED;
        if (mark(store, "match_likes", uid, viewer) != null) relation |= LIKES_ME;
        if (mark(store, "blocks", viewer, uid) != null) relation |= I_BLOCKED;
        JsonObject extend = card.has("extend") && card.get("extend").isJsonObject()
                ? card.getAsJsonObject("extend") : new JsonObject();
        extend.addProperty("relation", relation);
        if (km >= 0) extend.addProperty("distance", String.valueOf(Math.round(km * 1000)));
        JsonObject profile = extend.has("profile") ? extend.getAsJsonObject("profile") : new JsonObject();
        profile.addProperty("uid", uid);
        profile.addProperty("age", Math.max(0, age(user)));
        extend.add("profile", profile);
        card.add("extend", extend);
        card.addProperty("age", Math.max(0, age(user)));
        boolean matched = (relation & (I_LIKED | LIKES_ME)) == (I_LIKED | LIKES_ME);
        if (matched) card.addProperty("follow", 3);
        return card;
    }

    private static JsonElement filterData(Store store, long uid) {
        JsonObject data = new JsonObject();
        data.add("filter", store.state(uid).getAsJsonObject("filter").deepCopy());
        return data;
    }

    private static long target(Store store, StandInServer.Call call) throws StandInServer.Failure {
        long target = call.getLong("uid", 0);
        if (store.user(target) == null) throw new StandInServer.Failure(Account.ERROR_NO_ACCOUNT, "no such user");
        return target;
    }

    /** The record of table by uid about target_uid (a user, or the feed or comment marked), if any. */
    static JsonObject mark(Store store, String table, long uid, long target) {
        Map<String, String> m = Records.match("uid", uid);
        m.put("target_uid", String.valueOf(target));
        List<JsonObject> found = store.select(table, m);
        return found.isEmpty() ? null : found.get(0);
    }

    static void removeMark(Store store, String table, long uid, long target) {
        JsonObject r;
        while ((r = mark(store, table, uid, target)) != null) store.table(table).remove(r.get("id").getAsLong());
    }

    /** Age in years from the birthday "yyyy-MM-dd"; -1 when none is known. */
    static int age(JsonObject user) {
        try {
            Date born = new SimpleDateFormat("yyyy-MM-dd").parse(user.get("birthday").getAsString());
            Calendar b = Calendar.getInstance();
            b.setTime(born);
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
            if (now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) age--;
            return age;
        } catch (Exception e) {
            return -1;
        }
    }

    /** Kilometres between two filters' "longitude,latitude" locations; -1 when one is unknown. */
    private static double distance(JsonObject a, JsonObject b) {
        try {
            String[] p = a.get("location").getAsString().split(",");
            String[] q = b.get("location").getAsString().split(",");
            double lon1 = Math.toRadians(Double.parseDouble(p[0])), lat1 = Math.toRadians(Double.parseDouble(p[1]));
            double lon2 = Math.toRadians(Double.parseDouble(q[0])), lat2 = Math.toRadians(Double.parseDouble(q[1]));
            double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                    + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lon2 - lon1) / 2), 2);
            return 2 * 6371 * Math.asin(Math.sqrt(h));
        } catch (Exception e) {
            return -1;
        }
    }
}
