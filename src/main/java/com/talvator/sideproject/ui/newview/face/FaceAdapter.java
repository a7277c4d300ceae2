/*
 * Feeds one page of FaceItem objects to a GridView. It inflates item_face only when no recycled
 * view is offered and reuses cells through a ViewHolder stored as the view's tag. The delete entry
 * shows its icon; other items show their drawable only if they carry a code, otherwise the image
 * is cleared.
 */
package com.talvator.sideproject.ui.newview.face;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talvator.sideproject.R;

import java.util.List;

/**
 * 用于显示表情的GridView的适配器
 * 
 */
public class FaceAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private List list;
	
	private int count = 0;
	
	public FaceAdapter(Context context, List list) {
		inflater = LayoutInflater.from(context);

		this.list = list;
		// The size is captured once here, so later changes to the list are not reflected in
		// getCount.
		count = list.size();
	}

	/*
	 * 获取item的个数
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * 获取每个item对象
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		FaceItem face = (FaceItem) list.get(position);
		
		if (convertView == null) {
			holder = new ViewHolder(this);

			convertView = inflater.inflate(R.layout.item_face, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.face_imageview);

			convertView.setTag(holder);// 将Holder存储到convertView中
		} else {// Get the Holder back
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (face.getResId() == R.drawable.delete_button) {
			holder.imageView.setImageResource(face.getResId());
		} else {
			if(TextUtils.isEmpty(face.getCode())) {
				// Clearing matters because a recycled cell may still show a previous item's image.
				holder.imageView.setImageDrawable(null);
			} else {
				// Only items with a code get their FaceItem set as the image view's tag.
				holder.imageView.setTag(face);
				holder.imageView.setImageResource(face.getResId());
			}
		}
		return convertView;
	}
}
