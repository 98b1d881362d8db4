package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

import stubserver.StubServer.Reply;

/**
 * Profiles, friend requests and notifications, and the counts that go with every signed-in
 * answer (friend requests, unread messages, unread notifications).
 */
class ProfileTasks {

    static void register(StubServer server) {
        server.register("notificationCounts", call -> call.user == null ? new Reply(401, "not signed in") : Reply.ok());
        server.register("getProfile", call -> {
            JsonObject member = server.find("users", call.param("userid"));
            return member == null ? new Reply(404, "no such member") : Reply.ok().row(server.memberRow(member));
        });
        server.register("friendRequests", call -> {
            if (call.user == null) {
                return new Reply(401, "not signed in");
            }
            Reply reply = Reply.ok();
            for (JsonElement item : server.db().getAsJsonArray("requests")) {
                JsonObject request = item.getAsJsonObject();
                if (request.get("to").getAsString().equals(id(call.user))) {
                    JsonObject row = server.memberRow(server.find("users", request.get("from").getAsString()));
                    row.addProperty("text", "wants to be your friend");
                    reply.row(row);
                }
            }
            return reply;
        });
        server.register("notifications", call -> {
            if (call.user == null) {
                return new Reply(401, "not signed in");
            }
            Reply reply = Reply.ok();
            for (JsonElement item : server.db().getAsJsonArray("notifications")) {
                JsonObject notification = item.getAsJsonObject();
                if (notification.get("to").getAsString().equals(id(call.user))) {
                    JsonObject row = server.memberRow(server.find("users", notification.get("from").getAsString()));
                    row.addProperty("text", notification.get("text").getAsString());
                    reply.row(row);
                    notification.addProperty("read", "1");
                }
            }
            return reply;
        });
        server.register("acceptFriend", call -> {
            if (call.user == null) {
                return new Reply(401, "not signed in");
            }
            String from = call.param("userid");
            for (Iterator<JsonElement> i = server.db().getAsJsonArray("requests").iterator(); i.hasNext(); ) {
                JsonObject request = i.next().getAsJsonObject();
                if (request.get("from").getAsString().equals(from) && request.get("to").getAsString().equals(id(call.user))) {
                    i.remove();
                    JsonArray pair = new JsonArray();
                    pair.add(from);
                    pair.add(id(call.user));
                    server.db().getAsJsonArray("friends").add(pair);
                    return Reply.ok();
                }
            }
            return new Reply(404, "no such request");
        });
    }

    static String id(JsonObject user) {
        return user.get("id").getAsString();
    }

    /** The badge counts of a user. */
    static JsonObject counts(StubServer server, String userId) {
        JsonObject counts = new JsonObject();
        counts.addProperty("friendNotification", String.valueOf(count(server, "requests", "to", userId, null)));
        counts.addProperty("messageNotification", String.valueOf(count(server, "messages", "to", userId, "read")));
        counts.addProperty("globalNotification", String.valueOf(count(server, "notifications", "to", userId, "read")));
        return counts;
    }

    /** Records of a list addressed to the user; with unreadField, only those not read. */
    private static int count(StubServer server, String list, String field, String userId, String unreadField) {
        JsonArray items = server.db().getAsJsonArray(list);
        int count = 0;
        for (int i = 0; items != null && i < items.size(); i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            if (item.get(field).getAsString().equals(userId)
                    && (unreadField == null || !"1".equals(item.get(unreadField).getAsString()))) {
                count++;
            }
        }
        return count;
    }
}
