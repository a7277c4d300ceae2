/*
 * Provides a fragment whose view comes from contentfragment_layout, inflated with a null parent so
 * it is not attached to the container. The constructor asks the framework to keep the instance
 * across configuration changes, and saving state adds nothing beyond the superclass.
 */
package com.talvator.sideproject.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvator.sideproject.R;

public class ContentFragment extends Fragment {
	private View contentView;

	public ContentFragment() {
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = LinearLayout.inflate(getActivity(),
				R.layout.contentfragment_layout, null);
		return contentView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}
}
