/*
 * Stand-in for the app's server, part of StandInServer: search by a word over what is stored.
 * search type 1 finds feeds by their title or text, type 2 spaces by name or description;
 * user_info/search_follows finds users by nickname or number, those one follows first. An empty
 * word finds nothing.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class Search {

    private static final int FEEDS = 1, SPACES = 2;

    static void register(StandInServer server) {
        Store store = server.getStore();

        server.routeSignedIn("search", call -> {
            String word = call.get("keyword").trim().toLowerCase();
            List<JsonObject> found = new ArrayList<>();
            int type = call.getInt("type", FEEDS);
            if (!word.isEmpty() && type == FEEDS) {
                for (JsonObject f : store.select("feeds", new HashMap<>())) {
                    if (has(f, "title", word) || has(f, "text", word)) found.add(Records.feedView(store, f, call.uid()));
                }
            } else if (!word.isEmpty() && type == SPACES) {
                for (JsonObject s : store.select("spaces", new HashMap<>())) {
                    if (has(s, "name", word) || has(s, "description", word)) found.add(Records.view(s, call.uid()));
                }
            }
            return Records.page(call, found);
        });

        server.routeSignedIn("user_info/search_follows", call -> {
            String word = call.get("keyword").trim().toLowerCase();
            List<JsonObject> followed = new ArrayList<>();
            List<JsonObject> others = new ArrayList<>();
            if (!word.isEmpty()) {
                for (JsonObject user : store.users.values()) {
                    long uid = Account.uid(user);
                    if (uid == call.uid() || !(has(user, "nick_name", word) || String.valueOf(user.get("ucode")).equals(word))) continue;
                    JsonObject view = Profiles.relate(store, "follows", call.uid(), user);
                    view.addProperty("id", uid);
                    ((view.get("follow").getAsInt() & 1) != 0 ? followed : others).add(view);
                }
            }
            followed.addAll(others);
            return Records.page(call, followed);
        });
    }

    private static boolean has(JsonObject record, String key, String word) {
        return record.has(key) && record.get(key).isJsonPrimitive() && record.get(key).getAsString().toLowerCase().contains(word);
    }
}
