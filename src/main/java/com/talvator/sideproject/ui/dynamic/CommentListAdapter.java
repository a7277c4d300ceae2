/*
 * Supplies the rows of the comment list from activity.commentList, each a FeedDetail. getView
 * inflates a row once and caches its views in a CommentViewHolder stored as the view's tag. On
 * every call it rebinds name, avatar, text, voice block and time, so recycled rows do not keep
 * earlier values. A comment with a sound shows the voice block with its text inside it, and one
 * without shows only the text view.
 */
package com.talvator.sideproject.ui.dynamic;

import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.framework.imageloader.CacheWorker;
import com.talvator.sideproject.R;
import com.talvator.sideproject.model.FeedDetail;
import com.talvator.sideproject.ui.newview.face.EmojiManager;
import com.talvator.sideproject.ui.newview.views.CircleImageView;
import com.talvator.sideproject.util.text.StringUtils2;
import com.talvator.sideproject.time.TimeFormatter;

public class CommentListAdapter extends BaseAdapter {
	/**
	 * Overwritten on every getView call, so it only refers to the holder of the row bound last.
	 */
	public CommentViewHolder holder = null;
	final FeedCommentListActivity activity;
	public CommentListAdapter(FeedCommentListActivity activity) {
		this.activity = activity;
	}
	public int getCount() {
		// A null list counts as empty.
		if (activity.commentList == null)
			return 0;
		return activity.commentList.size();
	}

	public Object getItem(int position) {
		// Returns null for any position; rows read commentList by position instead.
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new CommentViewHolder(activity);
			convertView = LinearLayout.inflate(
					activity.getApplicationContext(),
					R.layout.feedcommentlist_item_layouttop, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.feedcomment_listview_text_name);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.feedcomment_listview_text_time);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.feedcomment_listview_text_content);
			holder.avatarView = (CircleImageView) convertView
					.findViewById(R.id.feedcomment_listview_image_userpic);
			holder.voiceLayout = (LinearLayout) convertView
					.findViewById(R.id.feedcomment_layout_yuyin);
			holder.voiceText = (TextView) convertView
					.findViewById(R.id.feedcomment_textyuyin);
			holder.voiceIcon = (ImageView) convertView
					.findViewById(R.id.feedcomment_listview_imageyuyin);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		FeedDetail feedComment = (FeedDetail) activity.commentList
				.get(position);
		// A null entry skips all binding and returns the view as inflated or recycled.
		if (feedComment != null) {
			if (!StringUtils2.isEmpty(feedComment.nickname))
				holder.nameView.setText(feedComment.nickname);
			else
				holder.nameView.setText("");
			activity.imageCache.displayImage(holder.avatarView,
					feedComment.headPhoto,
					new CacheWorker.Builder(0, 0)
							.setLoadingImage(R.drawable.all_icon_img2x));
			// When sound is non-empty, the content goes into voiceText and contentView is hidden
			// and cleared; the clearing matters because the view may have been recycled from a
			// text row.
			if (!StringUtils2.isEmpty(feedComment.sound)) {
				holder.voiceLayout.setVisibility(View.VISIBLE);
				holder.contentView.setVisibility(View.GONE);
				holder.contentView.setText("");
				if (!StringUtils2.isEmpty(feedComment.content)) {
					SpannableString spannableString = EmojiManager
							.getInstance().toSpannable(
									activity, feedComment.content);
					holder.voiceText.setText(spannableString);
					holder.voiceText.setVisibility(View.VISIBLE);
				} else {
					holder.voiceText.setVisibility(View.GONE);
					holder.voiceText.setText("");
				}
			} else {
				holder.voiceLayout.setVisibility(View.GONE);
				if (!StringUtils2.isEmpty(feedComment.content)) {
					SpannableString spannableString = EmojiManager
							.getInstance().toSpannable(
									activity, feedComment.content);
					holder.contentView.setText(spannableString);
					holder.contentView.setVisibility(View.VISIBLE);
				} else {
					holder.contentView.setVisibility(View.GONE);
					holder.contentView.setText("");
				}
			}
			// A new listener is attached on each bind, so a recycled icon always refers to its
			// current position.
			holder.voiceIcon.setOnClickListener(new CommentLikeClickListener(this, position));
			// A numeric createDate is parsed as a long and shown as relative time, and any other
			// non-empty value is shown as it is. An empty one shows a fixed placeholder text.
			if (!StringUtils2.isEmpty(feedComment.createDate)) {
				if (StringUtils2.isNumeric(feedComment.createDate))
					holder.timeView.setText(TimeFormatter
							.formatTimeAgo(Long
									.parseLong(feedComment.createDate)));
				else
					holder.timeView
							.setText(feedComment.createDate);
			} else {
				holder.timeView.setText("刚刚");
			}
		}

		return convertView;
	}

}
