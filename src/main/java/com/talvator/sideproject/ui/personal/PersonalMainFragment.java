/*
 * Shows the signed-in user's profile summary and the entry points of the personal section. On each
 * resume it redraws the avatar and nickname from the stored user info and asks HomepageLoader for
 * fresh counts. The result comes back through PersonalMainHandler as message 161, which hands the
 * loaded stats to showUserStats. Every tap on the avatar, the counters and the menu rows goes
 * through this fragment's onClick. That method starts other activities or asks MainActivity to
 * toggle the sliding menu or switch pages.
 */
package com.talvator.sideproject.ui.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.framework.imageloader.CacheWorker;
import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.model.UserStats;
import com.talvator.sideproject.http.manager.request.HomepageLoader;
import com.talvator.sideproject.ui.main.MainActivity;
import com.talvator.sideproject.ui.newview.views.CircleImageView;
import com.talvator.sideproject.config.AppConfig;
import com.talvator.sideproject.imagecache.RemoteImageLoader;
import com.talvator.sideproject.util.text.StringUtils2;

/**
 * 个人设置界面
 */
public class PersonalMainFragment extends Fragment implements View.OnClickListener {

	// 内容
	private View rootView;
	// 页面组件
	private CircleImageView userPic;
	private TextView usernameText;
	private TextView signText;
	private View chazhaoLayout;
	private View emotionLayout;
	private View shejiaoLayout;
	private View setLayout;
	private RemoteImageLoader imageLoader;
	private ImageButton moreButton;
	private TextView statusText;
	private TextView focusText;
	private TextView fansText;
	private View statusLayout;
	private View focusLayout;
	private View fansLayout;
	private View placeholderLayout;
	// 上下文
	private Activity activity;
	private Context context;
	// 数据
	private int imageSize = 0;
	private int imageSizeSmall = 0;

	// 处理器
	private Handler handler = new PersonalMainHandler(this);

	// 请求
	HomepageLoader userInfoRequest;

	public PersonalMainFragment() {
		super();
		// Retaining the instance keeps the handler, the loader and the computed sizes when the
		// host activity is recreated. A retained fragment does not get onCreate again, but it does
		// get onCreateView.
		setRetainInstance(true);
	}

	/**
	 * The loader is created once and reused, so each resume sends a new homepage request through
	 * the same object and message code 161.
	 */
	private void requestUserInfo() {
		if (userInfoRequest == null) {
			userInfoRequest = new HomepageLoader(context, handler, 161);
		}
		userInfoRequest.loadHomepage();
	}

	/**
	 * Starts the activity from the fragment but applies the slide-in transition on the host
	 * activity.
	 */
	private void startIntentWithAnim(Intent intent) {
		startActivity(intent);
		activity.overridePendingTransition(R.anim.push_right_in,
				R.anim.anim_bull);
	}

