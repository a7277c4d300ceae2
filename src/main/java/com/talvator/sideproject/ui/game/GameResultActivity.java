/*
 * Shows the end-of-game summary from the shared GameSession: both players' names, avatars and play
 * counts, the score fields and the win/tie/lose text. It also captures a screenshot of
 * main_layout, writes it as a JPEG to BitmapUtils.gameResultPicPath and uploads it with the gameId
 * through GameSubmitPictureApi, reporting to GameResultHandler. A capture is scheduled from
 * onResume while captureDone is false, but only once gameManager.resultReceived is true. Follow
 * clicks report through FollowResultHandler.
 */
package com.talvator.sideproject.ui.game;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.framework.imageloader.CacheWorker;
import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.model2.FileEntry;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.manager.game.GameAddFollowApi;
import com.talvator.sideproject.http.manager.game.GameSubmitPictureApi;
import com.talvator.sideproject.image.BitmapUtils;
import com.talvator.sideproject.imagecache.RemoteImageLoader;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.newview.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/***
 * @Description 结果抓拍界面
 */
public class GameResultActivity extends BaseActivity {
    /**
     * what-value of the delayed capture message posted to uploadHandler.
     */
    static final int CAPTURE_MESSAGE = 1052689;

    /* Game data */
    GameSession gameManager;

    /* Page data */
    private TextView resultStatus;
    private TextView userStatus;
    private TextView opponentStatus;

    private ImageView userHead;
    private TextView userName;
    private ImageView opponentHead;
    private TextView opponentName;

    private TextView matchValue;
    private TextView winValue;
    private TextView answerValue;
    private TextView totalValue;

    private Button primaryButton;
    private Button secondaryButton;

    /**
     * Capture result variables
     */
    private GameSubmitPictureApi resultUploader;
    LoadingDialog loadingDialog;
    public RemoteImageLoader imageLoader;

    /* Attention data */
    private ImageButton attentionButton;
    TextView attentionText;
    GameAddFollowApi attentionManager;
    boolean attentionFollowed = false;

    private ImageButton shareButton;
    private ImageButton discussButton;
    private ImageButton rankingButton;

    /**
     * While false, every onResume schedules another capture.
     */
    boolean captureDone = false;

    /* Handlers */
    Handler uploadHandler;
    Handler followHandler;

    /**
     * Posts CAPTURE_MESSAGE after 500 ms, but only when the session already has its result.
     * Otherwise nothing is queued.
     */
    private void scheduleCapture() {

        if (gameManager.resultReceived) {
            Message message;

            message = new Message();
            message.what = CAPTURE_MESSAGE;
            uploadHandler.sendMessageDelayed(message, 500);
        }
    }

