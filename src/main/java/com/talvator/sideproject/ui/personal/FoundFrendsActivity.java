/*
 * Shows a selectable friend list for sending an SMS invitation. Creating the activity wires every
 * control to this class, attaches the adapter, shows a loading dialog and starts
 * FoundFriendsLoadTask. Tapping a row toggles its selection and updates the invite button's count.
 * The invite button then sends one SMS intent to the adapter's selected entries. Search text goes
 * through postSearch, which keeps at most one search message queued on the handler.
 */
package com.talvator.sideproject.ui.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.model2.SelectItem;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.newview.LoadingDialog;

import java.util.ArrayList;

public class FoundFrendsActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,CompoundButton.OnCheckedChangeListener {
    /**
     * What code the handler gets from postSearch; the handler uses it to tell pending search
     * requests apart.
     */
    private static final int MSG_SEARCH = 1;
    private static final int REQUEST_CODE = 100;

    private TextView titleView;
    private ImageButton returnButton;
    LoadingDialog loadingDialog;
    InviteFriendAdapter friendAdapter;
    private Button inviteButton;
    private RadioButton quoteRadio;
    private RadioButton articleRadio;
    private View emptyView;
    private EditText searchEdit;
    private ListView friendList;
    ArrayList friends;
    boolean searching;
    public Handler handler = new FoundFriendsMessageHandler(this);

    /**
     * Fixed message body that sendSms puts in every invitation.
     */
    private static String smsBody = "么么哒！我和朋友们都在“身旁”，亲爱的，你也快点加入吧！等着你一块儿嗨！http://app.example";
    
    private TextWatcher searchWatcher = new SearchTextWatcher(this);

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both radio buttons call this when they switch on and when they switch off; only the one
        // that became checked is handled.
        if (isChecked) {
            switch (buttonView.getId()) {
            case R.id.brandcardetail_radio_baojia: 
                friendList.setVisibility(View.VISIBLE); 
                break;
            
            case R.id.brandcardetail_radio_wenzhang: 
                friendList.setVisibility(View.GONE); 
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.foundfrends_imagebutton_return){
            this.finish();
            this.overridePendingTransition(R.anim.anim_bull, R.anim.push_right_out);
        } else if (view.getId() == R.id.btn_invite_pim) {
            // Invitations are sent only while the list radio is checked, which is the state in
            // which the list is shown.
            if (quoteRadio.isChecked()) {
                ArrayList selected = friendAdapter.getSelectedItems();
                // A null or empty selection sends nothing and leaves the activity as it is.
                if (null == selected || 0 == selected.size()) {
                    return;
                }

                // The returned string becomes the recipient part of the smsto URI, so an empty
                // string skips sending.
                String phones = friendAdapter.getSelectedNames();
                if (!TextUtils.isEmpty(phones)) {
                    sendSms(phones);
                }
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foundfrends_layout);
        initUIs();
    }

    private void initUIs() {
        returnButton=(ImageButton) findViewById(R.id.foundfrends_imagebutton_return);
        returnButton.setOnClickListener(this);

        inviteButton = (Button) findViewById(R.id.btn_invite_pim);
        inviteButton.setOnClickListener(this);
        quoteRadio = (RadioButton) findViewById(R.id.brandcardetail_radio_baojia);
        quoteRadio.setOnCheckedChangeListener(this);
        articleRadio = (RadioButton) findViewById(R.id.brandcardetail_radio_wenzhang);
        articleRadio.setOnCheckedChangeListener(this);

        searchEdit = (EditText) findViewById(R.id.et_search_pim);
        searchEdit.addTextChangedListener(searchWatcher);

        friendList = (ListView) findViewById(R.id.lv_find_friend);
        friendList.setOnItemClickListener(this);
        friendAdapter = new InviteFriendAdapter(this);
        friendList.setAdapter(friendAdapter);

        // The dialog is shown before the load task starts, so it is already up while the task
        // runs.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        new FoundFriendsLoadTask(this).execute();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int index, long id) {
        if (parent.getId() == friendList.getId()) {
            // Guards against positions outside the adapter's range before casting the item to
            // SelectItem.
            if (index >= 0 && index < friendAdapter.getCount()) {
                SelectItem item = (SelectItem) friendAdapter.getItem(index);
                // Flips the row's flag, then redraws the list so the row shows its new state.
                item.setSelected(!item.selected);
                friendAdapter.notifyDataSetChanged();

                // Show the number of selected friends on the invite button
                String count = "";
                // Example: with 3 rows selected, the label becomes the fixed prefix followed by
                // "(3)"; with 0 selected, it shows the prefix alone.
                int checked = friendAdapter.getSelectedItems().size();
                if (0 != checked) {
                    count = "(" + checked + ")";
                }
                inviteButton.setText("邀请" + count);
            }
        }
    }

    final void postSearch(String searchText) {
        // Removing pending search messages first means a burst of edits leaves only the latest
        // text queued.
        handler.removeMessages(MSG_SEARCH);
        // Posting at the front of the queue makes the search run ahead of any messages already
        // waiting on the handler.
        handler.sendMessageAtFrontOfQueue(handler.obtainMessage(MSG_SEARCH, searchText));
    }

    public void sendSms(String phones) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with an smsto URI opens a messaging app with the recipients filled in; the
        // text travels in the sms_body extra.
        intent.setData(Uri.parse("smsto:" + phones));
        intent.putExtra("sms_body", smsBody);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
        // Back finishes the activity with the same exit animation as the return button, so both
        // ways of leaving look the same.
        case KeyEvent.KEYCODE_BACK:
            this.finish();
            this.overridePendingTransition(R.anim.anim_bull, R.anim.push_right_out);
            handled = true;
            break;

        default:
            handled = super.onKeyDown(keyCode, event);
            break;
        }
        return handled;
    }
}
