/*
 * Holds the detail of one feed entry, which fromJson fills from a server JSON object, copying
 * present, non-null keys as strings. Both the sound path and the avatar path are turned into full
 * URLs when they are relative.
 */
package com.talvator.sideproject.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class FeedDetail {
	public String id;	public String feedId;	public String userInfoId;	public String content;	public String sound;	public String nickname;	public String userType;	
	public String gender;	public String intro;	public String headPhoto;
	public String createDate;
	
	public static FeedDetail fromJson(JSONObject json) {
		try
		{
			// A null argument becomes a bare Exception that sneakyThrow rethrows unchanged, so the
			// caller receives a checked exception this method does not declare.
			if (json ==null) {
				throw new Exception();
			}
			
			FeedDetail f = new FeedDetail();
			if (!json.isNull("id")) {
				f.id = json.getString("id");
			}
			if (!json.isNull("feedId")) {
				f.feedId = json.getString("feedId");
			}
			if (!json.isNull("userInfoId")) {
				f.userInfoId = json.getString("userInfoId");
			}
			if (!json.isNull("content")) {
				f.content = json.getString("content");
			}
			if (!json.isNull("sound")) {
				String sSound = json.getString("sound");
				if (!TextUtils.isEmpty(sSound)) {
					// The sound path is treated like the avatar path: a value already starting
					// with http in any case is kept, a relative one is prefixed with the base URL,
					// and an empty one leaves sound null.
					if (!sSound.toLowerCase().startsWith("http")) {
						sSound= "http://cdn.example/" + sSound;
					}
					f.sound= sSound;
				}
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
			
			if (!json.isNull("headphoto")) {
				String sPhoto = json.getString("headphoto");
				if (!TextUtils.isEmpty(sPhoto)) {
					if (!sPhoto.toLowerCase().startsWith("http")) {
						sPhoto= "http://cdn.example/" + sPhoto;
					}
					f.headPhoto = sPhoto;
				}
			}
			if (!json.isNull("createDate")) {
				f.createDate = json.getString("createDate");
			}
			return f;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// rethrows the original exception without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
