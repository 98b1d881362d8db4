package com.smart.framework;

/**
 * Called when the single button of a custom dialog is pressed.
 */
public interface CustomAlertNeutral {
    void NeutralMethod();
}
