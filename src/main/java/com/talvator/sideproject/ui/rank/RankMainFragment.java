/*
 * Rank tab fragment holding a list backed by a RankListAdapter built from this fragment, and a
 * more button that toggles the host's sliding menu. The constructor retains the instance across
 * configuration changes, so its fields survive while onCreateView inflates a fresh view each time.
 */
package com.talvator.sideproject.ui.rank;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.main.MainActivity;

public class RankMainFragment extends Fragment implements View.OnClickListener{
	
	private View rootView;
	private ListView listView;
	private Activity activity;
	Context context;
	private ImageButton moreButton;
	
	public RankMainFragment(){
		this.setRetainInstance(true);
	}
	
	@Override
	public void onClick(View v) {
		// Casts the host to MainActivity, so this button works only when the fragment sits inside
		// MainActivity.
		if (v.getId() == R.id.rankmainfragment_image_more) {
			((MainActivity) getActivity()).getSlidingMenu().toggle();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// context keeps the application context. activity is set again in onCreateView, since a
		// retained fragment can be attached to a new activity.
		context = getActivity().getApplicationContext();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		rootView = LinearLayout.inflate(getActivity(), R.layout.rankmainfragment_layout, null);
		
		listView = (ListView) rootView.findViewById(R.id.rankmainfragmnet_listview);
		
		moreButton =(ImageButton) rootView.findViewById(R.id.rankmainfragment_image_more);
		moreButton.setOnClickListener(this);
		
		listView.setAdapter(new RankListAdapter(RankMainFragment.this));
		
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
	}
	
}
