/*
 * Shows one picture of the detail activity in a PhotoView, taking its URL from the activity's
 * picUrls at the page index given in its arguments. Taps and long presses go to listeners that
 * call back into this fragment. A confirmed save runs on a separate thread and reports back
 * through the fragment's handler.
 */
package com.talvator.sideproject.ui.dynamic;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.newview.FeedCheckDialog;
import com.talvator.sideproject.ui.newview.photoview.PhotoView;
import com.talvator.sideproject.util.text.StringUtils2;

public class PhotoPageFragment extends Fragment {
    
    /**
     * Set by the adapter's constructor call, or in onCreate from getActivity() when the framework
     * recreates the fragment with the no-argument constructor.
     */
    FeedDetailActivity activity;
    
    public PhotoPageFragment()
    {
    }
    
    public PhotoPageFragment(FeedDetailActivity activity)
    {
    	this.activity = activity;
    }
    
	int pageIndex = 0;
	
	/**
	 * Built along with the fragment, so it uses the Looper of the constructing thread. The save
	 * thread posts to it to show the result toast.
	 */
	Handler handler = new PhotoSaveHandler(this);
	
	FeedCheckDialog saveDialog;
	
	//插入图片到相册
	final void showSaveDialog(Bitmap sourceBitmap)
	{
		// The dialog is built on the first call and reused afterwards; its listener is set on every call.
		if (saveDialog == null){
			saveDialog = new FeedCheckDialog(getActivity(), getActivity().getApplicationContext());
			saveDialog.setButtonTexts("保存", "取消");
		}
		// A new listener on each call ties the dialog to the bitmap from the latest long press.
		saveDialog.setCallback(new SavePhotoDialogListener(this, sourceBitmap));
		saveDialog.show();
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (activity == null)
		{
			activity = (FeedDetailActivity) getActivity();
		}
		// Without arguments the page falls back to index 0.
		pageIndex = getArguments() != null ? getArguments().getInt("num") : 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_pager_list, container, false);
		PhotoView imageview = (PhotoView) rootView.findViewById(R.id.frig_imageview);

		// pageIndex has to be inside picUrls. An empty URL shows the activity's default bitmap
		// instead of loading anything.
		if (!StringUtils2.isEmpty(activity.picUrls.get(pageIndex)))
		{
			activity.imageLoader.displayImage(imageview,activity.picUrls.get(pageIndex));
		}
		else
		{
			imageview.setImageBitmap(activity.defaultBitmap);
		}
		
		imageview.setOnClickListener(new PhotoClickListener(this));
		imageview.setOnLongClickListener(new PhotoLongClickListener(this));

		return rootView;
	}

}
