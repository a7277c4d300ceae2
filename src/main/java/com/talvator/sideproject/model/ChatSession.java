/*
 * Holds one chat session, which fromJson fills from a server JSON object. Each known key is copied
 * only when it is present and not JSON null, and a skipped key leaves its field at the Java
 * default (null or 0).
 */
package com.talvator.sideproject.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSession implements Serializable {
	private static final long serialVersionUID = 4358095319407055435L;
	public String id;
    public String chatType;
    public String title;
    public String headPhoto;
    public String nickname;
    public String uiId;
    public long createDate;
    public long lastReplyTime;
    public String messageCount;
    public int kind;
    

    /**
     * Some keys differ from the field names: type fills chatType, ui_id fills uiId and ctNum fills
     * messageCount, which stays a string. kind is never set here and stays 0.
     */
    public static ChatSession fromJson(JSONObject json) throws JSONException {
    	ChatSession s = new ChatSession();

        if (!json.isNull("id"))
        	s.id = json.optString("id");
        if (!json.isNull("nickname"))
            s.nickname= json.optString("nickname");
        if (!json.isNull("headphoto")) {
        	String sPhoto = json.getString("headphoto");
			if (!TextUtils.isEmpty(sPhoto)) {
				// The check ignores case and also matches https, so full URLs pass unchanged. A
				// relative path gets the fixed base URL prefixed, and an empty string leaves
				// headPhoto null.
				if (!sPhoto.toLowerCase().startsWith("http")) {
					sPhoto= "http://cdn.example/" + sPhoto;
				}
				s.headPhoto = sPhoto;
			}
		}
        if (!json.isNull("ui_id"))
        	s.uiId = json.optString("ui_id");
        if (!json.isNull("type"))
            s.chatType= json.optString("type");
        if (!json.isNull("createDate"))
            s.createDate= json.optLong("createDate");
        if (!json.isNull("lastReplyTime"))
        	s.lastReplyTime= json.optLong("lastReplyTime");
        if (!json.isNull("ctNum"))
            s.messageCount = json.optString("ctNum");
        if (!json.isNull("title"))
            s.title = json.optString("title");
        return s;
    }
    
}
