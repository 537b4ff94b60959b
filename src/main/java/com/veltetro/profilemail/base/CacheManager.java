/*
 * Keeps key/value pairs both in a map and as JSON files in one folder under the app's cache
 * directory, so values survive a restart. put writes the memory entry and the file together; the
 * two get methods try memory first and fall back to the file. Without a type, a stored value comes
 * back as a String, a Long or raw JSON text; with a type, Gson rebuilds it and the result is kept
 * in memory. One shared instance serves the whole app.
 */
package com.veltetro.profilemail.base;

import android.content.Context;

import com.google.gson.Gson;
import com.veltetro.http.ParamSigner;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Key/value cache that outlives the app: each value is kept in memory and written as JSON to its
 * own file under the app's cache folder. After a restart a value comes back from its file: as the
 * given type, or untyped as a String, a Long (for a whole number) or the JSON text.
 */
public class CacheManager {

    /**
     * Made by the first getInstance call; later calls return it whatever context they pass, and it
     * keeps only the folder, not the context.
     */
    private static CacheManager instance;

    private final File dir;
    private final Gson gson = new Gson();
    /**
     * Starts empty after a restart, so the files are the lasting copy.
     */
    private final Map<String, Object> memory = new HashMap<>();

    private CacheManager(Context context) {
        dir = new File(context.getApplicationContext().getCacheDir(), "cache_manager");
        dir.mkdirs();
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) instance = new CacheManager(context);
        return instance;
    }

    public static CacheManager getCacheManager(Context context) {
        return getInstance(context);
    }

    public static void init(Context context) {
        getInstance(context);
    }

    public synchronized void put(String key, Object value) {
        // A null value is never stored: putting null deletes both the memory entry and the file.
        if (value == null) {
            remove(key);
            return;
        }
        memory.put(key, value);
        // The memory entry is set before the write, so a failed write still leaves the value
        // readable until a restart.
        write(fileOf(key), gson.toJson(value));
    }

    public void putObject(String key, Object value) {
        put(key, value);
    }

    /** The value as it was put, or after a restart its stored form (String, Long or JSON text). */
    @SuppressWarnings("unchecked")
    public synchronized <T> T get(String key) {
        Object value = memory.get(key);
        if (value != null) return (T) value;
        String json = read(fileOf(key));
        if (json == null) return null;
        // Untyped reads parse the file but keep nothing in memory, so each such call reads the
        // file again.
        JsonElement element = new JsonParser().parse(json);
        if (element.isJsonPrimitive()) {
            JsonPrimitive p = element.getAsJsonPrimitive();
            if (p.isString()) return (T) p.getAsString();
            // Example: a stored 42 gives Long 42, while 2.5 fails the whole-number test and
            // returns as the text "2.5"; booleans and objects also come back as JSON text.
            if (p.isNumber() && p.getAsDouble() == Math.rint(p.getAsDouble())) return (T) Long.valueOf(p.getAsLong());
        }
        return (T) json;
    }

    public synchronized <T> T get(String key, Type type) {
        Object value = memory.get(key);
        // A memory value is reused only when the type is a plain Class it is an instance of;
        // otherwise the file is parsed again.
        if (value != null && type instanceof Class && ((Class<?>) type).isInstance(value)) return (T) value;
        String json = read(fileOf(key));
        if (json == null) return null;
        try {
            T parsed = gson.fromJson(json, type);
            if (parsed != null) memory.put(key, parsed);
            return parsed;
        } catch (RuntimeException e) {
            // Malformed JSON or a type mismatch gives null and leaves the file in place.
            return null;
        }
    }

    public <T> T getObject(String key, Class<T> type) {
        return get(key, type);
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    public synchronized void remove(String key) {
        memory.remove(key);
        fileOf(key).delete();
    }

    public synchronized void clearAll() {
        memory.clear();
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) f.delete();
    }

    private File fileOf(String key) {
        // The name comes from ParamSigner.md5 of the key, so the same key always maps to the same
        // file.
        return new File(dir, ParamSigner.md5(key));
    }

    private static void write(File file, String text) {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // A half-written file is removed so a later read cannot parse it.
            file.delete();
        }
    }

    private static String read(File file) {
        if (!file.exists()) return null;
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[(int) file.length()];
            int off = 0, n;
            while (off < buf.length && (n = in.read(buf, off, buf.length - off)) > 0) off += n;
            return new String(buf, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
