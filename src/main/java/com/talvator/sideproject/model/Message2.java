/*
 * Holds one message, which fromJson fills from a server JSON object. Where two key spellings can
 * appear, the first found wins, and the avatar path becomes a full URL. Present, non-null keys are
 * copied; the rest keep their defaults.
 */
package com.talvator.sideproject.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Message2 implements Serializable {
	private static final long serialVersionUID = 4358095319407055435L;
	public String id;
    public String content;
    public int type;
    public String srcUserId;
    public String destUserId;
    public String headPhoto;
    public String nickname;
    public long createdAt;
    /**
     * Stays -1 when is_read is absent or JSON null, which tells a missing flag apart from a read
     * state of 0.
     */
    public int isRead = -1;
    

    public static Message2 fromJson(JSONObject json) throws JSONException {
        Message2 message = new Message2();

        if (!json.isNull("content"))
            message.content = json.optString("content");
        if (!json.isNull("created_at"))
            message.createdAt = json.optLong("created_at");
        if (!json.isNull("src_user_id"))
            message.srcUserId = json.optString("src_user_id");
        if (!json.isNull("nickname"))
            message.nickname = json.optString("nickname");
        // dest_user_id takes priority; system_user_id is used only when dest_user_id is missing or
        // JSON null.
        if (!json.isNull("dest_user_id"))
            message.destUserId = json.optString("dest_user_id");
        else if (!json.isNull("system_user_id"))
            message.destUserId = json.optString("system_user_id");
        // Uppercase ID is tried first and lowercase id only as a fallback, so an object carrying
        // both keeps the ID value. type is never set here and stays 0.
        if (!json.isNull("ID"))
            message.id = json.optString("ID");
        else if (!json.isNull("id"))
            message.id = json.optString("id");
        if (!json.isNull("is_read"))
            message.isRead = json.optInt("is_read");
        if (!json.isNull("headphoto")) {
        	String sPhoto = json.getString("headphoto");
			if (!TextUtils.isEmpty(sPhoto)) {
				// Paths already starting with http in any case are kept as they are; a relative
				// path gets the fixed base URL, and an empty one leaves headPhoto null.
				if (!sPhoto.toLowerCase().startsWith("http")) {
					sPhoto= "http://cdn.example/" + sPhoto;
				}
				message.headPhoto = sPhoto;
			}
		}
        return message;
    }
    
}
