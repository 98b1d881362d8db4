package com.rpc.client;

/**
 * Why an RPC request failed: the kind of failure, a number for the place it was found, and a
 * detail text.
 */
public final class ErrorCode {

    /** The reply was not the JSON an RPC reply is. */
    public static final int PARSE_ERROR = 1;
    /** The reply was read but reported a failure, or handling it failed. */
    public static final int RESPONSE_ERROR = 2;

    public final int kind;
    public final int code;
    public final String detail;

    private ErrorCode(int kind, int code, String detail) {
        this.kind = kind;
        this.code = code;
        this.detail = detail;
    }

    public static ErrorCode create(int kind, int code) {
        return new ErrorCode(kind, code, "");
    }

    public static ErrorCode create(int kind, int code, String detail) {
        return new ErrorCode(kind, code, detail);
    }

    @Override
    public String toString() {
        return (kind == PARSE_ERROR ? "parse error " : "response error ") + code + (detail.isEmpty() ? "" : ": " + detail);
    }
}
