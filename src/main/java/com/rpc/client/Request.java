package com.rpc.client;

/**
 * One RPC request, as its listener is told about it.
 */
public class Request {
}
