/*
 * Sends a quit request for the game on a worker thread started by sendRequest and reports the
 * reply through sendResult with code 108. GameQuitRequest posts and calls handleResponse on that
 * thread. handleResponse reports 2 for no reply, 1 for a missing or non-success state, 0 for
 * "success" and 4 if parsing throws; 3 means the network was down before sending.
 */
package com.talvator.sideproject.http.manager.game;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;

import java.util.Map;

import org.json.JSONObject;

public class GameQuitApi extends BaseManager
{
	public String	dataType;					// output
	public String	errorMessage;					// output

	public String	defaultErrorMessage	= "退出失败";

	public GameQuitApi(Context context, Handler handler)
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

				// Unlike the other handlers in this document, a reply without state can still
				// trigger sendAction here when its type is -4.
				if (!jsonData.isNull("type") && -4 == jsonData.getInt("type"))
				{
					sendAction();
				}
				return;
			}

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
			}
			else
			{
				errorMessage = jsonData.isNull("message") ? defaultErrorMessage : jsonData.getString("message");
				sendResult(resultCode, 1);
				return;
			}
			// Reached only on success; the failure branch returns before it.
			sendResult(resultCode, 0);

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
			new Thread(new GameQuitRequest(this, url, params)).start();
		}
		else
		{
			sendResult(resultCode, 3);// 无网络
		}
	}
}
