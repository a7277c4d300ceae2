/*
 * Holds one nearby post with its author, which fromJson fills from a server JSON object. Each
 * present, non-null key is copied as a string, and numeric values such as careNum, helpNum,
 * rewardPoint and distance stay as text. The three picture paths and the avatar path are made into
 * full URLs when they are relative. A null argument throws a bare Exception through sneakyThrow,
 * and JSON errors escape the same way, unwrapped.
 */
package com.talvator.sideproject.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class NearbyUser {
    public String id; public String pic1; public String pic2;
    public String pic3; public String content;
    public String px;
    public String py;
    public String location;
    public String state;
    public String createDate;
    public String nickname;
    public String uiId;
    public String headPhoto;
    public String careNum;
    public String isCare;
    public String helpNum;
    public String rewardPoint;
    public String distance;
    
    public static NearbyUser fromJson(JSONObject json) {
		try
		{
			// The bare Exception carries no message, so a caller seeing it cannot tell a null
			// argument from a JSON error except by its type.
			if (json ==null) {
				throw new Exception();
			}
			
			NearbyUser n = new NearbyUser();
			if (!json.isNull("id")) {
				n.id= json.getString("id");
			}
			if (!json.isNull("content")) {
				n.content = json.getString("content");
			}
			
			// Each picture is checked on its own. A relative path such as a file name gets the
			// fixed base URL prefixed, a value starting with http or HTTP is kept, and an empty
			// string leaves that field null.
			if (!json.isNull("pic1")) {
				String sPic1 = json.getString("pic1");
				if (!TextUtils.isEmpty(sPic1)) {
					if (!sPic1.toLowerCase().startsWith("http")) {
						sPic1= "http://cdn.example/" + sPic1;
					}
					n.pic1 = sPic1;
				}
			}
			if (!json.isNull("pic2")) {
				String sPic2 = json.getString("pic2");
				if (!TextUtils.isEmpty(sPic2)) {
					if (!sPic2.toLowerCase().startsWith("http")) {
						sPic2= "http://cdn.example/" + sPic2;
					}
					n.pic2 = sPic2;
				}
			}
			if (!json.isNull("pic3")) {
				String sPic3 = json.getString("pic3");
				if (!TextUtils.isEmpty(sPic3)) {
					if (!sPic3.toLowerCase().startsWith("http")) {
						sPic3= "http://cdn.example/" + sPic3;
					}
					n.pic3 = sPic3;
				}
			}
			
			// The coordinates are kept as raw strings; nothing here parses or checks them as
			// numbers.
			if (!json.isNull("px")) {
				n.px = json.getString("px");
			}
			if (!json.isNull("py")) {
				n.py= json.getString("py");
			}
			if (!json.isNull("location")) {
				n.location = json.getString("location");
			}
			
			if (!json.isNull("state")) {
				n.state = json.getString("state");
			}
			if (!json.isNull("createDate")) {
				n.createDate = json.getString("createDate");
			}
			if (!json.isNull("nickname")) {
				n.nickname = json.getString("nickname");
			}
			
			// The JSON key is ui_id, filling uiId.
			if (!json.isNull("ui_id")) {
				n.uiId= json.getString("ui_id");
			}
			// The avatar path follows the same prefix rule as the pictures, so an empty avatar
			// leaves headPhoto null.
			if (!json.isNull("headphoto")) {
				String sPic = json.getString("headphoto");
				if (!TextUtils.isEmpty(sPic)) {
					if (!sPic.toLowerCase().startsWith("http")) {
						sPic= "http://cdn.example/" + sPic;
					}
					n.headPhoto = sPic;
				}
			}
			if (!json.isNull("careNum")) {
				n.careNum= json.getString("careNum");
			}
			if (!json.isNull("isCare")) {
				n.isCare = json.getString("isCare");
			}
			if (!json.isNull("helpNum")) {
				n.helpNum= json.getString("helpNum");
			}
			if (!json.isNull("rewardPoint")) {
				n.rewardPoint= json.getString("rewardPoint");
			}
			if (!json.isNull("distance")) {
				n.distance= json.getString("distance");
			}
			return n;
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
