/*
 * Passes reply strings to SinkResponseListener.onSuccess with a sink that records each callback as
 * one line. Results are recorded as the id, "result" and the array; errors as the id, "error", the
 * kind, the code and the detail. Each test makes one reply and checks the single recorded line.
 */
package com.rpc.client;

import org.json.JSONArray;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An RPC reply reaches the sink as a result or as the error its failure gives. */
public class SinkResponseListenerTest {

    private final List<String> seen = new ArrayList<String>();

    private final ResultSink sink = new ResultSink() {
        @Override
        public void onError(String requestId, ErrorCode errorCode) {
            seen.add(requestId + " error " + errorCode.kind + "/" + errorCode.code + " " + errorCode.detail);
        }

        @Override
        public void onResult(String requestId, JSONArray result) {
            seen.add(requestId + " result " + result);
        }
    };

    /**
     * A fresh listener for request id "r1" is built for each reply. Because seen keeps growing,
     * each test calls this once and exactly one callback is expected.
     */
    private String reply(String query) {
        new SinkResponseListener(new RpcClient(), sink, "r1").onSuccess(new Request(), query);
        assertEquals(1, seen.size());
        return seen.get(0);
    }

    @Test
    public void goodHeaderDeliversTheWholeReply() {
        assertEquals("r1 result [[0,\"ok\"],{\"id\":7}]", reply("[[0,\"ok\"],{\"id\":7}]"));
    }

    @Test
    public void headerReportingFailureGivesResponseError10() {
        String error = reply("[[403,\"denied\"]]");
        // The detail starts with the reply itself followed by " : ", and the message after that
        // mentions both the status 403 and the text.
        assertTrue(error, error.startsWith("r1 error " + ErrorCode.RESPONSE_ERROR + "/10 [[403,\"denied\"]] : "));
        assertTrue(error, error.contains("403") && error.contains("denied"));
    }

    @Test
    public void unreadableReplyGivesParseError3() {
        // Text that is not JSON gives parse error 3 with an empty detail.
        assertEquals("r1 error " + ErrorCode.PARSE_ERROR + "/3 ", reply("not json"));
    }

    @Test
    public void headerOfTheWrongShapeGivesResponseError11() {
        // A header that is a string rather than an array gives response error 11, again led by the
        // reply.
        assertTrue(reply("[\"header\"]").startsWith("r1 error " + ErrorCode.RESPONSE_ERROR + "/11 [\"header\"] : "));
    }
}
