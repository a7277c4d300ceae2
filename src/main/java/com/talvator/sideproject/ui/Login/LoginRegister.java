/*
 * Drives a single-screen login and registration flow whose seven pages live in one ViewFlipper and
 * are switched with slide animations by showPage. Each network step (SMS code request, code check,
 * registration, password login, password reset, topic list fetch and topic save) is built once in
 * initRequests around the shared handler, so results come back as messages to LoginHandler rather
 * than as return values. Shared fields carry data between steps: phoneNumber is captured when the
 * code is requested and reused by code validation and registration, avatarUpload is filled after
 * an image crop, and mode tells requestSmsCode which page it serves. onCreate must set the
 * inflater and content view and run initRequests before initViews, because initViews reads the
 * computed grid height and the flipper from the layout.
 */
package com.talvator.sideproject.ui.Login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.feed.FeedTypeListTask;
import com.talvator.sideproject.http.manager.feed.SaveFeedTypeTask;
import com.talvator.sideproject.http.manager.request.LoginRequest;
import com.talvator.sideproject.http.manager.request.LoginRequest2;
import com.talvator.sideproject.http.manager.request.RegisterRequest;
import com.talvator.sideproject.http.manager.request.ResetPasswordRequest;
import com.talvator.sideproject.http.manager.request.ValidateCodeRequest;
import com.talvator.sideproject.http.manager.request.ValidateCodeRequest2;
import com.talvator.sideproject.model.Topic;
import com.talvator.sideproject.model2.FileEntry;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.newview.LoadingDialog;
import com.talvator.sideproject.ui.newview.PicCameraDialog;
import com.talvator.sideproject.ui.newview.views.CircleImageView;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.util.text.StringUtils2;
import com.talvator.sideproject.config.AppConfig;
import com.talvator.sideproject.image.BitmapUtils;
import com.talvator.sideproject.image.PhotoPicker;
import com.talvator.sideproject.imagecache.RemoteImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录注册界面
 */
public class LoginRegister extends BaseActivity implements View.OnClickListener {
    protected static final String TAG = "LoginRegister";
    /**
     * Selects which page requestSmsCode serves: 0 reads the phone number from the registration
     * phone page and disables its resend button, 1 reads the reset page's phone field and disables
     * the reset resend button; onClick sets it just before each call.
     */
    int mode = 0;
    /**
     * Pixel height given to the topic grid in initViews; it stays 0 until initRequests computes
     * it.
     */
    private int feedGridHeight = 0;
    int feedItemHeight = 0;
    int feedItemWidth = 0;
    PhotoPicker photoPicker;


    /**
     * Profile data of a third-party account, filled by the WeChat branch of onClick from the SDK's
     * cached record before message 200 is sent to the handler.
     */
    String thirdPartyUserId = "";
    String thirdPartyNickname = "";
    String thirdPartyAvatarUrl = "";
    String thirdPartyType = "";

    //控制器
    ViewFlipper viewFlipper;
    /**
     * Created with a 60000 ms span and a 1000 ms tick; the return buttons of the phone, code and
     * reset pages cancel it when leaving those pages.
     */
    CodeCountDownTimer codeCountDownTimer;
    CheckBox agreementCheckBox;
    TextView resetResendButton;

    //请求
    ValidateCodeRequest smsCodeRequest;
    /**
     * Every request object below is created in initRequests with the shared handler, so each
     * reports its outcome as a message to that handler.
     */
    ValidateCodeRequest2 validateCodeRequest;
    RegisterRequest registerRequest;
    LoginRequest loginRequest;
    LoginRequest2 thirdPartyLoginRequest;
    FeedTypeListTask feedThemeRequest;
    private SaveFeedTypeTask feedSubmitRequest;
    ResetPasswordRequest resetPasswordRequest;

