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

    /** What a task is given: the params, the signed-in user (null without a session). */
    public static class Call {
        public final JsonObject params;
        public final JsonObject user;

        Call(JsonObject params, JsonObject user) {
            this.params = params;
            this.user = user;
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
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/api", this::answer);
        http.start();
    }

    /** The app's server URL setting for this server. */
    public String url() {
        return "http://localhost:" + http.getAddress().getPort() + "/api";
    }

    /** Back to the seed data, with nobody signed in. */
    public synchronized void reset() {
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("seed.json unreadable", e);
        }
        sessions.clear();
    }

    public synchronized JsonObject db() {
        return db;
    }

    public synchronized void register(String name, Task task) {
        tasks.put(name, task);
    }

    /** A new session for that user id. */
    public synchronized String openSession(String userId) {
        String session = UUID.randomUUID().toString();
        sessions.put(session, userId);
        return session;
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
                String userId = request.has("session") ? sessions.get(request.get("session").getAsString()) : null;
                JsonObject params = request.has("params") ? request.getAsJsonObject("params") : new JsonObject();
                reply = task == null ? new Reply(404, "no such task")
                        : task.run(new Call(params, userId == null ? null : find("users", userId)));
            }
        } catch (Exception e) {
            reply = new Reply(400, String.valueOf(e));
        }
        JsonObject body = new JsonObject();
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
