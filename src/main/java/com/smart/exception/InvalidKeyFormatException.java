package com.smart.exception;

/**
 * Thrown by SmartActivity.loadNew when the extras it is given are not key/value pairs.
 */
public class InvalidKeyFormatException extends Exception {
    public InvalidKeyFormatException(String message) {
        super(message);
    }
}
