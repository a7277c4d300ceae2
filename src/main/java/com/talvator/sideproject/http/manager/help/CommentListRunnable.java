package com.talvator.sideproject.http.manager.help;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.Map;

class CommentListRunnable implements Runnable{
    final CommentListApi commentListApi;
    private final Map params;

    CommentListRunnable(CommentListApi commentListApi, Map params) {
        this.commentListApi = commentListApi;
        this.params = params;
    }

    @Override
    public void run() {
        String response = HttpUtil.request("http://api.service.example//serv/forHelp!commentList.action", params, AppHelper.getUserInfo(commentListApi.context).sessionId);
        Logger.d("获取", "helpcpmmentlist---" + response + "\n" + params);
        commentListApi.handleResponse(response);
    }
}
