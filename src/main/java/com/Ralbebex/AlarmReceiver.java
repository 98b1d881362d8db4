/*
 * On each broadcast a new clsPrefs is built from the incoming context and three stored preferences
 * are overwritten, so the reset depends on no earlier state in this receiver.
 */
package com.Ralbebex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.soltadex.components.clsPrefs;

public class AlarmReceiver extends BroadcastReceiver {
    String TAG = AlarmReceiver.class.getSimpleName();
    clsPrefs _PREFS;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Resets the daily limits
        Log.e(TAG, "Reset daily limit to zero");
        _PREFS = new clsPrefs(context);
        _PREFS.putBoolean(_PREFS.IS_LIVE_TIMER_SET, true);
        // Both limits are stored as the string "0", not as numbers.
        _PREFS.putString(_PREFS.LIVE_CALL_USER_LIMIT, "0");
        _PREFS.putString(_PREFS.FILTER_USER_LIMIT, "0");
    }
}
