/*
 * Posts a game answer to an endpoint chosen by the caller on a background thread, then copies the
 * reply into public fields and into the shared GameSession. submit checks connectivity and starts
 * a GameSubmitTask. That task's run passes the raw reply, possibly null, to handleResponse on the
 * worker thread. Every path through handleResponse reports through sendResult with resultCode and
 * a status number. On success, the optional numeric fields of the data object are parsed into the
 * GameSession that GameMainFragment.getManager returns.
 */
package com.talvator.sideproject.http.manager.game;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;
import com.talvator.sideproject.ui.game.GameMainFragment;
import com.talvator.sideproject.ui.game.GameSession;
import com.talvator.sideproject.util.log.Logger;

import java.util.Map;

import org.json.JSONObject;

public class GameSubmitApi extends BaseManager {
    /**
     * Text placed in message when the reply is null, has no state, or fails to parse;
     * server-supplied text replaces it when present.
     */
    public String failMessage = "submit fail";
    /**
     * Holds the server's message field, or failMessage on failure paths; the raw-code branch and a
     * success without a message leave it unchanged.
     */
    public String message;
    public String dataType;

    public GameSubmitApi(Context context, Handler handler) {
        super(context, handler);
        // Every sendResult call in this class reports with 108, the same code GameSubmitPictureApi
        // uses.
        resultCode = 108;
    }

    public void submit(Map params, String requestUrl) {
        // When HttpUtil reports no network, status 3 is sent at once and no thread is started.
        if (!HttpUtil.isNetworkAvailable(context)) {
            sendResult(resultCode, 3);
        } else {
            // Resets the inherited cancelled flag before each new request thread starts.
            cancelled = false;
            // Each call starts a new plain thread, and all of them write the same fields of this
            // object.
            new Thread(new GameSubmitTask(this, requestUrl, params)).start();
        }
    }

    /**
     * Called from GameSubmitTask.run, so it executes on the worker thread, not on the thread that
     * called submit.
     */
    public void handleResponse(String result) {
        if (result == null) {
            sendResult(resultCode, 2);
            message = failMessage;
        } else {
            // These two bare code strings are checked before parsing because new JSONObject would
            // throw on them and report status 4; here either gives status 1 and returns with
            // message untouched.
            if (result.equals("10002") || result.equals("10001") ){
                sendResult(resultCode, 1);
                Logger.debug(Logger.TAG, "submit game answer the cause code is "+ result);
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A reply without state counts as a failure with status 1.
                if (!jsonObject.isNull("state")) {
                    String state = jsonObject.getString("state");
                    if (state.equals("success")) {
                        if (!jsonObject.isNull("message")) {
                            message = jsonObject.getString("message");
                        }
                        if (!jsonObject.isNull("dataType")) {
                            dataType = jsonObject.getString("dataType");
                        }
                        // Each data field is copied only when present, so an absent key keeps the
                        // session's previous value.
                        if (!jsonObject.isNull("data")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (data != null){
                                GameSession session = GameMainFragment.getManager(context);
                                if(!data.isNull("rVal")){
                                    String time = data.getString("rVal");
                                    // isDigitsOnly is true for an empty string, so the length
                                    // check is what keeps an empty value away from parseInt. "90"
                                    // sets maxTime to 90, while "" or "-5" leaves it unchanged. A
                                    // digit string beyond int range, such as "3000000000", throws
                                    // and ends in status 4.
                                    if(android.text.TextUtils.isDigitsOnly(time) && time.length() > 0){
                                        session.maxTime = Integer.parseInt(time);
                                    }
                                }
                                if(!data.isNull("vVal")){
                                    String roundIndex = data.getString("vVal");
                                    // Unlike rVal, a vVal that is present but empty or non-numeric
                                    // resets roundIndex to -1 instead of keeping the old value.
                                    if(android.text.TextUtils.isDigitsOnly(roundIndex) && roundIndex.length() >0){
                                        session.roundIndex = Integer.parseInt(roundIndex);
                                    }else{
                                        session.roundIndex = -1;
                                    }
                                }
                                if(!data.isNull("qVal")){
                                    String roundTotal = data.getString("qVal");
                                    if(android.text.TextUtils.isDigitsOnly(roundTotal) && roundTotal.length() > 0){
                                        session.roundTotal = Integer.parseInt(roundTotal);
                                    }
                                }
                                if(!data.isNull("total")){
                                    String elapsedTime = data.getString("total");
                                    if(android.text.TextUtils.isDigitsOnly(elapsedTime) && elapsedTime.length() > 0){
                                        session.elapsedTime = Integer.parseInt(elapsedTime);
                                    }else{
                                        session.elapsedTime = -1;
                                    }
                                }
                                if(!data.isNull("rState")) {// an empty value is stored as -3
                                    String rState = data.getString("rState");
                                    if (rState.length() == 0){
                                        session.resultState = -3;
                                    }else{
                                        // Any non-empty rState goes straight to parseInt, so "-2"
                                        // is accepted. "x" throws into the catch and reports
                                        // status 4, after the earlier session fields have already
                                        // been updated.
                                        session.resultState = Integer.parseInt(rState);
                                    }
                                }
                                if(!data.isNull("isFans")) {
                                    session.isFans = data.getBoolean("isFans");
                                }
                            }
                        }
                        // Status 0 is sent only after all session fields are written.
                        sendResult(resultCode, 0);
                    } else {
                        if (!jsonObject.isNull("message")) {
                            message = jsonObject.getString("message");
                        } else {
                            message = failMessage;
                        }
                        sendResult(resultCode, 1);
                        // After status 1, a type of -4 also calls sendAction; a non-integer type
                        // makes getInt throw, so the catch sends a second result with status 4.
                        if (!jsonObject.isNull("type")) { // 错误类型
                            if (-4 == jsonObject.getInt("type")) {
                                sendAction();
                            }
                        }
                    }
                } else {
                    message = failMessage;
                    sendResult(resultCode, 1);
                }
            } catch (Exception e) {
                // Any JSON or number-format error reports status 4 and resets message.
                e.printStackTrace();
                sendResult(resultCode, 4);
                message = failMessage;
            }
        }
    }
}
