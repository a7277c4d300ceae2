/*
 * Background job that posts the given parameters to the help comment-list endpoint. The request is
 * signed with the login code of the user stored for the API object's context, and the raw reply is
 * passed to that object's handleResponse.
 */
package com.talvator.sideproject.http.manager.help;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.Map;

class CommentListRunnable implements Runnable{
    final HelpListApi commentListApi;
    private final Map params;

    CommentListRunnable(HelpListApi commentListApi, Map params) {
        this.commentListApi = commentListApi;
        this.params = params;
    }

    @Override
    public void run() {
        // The user info is read on this worker thread when the request is made, not when the
        // runnable is built.
        String response = HttpUtil.post("http://api.service.example//serv/forHelp!commentList.action", params, AppHelper.getUserInfo(commentListApi.context).loginCode);
        Logger.d("获取", "helpcpmmentlist---" + response + "\n" + params);
        commentListApi.handleResponse(response);
    }
}
