/*
 * Part of the stand-in for the app's back end (see BackendServer): its whole in-memory state, one
 * JSON tree read from data.json whose top-level sections are arrays of plain objects (clubs,
 * stores, coaches, courses, members, versions). Endpoints change it in place and may add sections
 * of their own at run time (vcodes); nothing is written back to the file.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class State {
    private final JsonObject root;
    private int lastId;

    State(JsonObject root) {
        this.root = root;
    }

    static State load(String path) throws IOException {
        Reader in = new InputStreamReader(Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8);
        try {
            return new State(JsonParser.parseReader(in).getAsJsonObject());
        } finally {
            in.close();
        }
    }

    public JsonObject root() {
        return root;
    }

    /** 一个顶层分区，没有时建一个空的。 */
    public JsonArray list(String section) {
        if (!root.has(section)) {
            root.add(section, new JsonArray());
        }
        return root.getAsJsonArray(section);
    }

    /** 分区里 key 的值为 value 的第一项，没有时为 null。 */
    public JsonObject find(String section, String key, String value) {
        for (JsonElement e : list(section)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** 新的编号，例如 newId("v") 为 "v1"、"v2"…… */
    public String newId(String prefix) {
        return prefix + (++lastId);
    }

    /** 字符串值，没有或为 null 时为 ""（数字也按字符串给）。 */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** 数值，没有或不是数时为 0。 */
    public static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
