package com.rpc.client;

/**
 * Receives the outcome of one RPC request: the reply's text, or the error that stopped it.
 */
abstract class ResponseListener {

    public abstract void onFailure(Request request, ErrorCode errorCode);

    public abstract void onSuccess(Request request, String query);
}
