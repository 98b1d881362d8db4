package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;

/**
 * The chat service (one-to-one messages, list "messages": {id, from, to, type, text, read, time})
 * and the outside web pages that chat bubbles show: YouTube oEmbed, redirects and thumbnails, the
 * site-icon list, linked pages' titles (seed "web") and static map images.
 */
public class ChatTasks {

    static void register(StubServer server) {
        server.register("chatConversations", call -> {
            if (call.user == null) {
                return new Reply(401, "not signed in");
            }
            String me = ProfileTasks.id(call.user);
            Map<String, JsonObject> last = new LinkedHashMap<String, JsonObject>();
            Map<String, Integer> unread = new HashMap<String, Integer>();
            for (JsonElement item : server.db().getAsJsonArray("messages")) {
                JsonObject m = item.getAsJsonObject();
                String other = s(m, "from").equals(me) ? s(m, "to") : s(m, "to").equals(me) ? s(m, "from") : null;
                if (other == null) {
                    continue;
                }
                if (!last.containsKey(other) || newer(m, last.get(other))) {
                    last.put(other, m);
                }
                if (s(m, "to").equals(me) && !s(m, "read").equals("1")) {
                    unread.merge(other, 1, Integer::sum);
                }
            }
            List<JsonObject> newestFirst = new ArrayList<JsonObject>(last.values());
            newestFirst.sort((a, b) -> newer(a, b) ? -1 : 1);
            JsonArray conversations = new JsonArray();
            for (JsonObject m : newestFirst) {
                String other = s(m, "from").equals(me) ? s(m, "to") : s(m, "from");
                JsonObject member = server.find("users", other);
                JsonObject row = new JsonObject();
                row.addProperty("id", other);
                row.addProperty("name", s(member, "name"));
                row.addProperty("avatar", server.fileUrl(s(member, "username") + ".png"));
                row.addProperty("status", s(member, "online").equals("1") ? "available" : "offline");
                row.addProperty("text", s(m, "text"));
                row.addProperty("type", s(m, "type"));
                row.addProperty("time", s(m, "time"));
                row.addProperty("unread", unread.getOrDefault(other, 0));
                conversations.add(row);
            }
            JsonObject extra = new JsonObject();
            extra.add("conversations", conversations);
            return Reply.ok().extra(extra);
        });
        server.register("chatMessages", call -> {
            if (call.user == null) {
                return new Reply(401, "not signed in");
            }
            String me = ProfileTasks.id(call.user);
            String other = call.param("to");
            if (server.find("users", other) == null) {
                return new Reply(404, "no such member");
            }
            JsonArray messages = new JsonArray();
            for (JsonElement item : server.db().getAsJsonArray("messages")) {
                JsonObject m = item.getAsJsonObject();
                if (s(m, "from").equals(me) && s(m, "to").equals(other) || s(m, "from").equals(other) && s(m, "to").equals(me)) {
                    messages.add(m.deepCopy());
                    if (s(m, "to").equals(me)) {
                        m.addProperty("read", "1");
                    }
                }
            }
            JsonObject extra = new JsonObject();
            extra.add("messages", messages);
            return Reply.ok().extra(extra);
        });
        server.register("chatSend", call -> {
            if (call.user == null) {
                return new Reply(401, "not signed in");
            }
            if (server.find("users", call.param("to")) == null) {
                return new Reply(404, "no such member");
            }
            String text = call.param("text");
            if (!call.param("file").isEmpty()) {
                String name = "upload-" + System.nanoTime() + "-" + text;
                Files.UPLOADS.put(name, Base64.getDecoder().decode(call.param("file")));
                text = server.fileUrl(name);
            }
            JsonObject extra = new JsonObject();
            extra.addProperty("id", add(server, ProfileTasks.id(call.user), call.param("to"),
                    call.param("type").isEmpty() ? "10" : call.param("type"), text));
            return Reply.ok().extra(extra);
        });

        Web.register("youtu.be", (exchange, path, query) -> {
            exchange.getResponseHeaders().set("Location", "https://www.youtube.com/watch?v=" + path.substring(1));
            Web.send(exchange, video(server, path.substring(1)) == null ? 404 : 301, "text/plain", new byte[0]);
        });
        Web.register("www.youtube.com", (exchange, path, query) -> {
            String url = param(query, "url");
            JsonObject video = video(server, param(url == null ? query : URI.create(url).getRawQuery(), "v"));
            if (video == null) {
                Web.send(exchange, 404, "text/plain", new byte[0]);
            } else if (path.equals("/oembed")) {
                // The answer carries only title and thumbnail_url, while YouTube's oEmbed also
                // returns fields such as type, version, html, author_name and the player's width
                // and height.
                JsonObject oembed = new JsonObject();
                oembed.addProperty("title", s(video, "title"));
                oembed.addProperty("thumbnail_url", "http://img.youtube.com/vi/" + s(video, "id") + "/0.jpg");
                Web.send(exchange, 200, "application/json", oembed.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                // Any path on this host other than /oembed gets a bare page holding only the
                // video's title, unlike YouTube, which serves its full watch page.
                Web.send(exchange, 200, "text/html", page(s(video, "title")));
            }
        });
        Web.register("img.youtube.com", (exchange, path, query) -> picture(exchange, path));
        // Only center is read, so the picture does not follow the zoom, size or markers that the
        // Google Static Maps API draws from, and no API key is checked.
        Web.register("maps.googleapis.com", (exchange, path, query) -> picture(exchange, "map " + param(query, "center")));
        Web.register("icons.better-idea.org", (exchange, path, query) -> {
            String host = URI.create(param(query, "url")).getHost();
            JsonObject icon = new JsonObject();
            icon.addProperty("url", server.fileUrl(host + "-icon.png"));
            icon.addProperty("width", 32);
            icon.addProperty("height", 32);
            icon.addProperty("format", "png");
            JsonObject answer = new JsonObject();
            answer.addProperty("url", param(query, "url"));
            answer.add("icons", new JsonArray());
            answer.getAsJsonArray("icons").add(icon);
            Web.send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        });
        for (JsonElement item : server.db().getAsJsonObject("web").getAsJsonArray("pages")) {
            String host = URI.create(s(item.getAsJsonObject(), "url")).getHost();
            Web.register(host, (exchange, path, query) -> {
                for (JsonElement page : server.db().getAsJsonObject("web").getAsJsonArray("pages")) {
                    URI url = URI.create(s(page.getAsJsonObject(), "url"));
                    if (url.getHost().equals(host) && url.getPath().equals(path)) {
                        Web.send(exchange, 200, "text/html", page(s(page.getAsJsonObject(), "title")));
                        return;
                    }
                }
                Web.send(exchange, 404, "text/html", page("Not found"));
            });
        }
    }

    /**
     * The other phone sends a message (as the host's run command and the tests do): kind text,
     * image, video (text is then a file name on this server), voice ("<file name> [the words said]")
     * or location ("lat,lng label").
     */
    public static String send(StubServer server, String fromUser, String toUser, String kind, String text) {
        String type = kind.equals("image") ? "12" : kind.equals("video") ? "14" : kind.equals("voice") ? "16" : "10";
        if (kind.equals("location")) {
            String[] place = text.split(" ", 2);
            text = "https://www.google.com/maps/?q=" + place[0] + " !" + place[1] + "#" + place[0];
        } else if (type.equals("16")) {
            text = VoiceTasks.clip(server, text);
        } else if (!type.equals("10")) {
            text = server.fileUrl(text);
        }
        return add(server, ProfileTasks.id(server.user(fromUser)), ProfileTasks.id(server.user(toUser)), type, text);
    }

    private static synchronized String add(StubServer server, String from, String to, String type, String text) {
        JsonArray messages = server.db().getAsJsonArray("messages");
        int id = 0;
        for (JsonElement item : messages) {
            id = Math.max(id, Integer.parseInt(s(item.getAsJsonObject(), "id")));
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", String.valueOf(id + 1));
        m.addProperty("from", from);
        m.addProperty("to", to);
        m.addProperty("type", type);
        m.addProperty("text", text);
        m.addProperty("read", "0");
        m.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        messages.add(m);
        return String.valueOf(id + 1);
    }

    private static boolean newer(JsonObject a, JsonObject b) {
        long ta = Long.parseLong(s(a, "time"));
        long tb = Long.parseLong(s(b, "time"));
        return ta != tb ? ta > tb : Integer.parseInt(s(a, "id")) > Integer.parseInt(s(b, "id"));
    }

    private static JsonObject video(StubServer server, String id) {
        for (JsonElement item : server.db().getAsJsonObject("web").getAsJsonArray("videos")) {
            if (s(item.getAsJsonObject(), "id").equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static void picture(HttpExchange exchange, String name) throws IOException {
        Web.send(exchange, 200, "image/png", Files.picture(name));
    }

    private static byte[] page(String title) {
        return ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    /** A parameter of a raw query, decoded; null when absent. */
    static String param(String query, String name) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String s(JsonObject object, String field) {
        return object.get(field).getAsString();
    }
}
