package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import stubserver.StubServer.Reply;

/**
 * Discovering members: the members to meet (a page at a time, by distance from a point),
 * friend requests (stored in "requests"), people you may know (mutual friends from "friends"),
 * the user's friends, and the advanced search with its form. Lists come in pages of PAGE_SIZE
 * (param pageNo, extra {page, pages}); a page past the end is 204.
 */
class DiscoverTasks {

    static final int PAGE_SIZE = 3;

    /** The advanced search's fields: id, name, type, fieldcode, the user record field, conditions, options. */
    static final String[][] FORM = {
            {"1", "Name", "text", "FIELD_NAME", "name", "contain,equal", ""},
            {"2", "Gender", "select", "FIELD_GENDER", "gender", "equal,notequal", "Male,Female"},
            {"3", "Birthdate", "birthdate", "FIELD_BIRTHDATE", "birthdate", "between,equal", ""},
            {"4", "City", "text", "FIELD_CITY", "city", "contain,equal", ""},
            {"5", "Language", "select", "FIELD_LANGUAGE", "language", "equal,notequal",
                    "English,French,German,Spanish,Italian,Arabic,Chinese_Simpl"}};

    /** condition value -> its name on the form */
    static final String[][] CONDITIONS = {{"contain", "Contains"}, {"equal", "Is equal to"},
            {"notequal", "Is not equal to"}, {"between", "Is between"}};

    static void register(StubServer server) {
        server.register("membersList", call -> call.user == null ? new Reply(401, "not signed in")
                : page(server, call, strangers(server, call.user), null, null));
        server.register("membersListLatLong", call -> {
            if (call.user == null) {
                return new Reply(401, "not signed in");
            }
            double latitude = number(call.param("latitude"));
            double longitude = number(call.param("longitude"));
            boolean point = latitude != 0 || longitude != 0;
            List<JsonObject> members = strangers(server, call.user);
            if (point) {
                members.sort(Comparator.comparingDouble(m -> distance(m, latitude, longitude)));
            }
            return page(server, call, members, point ? latitude : null, longitude);
        });
        server.register("addFriend", call -> {
            if (call.user == null) {
                return new Reply(401, "not signed in");
            }
            JsonObject member = server.find("users", call.param("userid"));
            if (member == null) {
                return new Reply(404, "no such member");
            }
            String me = ProfileTasks.id(call.user);
            String other = ProfileTasks.id(member);
            if (me.equals(other)) {
                return new Reply(400, "not to oneself");
            }
            if (friendsOf(server, me).contains(other)) {
                return new Reply(409, "already friends");
            }
            for (JsonElement item : server.db().getAsJsonArray("requests")) {
                JsonObject request = item.getAsJsonObject();
                if (request.get("from").getAsString().equals(me) && request.get("to").getAsString().equals(other)) {
                    return Reply.ok();
                }
            }
            JsonObject request = new JsonObject();
            request.addProperty("from", me);
            request.addProperty("to", other);
            request.addProperty("message", call.param("message"));
            server.db().getAsJsonArray("requests").add(request);
            return Reply.ok();
        });
        server.register("peopleKnowList", call -> {
            if (call.user == null) {
                return new Reply(401, "not signed in");
            }
            Set<String> mine = friendsOf(server, ProfileTasks.id(call.user));
            List<JsonObject> people = new ArrayList<JsonObject>();
            for (JsonObject member : strangers(server, call.user)) {
                Set<String> mutual = friendsOf(server, ProfileTasks.id(member));
                mutual.retainAll(mine);
                if (!mutual.isEmpty()) {
                    JsonObject row = server.memberRow(member);
                    row.addProperty("mutualFriend", String.valueOf(mutual.size()));
                    people.add(row);
                }
            }
            people.sort(Comparator.comparingInt((JsonObject row) -> -row.get("mutualFriend").getAsInt())
                    .thenComparing(row -> row.get("user_name").getAsString()));
            return pageOf(call, people);
        });
        server.register("friendList", call -> {
            if (call.user == null) {
                return new Reply(401, "not signed in");
            }
            Reply reply = Reply.ok();
            for (String id : friendsOf(server, ProfileTasks.id(call.user))) {
                reply.row(server.memberRow(server.find("users", id)));
            }
            return reply;
        });
        server.register("advancedSearchForm", call -> {
            Reply reply = Reply.ok();
            for (String[] field : FORM) {
                JsonObject row = new JsonObject();
                row.addProperty("id", field[0]);
                row.addProperty("name", field[1]);
                row.addProperty("type", field[2]);
                row.addProperty("fieldcode", field[3]);
                JsonArray conditions = new JsonArray();
                for (String value : field[5].split(",")) {
                    JsonObject condition = new JsonObject();
                    condition.addProperty("name", conditionName(value));
                    condition.addProperty("value", value);
                    condition.addProperty("valuetype", field[2]);
                    condition.addProperty("range", value.equals("between") ? "1" : "0");
                    conditions.add(condition);
                }
                row.add("condition", conditions);
                JsonArray options = new JsonArray();
                for (String value : field[6].isEmpty() ? new String[0] : field[6].split(",")) {
                    JsonObject option = new JsonObject();
                    option.addProperty("name", value);
                    option.addProperty("value", value);
                    options.add(option);
                }
                row.add("options", options);
                reply.row(row);
            }
            return reply;
        });
        server.register("advancedSearch", call -> {
            if (call.user == null) {
                return new Reply(401, "not signed in");
            }
            // avatarOnly: every member has a picture here (the server serves one for each), so
            // it keeps them all
            Reply reply = Reply.ok();
            for (JsonElement item : server.db().getAsJsonArray("users")) {
                JsonObject user = item.getAsJsonObject();
                if (!ProfileTasks.id(user).equals(ProfileTasks.id(call.user)) && filtersMatch(call, user) && criteriaMatch(call, user)) {
                    reply.row(row(server, user, null, null));
                }
            }
            return reply;
        });
    }

