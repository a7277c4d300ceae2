/*
 * Fetches the challenge player list, rebuilds playerList in the shared GameSession from the
 * reply's data array, and reports a status with code 108 through sendResult. sendRequest starts a
 * GameGetChallengePlayerListRequest thread, whose post result comes back into handleResponse on
 * that thread. Status 0 means state was "success", with or without data. Status 1 means a failure
 * state, a missing state or one of the two literal code replies. Status 2 means no reply, 3 no
 * network, and 4 a parse exception.
 */
package com.talvator.sideproject.http.manager.game;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;
import com.talvator.sideproject.ui.game.GameMainFragment;
import com.talvator.sideproject.ui.game.PlayerInfo;
import com.talvator.sideproject.ui.game.GameSession;
import com.talvator.sideproject.util.log.Logger;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameGetChallengePlayerListApi extends BaseManager
{
	public String	dataType;					// output
	public String	errorMessage;					// output

	public String	defaultErrorMessage	= "获取失败";

	public GameGetChallengePlayerListApi(Context context, Handler handler)
	{
		super(context, handler);
		resultCode = 108;
	}

	public void handleResponse(String result)
	{
		Logger.debug(Logger.TAG, "GameGetChallengePlayerListApi result:" + result);
		
		if (result == null)
		{
			sendResult(resultCode, 2);// 无返回数据
			errorMessage = defaultErrorMessage;
			return;
		}
		else
		{
			// These two literal strings are checked before JSON parsing, so they report 1 without
			// touching errorMessage.
			if(result.equals("10002")||result.equals("10001"))
			{
				sendResult(resultCode, 1);
				
				Logger.debug(Logger.TAG, "GameGetChallengePlayerListApi submit game answer the cause code is "
						+ result);
				return ;
			}
		}
		try
		{
			Logger.debug(Logger.TAG, "Get the Challenge player list is: " + result);

			JSONObject jsonData = new JSONObject(result);

			// 如果服务器返回成功则解析数据
			if (!jsonData.isNull("state"))
			{
				if (jsonData.getString("state").equals("success"))
				{
					// 返回的数据
					if (!jsonData.isNull("data"))
					{
						JSONArray jsonArray = jsonData.getJSONArray("data");
						if (jsonArray != null)
						{
							GameSession session = GameMainFragment.getManager(context);
							// The list is cleared before parsing, so a parse error partway through
							// leaves only the entries added before it, and status 4 is reported.
							session.playerList.clear();
							// 遍历json数组
							for (int j = 0; j < jsonArray.length(); j++)
							{
								JSONObject json = jsonArray.getJSONObject(j);

								// Each entry starts from session.newPlayerInfo(); fields missing
								// from the JSON keep whatever that gives.
								PlayerInfo player = session.newPlayerInfo();
								
								// player nick name
								if (!json.isNull("nickname"))
								{
									player.name = json.getString("nickname");
								}
								
								// player head icon.
								if (!json.isNull("headphoto"))
								{
									String headphoto = json.getString("headphoto");
									if (!TextUtils.isEmpty(headphoto))
									{
										// The check is case-insensitive, so a value starting with
										// "HTTPS" is kept as is, while a relative path such as
										// "a/1.png" gets the image host prefix; an empty string
										// leaves headIcon unset.
										if (!headphoto.toLowerCase().startsWith("http"))
										{
											headphoto = "http://img.example/" + headphoto;
										}
										player.headIcon = headphoto;
									}
								}
								
								// player id.
								if (!json.isNull("id"))
								{
									player.userId = json.getString("id");
								}

								Logger.debug(Logger.TAG, "the challenge list nickname = " + player.name
										+ "the challenge list headphoto = " + player.headIcon + "the challenge list id = "
										+ player.userId);
								session.playerList.add(player);
							}
						}
					}
					// A success reply with no data array still reports 0 and leaves playerList
					// untouched.
					sendResult(resultCode, 0);
				}
				else
				{
					// 返回信息
					if (!jsonData.isNull("message"))
					{
						errorMessage = jsonData.getString("message");
					}
					else
					{
						errorMessage = defaultErrorMessage;
					}
					sendResult(resultCode, 1);

					if (!jsonData.isNull("type") && -4 == jsonData.getInt("type"))
					{
						sendAction();
					}
				}
			}
			else
			{
				errorMessage = defaultErrorMessage;
				sendResult(resultCode, 1);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			sendResult(resultCode, 4);
			errorMessage = defaultErrorMessage;
			return;
		}
	}

	public void sendRequest(Map params, String url)
	{
		if (HttpUtil.isNetworkAvailable(context))
		{
			cancelled = false;
			new Thread(new GameGetChallengePlayerListRequest(this, url, params)).start();
		}
		else
		{
			sendResult(resultCode, 3);// 无网络
		}
	}
}
