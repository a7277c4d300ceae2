/*
 * Shows the publish screen's selected images as a grid, each cell with its bitmap and a delete
 * button. getCount and getItem read activity.selectedImages directly, so changes made there show
 * after notifyDataSetChanged. Cells are recycled through a PicGridHolder kept as the view tag, and
 * the holder field ends up as the last cell bound.
 */
package com.talvator.sideproject.ui.help;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvator.sideproject.R;
import com.talvator.sideproject.model2.BitmapHolder;

public class PicGridAdapter extends BaseAdapter {
    public PicGridHolder holder;
    final HelpPublishActivity activity;

    public PicGridAdapter(HelpPublishActivity pubActivity) {
        this.activity = pubActivity;
    }

    @Override
    public int getCount() {
        // A null selection list counts as empty, giving zero cells.
        return activity.selectedImages == null ? 0 : activity.selectedImages.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.selectedImages == null ? null : (BitmapHolder) activity.selectedImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift after a deletion.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            holder = new PicGridHolder(activity);
            convertView = LinearLayout.inflate(activity.getApplicationContext(), R.layout.feedcreate_dridview_item, null);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.feedcreateactivity_gridview_imagebutton3_delete);
            holder.picView = (ImageView) convertView.findViewById(R.id.feedcreateactivity_gridview_image_picresource3);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.feedcreateactivity_gridview_layout_picresource3);
            convertView.setTag(holder);
        }else{
            holder = (PicGridHolder) convertView.getTag();
        }
        holder.deleteButton.setVisibility(View.VISIBLE);
        // A new delete listener for each bind keeps its position right after a removal shifts the
        // cells.
        holder.deleteButton.setOnClickListener(new DeletePicClickListener(this, position));
        // A null bitmap clears the image so a recycled cell does not show the previous picture.
        if(((BitmapHolder) activity.selectedImages.get(position)).bitmap != null){
            holder.picView.setImageBitmap(((BitmapHolder) activity.selectedImages.get(position)).bitmap);
        }else{
            holder.picView.setImageDrawable(null);
        }
        return convertView;
    }
}
