/*
 * Private chat screen with one user, whose id comes from the toUserId extra. onCreate loads the
 * first page of direct messages through MessageRequestApi into MessageDetailFetchHandler. Typed
 * text goes through SendMessageApi, whose results reach MessageDetailSendHandler, and
 * MessageDetailRefreshListener handles pulls in both directions. MessageDetailPushReceiver listens
 * for the push receiver's all-message-list action from onCreate until onDestroy, so pushes reach
 * this screen only while it exists.
 */
package com.talvator.sideproject.ui.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.model.UserInfo;
import com.talvator.sideproject.http.manager.message.MessageRequestApi;
import com.talvator.sideproject.http.manager.message.MyPushMessageReceiver;
import com.talvator.sideproject.http.manager.message.SendMessageApi;
import com.talvator.sideproject.ui.newview.LoadingDialog;
import com.talvator.sideproject.ui.newview.refrash.PullToRefreshListView;
import com.talvator.sideproject.ui.newview.refrash.RefreshMode;
import com.talvator.sideproject.imagecache.RemoteImageLoader;

import org.jivesoftware.smack.util.StringUtils;

public class MessageDetailActivity extends Activity implements View.OnClickListener {

    MessageDetailAdapter adapter;
    private BroadcastReceiver messageReceiver;
    int pageSize;
    PullToRefreshListView listView;
    Handler messageHandler;
    LoadingDialog loadingDialog;
    private ImageButton moreButton;
    private Button sendButton;
    private EditText inputEditText;
    private SendMessageApi messageSender;
    Handler sendHandler;
    String toUserId;
    MessageRequestApi messageRepository;
    RemoteImageLoader imageLoader;

    /**
     * The receiver and both main-looper handlers are built in the constructor, so they exist
     * before onCreate hands them to the API objects and registerReceiver.
     */
    public MessageDetailActivity() {
        pageSize = 20;
        messageReceiver = new MessageDetailPushReceiver(this);
        messageHandler = new MessageDetailFetchHandler(this, Looper.getMainLooper());
        sendHandler = new MessageDetailSendHandler(this, Looper.getMainLooper());
    }

    public void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.chatmainfragmnet_listview);
        moreButton = (ImageButton) findViewById(R.id.chatmainfragment_image_more);
        sendButton = (Button) findViewById(R.id.chatmainfragment_button_send);
        inputEditText = (EditText) findViewById(R.id.chatmainfragment_edit_content);
        moreButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        adapter = new MessageDetailAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.chatmainfragment_image_more) {
            finish();
        } else if (view.getId() == R.id.chatmainfragment_button_send) {
            String text = inputEditText.getText().toString();
            // Whitespace-only input is rejected with a toast. Otherwise the field is cleared and
            // the text is sent with toUserId and the current user's info.
            if (StringUtils.isNotEmpty(text.trim())) {
                inputEditText.setText(null);
                UserInfo userInfo = AppHelper.getUserInfo(getApplicationContext());
                messageSender.sendMessage(text, toUserId, userInfo);
                loadingDialog.show();
            } else {
                Toast.makeText(this, "回复内容不能为空", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.chatmainfragment_layout);
        // Built before initViews registers the send button's click listener, so a send click
        // always finds messageSender set.
        messageSender = new SendMessageApi(this, sendHandler);
        messageRepository = MessageRequestApi.getInstance(getApplicationContext());
        initViews();
        loadingDialog = new LoadingDialog(this);
        toUserId = getIntent().getStringExtra("toUserId");
        // The first request starts at 0L with pageSize 20.
        messageRepository.loadDirectMessages(messageHandler, toUserId, 0L, pageSize);
        loadingDialog.show();
        imageLoader = new RemoteImageLoader(this);
        listView.setMode(RefreshMode.BOTH);
        listView.getLoadingLayout(false, true).setPullLabel("上拉加载最新");
        listView.getLoadingLayout(true, false).setPullLabel("下拉加载更多");
        listView.setOnRefreshListener(new MessageDetailRefreshListener(this));
        IntentFilter filter = new IntentFilter();
        filter.addAction(MyPushMessageReceiver.allMessageListAction);
        // Registered here and unregistered in onDestroy; the two calls must stay paired, since
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        registerReceiver(messageReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(messageReceiver);
    }
}
