/*
 * Builds a dialog with no title that holds only a progress bar, shows it, and returns it so the
 * caller can dismiss it when its work ends. cancelable decides whether the back key closes it.
 */
package com.soltadex.customviews;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/** A spinning wheel over the screen while a call runs. */
public class ProgressHUD extends Dialog {

    private ProgressHUD(Context context) {
        super(context);
    }

    public static ProgressHUD show(Context context, boolean indeterminate, boolean cancelable) {
        ProgressHUD hud = new ProgressHUD(context);
        hud.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar wheel = new ProgressBar(context);
        wheel.setIndeterminate(indeterminate);
        hud.setContentView(wheel);
        hud.setCancelable(cancelable);
        hud.show();
        return hud;
    }
}
