/*
 * Click listener that ends the welcome flow by calling finishWelcome on the WelcomeActivity it was
 * built with.
 */
package com.talvator.sideproject.ui.main;

import android.view.View;

class WelcomeClickListener
        implements View.OnClickListener {

    final WelcomeActivity welcomeActivity;

    WelcomeClickListener(WelcomeActivity activity) {
        welcomeActivity = activity;
    }

    @Override
    public void onClick(View view) {
        welcomeActivity.finishWelcome();
    }
}
