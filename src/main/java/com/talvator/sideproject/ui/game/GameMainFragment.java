/*
 * Shows the game menu. It has four buttons whose listener classes open the fight, challenge list,
 * talk group and ranking screens, and two tabs for picking the question type. Static fields hold
 * one GameSession, GameJsonHelper and XmppGameManager, created lazily through getManager and
 * getHelper. onCreate resets the session to mode 1 and starts XMPP if it is not ready. onResume
 * restores the last pressed button, resets session and match state, redraws the tabs for the game
 * mode and quits any game still waiting.
 */
package com.talvator.sideproject.ui.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.xmpp.XmppGameManager;
import com.talvator.sideproject.ui.main.MainActivity;

public class GameMainFragment extends Fragment implements View.OnClickListener {
    /**
     * Application context from onCreate, used for the network check, toasts and the dp conversion.
     */
    private Context context;
    private Activity activity;
    private View view;

    private ImageButton moreButton;

    private ImageButton item1Button;
    private ImageButton item2Button;
    private ImageButton item3Button;
    private ImageButton item4Button;
    TextView item1Text;
    TextView item2Text;
    TextView item3Text;
    TextView item4Text;

    /**
     * The question-type tabs; onResume gives the selected one white text and the other red, based
     * on the game mode.
     */
    CustomImageButton fiveButton;
    CustomImageButton tenButton;

    // 设置当前一个被选中的模式
    int selectedItem = 0;

    /**
     * Static and created on first use, so later calls reuse the same session.
     */
    static GameSession manager;
    static GameJsonHelper helper;
    /**
     * Assigned in onCreate; canStartGame reads its xmppReady flag, so canStartGame must not run
     * before onCreate.
     */
    static XmppGameManager xmppManager;

    /**
     * Creates the helper on the first call only; later calls return the same instance and ignore
     * their argument.
     */
    public static GameJsonHelper getHelper(final Activity activity) {
        if (helper == null) {
            helper = new GameJsonHelper(activity);
        }

        return helper;
    }

    /**
     * Like getHelper, but also rebinds the session's context when it is null, for example after
     * onDetach cleared it.
     */
    public static GameSession getManager(final Context context) {
        if (manager == null) {
            manager = new GameSession(context);
        }

        if (manager.context == null) {
            manager.context = context;
        }

        return manager;
    }

    // 只有模式1需要xmpp已就绪
    boolean canStartGame(int actionBy) {
        // No network gives false with a toast; action 1 also needs xmppReady, other actions need
        // only the network. xmppManager is assigned in onCreate.
        boolean allowed = false;

        boolean networkReady = HttpUtil.isNetworkAvailable(context);
        boolean xmppReady = xmppManager.xmppReady;

        if (!networkReady) {
            Toast.makeText(context, "无网络连接，请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            switch (actionBy) {
                case 1:
                    if (xmppReady)
                        allowed = true;
                    else
                        Toast.makeText(context, "正在初始化，请稍等", Toast.LENGTH_SHORT)
                                .show();
                    break;
                default:
                    allowed = true;
                    break;
            }
        }

        return allowed;
    }

    public GameMainFragment() {
        // Retaining the instance keeps this fragment object, and so fields such as selectedItem,
        // across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Gives the session the current activity whenever it has none.
        getManager(activity);
    }

