/*
 * Loads the replies of a help request into helpList as HelpComment objects and reports through
 * sendResult with result code 124. loadHelpList checks connectivity and starts a thread running
 * CommentListRunnable with this manager and the parameters. handleResponse clears the list and
 * builds one HelpComment per element of the data array, field by field. Relative sound and
 * head-photo paths are made absolute on the way, and status 0 is sent after all elements are
 * added.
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

import org.json.JSONArray;
import org.json.JSONObject;

public class HelpListApi extends BaseManager {
    public String failMessage = "获取失败";
    public String message;
    public String dataType;

    /**
     * Raw ArrayList of HelpComment that is reused and cleared on each non-null reply rather than
     * replaced.
     */
    public ArrayList helpList;

    public HelpListApi(Context context, Handler handler) {
        super(context, handler);
        helpList = new ArrayList();
        resultCode = 124;
    }

    public void loadHelpList(Map params) {
        // Offline, status 3 is reported and no thread starts.
        if (!HttpUtil.isNetworkAvailable(context)) {
            sendResult(resultCode, 3);
        } else {
            // Resets the inherited cancelled flag before the request thread starts.
            cancelled = false;
            // The runnable receives this manager and the parameters; this class defines no task
            // class of its own.
            new Thread(new CommentListRunnable(this, params)).start();
        }
    }

    public void handleResponse(String result) {
        if (result == null) {
            sendResult(resultCode, 2);
            message = failMessage;
        } else {
            // The list is emptied before parsing, so an error state or a parse failure leaves it
            // empty; a null result skips this and keeps the old entries.
            if (helpList == null) {
                helpList = new ArrayList();
            } else {
                helpList.clear();
            }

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

                        if (!jsonObject.isNull("data")) {
                            JSONArray dataArray = jsonObject.getJSONArray("data");
                            if (dataArray != null) {
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject data = dataArray.getJSONObject(i);
                                    // Every field is optional, so a missing or JSON-null key
                                    // leaves the matching HelpComment field at its default.
                                    HelpComment comment = new HelpComment();
                                    if (!data.isNull("id")) {
                                        comment.id = data.getString("id");
                                    }
                                    if (!data.isNull("content")) {
                                        comment.content = data.getString("content");
                                    }
                                    if (!data.isNull("createDate")) {
                                        comment.createDate = data.getString("createDate");
                                    }
                                    if (!data.isNull("forHelpId")) {
                                        comment.forHelpId = data.getString("forHelpId");
                                    }
                                    // Relative media paths get the fixed server base in front of
                                    // them. Any value whose lowercase form starts with http, which
                                    // includes https, is kept as it is. "a/b.amr" becomes the base
                                    // followed by "a/b.amr", while an empty string leaves sound
                                    // unset.
                                    if (!data.isNull("sound")) {
                                        String temp = data.getString("sound");
                                        if (!TextUtils.isEmpty(temp)) {
                                            if (!temp.toLowerCase().startsWith("http")) {
                                                temp = "http://app.example/" + temp;
                                            }
                                            comment.sound = temp;
                                        }
                                    }
                                    if (!data.isNull("userInfoId")) {
                                        comment.userInfoId = data.getString("userInfoId");
                                    }
                                    if (!data.isNull("nickname")) {
                                        comment.nickname = data.getString("nickname");
                                    }
                                    if (!data.isNull("userType")) {
                                        comment.userType = data.getString("userType");
                                    }
                                    if (!data.isNull("gender")) {
                                        comment.gender = data.getString("gender");
                                    }
                                    if (!data.isNull("intro")) {
                                        comment.intro = data.getString("intro");
                                    }
                                    // headphoto follows the same rule as sound but goes into the
                                    // field spelled headPhoto.
                                    if (!data.isNull("headphoto")) {
                                        String temp = data.getString("headphoto");
                                        if (!TextUtils.isEmpty(temp)) {
                                            if (!temp.toLowerCase().startsWith("http")) {
                                                temp = "http://app.example/" + temp;
                                            }
                                            comment.headPhoto = temp;
                                        }
                                    }
                                    // isAdopt stays a string and is not converted to a boolean.
                                    if (!data.isNull("isAdopt")) {
                                        comment.isAdopt = data.getString("isAdopt");
                                    }

                                    // A comment is added only after all its fields are read; an
                                    // element that is not a JSON object stops the loop, keeps the
                                    // entries already added and leads to status 4.
                                    helpList.add(comment);
                                }
                            }
                        }
                        // Status 0 is sent even when data is absent, leaving the list empty.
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
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendResult(resultCode, 4);
                message = failMessage;
            }
        }
    }
}
