/*
 * Builds the header of a personal home page from a layout and keeps its views in public fields for
 * the caller to fill. The self flag picks the variant: the owner sees the settings icon and the
 * personal layout, while anyone else sees the other layout instead. setClickListener sends taps on
 * the section tabs, counters, avatar, settings and action views to one listener.
 */
package com.talvator.sideproject.ui.personal;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.newview.views.CircleImageView;

public class PersonHomeHeaderView {
	protected PersonHomeHeaderView(Context context, boolean self) {
		// Inflated with a null parent, so the caller must attach rootView to its own list or
		// layout.
		rootView = LinearLayout.inflate(context, R.layout.personhome_headview_layout, null);

		dynamicLayout = (RelativeLayout) rootView.findViewById(R.id.personalhome_dynamic_layout);

		helpLayout = (RelativeLayout) rootView.findViewById(R.id.personalhome_help_layout);

		tiaozhanLayout = (RelativeLayout) rootView.findViewById(R.id.personalhome_tiaozhan_layout);

		tabIcon = (ImageView) rootView.findViewById(R.id.pagerslidingtab_image_icon);

		this.userAvatar = (CircleImageView) this.rootView.findViewById(R.id.personalmainfragmnet_image_userpic);

		userNameText = (TextView) this.rootView.findViewById(R.id.personalmainfragmnet_text_username);

		personalLayout = (LinearLayout) rootView.findViewById(R.id.personalhome_geren_layout);

		gzNumText = (TextView) rootView.findViewById(R.id.personalmainfragmnet_text_gznum);

		fansNumText = (TextView) rootView.findViewById(R.id.personalmainfragmnet_text_fansinum);

		fansText = (TextView) rootView.findViewById(R.id.personalmainfragmnet_text_fansi);

		guanzhuText = (TextView) rootView.findViewById(R.id.personalmainfragmnet_text_guanzhu);

		setImage = (ImageView) rootView.findViewById(R.id.personalmainfragment_image_set);

		otherLayout = (LinearLayout) rootView.findViewById(R.id.personalhome_other_layout);

		isGuanzhuText = (TextView) rootView.findViewById(R.id.personalmainfragmnet_text_isguanzhu);

		isGuanzhuImage = (ImageView) rootView.findViewById(R.id.personalmainfragment_image_isguanzhu);

		sixinText = (TextView) rootView.findViewById(R.id.personalmainfragmnet_text_sixin);

		sixinImage = (ImageView) rootView.findViewById(R.id.personalmainfragment_image_sixin);

		yuantimeLayout = (LinearLayout) rootView.findViewById(R.id.personalhome_yuantime_layout);

		contentArea = rootView.findViewById(R.id.personalhome_content_layout);

		signatureText = (TextView) rootView.findViewById(R.id.personalhome_text_signature);

		birthdayText = (TextView) rootView.findViewById(R.id.personalhome_text_birthday);

		// After construction, exactly one of personalLayout and otherLayout is visible.
		if (self) {
			setImage.setVisibility(View.VISIBLE);
			personalLayout.setVisibility(View.VISIBLE);
			otherLayout.setVisibility(View.GONE);
		} else {
			setImage.setVisibility(View.GONE);
			personalLayout.setVisibility(View.GONE);
			otherLayout.setVisibility(View.VISIBLE);
		}
	}

	public void setTabIcon(Bitmap bitmap) {
		// A null bitmap is ignored and the current icon stays.
		if (bitmap != null) {
			tabIcon.setImageBitmap(bitmap);
			// ImageView.setAlpha(int) takes 0 to 255, so 100 leaves the icon partly transparent.
			tabIcon.setAlpha(100);
		}
	}

	public void setClickListener(View.OnClickListener listener) {
		// A null listener is ignored and earlier listeners stay in place; otherwise the same
		// listener is set on all fourteen views.
		if (listener != null) {
			this.dynamicLayout.setOnClickListener(listener);
			this.helpLayout.setOnClickListener(listener);
			this.tiaozhanLayout.setOnClickListener(listener);
			this.setImage.setOnClickListener(listener);
			this.sixinText.setOnClickListener(listener);
			this.sixinImage.setOnClickListener(listener);
			this.isGuanzhuText.setOnClickListener(listener);
			this.isGuanzhuImage.setOnClickListener(listener);
			this.tabIcon.setOnClickListener(listener);
			this.fansNumText.setOnClickListener(listener);
			this.fansText.setOnClickListener(listener);
			this.gzNumText.setOnClickListener(listener);
			this.guanzhuText.setOnClickListener(listener);
			this.userAvatar.setOnClickListener(listener);
		}
	}

	public void setUserName(String userName) {
		// Empty or null names are ignored and the previous text stays.
		if (!TextUtils.isEmpty(userName)) {
			// Names over 7 characters are cut to the first 6 plus an ellipsis, e.g. the
			// 8-character abcdefgh becomes abcdef...; a 7-character name is shown whole.
			if (userName.length() > 7) {
				userName = userName.substring(0, 6) + "...";
			}
			this.userNameText.setText(userName);
		}
	}

	/**
	 * Only the constructor assigns these fields. userNameText is private and changes only through
	 * setUserName.
	 */
	public View rootView;
	public RelativeLayout dynamicLayout;
	public RelativeLayout helpLayout;
	public RelativeLayout tiaozhanLayout;
	public ImageView tabIcon;
	public CircleImageView userAvatar;
	private TextView userNameText;
	public LinearLayout personalLayout;
	public TextView gzNumText;
	public TextView fansNumText;
	public TextView fansText;
	public TextView guanzhuText;
	public ImageView setImage;
	public LinearLayout otherLayout;
	public TextView isGuanzhuText;
	public ImageView isGuanzhuImage;
	public TextView sixinText;
	public ImageView sixinImage;
	public LinearLayout yuantimeLayout;
	public View contentArea;
	public TextView signatureText;
	public TextView birthdayText;
}
