/*
 * Converts game data to and from JSON strings for the exchange between the two players. The
 * to-methods build JSON from the local profile and the answered questions. The from-methods write
 * the rival's profile and answers into the GameSession returned by GameMainFragment.getManager.
 * All methods print a JSONException and carry on, returning whatever was built or parsed so far.
 */
package com.talvator.sideproject.ui.game;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.talvator.sideproject.app.AppHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameJsonHelper {
	private Context context;
	private GameSession gameData;

	/**
	 * The session is looked up once here, so every method reads and writes that same object.
	 */
	GameJsonHelper(Activity act) {
		context = act;
		gameData = GameMainFragment.getManager(act);
	}

	/**
	 * A JSONException leaves out the remaining keys, but the string built so far is still
	 * returned.
	 */
	public String toUserJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("nickname", AppHelper.getUserInfo(context)
					.nickname);
			json.put("headIcon", AppHelper.getUserInfo(context)
					.headPhoto);
			json.put("userId", AppHelper.getUserInfo(context)
					.userId);
			json.put("userInfoId", gameData.myUserInfoId);
			json.put("playCount", gameData.myPlayCount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * The index is the last answered question, so index 4 gives total 5 and entries 0 through 4.
	 * Each entry holds userChoice and the time spent, computed as endTime minus startTime.
	 */
	public String toAnswerJson(int index) {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			jsonObject.put("total", index + 1);
			for (int i = 0; i <= index; i++) {
				JSONObject entry = new JSONObject();
				QuestionData question = gameData.getQuestion(i);
				// This inner catch skips only the failing entry, and the loop goes on with the
				// next question.
				try {
					entry.put("result", question.userChoice);
					entry.put("totalTime", (question.endTime - question.startTime));
					jsonArray.put(entry);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			jsonObject.put("answerlist", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Returns false only for null input. Malformed JSON is printed and still returns true, and any
	 * fields set before the error are kept. A missing or JSON-null key leaves the session value
	 * unchanged.
	 */
	public boolean fromUserJson(String data) {
		if (data == null)
			return false;
		try {
			JSONObject json = new JSONObject(data);
			if (!json.isNull("nickname")) {
				gameData.rivalNickname = json.getString("nickname");
			}
			if (!json.isNull("headIcon")) {
				String headIcon = json.getString("headIcon");
				if (!TextUtils.isEmpty(headIcon)) {
					// The prefix check ignores case. A relative path such as "a/b.png" gets the
					// fixed server base put in front of it, and an empty icon leaves the old photo
					// in place.
					if (headIcon.toLowerCase().startsWith("http")) {
						gameData.rivalHeadPhoto = headIcon;
					} else {
						gameData.rivalHeadPhoto = "http://c.demo.example/" + headIcon;
					}
				}
			}
			if (!json.isNull("userId")) {
				gameData.rivalUserId = json.getString("userId");
			}
			if (!json.isNull("userInfoId")) {
				gameData.rivalUserInfoId = json.getString("userInfoId");
			}
			if (!json.isNull("playCount")) {
				gameData.rivalPlayCount = json.getInt("playCount");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Returns -1 for null input; otherwise returns "total", or 0 if that key is missing. Answers
	 * are applied only when total equals the array length, so total 5 with 4 entries returns 5 but
	 * changes no question. Entry i always updates question i.
	 */
	public int fromAnswerJson(String data) {
		if (data == null)
			return -1;
		int count = 0;
		try {
			JSONObject jsonObject = new JSONObject(data);
			if (!jsonObject.isNull("total")) {
				count = jsonObject.getInt("total");
			}
			if (!jsonObject.isNull("answerlist")) {
				JSONArray jsonArray = jsonObject.getJSONArray("answerlist");
				if (jsonArray != null && count == jsonArray.length()) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject entry = jsonArray.getJSONObject(i);
						QuestionData question = gameData.getQuestion(i);
						if (!entry.isNull("result")) {
							question.opponentChoice = entry.getInt("result");
						}
						if (!entry.isNull("totalTime")) {
							question.elapsedMillis = entry.getInt("totalTime");
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return count;
	}

}
