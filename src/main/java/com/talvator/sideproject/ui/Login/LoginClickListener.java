/*
 * Forwards a click on the login view to the activity's login method.
 */
package com.talvator.sideproject.ui.Login;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final LoginRegister activity;

    LoginClickListener(LoginRegister activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.login();
    }
}
