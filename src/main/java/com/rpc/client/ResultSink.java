package com.rpc.client;

import org.json.JSONArray;

/**
 * Where the results of RPC requests go, by request id.
 */
public interface ResultSink {

    void onError(String requestId, ErrorCode errorCode);

    void onResult(String requestId, JSONArray result);
}
