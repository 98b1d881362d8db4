package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import stubserver.StubServer.Reply;

/**
 * Accounts: the login screen's name step, sign-in with a real password check, and each user's
 * general, privacy and notification settings.
 */
class AccountTasks {

    static final String[] PRIVACY = {"privacyFriendsView", "privacyPhotoView", "privacyVideoView",
            "privacyGroupsView", "privacyProfileView"};

    static final String[] EVENTS = {"profile_activity_add_comment", "profile_activity_reply_comment",
            "profile_status_update", "profile_like", "profile_stream_like", "groups_invite", "groups_discussion_reply",
            "groups_wall_create", "groups_create_discussion", "groups_create_news", "groups_create_album",
            "groups_create_video", "groups_create_event", "groups_sendmail", "groups_member_approved",
            "groups_member_join", "groups_notify_creator", "groups_discussion_newfile", "groups_activity_add_comment",
            "events_notify_admin", "events_invite", "events_invitation_approved", "events_sendmail",
            "event_notify_creator", "event_join_request", "events_activity_add_comment", "videos_submit_wall",
            "videos_reply_wall", "videos_tagging", "videos_like", "videos_convert_success", "photos_submit_wall",
            "photos_reply_wall", "photos_tagging", "photos_like"};

    /** general_* setting -> field of the user record */
    static final String[][] GENERAL = {{"general_name", "name"}, {"general_email", "email"},
            {"general_gender", "gender"}, {"general_birthdate", "birthdate"}, {"general_language", "language"},
            {"general_mother", "mother"}};

    static void register(StubServer server) {
        server.register("identifyUser", call -> {
            JsonObject user = server.user(call.param("username"));
            if (user == null) {
                return new Reply(404, "no such user");
            }
            JsonObject row = new JsonObject();
            row.addProperty("firstName", user.get("name").getAsString());
            row.addProperty("avatar", server.fileUrl(user.get("username").getAsString() + ".png"));
            row.addProperty("hasPassword", user.get("password").getAsString().isEmpty() ? "0" : "1");
            row.addProperty("session", server.nameSession(user.get("id").getAsString()));
            return Reply.ok().row(row);
        });
        server.register("login", call -> {
            JsonObject user = server.user(call.param("username"));
            if (user == null) {
                return new Reply(404, "no such user");
            }
            String password = user.get("password").getAsString();
            if (password.isEmpty() || !password.equals(call.param("password"))) {
                return new Reply(401, "wrong password");
            }
            JsonObject row = new JsonObject();
            row.addProperty("session", server.signIn(call.session, user.get("id").getAsString()));
            row.addProperty("id", user.get("id").getAsString());
            row.addProperty("name", user.get("name").getAsString());
            row.addProperty("avatar", server.fileUrl(user.get("username").getAsString() + ".png"));
            return Reply.ok().row(row);
        });
        server.register("getPrivacySettings", call -> {
            if (call.named == null) {
                return new Reply(401, "not signed in");
            }
            return Reply.ok().extra(settings(call.named));
        });
        server.register("submitPrivacySettings", call -> {
            JsonObject user = call.user;
            boolean firstPassword = user == null && call.named != null
                    && call.named.get("password").getAsString().isEmpty();
            if (user == null && !firstPassword) {
                return new Reply(401, "not signed in");
            }
            if (firstPassword) {
                user = call.named;
                if (call.params.getAsJsonObject("fields").get("general_password").getAsString().isEmpty()) {
                    return new Reply(400, "a password is needed");
                }
                server.signIn(call.session, user.get("id").getAsString());
            }
            for (Map.Entry<String, JsonElement> field : call.params.getAsJsonObject("fields").entrySet()) {
                store(user, field.getKey(), field.getValue().getAsString());
            }
            return Reply.ok();
        });
    }

    /** The three settings maps of a user, in the forms the settings screens read. */
    static JsonObject settings(JsonObject user) {
        JsonObject general = new JsonObject();
        for (String[] pair : GENERAL) {
            general.addProperty(pair[0], user.get(pair[1]).getAsString());
        }
        general.addProperty("general_password", "");
        JsonObject privacy = new JsonObject();
        for (String key : PRIVACY) {
            privacy.addProperty(key, value(user, "privacy", key, "0"));
        }
        JsonObject notification = new JsonObject();
        for (String event : EVENTS) {
            notification.addProperty("etype_" + event + ",pushnotif_" + event,
                    value(user, "etype", event, "1") + "," + value(user, "pushnotif", event, "1"));
        }
        JsonObject all = new JsonObject();
        all.add("general", general);
        all.add("preferences", privacy);
        all.add("Notification", notification);
        return all;
    }

    private static String value(JsonObject user, String group, String key, String fallback) {
        JsonObject values = user.getAsJsonObject(group);
        return values != null && values.has(key) ? values.get(key).getAsString() : fallback;
    }

    /** One submitted setting into the user record; an empty password leaves it as it is. */
    private static void store(JsonObject user, String key, String value) {
        for (String[] pair : GENERAL) {
            if (pair[0].equals(key)) {
                user.addProperty(pair[1], key.equals("general_birthdate") ? value.split(" ")[0] : value);
                return;
            }
        }
        if (key.equals("general_password")) {
            if (!value.isEmpty()) {
                user.addProperty("password", value);
            }
            return;
        }
        String group = key.startsWith("etype_") ? "etype" : key.startsWith("pushnotif_") ? "pushnotif" : "privacy";
        if (!user.has(group)) {
            user.add(group, new JsonObject());
        }
        user.getAsJsonObject(group).addProperty(key.substring(key.indexOf('_') + 1), value);
    }
}
