/*
 * Shows one picture url in a zoomable PhotoView as a page of the picture viewer. The url comes
 * from activity.pages at the "num" argument, or from saved state when the page is rebuilt, and it
 * is saved back for that case. A tap closes the viewer. A long press opens a save dialog whose
 * callback saves the bitmap off the main thread, and handler then posts the success toast.
 */
package com.talvator.sideproject.ui.help;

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

public class PicPageFragment extends Fragment {
    FeedCheckDialog dialog;
    Handler handler;
    int index = 0;
    HelpPicActivity activity;
    String url;

    /**
     * The framework uses this no-argument constructor when it recreates the fragment; onCreate
     * then fills in activity.
     */
    public PicPageFragment() {
        // The handler is created on the constructing thread, so the message from SavePicRunnable
        // comes back there for the toast.
        handler = new SaveToastHandler(this);
    }

    public PicPageFragment(HelpPicActivity helpPicActivity) {
        handler = new SaveToastHandler(this);
        activity = helpPicActivity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activity == null) {
            activity = (HelpPicActivity) getActivity();
        }
        Bundle args = getArguments();
        // Missing arguments fall back to page 0.
        if(args != null){
            index = args.getInt("num");
        } else {
            index = 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pager_list, container, false);
        PhotoView picView = (PhotoView)rootView.findViewById(R.id.frig_imageview);
        // index stays within activity.pages because the pager's getCount is that list's size. A
        // page rebuilt with a recreated activity shows the url it saved; those pages come later.
        url = savedInstanceState != null ? savedInstanceState.getString("url") : (String)activity.pages.get(index);
        activity.imageLoader.displayImage(picView, url);
        picView.setOnClickListener(new PicClickListener(this));
        picView.setOnLongClickListener(new PicLongClickListener(this));
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", url);
    }

    final void showSaveDialog(Bitmap bitmap){
        // The dialog and its callback are built once, and later long presses reuse them, including
        // the bitmap given the first time.
        if(dialog == null){
            dialog = new FeedCheckDialog(getActivity(), getActivity().getApplicationContext());
            dialog.setButtonTexts("保存", "取消");
            dialog.setCallback(new SavePicDialogCallback(this, bitmap));
        }
        dialog.show();
    }
}
