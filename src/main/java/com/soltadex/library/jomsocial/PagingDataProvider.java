package com.soltadex.library.jomsocial;

import android.content.Context;

import com.soltadex.weservice.SoltadexWebCall;
import com.soltadex.weservice.WebCallListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of the providers whose lists come in pages. A paged call asks for the page pageNo
 * (param "pageNo"); the server's extra tells the number of pages ("pages"). After a 200 answer
 * the next call asks for the next page; hasNextPage() says whether there is one, isCalling()
 * whether a call is under way. The page counter and the page number are the same number here.
 */
public abstract class PagingDataProvider {

    protected final Context context;
    private int pageNo = 1;
    private int pages = Integer.MAX_VALUE;
    private boolean calling;

    protected PagingDataProvider(Context context) {
        this.context = context;
    }

    /** Back to the first page. */
    public void restorePagingSettings() {
        pageNo = 1;
        pages = Integer.MAX_VALUE;
    }

    /** The page that the next call asks for. */
    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    /** As setPageNo. */
    public void setPageCounter(int pageCounter) {
        this.pageNo = pageCounter;
    }

    public boolean isCalling() {
        return calling;
    }

    public boolean hasNextPage() {
        return pageNo <= pages;
    }

    public JSONObject getNotificationData() {
        return SoltadexWebCall.getNotificationData();
    }

    /** Calls the task for the current page (params may be null) and moves on after a 200. */
    protected void callPage(String task, JSONObject params, final WebCallListener listener) {
        JSONObject paged = params == null ? new JSONObject() : params;
        try {
            paged.put("pageNo", pageNo);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        calling = true;
        SoltadexWebCall.call(context, task, paged, new WebCallListener() {
            @Override
            public void onProgressUpdate(int progressCount) {
                listener.onProgressUpdate(progressCount);
            }

            @Override
            public void onCallComplete(int responseCode, String message, ArrayList<HashMap<String, String>> data, Object extra) {
                calling = false;
                if (responseCode == 200) {
                    pages = extra instanceof JSONObject ? ((JSONObject) extra).optInt("pages", pages) : pages;
                    pageNo++;
                } else {
                    // a page that failed ends the list until restorePagingSettings (no retry loop)
                    pages = pageNo - 1;
                }
                listener.onCallComplete(responseCode, message, data, extra);
            }
        });
    }

    /** Params of one call, given as name, value, name, value... */
    protected static JSONObject params(Object... namesAndValues) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i < namesAndValues.length; i += 2) {
                params.put((String) namesAndValues[i], namesAndValues[i + 1]);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return params;
    }
}
