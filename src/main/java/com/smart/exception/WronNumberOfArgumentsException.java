package com.smart.exception;

/**
 * Thrown by SmartActivity.loadNew when the extras it is given are not key/value pairs.
 */
public class WronNumberOfArgumentsException extends Exception {
    public WronNumberOfArgumentsException(String message) {
        super(message);
    }
}
