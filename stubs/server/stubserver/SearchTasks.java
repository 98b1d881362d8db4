package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer.Reply;

/**
 * Search by keyword (task "search": keyword, type, pageNo), any case. Without a type: the other
 * members whose name has it, then the groups whose title has it, each row with its jtype (member,
 * group). With type members, groups, events or videos: that type's matches (by name or title).
 * Pages as DiscoverTasks's lists; no match at all is an empty first page.
 */
class SearchTasks {

    static void register(StubServer server) {
        server.register("search", call -> {
            if (call.user == null) {
                return new Reply(401, "not signed in");
            }
            String keyword = call.param("keyword").toLowerCase(Locale.ROOT);
            String type = call.param("type");
            List<JsonObject> rows = new ArrayList<JsonObject>();
            if (type.isEmpty() || type.equals("members")) {
                for (JsonElement item : server.db().getAsJsonArray("users")) {
                    JsonObject user = item.getAsJsonObject();
                    if (!ProfileTasks.id(user).equals(ProfileTasks.id(call.user)) && has(user, "name", keyword)) {
                        JsonObject row = DiscoverTasks.row(server, user, null, null);
                        row.addProperty("jtype", "member");
                        rows.add(row);
                    }
                }
            }
            for (String list : new String[]{"groups", "events", "videos"}) {
                if (type.equals(list) || type.isEmpty() && list.equals("groups")) {
                    for (JsonElement item : server.db().getAsJsonArray(list)) {
                        if (has(item.getAsJsonObject(), "title", keyword)) {
                            rows.add(row(server, item.getAsJsonObject(), list));
                        }
                    }
                }
            }
            if (rows.isEmpty()) {
                JsonObject none = new JsonObject();
                none.addProperty("page", 1);
                none.addProperty("pages", 0);
                return Reply.ok().extra(none);
            }
            return DiscoverTasks.pageOf(call, rows);
        });
    }

    private static boolean has(JsonObject record, String field, String keyword) {
        return record.get(field).getAsString().toLowerCase(Locale.ROOT).contains(keyword);
    }

    /** A group, event or video as a flat row (jtype group...): pictures as URLs, members as a count. */
    static JsonObject row(StubServer server, JsonObject record, String list) {
        JsonObject row = record.deepCopy();
        row.addProperty("jtype", list.substring(0, list.length() - 1));
        for (String picture : new String[]{"avatar", "cover"}) {
            if (record.has(picture)) {
                row.addProperty(picture, server.fileUrl(record.get(picture).getAsString()));
            }
        }
        if (record.has("members")) {
            row.addProperty("members", String.valueOf(record.getAsJsonArray("members").size()));
        }
        return row;
    }
}
