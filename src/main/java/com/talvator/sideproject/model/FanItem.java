/*
 * Holds one fan entry, which fromJson fills from a server JSON object. Each present, non-null key
 * is copied as a string, and only the avatar path is rewritten into a full URL.
 */
package com.talvator.sideproject.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FanItem {
	public String feedId;	public String id;	public String nickname;	public String userType;	
	public String gender;	public String intro;	public String sound;	public String headPhoto;
	public String createDate;
	
	/**
	 * Declares JSONException, but getString is reached only after isNull has ruled out a missing
	 * key, so a present value of any type is returned as its string form.
	 */
	public static FanItem fromJson(JSONObject json) throws JSONException {
		FanItem f = new FanItem();
		if (!json.isNull("feedId")) {
			f.feedId = json.getString("feedId");
		}
		// This key is uppercase ID, unlike the lowercase id used by most of the other models.
		if (!json.isNull("ID")) {
			f.id = json.getString("ID");
		}
		if (!json.isNull("nickname")) {
			f.nickname = json.getString("nickname");
		}
		if (!json.isNull("userType")) {
			f.userType = json.getString("userType");
		}
		if (!json.isNull("gender")) {
			f.gender = json.getString("gender");
		}
		if (!json.isNull("intro")) {
			f.intro = json.getString("intro");
		}
		if (!json.isNull("sound")) {
			f.sound = json.getString("sound");
		}
		
		if (!json.isNull("createDate")) {
			f.createDate = json.getString("createDate");
		}
		if (!json.isNull("headphoto")) {
			String sPhoto = json.getString("headphoto");
			if (!TextUtils.isEmpty(sPhoto)) {
				// A path not starting with http in any case gets the fixed base URL prefixed; an
				// empty string leaves headPhoto null.
				if (!sPhoto.toLowerCase().startsWith("http")) {
					sPhoto= "http://cdn.example/" + sPhoto;
				}
				f.headPhoto = sPhoto;
			}
		}
		return f;
	}
}