    private static String conditionName(String value) {
        for (String[] condition : CONDITIONS) {
            if (condition[0].equals(value)) {
                return condition[1];
            }
        }
        return value;
    }

    /** The members other than the user and the user's friends, in the seed's order. */
    private static List<JsonObject> strangers(StubServer server, JsonObject user) {
        Set<String> friends = friendsOf(server, ProfileTasks.id(user));
        List<JsonObject> members = new ArrayList<JsonObject>();
        for (JsonElement item : server.db().getAsJsonArray("users")) {
            String id = ProfileTasks.id(item.getAsJsonObject());
            if (!id.equals(ProfileTasks.id(user)) && !friends.contains(id)) {
                members.add(item.getAsJsonObject());
            }
        }
        return members;
    }

    static Set<String> friendsOf(StubServer server, String userId) {
        Set<String> friends = new HashSet<String>();
        for (JsonElement pair : server.db().getAsJsonArray("friends")) {
            String a = pair.getAsJsonArray().get(0).getAsString();
            String b = pair.getAsJsonArray().get(1).getAsString();
            if (a.equals(userId)) {
                friends.add(b);
            } else if (b.equals(userId)) {
                friends.add(a);
            }
        }
        return friends;
    }

    private static Reply page(StubServer server, StubServer.Call call, List<JsonObject> members, Double latitude, Double longitude) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject member : members) {
            rows.add(row(server, member, latitude, longitude));
        }
        return pageOf(call, rows);
    }

    /** The rows of page pageNo (from 1), with {page, pages}; 204 past the end. */
    static Reply pageOf(StubServer.Call call, List<JsonObject> rows) {
        int page = call.param("pageNo").isEmpty() ? 1 : Integer.parseInt(call.param("pageNo"));
        int pages = (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        if (page < 1 || page > pages) {
            return new Reply(204, "no more members");
        }
        Reply reply = Reply.ok();
        for (JsonObject row : rows.subList((page - 1) * PAGE_SIZE, Math.min(rows.size(), page * PAGE_SIZE))) {
            reply.row(row);
        }
        JsonObject extra = new JsonObject();
        extra.addProperty("page", page);
        extra.addProperty("pages", pages);
        return reply.extra(extra);
    }

    /** A member as the discover screens show one; distance in km from the point, "" without one. */
    static JsonObject row(StubServer server, JsonObject user, Double latitude, Double longitude) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", ProfileTasks.id(user));
        row.addProperty("user_name", user.get("name").getAsString());
        row.addProperty("user_avatar", server.fileUrl(user.get("username").getAsString() + ".png"));
        row.addProperty("user_online", user.get("online").getAsString());
        row.addProperty("user_profile", "1");
        row.addProperty("user_country", user.get("country").getAsString());
        row.addProperty("user_age", String.valueOf(age(user)));
        row.addProperty("distance", latitude == null ? "" : String.format(Locale.US, "%.1f", distance(user, latitude, longitude)));
        return row;
    }

    static int age(JsonObject user) {
        return Period.between(LocalDate.parse(user.get("birthdate").getAsString()), LocalDate.now()).getYears();
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in km between the member and the point. */
    static double distance(JsonObject user, double latitude, double longitude) {
        double lat1 = Math.toRadians(user.get("latitude").getAsDouble());
        double lat2 = Math.toRadians(latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(longitude - user.get("longitude").getAsDouble());
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** Gender (SEL_SEX), age range (FROM_AGE..TO_AGE), COUNTRY and INTERESTS; "None"/"NONE" is any. */
    private static boolean filtersMatch(StubServer.Call call, JsonObject user) {
        String sex = call.param("SEL_SEX");
        if (sex.endsWith("_MALE") && !user.get("gender").getAsString().equals("Male")
                || sex.endsWith("_FEMALE") && !user.get("gender").getAsString().equals("Female")) {
            return false;
        }
        int age = age(user);
        if (!call.param("FROM_AGE").isEmpty() && age < Integer.parseInt(call.param("FROM_AGE"))
                || !call.param("TO_AGE").isEmpty() && age > Integer.parseInt(call.param("TO_AGE"))) {
            return false;
        }
        String country = call.param("COUNTRY");
        if (!country.isEmpty() && !country.equalsIgnoreCase("None") && !country.equalsIgnoreCase(user.get("country").getAsString())) {
            return false;
        }
        String interest = call.param("INTERESTS");
        return interest.isEmpty() || interest.equalsIgnoreCase("NONE")
                || user.get("interest").getAsString().toUpperCase(Locale.US).startsWith(interest.substring(interest.lastIndexOf('_') + 1));
    }

    /** The criteria with a value: all of them (operator "and") or any (operator "or"). */
    private static boolean criteriaMatch(StubServer.Call call, JsonObject user) {
        boolean any = call.param("operator").equals("or");
        boolean counted = false;
        JsonArray criteria = call.params.has("criteria") ? call.params.getAsJsonArray("criteria") : new JsonArray();
        for (JsonElement item : criteria) {
            JsonObject criterion = item.getAsJsonObject();
            String value = criterion.has("value") && !criterion.get("value").isJsonNull() ? criterion.get("value").getAsString().trim() : "";
            String field = null;
            for (String[] formField : FORM) {
                if (formField[3].equals(criterion.get("field").getAsString())) {
                    field = formField[4];
                }
            }
            if (value.isEmpty() || field == null) {
                continue;
            }
            counted = true;
            boolean match = matches(user.get(field).getAsString(), criterion.get("condition").getAsString(), value);
            if (match && any) {
                return true;
            }
            if (!match && !any) {
                return false;
            }
        }
        return !any || !counted;
    }

    private static boolean matches(String actual, String condition, String value) {
        switch (condition) {
            case "contain":
                return actual.toLowerCase(Locale.US).contains(value.toLowerCase(Locale.US));
            case "notequal":
                return !actual.equalsIgnoreCase(value);
            case "between":
                String[] ends = value.split(",", 2);
                return (ends[0].trim().isEmpty() || ends[0].trim().equals("null") || actual.compareTo(ends[0].trim()) >= 0)
                        && (ends.length < 2 || ends[1].trim().isEmpty() || ends[1].trim().equals("null") || actual.compareTo(ends[1].trim()) <= 0);
            default:
                return actual.equalsIgnoreCase(value);
        }
    }
}
