package com.soltadex.library.jomsocial;

import android.content.Context;

import com.soltadex.weservice.SoltadexWebCall;
import com.soltadex.weservice.WebCallListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Groups: the lists (all, the user's, the pending invitations, a keyword's matches) a page at a
 * time (see PagingDataProvider), joining one, and the create form and its submit. List rows: id,
 * title, description, category, avatar, cover (URLs), members (a count), discussions, walls.
 */
public class JomGroupDataProvider extends PagingDataProvider {

    public JomGroupDataProvider(Context context) {
        super(context);
    }

    public void getAllGroupList(WebCallListener listener) {
        callPage("allGroupList", null, listener);
    }

    /** The groups the user is a member of. */
    public void getMyGroupList(WebCallListener listener) {
        callPage("myGroupList", null, listener);
    }

    /** The groups the user is invited to and not in yet. */
    public void getPendingGroupList(WebCallListener listener) {
        callPage("pendingGroupList", null, listener);
    }

    /** The groups whose title has the keyword. */
    public void getSearchGroupList(String keyword, WebCallListener listener) {
        callPage("search", params("type", "groups", "keyword", keyword), listener);
    }

    /** Joins the group, or asks to when it is private; 708 when the user is in or has asked. */
    public void joinGroup(String groupId, WebCallListener listener) {
        SoltadexWebCall.call(context, "joinGroup", params("groupID", groupId), listener);
    }

    /** The form of the group ("0": a new one): rows type, name, caption, value, required, options. */
    public void addOrEditGroupFieldList(String groupId, WebCallListener listener) {
        SoltadexWebCall.call(context, "groupForm", params("groupID", groupId), listener);
    }

    /** Saves the form's fields (their rows with value filled in); "0" creates a group. */
    public void addOrEditGroupSubmit(String groupId, ArrayList<HashMap<String, String>> fields, WebCallListener listener) {
        JSONArray list = new JSONArray();
        for (HashMap<String, String> field : fields) {
            list.put(new JSONObject(field));
        }
        SoltadexWebCall.call(context, "groupSave", params("groupID", groupId, "fields", list), listener);
    }
}
