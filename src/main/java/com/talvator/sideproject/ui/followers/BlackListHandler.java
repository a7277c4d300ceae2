/*
 * Receives results for the blacklist screen and updates its adapter. Code 0 carries a JSONArray of
 * users, which is turned into BlackListUser objects that replace the adapter's list. Code 100
 * removes the user held in the activity's selectedUser and shows a success toast.
 */
package com.talvator.sideproject.ui.followers;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BlackListHandler extends Handler {

    final BlackListActivity activity;

    BlackListHandler(BlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Dismissed for every message, including codes neither branch handles.
        activity.loadingDialog.dismiss();
        switch (msg.what) {
            case 0:
                // A null payload leaves the current list untouched.
                if (msg.obj != null) {
                    JSONArray array = (JSONArray) msg.obj;
                    ArrayList users = new ArrayList(array.length());
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            JSONObject object = array.getJSONObject(i);
                            // Any field that is absent or JSON null stays null on the user.
                            BlackListUser user = new BlackListUser(activity);
                            if (!object.isNull("nickname")) {
                                user.nickname = object.getString("nickname");
                            }
                            if (!object.isNull("id")) {
                                user.userId = object.getString("id");
                            }
                            if (!object.isNull("headphoto")) {
                                String url = object.getString("headphoto");
                                if (!TextUtils.isEmpty(url)) {
                                    // A value that already starts with http in any case, https
                                    // included, is kept as is; a relative path such as "p/1.jpg"
                                    // gets the fixed image host prepended.
                                    if (!url.toLowerCase().startsWith("http")) {
                                        url = "http://images.example/" + url;
                                    }
                                    user.headPhoto = url;
                                }
                            }

                            if (!object.isNull("intro")) {
                                user.intro = object.getString("intro");
                            }
                            users.add(user);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Replaces the whole list, with an empty one when the array is empty.
                    activity.adapter.setItems(users);
                }
                break;
            case 100:
                //更新列表
                if (activity.selectedUser != null) {
                    activity.adapter.removeUser(activity.selectedUser);
                }
                Toast.makeText(activity, "移出黑名单成功！", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
