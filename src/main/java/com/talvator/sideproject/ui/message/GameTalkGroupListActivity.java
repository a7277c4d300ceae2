/*
 * Screen listing discussion groups. onCreate wires the pull-to-refresh list to TalkGroupAdapter
 * and asks MessageListManager for up to 100 groups, with results going to
 * GameTalkGroupListHandler. A tap opens GameTalkDetailActivity for that group. A long press on a
 * group the current user created opens a delete dialog, and GameTalkGroupActionHandler handles
 * delete results 100 and 101. The backButton id opens the create-group dialog, and the more button
 * closes the screen.
 */
package com.talvator.sideproject.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.model.ChatSession;
import com.talvator.sideproject.http.manager.message.DiscussionManager;
import com.talvator.sideproject.http.manager.message.MessageListManager;
import com.talvator.sideproject.ui.newview.CreateTalkGroupDialog;
import com.talvator.sideproject.ui.newview.FeedCheckDialog;
import com.talvator.sideproject.ui.newview.LoadingDialog;
import com.talvator.sideproject.ui.newview.refrash.PullToRefreshListView;
import com.talvator.sideproject.ui.newview.refrash.RefreshMode;
import com.talvator.sideproject.imagecache.RemoteImageLoader;

public class GameTalkGroupListActivity extends Activity
        implements
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    /**
     * Sent to the list handler 500 ms after a long press to clear isSelecting; the action handler
     * uses the same number for a successful delete, but on a different handler.
     */
    private static final int DELETE_MESSAGE_WHAT = 100;
    TalkGroupAdapter adapter;

    private CreateTalkGroupDialog menuDialog;

    FeedCheckDialog deleteDialog;
    Handler actionHandler;
    PullToRefreshListView listView;
    LoadingDialog loadingDialog;
    private ImageButton moreButton;
    DiscussionManager groupRepository;
    protected static final String TAG = "GameTalkGroupListActivity";
    Handler handler;
    /**
     * True from a long press on an own group until message 100 reaches the list handler; item
     * clicks are ignored while it is set.
     */
    boolean isSelecting;
    int pageSize;
    /**
     * Group picked by the last long press, which GameTalkGroupActionHandler removes from the
     * adapter after a delete succeeds.
     */
    ChatSession selectedTalk;
    RemoteImageLoader imageLoader;
    MessageListManager talkRepository;

    public GameTalkGroupListActivity() {
        pageSize = 100;
        // The no-argument Handler constructor binds to the creating thread's looper, while
        // actionHandler is bound to the main looper explicitly.
        this.handler = new GameTalkGroupListHandler(this);
        this.actionHandler = new GameTalkGroupActionHandler(this, Looper.getMainLooper());
    }

    private void showDeleteDialog() {
        // The dialog and its callback are built once and reused; only the button texts are set
        // again on each show.
        if (this.deleteDialog == null) {
            this.deleteDialog = new FeedCheckDialog(this, getApplicationContext());
            this.deleteDialog.setCallback(new TalkGroupDialogListener(this));
        }

        this.deleteDialog.setButtonTexts("删除", "取消");
        this.deleteDialog.show();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.messagemainfragment_image_more) {
            this.finish();
        } else if (view.getId() == R.id.backButton) {
            if (this.menuDialog == null) {
                this.menuDialog = new CreateTalkGroupDialog(this, getApplicationContext());
                this.menuDialog.setCallback(new TalkGroupSendListener(this));
            }

            this.menuDialog.show2();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.gametalkgroupactivity_layout);
        this.listView = (PullToRefreshListView) findViewById(R.id.messagemainfragment_listview);
        this.moreButton = (ImageButton) findViewById(R.id.messagemainfragment_image_more);
        this.moreButton.setOnClickListener(this);
        findViewById(R.id.backButton).setOnClickListener(this);
        // Shows the refresh header during the first load; GameTalkGroupListHandler closes it with
        // onRefreshComplete.
        this.listView.setRefreshing(true);
        this.loadingDialog = new LoadingDialog(this);
        this.adapter = new TalkGroupAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.imageLoader = new RemoteImageLoader(this);

        this.talkRepository = MessageListManager.getInstance(getApplicationContext());
        this.groupRepository = DiscussionManager.getInstance(getApplicationContext());
        this.talkRepository.loadDiscussionList(this.handler, 0L, this.pageSize);
        this.listView.setMode(RefreshMode.BOTH);
        this.listView.getLoadingLayout(false, true).setPullLabel("上拉加载更多");
        this.listView.setOnItemClickListener(this);
        this.listView.setOnRefreshListener(new TalkGroupRefreshListener(this));
        this.listView.setOnItemLongClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (!this.isSelecting) {
            // List position maps to adapter index position - 1.
            ChatSession session = (ChatSession) this.adapter.getItems().get(position - 1);
            Intent intent = new Intent(this, GameTalkDetailActivity.class);
            intent.putExtra("talkId", session.id);
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // Uses the same position - 1 mapping as onItemClick.
        this.selectedTalk = (ChatSession) this.adapter.getItems().get(position - 1);
        // Only the creator may delete; message 100 clears the flag that blocks item clicks
        if (this.selectedTalk != null && AppHelper.getUserInfo(getApplicationContext()).uiId.equals(this.selectedTalk.uiId)) {
            this.isSelecting = true;
            this.handler.sendEmptyMessageDelayed(DELETE_MESSAGE_WHAT, 500L);
            showDeleteDialog();
        }
        // Returning false leaves the long press unconsumed, so the list may also deliver a click
        // on release; isSelecting, set above, makes onItemClick ignore it.
        return false;
    }
}
