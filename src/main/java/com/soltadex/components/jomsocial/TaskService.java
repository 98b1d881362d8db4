/*
 * Runs an Android Service that refuses binding. When the system reports that the app's task was
 * removed, it sets the APP_CLOSED preference to "true" and clears Constant.ARR_LAST_FROM.
 */
package com.soltadex.components.jomsocial;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class TaskService extends Service {

    private Context mContext;
    private UtilsStore UTILS;

    public TaskService() {
        // The context is read once from the static Constant.CONTEXT. If that is still null at this
        // point, onTaskRemoved skips the preference write but still clears the list.
        mContext = Constant.CONTEXT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (mContext != null) {
            UTILS = new UtilsStore(mContext);
            UTILS.setPreference("APP_CLOSED", "true");
        }
        System.out.println("onTaskRemoved called");
        Constant.ARR_LAST_FROM.clear();
        super.onTaskRemoved(rootIntent);
    }

}
