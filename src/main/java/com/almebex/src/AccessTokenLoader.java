package com.almebex.src;

import android.content.Context;
import android.support.v4.content.Loader;

import com.google.auth.oauth2.AccessToken;
import com.soltadex.weservice.SoltadexWebCall;
import com.soltadex.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Loads the speech service's access token for LocalAudioFileApiFragment from the app's server
 * (task "speechToken"), which holds the service's credentials; null when the server gives none.
 */
public class AccessTokenLoader extends Loader<AccessToken> {

    public AccessTokenLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        SoltadexWebCall.call(getContext(), "speechToken", null, new WebCallListener() {
            @Override
            public void onProgressUpdate(int progressCount) {
            }

            @Override
            public void onCallComplete(int responseCode, String message, ArrayList<HashMap<String, String>> data, Object extra) {
                deliverResult(responseCode != 200 ? null : new AccessToken(data.get(0).get("token"),
                        new Date(Long.parseLong(data.get(0).get("expires")))));
            }
        });
    }
}