    //视图
    private View loginView;             //登录界面
    private View phoneView;             //填写手机号码界面
    private View identifyView;          //填写验证码界面
    private View registerView;          //注册界面
    private View resetView;             //重置密码界面
    private View feedView;              //选取订阅主题界面
    private View agreementView;         //用户协议界面
    private TextView registerLink;      //在登录界面点击注册
    private TextView loginButton;       //登录按钮
    private Button feedFinishButton;     //结束选主题按钮
    private Button resetSubmitButton;    // 密码重置提交按钮
    private Button phoneNextButton;     //填写手机号码界面中的下一步按钮
    TextView resendCodeButton;          //重新获取验证码按钮
    private Button identifyNextButton;  //填写验证码界面中的下一步按钮
    private TextView userAgreementLink; //用户协议本文
    private TextView forgetPasswordLink;    //点击忘记密码
    private ImageButton phoneReturnButton;  //填写手机号码界面的返回按钮
    private ImageButton identifyReturnButton; //填写验证码界面的返回按钮
    private ImageButton registerReturnButton;   //注册界面的返回按钮
    private ImageButton registerSubmitButton;   //注册界面的提交按钮
    private ImageButton resetReturnButton;      //登陆时忘记密码的返回按钮
    private ImageButton feedReturnButton;       //选取订阅主题的返回按钮
    private ImageButton feedRefreshButton;      //选取订阅主题刷新图标的按钮
    private ImageButton agreementReturnButton;      //用户协议返回按钮
    private ImageButton weixinLoginButton;          //登录页三方登陆按钮
    private ImageButton qqLoginButton;              //登录页三方登陆按钮
    private ImageButton weiboLoginButton;           //登录页三方登陆按钮
    private EditText loginPasswordInput;        //登录界面的密码卡槽
    private EditText loginAccountInput;         //登录界面的手机卡槽
    private EditText phoneInput;        //填写手机号码的卡槽
    /**
     * Captured by requestSmsCode and read later by validateCode and register, so registration uses
     * the number entered on the phone page, not a value read again from a field.
     */
    private String phoneNumber;         //获取验证码时使用的手机号
    private EditText identifyCodeInput;     //填写验证码的卡槽
    private EditText registerNicknameInput;         //注册时填写昵称的卡槽
    private EditText registerPasswordInput;         //注册时填写密码的卡槽
    private GridView feedThemeGrid;         //选取订阅主题的GridView视图控件
    private WebView agreementWebView;       //打开用户协议本文页面的WebView控件
    ThemeGridAdapter feedThemeAdapter;      //设定GridView的主题适配器

    /**
     * Topics shown in the grid; saveFeedThemes reads the selected flag of each entry to build the
     * list of ids it submits.
     */
    ArrayList<Topic> feedThemes = new ArrayList<Topic>();     //保存获取的主题信息的ArrayList

    private CircleImageView avatarImage; //头像上传
    private Bitmap avatarBitmap; //头像上传
    /**
     * Stays null until a crop result decodes successfully; register refuses to submit while it is
     * null.
     */
    private FileEntry avatarUpload; //头像上传文件

    private EditText resetPhoneInput;       //重置密码界面中手机号的卡槽
    private EditText resetCodeInput;        //重置密码界面中填写验证码的卡槽
    private EditText newPasswordInput;      //重置密码界面中填写重置密码的卡槽
    private EditText confirmPasswordInput;  //重置密码界面中再次确认密码的卡槽

    RemoteImageLoader imageLoader;

    private LayoutInflater layoutInflater;      // 获取必要的转换工具: LayoutInflater

    /**
     * Time of the last accepted page switch, used by showPage to drop switches that come within
     * 300 ms of it.
     */
    private long lastSwitchTime = 0L;     //上次切换视图的时间
    LoadingDialog progressDialog;               //显示状态信息的进度条对话框

    private PicCameraDialog avatarPicker;   //设定头像的图片传递对话框

    /**
     * Receives the result messages of every request and of the WeChat shortcut, so UI updates
     * after a network call happen in LoginHandler rather than here.
     */
    Handler handler = new LoginHandler(this);       //处理请求结果的消息

    //请求并获取验证码
    private void requestSmsCode(int codeType) {
        // Reads the number from whichever page mode selects; if mode were neither 0 nor 1 the
        // previous phoneNumber would be kept and validated instead.
        if (this.mode == 0) {
            phoneNumber = phoneInput.getText().toString();
        } else if (mode == 1) {
            phoneNumber = resetPhoneInput.getText().toString();
        }

        if (StringUtils2.isEmpty(phoneNumber)) {
            Toast.makeText(getApplicationContext(), "请输入手机号!", Toast.LENGTH_SHORT).show();
            return;
        } else if (!StringUtils2.isPhoneNumber(phoneNumber)) {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The resend control is disabled before the request goes out so a second tap cannot
            // send a duplicate request while this one is pending.
            if (this.mode == 0) {
                resendCodeButton.setEnabled(false);
            } else if (this.mode == 1) {
                resetResendButton.setEnabled(false);
            }

            Map params = new HashMap();

            params.put("phoneNum", this.phoneNumber);

            // codeType 0 is used only by the reset page and adds sendType forgetPassword; the
            // registration path passes 1, so only phoneNum is sent.
            if (codeType == 0) {
                params.put("sendType", "forgetPassword");
            }

            progressDialog.show();
            smsCodeRequest.sendRequest(params);
        }
    }

