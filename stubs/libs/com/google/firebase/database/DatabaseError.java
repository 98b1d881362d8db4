package com.google.firebase.database;

/**
 * Stand-in (see FirebaseDatabase): why a listener was cancelled. The in-memory tree has no
 * rules and no network, so it never cancels one.
 */
public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
