package com.smart.exception;

/**
 * Thrown by SmartActivity.loadNew when the extras it is given are not key/value pairs.
 */
public class NullDataException extends Exception {
    public NullDataException(String message) {
        super(message);
    }
}
