/*
 * Holds a user's counters and intro, which fromJson fills from a server JSON object. An absent,
 * JSON-null or non-numeric count stays 0, and a null argument throws a bare Exception through
 * sneakyThrow.
 */
package com.talvator.sideproject.model;

import java.io.Serializable;

import org.json.JSONObject;

public class UserStats implements Serializable {	
	private static final long serialVersionUID = -5418142325852806428L;
	public int fansCount; public int feedCount; public int followCount;
	public int integralCount; 
	public String intro;

	public static UserStats fromJson(JSONObject json) {
		try
		{
			if (json ==null) {
				throw new Exception();
			}
			
			UserStats u = new UserStats();
			if (!json.isNull("fansCount")) {
				u.fansCount= json.optInt("fansCount");
			}
			if (!json.isNull("feedCount")) {
				u.feedCount = json.optInt("feedCount");
			}
			if (!json.isNull("followCount")) {
				u.followCount = json.optInt("followCount");
			}
			// This key is all lowercase (integralcount), unlike the camel-case keys above.
			if (!json.isNull("integralcount")) {
				u.integralCount = json.optInt("integralcount");
			}
			if (!json.isNull("intro")) {
				// optString returns the string form of whatever value is present, so a numeric
				// intro would become its text.
				u.intro= json.optString("intro");
			}
			return u;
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
