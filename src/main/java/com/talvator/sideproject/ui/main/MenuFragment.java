/*
 * Builds the side menu as a plain click listener rather than an Android fragment: it inflates
 * menufragment_layout, sizes six item tiles from the screen width and starts them hidden through
 * hideMenu. MenuCallback plays showMenu and hideMenu as the drawer opens and closes, and
 * MainActivity.onResume calls refreshUserInfo. A tile click passes its page number to
 * MainActivity.selectPage, and an avatar click opens PersonHomeActivity for a logged-in user.
 * MenuLayoutListener fills in menuHeight after the first layout, for the translationZ animators.
 */
package com.talvator.sideproject.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.framework.imageloader.CacheWorker;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.ui.newview.views.CircleImageView;
import com.talvator.sideproject.ui.personal.PersonHomeActivity;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.util.text.StringUtils2;
import com.talvator.sideproject.config.AppConfig;
import com.talvator.sideproject.imagecache.RemoteImageLoader;

// 侧滑菜单的视图，负责菜单项的布局、动画与点击跳转
public class MenuFragment implements OnClickListener {
    private View menuView;
    private Activity activity;
    private Context context;
    private RemoteImageLoader imageLoader;

    private LinearLayout messageItem;
    private LinearLayout helpItem;
    private LinearLayout dynamicItem;
    private LinearLayout personalItem;
    private LinearLayout followerItem;
    private LinearLayout rankItem;
    private CircleImageView avatarView;
    private TextView usernameView;
    LinearLayout mainLayout;
    /**
     * Both stay 0 when the screen width is not positive, which gives zero-sized tiles.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;
    /**
     * Stays 0 until MenuLayoutListener records the main layout's height.
     */
    int menuHeight = 0;

    public MenuFragment(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;

        int width = 0;
        if ((width = AppConfig.getScreenWidth(context)) > 0) {
            // Each tile is half of the screen width left after 100 dp, and its height is 0.8 of
            // that width. For a 1080 px screen at density 3.0: (int)(1080 - 300.5) = 779, 779 / 2
            // = 389 wide, and (int)(389 * 0.8) = 311 high.
            itemWidth = (int) (width - ((100.0f
                                    * AppConfig.getScreenDensity(context)) + 0.5)) / 2;
            itemHeight = (int) (itemWidth * 0.8);
        }

        // Runs after the sizes are known because sizeItem reads them.
        initViews();
    }

