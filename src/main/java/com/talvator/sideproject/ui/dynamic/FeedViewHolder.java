/*
 * Caches one list row's views together with the entry bound to it, so FeedDynamicAdapter can
 * rebind a recycled row without repeating findViewById.
 */
package com.talvator.sideproject.ui.dynamic;

import android.widget.ImageView;
import android.widget.TextView;

import com.talvator.sideproject.model.FeedItem;
import com.talvator.sideproject.ui.newview.animationview.BlurLayout;
import com.talvator.sideproject.ui.newview.views.CircleImageView;

public class FeedViewHolder
{
  /**
   * Reassigned each time the row is bound to a non-null entry.
   */
  public FeedItem item;
  public BlurLayout blurLayout;
  public ImageView backPic;
  public CircleImageView userPic;
  public TextView distanceText;
  public TextView nameText;
  public TextView contentText;
  public TextView timeText;
  public TextView zanText;
  public TextView commentText;
  final FeedDynamicFragment fragment;

  public FeedViewHolder(FeedDynamicFragment fragment)
  {
    super();
    this.fragment = fragment;
  }
}