    //进行动画的部分，分别在按下Next键或者Return键的时候执行相应的动画操作
    final void showPage(int inAnimID, int outAnimID, int selectedView) {
        // Switches the flipper to child selectedView with the given in and out animations,
        // ignoring calls that arrive within 300 ms of the last accepted switch; for example a
        // second tap 120 ms after the first is dropped. If the requested child is already shown
        // nothing changes, but the time is still updated.
        Animation inAnim;
        Animation outAnim;

        long curTime = System.currentTimeMillis();
        //300毫秒内不重复切换
        if (curTime - lastSwitchTime > 300) {
            lastSwitchTime = System.currentTimeMillis();

            if (viewFlipper.getDisplayedChild() != selectedView) {
                inAnim = AnimationUtils.loadAnimation(this.getBaseContext(), inAnimID);
                outAnim = AnimationUtils.loadAnimation(this.getBaseContext(), outAnimID);

                viewFlipper.setInAnimation(inAnim);
                viewFlipper.setOutAnimation(outAnim);
                viewFlipper.setDisplayedChild(selectedView);

                // The listener is attached only to the incoming animation, so its work runs when
                // the new page has finished sliding in.
                AnimationEndListener listener = new AnimationEndListener(this, selectedView);
                inAnim.setAnimationListener(listener);
            }
        }

    }

    private void setCroppedAvatar(Intent data)
    {
        // Decodes the cropped file at a sampled size for 150 by 150 pixels; when decoding fails
        // the previous avatar and upload entry stay as they were.
        this.avatarBitmap = BitmapUtils.decodeSampledFile(BitmapUtils.cropImagePath, 150, 150);

        if (this.avatarBitmap != null) {
            avatarImage.setImageBitmap(this.avatarBitmap);
            // The upload entry points at the crop file on disk, sent under the form field
            // headphoto with the name userpic.png when register submits it.
            FileEntry upload=new FileEntry();
            upload.fileName="userpic.png";
            upload.paramName="headphoto";
            upload.file=new File(BitmapUtils.cropImagePath);
            avatarUpload=upload;
        }
    }

