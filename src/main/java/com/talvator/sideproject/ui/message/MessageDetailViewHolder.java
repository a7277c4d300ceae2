/*
 * Caches the views of one conversation row so MessageDetailAdapter looks them up once per inflated
 * view; nameView stays null on rows for the current user's own messages.
 */
package com.talvator.sideproject.ui.message;

import android.widget.TextView;

import com.talvator.sideproject.ui.newview.views.CircleImageView;

public class MessageDetailViewHolder
{
    final MessageDetailActivity activity;
    public CircleImageView avatar;
    public TextView content;
    public TextView timeView;
    public TextView nameView;

    public MessageDetailViewHolder( MessageDetailActivity activity )
    {
        this.activity = activity;
    }
}
