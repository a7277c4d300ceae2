/*
 * Shows a titled list dialog of profile options whose content and selection mode depend on the
 * title string passed in the starting intent. onCreate compares that title with OPTION_NAMES by
 * position. Two positions send an option request through loadOptions, one loads user info through
 * loadUserInfo, and the last fills the adapter locally with two gender items. Both request kinds
 * are given the same handler field. List clicks and the choice button go to listener objects built
 * with this activity, and the back key and closeDialog both finish with a custom transition.
 */
package com.talvator.sideproject.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.http.manager.RequestManager;
import com.talvator.sideproject.http.manager.RequestCode;
import com.talvator.sideproject.http.manager.userinfo.UserInfoRequest;
import com.talvator.sideproject.http.manager.option.OptionRequest;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.personal.adapter.OptionAdapter;
import com.talvator.sideproject.ui.personal.bean.OptionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserInfoOptionActivityDialog extends BaseActivity {

	
	/**
	 * Intent extra whose value must equal one of OPTION_NAMES for onCreate to pick a mode. Any
	 * other value leaves the adapter without data and the list in multiple-choice mode.
	 */
	public final static String OPTION_TITLE_KEY="option_title";
	/**
	 * Matched by index in onCreate: 0 and 2 request options, 1 loads user info and 3 builds the
	 * gender items locally. The matched string also becomes the dialog title.
	 */
	public static String[] OPTION_NAMES=new String[]{"喜好","主题","状态","性别"};
	public final static String USER_OPTION_KEY="user_option";
	private TextView titleView;
	
	private ListView optionList;
	
	/**
	 * Set by loadOptions, or directly for gender, and read by onCreate to choose single-choice
	 * mode for maritalStatus. It stays null for title index 1 or an unmatched title.
	 */
	OptionType selectedType;
	OptionAdapter optionAdapter;
	UserInfoRequest userInfoRequest;
	private Button choiceButton;
	boolean multiChoice ;
	
	ArrayList selectedItems=new ArrayList();

	private Handler handler = new UserInfoHandler(this);
	
	/**
	 * A null type is ignored. Otherwise the type is recorded, and an option request keyed by the
	 * enum constant's name is sent through a new RequestManager on each call. It is tagged with
	 * the INTEREST_REQUEST_CODE ordinal for both hobbies and maritalStatus.
	 */
	private void loadOptions(OptionType opt){
		
		if(opt!=null){
			selectedType = opt;
			OptionRequest request = OptionRequest.create(getApplicationContext(), handler,opt.name());
			request.requestCode = RequestCode.INTEREST_REQUEST_CODE.ordinal();
			RequestManager requestManager = new RequestManager();
			requestManager.send(request);
		}
	}
	
	final void closeDialog(){
		finish();
		overridePendingTransition(R.anim.anim_bull, R.anim.push_right_out);
	}
	
	private void loadUserInfo(){
		
		// The request is kept in a field and loaded with a null parameter map.
		userInfoRequest = new UserInfoRequest(getApplicationContext(), handler);
		userInfoRequest.load((Map) null);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result;
		// Only the down event of the back key is consumed. Returning true keeps the default back
		// handling from running for that event, so the custom close animation is the one used.
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			closeDialog();
			result = true;
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent=getIntent();
		String titleData="";
		// Default adapter built with false. Title indexes 2 and 3 replace it with one built with
		// true before it is attached to the list further down.
		optionAdapter = new OptionAdapter(getApplicationContext(),false);
		if(intent!=null){
			titleData=intent.getStringExtra(OPTION_TITLE_KEY);
			if(OPTION_NAMES[0].equals(titleData)){//兴趣
				multiChoice = false;
				loadOptions(OptionType.hobbies);
			}else if(OPTION_NAMES[1].equals(titleData)){
				multiChoice = true;
				loadUserInfo();
			}else if(OPTION_NAMES[2].equals(titleData)){//婚姻状态
				optionAdapter = new OptionAdapter(getApplicationContext(),true);
				multiChoice = false;
				loadOptions(OptionType.maritalStatus);
			}else if(OPTION_NAMES[3].equals(titleData)){
				optionAdapter = new OptionAdapter(getApplicationContext(),true);
				selectedType=OptionType.gender;
				multiChoice = false;
				// Gender needs no request: the values "0" and "1" are fixed here and set on the
				// adapter before the list exists.
				List<OptionItem> genderOptionItems = new ArrayList<OptionItem>();
				OptionItem woman = new OptionItem();
				woman.value = "0";
				woman.label = "女";
				genderOptionItems.add(woman);
				OptionItem man = new OptionItem();
				man.value = "1";
				man.label = "男";
				genderOptionItems.add(man);
				optionAdapter.setData(genderOptionItems);
			}
		}
		// The layout is inflated only after the branch above, so the adapter and its data are
		// settled before any view is bound.
		setContentView(R.layout.userinfo_option_activity_dialog);
		titleView=(TextView) findViewById(R.id.dialog_title);
		titleView.setText(titleData);
		optionList=(ListView) findViewById(R.id.option_list);
		optionList.setOnItemClickListener(new OptionClickListener(this));
		// Marital status and gender get single choice with a wrap-content list height. For
		// example, title index 0 leads to hobbies and therefore to multiple choice.
		if(OptionType.maritalStatus==selectedType||OPTION_NAMES[3].equals(titleData)){
			optionList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			ViewGroup.LayoutParams layoutParams=optionList.getLayoutParams();
			layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
			optionList.setLayoutParams(layoutParams);
		}else{
			optionList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		}
		optionList.setAdapter(optionAdapter);
		choiceButton=(Button) findViewById(R.id.choice_btn);
		choiceButton.setOnClickListener(new ChoiceClickListener(this));
	}
	
}