    /**
     * Opens the given activity with the login type as an extra, closes this screen, then applies
     * the slide transition; overridePendingTransition is called after startActivity and finish so
     * it affects that change.
     */
    final void openAndFinish(Class activityClass, int loginType) {
        Intent intent = new Intent(this, activityClass);
        intent.putExtra("loginType", loginType);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    //初始化请求、对话框及主题网格尺寸
    private void initRequests() {
        // The dialogs and request objects must exist before initViews and any click handler run,
        // since those call show or sendRequest on them without null checks.
        codeCountDownTimer = new CodeCountDownTimer(this, 60000L, 1000L);
        smsCodeRequest = new ValidateCodeRequest(getApplicationContext(), this.handler);
        validateCodeRequest = new ValidateCodeRequest2(getApplicationContext(), this.handler);
        registerRequest = new RegisterRequest(getApplicationContext(), this.handler);
        loginRequest = new LoginRequest(getApplicationContext(), this.handler, 100);
        thirdPartyLoginRequest = new LoginRequest2(getApplicationContext(), this.handler, 157);
        feedThemeRequest = new FeedTypeListTask(getApplicationContext(), this.handler);
        feedSubmitRequest = new SaveFeedTypeTask(getApplicationContext(), this.handler);
        resetPasswordRequest = new ResetPasswordRequest(getApplicationContext(), this.handler);
        photoPicker = new PhotoPicker();
        this.progressDialog = new LoadingDialog(this);
        this.avatarPicker = new PicCameraDialog(this, getApplicationContext());
        this.avatarPicker.setCallback(new CheckDialogListener(this));

        // Splits the screen width minus 70 dp of spacing into three columns; with width 1080 and
        // density 3 the width is (int)(1080 - 210.5) / 3 = 869 / 3 = 289 px.
        this.feedItemWidth = ((int)(AppConfig.screenWidth - (AppConfig.screenDensity * 70.0F + 0.5)) / 3);
        // Adds 35 dp below each square cell for its label; with the example above 289 + 105 + 0.5
        // gives 394 px.
        this.feedItemHeight = ((int)(this.feedItemWidth + AppConfig.screenDensity * 35.0F + 0.5));
        // Grid holds two rows plus 40 dp of padding; continuing the example 394 * 2 + 120 + 0.5
        // gives 908 px.
        this.feedGridHeight = ((int)(this.feedItemHeight * 2 + AppConfig.screenDensity * 40.0F + 0.5));
    }

    //初始化视图并设定相应的监听器
    private void initViews() {
        // Inflates every page, wires its controls to this activity as click listener, and adds the
        // pages to the flipper at fixed indexes 0 to 6 that showPage callers and goBack rely on.
        this.viewFlipper = ((ViewFlipper)findViewById(R.id.login_viewflipper));
        this.loginView = layoutInflater.inflate(R.layout.loginview, null);
        this.loginButton = ((TextView)loginView.findViewById(R.id.login_btn));
        this.loginButton.setOnClickListener(new LoginClickListener(this));
        this.phoneView = layoutInflater.inflate(R.layout.loginregisterphonenumberview, null);
        this.identifyView = layoutInflater.inflate(R.layout.loginregisteridentifyingview, null);
        this.registerView = layoutInflater.inflate(R.layout.loginregisterview, null);
        this.resetView = layoutInflater.inflate(R.layout.logingetbackpasswordview, null);
        this.feedView = layoutInflater.inflate(R.layout.loginselectfeedthemeview_layout, null);
        this.agreementView = layoutInflater.inflate(R.layout.loginuseragreement, null);
        imageLoader = new RemoteImageLoader(this);

        this.forgetPasswordLink = ((TextView)loginView.findViewById(R.id.loginview_imagebutton_text_regetpass));
        this.forgetPasswordLink.setOnClickListener(this);
        this.registerLink = ((TextView)loginView.findViewById(R.id.loginview_imagebutton_text_register));
        this.registerLink.setOnClickListener(this);

        this.loginAccountInput = ((EditText)loginView.findViewById(R.id.loginview_edittext_user_icon));
        this.loginPasswordInput = ((EditText)loginView.findViewById(R.id.loginview_edittext_pass_icon));

        //weixin登录，qq登录，weibo登录的相应控件，添加相应的事件监听处理
        this.weixinLoginButton = ((ImageButton)loginView.findViewById(R.id.weixin_btn));
        this.weixinLoginButton.setOnClickListener(this);
        this.qqLoginButton = ((ImageButton)loginView.findViewById(R.id.qq_btn));
        this.qqLoginButton.setOnClickListener(this);
        this.weiboLoginButton=((ImageButton)loginView.findViewById(R.id.weibo_btn));
        this.weiboLoginButton.setOnClickListener(this);

        //获取手机号的视图控件，并添加相应处理事件
        this.phoneReturnButton = ((ImageButton)this.phoneView.findViewById(R.id.loginregisterphonenumberview_imagebutton_return));
        this.phoneReturnButton.setOnClickListener(this);
        this.phoneNextButton = ((Button)this.phoneView.findViewById(R.id.loginregisterphonenumberview_buttton_next));
        this.phoneNextButton.setOnClickListener(this);
        this.phoneInput = ((EditText)this.phoneView.findViewById(R.id.loginregisterphonenumberview_edittect_phone));
        this.identifyReturnButton = ((ImageButton)this.identifyView.findViewById(R.id.loginregisteridentifyingview_imagebutton_return));
        this.identifyReturnButton.setOnClickListener(this);
        this.identifyNextButton = ((Button)this.identifyView.findViewById(R.id.loginregisteridentifyingview_buttton_next));
        this.identifyNextButton.setOnClickListener(this);
        // The code field shares an id with the phone page's field, so it must be looked up inside
        // identifyView to get the right widget.
        this.identifyCodeInput = ((EditText)this.identifyView.findViewById(R.id.loginregisterphonenumberview_edittect_phone));
        this.resendCodeButton = ((TextView)this.identifyView.findViewById(R.id.loginregisterphonenumberview_textview_regetindetifying));
        this.resendCodeButton.setOnClickListener(this);

        this.registerReturnButton = ((ImageButton)this.registerView.findViewById(R.id.loginregisterview_imagebutton_return));
        this.registerReturnButton.setOnClickListener(this);
        this.registerSubmitButton = ((ImageButton)this.registerView.findViewById(R.id.loginregisterview_imagebutton_right));
        this.registerSubmitButton.setOnClickListener(this);

        this.avatarImage= ((CircleImageView)this.registerView.findViewById(R.id.loginregisterview_image_userpic));
        this.avatarImage.setOnClickListener(this);
        this.registerNicknameInput = ((EditText)this.registerView.findViewById(R.id.loginregisterview_edittext_userphone_icon));
        this.registerPasswordInput = ((EditText)this.registerView.findViewById(R.id.loginregisterview_edittext_pass_icon));
        this.userAgreementLink = ((TextView)this.registerView.findViewById(R.id.loginregisterview_textview_useragreement));
        this.agreementCheckBox = ((CheckBox)this.registerView.findViewById(R.id.proCb));
        SpannableString spannableString = new SpannableString(this.getString(R.string.user_agreement_tips));
        // Colors and underlines the last four characters of the agreement hint; for a text of
        // length 20 both spans cover indexes 16 to 20.
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), spannableString.length() - 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), spannableString.length() - 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.userAgreementLink.setText(spannableString);
        this.userAgreementLink.setOnClickListener(this);

        //重置密码的监听处理
        this.resetReturnButton = ((ImageButton)this.resetView.findViewById(R.id.logingetbackpasseordview_imagebutton_return));
        this.resetReturnButton.setOnClickListener(this);
        this.resetSubmitButton = ((Button)this.resetView.findViewById(R.id.logingetbackpasseordview_buttton_right));
        this.resetSubmitButton.setOnClickListener(this);
        this.resetPhoneInput = ((EditText)this.resetView.findViewById(R.id.logingetbackpasseordview_edittect_phone));
        this.resetCodeInput = ((EditText)this.resetView.findViewById(R.id.logingetbackpasseordview_edittect_indefye));
        this.newPasswordInput = ((EditText)this.resetView.findViewById(R.id.logingetbackpasseordview_edittect_newpaassword));
        this.confirmPasswordInput = ((EditText)this.resetView.findViewById(R.id.logingetbackpasseordview_edittect_newpassword_again));
        this.resetResendButton = ((TextView)this.resetView.findViewById(R.id.logingetbackpasseordview_textview_regetindetifying));
        this.resetResendButton.setOnClickListener(this);

