/* Stand-in for the app's own backend: one request as the handlers see it. Parameters come from a JSON body,
   a form body or the query (in that order). The app sends form values unencoded, so only valid %XX escapes
   are decoded and '+' stays '+'. */
package backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.Headers;

import org.json.JSONObject;

public class Request {
    public final Backend backend;
    public final String method;
    public final String path;
    /** True when the app called the /api/app/preview/v0 variant (demo mode). */
    public final boolean preview;
    final Map<String, String> vars = new HashMap<>();
    final Map<String, String> query;
    final Map<String, String> form;
    final JSONObject json;
    final String token;
    /** The body as sent (a multipart upload) and its Content-Type header ("" when none). */
    final byte[] raw;
    final String contentType;
    /** The request headers (null for a request made in code). */
    Headers headers;

    Request(Backend backend, String method, String path, boolean preview, String rawQuery, String body,
            boolean isJson, JSONObject json, String token, byte[] raw, String contentType) {
        this.backend = backend;
        this.method = method;
        this.path = path;
        this.preview = preview;
        this.query = parseForm(rawQuery);
        this.json = json;
        this.form = isJson ? new HashMap<String, String>() : parseForm(body);
        this.token = token == null ? "" : token;
        this.raw = raw;
        this.contentType = contentType == null ? "" : contentType;
    }

    /** The named parameter as text, "" when absent. */
    public String param(String name) {
        if (json != null && json.has(name) && !json.isNull(name)) {
            return json.optString(name);
        }
        if (form.containsKey(name)) {
            return form.get(name);
        }
        return query.containsKey(name) ? query.get(name) : "";
    }

    public long longParam(String name, long def) {
        try {
            return Long.parseLong(param(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The JSON body (empty object for a form or empty body). */
    public JSONObject json() {
        return json != null ? json : new JSONObject();
    }

    /** A {name} segment of the route's path. */
    public String var(String name) {
        return vars.containsKey(name) ? vars.get(name) : "";
    }

    public String token() {
        return token;
    }

    /** A request header ("" when absent). */
    public String header(String name) {
        String value = headers == null ? null : headers.getFirst(name);
        return value == null ? "" : value;
    }

    /** The signed-in user of the X-Api-Token header; HTTP 401 without a valid token. */
    public JSONObject user() {
        JSONObject user = backend.userOfToken(token);
        if (user == null) {
            throw new Backend.HttpError(401, "未登录");
        }
        return user;
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null) {
            return map;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            map.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    static String decode(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] == '%' && i + 2 < bytes.length
                    && Character.digit(bytes[i + 1], 16) >= 0 && Character.digit(bytes[i + 2], 16) >= 0) {
                out.write(Character.digit(bytes[i + 1], 16) * 16 + Character.digit(bytes[i + 2], 16));
                i += 2;
            } else {
                out.write(bytes[i]);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
