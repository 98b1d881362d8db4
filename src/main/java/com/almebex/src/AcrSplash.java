/*
 * Shows the acr_splash layout for one second, then a runnable posted on a Handler starts
 * SoltadexSplashActivity and finishes this activity, so it is not left in the back stack.
 */
package com.almebex.src;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

public class AcrSplash extends AppCompatActivity {
    /**
     * Milliseconds the splash waits before moving on.
     */
    private final int SPLASH_DISPLAY_LENGTH = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_splash);
        hideScreen();
    }

    private void hideScreen() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                startActivity(new Intent(AcrSplash.this, SoltadexSplashActivity.class));
                // Passing zero for both animations turns off the transition.
                overridePendingTransition(0,0);
                finish();
            }
        }, SPLASH_DISPLAY_LENGTH);
    }
}
