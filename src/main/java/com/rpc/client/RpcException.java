package com.rpc.client;

/**
 * The header of an RPC reply reported a failure: its status and message.
 */
public class RpcException extends Exception {

    public final int status;

    public RpcException(int status, String message) {
        super(message);
        this.status = status;
    }

    @Override
    public String toString() {
        return "RpcException " + status + ": " + getMessage();
    }
}
