/*
 * Worker for ValidateCodeRequest. It posts params to the fixed send-code action, passing null as
 * the login code, logs the reply and hands it to the owner's handleResponse on this same thread.
 */
package com.talvator.sideproject.http.manager.request;

import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.Map;

class ValidateCodeTask implements Runnable {

    final ValidateCodeRequest owner;
    private final Map params;

    ValidateCodeTask(ValidateCodeRequest owner, Map params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void run() {
        String response = HttpUtil.post("http://c.service.example//serv/user!sendValidateCode.action", params, null);

        Logger.d("获取验证码", "获取验证码---" + response);

        owner.handleResponse(response);
    }
}
