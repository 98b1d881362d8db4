package com.solberix.callbacks;

import org.json.JSONObject;

/**
 * Stand-in for the chat service SDK's callback (the SDK is not served): the answer of one call.
 */
public interface Callbacks {
    void successCallback(JSONObject response);

    void failCallback(JSONObject response);
}
