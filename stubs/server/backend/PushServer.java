/* Stand-in for the app's push server (as mynciclib/pushmessage's MessageService, PushSocket and ElbefenSocket
   talk to it): a TCP listener on 127.0.0.1, text lines ending "\r\n", NUL bytes (the client's heartbeat) ignored.
   - ["reg_device", <device id>, <device inf JSON text>] -> +["<boardcastid>"] (the same id again for the same
     device; table devices keeps the device, its inf and its appid = inf.package).
   - listenbroadcast MPNS_<boardcastid> -> + ; the connection then stays open and gets "+" every 20 s (the
     server heartbeat) and each message as one line "#" + {"mps":{"appid":..},"message":{..}} (the app drops the
     first character and parses the rest).
   - sendcmdbc MPNS_<boardcastid> <text> -> + ; <text> goes as a line to that channel's listeners (the client's
     self-check sends "+", which its listening socket then reads as a heartbeat).
   The app never tells the server which user a device belongs to, so a message pushed for a user goes to every
   listening device of the app (APP_ID); it carries user_id so that the app can tell. */
package backend;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushServer {
    static final String APP_ID = "com.elbefen.qdd";
    static final long HEARTBEAT_MS = 20000;

    /** One open connection; channel and appid are set once it listens. */
    static class Conn {
        final Socket socket;
        final OutputStream out;
        volatile String channel;
        volatile String appid = "";

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized void send(String line) {
            try {
                out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private final Backend b;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private ServerSocket server;
    private ScheduledExecutorService heartbeat;

    PushServer(Backend b) {
        this.b = b;
    }

    void start(int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", port));
        daemon(new Thread(this::acceptLoop, "backend-push")).start();
        heartbeat = Executors.newSingleThreadScheduledExecutor(r -> daemon(new Thread(r, "backend-push-heartbeat")));
        heartbeat.scheduleAtFixedRate(() -> {
            for (Conn c : conns) {
                if (c.channel != null) {
                    c.send("+");
                }
            }
        }, HEARTBEAT_MS, HEARTBEAT_MS, TimeUnit.MILLISECONDS);
    }

    int port() {
        return server == null ? 0 : server.getLocalPort();
    }

    void stop() {
        try {
            if (server != null) {
                server.close();
            }
        } catch (IOException ignored) {
        }
        if (heartbeat != null) {
            heartbeat.shutdownNow();
        }
        for (Conn c : conns) {
            c.close();
        }
    }

    /** Stores the message for the user (table messages) and sends it to every listening device of the app. */
    void push(long userId, JSONObject message) throws Exception {
        JSONObject view;
        synchronized (b.store) {
            JSONObject row = b.store.insert("messages", new JSONObject().put("user_id", userId)
                    .put("title", message.optString("title")).put("content", message.optString("content"))
                    .put("url", message.optString("url")).put("created_at", System.currentTimeMillis() / 1000));
            if (message.optJSONObject("extra") != null) {
                row.put("extra", message.optJSONObject("extra"));
            }
            view = MainApi.message(b, row).put("user_id", userId);
        }
        String line = "#" + new JSONObject().put("mps", new JSONObject().put("appid", APP_ID)).put("message", view);
        for (Conn c : conns) {
            if (c.channel != null && c.appid.equals(APP_ID)) {
                c.send(line);
            }
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                daemon(new Thread(() -> serve(socket), "backend-push-conn")).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads the connection's lines (NULs and "\r" dropped) and answers each command. */
    private void serve(Socket socket) {
        Conn conn;
        try {
            conn = new Conn(socket);
        } catch (IOException e) {
            return;
        }
        conns.add(conn);
        try {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != -1) {
                if (c == 0 || c == '\r') {
                    continue;
                }
                if (c != '\n') {
                    line.write(c);
                    continue;
                }
                String text = new String(line.toByteArray(), StandardCharsets.UTF_8).trim();
                line.reset();
                if (!text.isEmpty()) {
                    command(conn, text);
                }
            }
        } catch (Exception ignored) {
        } finally {
            conns.remove(conn);
            conn.close();
        }
    }

    private void command(Conn conn, String text) throws Exception {
        String reply;
        if (text.startsWith("[")) {
            reply = register(text);
        } else if (text.startsWith("listenbroadcast ")) {
            reply = listen(conn, text.substring("listenbroadcast ".length()).trim());
        } else if (text.startsWith("sendcmdbc ")) {
            reply = sendToChannel(text.substring("sendcmdbc ".length()).trim());
        } else {
            reply = "-ERR unknown command";
        }
        System.out.println("[push] " + text + " -> " + (reply == null ? "+" : reply));
        if (reply != null) {
            conn.send(reply);
        }
    }

    /** ["reg_device", id, inf]: the device's boardcastid (a new one for a new device). */
    private String register(String text) throws Exception {
        JSONArray request;
        try {
            request = new JSONArray(text);
        } catch (Exception e) {
            return "-ERR bad request";
        }
        String deviceId = request.optString(1).trim();
        if (!request.optString(0).equals("reg_device") || deviceId.isEmpty()) {
            return "-ERR bad request";
        }
        JSONObject inf = request.optJSONObject(2);
        if (inf == null) {
            try {
                inf = new JSONObject(request.optString(2));
            } catch (Exception e) {
                inf = new JSONObject();
            }
        }
        synchronized (b.store) {
            JSONObject device = b.store.first("devices", r -> Store.eq(r, "device_id", deviceId));
            if (device == null) {
                device = b.store.insert("devices", new JSONObject().put("device_id", deviceId)
                        .put("boardcastid", UUID.randomUUID().toString().replace("-", "").substring(0, 16)));
            }
            device.put("inf", inf).put("appid", inf.optString("package", APP_ID))
                    .put("registered_at", System.currentTimeMillis() / 1000);
            return "+" + new JSONArray().put(device.optString("boardcastid"));
        }
    }

    /** listenbroadcast MPNS_<boardcastid>: the "+" goes out here (null: answered), before the connection counts
        as listening, so no message can come before it. */
    private String listen(Conn conn, String channel) {
        JSONObject device;
        synchronized (b.store) {
            device = channel.startsWith("MPNS_") ? b.store.first("devices",
                    r -> Store.eq(r, "boardcastid", channel.substring("MPNS_".length()))) : null;
        }
        if (device == null) {
            return "-ERR unknown channel";
        }
        conn.send("+");
        conn.appid = device.optString("appid", APP_ID);
        conn.channel = channel;
        return null;
    }

    /** sendcmdbc <channel> <text>: the text to the channel's listeners. */
    private String sendToChannel(String rest) {
        int space = rest.indexOf(' ');
        if (space < 0 || rest.substring(space + 1).trim().isEmpty()) {
            return "-ERR bad request";
        }
        String channel = rest.substring(0, space);
        String payload = rest.substring(space + 1).trim();
        for (Conn c : conns) {
            if (channel.equals(c.channel)) {
                c.send(payload);
            }
        }
        return "+";
    }

    private static Thread daemon(Thread t) {
        t.setDaemon(true);
        return t;
    }
}
