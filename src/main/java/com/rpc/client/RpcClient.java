package com.rpc.client;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads the parts of RPC replies that concern the client. A reply is a JSON array whose first
 * element is the header [status, message]; status 0 means success.
 */
public class RpcClient {

    /** Throws when the header reports a failure. */
    void processHeader(JSONArray header) throws RpcException, JSONException {
        int status = header.getInt(0);
        if (status != 0) {
            throw new RpcException(status, header.optString(1));
        }
    }

    /** The error that a failure reported by a reply's header gives. */
    ErrorCode errorFromException(RpcException exception, int kind, int code, String detail) {
        return ErrorCode.create(kind, code, detail);
    }
}
