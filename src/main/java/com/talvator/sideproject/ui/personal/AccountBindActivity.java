/*
 * Lets the user link a phone number, a Sina Weibo account or a QQ account to their profile, using
 * three pages in one ViewFlipper: the account list (0), phone entry (1) and code-plus-password
 * entry (2). onCreate builds the pages and requests, then asks for the current bind list.
 * refreshBindStatus swaps each bind button for its label once the stored user info holds that
 * account. Phone binding runs sendVerifyCode and then bindWithPassword, which share thirdId; Sina
 * and QQ go through ShareSDK authorization with listeners that are given this activity. Every
 * request shown here is given the same handler and shows loadingDialog before it goes out.
 */
package com.talvator.sideproject.ui.personal;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.manager.request.BindThirdPartyRequest;
import com.talvator.sideproject.http.manager.request.ValidateCodeRequest;
import com.talvator.sideproject.http.manager.settings.ThirdPartyBindManager;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.newview.BindAccountDialog;
import com.talvator.sideproject.ui.newview.LoadingDialog;
import com.talvator.sideproject.util.text.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class AccountBindActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Time of the last accepted flipToPage call, in milliseconds; flips that come within 300 ms of
	 * it are ignored.
	 */
	private long lastClickTime = 0L;;

	/**
	 * Passed to every request built in onCreate and to the bind-list manager.
	 */
	public Handler handler = new AccountBindHandler(this);

	ValidateCodeRequest sendCodeManager;// 短信请求管理
	/**
	 * One bind request per account kind, each built in onCreate with its own request code.
	 */
	BindThirdPartyRequest phoneBindRequest;
	BindThirdPartyRequest sinaBindRequest;
	BindThirdPartyRequest qqBindRequest;

	private BindAccountDialog thirdLoginHelper;
	AccountBindCountDownTimer countDownTimer;
	/**
	 * Set to "phone", "sina" or "qq" when the user picks an account kind, before any request that
	 * sends it.
	 */
	private String thirdType;
	private String sendType;
	/**
	 * Sent as thirdId in bind requests; for phone binding it holds the number captured by
	 * sendVerifyCode.
	 */
	String thirdId;
	String thirdUserName;
	String thirdUserIcon;

	/**
	 * The dialog is built once; each call gives it a callback for this loginType, the current
	 * thirdUserName and thirdUserIcon, and shows it again.
	 */
	void startThirdLogin(int loginType) {
		if (thirdLoginHelper == null) {
			thirdLoginHelper = new BindAccountDialog(this,
					getApplicationContext());
		}
		thirdLoginHelper.setCallback(new AccountBindDialogListener(this, loginType));
		thirdLoginHelper.setContent(thirdUserName, thirdUserIcon);
		thirdLoginHelper.show();
	}

	/**
	 * 切换页面
	 * 
	 * @param animIn
	 *            最终进入的页面动画
	 * @param animOut
	 *            最开始进入的页面动画
	 * @param pageID
	 *            目标页
	 */
	final void flipToPage(int animIn, int animOut, int pageID) {
		// Debounce: with lastClickTime at 1000, a call at 1200 is ignored (200 is not over 300),
		// while a call at 1400 is accepted and becomes the new lastClickTime.
		if (System.currentTimeMillis() - lastClickTime > 300L) {
			lastClickTime = System.currentTimeMillis();
			// Flipping to the page already shown does nothing, but it still counts as an accepted
			// click for the debounce.
			if (bindFlipper.getDisplayedChild() != pageID) {
				Animation inAnimation = AnimationUtils.loadAnimation(
						getBaseContext(), animIn);
				Animation outAnimation = AnimationUtils.loadAnimation(
						getBaseContext(), animOut);
				bindFlipper.setInAnimation(inAnimation);
				bindFlipper.setOutAnimation(outAnimation);
				bindFlipper.setDisplayedChild(pageID);
				// The listener is attached to the in-animation together with the target page id,
				// so it is tied to that page's entry animation.
				inAnimation
						.setAnimationListener(new AccountBindAnimationListener(
								this, pageID));
			}
		}
	}

	/**
	 * Sends the current thirdId and thirdType, with the loading dialog shown before the
	 * request goes out.
	 */
	void bindThirdAccount(BindThirdPartyRequest request) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("thirdId", thirdId);
		params.put("thirdType", thirdType);
		loadingDialog.show();
		request.bindThirdParty(params);
	}

	private void sendVerifyCode() {
		// The number typed here is kept in thirdId and reused by bindWithPassword.
		thirdId = phoneInput.getText().toString();
		// Empty input and malformed numbers each stop here with a short toast (duration 0 is
		// Toast.LENGTH_SHORT) and send nothing.
		if (StringUtils2.isEmpty(thirdId)) {
			Toast.makeText(getApplicationContext(), "请输入手机号!", 0).show();
		} else if (!StringUtils2.isPhoneNumber(thirdId)) {
			Toast.makeText(getApplicationContext(), "请输入正确的手机号！", 0).show();
		} else {
			// The resend label is disabled before the request goes out, so repeated taps cannot
			// ask for a second code; nothing in this method enables it again.
			resendCodeText.setEnabled(false);
			Map<String, String> params = new HashMap<String, String>();
			params.put("phoneNum", thirdId);
			// The code is requested with the literal sendType "forgetPassword", not with the
			// sendType field.
			params.put("sendType", "forgetPassword");
			loadingDialog.show();
			sendCodeManager.sendRequest(params);
		}
	}

	final void refreshBindStatus() {
		// Each of the three blocks reads the stored user info again: a non-empty id hides the bind
		// button and shows the bound label, and an empty one does the reverse.
		if (!StringUtils2.isEmpty(AppHelper.getUserInfo(getApplicationContext()).account)) {
			accountButton.setVisibility(Button.GONE);
			accountText.setVisibility(TextView.VISIBLE);
		} else {
			accountButton.setVisibility(Button.VISIBLE);
			accountText.setVisibility(TextView.GONE);
		}

		if (!StringUtils2.isEmpty(AppHelper.getUserInfo(getApplicationContext()).sinaLoginId)) {
			sinaButton.setVisibility(Button.GONE);
			sinaText.setVisibility(TextView.VISIBLE);
		} else {
			sinaButton.setVisibility(Button.VISIBLE);
			sinaText.setVisibility(TextView.GONE);
		}

		if (!StringUtils2.isEmpty(AppHelper.getUserInfo(getApplicationContext()).qqLoginId)) {
			qqButton.setVisibility(Button.GONE);
			qqText.setVisibility(TextView.VISIBLE);
		} else {
			qqButton.setVisibility(Button.VISIBLE);
			qqText.setVisibility(TextView.GONE);
		}
	}

	private void bindWithPassword() {
		Map<String, String> params = new HashMap<String, String>();
		// thirdId is whatever the last sendVerifyCode call captured.
		params.put("thirdId", thirdId);
		String validateCode = codeInput.getText().toString();
		// Checks run in order: code, empty password, password rule. The first failure shows its
		// toast and nothing is sent.
		if (StringUtils2.isEmpty(validateCode)) {
			Toast.makeText(getApplicationContext(), "请输入验证码!", 0).show();
		} else {
			String password = this.passwordInput.getText().toString();
			if (StringUtils2.isEmpty(password))
				Toast.makeText(getApplicationContext(), "请输入密码!", 0).show();
			else if (!StringUtils2.isValidPassword(password))
				Toast.makeText(getApplicationContext(), "密码不能少于6位!", 0).show();
			else {
				// Password, thirdType and validateCode are added only after every check passes;
				// thirdType is "phone" here when the flow started from accountButton.
				params.put("password", password);
				params.put("thirdType", thirdType);
				params.put("validateCode", validateCode);
				loadingDialog.show();
				phoneBindRequest.bindThirdParty(params);
			}
		}
	}

	// 第三方登录
	public void authorizeSina() {
		// thirdType is set before authorization starts, so any bind that follows carries "sina".
		thirdType = "sina";
		Platform sinaPlatform = new SinaWeibo(getApplicationContext());
		sinaPlatform.setPlatformActionListener(new AccountBindAuthListener(this));
		sinaPlatform.SSOSetting(true);// 删除SSO授权，直接或者网页授权
		sinaPlatform.showUser(null);// 授权并获取用户信息
	}

	public void authorizeQq() {
		thirdType = "qq";
		Platform qqPlatform = new QQ(getApplicationContext());
		// QQ uses a different listener class from Sina.
		qqPlatform.setPlatformActionListener(new AccountBindAuthRetryListener(this));
		qqPlatform.SSOSetting(true);// 删除SSO授权，直接或者网页授权
		qqPlatform.showUser(null);// 授权并获取用户信息
	}

	@Override
	public void onClick(View v) {
		// Clicks are routed by view id; this one listener serves the buttons on all three pages.
		if (v.getId() == R.id.accountbindactivity_imagebutton_return) {
			finish();
			overridePendingTransition(R.anim.anim_bull, R.anim.push_right_out);
		} else if (v.getId() == R.id.accountButton) {
			thirdType = "phone";
			// 第三方保存为phone
			flipToPage(R.anim.push_up_in, R.anim.anim_bull, 1);
		} else if (v.getId() == R.id.sinaButton) {
			authorizeSina();
		} else if (v.getId() == R.id.qqButton) {
			authorizeQq();
		} else if (v.getId() == R.id.bing_phone__imagebutton_return) {
			// Leaving the phone or password page cancels the countdown and then flips back one
			// step: the phone page goes to page 0 and the password page to page 1.
			countDownTimer.cancel();
			flipToPage(R.anim.anim_bull, R.anim.push_down_out, 0);
		} else if (v.getId() == R.id.bing_phone__buttton_next) {
			sendVerifyCode();
		} else if (v.getId() == R.id.bing_mima__imagebutton_return) {
			countDownTimer.cancel();
			flipToPage(R.anim.anim_bull, R.anim.push_down_out, 1);
		} else if (v.getId() == R.id.bing_mima_textview_regetindetifying) {
			// The resend label reuses sendVerifyCode, so it reads the phone number again from the
			// input on the phone page.
			sendVerifyCode();
		} else if (v.getId() == R.id.bing_mima__buttton_next) {
			bindWithPassword();
		}
	}

	ViewFlipper bindFlipper;
	Button accountButton;
	Button sinaButton;
	Button qqButton;
	TextView accountText;
	TextView sinaText;
	TextView qqText;
	private ImageButton returnButton;

	// 手机绑定界面
	private View phonePage;
	private ImageButton phoneReturnButton;
	private EditText phoneInput;
	private Button phoneNextButton;

	// 设置密码界面
	private View passwordPage;
	private ImageButton passwordReturnButton;
	private Button passwordNextButton;
	private EditText passwordInput;
	private EditText codeInput;

	private View accountPage;
	TextView resendCodeText;
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bing_main_layout);
		// Counts down for 60000 ms with a tick every 1000 ms, which is 60 ticks; every back
		// navigation in this class cancels it.
		countDownTimer = new AccountBindCountDownTimer(this, 60000L, 1000L);
		// ShareSDK is initialised here, before either authorize method can run.
		ShareSDK.initSDK(this);
		
		// 设置切换控件
		bindFlipper = (ViewFlipper) findViewById(R.id.bing_viewflipper);
		accountPage = LinearLayout.inflate(getApplicationContext(), R.layout.accountbindactivity_layout, null);
		phonePage = LinearLayout.inflate(getApplicationContext(), R.layout.bing_phone_layout, null);
		passwordPage = LinearLayout.inflate(getApplicationContext(), R.layout.bing_mima_layout, null);

		// Child indices 0, 1 and 2 are the page ids that onClick passes to flipToPage.
		bindFlipper.addView(accountPage, 0);
		bindFlipper.addView(phonePage, 1);
		bindFlipper.addView(passwordPage, 2);
		
		// 请求初始化
		phoneBindRequest = new BindThirdPartyRequest(getApplicationContext(), handler).withRequestCode(158);
		sinaBindRequest = new BindThirdPartyRequest(getApplicationContext(), handler).withRequestCode(159);
		qqBindRequest = new BindThirdPartyRequest(getApplicationContext(), handler).withRequestCode(160);
		loadingDialog = new LoadingDialog(this);
		sendCodeManager = new ValidateCodeRequest(getApplicationContext(), handler);
		
		// 绑定按钮控件
		returnButton = (ImageButton) accountPage.findViewById(R.id.accountbindactivity_imagebutton_return);
		returnButton.setOnClickListener(this);

		accountButton = (Button) accountPage.findViewById(R.id.accountButton);
		accountText = (TextView) accountPage.findViewById(R.id.accountText);
		sinaButton = (Button) accountPage.findViewById(R.id.sinaButton);
		sinaText = (TextView) accountPage.findViewById(R.id.sinaText);
		qqButton = (Button) accountPage.findViewById(R.id.qqButton);
		qqText = (TextView) accountPage.findViewById(R.id.qqText);

		// Runs as soon as the account-page views are found, using the user info already stored
		// before the bind list loads.
		refreshBindStatus();

		accountButton.setOnClickListener(this);
		sinaButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);

		// 绑定手机页面
		phoneReturnButton = (ImageButton) phonePage.findViewById(R.id.bing_phone__imagebutton_return);
		phoneReturnButton.setOnClickListener(this);

		phoneInput = (EditText) phonePage.findViewById(R.id.bing_phone__edittect_phone);
		phoneNextButton = (Button) phonePage.findViewById(R.id.bing_phone__buttton_next);
		phoneNextButton.setOnClickListener(this);
		
		// 设置密码页面
		passwordReturnButton = (ImageButton) passwordPage.findViewById(R.id.bing_mima__imagebutton_return);
		passwordReturnButton.setOnClickListener(this);

		resendCodeText = (TextView) passwordPage.findViewById(R.id.bing_mima_textview_regetindetifying);
		resendCodeText.setOnClickListener(this);

		codeInput = (EditText) passwordPage.findViewById(R.id.bing_mima_edittect_phone);
		passwordInput = (EditText) passwordPage.findViewById(R.id.bing_mima__edittect_paassword);
		
		passwordNextButton = (Button) passwordPage.findViewById(R.id.bing_mima__buttton_next);
		passwordNextButton.setOnClickListener(this);
		
		// 加载当前用户绑定信息
		loadingDialog.show();
		ThirdPartyBindManager manager = new ThirdPartyBindManager(getApplicationContext(), handler);
		manager.loadBindList(null, "http://c.service.example//serv/user!bindingAccountList.action");
	}

	// 系统返回键处理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back cancels the countdown and closes with the same exit animation as the return
			// button; other keys go to the default handling.
			countDownTimer.cancel();
			finish();
			overridePendingTransition(R.anim.anim_bull, R.anim.push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