    /**
     * Raises a view along translationZ from 0 to menuHeight over 500 ms with a strong overshoot.
     * Before the first layout menuHeight is 0, so the view does not move.
     */
    private AnimatorSet createLiftAnimator(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[] { ObjectAnimator
                                .ofFloat(view, "translationZ", new float[] {
                                    0.0F, this.menuHeight }) });
        animatorSet
                        .setInterpolator(new OvershootInterpolator(5.0F));
        animatorSet.setDuration(500);
        return animatorSet;
    }

    /**
     * All three animators join one set. Scale is given only an end value, so it runs from the
     * current scale, which is 0 after createHideAnimator, up to 1 while alpha goes from 0 to 1,
     * over 500 ms with overshoot.
     */
    private AnimatorSet createShowAnimator(View view, float scaleX,
                    float scaleY) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(new Animator[] { ObjectAnimator.ofFloat(view,
                                        "scaleY", new float[] { 1.0F }) });
        set.playTogether(new Animator[] { ObjectAnimator.ofFloat(view,
                                        "scaleX", new float[] { 1.0F }) });
        set.playTogether(new Animator[] { ObjectAnimator.ofFloat(view,
                                        "alpha", new float[] { 0.0F, 1.0F }) });
        set.setInterpolator(new OvershootInterpolator(3.0F));
        set.setDuration(500L);
        return set;
    }

    /**
     * The tile's layout params must be LinearLayout.LayoutParams, so its parent has to be a
     * LinearLayout or the cast throws. This method also makes this object the tile's click
     * listener.
     */
    private void sizeItem(LinearLayout layout) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout
                        .getLayoutParams();

        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        layout.setOnClickListener(this);
        layout.setLayoutParams(layoutParams);
    }

    /**
     * Starts the given activity with the same slide-in transition that the avatar click uses.
     */
    private void startActivityWithAnim(Class activityClass) {
        Intent intent = new Intent(activity, activityClass);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_right_in,
                        R.anim.anim_bull);
    }

    /**
     * Reverse of createLiftAnimator: translationZ goes from menuHeight back to 0 over 500 ms, with
     * the default interpolator.
     */
    private AnimatorSet createDropAnimator(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator
                        .ofFloat(view, "translationZ", new float[] {
                                        this.menuHeight, 0.0F });

        animatorSet.playTogether(animator);
        animatorSet.setDuration(500);
        return animatorSet;
    }

    /**
     * Shrinks the view to scale 0 and fades it out. No duration is set, so each animator runs for
     * its default length rather than 500 ms.
     */
    private AnimatorSet createHideAnimator(View view, float scaleX,
                    float scaleY) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[] { ObjectAnimator
                                .ofFloat(view, "scaleY", new float[] { 0.0F }) });
        animatorSet.playTogether(new Animator[] { ObjectAnimator
                                .ofFloat(view, "scaleX", new float[] { 0.0F }) });
        animatorSet.playTogether(new Animator[] { ObjectAnimator
                                .ofFloat(view, "alpha", new float[] { 1.0F, 0.0F }) });
        animatorSet.setInterpolator(new OvershootInterpolator(2.0F));
        return animatorSet;
    }

    /**
     * Turns a tile from 180 to 360 degrees about Y, undoing createFlipOutAnimator's 0 to 180 turn
     * so that the front face ends up showing.
     */
    private AnimatorSet createFlipInAnimator(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[] { ObjectAnimator
                                .ofFloat(view, "rotationY",
                                                new float[] { 180.0F, 360.0F }) });
        animatorSet.setDuration(600);
        return animatorSet;
    }

    /**
     * Only alpha changes here, from 0 to 1 over 500 ms.
     */
    private AnimatorSet createFadeInAnimator(View view,
                    float scaleX, float scaleY) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[] { ObjectAnimator
                                .ofFloat(view, "alpha", new float[] { 0.0F, 1.0F }) });
        animatorSet.setDuration(500);
        return animatorSet;
    }

    private AnimatorSet createFlipOutAnimator(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[] { ObjectAnimator
                                .ofFloat(view, "rotationY",
                                                new float[] { 0.0F, 180.0F }) });
        animatorSet.setDuration(600);
        return animatorSet;
    }

    /**
     * Only alpha changes here, from 1 to 0 over 500 ms.
     */
    private AnimatorSet createFadeOutAnimator(View view,
                    float scaleX, float scaleY) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[] { ObjectAnimator
                                .ofFloat(view, "alpha", new float[] { 1.0F, 0.0F }) });
        animatorSet.setDuration(500);
        return animatorSet;
    }

    /**
     * initViews sets this during construction, so it is non-null once the constructor returns.
     */
    public View getView() {
        return menuView;
    }

    /**
     * The activity must be a MainActivity or the cast throws; selectPage records the page and
     * closes the menu.
     */
    public void switchFragment(int fragmentType) {
        Logger.d("切换fragment--fragmnenttype", "切换fragment--fragmnenttype---"
                        + fragmentType);
        ((MainActivity) activity).selectPage(fragmentType);
    }

    public void initViews() {
        // Inflated with no parent; MainActivity hands it to SlidingMenu.setMenu.
        menuView = LinearLayout.inflate(context,
                        R.layout.menufragment_layout, null);
        imageLoader = new RemoteImageLoader(activity);
        avatarView = (CircleImageView) menuView
                        .findViewById(R.id.menufragmnet_image_userpic);
        avatarView.setOnClickListener(this);
        usernameView = (TextView) menuView
                        .findViewById(R.id.menufragmnet_text_username);
        // 计算menu的高度
        mainLayout = (LinearLayout) menuView
                        .findViewById(R.id.menufragmnet_layout_main);
        // The height is only known after layout, so a listener reads it once the tree has been
        // laid out.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                        new MenuLayoutListener(this));

        messageItem = (LinearLayout) menuView
                        .findViewById(R.id.menufragmnet_layout_message);

        helpItem = (LinearLayout) menuView
                        .findViewById(R.id.menufragmnet_layout_help);

        dynamicItem = (LinearLayout) menuView
                        .findViewById(R.id.menufragmnet_layout_dynamic);

        personalItem = (LinearLayout) menuView
                        .findViewById(R.id.menufragmnet_layout_personal);

        followerItem = (LinearLayout) menuView
                        .findViewById(R.id.menufragmnet_layout_follower);

        rankItem = (LinearLayout) menuView
                        .findViewById(R.id.menufragmnet_layout_rank);

        sizeItem(messageItem); // 消息
        sizeItem(helpItem); // 帮助
        sizeItem(dynamicItem); // 话题
        sizeItem(personalItem); // 个人中心
        sizeItem(followerItem); // 关注者
        sizeItem(rankItem); // 排名

        // Starts every element in its hidden state (alpha 0, avatar scaled to 0, tiles turned 180
        // degrees), so the first showMenu animates from there.
        hideMenu();
        refreshUserInfo();
    }

    /**
     * With no user or an empty headPhoto, the avatar falls back to the default drawable. An empty
     * nickname leaves the previous text in place.
     */
    public void refreshUserInfo() {
        // 设置用户信息
        if (AppHelper.getUserInfo(context) != null
                        && !StringUtils2.isEmpty(AppHelper.getUserInfo(context).headPhoto)) {
            imageLoader.displayImage(
                            avatarView,
                            AppHelper.getUserInfo(context).headPhoto,
                            new CacheWorker.Builder(0, 0).setLoadingImage(R.drawable.all_icon_img2x));
        } else {
            avatarView.setImageResource(R.drawable.all_icon_img2x);
        }
        if (AppHelper.getUserInfo(context) != null
                        && !StringUtils2.isEmpty(AppHelper.getUserInfo(context).nickname)) {
            usernameView.setText(AppHelper.getUserInfo(context).nickname);
        }
    }

    /**
     * All sets start together with no ordering; the tiles take 600 ms, while the avatar and the
     * whole-menu fade take 500 ms.
     */
    public void showMenu() {

        AnimatorSet avatarSet = createShowAnimator(avatarView, 0.8F,
                        0.8F);

        AnimatorSet messageSet = createFlipInAnimator(messageItem);
        AnimatorSet helpSet = createFlipInAnimator(helpItem);

        AnimatorSet dynamicSet = createFlipInAnimator(dynamicItem);

        AnimatorSet personalSet = createFlipInAnimator(personalItem);
        AnimatorSet followerSet = createFlipInAnimator(followerItem);
        AnimatorSet rankSet = createFlipInAnimator(rankItem);

        AnimatorSet menuSet = createFadeInAnimator(menuView, 0.8F,
                        0.8F);
        menuSet.start();
        avatarSet.start();

        messageSet.start();
        helpSet.start();
        dynamicSet.start();
        personalSet.start();
        followerSet.start();
        rankSet.start();

    }

    /**
     * Mirror of showMenu. The avatar set has no duration set, so it may finish before the 600 ms
     * tile flips.
     */
    public void hideMenu() {

        AnimatorSet avatarSet = createHideAnimator(avatarView, 0.8F,
                        0.8F);

        AnimatorSet messageSet = createFlipOutAnimator(messageItem);
        AnimatorSet helpSet = createFlipOutAnimator(helpItem);

        AnimatorSet dynamicSet = createFlipOutAnimator(dynamicItem);

        AnimatorSet personalSet = createFlipOutAnimator(personalItem);
        AnimatorSet followerSet = createFlipOutAnimator(followerItem);
        AnimatorSet rankSet = createFlipOutAnimator(rankItem);

        AnimatorSet menuSet = createFadeOutAnimator(menuView, 0.8F,
                        0.8F);

        menuSet.start();
        avatarSet.start();
        messageSet.start();
        helpSet.start();
        dynamicSet.start();
        personalSet.start();
        followerSet.start();
        rankSet.start();
    }

    @Override
    public void onClick(View v) {
        // These page numbers must match showFragment: message 2, help 3, dynamic 1, personal 6,
        // follower 5, rank 4.
        if (v.getId() == R.id.menufragmnet_layout_message) {
            switchFragment(2);
            return;
        } else if (v.getId() == R.id.menufragmnet_layout_help) {
            switchFragment(3);
            return;
        } else if (v.getId() == R.id.menufragmnet_layout_dynamic) {
            switchFragment(1);
            return;
        } else if (v.getId() == R.id.menufragmnet_layout_personal) {

            switchFragment(6);
            return;
        } else if (v.getId() == R.id.menufragmnet_layout_follower) {
            switchFragment(5);
            return;
        } else if (v.getId() == R.id.menufragmnet_layout_rank) {
            switchFragment(4);
            return;
        } else if (v.getId() == R.id.menufragmnet_image_userpic) {
            // 如果当前用户是登录态，就跳转
            if (AppHelper.getUserInfo(context) != null
                            && !(StringUtils2.isEmpty(AppHelper
                            .getUserInfo(context).userId))) {

                // Login is judged by a non-empty userId. The intent carries uiId as userid, plus
                // nickname and headPhoto; without a user the click does nothing.
                Intent intent = new Intent(activity,
                                PersonHomeActivity.class);

                intent.putExtra("userid", AppHelper.getUserInfo(context).uiId);
                intent.putExtra("username",
                                AppHelper.getUserInfo(context).nickname);
                intent.putExtra("headpic", AppHelper.getUserInfo(context).headPhoto);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_right_in,
                                R.anim.anim_bull);

                return;
            }
            return;

        }

    }
}
