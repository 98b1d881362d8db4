package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's backend, which cannot be had: a small HTTP server on this machine with
 * its state in memory, seeded from seed.json. The app posts {task, params, session} to /api and
 * gets {code, message, data, extra} back. Each area of the app registers its tasks here.
 */
public class StubServer {

    /** One task of the app's protocol. */
    public interface Task {
        Reply run(Call call);
    }

    /**
     * What a task is given: the params, the signed-in user (null without a session), and the
     * user that the login screen named (the signed-in one once signed in).
     */
    public static class Call {
        public final JsonObject params;
        public final JsonObject user;
        public final JsonObject named;
        public final String session;

        Call(JsonObject params, JsonObject user, JsonObject named, String session) {
            this.params = params;
            this.user = user;
            this.named = named;
            this.session = session;
        }

        public String param(String name) {
            JsonElement value = params.get(name);
            return value == null || value.isJsonNull() ? "" : value.getAsString();
        }
    }

    /** A task's answer: a code, a message, rows and any extra JSON. */
    public static class Reply {
        final int code;
        final String message;
        final JsonArray data = new JsonArray();
        JsonElement extra;
        JsonObject counts;

        public Reply(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public static Reply ok() {
            return new Reply(200, "");
        }

        public Reply row(JsonObject row) {
            data.add(row);
            return this;
        }

        public Reply extra(JsonElement value) {
            extra = value;
            return this;
        }
    }

    private static StubServer running;

    private final HttpServer http;
    private final Map<String, Task> tasks = new HashMap<String, Task>();
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Map<String, String> named = new HashMap<String, String>();
    private JsonObject db;

    /** The server of this JVM, started on a free port of this machine on first use. */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                running = new StubServer();
            } catch (Exception e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
        return running;
    }

    private StubServer() throws Exception {
        reset();
        tasks.put("globalConfiguration", call -> Reply.ok().row(db.getAsJsonObject("config")));
        AccountTasks.register(this);
        ProfileTasks.register(this);
        ChatTasks.register(this);
        DiscoverTasks.register(this);
        VoiceTasks.register(this);
        CallTasks.register(this);
        SearchTasks.register(this);
        GroupTasks.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/api", this::answer);
        http.createContext("/files/", Files::answer);
        Web.install(http);
        http.start();
    }

    /** The app's server URL setting for this server. */
    public String url() {
        return "http://localhost:" + http.getAddress().getPort() + "/api";
    }

    /** The URL of a file (picture, clip) that this server serves. */
    public String fileUrl(String name) {
        return "http://localhost:" + http.getAddress().getPort() + "/files/" + name;
    }

    /** Back to the seed data, with nobody signed in. */
    public synchronized void reset() {
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("seed.json unreadable", e);
        }
        sessions.clear();
        named.clear();
    }

    public synchronized JsonObject db() {
        return db;
    }

    public synchronized void register(String name, Task task) {
        tasks.put(name, task);
    }

    /** A new session of the user that the login screen named; not signed in yet. */
    public synchronized String nameSession(String userId) {
        String session = UUID.randomUUID().toString();
        named.put(session, userId);
        return session;
    }

    /** Signs the session's user in; a new session when session is null or unknown. */
    public synchronized String signIn(String session, String userId) {
        if (session == null || session.isEmpty()) {
            session = UUID.randomUUID().toString();
        }
        named.remove(session);
        sessions.put(session, userId);
        return session;
    }

    /** The user with that user name (any case), or null. */
    public synchronized JsonObject user(String username) {
        for (JsonElement item : db.getAsJsonArray("users")) {
            if (item.getAsJsonObject().get("username").getAsString().equalsIgnoreCase(username.trim())) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** A member as the app's lists show one. */
    public JsonObject memberRow(JsonObject user) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", user.get("id").getAsString());
        row.addProperty("user_name", user.get("name").getAsString());
        row.addProperty("user_avatar", fileUrl(user.get("username").getAsString() + ".png"));
        row.addProperty("user_online", user.get("online").getAsString());
        row.addProperty("user_profile", "1");
        row.addProperty("country", user.get("country").getAsString());
        row.addProperty("city", user.get("city").getAsString());
        return row;
    }

    /** The seeded or added record with that id in a list of the state, or null. */
    public synchronized JsonObject find(String list, String id) {
        for (JsonElement item : db.getAsJsonArray(list)) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private void answer(HttpExchange exchange) {
        Reply reply;
        try (InputStream in = exchange.getRequestBody()) {
            JsonObject request = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            synchronized (this) {
                Task task = tasks.get(request.get("task").getAsString());
                String session = request.has("session") ? request.get("session").getAsString() : "";
                String userId = sessions.get(session);
                String namedId = userId != null ? userId : named.get(session);
                JsonObject params = request.has("params") ? request.getAsJsonObject("params") : new JsonObject();
                reply = task == null ? new Reply(404, "no such task")
                        : task.run(new Call(params, userId == null ? null : find("users", userId),
                        namedId == null ? null : find("users", namedId), session));
                if (userId != null) {
                    reply.counts = ProfileTasks.counts(this, userId);
                }
            }
        } catch (Exception e) {
            reply = new Reply(400, String.valueOf(e));
        }
        JsonObject body = new JsonObject();
        if (reply.counts != null) {
            body.add("notification", reply.counts);
        }
        body.addProperty("code", reply.code);
        body.addProperty("message", reply.message);
        body.add("data", reply.data);
        if (reply.extra != null) {
            body.add("extra", reply.extra);
        }
        try {
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            exchange.close();
        }
    }
}
