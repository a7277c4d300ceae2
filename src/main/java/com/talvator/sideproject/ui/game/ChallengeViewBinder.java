/*
 * Binds challenge rows for a SimpleAdapter. It loads the head image from its URL text and turns
 * the challenge button into a labelled button that carries the row's index as its tag. Any other
 * view falls through to SimpleAdapter's own binding.
 */
package com.talvator.sideproject.ui.game;

import android.graphics.Color;
import android.view.View;
import android.widget.SimpleAdapter;

import com.android.framework.imageloader.CacheWorker;
import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.newview.views.CircleImageView;

class ChallengeViewBinder implements SimpleAdapter.ViewBinder {

    final ChallengeListActivity activity;

    ChallengeViewBinder(ChallengeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean setViewValue(View view, Object data,
                                String textRepresentation) {
        // Returning false lets SimpleAdapter bind the view in its default way.
        boolean result = false;
        // A null URL skips loading but still returns true, so the adapter never tries to bind the
        // text to the image itself.
        if(view instanceof CircleImageView) {
            CircleImageView image = (CircleImageView)view;
            if (textRepresentation != null) {
                activity.listLoader.imageLoader.displayImage(image, textRepresentation,
                        new CacheWorker.Builder(0, 0).
                                setLoadingImage(R.drawable.all_icon_img2x));
            }
            result = true;
        } else if (view.getId() == R.id.customButton_tiaozhan) {
            ((CustomImageButton)view).setText("挑战");
            ((CustomImageButton)view).setTextColor(Color.BLACK);
            ((CustomImageButton)view).setTag(textRepresentation);
            ((CustomImageButton)view).setTextSize(activity.buttonTextSize);
            ((CustomImageButton)view).setOnClickListener(activity.clickListener);
            // Returning true keeps SimpleAdapter from binding the index string on top of the
            // label, tag and listener set above.
            result = true;
        }

        return result;
    }

}
