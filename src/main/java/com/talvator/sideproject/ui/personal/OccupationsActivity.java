/*
 * Lets the user pick one occupation from a single-choice list of options fetched from the server.
 * On creation it queues two option requests, one for industry and one for hobbies. Each is tagged
 * with a different request code taken from a RequestCode constant's position, and both report to
 * the same handler. The list click listener, back-button listener and handler are separate classes
 * that receive this activity and use its package-visible list view and adapter.
 */
package com.talvator.sideproject.ui.personal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.http.manager.RequestCode;
import com.talvator.sideproject.http.manager.RequestManager;
import com.talvator.sideproject.http.manager.option.OptionRequest;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.personal.adapter.OptionAdapter;

public class OccupationsActivity extends BaseActivity {
	public static final String USER_OPTION = "user_option";	
	ImageView backButton;
	private TextView titleText;
	ListView listView;
	OptionAdapter adapter;
	
	/**
	 * The listeners and the handler are built during field initialisation, before onCreate runs,
	 * and each holds this activity.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new OccupationItemClickListener(this);
	
	private View.OnClickListener clickListener = new OccupationClickListener(this);
	
	private Handler handler = new OccupationHandler(this);
	
	private void requestOptions(){
		RequestManager requestManager = new RequestManager();
		Context context = getApplicationContext();
				
		OptionRequest request = OptionRequest.create(context, handler, OptionType.industry.name());		
		// The code is the constant's ordinal, so reordering the RequestCode constants changes the
		// value sent with each request.
		request.requestCode = RequestCode.OCCUPATION_REQUEST_CODE.ordinal();
		OptionRequest request2 = OptionRequest.create(context, handler, OptionType.hobbies.name());
		request2.requestCode = RequestCode.INTEREST_REQUEST_CODE.ordinal();
		
		requestManager.addRequest(request);		
		requestManager.addRequest(request2);
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		// The requests are queued before the layout, list and adapter are set up.
		requestOptions();
		
		setContentView(R.layout.occupations_activity_layout);
		
		backButton = (ImageView)findViewById(R.id.back_btn);
		backButton.setOnClickListener(clickListener);
		titleText = (TextView) findViewById(R.id.title_name);
		titleText.setText("职业");
		
		listView = (ListView)findViewById(R.id.occupation_list);
		listView.setOnItemClickListener(itemClickListener);
		// Single choice mode lets the list keep track of one checked row.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		adapter = new OptionAdapter(getApplicationContext(), true);
		listView.setAdapter(adapter);
	}	
}
