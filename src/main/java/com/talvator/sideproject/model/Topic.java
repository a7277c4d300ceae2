/*
 * Holds one topic, which fromJson fills from a server JSON object, copying each present, non-null
 * key as a string. The picture path becomes a full URL when it is relative. The selected flag is
 * never read from JSON and starts false. A null argument throws a bare Exception through
 * sneakyThrow, and JSON errors escape the same way.
 */
package com.talvator.sideproject.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class Topic implements Serializable{
	private static final long serialVersionUID = -8569939102375989121L;

	public String createDate;
	public String createUserId;
	public String createUserName;
	public String detail;
	public String id;
	public String keyWords;
	public String lastEditDate;
	public String lastEditUserId;
	public String lastEditUserName;
	public String name;
	public String picUrl;
	public String state;
	/**
	 * UI selection state only; fromJson leaves it false.
	 */
	public boolean selected = false;
	
	public static Topic fromJson(JSONObject json) {
		try
		{
			if (json ==null) {
				throw new Exception();
			}
			
			Topic t = new Topic();
			if (!json.isNull("createDate")) {
				t.createDate = json.getString("createDate");
			}
			// Both user-id keys use uppercase ID (createUserID, lastEditUserID), while id itself
			// is lowercase.
			if (!json.isNull("createUserID")) {
				t.createUserId = json.getString("createUserID");
			}
			if (!json.isNull("createUserName")) {
				t.createUserName = json.getString("createUserName");
			}
			if (!json.isNull("detail")) {
				t.detail = json.getString("detail");
			}
			if (!json.isNull("id")) {
				t.id = json.getString("id");
			}
			if (!json.isNull("keyWords")) {
				t.keyWords = json.getString("keyWords");
			}
			if (!json.isNull("lastEditDate")) {
				t.lastEditDate = json.getString("lastEditDate");
			}
			if (!json.isNull("lastEditUserID")) {
				t.lastEditUserId = json.getString("lastEditUserID");
			}
			if (!json.isNull("lastEditUserName")) {
				t.lastEditUserName = json.getString("lastEditUserName");
			}
			if (!json.isNull("name")) {
				t.name = json.getString("name");
			}
			// The JSON key is pic, not picUrl. A path starting with http in any case is kept, a
			// relative one gets the fixed base URL, and an empty string leaves picUrl null.
			if (!json.isNull("pic")) {
				String sPic = json.getString("pic");
				if (!TextUtils.isEmpty(sPic)) {
					if (!sPic.toLowerCase().startsWith("http")) {
						sPic= "http://cdn.example/" + sPic;
					}
					t.picUrl = sPic;
				}
			}
			
			if (!json.isNull("state")) {
				t.state = json.getString("state");
			}
			return t;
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
