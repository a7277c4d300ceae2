/*
 * Drives two requests for the game's question flow, both reporting through sendResult with code
 * 108 (0 success, 1 failure or missing state, 2 no reply, 3 no network, 4 parse exception).
 * sendRequest starts a GameQuestionListRequest, whose reply goes to handleQuestionResponse; that
 * handler loads the match, its timing parameters and the question set into the shared GameSession.
 * sendQuestionRequest starts a GameExistDataRequest, whose reply goes to handleResponse, which
 * only reads message and dataType. Both handlers run on the worker thread that did the post.
 */
package com.talvator.sideproject.http.manager.game;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;
import com.talvator.sideproject.ui.game.GameMainFragment;
import com.talvator.sideproject.ui.game.QuestionData;
import com.talvator.sideproject.ui.game.GameSession;
import com.talvator.sideproject.util.log.Logger;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameQuestionApi extends BaseManager
{
	public String	dataType;					// output
	public String	errorMessage;					// output

	public String	defaultErrorMessage	= "获取失败";

	public GameQuestionApi(Context context, Handler handler)
	{
		super(context, handler);
		resultCode = 108;
	}

	/**
	 * Reply handler for sendQuestionRequest; unlike handleQuestionResponse it leaves the session
	 * alone and reports 0 for a "success" state even without data.
	 */
	public void handleResponse(String result) 
	{
		if (result == null)
		{
			sendResult(resultCode, 2);// 无返回数据
			errorMessage = defaultErrorMessage;
			return;
		}
		
		try
		{
			JSONObject jsonData = new JSONObject(result);

			if (!jsonData.isNull("state"))
			{
				// 如果服务器返回成功则解析数据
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
					sendResult(resultCode, 0);
				}
				else
				{
					errorMessage = jsonData.isNull("message") ? defaultErrorMessage : jsonData.getString("message");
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
			// cancelled is cleared before each new worker starts, in both send methods.
			cancelled = false;
			new Thread(new GameQuestionListRequest(this, url, params)).start(); // 开启新线程提交请求
		}
		else
		{
			sendResult(resultCode, 3);// 无网络
		}
	}
	
	public void sendQuestionRequest(Map params, String url)
	{
		if (HttpUtil.isNetworkAvailable(context))
		{
			cancelled = false;
			// 开启新线程提交请求
			new Thread(new GameExistDataRequest(this, url, params)).start();
		}
		else
		{
			sendResult(resultCode, 3);// 无网络
		}
	}
	
	/**
	 * Parses the match reply into GameSession field by field; every key is optional, and a missing
	 * one keeps the session's previous value, so values from an earlier game can remain.
	 */
	public void handleQuestionResponse(String result)
	{
		if (result == null)
		{
			sendResult(resultCode, 2);// 无返回数据
			errorMessage = defaultErrorMessage;
			return;
		}
		
		try
		{
			JSONObject jsonObject = new JSONObject(result);

			if (!jsonObject.isNull("state"))
			{
				// 如果服务器返回成功则解析数据
				if (jsonObject.getString("state").equals("success"))
				{
					// 返回信息
					if (!jsonObject.isNull("message"))
					{
						errorMessage = jsonObject.getString("message");
					}

					// 返回的数据类型
					if (!jsonObject.isNull("dataType"))
					{
						dataType = jsonObject.getString("dataType");
					}

					if (!jsonObject.isNull("data"))
					{
						// data must be a JSON object; an array or a string there throws and
						// reports 4.
						JSONObject data = jsonObject.getJSONObject("data");
						if (data != null)
						{
							// 获取当前的game session.
							GameSession session = GameMainFragment.getManager(context);
							
							// auserInfoId
							if (!data.isNull("auserInfoId"))
							{
								session.myUserInfoId = data.getString("auserInfoId");
							}
							
							// aPlayCount
							if (!data.isNull("aPlayCount"))
							{
								// getInt accepts numbers or numeric strings; anything else throws
								// and reports 4 after the earlier fields were already written.
								session.myPlayCount = data.getInt("aPlayCount");
							}
							
							// rivalPlayCount
							if (!data.isNull("rivalPlayCount"))
							{
								session.rivalPlayCount = data.getInt("rivalPlayCount");
							}
							
							// buserInfoId
							if (!data.isNull("buserInfoId"))
							{
								session.rivalUserInfoId = data.getString("buserInfoId");
							}
							
							// 对战id
							if (!data.isNull("gameId"))
							{
								session.gameId = data.getString("gameId");
							}

							// rival
							if (!data.isNull("rival"))
							{
								session.rivalUserId = data.getString("rival");
							}
							
							// 对手头像
							if (!data.isNull("rivalHeadphoto"))
							{
								String headPhoto = data.getString("rivalHeadphoto");
								if (!TextUtils.isEmpty(headPhoto))
								{
									// Relative photo paths get the image host prefix; a value
									// already starting with http in any case is kept, and an empty
									// one leaves rivalHeadPhoto unchanged.
									if (!headPhoto.toLowerCase().startsWith("http"))
									{
										headPhoto = "http://img.example/" + headPhoto;
									}
									session.rivalHeadPhoto = headPhoto;
								}
							}
							
							// 对手昵称
							if (!data.isNull("rivalNickname"))
							{
								session.rivalNickname = data.getString("rivalNickname");
							}

							// 问题类型
							if (!data.isNull("type"))
							{
								// This data-level type key is the category name, a different key
								// from the question-level type and from the top-level numeric type
								// checked on failure.
								session.categoryName = data.getString("type");
							}
							
							// 获取param
							if (!data.isNull("param"))
							{
								// A param that is present but not an object makes getJSONObject
								// throw, so the reply reports 4.
								JSONObject param = data.getJSONObject("param");
								if (param != null)
								{
									// 答题时间
									if (!param.isNull("answerTime"))
									{
										session.answerTime = param.getInt("answerTime");
									}

									// 等待超时
									if (!param.isNull("matchWaitingTime"))
									{
										session.matchWaitingTime = param.getInt("matchWaitingTime");
									}
									
									// 查看时间
									if (!param.isNull("readTime"))
									{
										session.readTime = param.getInt("readTime");
									}
								}
							}

							// 题目集
							if (!data.isNull("pqs"))
							{
								JSONArray jsonArray = data.getJSONArray("pqs");
								if (jsonArray != null)
								{
									Logger.debug(Logger.TAG, "the question list length is " + jsonArray.length());
									// 按题目数量设置游戏模式
									if (jsonArray.length() == 5)
									{
										session.setGameMode(1);
									}
									else if (jsonArray.length() == 10)
									{
										session.setGameMode(2);
									}
									for (int questionIndex = 0; questionIndex < jsonArray.length(); questionIndex++)
									{
										JSONObject question = jsonArray.getJSONObject(questionIndex);
				
										// questionData comes from the session by index; if it is
										// null for an index, the next field write throws and the
										// reply reports 4.
										QuestionData questionData = session.getQuestion(questionIndex);
				
										// 题目detail
										question.isNull("detail");
										
										// 题目name
										if (!question.isNull("name"))
										{
											// title, sort, state, subType and type keep their
											// earlier values when a key is missing, so if
											// getQuestion returns an object used before, it can
											// carry data from a previous question set.
											questionData.title = question.getString("name");
										}
										
										// 题目answer data.
										if (!question.isNull("playAnswers"))
										{
											JSONArray answers = question.getJSONArray("playAnswers");
											// tagIndex is the 0-based option slot used for both
											// setOptionTag and setOption, so an answer's id and
											// optionName land in the same slot.
											for (int tagIndex = 0; tagIndex < answers.length(); tagIndex++)
											{
												String value;
												JSONObject answer = answers.getJSONObject(tagIndex);
												
												// 正确答案.
												if(!answer.isNull("hasCorrect") && answer.getString("hasCorrect").equals("1"))
												{
													// The correct option is stored 1-based: hasCorrect
													// "1" on tagIndex 2 sets rightOption to 3; with none
													// it stays unchanged, with several the last wins.
													questionData.rightOption = tagIndex + 1;
												}
												
												// id.
												if (!answer.isNull("id"))
												{
													value = answer.getString("id");
													questionData.setOptionTag(tagIndex, value);
												}
												
												// name.
												if (!answer.isNull("optionName"))
												{
													value = answer.getString("optionName");
													questionData.setOption(tagIndex, value);
												}												
											}
										}
										
										// 题目排序
										if (!question.isNull("sort"))
										{
											questionData.sort = question.getString("sort");
										}
										
										// 题目sort
										if (!question.isNull("sort"))
										{
											questionData.sort = question.getString("sort");
										}
										
										// 题目state
										if (!question.isNull("state"))
										{
											// The question's own state is a separate key from the
											// reply's top-level state and is stored as text.
											questionData.state = question.getString("state");
										}
										
										// 题目subType
										if (!question.isNull("subType"))
										{
											questionData.subType = question.getString("subType");
										}
										
										// 题目type
										if (!question.isNull("type"))
										{
											questionData.type = question.getString("type");
										}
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
					if (!jsonObject.isNull("message"))
					{
						errorMessage = jsonObject.getString("message");
					}
					else
					{
						errorMessage = defaultErrorMessage;
					}
					sendResult(resultCode, 1);
					
					// Only this failure path, not the missing-state one below, can trigger
					// sendAction, when type is numeric -4.
					if(!jsonObject.isNull("type") && -4 == jsonObject.getInt("type"))
					{
						sendAction();
					}
				}
			}
			else
			{
				// A reply without state reports 1 even if it carries data, using its message when
				// present.
				errorMessage = jsonObject.isNull("message") ? defaultErrorMessage : jsonObject.getString("message");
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
}