	// 显示用户信息
	void showUserStats(UserStats stats) {
		// A null stats object leaves every field unchanged. Each view is checked on its own, so
		// this method also runs safely before onCreateView has bound them.
		if (stats != null) {
			if (statusText != null) {
				// Each count is shown on its own line above its label. For example, a feedCount of
				// 12 gives 12, a newline, then the label.
				statusText.setText(new StringBuilder(stats.feedCount + "")
						.append("\n").append("动态").toString());
			}
			if (focusText != null) {
				focusText.setText(new StringBuilder(stats.followCount + "")
						.append("\n").append("关注").toString());
			}
			if (fansText != null) {
				fansText.setText(new StringBuilder(stats.fansCount + "")
						.append("\n").append("粉丝").toString());
			}
			if (signText != null) {
				signText.setText(stats.intro);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The cast assumes the host is MainActivity; any other host throws ClassCastException
		// here.
		case R.id.personalmainfragment_image_more:
			// 处理更多按钮
			((MainActivity) getActivity()).getSlidingMenu().toggle();
			break;
		// The avatar always opens the user's own home page. The status counter below does so only
		// when the stored user id is not empty.
		case R.id.personalmainfragmnet_image_userpic:
			Intent userIntent = new Intent(activity, PersonHomeActivity.class);
			userIntent.putExtra("userid",
					AppHelper.getUserInfo(context).uiId);
			userIntent.putExtra("username",
					AppHelper.getUserInfo(context).nickname);
			userIntent.putExtra("headpic",
					AppHelper.getUserInfo(context).headPhoto);
			activity.startActivity(userIntent);
			activity.overridePendingTransition(R.anim.push_right_in,
					R.anim.anim_bull);
			break;
		case R.id.personalmainfragmnet_layout_status:
			if (!StringUtils2.isEmpty(AppHelper.getUserInfo(context).uiId)) {
				Intent intent = new Intent(activity, PersonHomeActivity.class);
				intent.putExtra("userid",
						AppHelper.getUserInfo(context).uiId);
				intent.putExtra("username",
						AppHelper.getUserInfo(context).nickname);
				intent.putExtra("headpic",
						AppHelper.getUserInfo(context).headPhoto);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.push_right_in,
						R.anim.anim_bull);
			}
			break;
		case R.id.personalmainfragmnet_layout_focus:
			// 打开关注列表
			Intent focusListIntent = new Intent(activity,
					FansAndFollowActivity.class);
			// The follow counter passes listType 2 and the fans counter passes 1. Both open the
			// same activity.
			focusListIntent.putExtra("listType", 2);
			startIntentWithAnim(focusListIntent);
			break;
		case R.id.personalmainfragmnet_layout_fans:
			// 打开粉丝列表
			Intent fansListIntent = new Intent(activity,
					FansAndFollowActivity.class);
			fansListIntent.putExtra("listType", 1);
			startIntentWithAnim(fansListIntent);
			break;
		case R.id.personalmainfragmnet_layout_chazhao:
			// 打开查找好友页面
			Intent chazhaoIntent = new Intent(activity,
					FoundFrendsActivity.class);
			startIntentWithAnim(chazhaoIntent);
			break;
		case R.id.personalmainfragmnet_layout_shejiaopingtai:
			// 社交平台页面
			Intent intent = new Intent(activity, AccountBindActivity.class);
			startIntentWithAnim(intent);
			break;
		case R.id.personalmainfragmnet_layout_emotion:
			// The emotion entry only shows a toast and opens nothing.
			Toast.makeText(getActivity(), "暂未开放，敬请期待", Toast.LENGTH_SHORT).show();
			break;
		case R.id.personalmainfragmnet_layout_set:
			// 设置界面
			((MainActivity) activity).switchPage(5);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// Loaders and user-info lookups are given the application context rather than the
		// activity.
		context = getActivity().getApplicationContext();

		// 获取界面参数
		int width = AppConfig.getScreenWidth(context);
		if (width > 0) {
			// A 40dp margin is converted to pixels and subtracted before halving. For example,
			// width 1080 at density 3.0 gives (int)(1080 - 120.5) = 959, then 959 / 2 = 479, and
			// imageSizeSmall becomes (int)(479 * 0.8) = 383.
			imageSize = (int) (width - (40.0F * AppConfig.getScreenDensity(context) + 0.5)) / 2;
			imageSizeSmall = (int) (imageSize * 0.8);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.personalmainfragment_layout, null);
		// activity is refreshed here as well as in onCreate, since a retained fragment gets
		// onCreateView again for each new host but not onCreate.
		activity = getActivity();
		// 初始化图片加载器
		imageLoader = new RemoteImageLoader(getActivity());

		// 获取各个组件
		userPic = (CircleImageView) rootView
				.findViewById(R.id.personalmainfragmnet_image_userpic);
		userPic.setOnClickListener(this);
		usernameText = (TextView) rootView
				.findViewById(R.id.personalmainfragmnet_text_username);
		signText = (TextView) rootView
				.findViewById(R.id.personalmainfragmnet_text_sign);
		chazhaoLayout = rootView
				.findViewById(R.id.personalmainfragmnet_layout_chazhao);
		emotionLayout = rootView
				.findViewById(R.id.personalmainfragmnet_layout_emotion);
		shejiaoLayout = rootView
				.findViewById(R.id.personalmainfragmnet_layout_shejiaopingtai);
		setLayout = rootView
				.findViewById(R.id.personalmainfragmnet_layout_set);
		statusText = (TextView) rootView
				.findViewById(R.id.personalmainfragmnet_text_status);
		focusText = (TextView) rootView
				.findViewById(R.id.personalmainfragmnet_text_foucs);
		fansText = (TextView) rootView
				.findViewById(R.id.personalmainfragmnet_text_fans);
		statusLayout = rootView
				.findViewById(R.id.personalmainfragmnet_layout_status);
		focusLayout = rootView
				.findViewById(R.id.personalmainfragmnet_layout_focus);
		fansLayout = rootView
				.findViewById(R.id.personalmainfragmnet_layout_fans);
		// All clickable views register this fragment, so every tap ends up in the single onClick
		// switch on the view id.
		statusLayout.setOnClickListener(this);
		focusLayout.setOnClickListener(this);
		fansLayout.setOnClickListener(this);
		moreButton = (ImageButton) rootView
				.findViewById(R.id.personalmainfragment_image_more);

		chazhaoLayout.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		shejiaoLayout.setOnClickListener(this);
		setLayout.setOnClickListener(this);
		emotionLayout.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 刷新页面
		if (AppHelper.getUserInfo(context) != null
				&& !StringUtils2.isEmpty(AppHelper.getUserInfo(context).headPhoto)) {
			// The avatar is loaded only when user info exists with a non-empty photo URL.
			// Otherwise the default icon replaces whatever was shown.
			imageLoader.displayImage(
					userPic,
					AppHelper.getUserInfo(context).headPhoto,
					new CacheWorker.Builder(0, 0)
							.setLoadingImage(R.drawable.all_icon_img2x));
		} else {
			userPic.setImageResource(R.drawable.all_icon_img2x);
		}
		// The nickname is left unchanged when none is stored, so the previous text stays.
		if (AppHelper.getUserInfo(context) != null
				&& !StringUtils2.isEmpty(AppHelper.getUserInfo(context).nickname)) {
			usernameText.setText(AppHelper.getUserInfo(context).nickname);
		}
		// 请求更新用户信息
		requestUserInfo();
	}
}
