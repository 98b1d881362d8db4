/*
 * Adapts one RPC request to a ResultSink, tagging every outcome with the requestId given at
 * construction. Failures pass their ErrorCode straight through, while a successful reply is parsed
 * and its header handed to the client before the array reaches the sink.
 */
package com.rpc.client;

import org.json.JSONArray;
import org.json.JSONException;

class SinkResponseListener extends ResponseListener
{
    final RpcClient client;
    final ResultSink sink;
    final String requestId;
    
    SinkResponseListener(final RpcClient client, final ResultSink sink, final String requestId)
    {
        super();
        this.client = client;
        this.sink = sink;
        this.requestId = requestId;
    }

    @Override
    public void onFailure(final Request request, final ErrorCode errorCode)
    {
        this.sink.onError(this.requestId, errorCode);
    }

    @Override
    public void onSuccess(final Request request, final String query)
    {
        try {
            // An empty array makes get(0) throw JSONException, giving code 3; a first element that
            // is not an array fails the cast and lands in the generic branch, giving code 11.
            final JSONArray result = new JSONArray(query);
            this.client.processHeader((JSONArray)result.get(0));
            // Reached only when processHeader returns normally, so a header that throws never
            // yields a result.
            this.sink.onResult(this.requestId, result);
        }
        catch (JSONException e) {
            this.sink.onError(this.requestId, ErrorCode.create(ErrorCode.PARSE_ERROR, 3));
        }
        catch (RpcException e) {
            this.sink.onError(this.requestId, this.client.errorFromException(e, ErrorCode.RESPONSE_ERROR, 10, String.valueOf(query) + " : " + e.toString()));
        }
        catch (Exception e) {
            this.sink.onError(this.requestId, ErrorCode.create(ErrorCode.RESPONSE_ERROR, 11, String.valueOf(query) + " : " + e.toString()));
        }
    }
}