    @Override
    public void onDetach() {
        // The context is cleared only if it is this fragment's activity. The session's HTTP client
        // then falls back to the application context.
        if (manager != null && manager.context == getActivity()) {
            manager.context = null;
            manager.httpClient.context = getActivity().getApplicationContext();
        }
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // Only the more button uses this listener. It toggles the sliding menu, so the host must
        // be a MainActivity.
        if (v.getId() == R.id.gamemainfragment_image_more) {
            ((MainActivity) getActivity()).getSlidingMenu().toggle();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this.getActivity();
        context = this.getActivity().getApplicationContext();
        // Each onCreate resets the session and selects game mode 1, which onResume shows as the
        // left tab.
        manager = getManager(activity);
        manager.reset();

        manager.setGameMode(1);
        helper = getHelper(activity);
        xmppManager = XmppGameManager.getInstance();

        // XMPP setup starts only if it is not ready yet, using the stored user id; canStartGame(1)
        // refuses until xmppReady is true.
        if (!xmppManager.xmppReady) {
            XmppGameManager.getInstance().initXmpp(
                    AppHelper.getUserInfo(context).userId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = LinearLayout.inflate(this.getActivity(), R.layout.activity_main,
                null);

        moreButton = (ImageButton) view
                .findViewById(R.id.gamemainfragment_image_more);
        moreButton.setOnClickListener(this);

        item1Button = (ImageButton) view.findViewById(R.id.item1_button);
        item1Text = (TextView) view.findViewById(R.id.item1_text);
        // Each listener checks canStartGame, then highlights its button, sets selectedItem and
        // opens its screen.
        item1Button.setOnClickListener(new OpenFightListener(this));

        item2Button = (ImageButton) view.findViewById(R.id.item2_button);
        item2Text = (TextView) view.findViewById(R.id.item2_text);
        item2Button.setOnClickListener(new OpenChallengeListListener(this));

        item3Button = (ImageButton) view.findViewById(R.id.item3_button);
        item3Text = (TextView) view.findViewById(R.id.item3_text);
        item3Button.setOnClickListener(new OpenTalkGroupListListener(this));

        item4Button = (ImageButton) view.findViewById(R.id.item4_button);
        item4Text = (TextView) view.findViewById(R.id.item4_text);
        item4Button.setOnClickListener(new RankingButtonClickListener(this));

        fiveButton = (CustomImageButton) view.findViewById(R.id.FiveButton);
        tenButton = (CustomImageButton) view.findViewById(R.id.TenButton);

        fiveButton.setText(getResources().getString(R.string.question_type1));
        tenButton.setText(getResources().getString(R.string.question_type2));

        fiveButton.setTextColor(Color.WHITE);
        tenButton.setTextColor(Color.RED);

        int textSize = GameSession.dpToPx(context, 15.0F);
        fiveButton.setTextSize(textSize);
        tenButton.setTextSize(textSize);

        fiveButton.setOnClickListener(new TabLeftClickListener(this));
        tenButton.setOnClickListener(new TabRightClickListener(this));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // 按钮回到未被选择状态
        TextView textView = null;
        // Undoes the highlight a listener set before leaving. For example, selectedItem 2 restores
        // the normal item2 image and black text; 0 changes nothing.
        if (selectedItem == 1) {
            item1Button.setImageDrawable(getResources().getDrawable(
                    R.drawable.fengkuang_btn1_normal));
            textView = item1Text;
        } else if (selectedItem == 2) {
            item2Button.setImageDrawable(getResources().getDrawable(
                    R.drawable.fengkuang_btn2_normal));
            textView = item2Text;
        } else if (selectedItem == 3) {
            item3Button.setImageDrawable(getResources().getDrawable(
                    R.drawable.fengkuang_btn3_normal));
            textView = item3Text;
        } else if (selectedItem == 4) {
            item4Button.setImageDrawable(getResources().getDrawable(
                    R.drawable.fengkuang_btn4_normal));
            textView = item4Text;
        }
        if (textView != null) {
            textView.setTextColor(Color.BLACK);
        }

        // Cleared so a later resume with no new selection leaves every button alone.
        selectedItem = 0;
        manager.reset();

        // 退出时重置一些数据
        manager.setMatchState(MatchState.IDLE);

        // Mode 1 selects the left tab; any other mode selects the right one.
        if (manager.getGameMode() == 1) {
            fiveButton.setImageDrawable(getResources().getDrawable(
                    R.drawable.all_icon_tableft_select2x));
            tenButton.setImageDrawable(getResources().getDrawable(
                    R.drawable.all_icon_tabright_nomal2x));
            fiveButton.setTextColor(Color.WHITE);
            tenButton.setTextColor(Color.RED);
        } else {
            tenButton.setImageDrawable(getResources().getDrawable(
                    R.drawable.all_icon_tabright_select2x));
            fiveButton.setImageDrawable(getResources().getDrawable(
                    R.drawable.all_icon_tableft_nomal2x));
            tenButton.setTextColor(Color.WHITE);
            fiveButton.setTextColor(Color.RED);
        }

        // A non-null gameId means a game is still pending, so it is quit on return to the menu.
        if (manager.gameId != null)
            manager.quitWaitGame();
    }
}
