package com.velmerix;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.ListView;

import com.soltadex.components.jomsocial.CometSingleChatAdapter;

/**
 * The floating chat head: its conversation list and adapter, which the chat adapter's copy
 * action renews.
 */
public class ChatHeadService extends Service {

    public static CometSingleChatAdapter adapter;
    public static ListView listview;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