        //选取订阅主题的监听事件
        this.feedReturnButton = ((ImageButton)this.feedView.findViewById(R.id.loginselectfeedthemeview_imagebutton_return));
        this.feedReturnButton.setOnClickListener(this);
        this.feedRefreshButton = ((ImageButton)this.feedView.findViewById(R.id.loginselectfeedthemeview_imagebutton_refresh));
        this.feedRefreshButton.setOnClickListener(this);
        this.feedFinishButton = ((Button)this.feedView.findViewById(R.id.loginselectfeedthemeview_buttton_finish));
        this.feedFinishButton.setOnClickListener(this);
        this.feedThemeGrid = ((GridView)this.feedView.findViewById(R.id.loginselectfeedthemeview_gridview));
        // Requires the grid's parent to be a RelativeLayout; the cast fails otherwise.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.feedThemeGrid.getLayoutParams();
        layoutParams.height = this.feedGridHeight;
        layoutParams.width = AppConfig.screenWidth;
        this.feedThemeGrid.setLayoutParams(layoutParams);

        this.feedThemeAdapter = new ThemeGridAdapter(this);
        this.feedThemeGrid.setAdapter(this.feedThemeAdapter);

        //用户协议的监听事件
        this.agreementWebView = ((WebView)this.agreementView.findViewById(R.id.loginuseragreement_webview));
        this.agreementReturnButton = ((ImageButton)this.agreementView.findViewById(R.id.loginuseragreement_imagebutton_return));
        this.agreementReturnButton.setOnClickListener(this);

