package com.soltadex.common.classes;

import com.smart.framework.SmartActivity;

/**
 * Base of the sign-in screens: the layout and the three set-up steps of SmartActivity.
 */
public abstract class SoltadexLoginMaster extends SmartActivity {
}
