/*
 * Screen that lists blocked users through BlackListAdapter. onCreate builds the list, shows a
 * loading dialog and starts loadBlackList on a UserBlackListManager that holds the activity's
 * handler, a BlackListHandler. Removing a user goes through selectedUser and showRemoveDialog,
 * whose dialog reports its buttons to a BlackListDialogListener.
 */
package com.talvator.sideproject.ui.followers;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.http.manager.settings.UserBlackListManager;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.newview.CircleDeleteDialog;
import com.talvator.sideproject.ui.newview.LoadingDialog;
import com.talvator.sideproject.imagecache.RemoteImageLoader;

public class BlackListActivity extends BaseActivity implements View.OnClickListener {
    LoadingDialog loadingDialog;
    private ListView listView;
    BlackListAdapter adapter;
    UserBlackListManager blackListManager;
    BlackListUser selectedUser;
    RemoteImageLoader imageLoader;
    private CircleDeleteDialog confirmDialog;
    

    /**
     * Created with the activity as the object is constructed, so it exists before onCreate passes
     * it to the manager.
     */
    public Handler handler = new BlackListHandler(this);

    @Override
    public void onClick(View v) {
        // The back button only finishes the activity; it is the only view this listener is
        // registered on.
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.black_list_layout);
        
        listView = (ListView) findViewById(R.id.lv_black_list);
        findViewById(R.id.btn_back).setOnClickListener(this);
        adapter = new BlackListAdapter(this);
        listView.setAdapter(adapter);
        loadingDialog = new LoadingDialog(this);
        // The loading dialog is shown before loadBlackList is called.
        loadingDialog.show();
        blackListManager = new UserBlackListManager(this, handler);
        blackListManager.loadBlackList();
        imageLoader = new RemoteImageLoader(this);
    }
    
    /**
     * Does nothing until selectedUser is set. The dialog and its callback are built once and
     * reused; only the text is reset on each call.
     */
    final void showRemoveDialog() {
        if(selectedUser != null) {
            if (confirmDialog == null) {
                confirmDialog = new CircleDeleteDialog(this, this.getApplicationContext());
                confirmDialog.setCallback(new BlackListDialogListener(this));
            }
            confirmDialog.setContent("确定移出黑名单吗?");
            confirmDialog.show();
        }
    }
}
