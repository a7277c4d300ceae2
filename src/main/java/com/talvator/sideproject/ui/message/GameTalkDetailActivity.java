/*
 * Screen for one discussion thread. onCreate reads the talkId extra, asks MessageListManager for
 * the first page of replies, and shows a loading dialog until GameTalkDetailHandler gets the
 * result and fills GameTalkAdapter. Sending goes through DiscussionManager.postReply with
 * GameTalkSendHandler, which reloads the thread on success. GameTalkRefreshListener handles pulls
 * in both directions and reuses the same fetch handler. Both handlers are built in the constructor
 * on the main looper, and the managers and dialog are created in onCreate before the first
 * request.
 */
package com.talvator.sideproject.ui.message;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.talvator.sideproject.R;
import com.talvator.sideproject.http.manager.message.DiscussionManager;
import com.talvator.sideproject.http.manager.message.MessageListManager;
import com.talvator.sideproject.ui.newview.LoadingDialog;
import com.talvator.sideproject.ui.newview.refrash.PullToRefreshListView;
import com.talvator.sideproject.ui.newview.refrash.RefreshMode;
import com.talvator.sideproject.imagecache.RemoteImageLoader;

import org.jivesoftware.smack.util.StringUtils;

public class GameTalkDetailActivity extends Activity implements View.OnClickListener {

    GameTalkAdapter adapter;
    int pageSize;
    PullToRefreshListView listView;
    Handler messageHandler;
    LoadingDialog loadingDialog;
    private ImageButton moreButton;
    private Button sendButton;
    private EditText inputEditText;
    private DiscussionManager messageManager;
    Handler sendHandler;
    String talkId;
    MessageListManager talkRepository;
    RemoteImageLoader imageLoader;

    public GameTalkDetailActivity() {
        // Page size passed to every load call, including the refresh listener's and the send
        // handler's reloads.
        pageSize = 20;
        messageHandler = new GameTalkDetailHandler(this, Looper.getMainLooper());
        sendHandler = new GameTalkSendHandler(this, Looper.getMainLooper());
    }

    public void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.chatmainfragmnet_listview);
        moreButton = (ImageButton) findViewById(R.id.chatmainfragment_image_more);
        sendButton = (Button) findViewById(R.id.chatmainfragment_button_send);
        inputEditText = (EditText) findViewById(R.id.chatmainfragment_edit_content);
        moreButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        adapter = new GameTalkAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.chatmainfragment_image_more) {
            finish();
        } else if (view.getId() == R.id.chatmainfragment_button_send) {
            String text = inputEditText.getText().toString();
            // Whitespace-only input counts as empty. Otherwise the field is cleared before
            // posting, and the dialog shown next stays up until GameTalkSendHandler dismisses it.
            if (StringUtils.isNotEmpty(text.trim())) {
                inputEditText.setText(null);
                messageManager.postReply(sendHandler, text, talkId);
                loadingDialog.show();
            } else {
                Toast.makeText(this, "回复内容不能为空", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.gametalkactivity_layout);
        messageManager = DiscussionManager.getInstance(getApplicationContext());
        talkRepository = MessageListManager.getInstance(getApplicationContext());
        initViews();
        imageLoader = new RemoteImageLoader(this);
        loadingDialog = new LoadingDialog(this);
        talkId = getIntent().getStringExtra("talkId");
        // The first load starts at 0L with pageSize 20, and GameTalkDetailHandler dismisses the
        // dialog shown on the next line whatever the result.
        talkRepository.loadDiscussionDetails(messageHandler, talkId, 0L, pageSize);
        loadingDialog.show();
        listView.setMode(RefreshMode.BOTH);
        // Labels for the two pull directions; GameTalkRefreshListener decides what each pull
        // loads.
        listView.getLoadingLayout(false, true).setPullLabel("上拉加载最新");
        listView.getLoadingLayout(true, false).setPullLabel("下拉加载更多");
        listView.setOnRefreshListener(new GameTalkRefreshListener(this));
    }
}
