/*
 * Fetches the work ranking, fills the shared GameSession and reports a status through sendResult
 * with code 108. sendRequest checks the network, reporting 3 if it is down, and starts a
 * GameGetWorkRankingListRequest thread, which posts and feeds the reply back into handleResponse
 * on that thread. There the reply is checked for null (2) and for the two literal code strings (1)
 * before JSON parsing. After parsing, state decides between 0 and 1, and any exception ends in 4.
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

/**
 * Copies myRank to ranking, myTotal to score and ranking entries into pendingList of the
 * shared GameSession.
 */
public class GameGetWorkRankingListApi extends BaseManager
{
	public String	dataType;					// output
	public String	errorMessage;					// output

	public String	defaultErrorMessage	= "获取失败";

	public GameGetWorkRankingListApi(Context context, Handler handler)
	{
		super(context, handler);
		resultCode = 108;
	}

	public void handleResponse(String result)
	{
		if (result == null)
		{
			sendResult(resultCode, 2);// 无返回数据
			errorMessage = defaultErrorMessage;
			return;
		}

		// These literal replies report 1 and leave errorMessage, dataType and the session as they
		// were.
		if(result.equals("10002")||result.equals("10001"))
		{
			sendResult(resultCode, 1);
			return ;
		}

		try
		{
			JSONObject jsonData = new JSONObject(result);

			// 如果服务器返回成功则解析数据
			if (!jsonData.isNull("state"))
			{
				if (jsonData.getString("state").equals("success"))
				{
					// 返回信息
					if (!jsonData.isNull("message"))
					{
						errorMessage = jsonData.getString("message");
					}

					// 返回的数据类型
					if (!jsonData.isNull("dataType"))
					{
						dataType = jsonData.getString("dataType");
					}

					// 返回的数据
					if (!jsonData.isNull("data"))
					{
						JSONObject data = jsonData.getJSONObject("data");
						if (data != null)
						{
							// Ranking, score and the list are written straight into the session as
							// they are parsed, so an exception midway leaves the earlier fields
							// updated.
							GameSession session = GameMainFragment.getManager(context);
							
							// MyRank 我的级别
							if (!data.isNull("myRank"))
							{
								String rank = data.getString("myRank");
								Logger.debug(Logger.TAG, "get the myRank is " + rank);
								// isDigitsOnly rejects "-1" or "3.5", leaving ranking
								// unchanged; an empty string passes it, and parseInt then throws,
								// as does "12345678901", which overflows int, so both report 4.
								if (TextUtils.isDigitsOnly(rank))
								{
									session.ranking = Integer.parseInt(rank);
								}
							}
							
							// My total
							if (!data.isNull("myTotal"))
							{
								String total = data.getString("myTotal");
								if (TextUtils.isDigitsOnly(total))
								{
									session.score = Integer.parseInt(total);
								}
							}

							// Ranking list
							if (!data.isNull("ranking"))
							{
								JSONArray jsonArray = data.getJSONArray("ranking");
								if (jsonArray != null)
								{
									// pendingList is cleared only when a ranking array is present;
									// without one it keeps the previous entries.
									session.pendingList.clear();
									// 遍历json数组
									for (int j = 0; j < jsonArray.length(); j++)
									{
										JSONObject json = jsonArray.getJSONObject(j);

										PlayerInfo player = session.newPlayerInfo();

										// player score
										if (!json.isNull("total"))
										{
											// org.json getInt coerces, so "7" and 7.9 both give
											// score 7; non-numeric text throws and reports 4.
											player.score = json.getInt("total");
										}

										// player name
										if (!json.isNull("nickname"))
										{
											player.name = json.getString("nickname");
										}

										// player head icon
										if (!json.isNull("headphoto"))
										{
											String headphoto = json.getString("headphoto");
											// Case-insensitive: a value starting with "Http" stays
											// as is, "img/9.jpg" gets the image host prefix, and
											// an empty value leaves headIcon unset.
											if (!TextUtils.isEmpty(headphoto))
											{
												if (!headphoto.toLowerCase().startsWith("http"))
												{
													headphoto = "http://img.example/" + headphoto;
												}
												player.headIcon = headphoto;
											}
										}

										// player Id
										if (!json.isNull("uid"))
										{
											String uid = json.getString("uid");
											// An empty uid is skipped, so userId keeps the value
											// newPlayerInfo gave it.
											if (!TextUtils.isEmpty(uid))
											{
												player.userId = uid;
											}
										}
										session.pendingList.add(player);
									}
								}
							}
						}
						// Status 0 needs data to be present; a success reply without data, or one
						// without state, reports 1.
						sendResult(resultCode, 0);
					}
					else
					{
						errorMessage = defaultErrorMessage;
						sendResult(resultCode, 1);
					}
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

					// A failure reply with numeric type -4 also calls sendAction after status 1.
					if (!jsonData.isNull("type") && -4 == jsonData.getInt("type"))
					{
						sendAction();
					}
				}
			}
			else
			{
				// Without state the reply is a failure even if it carries data; message is used
				// when present.
				errorMessage = jsonData.isNull("message") ? defaultErrorMessage : jsonData.getString("message");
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
			// 开启新线程提交请求
			new Thread(new GameGetWorkRankingListRequest(this, url, params)).start();
		}
		else
		{
			sendResult(resultCode, 3);// 无网络
		}
	}
}
