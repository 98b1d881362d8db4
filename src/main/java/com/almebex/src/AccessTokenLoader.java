package com.almebex.src;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.google.auth.oauth2.AccessToken;

/**
 * Loads the speech service's access token for LocalAudioFileApiFragment. Where the token comes
 * from is the voice-translation part's (issue 10); until then it delivers none.
 */
public class AccessTokenLoader extends AsyncTaskLoader<AccessToken> {

    public AccessTokenLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public AccessToken loadInBackground() {
        return null;
    }
}
