/*
 * Parses one match record from JSON. It keeps the raw createDate and derives day and month labels
 * from it when it is a numeric millisecond timestamp. Relative result and head photo paths become
 * absolute URLs.
 */
package com.talvator.sideproject.model2;

import android.text.TextUtils;

import com.talvator.sideproject.util.text.StringUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchRecord {
	public String createDate;
	/**月份*/
	public String month;
	/**某一天*/
	public String day;	
	/**结果图*/
	public String resultPic;	
	/**对手ID*/
	public String rivalUserInfoId;
	public String nickname;
	public String headPhoto;
		
	
		/**
		 * Unlike the other parsers here, a JSONException from getString is declared and thrown
		 * directly. A null jsonObject fails with NullPointerException at the first isNull call.
		 */
		public static MatchRecord fromJson(JSONObject jsonObject)throws JSONException{
			MatchRecord item = new MatchRecord();
			if(!jsonObject.isNull("createDate")){
				String date = jsonObject.getString("createDate");
				item.createDate = date;
				try {	
					// Converts only when StringUtils2 reports the text as numeric, formatting in
					// the device's default time zone. Day and month each lose one leading zero, so
					// a formatted value ending in 03-05 gives day 5 and month 3月. Any failure
					// leaves day and month null, while createDate keeps the raw text.
					if(!StringUtils2.isEmpty(date)&&StringUtils2.isNumeric(date)) {
						long timestamp = Long.parseLong(date);
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						date = sdf.format(new Date(timestamp));
						String[] parts = date.split("-");
						if(parts.length==3) {
							if(parts[1].startsWith("0")) {
								parts[1] = parts[1].substring(1);
							}
							if(parts[2].startsWith("0")) {
								parts[2] = parts[2].substring(1);
							}
							item.day = parts[2];
							item.month =parts[1]+"月";
						}
						
					}
	            } catch (Exception e) {  
	            	
	            }  
				
			}
			// The result image comes from the key aResultPic. An empty value leaves resultPic
			// null.
			if(!jsonObject.isNull("aResultPic")) {
				String resultPic = jsonObject.getString("aResultPic");		
				if(!TextUtils.isEmpty(resultPic)) {
					if(!resultPic.toLowerCase().startsWith("http")) {
						resultPic = "http://c.files.example/" + resultPic;
					}
					item.resultPic = resultPic;
				}
			}
			if(!jsonObject.isNull("rivalUserInfoId")) {
				item.rivalUserInfoId =jsonObject.getString("rivalUserInfoId");
			}
			if(!jsonObject.isNull("nickname")) {
				item.nickname =jsonObject.getString("nickname");
			}
			if(!jsonObject.isNull("headphoto")) {
				String headPhoto = jsonObject.getString("headphoto");
				if(!TextUtils.isEmpty(headPhoto)) {
					if(!headPhoto.toLowerCase().startsWith("http")) {
						headPhoto = "http://c.files.example/" + headPhoto;
					}
					item.headPhoto = headPhoto;
				}
			}
			return item;
		}
}
