/*
 * Runnable that performs the picture upload for GameSubmitPictureApi off the calling thread and
 * hands the raw reply back to it.
 */
package com.talvator.sideproject.http.manager.game;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.util.log.Logger;

import java.util.ArrayList;
import java.util.Map;

class GameSubmitPictureTask implements Runnable {
    final GameSubmitPictureApi owner;
    private final Map params;
    private final ArrayList pictures;

    GameSubmitPictureTask(GameSubmitPictureApi api, Map requestParams, ArrayList list) {
        owner = api;
        params = requestParams;
        pictures = list;
    }
    @Override
    public void run() {
        // The current user's login code is looked up from AppHelper when the task runs, not when
        // it is built, and is sent with the parameters and pictures.
        String result = HttpUtil.post("http://app.example//serv/game!submitResultPic.action",
                params, pictures, AppHelper.getUserInfo(owner.context).loginCode);
        Logger.debug("GameSubmitResultPictureApi", "submit game result picture return " + result);
        // handleResponse runs here on the worker thread, including when result is null.
        owner.handleResponse(result);
    }
}
