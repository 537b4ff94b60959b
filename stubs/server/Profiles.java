/*
 * Part of the stand-in server (stubs/server): what the profile screens ask beyond the account:
 * circles a user made or joined, likers of a feed, follow lists and counts, visitors (recorded
 * when one user opens another's info), match likes, tags, areas, the star gallery and the
 * wallet. Areas are the JDK's time-zone regions and their cities; the gallery shows the images
 * that were uploaded, grouped by image type; tags are the server's small catalog, made once.
 * The wallet balance is the sum of the user's "wallet" records: money comes in only by a paid
 * order (the billing stand-in answers unpaid), a withdrawal takes it out.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import static server.Records.find;
import static server.Records.match;
import static server.Records.one;
import static server.Records.page;
import static server.Records.spaceView;

class Profiles {

    private static final int NO_MONEY = 9007;
    private static final List<String> REGIONS = java.util.Arrays.asList(
            "Africa", "America", "Antarctica", "Asia", "Atlantic", "Australia", "Europe", "Indian", "Pacific");
    /** Area id -> area: regions (level 1) hold their cities (level 2). */
    private static final Map<Long, JsonObject> AREAS = new LinkedHashMap<>();

    static void register(StandInServer server) {
        Store store = server.getStore();
        if (AREAS.isEmpty()) areas();
        circles(server, store);
        people(server, store);
        wallet(server, store);
        server.routeSignedIn("areas/list", call -> {
            JsonArray regions = new JsonArray();
            for (JsonObject a : AREAS.values()) if (a.get("level").getAsInt() == 1) regions.add(a.deepCopy());
            return one("areas", regions);
        });
        // "latitude,longitude": the first city whose time zone fits the longitude (Antarctica only
        // south of 60 degrees).
        server.routeSignedIn("profile/get_area_from_location", call -> {
            String[] parts = call.get("location").split(",");
            double latitude, longitude;
            try {
                latitude = Double.parseDouble(parts[0].trim());
                longitude = Double.parseDouble(parts[1].trim());
            } catch (Exception e) {
                throw new StandInServer.Failure(Account.ERROR_WRITE, "location must be latitude,longitude");
            }
            int offset = (int) Math.round(longitude / 15) * 3600 * 1000;
            for (JsonObject a : AREAS.values()) {
                if (a.get("zone") == null || a.get("zone").getAsString().startsWith("Antarctica") != latitude < -60) continue;
                if (TimeZone.getTimeZone(a.get("zone").getAsString()).getRawOffset() == offset) {
                    JsonObject city = a.deepCopy();
                    city.remove("zone");
                    return one("city", city);
                }
            }
            return new JsonObject();
        });
        server.routeSignedIn("gallery/images", call -> {
            JsonArray images = new JsonArray();
            Map<String, Integer> cates = new LinkedHashMap<>();
            for (Store.StoredFile f : store.files.values()) {
                if (!f.type.startsWith("image/")) continue;
                if (!cates.containsKey(f.type)) cates.put(f.type, cates.size() + 1);
                int cate = cates.get(f.type);
                if (call.has("cate_id") && call.getInt("cate_id", 0) != cate) continue;
                JsonObject img = new JsonObject();
                img.addProperty("id", String.valueOf(f.id));
                img.addProperty("cate_id", String.valueOf(cate));
                img.addProperty("top_img_id", f.id);
                img.addProperty("top_img_url", server.fileUrl(f.id));
                img.addProperty("full_img_id", f.id);
                img.addProperty("full_img_url", server.fileUrl(f.id));
                images.add(img);
            }
            JsonArray cateList = new JsonArray();
            for (Map.Entry<String, Integer> e : cates.entrySet()) {
                JsonObject c = new JsonObject();
                c.addProperty("cate_id", e.getValue());
                c.addProperty("name", e.getKey().substring(6));
                c.addProperty("img_url", "");
                cateList.add(c);
            }
            JsonObject data = new JsonObject();
            data.add("images", images);
            data.add("cates", cateList);
            return data;
        });
    }

    private static void circles(StandInServer server, Store store) {
        server.routeSignedIn("circles/created_circles", call -> {
            JsonArray spaces = new JsonArray();
            for (JsonObject s : store.select("spaces", match("uid", call.getLong("uid", call.uid())))) {
                spaces.add(spaceView(store, s, call.uid()));
            }
            return one("spaces", spaces);
        });
        server.routeSignedIn("circles/user_follow", call -> {
            long uid = call.getLong("uid", call.uid());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : store.select("space_members", match("uid", uid))) {
                JsonObject s = store.table("spaces").get(m.get("space_id").getAsLong());
                if (s == null || (call.getInt("exclude_creator", 0) == 1 && s.get("uid").getAsLong() == uid)) continue;
                out.add(spaceView(store, s, call.uid()));
            }
            return page(call, out);
        });
    }

    private static void people(StandInServer server, Store store) {
        server.routeSignedIn("user_info/both_follow", call -> page(call, mutual(store, call.getLong("uid", call.uid()))));
        server.routeSignedIn("user_info/follow_type_list", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("follow_count", store.select("follows", match("uid", call.uid())).size());
            data.addProperty("followed_count", store.select("follows", match("target_uid", call.uid())).size());
            data.addProperty("both_follow", mutual(store, call.uid()).size());
            return data;
        });
        // Visitors, latest first; those after base_reset_time (the last first page) are new.
        server.routeSignedIn("user_info/guests", call -> {
            long reset = call.getLong("base_reset_time", 0);
            if (!call.has("base_reset_time")) {
                reset = call.user.has("guests_seen") ? call.user.get("guests_seen").getAsLong() : 0;
                call.user.addProperty("guests_seen", System.currentTimeMillis());
            }
            List<JsonObject> visits = store.select("visits", match("target_uid", call.uid()));
            visits.sort((a, b) -> Long.compare(b.get("latest_access_time").getAsLong(), a.get("latest_access_time").getAsLong()));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : visits) {
                JsonObject g = v.deepCopy();
                g.add("user", store.user(v.get("uid").getAsLong()).deepCopy());
                g.addProperty("is_new", v.get("latest_access_time").getAsLong() > reset ? 1 : 0);
                out.add(g);
            }
            JsonObject data = page(call, out);
            data.addProperty("base_reset_time", reset);
            return data;
        });
    }

    private static void wallet(StandInServer server, Store store) {
        server.routeSignedIn("wallet/balance", call -> balance(store, call.uid()));
        server.routeSignedIn("wallet/transactions", call -> {
            List<JsonObject> records = store.select("wallet", match("uid", call.uid()));
            if (call.getInt("type", 0) > 0) records = store.select("wallet", typeKey(call.uid(), call.getInt("type", 0)));
            JsonObject data = page(call, records);
            data.addProperty("total", records.size());
            return data;
        });
        // A WeChat Pay order: the pay request that the app hands to WeChat. The payment host
        // can't be had, so the order stays unpaid (status 0) and brings no money in.
        server.routeSignedIn("wallet/create_order", call -> {
            JsonObject order = new JsonObject();
            order.addProperty("pay_type", call.getInt("pay_type", 0));
            order.addProperty("product_type", call.getInt("product_type", 0));
            order.addProperty("amount", call.get("amount"));
            order.addProperty("status", 0);
            store.insert("orders", order, call.uid());
            JsonObject pay = new JsonObject();
            pay.addProperty("order_id", order.get("id").getAsString());
            // app_id and partner_id are fixed strings here, while WeChat Pay expects the app's
            // registered AppID and the merchant's id.
            pay.addProperty("app_id", "wx-stand-in");
            pay.addProperty("partner_id", "stand-in");
            pay.addProperty("prepay_id", "prepay-" + order.get("id").getAsString());
            pay.addProperty("nonce_str", store.token(8));
            pay.addProperty("package_value", "Sign=WXPay");
            pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // pay_sign is a random token here, while WeChat Pay computes the sign from the other
            // request fields with the merchant's key.
            pay.addProperty("pay_sign", store.token(16));
            JsonObject data = new JsonObject();
            data.add("wx_order", pay);
            return data;
        });
        server.routeSignedIn("wallet/query_order", call -> {
            Map<String, String> key = match("uid", call.uid());
            key.put("id", call.get("order_id"));
            List<JsonObject> orders = store.select("orders", key);
            if (orders.isEmpty()) throw new StandInServer.Failure(Account.ERROR_WRITE, "no such order");
            JsonObject data = new JsonObject();
            data.addProperty("status", orders.get(0).get("status").getAsInt());
            return data;
        });
        server.routeSignedIn("wallet/withdraw", call -> {
            double amount;
            try {
                amount = Double.parseDouble(call.get("amount"));
            } catch (NumberFormatException e) {
                throw new StandInServer.Failure(Account.ERROR_WRITE, "amount must be a number");
            }
            double available = balance(store, call.uid()).get("available_balance").getAsDouble();
            if (amount <= 0 || amount > available) throw new StandInServer.Failure(NO_MONEY, "amount above the balance");
            JsonObject t = new JsonObject();
            t.addProperty("amount", -amount);
            t.addProperty("type", 2);
            t.addProperty("type_desc", "withdrawal");
            t.addProperty("type_icon", "");
            t.addProperty("info", "");
            t.addProperty("status", 0);
            t.addProperty("status_desc", "applied");
            t.addProperty("apply_time", System.currentTimeMillis());
            t.addProperty("confirm_time", 0);
            store.insert("wallet", t, call.uid());
            return balance(store, call.uid());
        });
    }

    /** Records a visit of one user to another's profile (user_info with another uid). */
    static void visited(Store store, long visitor, long target) {
        if (visitor == target) return;
        Map<String, String> key = match("uid", visitor);
        key.put("target_uid", String.valueOf(target));
        List<JsonObject> v = store.select("visits", key);
        JsonObject visit = v.isEmpty() ? new JsonObject() : v.get(0);
        if (v.isEmpty()) {
            visit.addProperty("target_uid", target);
            store.insert("visits", visit, visitor);
        }
        Records.bump(visit, "access_count", 1);
        visit.addProperty("latest_access_time", System.currentTimeMillis());
    }

    /** user_info's user: the relation of the match likes (for another user), the follow counts and the photo list. */
    static JsonObject profileView(Store store, long viewer, JsonObject user) {
        long uid = Account.uid(user);
        JsonObject seen = uid == viewer ? user.deepCopy() : relate(store, "match_likes", viewer, user);
        Settings.profileOf(seen).addProperty("follow_count", store.select("follows", match("uid", uid)).size());
        Settings.profileOf(seen).addProperty("followed_count", store.select("follows", match("target_uid", uid)).size());
        // One's own photos come as a list, empty before the first (the editor pads it with add buttons).
        if (!Settings.profileOf(seen).has("photos")) Settings.profileOf(seen).add("photos", new com.google.gson.JsonArray());
        if (uid == viewer) {
            // One's own counts: who liked one (those since one last opened that list are new) and the wallet's coins.
            List<JsonObject> likes = store.select("match_likes", match("target_uid", uid));
            long seenAt = store.state(uid).has("likes_seen") ? store.state(uid).get("likes_seen").getAsLong() : 0;
            int fresh = 0;
            for (JsonObject like : likes) if (like.get("create_time").getAsLong() > seenAt) fresh++;
            seen.getAsJsonObject("extend").addProperty("likes_count", likes.size());
            seen.getAsJsonObject("extend").addProperty("new_likes_count", fresh);
            seen.getAsJsonObject("extend").addProperty("credit", (int) balance(store, uid).get("available_balance").getAsDouble());
        }
        return seen;
    }

    /**
     * A user as the viewer sees them: follow (top level and in extend.profile) is 1 when the
     * viewer follows (or, for "match_likes", liked) them, 2 when they follow the viewer, 3 both.
     */
    static JsonObject relate(Store store, String table, long viewer, JsonObject user) {
        JsonObject seen = user.deepCopy();
        long uid = Account.uid(user);
        int follow = (Home.mark(store, table, viewer, uid) != null ? 1 : 0) | (Home.mark(store, table, uid, viewer) != null ? 2 : 0);
        seen.addProperty("follow", follow);
        Settings.profileOf(seen).addProperty("follow", follow);
        return seen;
    }

    /** The name of an area id, for the user's "area" field ("" when unknown). */
    static String areaName(long id) {
        if (AREAS.isEmpty()) areas();
        JsonObject a = AREAS.get(id);
        return a == null ? "" : a.get("name").getAsString();
    }

    private static JsonObject balance(Store store, long uid) {
        double sum = 0;
        for (JsonObject t : store.select("wallet", match("uid", uid))) sum += t.get("amount").getAsDouble();
        JsonObject data = new JsonObject();
        data.addProperty("available_balance", Math.round(sum * 100) / 100.0);
        return data;
    }

    private static Map<String, String> typeKey(long uid, int type) {
        Map<String, String> m = match("uid", uid);
        m.put("type", String.valueOf(type));
        return m;
    }

    private static List<JsonObject> mutual(Store store, long uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : store.select("follows", match("uid", uid))) {
            long other = f.get("target_uid").getAsLong();
            Map<String, String> back = match("uid", other);
            back.put("target_uid", String.valueOf(uid));
            if (store.select("follows", back).isEmpty()) continue;
            JsonObject u = store.user(other).deepCopy();
            u.addProperty("id", Spaces.id(f));
            Settings.profileOf(u).addProperty("follow", 3);
            out.add(u);
        }
        return out;
    }

    /** Regions and cities from the JDK's time-zone ids ("Region/City"); ids follow their order. */
    private static synchronized void areas() {
        if (!AREAS.isEmpty()) return;
        Set<String> zones = new TreeSet<>();
        for (String id : TimeZone.getAvailableIDs()) {
            String[] p = id.split("/");
            if (p.length == 2 && REGIONS.contains(p[0])) zones.add(id);
        }
        long next = 1;
        JsonObject region = null;
        for (String zone : zones) {
            String name = zone.substring(0, zone.indexOf('/'));
            if (region == null || !region.get("name").getAsString().equals(name)) {
                region = area(next++, name, 1);
                region.add("children", new JsonArray());
            }
            JsonObject city = area(next++, zone.substring(zone.indexOf('/') + 1).replace('_', ' '), 2);
            city.addProperty("zone", zone);
            JsonObject shown = city.deepCopy();
            shown.remove("zone");
            region.getAsJsonArray("children").add(shown);
        }
    }

    private static JsonObject area(long id, String name, int level) {
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("name", name);
        a.addProperty("level", level);
        AREAS.put(id, a);
        return a;
    }
}
