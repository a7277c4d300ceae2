/*
 * Sends a reject-challenge request on a worker thread and reports the outcome through sendResult
 * with code 1007, unlike the 108 the other game requests here use. sendRequest checks the network,
 * reporting 3 if it is down, and starts a GameRejectChallengeRequest, whose reply comes back into
 * handleResponse on that thread. handleResponse reports 2 for no reply, 1 for a missing or
 * non-success state, 0 for "success" and 4 on a parse exception.
 */
package com.talvator.sideproject.http.manager.game;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;

import java.util.Map;

import org.json.JSONObject;

public class GameRejectChallengeApi extends BaseManager
{
	public String	dataType;									// output
	public String	errorMessage;								// output

	public String	defaultErrorMessage	= "拒绝失败";

	public GameRejectChallengeApi(Context context, Handler handler)
	{
		super(context, handler);
		resultCode = 1007;
	}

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

			if (jsonData.isNull("state"))
			{
				if (!jsonData.isNull("message"))
				{
					errorMessage = jsonData.getString("message");
				}
				else
				{
					errorMessage = defaultErrorMessage;
				}
				// A reply without state never triggers sendAction here; only a non-success state
				// with type -4 does.
				sendResult(resultCode, 1);
				return;
			}

			// 如果服务器返回成功则解析数据
			if (jsonData.getString("state").equals("success"))
			{
				// 返回信息
				if (!jsonData.isNull("message"))
				{
					// On success errorMessage changes only if message is present; otherwise it
					// keeps the last value.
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
			new Thread(new GameRejectChallengeRequest(this, url, params)).start();
		}
		else
		{
			sendResult(resultCode, 3);// 无网络
		}
	}
}
