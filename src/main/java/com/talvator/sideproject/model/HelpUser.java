/*
 * Holds one user entry tied to a help request, which fromJson fills from a server JSON object.
 * Each present, non-null key is copied as a string; only the avatar path is rewritten into a full
 * URL.
 */
package com.talvator.sideproject.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpUser {
	public String forHelpId;	public String nickname;	public String userType;	public String gender;
	public String intro;	public String headPhoto;	public String userInfoId;	public String isFans;	public String createDate;
	
	/**
	 * A missing or JSON-null key leaves its field null, so callers must check every field,
	 * including isFans, before use.
	 */
	public static HelpUser fromJson(JSONObject json) throws JSONException {
		HelpUser h = new HelpUser();
		if (!json.isNull("forHelpId")) {
			h.forHelpId = json.getString("forHelpId");
		}
		if (!json.isNull("nickname")) {
			h.nickname = json.getString("nickname");
		}
		if (!json.isNull("userType")) {
			h.userType = json.getString("userType");
		}
		if (!json.isNull("gender")) {
			h.gender = json.getString("gender");
		}
		if (!json.isNull("intro")) {
			h.intro = json.getString("intro");
		}
		if (!json.isNull("headphoto")) {
			String sPhoto = json.getString("headphoto");
			if (!TextUtils.isEmpty(sPhoto)) {
				// The http check ignores case. A relative path gets the base URL prefixed, and an
				// empty string leaves headPhoto null rather than storing an empty string.
				if (!sPhoto.toLowerCase().startsWith("http")) {
					sPhoto= "http://cdn.example/" + sPhoto;
				}
				h.headPhoto = sPhoto;
			}
		}
		
		if (!json.isNull("userInfoId")) {
			h.userInfoId = json.getString("userInfoId");
		}
		if (!json.isNull("isFans")) {
			h.isFans = json.getString("isFans");
		}
		
		if (!json.isNull("createDate")) {
			h.createDate = json.getString("createDate");
		}
		return h;
	}
}
