/*
 * Caches the five views of one discussion row so TalkGroupAdapter looks them up once per inflated
 * view.
 */
package com.talvator.sideproject.ui.message;

import android.widget.TextView;

import com.talvator.sideproject.ui.newview.views.CircleImageView;

public class TalkGroupViewHolder
{
    public CircleImageView avatar;
    public TextView name;
    public TextView title;
    public TextView discussCount;
    public TextView time;
    final GameTalkGroupListActivity activity;

    public TalkGroupViewHolder( GameTalkGroupListActivity activity )
    {
        this.activity = activity;
    }
}
