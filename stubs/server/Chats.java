/*
 * Stand-in for the app's server, part of StandInServer: the HTTP side of chat beside the socket.
 * Reports (of a user, a feed, a chat or a space) are kept; collected stickers are a user's list of
 * uploaded images, newest or topped first; fetch_image turns the address of a file this server
 * holds into that image (it fetches nothing from elsewhere).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

class Chats {

    private static final int NOT_FOUND = 9000;

    static void register(StandInServer server) {
        Store store = server.getStore();

        server.routeSignedIn("report_spam", call -> {
            JsonObject report = new JsonObject();
            Records.copy(call, report, "target_uid", "feed_id", "chat_id", "space_id", "type", "reason");
            if (report.size() == 0 || !(call.has("target_uid") || call.has("feed_id") || call.has("space_id"))) {
                throw new StandInServer.Failure(NOT_FOUND, "nothing to report");
            }
            store.insert("reports", report, call.uid());
            return new JsonObject();
        });

        server.routeSignedIn("stickers/list_collects", call -> {
            JsonArray images = new JsonArray();
            for (JsonElement id : stickers(store, call)) {
                Store.StoredFile f = store.file(id.getAsLong());
                if (f != null) images.add(gif(server, f));
            }
            JsonObject data = new JsonObject();
            data.add("images", images);
            return data;
        });
        server.routeSignedIn("stickers/add_collects", call -> {
            JsonArray stickers = stickers(store, call);
            for (long id : Records.ids(call.get("img_ids"))) {
                if (store.file(id) == null) throw new StandInServer.Failure(NOT_FOUND, "no such image " + id);
                remove(stickers, id);
                JsonArray front = new JsonArray();
                front.add(id);
                front.addAll(stickers);
                store.state(call.uid()).add("stickers", front);
                stickers = front;
            }
            return new JsonObject();
        });
        server.routeSignedIn("stickers/delete_collects", call -> {
            JsonArray stickers = stickers(store, call);
            for (long id : Records.ids(call.get("img_ids"))) remove(stickers, id);
            return new JsonObject();
        });
        server.routeSignedIn("stickers/top_collects", call -> {
            JsonArray stickers = stickers(store, call);
            List<Long> top = Records.ids(call.get("img_ids"));
            JsonArray front = new JsonArray();
            for (long id : top) if (remove(stickers, id)) front.add(id);
            front.addAll(stickers);
            store.state(call.uid()).add("stickers", front);
            return new JsonObject();
        });

        server.routeSignedIn("upload/fetch_image", call -> {
            String url = Account.required(call, "url");
            String prefix = server.fileUrl(0).replaceFirst("0$", "");
            List<Long> id = url.startsWith(prefix) ? Records.ids(url.substring(prefix.length())) : null;
            Store.StoredFile f = id == null || id.isEmpty() ? null : store.file(id.get(0));
            if (f == null) throw new StandInServer.Failure(NOT_FOUND, "can't fetch " + url);
            JsonObject data = new JsonObject();
            data.add("image", gif(server, f));
            return data;
        });
    }

    private static JsonArray stickers(Store store, StandInServer.Call call) {
        return store.state(call.uid()).getAsJsonArray("stickers");
    }

    private static boolean remove(JsonArray ids, long id) {
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i).getAsLong() == id) {
                ids.remove(i);
                return true;
            }
        }
        return false;
    }

    /** A stored image as GifInfo: id, img_url, width, height. */
    private static JsonObject gif(StandInServer server, Store.StoredFile f) {
        JsonObject o = new JsonObject();
        o.addProperty("id", f.id);
        o.addProperty("img_url", server.fileUrl(f.id));
        o.addProperty("width", f.width);
        o.addProperty("height", f.height);
        return o;
    }
}
