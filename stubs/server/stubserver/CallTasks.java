package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;

/**
 * The WebRTC room server that the call screen joins (https://appr.tc): rooms of two clients at
 * most, in the state's "rooms" ({room: [client ids]}). POST /join/<room> answers
 * {result: SUCCESS, params: {room_id, client_id, is_initiator}} or {result: FULL};
 * POST /leave/<room>/<client id> takes the client out of the room.
 */
class CallTasks {

    static void register(StubServer server) {
        Web.register("appr.tc", (exchange, path, query) -> {
            String[] parts = path.split("/");
            JsonObject answer = new JsonObject();
            synchronized (server) {
                JsonObject rooms = server.db().getAsJsonObject("rooms");
                JsonArray clients = parts.length > 2 && rooms.has(parts[2]) ? rooms.getAsJsonArray(parts[2]) : new JsonArray();
                if (parts.length == 3 && parts[1].equals("join")) {
                    if (clients.size() >= 2) {
                        answer.addProperty("result", "FULL");
                    } else {
                        String client = String.valueOf(System.nanoTime() % 100000000);
                        clients.add(client);
                        rooms.add(parts[2], clients);
                        JsonObject params = new JsonObject();
                        params.addProperty("room_id", parts[2]);
                        params.addProperty("client_id", client);
                        params.addProperty("is_initiator", String.valueOf(clients.size() == 1));
                        answer.addProperty("result", "SUCCESS");
                        answer.add("params", params);
                    }
                } else if (parts.length == 4 && parts[1].equals("leave")) {
                    clients.remove(new JsonPrimitive(parts[3]));
                    if (clients.isEmpty()) {
                        rooms.remove(parts[2]);
                    }
                    answer.addProperty("result", "SUCCESS");
                } else {
                    answer.addProperty("result", "UNKNOWN_REQUEST");
                }
            }
            Web.send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        });
    }
}
