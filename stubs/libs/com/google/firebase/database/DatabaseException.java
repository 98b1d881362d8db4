package com.google.firebase.database;

/**
 * Stand-in (see FirebaseDatabase): a value that cannot be stored or read as the asked class.
 */
public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }
}
