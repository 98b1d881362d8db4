package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;

import stubserver.StubServer.Reply;

/**
 * Groups (seed "groups"; invitations in "groupInvites" {group, from, to}): all groups, the user's
 * and the ones the user is invited to and not in, in pages as DiscoverTasks's lists (rows as
 * SearchTasks.row); joining one (to a private group, approvals "1", the ask goes to the group's
 * "requests"; 708 when the user is in or has asked); the create form and creating a group from it.
 */
class GroupTasks {

    /** The form's categories; an option's value is its position from 1. */
    static final String[] CATEGORIES = {"General", "Music", "Sports", "Books", "Photography"};

    /** The create form's fields: type, name, caption, value, required. */
    static final String[][] FORM = {
            {"text", "name", "Group Name", "", "1"},
            {"textarea", "description", "Description", "", "1"},
            {"select", "categoryid", "Category", "1", "1"},
            {"checkbox", "approvals", "Private group", "0", "0"},
            {"checkbox", "photopermission-admin", "Admins may add photos", "1", "0"},
            {"checkbox", "photopermission-member", "Members may add photos", "0", "0"},
            {"text", "grouprecentphotos", "Recent photos shown", "6", "0"}};

    static void register(StubServer server) {
        server.register("allGroupList", call -> list(server, call, (group, me) -> true));
        server.register("myGroupList", call -> list(server, call, (group, me) -> has(group, "members", me)));
        server.register("pendingGroupList", call -> list(server, call, (group, me) -> {
            for (JsonElement item : server.db().getAsJsonArray("groupInvites")) {
                JsonObject invite = item.getAsJsonObject();
                if (invite.get("group").getAsString().equals(group.get("id").getAsString())
                        && invite.get("to").getAsString().equals(me) && !has(group, "members", me)) {
                    return true;
                }
            }
            return false;
        }));
        server.register("joinGroup", call -> {
            if (call.user == null) {
                return new Reply(401, "not signed in");
            }
            JsonObject group = server.find("groups", call.param("groupID"));
            if (group == null) {
                return new Reply(404, "no such group");
            }
            String me = ProfileTasks.id(call.user);
            if (has(group, "members", me) || has(group, "requests", me)) {
                return new Reply(708, "in the group or asked already");
            }
            if (!group.has("requests")) {
                group.add("requests", new JsonArray());
            }
            group.getAsJsonArray(group.get("approvals").getAsString().equals("1") ? "requests" : "members").add(me);
            return Reply.ok();
        });
        server.register("groupForm", call -> {
            JsonArray options = new JsonArray();
            for (int i = 0; i < CATEGORIES.length; i++) {
                JsonObject option = new JsonObject();
                option.addProperty("name", CATEGORIES[i]);
                option.addProperty("value", String.valueOf(i + 1));
                options.add(option);
            }
            Reply reply = Reply.ok();
            for (String[] field : FORM) {
                JsonObject row = new JsonObject();
                row.addProperty("type", field[0]);
                row.addProperty("name", field[1]);
                row.addProperty("caption", field[2]);
                row.addProperty("value", field[3]);
                row.addProperty("required", field[4]);
                if (field[0].equals("select")) {
                    row.add("options", options);
                }
                reply.row(row);
            }
            return reply;
        });
        // creates a group from the form's fields (name, description, categoryid, the others kept as they are)
        server.register("groupSave", call -> {
            if (call.user == null) {
                return new Reply(401, "not signed in");
            }
            JsonArray groups = server.db().getAsJsonArray("groups");
            String id = String.valueOf(groups.size() + 1);
            JsonObject group = new JsonObject();
            group.addProperty("id", id);
            for (JsonElement item : call.params.getAsJsonArray("fields")) {
                JsonObject field = item.getAsJsonObject();
                group.addProperty(field.get("name").getAsString(), field.get("value").getAsString());
            }
            if (!group.has("name") || group.get("name").getAsString().trim().isEmpty()
                    || !group.has("description") || group.get("description").getAsString().trim().isEmpty()) {
                return new Reply(400, "A group needs a name and a description.");
            }
            group.add("title", group.remove("name"));
            group.addProperty("category", CATEGORIES[Integer.parseInt(group.remove("categoryid").getAsString()) - 1]);
            group.addProperty("ownerId", ProfileTasks.id(call.user));
            JsonArray members = new JsonArray();
            members.add(ProfileTasks.id(call.user));
            group.add("members", members);
            group.addProperty("avatar", "group_" + id + ".png");
            group.addProperty("cover", "group_" + id + "_cover.png");
            group.addProperty("discussions", "0");
            group.addProperty("walls", "0");
            group.addProperty("created", LocalDate.now().toString());
            groups.add(group);
            return Reply.ok().row(SearchTasks.row(server, group, "groups"));
        });
    }

    private static boolean has(JsonObject group, String list, String userId) {
        return group.has(list) && group.getAsJsonArray(list).contains(new JsonPrimitive(userId));
    }

    /** A page of the groups that pass the test for the signed-in user. */
    private static Reply list(StubServer server, StubServer.Call call, BiPredicate<JsonObject, String> test) {
        if (call.user == null) {
            return new Reply(401, "not signed in");
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement item : server.db().getAsJsonArray("groups")) {
            if (test.test(item.getAsJsonObject(), ProfileTasks.id(call.user))) {
                rows.add(SearchTasks.row(server, item.getAsJsonObject(), "groups"));
            }
        }
        return DiscoverTasks.pageOf(call, rows);
    }
}