        // The indexes given here are the child numbers used by showPage and goBack, so reordering
        // these calls changes which page every navigation shows.
        this.viewFlipper.addView(this.loginView, 0);
        this.viewFlipper.addView(this.phoneView, 1);
        this.viewFlipper.addView(this.identifyView, 2);
        this.viewFlipper.addView(this.registerView, 3);
        this.viewFlipper.addView(this.resetView, 4);
        this.viewFlipper.addView(this.feedView, 5);
        this.viewFlipper.addView(this.agreementView, 6);

    }

    //登录
    final void login() {
        // Checks the account is present and a valid phone number, then the password is present and
        // passes isValidPassword, showing a toast and stopping at the first failure.
        String account = this.loginAccountInput.getText().toString();

        if (StringUtils2.isEmpty(account)) {
            Toast.makeText(getApplicationContext(), "请输入手机号!", Toast.LENGTH_SHORT).show();
            return;
        } else if (!StringUtils2.isPhoneNumber(account)) {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
            return;
        } else {
            String passwordStr = this.loginPasswordInput.getText().toString();
            if (StringUtils2.isEmpty(passwordStr)) {
                Toast.makeText(getApplicationContext(), "请输入密码!", Toast.LENGTH_SHORT).show();
                return;
            } else if (!StringUtils2.isValidPassword(passwordStr)) {
                Toast.makeText(getApplicationContext(), "密码不能少于6位!", Toast.LENGTH_SHORT).show();
                return;
            }

            AppHelper.getActivityHelper(this, getApplicationContext());

            Map map = new HashMap();
            map.put("account", account);
            map.put("password", passwordStr);

            // The account and password are written to the SET preferences before the request is
            // sent, whatever the result; autoLogin reads these same keys back.
            SharedPreferences prefs = getSharedPreferences("SET", MODE_PRIVATE);
            prefs.edit().putString("account", account).commit();
            prefs.edit().putString("password", passwordStr).commit();
            progressDialog.show();

            loginRequest.sendRequest(map, "http://c.service.example//serv/user!login.action");
        }
    }

    //进行自动登录时，从preferences文件中获取存储的手机号和密码，然后再进行登录
    final void autoLogin() {

        // Replays a login from the values stored by login; if none were ever stored both map
        // entries are null and the request is still sent.
        SharedPreferences prefs = getSharedPreferences("SET", MODE_PRIVATE);
        String account = prefs.getString("account", null);
        String password = prefs.getString("password", null);

        Map params = new HashMap();
        params.put("account", account);
        params.put("password", password);
        progressDialog.show();

        loginRequest.sendRequest(params, "http://c.service.example//serv/user!login.action");
    }

    //注册处理
    private void register() {
        // Checks run in order nickname, nickname length, password, avatar, agreement, and the
        // first failing one shows its toast and stops.
        String nickname = this.registerNicknameInput.getText().toString();

        if (StringUtils2.isEmpty(nickname)) {
            Toast.makeText(getApplicationContext(), "请输入昵称!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Length counts UTF-16 chars, so an 11-character nickname is rejected while one of exactly
        // 10 passes.
        if (nickname.length() > 10) {
            Toast.makeText(getApplicationContext(), "么么哒,用户昵称在10个字以内哦!", Toast.LENGTH_SHORT).show();
            return;
        }

        String passwordStr = this.registerPasswordInput.getText().toString();
        if (StringUtils2.isEmpty(passwordStr)) {
            Toast.makeText(getApplicationContext(), "请输入密码!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!StringUtils2.isValidPassword(passwordStr)) {
            Toast.makeText(getApplicationContext(), "密码不能少于6位!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (this.avatarUpload == null) {
            Toast.makeText(getApplicationContext(), "请设置头像!", Toast.LENGTH_SHORT).show();
            return;
        }

        // A missing checkbox skips this check; only an existing unchecked box blocks registration.
        if ((this.agreementCheckBox != null) && (!this.agreementCheckBox.isChecked())) {
            Toast.makeText(getApplicationContext(), "么么哒，请勾选一下用户协议哦!", Toast.LENGTH_SHORT).show();
            return;
        }

        Map params = new HashMap();
        // The account is the phoneNumber captured on the phone page by requestSmsCode, not a field
        // of the register page.
        params.put("account", this.phoneNumber);
        params.put("nickname", nickname);
        params.put("password", passwordStr);
        ArrayList files = new ArrayList();
        files.add(this.avatarUpload);
        progressDialog.show();

        registerRequest.sendRequest(params, files);
    }

    //重置密码
    private void resetPassword() {
        // Validates phone, code, new password and its confirmation in that order and only sends
        // the request when all pass; the password rules match login and register.
        String phone = this.resetPhoneInput.getText().toString();

        if (StringUtils2.isEmpty(phone)) {
            Toast.makeText(getApplicationContext(), "请输入手机号!", Toast.LENGTH_SHORT).show();
            return;
        } else if (!StringUtils2.isPhoneNumber(phone)) {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
            return;
        } else {
            String code = this.resetCodeInput.getText().toString();
            if (StringUtils2.isEmpty(code)) {
                Toast.makeText(getApplicationContext(), "请输入验证码!", Toast.LENGTH_SHORT).show();
                return;
            } else {
                String password = this.newPasswordInput.getText().toString();
                if (StringUtils2.isEmpty(password)) {
                    Toast.makeText(getApplicationContext(), "请输入密码!", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!StringUtils2.isValidPassword(password)) {
                    Toast.makeText(getApplicationContext(), "密码不能少于6位!", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    String repassword = this.confirmPasswordInput.getText().toString();
                    // Compared by equals, so two entries differing only in letter case or trailing
                    // spaces are rejected.
                    if (!password.equals(repassword)) {
                        Toast.makeText(getApplicationContext(), "两次密码密码不一致!", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        Map map = new HashMap();
                        map.put("password", password);
                        map.put("repassword", repassword);
                        map.put("phoneNum", phone);
                        map.put("validateCode", code);

                        progressDialog.show();
                        resetPasswordRequest.resetPassword(map);

                    }


                }

            }
        }
    }


    //验证的代码
    private void validateCode() {
        // Sends the typed code together with the phoneNumber stored when the code was requested,
        // so it depends on requestSmsCode having run first.
        String code = this.identifyCodeInput.getText().toString();
        if (StringUtils2.isEmpty(code)) {
            Toast.makeText(getApplicationContext(), "请输入验证码!", Toast.LENGTH_SHORT).show();
            return;
        } else {
            Map params = new HashMap();
            params.put("phoneNum", this.phoneNumber);
            params.put("validateCode", code);

            progressDialog.show();

            validateCodeRequest.validateCode(params);
        }
    }

    //从服务器获取主题信息
    final void loadFeedThemes() {
        // Passing null asks for the topic list with no extra parameters; the result reaches the
        // handler, not this method.
        progressDialog.show();
        feedThemeRequest.fetchTopics(null);
    }

    //将选取的主题信息更新到服务器
    private void saveFeedThemes() {
        // Joins the ids of the selected topics with commas; with topics of ids 3, 7 and 9 where 3
        // and 9 are selected the string becomes "3,9". When none are selected a toast is shown and
        // nothing is sent.
        int hasSelected = 0;
        String updateStr = "";

        for (int index=0;index<feedThemes.size();index++) {
            if((feedThemes.get(index).selected) && hasSelected==0){
                hasSelected=1;
            }
            if (!feedThemes.get(index).selected) {
                continue;
            }
            // The first id is added without a comma so the result has no leading separator.
            if (updateStr.length()<=0) {
                updateStr =updateStr+ feedThemes.get(index).id;
            }else{
                updateStr = updateStr+","+feedThemes.get(index).id;
            }
            Logger.d("save",updateStr);
        }

        if (hasSelected!= 0) {
            Map params = new HashMap();
            params.put("feedTypeIdStr", updateStr);
            progressDialog.show();

            feedSubmitRequest.saveFeedType(params);
        }else{
            Toast.makeText(getApplicationContext(), "请选择你喜欢的主题", Toast.LENGTH_SHORT).show();
            return;
        }


    }

    //返回键：退回到上一个界面
    private void goBack() {
        // Maps the shown page to its previous one: login closes the activity, the phone, code and
        // reset pages return to login, register returns to the code page, and the topic and
        // agreement pages return to register.
        hideSoftInput();

        int selected = this.viewFlipper.getDisplayedChild();

        // These locals mirror the child indexes set in initViews and must change with them.
        int loginView=0;           //登录界面
        int phoneView=1;             //填写手机号码界面
        int identifyView=2;          //填写验证码界面
        int registerView=3;          //注册界面
        int resetView=4;             //重置密码界面
        int feedView=5;              //选取订阅主题界面
        int agreementView=6;
        if (selected == loginView){
            finish();
        } else if (selected == phoneView) {
            showPage(R.anim.push_left_in, R.anim.push_right_out, loginView);
        } else if (selected== identifyView) {
            // Leaving the code page stops the resend countdown.
            this.codeCountDownTimer.cancel();
            showPage(R.anim.push_left_in, R.anim.push_right_out, loginView);
        } else if (selected == registerView) {
            showPage(R.anim.push_left_in, R.anim.push_right_out, identifyView);
        } else if (selected == resetView) {
            showPage(R.anim.push_left_in, R.anim.push_right_out, loginView);
        } else if (selected == feedView) {
            showPage(R.anim.push_left_in, R.anim.push_right_out, registerView);
        } else if (selected == agreementView){
            showPage(R.anim.push_left_in, R.anim.push_right_out, registerView);
        } else if (selected==7){
            showPage(R.anim.push_left_in, R.anim.push_right_out, resetView);
        }
    }

    //隐藏软键盘
    private void hideSoftInput()
    {
        ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.loginAccountInput.getWindowToken(), 0);
    }

    /**
     * Launches the system crop action for a square 150 by 150 JPEG written to the crop file, with
     * return-data off so the image comes back as a file; the result arrives in onActivityResult as
     * request 3.
     */
    public void cropImage(Uri uri)
    {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", false);
        intent.putExtra("output", Uri.fromFile(BitmapUtils.cropImageFile));
        intent.putExtra("outputFormat", "JPEG");
        startActivityForResult(intent, 3);
    }

    //处理onActivityResult的请求
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on RESULT_OK, so a cancelled pick, capture or crop leaves the current avatar
        // unchanged.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            File file;
            switch (requestCode ) {
                default:
                    break;
                case 0:
                    // Requests 0 and 1 both leave an image at the upload path, which is then
                    // passed to cropImage; if the file is missing no crop is started.
                    photoPicker.handlePickedImage(data,this,getApplicationContext());
                    file=new File(BitmapUtils.uploadPath);
                    if (file.exists()) {
                        cropImage(Uri.fromFile(file));
                    }
                    break;
                case 1:
                    photoPicker.handleCapturedImage(handler,getApplicationContext());
                    file=new File(BitmapUtils.uploadPath);
                    if (file.exists()) {
                        cropImage(Uri.fromFile(file));
                    }
                    break;
                case 3:
                    // The crop result is read from the crop file by setCroppedAvatar, which only
                    // replaces the avatar if decoding succeeds.
                    setCroppedAvatar(data);
                    break;
            }
        }
    }

    //实现OnClickListener接口中的方法
    @Override
    public void onClick(View view) {
        // Hides the keyboard first, then dispatches on the clicked view's id to a page switch, a
        // request, or a platform login.
        hideSoftInput();

        int viewId=view.getId();
        if(viewId==R.id.loginmain_button_login){
            showPage(R.anim.push_right_in,R.anim.push_left_out,0);
        }else if(viewId==R.id.weibo_btn){
            // The Weibo and QQ buttons request user info through the SDK; the results go to the
            // attached listener objects.
            Platform sina=new SinaWeibo(getApplicationContext());
            sina.setPlatformActionListener(new SinaLoginListener(this));
            sina.showUser(null);
        }else if(viewId==R.id.qq_btn){
            Platform qq=new QQ(getApplicationContext());
            qq.setPlatformActionListener(new QqLoginListener(this));
            qq.showUser(null);
        }else if(viewId==R.id.weixin_btn){
            Log.e("LoginDebug","xinwei---login---init");
            Platform wechat=new Wechat(getApplicationContext());
            // When the SDK already holds a valid WeChat authorization with a non-empty user id,
            // the stored id, name and icon are copied into the thirdParty fields and message 200
            // is sent to the handler, skipping a new authorization.
            if (wechat.isValid()){
                String userId=wechat.getDb().getUserId();
                Log.e("LoginDebug","xinwei---login---isvalid --true:"+userId);
                if(!TextUtils.isEmpty(userId)){
                    this.thirdPartyUserId=userId;
                    this.thirdPartyNickname=wechat.getDb().getUserName();
                    Log.e("LoginDebug","xinwei---login---isvalid --true:--nickname:"+this.thirdPartyNickname);
                    this.thirdPartyAvatarUrl=wechat.getDb().getUserIcon();
                    Log.e("LoginDebug","xinwei---login---isvalid --true:--picurl:"+this.thirdPartyAvatarUrl);
                    this.thirdPartyType="weixin";
                    this.handler.sendEmptyMessage(200);
                    return;
                }
            }else{
                Log.e("LoginDebug","xinwei---login---isValid ---false");
            }
            // Otherwise the SDK is asked for user info with SSO turned off, and the listener
            // receives the outcome.
            wechat.setPlatformActionListener(new WeixinLoginListener(this));
            wechat.SSOSetting(false);
            wechat.showUser(null);
        }else if(viewId==R.id.loginview_imagebutton_text_register){
            showPage(R.anim.push_right_in,R.anim.push_left_out,1);
        }else if(viewId==R.id.loginview_imagebutton_text_regetpass){
            showPage(R.anim.push_right_in,R.anim.push_left_out,4);
        }else if(viewId==R.id.loginregisterphonenumberview_imagebutton_return){
            this.codeCountDownTimer.cancel();
            showPage(R.anim.push_left_in,R.anim.push_right_out,0);
        }else if(viewId==R.id.loginregisterphonenumberview_buttton_next){
            // Both the next button and the resend link of the registration flow set mode 0 and
            // request a code without the forgetPassword type.
            mode=0;
            requestSmsCode(1);
        }else if(viewId==R.id.loginregisterphonenumberview_textview_regetindetifying){
            mode=0;
            requestSmsCode(1);
        }else if(viewId==R.id.loginregisteridentifyingview_imagebutton_return){
            this.showPage(R.anim.push_left_in,R.anim.push_right_out,1);
        }else if(viewId==R.id.loginregisteridentifyingview_buttton_next){
            validateCode();
        }else if(viewId==R.id.loginregisterview_imagebutton_return){
            showPage(R.anim.push_left_in,R.anim.push_right_out,2);
        }else if(viewId==R.id.loginregisterview_imagebutton_right){
            register();
        }else if(viewId==R.id.loginregisterview_image_userpic){
            avatarPicker.show();
        }else if(viewId==R.id.logingetbackpasseordview_imagebutton_return){
            this.codeCountDownTimer.cancel();
            showPage(R.anim.push_left_in,R.anim.push_right_out,0);
        }else if(viewId==R.id.logingetbackpasseordview_buttton_right){
            resetPassword();
        }else if(viewId==R.id.logingetbackpasseordview_textview_regetindetifying){
            // The reset page sets mode 1 and passes codeType 0, which adds the forgetPassword send
            // type.
            mode=1;
            requestSmsCode(0);
        }else if(viewId==R.id.loginselectfeedthemeview_imagebutton_return){
            showPage(R.anim.push_left_in,R.anim.push_right_out,3);
        }
        else if(viewId==R.id.loginselectfeedthemeview_buttton_finish){
            saveFeedThemes();
        }
        else if(viewId==R.id.loginselectfeedthemeview_imagebutton_refresh){
            loadFeedThemes();
        }
        else if(viewId==R.id.loginregisterview_textview_useragreement){
            showPage(R.anim.push_right_in,R.anim.push_left_out,6);
            // JavaScript is enabled on the agreement WebView right before the agreement page is
            // loaded into it.
            this.agreementWebView.getSettings().setJavaScriptEnabled(true);
            this.agreementWebView.loadUrl(HttpUtil.target("http://c.service.example//register/protocol.jsp"));
        }
        else if(viewId==R.id.loginuseragreement_imagebutton_return) {
            showPage(R.anim.push_left_in,R.anim.push_right_out,3);
        }

    }

    //在创建对象时，调用对象自身的一些方法进行loginRegister的初始化
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ShareSDK is initialized before any platform object is created in onClick; the inflater
        // and content view must be set before initRequests and initViews run.
        super.onCreate(savedInstanceState);
        ShareSDK.initSDK(getApplicationContext());

        // 获取必要的转换工具: LayoutInflater
        this.layoutInflater = getLayoutInflater();
        setContentView(R.layout.login);
        initRequests();
        initViews();
    }

    /**
     * Stops the SDK, then recycles the decoded avatar bitmap and clears the field so it is not
     * referenced after the activity ends.
     */
    @Override
    public void onDestroy() {
        ShareSDK.stopSDK(this);
        super.onDestroy();
        if (avatarBitmap != null) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
    }

    /**
     * The back key is always consumed and routed to goBack, so it steps back through the pages and
     * only closes the screen from the login page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;

        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                goBack();
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }

        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
