/*
 * Caches the avatar, name, content and time views of one message row for MessageListAdapter, which
 * keeps it in the row's tag.
 */
package com.talvator.sideproject.ui.message;

import android.widget.TextView;

import com.talvator.sideproject.ui.newview.views.CircleImageView;

public class MessageListViewHolder {
    public CircleImageView avatarView;
    public TextView contentView;
    public TextView nameView;
    public TextView timeView;
    final MessageListFragment fragment;

    public MessageListViewHolder(MessageListFragment fragment) {
        this.fragment = fragment;
    }
}
