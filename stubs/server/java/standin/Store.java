// Stand-in for the backend server (not the real one): the in-memory state, loaded from data.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** The data file's JSON tree, kept and changed in memory, plus the open sessions. */
class Store {
    JsonObject root;
    final Map<String, JsonObject> sessions = new HashMap<>();
    private long nextId;

    void load() throws IOException {
        String file = System.getProperty("standin.data", "stubs/server/data.json");
        root = JsonParser.parseString(Files.readString(Path.of(file), StandardCharsets.UTF_8)).getAsJsonObject();
        root.add("geoPositions", new JsonArray());
        nextId = root.get("nextOid").getAsLong();
        sessions.clear();
    }

    long newId() {
        return nextId++;
    }

    /** Server time in the form the app parses (yyyy-MM-dd'T'HH:mm:ss.SSSZ). */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date());
    }

    JsonArray list(String key) {
        return arr(root, key);
    }

    /** The first element of a root list whose field equals the value (numbers compared as text). */
    JsonObject find(String list, String field, Object value) {
        for (JsonElement e : list(list)) {
            String v = str(e.getAsJsonObject(), field);
            if (v != null && value != null && v.equals(String.valueOf(value))) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject transportOrder(long oid) {
        for (JsonElement e : list("transportOrders")) {
            JsonObject id = obj(e.getAsJsonObject(), "transportOrderIdentifier");
            if (num(id, "oid") == oid || num(id, "transportOrderOid") == oid) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject transportOrderByNumber(long number) {
        for (JsonElement e : list("transportOrders"))
            if (num(obj(e.getAsJsonObject(), "transportOrderIdentifier"), "transportOrderNumber") == number) return e.getAsJsonObject();
        return null;
    }

    /** The transport order carrying the customer order with this oid (one per customer order here). */
    JsonObject transportOrderByOrderOid(long orderOid) {
        for (JsonElement e : list("transportOrders")) {
            JsonObject id = obj(obj(e.getAsJsonObject(), "order"), "orderIdentifier");
            if (num(id, "oid") == orderOid || num(id, "orderOid") == orderOid) return e.getAsJsonObject();
        }
        return null;
    }

    // --- small JSON helpers ---

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            o.add(key, e);
        }
        return e.getAsJsonObject();
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            o.add(key, e);
        }
        return e.getAsJsonArray();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static long num(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s == null ? -1 : (long) Double.parseDouble(s.trim().replace(',', '.'));
        } catch (NumberFormatException ex) {
            return -1;
        }
    }

    static double dbl(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s == null ? 0 : Double.parseDouble(s.trim().replace(',', '.'));
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /** Case-insensitive "contains"; an empty filter (or the text "null") matches everything. */
    static boolean like(String value, String filter) {
        if (filter == null || filter.isEmpty() || filter.equals("null")) return true;
        return value != null && value.toLowerCase(Locale.ROOT).contains(filter.toLowerCase(Locale.ROOT));
    }
}
