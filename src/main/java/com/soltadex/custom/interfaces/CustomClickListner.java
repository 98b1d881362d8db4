package com.soltadex.custom.interfaces;

/**
 * Receives the value that a picker dialog (date, options) hands back.
 */
public interface CustomClickListner {
    void onClick(String value);
}
