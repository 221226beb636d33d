/* Stand-in for the app's own backend: method + path -> handler. Patterns are paths whose segments may be
   {name} variables; when several match, the one with the most literal segments wins. */
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Router {
    /** Answers a request with a JSONObject (written as the JSON body, HTTP 200) or a Backend.Raw (a file). */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    static class Route {
        String method;
        String[] parts;
        Handler handler;
        int literals;
    }

    private final List<Route> routes = new ArrayList<>();

    public void add(String method, String pattern, Handler handler) {
        Route route = new Route();
        route.method = method;
        route.parts = pattern.split("/", -1);
        route.handler = handler;
        for (String part : route.parts) {
            if (!part.startsWith("{")) {
                route.literals++;
            }
        }
        routes.add(route);
    }

    /** The best route for the method and path, its variables put into vars; null when none. */
    Route match(String method, String path, Map<String, String> vars) {
        String[] parts = path.split("/", -1);
        Route best = null;
        Map<String, String> bestVars = null;
        for (Route route : routes) {
            if (method != null && !route.method.equals(method) || route.parts.length != parts.length) {
                continue;
            }
            Map<String, String> found = new HashMap<>();
            boolean same = true;
            for (int i = 0; i < parts.length && same; i++) {
                String want = route.parts[i];
                if (want.startsWith("{")) {
                    same = !parts[i].isEmpty();
                    found.put(want.substring(1, want.length() - 1), parts[i]);
                } else {
                    same = want.equals(parts[i]);
                }
            }
            if (same && (best == null || route.literals > best.literals)) {
                best = route;
                bestVars = found;
            }
        }
        if (best != null) {
            vars.putAll(bestVars);
        }
        return best;
    }
}
