/*
 * List adapter that draws each comment of the help detail activity into a row, reading the
 * activity's commentList directly instead of keeping its own copy. getView inflates a row only
 * when none can be recycled, caches the row's child views in a holder stored as the view tag, and
 * then refills the row's fields on each bind. The activity's isOwner flag and current user id
 * decide whether the adopt control is shown and clickable. Clicks on that control and on the voice
 * icon go to listeners that call back into the activity by position.
 */
package com.talvator.sideproject.ui.help;

import android.graphics.Color;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.framework.imageloader.CacheWorker;
import com.talvator.sideproject.R;
import com.talvator.sideproject.model.HelpComment;
import com.talvator.sideproject.util.text.StringUtils2;
import com.talvator.sideproject.time.TimeFormatter;
import com.talvator.sideproject.ui.newview.face.EmojiManager;
import com.talvator.sideproject.ui.newview.views.CircleImageView;

public class HelpDetailAdapter extends BaseAdapter {

    final HelpDetailActivity activity;

    /**
     * Holds the holder of the row bound most recently; each getView call overwrites it, so it only
     * means something during that call.
     */
    public HelpDetailViewHolder viewHolder = null;

    public HelpDetailAdapter(HelpDetailActivity activity) {

        this.activity = activity;

    }

    @Override
    public int getCount() {

        // A null list counts as empty, so no rows are drawn before the activity fills commentList.
        return (activity.commentList == null) ? 0 : activity.commentList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Child views are looked up by id once per inflated row, and recycled rows reuse them
        // through the tag.
        if (convertView == null) {

            viewHolder = new HelpDetailViewHolder(activity);

            convertView = LinearLayout.inflate(activity.getApplicationContext(), R.layout.helpdetaillistview_itembottom, null);

            viewHolder.nameText = (TextView) convertView.findViewById(R.id.helpdetaillist_listview_text_name);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.helpdetaillist_listview_text_time);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.helpdetaillist_listview_text_content);
            viewHolder.avatarView = (CircleImageView) convertView.findViewById(R.id.helpdetaillist_listview_image_userpic);
            viewHolder.voiceLayout = (LinearLayout) convertView.findViewById(R.id.feedcomment_layout_yuyin);
            viewHolder.voiceText = (TextView) convertView.findViewById(R.id.feedcomment_textyuyin);
            viewHolder.voiceIcon = (ImageView) convertView.findViewById(R.id.feedcomment_listview_imageyuyin);
            viewHolder.adoptLayout = (LinearLayout) convertView.findViewById(R.id.helpdetaillist_listview_layout_caina);
            viewHolder.adoptIcon= (ImageView) convertView.findViewById(R.id.helpdetaillist_listview_image_caina);
            viewHolder.adoptText = (TextView) convertView.findViewById(R.id.helpdetaillist_listview_text_caina);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (HelpDetailViewHolder) convertView.getTag();
        }

        // The position must be valid in commentList, which holds as long as the list only changes
        // together with a notifyDataSetChanged call.
        final HelpComment comment = (HelpComment) activity.commentList.get(position);

        // A null entry leaves a recycled row showing whatever it displayed last, because none of
        // the fields below are reset.
        if (comment != null) {

            if (!StringUtils2.isEmpty(comment.nickname)) {

                viewHolder.nameText.setText(comment.nickname);
            }
            else {

                viewHolder.nameText.setText("");
            }

            // The avatar goes through the activity's image loader with a placeholder drawable set
            // as the loading image.
            activity.imageLoader.displayImage(viewHolder.avatarView, comment.headPhoto, new CacheWorker.Builder(0, 0).setLoadingImage(R.drawable.all_icon_img2x));


            // Voice comments show the voice block and put their text into voiceText. Plain comments
            // use contentText. Both visibilities are set on each branch because the view may be
            // recycled.
            if (!StringUtils2.isEmpty(comment.sound)) {

                viewHolder.voiceLayout.setVisibility(View.VISIBLE);
                viewHolder.contentText.setVisibility(View.GONE);

                if (!StringUtils2.isEmpty(comment.sound)) {

                    SpannableString text = EmojiManager.getInstance().toSpannable(activity, comment.content);

                    viewHolder.voiceText.setText(text);
                }
            }
            else {

                viewHolder.voiceLayout.setVisibility(View.GONE);
                viewHolder.contentText.setVisibility(View.VISIBLE);

                SpannableString text = EmojiManager.getInstance().toSpannable(activity, comment.content);
                viewHolder.contentText.setText(text);
            }

            // Only an isAdopt value of exactly "1" selects the highlighted icon, label and green
            // colour; any other value gets the grey branch.
            if(!StringUtils2.isEmpty(comment.isAdopt) && "1".equals(comment.isAdopt)){
                viewHolder.adoptIcon.setImageResource(R.drawable.help_caina_icon2);
                viewHolder.adoptText.setText("已采纳");
                viewHolder.adoptText.setTextColor(Color.parseColor("#7ad43b"));
            } else {
                viewHolder.adoptText.setText("未采纳");
                viewHolder.adoptText.setTextColor(Color.parseColor("#888888"));
                viewHolder.adoptIcon.setImageResource(R.drawable.help_caina_icon);
            }

            // A new listener is made on each bind, so a recycled row always adopts the comment at
            // its current position.
            viewHolder.adoptLayout.setOnClickListener(new AdoptClickListener(this, position));

            String uid = activity.currentUser.userId;

            // The post owner sees the adopt control on every comment except the ones whose
            // userInfoId equals the current user's id.
            if(activity.isOwner){
                viewHolder.adoptLayout.setClickable(true);
                if(uid.equals(((HelpComment) activity.commentList.get(position)).userInfoId)){
                    viewHolder.adoptLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.adoptLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // This has to come after setOnClickListener above, which makes the view clickable
                // again.
                viewHolder.adoptLayout.setClickable(false);
                // This compares against the label chosen just above, so for non-owners the control
                // stays visible only on comments marked as adopted.
                if("已采纳".endsWith(viewHolder.adoptText.getText().toString().trim())){
                    viewHolder.adoptLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.adoptLayout.setVisibility(View.GONE);
                }
            }
            viewHolder.voiceIcon.setOnClickListener(new VoicePlayClickListener(this, position));

            // A numeric createDate such as "12345" is parsed to the long 12345 and formatted by
            // TimeFormatter.formatTimeAgo. A non-numeric value is shown as it is, and an empty one
            // gets a fixed placeholder text.
            if (!StringUtils2.isEmpty(comment.createDate)) {

                if (StringUtils2.isNumeric(comment.createDate)) {

                    viewHolder.timeText.setText(TimeFormatter.formatTimeAgo(Long.parseLong(comment.createDate)));
                } else {

                    viewHolder.timeText.setText(comment.createDate);
                }
            }
            else {

                viewHolder.timeText.setText("刚刚");
            }

        }

        return convertView;
    }
}
