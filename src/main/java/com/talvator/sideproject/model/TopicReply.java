/*
 * Holds one reply to a topic, which fromJson fills from a server JSON object. Present, non-null
 * keys are copied, the avatar path becomes a full URL when relative, and type is never set here,
 * so it stays 0.
 */
package com.talvator.sideproject.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicReply implements Serializable {
	private static final long serialVersionUID = 4358095319407055435L;
    public int type;
    public String topicId;
    public String content;
    public String headPhoto;
    public String nickname;
    public String uiId;
    public long createDate;
    

    /**
     * createDate is read with optLong, so a numeric string is parsed. A value that cannot be
     * converted gives 0, the same as an absent key.
     */
    public static TopicReply fromJson(JSONObject json) throws JSONException {
    	TopicReply r = new TopicReply();

        if (!json.isNull("topic_id"))
        	r.topicId = json.optString("topic_id");
        if (!json.isNull("nickname"))
        	r.nickname= json.optString("nickname");
        if (!json.isNull("headphoto")) {
        	String sPhoto = json.getString("headphoto");
			if (!TextUtils.isEmpty(sPhoto)) {
				// Case-insensitive http check: a relative path is prefixed with the base URL, a
				// full one kept, an empty one leaves headPhoto null.
				if (!sPhoto.toLowerCase().startsWith("http")) {
					sPhoto= "http://cdn.example/" + sPhoto;
				}
				r.headPhoto = sPhoto;
			}
		}

        if (!json.isNull("ui_id"))
        	r.uiId = json.optString("ui_id");
       
        if (!json.isNull("createDate"))
        	r.createDate= json.optLong("createDate");
  
        if (!json.isNull("content"))
        	r.content= json.optString("content");
        return r;
    }
}
