/*
 * Binds the activity's feed theme list to a grid of fixed-size cells, each showing an image, a
 * title and a check mark that reflects the item's selected flag. Cells are inflated once, sized
 * from the activity's item width and height, and reused through a ThemeViewHolder kept as the view
 * tag. Tapping a cell goes to a ThemeItemClickListener, which flips the flag and asks for a
 * redraw.
 */
package com.talvator.sideproject.ui.Login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.framework.imageloader.CacheWorker;
import com.talvator.sideproject.R;

class ThemeGridAdapter extends BaseAdapter {
    /**
     * Holds the holder of the most recently bound cell; every getView call overwrites it.
     */
    public ThemeViewHolder viewHolder;

    final LoginRegister activity;

    ThemeGridAdapter(LoginRegister activity){
        this.activity = activity;
    }

    /**
     * Height comes from size and width from size2. The view's parent must give it RelativeLayout
     * params, or the cast fails.
     */
    public void setRelativeSize(final View convertView, final int size, final int size2) {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) convertView
                .getLayoutParams();
        params.height = size;
        params.width = size2;
        convertView.setLayoutParams(params);
    }

    /**
     * Same as setRelativeSize, but the view's parent must give it LinearLayout params.
     */
    public void setLinearSize(final View convertView, final int size,
                              final int size2) {
        final LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) convertView
                .getLayoutParams();
        params.height = size;
        params.width = size2;
        convertView.setLayoutParams(params);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid can be attached before the themes load; getItem
        // has no such guard.
        return activity.feedThemes == null ? 0 : activity.feedThemes.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.feedThemes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ThemeViewHolder();
            convertView = LinearLayout.inflate(
                    activity.getApplicationContext(),
                    R.layout.loginselectfeedthemeview_gridview_item,
                    null);
            viewHolder.layout = (RelativeLayout) convertView
                    .findViewById(R.id.loginselectfeedthemeview_gridview_layout);
            viewHolder.image = (ImageView) convertView
                    .findViewById(R.id.loginselectfeedthemeview_gridview_image);
            viewHolder.title = (TextView) convertView
                    .findViewById(R.id.loginselectfeedthemeview_gridview_text);
            viewHolder.checkMark = (ImageView) convertView
                    .findViewById(R.id.loginselectfeedthemeview_gridview_imagebutton_check);

            // Sizes are applied only when a cell is first inflated, so feedItemWidth and
            // feedItemHeight must be set before the grid first draws. With width 200 and height
            // 260, the cell is 200 wide and 260 tall, and the image and check mark are each 200 by
            // 200.
            setLinearSize(viewHolder.layout, activity.feedItemHeight,
                    activity.feedItemWidth);
            setRelativeSize(viewHolder.image, activity.feedItemWidth,
                    activity.feedItemWidth);
            setRelativeSize(viewHolder.checkMark, activity.feedItemWidth,
                    activity.feedItemWidth);
            convertView.setTag(viewHolder);
        } else {
            // A recycled cell keeps its earlier sizing and only gets its content rebound below.
            viewHolder = (ThemeViewHolder) convertView.getTag();
        }
        if (activity.feedThemes != null
                && activity.feedThemes.get(position) != null) {
            // A new listener is made on each bind and captures the current position, so a recycled
            // cell toggles the item it now shows.
            viewHolder.layout
                    .setOnClickListener(new ThemeItemClickListener(this, position));
            // Visibility is set in both branches because a reused cell may still show the previous
            // item's mark.
            if (activity.feedThemes.get(position).selected) {
                viewHolder.checkMark.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkMark.setVisibility(View.GONE);
            }
            // A placeholder drawable is shown while the image for picUrl loads into the cell.
            activity.imageLoader.displayImage(viewHolder.image,
                    activity.feedThemes.get(position).picUrl,
                    new CacheWorker.Builder(0, 0).setLoadingImage(R.drawable.all_icon_img2x));
            viewHolder.title.setText(activity.feedThemes.get(position).name);
        }
        return convertView;
    }

}
