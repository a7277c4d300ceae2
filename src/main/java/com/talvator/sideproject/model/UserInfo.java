/*
 * Models a user profile parsed from a server JSON object and compared by user id. fromJson copies
 * each non-null key into a String field, turns relative image paths into absolute URLs on a fixed
 * file host, and falls back from userId to id. Parse errors escape unchecked through sneakyThrow.
 * The class extends Counter and is Serializable.
 */
package com.talvator.sideproject.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class UserInfo extends Counter implements Serializable{
	/**
	 * The id is fixed so serialized instances don't depend on a compiler-computed value; changing
	 * fields without revisiting it risks mismatched reads.
	 */
	private static final long serialVersionUID = -7339478421537641179L;
	/**唯一ID*/
	public String uiId;
	/**userID*/
	public String userId;
	/**手机验证码*/
	public String loginCode;
	/**背景图片*/
	public String background;
	/**手机号码*/
	public String cellNumber;
	/**关注类型*/
	public String concernType;
	/**积分*/
	public String curIntegral;
	/**当前总和*/
	public String curMoney;
	/**所在地*/
	public String eventLocation;
	/**性别*/
	public String gender;
	/**头像地址*/
	public String headPhoto;
	/**简介*/
	public String intro;
	/**资料是否完整*/
	public String isComplete;
	/**是否是管理员*/
	public String isManager;
	/**最后登录时间*/
	public String lastLoginTime;
	/**昵称*/
	public String nickname;
	/**注册时间*/
	public String regTime;
	/**用户类型*/
	public String userType;
	/**行业*/
	public String vocation;
	/**设备类型**/
	public String deviceType;

	public String masterUserInfoId;
	public String pushChannelId;
	public String pushUserId;
	
	/**
	 * Filled from the JSON key xmppIP; the user table has no column for it.
	 */
	public String xmppIp;
	
	public String hobbies;//爱好
	
	/**账号名称*/
	public String account;
	/**新浪登录ID*/
	public String sinaLoginId;
	/**QQ登录ID*/
	public String qqLoginId;
	
	/**
	 * Not set by fromJson and not stored in the user table.
	 */
	public long timestamp;

	/**
	 * Returns a new UserInfo, or throws the original exception unchecked when json is null or a
	 * getString call fails. Keys that are absent or JSON null leave their fields null. Several key
	 * names differ from field names: cellnumber, curmoney, headphoto, ui_id, xmppIP.
	 */
	public static UserInfo fromJson(JSONObject json){
		try{
			// Thrown only so the catch below rethrows it. A null argument therefore surfaces as a
			// plain Exception even though the method declares none.
			if(json==null) throw new Exception();
			UserInfo userInfo = new UserInfo();
			if(!json.isNull("background")){   
				String background = json.getString("background");
				if(!TextUtils.isEmpty(background)) {
					if(!background.toLowerCase().startsWith("http")) {
						background = "http://c.files.example/" + background;
					}
					userInfo.background = background;
				}
			}
			if(!json.isNull("cellnumber")){
				userInfo.cellNumber = json.getString("cellnumber");
			}
			if(!json.isNull("concernType")){
				userInfo.concernType = json.getString("concernType");
			}
			if(!json.isNull("curIntegral")){
				userInfo.curIntegral = json.getString("curIntegral");
			}
			if(!json.isNull("curmoney")){
				userInfo.curMoney = json.getString("curmoney");
			}
			if(!json.isNull("eventLocation")){
				userInfo.eventLocation = json.getString("eventLocation");
			}
			if(!json.isNull("gender")){
				userInfo.gender = json.getString("gender");
			}
			if(!json.isNull("headphoto")){
				String headPhoto = json.getString("headphoto");
				// Same rule as background: empty stays null, relative paths get the host prefix.
				if(!TextUtils.isEmpty(headPhoto)) {
					if(!headPhoto.toLowerCase().startsWith("http")) {
						headPhoto = "http://c.files.example/" + headPhoto;
					}
					userInfo.headPhoto = headPhoto;
				}
			}
			if(!json.isNull("intro")){
				userInfo.intro = json.getString("intro");
			}
			if(!json.isNull("isComplete")){
				userInfo.isComplete = json.getString("isComplete");
			}
			if(!json.isNull("isManager")){
				userInfo.isManager = json.getString("isManager");
			}
			if(!json.isNull("lastLoginTime")){
				userInfo.lastLoginTime = json.getString("lastLoginTime");
			}
			if(!json.isNull("nickname")){
				userInfo.nickname = json.getString("nickname");
			}
			if(!json.isNull("regTime")){
				userInfo.regTime = json.getString("regTime");
			}
			if(!json.isNull("userType")){
				userInfo.userType = json.getString("userType");
			}
			if(!json.isNull("vocation")){
				userInfo.vocation = json.getString("vocation");
			}
			if(!json.isNull("loginCode")){
				userInfo.loginCode = json.getString("loginCode");
			}
			// userId comes from the userId key when that is non-null and non-empty, and otherwise
			// from id. For example, {userId:"", id:"7"} and {id:"7"} both give "7", while
			// {userId:""} alone leaves userId as "".
			if(!json.isNull("userId")){
				userInfo.userId = json.getString("userId");
				if(TextUtils.isEmpty(userInfo.userId)) {
					if(!json.isNull("id")){
						userInfo.userId = json.getString("id");
					}
				}
			} else {
				if(!json.isNull("id")){
					userInfo.userId = json.getString("id");
				}		
			}
			if(!json.isNull("ui_id")) {
				userInfo.uiId = json.getString("ui_id");
			}
			if(!json.isNull("deviceType")) {
				userInfo.deviceType = json.getString("deviceType");
			}
			if(!json.isNull("masterUserInfoId")){
				userInfo.masterUserInfoId = json.getString("masterUserInfoId");
			}
			if(!json.isNull("pushChannelId")) {
				userInfo.pushChannelId = json.getString("pushChannelId");
			}
			if(!json.isNull("pushUserId")) {
				userInfo.pushUserId = json.getString("pushUserId");
			}
			if(!json.isNull("xmppIP")){
				userInfo.xmppIp = json.getString("xmppIP");
			}
			if(!json.isNull("hobbies")){
				userInfo.hobbies = json.getString("hobbies");
			}
			return userInfo;
		}catch(Throwable e){
			// Catching Throwable and rethrowing through sneakyThrow passes a JSONException out
			// unwrapped without declaring it.
			throw sneakyThrow(e);
		}
	}
	
	@Override
	public boolean equals(Object other) {
		// Users are equal when this userId is non-null and equals the other's userId; in every
		// other case the result falls back to super.equals.
		if(other!=null&&(other instanceof UserInfo)){
			UserInfo user = (UserInfo)other;
			return (this.userId!=null&&this.userId.equals(user.userId))?true:super.equals(other);
		}
		return false;
	}

	/**不经声明地重新抛出异常*/
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable is thrown as-is. The RuntimeException
		// return type only lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}
}
