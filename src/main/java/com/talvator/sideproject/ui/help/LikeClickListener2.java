/*
 * Sends a care request for the current help item on each click, with the item id under "id".
 * HelpDetailHandler reads the outcome from careRequest under message 123, and that is where
 * zanText's selection and count are updated.
 */
package com.talvator.sideproject.ui.help;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import java.util.HashMap;
import java.util.Map;

class LikeClickListener2 implements View.OnClickListener {

    final HelpDetailActivity activity;

    LikeClickListener2(HelpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("id", activity.helpItem.id);
        // The pulse grows the view to 1.5 times its size around a pivot at 30% of its width and
        // 50% of its height, lasting 300 ms. It only plays when the view is not selected, but the
        // request is sent either way.
        if (!v.isSelected()) {
            ScaleAnimation anim = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
                    Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(300);
            v.startAnimation(anim);
        }

        activity.careRequest.care(param);
    }
}
