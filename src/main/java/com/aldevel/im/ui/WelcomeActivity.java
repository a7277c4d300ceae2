/*
 * Splash screen that starts the hint view's animation and, one second later, opens LoginActivity
 * and finishes itself.
 */
package com.aldevel.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.aldevel.im.ui.view.SecretTextView;
import com.aldevel.im.R;

public class WelcomeActivity extends Activity {
    private SecretTextView hintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        hintView = (SecretTextView) findViewById(R.id.activity_welcome_hint);
        // The one-second value matches the delay used before switching screens below.
        hintView.setmDuration(1000);
        hintView.toggle();
        // Created on the main thread, so the Runnable runs on the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                // Finishing removes the splash screen from the back stack, so Back does not return
                // to it.
                finish();
            }
        }, 1000);
    }
}
