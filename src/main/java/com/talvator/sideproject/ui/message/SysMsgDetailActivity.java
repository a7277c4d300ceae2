/*
 * Shows the list of system messages of one type, taken from the SysMsgItem passed in the intent.
 * onCreate maps the item's type to a SysMsgListType for the adapter and then calls loadMessages.
 * loadMessages sends a paged SysMsgRequest through RequestManager, with its reply going to
 * responseHandler. The static instance field holds the live screen until onDestroy.
 */
package com.talvator.sideproject.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.http.manager.RequestCode;
import com.talvator.sideproject.http.manager.RequestManager;
import com.talvator.sideproject.http.manager.message.SysMsgRequest;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.message.adapter.SysMsgAdapter;
import com.talvator.sideproject.ui.message.adapter.SysMsgListType;
import com.talvator.sideproject.ui.message.model.SysMsgItem;
import com.talvator.sideproject.ui.message.model.SysMsgStore;
import com.talvator.sideproject.ui.message.model.SysMsgType;
import com.talvator.sideproject.ui.newview.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统消息详细界面
 * 
 */
public class SysMsgDetailActivity extends BaseActivity {

	protected static final String TAG = "SysMsgDetailActivity";
	
	/** 当前系统消息 */
	public static final String CUR_SYS_MSG_KEY = "cur_sys_msg_key";
	/** SysMsgDetailActivity的单例 */
	public static SysMsgDetailActivity instance;

	private TextView titleText;
	private ImageView backButton;
	private ListView messageListView;
	/** 消息适配器 */
	SysMsgAdapter adapter;	
	SysMsgItem sysMsg;

	/** 加载状态 */
	LoadingDialog loadingHelper;
	int pendingCount;
	SysMsgStore store;
	/** 当前页面索引 */
	private int pageNumber = 1;
	/** 每页条数 */
	private final int pageCount = 100;
	/** 网络请求的管理 */
	private RequestManager requestQueue;
	/** 处理数据消息的Handler */
	Handler dataHandler = new SysMsgDataHandler(this);
	/** 处理回复信息的Handler */
	Handler responseHandler = new SysMsgReplyHandler(this);

	/** 加载消息记录 */
	private void loadMessages() {
		// The request manager is created on first use and reused by later loads.
		if(requestQueue == null)
			requestQueue = new RequestManager();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageNumber", pageNumber);
		params.put("pageCount", pageCount);		
		// Sends the enum constant's name as the type, or an empty string when no message was
		// passed.
		String type = sysMsg == null ? "" : sysMsg.type.name();
		params.put("type", type);		
		SysMsgRequest sysMsgReq = new SysMsgRequest(getApplicationContext(),
				responseHandler, params);
		// Tags the request with the enum's ordinal, so reordering RequestCode changes the value
		// sent with it.
		sysMsgReq.requestCode = RequestCode.SYS_SPEC_MSG_LIST_REQUEST_CODE.ordinal();
		requestQueue.execute(sysMsgReq);	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		Intent intent = this.getIntent();
		if(intent != null)
			this.sysMsg = (SysMsgItem) intent.getSerializableExtra(CUR_SYS_MSG_KEY);					
		loadingHelper = new LoadingDialog(this);
		this.setContentView(R.layout.score_messages_activity);
		titleText = (TextView) findViewById(R.id.title_name);
		// The view lookups come after setContentView, and the title falls back to an empty string
		// when no message was passed.
		titleText.setText(sysMsg == null ? "" : sysMsg.title );
		backButton = (ImageView) findViewById(R.id.back_btn);
		backButton.setOnClickListener(new SysMsgBackClickListener(this));
		messageListView = (ListView) findViewById(R.id.score_messages_listview);
		messageListView.setOnItemClickListener(new SysMsgItemClickListener(
				this));
		messageListView
				.setOnItemLongClickListener(new SysMsgItemLongClickListener(
						this));
		// Without a message, the screen stops here with no adapter and no request, so the list
		// stays empty.
		if (sysMsg == null) {
			return;
		}
		// Only the dynamic, game and integral types are mapped. Any other type leaves msgType null
		// when it is passed to the adapter.
		SysMsgListType msgType = null;
		if (sysMsg.type == SysMsgType.dynamic) {
			msgType = SysMsgListType.dymlist;
		} else if (sysMsg.type == SysMsgType.game) {
			msgType = SysMsgListType.gamelist;
		} else if (sysMsg.type == SysMsgType.integral) {					
			// The score list is the only one drawn without dividers.
			messageListView.setDivider(null);
			msgType = SysMsgListType.scorelist;
		}
		adapter = new SysMsgAdapter(this, msgType);		
		messageListView.setAdapter(adapter);		
		loadMessages();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static reference so it no longer points at this destroyed activity.
		instance = null;
	}
}
