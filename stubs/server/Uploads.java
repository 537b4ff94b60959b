/*
 * Stand-in for the app's server: the upload token (qiniu_token) and the upload host. A token is
 * shaped as the Qiniu SDK reads it (access key, sign, URL-safe Base64 of {scope, deadline}); the
 * SDK's form upload (multipart: token, key, file) lands at "/" and the file is served back from
 * /files/{id}. The reply is the UploadJsonResp shape: {code, data: {img|video|voice: {id, url,
 * width, height}}}.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

class Uploads {

    private static final long TOKEN_LIFE_MS = 3600 * 1000L;
    private static final String[] KINDS = {"image", "video", "voice"};

    static void register(StandInServer server) {
        Store store = server.getStore();
        server.routeSignedIn("qiniu_token", call -> {
            long expire = System.currentTimeMillis() + TOKEN_LIFE_MS;
            JsonObject data = new JsonObject();
            for (String kind : KINDS) {
                JsonObject policy = new JsonObject();
                policy.addProperty("scope", "standin-" + kind);
                policy.addProperty("deadline", expire / 1000);
                String token = "standin:" + store.token(8) + ":" + StandInServer.base64Url(policy.toString());
                store.uploadTokens.put(token, kind + "|" + expire);
                data.addProperty(kind + "_token", token);
            }
            data.addProperty("expire_time", expire);
            return data;
        });
    }

    /** A form upload: checks the token, keeps the file and says where it is served. */
    static JsonObject receive(StandInServer server, byte[] body, String contentType) throws StandInServer.Failure {
        Map<String, byte[]> parts = new HashMap<>();
        Map<String, String[]> heads = new HashMap<>();
        parse(body, contentType, parts, heads);
        Store store = server.getStore();
        synchronized (store) {
            String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
            String granted = store.uploadTokens.get(token);
            if (granted == null || Long.parseLong(granted.split("\\|")[1]) < System.currentTimeMillis()) {
                throw new StandInServer.Failure(401, "bad token");
            }
            byte[] bytes = parts.get("file");
            if (bytes == null) throw new StandInServer.Failure(400, "no file");
            String kind = granted.split("\\|")[0];
            Store.StoredFile f = new Store.StoredFile();
            f.id = store.newId();
            f.bytes = bytes;
            f.name = heads.get("file")[0];
            f.type = heads.get("file")[1];
            if (kind.equals("image")) readSize(f);
            store.files.put(f.id, f);
            JsonObject data = new JsonObject();
            data.add(kind.equals("image") ? "img" : kind, describe(server, f));
            JsonObject rsp = new JsonObject();
            rsp.addProperty("code", 0);
            rsp.addProperty("msg", "");
            rsp.add("data", data);
            return rsp;
        }
    }

    /** A stored file as the app's image models read it: id, url (and img_url), width, height. */
    static JsonElement describe(StandInServer server, Store.StoredFile f) {
        JsonObject o = new JsonObject();
        o.addProperty("id", f.id);
        o.addProperty("url", server.fileUrl(f.id));
        o.addProperty("img_url", server.fileUrl(f.id));
        o.addProperty("width", f.width);
        o.addProperty("height", f.height);
        return o;
    }

    private static void readSize(Store.StoredFile f) {
        try {
            java.awt.image.BufferedImage img = ImageIO.read(new ByteArrayInputStream(f.bytes));
            if (img != null) {
                f.width = img.getWidth();
                f.height = img.getHeight();
            }
        } catch (Exception ignored) {
            // not an image the JDK reads: stored without a size
        }
    }

    /** Splits a multipart/form-data body into its parts by name, with each part's file name and type. */
    static void parse(byte[] body, String contentType, Map<String, byte[]> parts, Map<String, String[]> heads) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        int semi = boundary.indexOf(';');
        if (semi >= 0) boundary = boundary.substring(0, semi);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] gap = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, gap, start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            String name = attr(head, "name");
            String file = attr(head, "filename");
            String type = "application/octet-stream";
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
            }
            byte[] value = new byte[Math.max(0, next - 2 - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, value, 0, value.length);
            if (name != null) {
                parts.put(name, value);
                heads.put(name, new String[]{file, type});
            }
            at = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
