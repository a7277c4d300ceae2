/*
 * Parses follow status, follower counts, signature, birthday and background from a JSON object
 * into String fields, rethrowing any error unchecked.
 */
package com.talvator.sideproject.model2;

import android.text.TextUtils;

import org.json.JSONObject;

public class FollowInfo {

	/**是否关注*/
	public String isFollow;
	/**关注数*/
	public String followCount;
	/**被关注数*/
	public String fansCount;
	//个人背景
	public String background;
	/**个性签名（intro）*/
	public String signature;
	/**生日*/
	public String birthday;
	
	
	

	public static FollowInfo fromJson(JSONObject json){
		try {
			// A null argument throws a plain Exception, which the catch rethrows unchecked.
			if(json==null) throw new Exception();
			FollowInfo followInfo = new FollowInfo();
			if (!json.isNull("isFollow")) {
				followInfo.isFollow = json.getString("isFollow");
			}
			if (!json.isNull("followCount")) {
				followInfo.followCount = json.getString("followCount");
			}
			if (!json.isNull("fansCount")) {
				followInfo.fansCount = json.getString("fansCount");
			}
			// The JSON key intro fills signature.
			if (!json.isNull("intro")) {
				followInfo.signature = json.getString("intro");
			}
			if (!json.isNull("birthday")) {
				followInfo.birthday = json.getString("birthday");
			}
			if (!json.isNull("background")) {
				String background = json.getString("background");
				// Empty backgrounds stay null. Others lacking an http prefix in any letter case
				// get the file-host prefix.
				if(!TextUtils.isEmpty(background)) {
					if(!background.toLowerCase().startsWith("http")) {
						background = "http://c.files.example/" + background;
					}
					followInfo.background = background;
				}				
			}
			return followInfo;
		}catch (Throwable e) {
			throw sneakyThrow(e);
		}
	
	}

	/**不经声明地重新抛出异常*/
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Erased cast: rethrows the original throwable unchanged, without wrapping.
		throw (T) thrown;
	}
}
