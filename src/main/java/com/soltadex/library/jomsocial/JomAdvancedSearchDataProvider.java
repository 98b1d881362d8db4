package com.soltadex.library.jomsocial;

import android.content.Context;

import com.soltadex.weservice.SoltadexWebCall;
import com.soltadex.weservice.WebCallListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The advanced member search: the server's search form and the search itself.
 */
public class JomAdvancedSearchDataProvider {

    private final Context context;

    public JomAdvancedSearchDataProvider(Context context) {
        this.context = context;
    }

    /**
     * The fields that criteria can be made of, one row each: id, name, type (text, select,
     * birthdate...), fieldcode, condition (JSON array of {name, value, valuetype, range}) and
     * options (JSON array of {name, value}).
     */
    public void getSearchForm(WebCallListener listener) {
        SoltadexWebCall.call(context, "advancedSearchForm", null, listener);
    }

    /**
     * The members that match the filters (any of SEL_SEX, FROM_AGE, TO_AGE, COUNTRY, INTERESTS)
     * and the criteria (maps with field, condition, value), all of them (operator "and") or any
     * (operator "or"); avatarOnly "1" keeps members with a picture only.
     */
    public void search(Map<String, String> filters, ArrayList<HashMap<String, String>> criteria, String operator,
                       String avatarOnly, WebCallListener listener) {
        JSONObject params = new JSONObject();
        try {
            for (Map.Entry<String, String> filter : filters.entrySet()) {
                params.put(filter.getKey(), filter.getValue());
            }
            JSONArray rows = new JSONArray();
            for (HashMap<String, String> criterion : criteria) {
                rows.put(new JSONObject(criterion));
            }
            params.put("criteria", rows);
            params.put("operator", operator);
            params.put("avatarOnly", avatarOnly);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        SoltadexWebCall.call(context, "advancedSearch", params, listener);
    }
}
