/*
 * Builds one feed post from a server JSON object, copying each present, non-null key into a string
 * field. Picture and avatar paths that do not start with http are turned into full URLs with a
 * fixed base prefix. A numeric createDate also fills the day and month display labels. A null
 * argument throws a bare Exception through sneakyThrow, and JSON errors escape the same way,
 * unwrapped.
 */
package com.talvator.sideproject.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.talvator.sideproject.util.text.StringUtils2;

import org.json.JSONObject;

public class FeedItem implements Serializable {
	private static final long serialVersionUID = -1924518407648648956L;

	public String id;	public String content;	public String feedType;	public String pic1;	public String pic2;	public String pic3;	public String praiseNum;	
	public String commentCount;	public String coordinate;	public String px;	public String py;	public String location;	public String state;	public String createDate;	public String createUserId;
	public String nickname;	public String lastEditDate;	public String uiId;	public String lastEditUserName;	public String headPhoto;	public String distance;	public String isPraise;
	/**
	 * Filled only from a numeric createDate; otherwise both stay null.
	 */
	public String day;  public String month;
	public static FeedItem fromJson(JSONObject json) {
		try
		{
			if (json ==null) {
				throw new Exception();
			}
			
			FeedItem f = new FeedItem();
			if (!json.isNull("id")) {
				f.id = json.getString("id");
			}
			if (!json.isNull("content")) {
				f.content = json.getString("content");
			}
			if (!json.isNull("feedType")) {
				f.feedType = json.getString("feedType");
			}
			
			// Each of the three pictures is handled on its own. An empty value leaves its field
			// null, so a post may have pic2 set while pic1 is null.
			if (!json.isNull("pic1")) {
				String sPic1 = json.getString("pic1");
				if (!TextUtils.isEmpty(sPic1)) {
					if (!sPic1.toLowerCase().startsWith("http")) {
						sPic1= "http://cdn.example/" + sPic1;
					}
					f.pic1 = sPic1;
				}
			}
			if (!json.isNull("pic2")) {
				String sPic2 = json.getString("pic2");
				if (!TextUtils.isEmpty(sPic2)) {
					if (!sPic2.toLowerCase().startsWith("http")) {
						sPic2= "http://cdn.example/" + sPic2;
					}
					f.pic2 = sPic2;
				}
			}
			if (!json.isNull("pic3")) {
				String sPic3 = json.getString("pic3");
				if (!TextUtils.isEmpty(sPic3)) {
					if (!sPic3.toLowerCase().startsWith("http")) {
						sPic3= "http://cdn.example/" + sPic3;
					}
					f.pic3 = sPic3;
				}
			}
			
			if (!json.isNull("praiseNum")) {
				f.praiseNum = json.getString("praiseNum");
			}
			// The JSON key is commentNum, although the field is commentCount.
			if (!json.isNull("commentNum")) {
				f.commentCount = json.getString("commentNum");
			}
			if (!json.isNull("coordinate")) {
				f.coordinate= json.getString("coordinate");
			}
			if (!json.isNull("px")) {
				f.px = json.getString("px");
			}
			if (!json.isNull("py")) {
				f.py= json.getString("py");
			}
			if (!json.isNull("location")) {
				f.location= json.getString("location");
			}
			if (!json.isNull("state")) {
				f.state= json.getString("state");
			}
			if (!json.isNull("createDate")) {
				f.createDate = json.getString("createDate");
				// a numeric createDate is taken as epoch millis and split into day and month labels
				try{
					// Any failure in this block, such as a number too large for Long.parseLong, is
					// swallowed. It leaves day and month null while createDate keeps the raw
					// string.
					if (!StringUtils2.isEmpty(f.createDate)) {
						if (StringUtils2.isNumeric(f.createDate)) {
							long ms = Long.parseLong(f.createDate);
							// SimpleDateFormat uses the device's default time zone, so the same
							// millis can fall on a different day on devices set to different
							// zones.
							SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"); 
							String date = dateFormat.format(new Date(ms));
							String[] parts = date.split("-");
							if (parts.length == 3) {
								// Only one leading zero is removed. A month part of 03 and a day
								// part of 07 give month "3月" and day "7", while a part such as 10
								// is left as 10.
								if (parts[1].startsWith("0")) {
									parts[1]= parts[1].substring(1);
								}
								if (parts[2].startsWith("0")) {
									parts[2]= parts[2].substring(1);
								}
								f.day = parts[2];
								f.month = parts[1]+ "月";
							}
						}
					}
				}catch(Exception e){
				}
			}
			
			// This key uses uppercase ID (createUserID), while ui_id fills uiId further down.
			if (!json.isNull("createUserID")) {
				f.createUserId= json.getString("createUserID");
			}
			if (!json.isNull("nickname")) {
				f.nickname= json.getString("nickname");
			}
			if (!json.isNull("lastEditDate")) {
				f.lastEditDate= json.getString("lastEditDate");
			}
			if (!json.isNull("ui_id")) {
				f.uiId= json.getString("ui_id");
			}
			if (!json.isNull("lastEditUserName")) {
				f.lastEditUserName= json.getString("lastEditUserName");
			}
			if (!json.isNull("headphoto")) {
				String sPhoto = json.getString("headphoto");
				if (!TextUtils.isEmpty(sPhoto)) {
					// The avatar path follows the same rule as the pictures: an http prefix in any
					// case is kept, a relative path is prefixed and an empty one leaves headPhoto
					// null.
					if (!sPhoto.toLowerCase().startsWith("http")) {
						sPhoto= "http://cdn.example/" + sPhoto;
					}
					f.headPhoto= sPhoto;
				}
			}
			
			if (!json.isNull("distance")) {
				f.distance = json.getString("distance");
			}
			if (!json.isNull("isPraise")) {
				f.isPraise= json.getString("isPraise");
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
