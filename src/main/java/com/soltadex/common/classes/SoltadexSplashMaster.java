package com.soltadex.common.classes;

import com.smart.framework.SmartActivity;

/**
 * Base of the start-up routing screens: the layout and the three set-up steps of SmartActivity.
 */
public abstract class SoltadexSplashMaster extends SmartActivity {
}
