/*
 * Shows two pull-to-refresh lists on one screen, conversations and paged notifications, switched
 * by two tab buttons; notifications are visible first. onCreateView starts both loads behind a
 * loading overlay. Those answers, together with the ones from pull refresh and push broadcasts,
 * arrive through listHandler in MessageListFetchHandler, which writes to the adapters and paging
 * fields kept package-private here for the helper classes. Tapping an unread conversation first
 * marks it read through operationHandler, which then opens MessageDetailActivity; a long press
 * opens a delete confirmation. A receiver registered in onAttach and removed in onDetach reloads
 * the lists on push actions.
 */
package com.talvator.sideproject.ui.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;

import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.manager.message.MessageRequestApi;
import com.talvator.sideproject.http.manager.message.MyPushMessageReceiver;
import com.talvator.sideproject.imagecache.RemoteImageLoader;
import com.talvator.sideproject.model.Message2;
import com.talvator.sideproject.ui.main.MainActivity;
import com.talvator.sideproject.ui.newview.CircleDeleteDialog;
import com.talvator.sideproject.ui.newview.LoadingDialog;
import com.talvator.sideproject.ui.newview.refrash.PullToRefreshListView;
import com.talvator.sideproject.ui.newview.refrash.RefreshMode;

public class MessageListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
    private View rootView;
    /**
     * Set in onCreate, and read for AppHelper.getUserInfo here in onItemClick and in
     * MessageListOperationHandler.
     */
    Context appContext;
    Button leftTab;
    Button rightTab;
    private ImageButton moreButton;
    PullToRefreshListView messageListView;
    PullToRefreshListView systemListView;
    MessageListAdapter messageAdapter;
    MessageListAdapter systemAdapter;
    RemoteImageLoader imageLoader;
    MessageRequestApi messageApi;
    LoadingDialog loadingOverlay;
    /**
     * Starts false to match the conversation list being hidden in onCreateView. The tab listeners
     * flip it only on a real switch.
     */
    boolean messageTabSelected = false;
    /**
     * Every load request uses this page size of 20.
     */
    int pageSize = 20;
    /**
     * The notification page the next pull-up requests. MessageListFetchHandler advances it after
     * each non-empty page, and it is not reset when the view is rebuilt.
     */
    int pageIndex = 1;
    /**
     * Replaced with a new dialog each time a delete confirmation opens.
     */
    CircleDeleteDialog confirmDialog;
    private BroadcastReceiver pushReceiver = new MessageListPushReceiver(this);
    /**
     * Counts the answers listHandler has received. The fetch handler starts dismissing the overlay
     * from the second answer on.
     */
    int loadCount = 0;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * fragment, and throws if that thread has no looper.
     */
    Handler listHandler = new MessageListFetchHandler(this);
    private Handler operationHandler = new MessageListOperationHandler(this);

    public MessageListFragment()
    {
        super();
        // The instance survives configuration changes, so these fields and handlers carry over
        // while onCreateView rebuilds the views and adapters.
        setRetainInstance(true);
    }

    /**
     * Does nothing for a null message. The title includes the nickname only when it is not empty.
     */
    private void showDeleteConversationDialog(Message2 message)
    {
        if(message != null)
        {
            confirmDialog = new CircleDeleteDialog(getActivity(), getActivity().getApplicationContext());
            confirmDialog.setCallback(new MessageDeleteConfirmListener(this, message));
            String title;
            if(!TextUtils.isEmpty(message.nickname))
                title = "确定删除与\"" + message.nickname + "\"的私信吗?";
            else
                title = "确定删除该条私信吗?";
            confirmDialog.setContent(title);
            confirmDialog.show();
        }
    }

    /**
     * Opens the same kind of dialog for a notification, with a fixed title and
     * MessageDeleteListener as its callback.
     */
    private void showDeleteNotificationDialog(Message2 message)
    {
        if(message != null)
        {
            confirmDialog = null;
            confirmDialog = new CircleDeleteDialog(getActivity(), getActivity().getApplicationContext());
            confirmDialog.setCallback(new MessageDeleteListener(this, message));
            confirmDialog.setContent("确定删除该条通知吗?");
            confirmDialog.show();
        }
    }

    /**
     * Registration happens per hosting activity and is paired with the unregister in onDetach, so
     * the receiver reloads the lists even while the view is not shown.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        IntentFilter filter = new IntentFilter();
        filter.addAction(MyPushMessageReceiver.allMessageListAction);
        filter.addAction(MyPushMessageReceiver.systemMessageListAction);
        filter.addAction(MyPushMessageReceiver.gameResultAction);
        getActivity().registerReceiver(pushReceiver, filter);
    }

    @Override
    public void onClick(View v)
    {
        // The more button is the only view using this listener. The cast requires the host to be
        // MainActivity.
        if(v.getId() == R.id.messagemainfragment_image_more)
        {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.getSlidingMenu().toggle();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        appContext = getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.messagemainfragment_layout, null);
        messageListView = (PullToRefreshListView) rootView.findViewById(R.id.messagemainfragment_listview);
        systemListView = (PullToRefreshListView) rootView.findViewById(R.id.messagemainfragment_listview_system);
        moreButton = (ImageButton)rootView.findViewById(R.id.messagemainfragment_image_more);
        leftTab = (Button) rootView.findViewById(R.id.messagemainfragment_button_lefttab);
        rightTab = (Button) rootView.findViewById(R.id.messagemainfragment_button_righttab);
        moreButton.setOnClickListener(this);
        // Only the notification list gets RefreshMode.BOTH, matching its two-way listener; the
        // conversation list gets a pull-down-only listener.
        messageListView.setRefreshEnabled(true);
        messageListView.setOnItemClickListener(this);
        systemListView.setRefreshEnabled(true);
        systemListView.setMode(RefreshMode.BOTH);
        // The tags tell the two lists apart in onItemLongClick
        messageListView.getRefreshableView().setTag(1);
        systemListView.getRefreshableView().setTag(2);
        // The listener goes on the inner list view, which is what carries the tags that
        // onItemLongClick reads back from parent.
        messageListView.getRefreshableView().setOnItemLongClickListener(this);
        systemListView.getRefreshableView().setOnItemLongClickListener(this);
        leftTab.setOnTouchListener(new MessageListLeftTabTouchListener(this));
        rightTab.setOnTouchListener(new MessageListRightTabTouchListener(this));
        loadingOverlay = new LoadingDialog(getActivity());
        systemAdapter = new MessageListAdapter(this);
        systemAdapter.setEditMode(false);
        messageAdapter = new MessageListAdapter(this);
        messageAdapter.setEditMode(true);
        messageListView.setAdapter(messageAdapter);
        systemListView.setAdapter(systemAdapter);
        imageLoader = new RemoteImageLoader(getActivity());
        messageApi = MessageRequestApi.getInstance(getActivity().getApplicationContext());
        // The overlay is shown once for both requests below. On a rebuilt view loadCount is
        // already at least 2, so the first answer dismisses it.
        loadingOverlay.show();
        messageApi.loadPersonList(listHandler);
        // pageIndex is 1 on first creation, but a retained instance sends whatever page it last
        // reached.
        messageApi.loadSystemMessages(listHandler, pageIndex, pageSize);
        systemListView.setOnRefreshListener(new MessageListRefreshListener(this));
        messageListView.setOnRefreshListener(new MessageListHeaderRefreshListener(this));
        // Hidden at start, so the notification tab is what the user sees first, in line with
        // messageTabSelected being false.
        messageListView.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        getActivity().unregisterReceiver(pushReceiver);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int pos, long id)
    {
        // List positions run one higher than adapter indexes: row 1 is item 0, the same mapping
        // that onItemLongClick bounds-checks.
        Message2 message = (Message2) messageAdapter.getItems().get(pos - 1);
        if(message != null)
        {
            // An unread message is marked read locally at once. Navigation then waits for the
            // what-5 answer in MessageListOperationHandler.
            if(message.isRead == 0)
            {
                message.isRead = 1;
                messageAdapter.notifyDataSetChanged();
                String otherId;
                // Picks the other party. For example, if the current user is "7" and the message
                // runs from "3" to "7", then otherId is "3".
                if(AppHelper.getUserInfo(appContext).userId.equals(message.destUserId))
                    otherId = message.srcUserId;
                else
                    otherId = message.destUserId;
                loadingOverlay.show();
                messageApi.updateReadState(operationHandler, otherId, message);
            } else
            {
                // A message already read opens the detail screen directly, with the same extras
                // that MessageListOperationHandler builds.
                Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
                intent.putExtra("fromId", message.srcUserId);
                if(AppHelper.getUserInfo(appContext).userId.equals(message.destUserId))
                    intent.putExtra("toUserId", message.srcUserId);
                else
                    intent.putExtra("toUserId", message.destUserId);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int pos, long id)
    {
        // Reads back the tag set in onCreateView. Any tag other than 1 or 2 skips both cases and
        // still returns true.
        switch (Integer.parseInt(parent.getTag().toString()))
        {
            case 1:
            {
                // With 5 items, only positions 1 to 5 are accepted. Position 0 and anything past
                // the last item return false, so the press is not consumed.
                if (pos < 1 || pos > messageAdapter.getCount())
                    return false;
                else
                    showDeleteConversationDialog((Message2) messageAdapter.getItems().get(pos - 1));
                break;
            }
            case 2:
            {
                if (pos < 1 || pos > systemAdapter.getCount())
                    return false;
                else
                    showDeleteNotificationDialog((Message2) systemAdapter.getItems().get(pos - 1));
                break;
            }
        }
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
}
