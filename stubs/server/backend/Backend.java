/* Stand-in for the app's own backend (its server cannot be had): a small HTTP server on 127.0.0.1 that keeps
   its state in memory, seeded from stubs/server/seed.json, and answers the app's endpoints in the envelope its
   callers read: {"code":"200","message":..,"data":..}; a business error is {"code":"400","message":..} with
   HTTP 200; a missing or unknown X-Api-Token is HTTP 401. The endpoints live in the *Api files by area. */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class Backend {
    static final String PREVIEW = "/api/app/preview/v0/";
    static final String API = "/api/app/v0/";

    /** A handler's answer that is not JSON: the bytes as they are (a served file), with its status and extra
        headers (a part of a file: 206 and Content-Range). */
    static class Raw {
        final byte[] bytes;
        final String type;
        int status = 200;
        final Map<String, String> headers = new HashMap<>();

        Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    /** Ends a request with an HTTP status other than 200. */
    public static class HttpError extends RuntimeException {
        final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    final Store store;
    final Router router = new Router();
    /** The push socket (a second listener, see PushServer). */
    final PushServer pushServer = new PushServer(this);
    /** Where uploaded files are kept (see FileApi). */
    File files;
    private HttpServer server;
    private ExecutorService executor;

    Backend(Store store) throws Exception {
        this.store = store;
        FileApi.register(this); // first: SystemApi puts the update placeholders into the files dir
        SystemApi.register(this);
        AccountApi.register(this);
        MainApi.register(this);
        ShopInfoApi.register(this);
        ShopPurchaseApi.register(this);
        ShopProductApi.register(this);
        SupplierSupplyApi.register(this);
        SupplierProductApi.register(this);
        SignApi.register(this);
        TeamApi.register(this);
        StatApi.register(this);
        WithdrawApi.register(this);
    }

    /** Runs by itself: args [http port (default 8711)] [seed file (default stubs/server/seed.json)]
        [push port (default: the http port + 1)]. */
    public static void main(String[] args) throws Exception {
        if (args.length > 1) {
            System.setProperty("backend.seed", args[1]);
        }
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8711;
        Backend backend = args.length > 2 ? start(httpPort, Integer.parseInt(args[2])) : start(httpPort);
        System.out.println("[backend] listening on " + backend.origin() + ", push on port " + backend.pushPort());
    }

    /** The push socket on the HTTP port + 1, where the app looks for it (qdd.server's port + 1, see
        MessageService); with httpPort 0, free ports are tried until both are free. */
    public static Backend start(int httpPort) throws Exception {
        for (int tries = 1; ; tries++) {
            Backend backend = load();
            backend.listen(httpPort);
            try {
                backend.pushServer.start(backend.port() + 1);
                return backend;
            } catch (BindException e) {
                backend.stop();
                if (httpPort != 0 || tries == 20) {
                    throw e;
                }
            }
        }
    }

    /** Loads the seed (system property backend.seed, else stubs/server/seed.json) and listens for HTTP and for
        the push socket; 0 = any free port. */
    public static Backend start(int httpPort, int pushPort) throws Exception {
        Backend backend = load();
        backend.listen(httpPort);
        backend.pushServer.start(pushPort);
        return backend;
    }

    private static Backend load() throws Exception {
        return new Backend(Store.load(new File(System.getProperty("backend.seed", "stubs/server/seed.json"))));
    }

    private void listen(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String origin() {
        return "http://127.0.0.1:" + port();
    }

    /** The port of the push socket. */
    public int pushPort() {
        return pushServer.port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        pushServer.stop();
    }

    /** Stores a message for the user (table messages, as /xmpush answers it) and sends it to the listening
        push sockets (see PushServer). message: title, content [, url, extra{module_name, var_id}]. */
    public void push(long userId, JSONObject message) throws Exception {
        pushServer.push(userId, message);
    }

    /** Adds a version of the package (its apk a placeholder file served under /upload/apk/); the update check
        then offers it to an app with a lower vnumber. Answers the row. */
    public JSONObject addVersion(String pkg, long vnumber, String version, String updateLog) throws Exception {
        synchronized (store) {
            return SystemApi.addVersion(this, pkg, vnumber, version, updateLog);
        }
    }

    /** The live rows of a store table (read them while no request is running). */
    public JSONArray table(String name) {
        synchronized (store) {
            return store.table(name);
        }
    }

    /** The directory behind /upload/<dir>/<name>. */
    public File files() {
        return files;
    }

    /** The newest SMS code sent to tel, or null. */
    public String lastSmsCode(String tel) {
        synchronized (store) {
            List<JSONObject> codes = store.where("sms_codes", r -> Store.eq(r, "tel", tel));
            return codes.isEmpty() ? null : codes.get(codes.size() - 1).optString("code");
        }
    }

    JSONObject userOfToken(String token) {
        if (token.isEmpty()) {
            return null;
        }
        JSONObject session = store.first("tokens", r -> Store.eq(r, "token", token));
        return session == null ? null : store.find("users", session.optLong("user_id"));
    }

    /** A stored file path ("/upload/...") as a URL of this server; full URLs and "" stay as they are. */
    String url(String path) {
        return path.startsWith("/") ? origin() + path : path;
    }

    void route(String method, String pattern, Router.Handler handler) {
        router.add(method, pattern, handler);
    }

    static JSONObject ok(Object data, String message) throws Exception {
        return new JSONObject().put("code", "200").put("message", message).put("data", data);
    }

    static JSONObject ok(Object data) throws Exception {
        return ok(data, "success");
    }

    static JSONObject fail(String message) throws Exception {
        return new JSONObject().put("code", "400").put("message", message);
    }

    /** One page of rows by the request's page (from 1) and size (default 20). */
    static JSONArray page(List<JSONObject> rows, Request req) {
        long size = Math.max(1, req.longParam("size", 20));
        long from = (Math.max(1, req.longParam("page", 1)) - 1) * size;
        JSONArray page = new JSONArray();
        for (long i = from; i < rows.size() && i < from + size; i++) {
            page.put(rows.get((int) i));
        }
        return page;
    }

    /** Seconds as the app shows them: "yyyy-MM-dd HH:mm:ss" (local time). */
    static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    /** Whether the time (seconds) lies in the request's date_from..date_to ("yyyy-MM-dd", "yyyy-MM" or
        "yyyy-MM-dd HH:mm:ss", both ends included; an empty or unreadable end is open). */
    static boolean inDates(long seconds, Request req) {
        long from = dateBound(req.param("date_from"), false);
        long to = dateBound(req.param("date_to"), true);
        return (from < 0 || seconds >= from) && (to < 0 || seconds < to);
    }

    /** The start of the given day, month or second in seconds, or (end) the start of the next one; -1 if none. */
    private static long dateBound(String text, boolean end) {
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyy-MM"};
        int[] fields = {Calendar.SECOND, Calendar.DAY_OF_MONTH, Calendar.MONTH};
        text = text.trim();
        for (int i = 0; i < patterns.length; i++) {
            if (text.length() != patterns[i].length()) {
                continue;
            }
            try {
                SimpleDateFormat format = new SimpleDateFormat(patterns[i]);
                format.setLenient(false);
                Calendar c = Calendar.getInstance();
                c.setTime(format.parse(text));
                if (end) {
                    c.add(fields[i], 1);
                }
                return c.getTimeInMillis() / 1000;
            } catch (ParseException e) {
                return -1;
            }
        }
        return -1;
    }

    private void serve(HttpExchange ex) {
        int status = 200;
        Object answer;
        String path = ex.getRequestURI().getPath();
        try {
            byte[] raw = readAll(ex.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            boolean isJson = type != null && type.toLowerCase().contains("json") || body.trim().startsWith("{");
            String method = ex.getRequestMethod();
            JSONObject json = isJson && !body.trim().isEmpty() ? new JSONObject(body) : null;
            if (method.equals("POST") && json != null && json.has("_method")) {
                method = json.getString("_method").toUpperCase();
            }
            Map<String, String> vars = new HashMap<>();
            boolean preview = false;
            Router.Route route = router.match(method, path, vars);
            if (route == null && path.startsWith(PREVIEW)) {
                preview = true;
                route = router.match(method, API + path.substring(PREVIEW.length()), vars);
            }
            if (route == null) {
                boolean known = router.match(null, path, vars) != null || path.startsWith(PREVIEW)
                        && router.match(null, API + path.substring(PREVIEW.length()), vars) != null;
                throw new HttpError(known ? 405 : 404, known ? "请求方法不允许" : "页面不存在");
            }
            Request req = new Request(this, method, path, preview, ex.getRequestURI().getRawQuery(), body, isJson, json,
                    ex.getRequestHeaders().getFirst("X-Api-Token"), raw, type);
            req.vars.putAll(vars);
            req.headers = ex.getRequestHeaders();
            synchronized (store) {
                answer = route.handler.handle(req);
            }
        } catch (HttpError e) {
            status = e.status;
            answer = error(status, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = error(status, "服务器通用错误");
        }
        if (answer instanceof Raw) {
            status = ((Raw) answer).status;
        }
        System.out.println("[http] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        try {
            boolean file = answer instanceof Raw;
            byte[] bytes = file ? ((Raw) answer).bytes : answer.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", file ? ((Raw) answer).type : "application/json; charset=utf-8");
            if (file) {
                for (Map.Entry<String, String> h : ((Raw) answer).headers.entrySet()) {
                    ex.getResponseHeaders().set(h.getKey(), h.getValue());
                }
            }
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static JSONObject error(int status, String message) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("code", String.valueOf(status)).put("message", message);
        } catch (Exception ignored) {
        }
        return answer;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    static List<Long> ids(JSONArray array) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            ids.add(array.optLong(i));
        }
        return ids;
    }
}
