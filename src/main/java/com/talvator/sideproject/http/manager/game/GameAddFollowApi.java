/*
 * Sends a follow request on a worker thread and reports the JSON reply through sendResult with
 * code 108: 0 when state is "success", 1 when state is missing or anything else, 2 for no reply, 3
 * when the network is down before sending, and 4 when parsing throws. sendRequest starts a
 * GameAddFollowRequest, which posts and then calls handleResponse on that worker thread, so
 * errorMessage and dataType are set there.
 */
package com.talvator.sideproject.http.manager.game;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;

import java.util.Map;

import org.json.JSONObject;

public class GameAddFollowApi extends BaseManager
{
	public String	dataType;					// output
	public String	errorMessage;					// output

	public String	defaultErrorMessage	= "关注失败";

	public GameAddFollowApi(Context context, Handler handler)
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
				sendResult(resultCode, 1);
				return;
			}

			// 如果服务器返回成功则解析数据
			if (jsonData.getString("state").equals("success"))
			{
				// 返回信息
				if (!jsonData.isNull("message"))
				{
					// On success errorMessage is overwritten only when message is present, so
					// otherwise it keeps the text from an earlier call.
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
				
				// A failure reply whose type is -4 also calls sendAction, after status 1 has been
				// sent; a reply without state never does.
				if(!jsonData.isNull("type")&&-4 == jsonData.getInt("type"))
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
			new Thread(new GameAddFollowRequest(this, url, params)).start();
		}
		else
		{
			sendResult(resultCode, 3);// 无网络
		}
	}
}
