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
    public ThemeViewHolder viewHolder;

    final LoginRegister activity;

    ThemeGridAdapter(LoginRegister activity){
        this.activity = activity;
    }

    public void setRelativeSize(final View convertView, final int size, final int size2) {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) convertView
                .getLayoutParams();
        params.height = size;
        params.width = size2;
        convertView.setLayoutParams(params);
    }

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
        return activity.feedThemes == null ? 0 : activity.feedThemes.size();
    }

    @Override
    public Object getItem(int arg0) {
        return activity.feedThemes.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        if (arg1 == null) {
            viewHolder = new ThemeViewHolder();
            arg1 = LinearLayout.inflate(
                    activity.getApplicationContext(),
                    R.layout.loginselectfeedthemeview_gridview_item,
                    null);
            viewHolder.layout = (RelativeLayout) arg1
                    .findViewById(R.id.loginselectfeedthemeview_gridview_layout);
            viewHolder.image = (ImageView) arg1
                    .findViewById(R.id.loginselectfeedthemeview_gridview_image);
            viewHolder.title = (TextView) arg1
                    .findViewById(R.id.loginselectfeedthemeview_gridview_text);
            viewHolder.checkMark = (ImageView) arg1
                    .findViewById(R.id.loginselectfeedthemeview_gridview_imagebutton_check);

            setLinearSize(viewHolder.layout, activity.feedItemHeight,
                    activity.feedItemWidth);
            setRelativeSize(viewHolder.image, activity.feedItemWidth,
                    activity.feedItemWidth);
            setRelativeSize(viewHolder.checkMark, activity.feedItemWidth,
                    activity.feedItemWidth);
            arg1.setTag(viewHolder);
        } else {
            viewHolder = (ThemeViewHolder) arg1.getTag();
        }
        if (activity.feedThemes != null
                && activity.feedThemes.get(arg0) != null) {
            viewHolder.layout
                    .setOnClickListener(new ThemeItemClickListener(this, arg0));
            if (activity.feedThemes.get(arg0).selected) {
                viewHolder.checkMark.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkMark.setVisibility(View.GONE);
            }
            activity.imageLoader.displayImage(viewHolder.image,
                    activity.feedThemes.get(arg0).picUrl,
                    new CacheWorker.Builder(0, 0).setLoadingImage(R.drawable.all_icon_img2x));
            viewHolder.title.setText(activity.feedThemes.get(arg0).name);
        }
        return arg1;
    }

}
