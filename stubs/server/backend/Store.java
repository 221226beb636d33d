/* Stand-in for the app's own backend: its in-memory store. Named tables of JSONObject rows with numeric ids,
   loaded from seed.json (every top-level key is a table). Callers hold the Backend lock while they use it. */
package backend;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store {
    private final Map<String, JSONArray> tables = new LinkedHashMap<>();

    public static Store load(File seed) throws IOException, JSONException {
        Store store = new Store();
        JSONObject root = new JSONObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        Iterator<String> names = root.keys();
        while (names.hasNext()) {
            String name = names.next();
            store.tables.put(name, root.getJSONArray(name));
        }
        return store;
    }

    /** The names of the tables. */
    public Set<String> names() {
        return tables.keySet();
    }

    /** The live rows of a table; an unknown name gives a new empty table. */
    public JSONArray table(String name) {
        JSONArray rows = tables.get(name);
        if (rows == null) {
            rows = new JSONArray();
            tables.put(name, rows);
        }
        return rows;
    }

    public List<JSONObject> where(String name, Predicate<JSONObject> test) {
        List<JSONObject> found = new ArrayList<>();
        JSONArray rows = table(name);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row != null && test.test(row)) {
                found.add(row);
            }
        }
        return found;
    }

    public JSONObject first(String name, Predicate<JSONObject> test) {
        List<JSONObject> found = where(name, test);
        return found.isEmpty() ? null : found.get(0);
    }

    public int count(String name, Predicate<JSONObject> test) {
        return where(name, test).size();
    }

    public JSONObject find(String name, long id) {
        return first(name, r -> r.optLong("id") == id);
    }

    /** Adds the row with the next free id (and created_at in seconds when it has none). */
    public JSONObject insert(String name, JSONObject row) throws JSONException {
        long max = 0;
        JSONArray rows = table(name);
        for (int i = 0; i < rows.length(); i++) {
            max = Math.max(max, rows.optJSONObject(i).optLong("id"));
        }
        row.put("id", max + 1);
        if (!row.has("created_at")) {
            row.put("created_at", System.currentTimeMillis() / 1000);
        }
        rows.put(row);
        return row;
    }

    public int remove(String name, Predicate<JSONObject> test) {
        JSONArray rows = table(name);
        int removed = 0;
        for (int i = rows.length() - 1; i >= 0; i--) {
            if (test.test(rows.optJSONObject(i))) {
                rows.remove(i);
                removed++;
            }
        }
        return removed;
    }

    /** Field equality as text, so 3 and "3" match. */
    public static boolean eq(JSONObject row, String field, Object value) {
        return row.has(field) && row.optString(field).equals(String.valueOf(value));
    }
}
