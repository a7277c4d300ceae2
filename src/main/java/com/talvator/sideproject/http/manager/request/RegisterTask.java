/*
 * Worker for RegisterRequest. It posts params together with the file list to the fixed register
 * action with a null login code, logs the reply and passes it to the owner's handleResponse on
 * this same thread.
 */
package com.talvator.sideproject.http.manager.request;

import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.ArrayList;
import java.util.Map;

class RegisterTask implements Runnable {

    final RegisterRequest owner;
    private final Map params;
    private final ArrayList list;

    RegisterTask(RegisterRequest owner, Map params, ArrayList list) {
        this.owner = owner;
        this.params = params;
        this.list = list;
    }

    @Override
    public void run() {
        String response = HttpUtil.post("http://c.service.example//serv/user!register.action", params, list, null);

        Logger.d("注册", "注册---" + response);

        owner.handleResponse(response);
    }
}
