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

	GameJsonHelper(Activity act) {
		context = act;
		gameData = GameMainFragment.getManager(act);
	}

	/**
	 * If a put fails, the keys added so far are still returned.
	 */
	public String toUserJson() {
		JSONObject reJsonObject = new JSONObject();
		try {
			reJsonObject.put("nickname", AppHelper.getUserInfo(context)
					.nickname);
			reJsonObject.put("headIcon", AppHelper.getUserInfo(context)
					.headPhoto);
			reJsonObject.put("userId", AppHelper.getUserInfo(context)
					.userId);
			reJsonObject.put("userInfoId", gameData.sessionId);
			reJsonObject.put("playCount", gameData.totalQuestions);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return reJsonObject.toString();
	}

	/**
	 * Sends questions 0 to index inclusive. Example: index 2 gives total 3 and three answerlist
	 * entries. totalTime is endTime minus startTime.
	 */
	public String toAnswerJson(int index) {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			jsonObject.put("total", index + 1);
			for (int i = 0; i <= index; i++) {
				JSONObject jsonObject2 = new JSONObject();
				QuestionData data = gameData.getQuestion(i);
				try {
					jsonObject2.put("result", data.userChoice);
					jsonObject2.put("totalTime", (data.endTime - data.startTime));
					jsonArray.put(jsonObject2);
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
	 * Returns false only for null input; malformed JSON is logged and still returns true. Keys
	 * that are absent or null leave the matching fields unchanged.
	 */
	public boolean fromUserJson(String data) {
		if (data == null)
			return false;
		try {
			JSONObject jObject = new JSONObject(data);
			if (!jObject.isNull("nickname")) {
				gameData.title = jObject.getString("nickname");
			}
			if (!jObject.isNull("headIcon")) {
				String headIcon = jObject.getString("headIcon");
				if (!TextUtils.isEmpty(headIcon)) {
					// The case-insensitive check also accepts "https". Relative paths such as
					// "img/a.png" get the server base prefixed.
					if (headIcon.toLowerCase().startsWith("http")) {
						gameData.playerId = headIcon;
					} else {
						gameData.playerId = "http://c.demo.example/" + headIcon;
					}
				}
			}
			if (!jObject.isNull("userId")) {
				gameData.rightAnswer = jObject.getString("userId");
			}
			if (!jObject.isNull("userInfoId")) {
				gameData.opponentName = jObject.getString("userInfoId");
			}
			if (!jObject.isNull("playCount")) {
				gameData.answeredCount = jObject.getInt("playCount");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Returns -1 for null input. Otherwise it returns total, or 0 if total is absent, even when
	 * parsing fails partway.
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
				// The list is applied only when its length equals total; on a mismatch nothing is
				// written, but total is still returned.
				if (jsonArray != null && count == jsonArray.length()) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						QuestionData data2 = gameData.getQuestion(i);
						if (!jsonObject2.isNull("result")) {
							data2.opponentChoice = jsonObject2.getInt("result");
						}
						if (!jsonObject2.isNull("totalTime")) {
							data2.elapsedMillis = jsonObject2.getInt("totalTime");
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
