/*
 * Sends a reply to a help request, with or without pictures, and parses the created reply into a
 * HelpComment, reporting through sendResult with result code 125. send starts a HelpReplyTask and
 * sendWithPictures a HelpReplyPictureTask. Both tasks post to the same fixed endpoint and call
 * handleResponse on the worker thread, so the two variants share one parser and one result code.
 * Reply fields follow the same rules as in HelpListApi, including making relative media paths
 * absolute.
 */
package com.talvator.sideproject.http.manager.help;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.talvator.sideproject.model.HelpComment;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class HelpReplyApi extends BaseManager {
    public String failMessage = "发送回复失败";
    public String message;
    public String dataType;

    /**
     * Null until a successful reply carries data; each such reply assigns a new HelpComment, and
     * replies without data leave the previous one in place.
     */
    public HelpComment reply = null;

    public HelpReplyApi(Context context, Handler handler) {
        super(context, handler);
        resultCode = 125;
    }

    public void send(Map params) {
        // Each send variant checks connectivity on its own and reports status 3 without starting a
        // thread when offline.
        if (!HttpUtil.isNetworkAvailable(context)) {
            sendResult(resultCode, 3);
        } else {
            // Resets the inherited cancelled flag before the request thread starts.
            cancelled = false;
            new Thread(new HelpReplyTask(this, params)).start();
        }
    }

    public void sendWithPictures(Map params, ArrayList imageList) {
        if (!HttpUtil.isNetworkAvailable(context)) {
            sendResult(resultCode, 3);
        } else {
            cancelled = false;
            // The task keeps the imageList reference and reads it on the worker thread, so changes
            // the caller makes after this call can still reach the upload.
            new Thread(new HelpReplyPictureTask(this, params, imageList)).start();
        }
    }

    public void handleResponse(String result) {
        if (result == null) {
            sendResult(resultCode, 2);
            message = failMessage;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (!jsonObject.isNull("state")) {
                    String state = jsonObject.getString("state");
                    if (state.equals("success")) {
                        if (!jsonObject.isNull("message")) {
                            message = jsonObject.getString("message");
                        }
                        if (!jsonObject.isNull("dataType")) {
                            dataType = jsonObject.getString("dataType");
                        }
                        // A success reply without data still reports status 0 but leaves reply
                        // unchanged.
                        if (!jsonObject.isNull("data")) {
                            JSONObject dataJsonObject = jsonObject.getJSONObject("data");

                            if (dataJsonObject != null) {
                                // reply is assigned before its fields are filled, so a failure
                                // part-way leaves a partly filled HelpComment in reply while
                                // status 4 is sent.
                                reply = new HelpComment();
                                if (!dataJsonObject.isNull("id")) {
                                    reply.id = dataJsonObject.getString("id");
                                }
                                if (!dataJsonObject.isNull("content")) {
                                    reply.content = dataJsonObject.getString("content");
                                }
                                if (!dataJsonObject.isNull("createDate")) {
                                    reply.createDate = dataJsonObject.getString("createDate");
                                }
                                if (!dataJsonObject.isNull("forHelpId")) {
                                    reply.forHelpId = dataJsonObject.getString("forHelpId");
                                }
                                // An empty sound leaves reply.sound unset. A value starting with
                                // http in any letter case is kept, and any other value gets the
                                // fixed server base in front of it.
                                if (!dataJsonObject.isNull("sound")) {
                                    String sound = dataJsonObject.getString("sound");
                                    if (!TextUtils.isEmpty(sound)) {
                                        if (!sound.toLowerCase().startsWith("http")) {
                                            sound = "http://app.example/" + sound;
                                        }
                                        reply.sound = sound;
                                    }
                                }
                                if (!dataJsonObject.isNull("userInfoId")) {
                                    reply.userInfoId = dataJsonObject.getString("userInfoId");
                                }
                                if (!dataJsonObject.isNull("nickname")) {
                                    reply.nickname = dataJsonObject.getString("nickname");
                                }
                                if (!dataJsonObject.isNull("userType")) {
                                    reply.userType = dataJsonObject.getString("userType");
                                }
                                if (!dataJsonObject.isNull("gender")) {
                                    reply.gender = dataJsonObject.getString("gender");
                                }
                                if (!dataJsonObject.isNull("intro")) {
                                    reply.intro = dataJsonObject.getString("intro");
                                }
                                // headphoto is stored in headPhoto by the same rule as sound.
                                if (!dataJsonObject.isNull("headphoto")) {
                                    String headPhoto = dataJsonObject.getString("headphoto");
                                    if (!TextUtils.isEmpty(headPhoto)) {
                                        if (!headPhoto.toLowerCase().startsWith("http")) {
                                            headPhoto = "http://app.example/" + headPhoto;
                                        }
                                        reply.headPhoto = headPhoto;
                                    }
                                }
                                // isAdopt stays a string, as in HelpListApi.
                                if (!dataJsonObject.isNull("isAdopt")) {
                                    reply.isAdopt = dataJsonObject.getString("isAdopt");
                                }
                            }

                        }
                        sendResult(resultCode, 0);
                    } else {
                        if (!jsonObject.isNull("message")) {
                            message = jsonObject.getString("message");
                        } else {
                            message = failMessage;
                        }
                        sendResult(resultCode, 1);
                        if (!jsonObject.isNull("type")) { // 错误类型
                            // After status 1, a type of -4 also calls sendAction.
                            if (-4 == jsonObject.getInt("type")) {
                                sendAction();
                            }
                        }
                    }
                } else {
                    // A reply without state counts as a failure with failMessage and status 1.
                    message = failMessage;
                    sendResult(resultCode, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Malformed JSON or a non-integer type reports status 4.
                sendResult(resultCode, 4);
                message = failMessage;
            }
        }
    }
}
