/*
 * Enumerates three named states, INIT, RELEASE and PRESS, with no fields or behavior.
 */
package com.soltadex.customviews;

public enum MaterialAnimatedSwitchState{
    INIT,
    RELEASE,
    PRESS
}