    /**
     * Builds a bitmap from the root layout's drawing cache. A null bitmap leads to another
     * scheduled capture and a log entry instead of an upload.
     */
    final void captureResultScreen() {
        View rootView;
        Bitmap photoCapture = null;
        File file = null;
        FileOutputStream outputStream = null;

        /* Make screenshot */
        rootView = findViewById(R.id.main_layout);
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();
        photoCapture = rootView.getDrawingCache();

        if (null != photoCapture) {
            try {
                file = new File(BitmapUtils.gameResultPicPath);
                // Any earlier capture at the same path is deleted before the new one is written.
                if (file.exists()) {
                    file.delete();
                }

                outputStream = new FileOutputStream(BitmapUtils.gameResultPicPath);

                // JPEG quality is 20 on the 0–100 scale.
                photoCapture.compress(Bitmap.CompressFormat.JPEG, 20, outputStream);
                outputStream.flush();
                outputStream.close();

                // The upload runs only if the file exists after the write. The picture is sent
                // under the part name "rPic" with gameId as the only parameter.
                if (file.exists()) {
                    ArrayList<FileEntry> list = new ArrayList<>();
                    FileEntry imageFile = new FileEntry();
                    imageFile.fileName = BitmapUtils.gameResultPicPath;
                    imageFile.paramName = "rPic";
                    imageFile.file = file;
                    list.add(imageFile);

                    resultUploader = new GameSubmitPictureApi(getApplicationContext(), uploadHandler);
                    Map params = new HashMap();
                    params.put("gameId", gameManager.gameId);
                    // The loading dialog is shown before the upload starts.
                    loadingDialog.show();
                    resultUploader.submitPictures(params, list);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on failure. Any exception is only printed, and no upload is
                // made.
                BitmapUtils.closeQuietly(outputStream);
            }
        } else {
            scheduleCapture();
            Logger.error(Logger.TAG, "get the game result screen is fail");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LinearLayout personInfoLayout;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_result);

        uploadHandler = new GameResultHandler(this);
        followHandler = new FollowResultHandler(this);

        gameManager = GameMainFragment.getManager(this);

        /* get object */
        personInfoLayout = (LinearLayout) findViewById(R.id.personInfo);
        loadingDialog = new LoadingDialog(this);

        imageLoader = new RemoteImageLoader(this);
        resultStatus = (TextView) findViewById(R.id.result_status);

        userHead = (ImageView) findViewById(R.id.user_head);
        imageLoader.displayImage(userHead, AppHelper.getUserInfo(getApplicationContext()).headPhoto, new CacheWorker.Builder(0, 0).setLoadingImage(R.drawable.all_icon_img2x));
        userName = (TextView) findViewById(R.id.user_name);
        userName.setText(AppHelper.getUserInfo(getApplicationContext()).nickname);
        userStatus = (TextView) findViewById(R.id.user_status);
        // Both play counts show the session value plus one. For example, myPlayCount 4 shows
        // "挑战次数： 5".
        userStatus.setText("挑战次数： " + (gameManager.myPlayCount + 1));

        opponentHead = (ImageView) findViewById(R.id.opponent_head);
        imageLoader.displayImage(opponentHead, gameManager.rivalHeadPhoto, new CacheWorker.Builder(0, 0).setLoadingImage(R.drawable.all_icon_img2x));
        opponentName = (TextView) findViewById(R.id.opponent_name);
        opponentName.setText(gameManager.rivalNickname);
        opponentStatus = (TextView) findViewById(R.id.opponent_status);
        opponentStatus.setText("挑战次数： " + (gameManager.rivalPlayCount + 1));

        primaryButton = (Button) findViewById(R.id.customButton1);
        primaryButton.setOnClickListener(new ChallengeListClickListener(this));
        secondaryButton = (Button) findViewById(R.id.customButton2);
        secondaryButton.setOnClickListener(new ChallengeFightClickListener(this));

        attentionButton = (ImageButton) findViewById(R.id.attention);
        attentionButton.setOnClickListener(new FollowClickListener(this));
        attentionText = (TextView) findViewById(R.id.attentionText);
        // The initial follow label depends only on gameManager.isFans.
        attentionFollowed = gameManager.isFans;
        if (attentionFollowed) {
            attentionText.setText("已关注");
        } else {
            attentionText.setText("关注");
        }

        shareButton = (ImageButton) findViewById(R.id.share);
        shareButton.setOnClickListener(new ShareClickListener(this));
        discussButton = (ImageButton) findViewById(R.id.discuss);
        discussButton.setOnClickListener(new TalkGroupClickListener(this));
        rankingButton = (ImageButton) findViewById(R.id.ranking);
        rankingButton.setOnClickListener(new RankingListClickListener(this));

        /* match data */
        matchValue = (TextView) findViewById(R.id.match_value);
        winValue = (TextView) findViewById(R.id.win_value);
        answerValue = (TextView) findViewById(R.id.answer_value);
        totalValue = (TextView) findViewById(R.id.total_value);

        matchValue.setText(gameManager.maxTime + "");

        // -1 marks a missing value, shown as "?". The same rule applies to elapsedTime below.
        if (gameManager.roundIndex != -1) {
            winValue.setText(gameManager.roundIndex + "");
        } else {
            winValue.setText("?");
        }

        answerValue.setText(gameManager.roundTotal + "");

        if (gameManager.elapsedTime != -1) {
            totalValue.setText(gameManager.elapsedTime + "");
        } else {
            totalValue.setText("?");
        }

        // A resultState of 1, 0 or -1 maps to win, tie or lose. Any other value shows the waiting
        // text.
        if (gameManager.resultState == 1) {
            resultStatus.setText(getResources().getString(R.string.win));
        } else if (gameManager.resultState == 0) {
            resultStatus.setText(getResources().getString(R.string.tie));
        } else if (gameManager.resultState == -1) {
            resultStatus.setText(getResources().getString(R.string.lose));
        } else {
            resultStatus.setText("请等待！");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!captureDone) {
            scheduleCapture();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
