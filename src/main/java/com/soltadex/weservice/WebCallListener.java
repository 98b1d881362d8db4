package com.soltadex.weservice;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives the progress and the result of a web call, on the main thread. responseCode is the
 * server's code (200 on success), 599 when the server cannot be reached.
 */
public interface WebCallListener {
    void onProgressUpdate(int progressCount);

    void onCallComplete(int responseCode, String message, ArrayList<HashMap<String, String>> data, Object extra);
}
