/*
 * Worker body for PublishHelpTask: posts the help form parameters through the HttpUtil.post
 * overload that also takes the images list, signed with the current user's login code. It then
 * logs the reply and passes it to PublishHelpTask.onResponse.
 */
package com.talvator.sideproject.http.manager.help;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.ArrayList;
import java.util.Map;

class PublishHelpRunnable implements Runnable {
    final PublishHelpTask publishHelpTask;
    private final Map params;
    /**
     * This is the same list object that was passed to publish, held by reference.
     */
    private final ArrayList images;

    PublishHelpRunnable(PublishHelpTask publishHelpTask, Map params, ArrayList images) {
        this.publishHelpTask = publishHelpTask;
        this.params = params;
        this.images = images;
    }

    @Override
    public void run() {
        String response = HttpUtil.post("http://api.service.example//serv/forHelp!publishForHelp.action", params, images, AppHelper.getUserInfo(publishHelpTask.context).loginCode);
        Logger.d("发布", "发布help---" + response);
        publishHelpTask.onResponse(response);
    }
}
