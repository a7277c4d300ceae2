/*
 * Runs one timed quiz round against an opponent. A QuestionState kept in GameSession moves each
 * question through number, title, options, waiting, both answers and right answer. advanceState
 * performs one step per call, while the handlers built here receive timer, connection and
 * opponent-timeout messages. handleAnswer closes the waiting step, sends the user's choice over
 * the game connection and may arm a fallback timeout. After the last question, submitResult
 * uploads both players' times and correctness. onDestroy removes both timers, detaches the
 * connection handler and releases the music player.
 */
package com.talvator.sideproject.ui.game;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.framework.imageloader.CacheWorker;
import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.manager.game.GameSubmitApi;
import com.talvator.sideproject.http.xmpp.XmppGameManager;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.imagecache.RemoteImageLoader;
import com.talvator.sideproject.util.log.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 开始对战
 * */
public class FightStartActivity extends BaseActivity {
  private static final String TOTAL_ANSWER_TIMER_TAG = "TotalAnswerTimer";
  private static final String SWITCH_QUESTION_TAG = "SwitchQuestion";
  /**
   * 1 << 20 is 1048576, so these codes start far above small what values. For example,
   * MSG_ANSWER_TIMER_START is 1048586.
   */
  private static final int MSG_BASE = 1 << 20;
  
  static final int MSG_ANSWER_TIMER_START = MSG_BASE + 10;
  static final int MSG_ANSWER_TIMER_END = MSG_BASE + 11;
  
  static final int MSG_SWITCH_QUESTION_START = MSG_BASE + 12;
  private static final int MSG_SWITCH_QUESTION_END = MSG_BASE + 13;
  
  private static final int MSG_OPPONENT_TIMEOUT = MSG_BASE + 1;
  private static final int MSG_SUBMIT_RESULT = MSG_BASE + 2;

  private TextView nameView;
  private TextView fightCountView;
  private TextView opponentNameView;
  private TextView opponentFightCountView;

  private ImageView headIconView;

  private ImageView opponentIconView;


  private CustomImageButton option1Button;
  private CustomImageButton option2Button;
  private CustomImageButton option3Button;


  
  private TextView spaceView;


  private ProgressBar userProgressBar;  //表征我自己已答的题目个数
  ProgressBar opponentProgressBar;
 
  /**
   * Its max is set to 10 in onCreate. It is reset to 0 when each answer countdown starts and after
   * each answer.
   */
  RoundProgressBar roundProgressBar; 
  
  private View.OnClickListener optionClickListener;

  // Task manager for answer Count Down
  TimerTaskManager answerTimer;

  GameSession gameManager;
  GameJsonHelper jsonHelper;
  XmppGameManager connectionManager;
  private GameSubmitApi resultSubmitter;
  private RemoteImageLoader imageLoader;

  /**
   * Reset to false at the IDLE step. handleAnswer reads it to choose between waiting and going
   * straight to the answers.
   */
  boolean answered;

  Bitmap opponentAvatar;
  
  MediaPlayer musicPlayer;

  /**
   * onResume starts playback only when this is true, because MediaPlayer must finish prepareAsync
   * before start is called.
   */
  boolean musicPrepared;

  /**
   * A zero-based position in GameSession's questions. The displayed numbers use questionIndex + 1,
   * and reaching getQuestionCount ends the round.
   */
  int questionIndex = 0;

 


  /*
   * Handle messages coming from the game connection
   */
  Handler connectionHandler = new FightMessageHandler(this);
  /*
   * Handle the response of the result submission
   */
  Handler submitHandler = new FightSubmitHandler(this);

  /*
   * Handle the timer messages
   */
  Handler timerHandler = new FightStartTimerHandler(this);

  /*
   * Handle the delayed message sent when the opponent does not answer
   */
  Handler opponentTimeoutHandler = new FightStartQuestionHandler(this);

 
  /**
   * Handle the answer event. Two possible sources
   * 1. user select some answer before timeout
   * 2. Timeout happened.
   */
  final void handleAnswer(boolean userAnswered, int secondsLeft) {
    // The bar counts questions handled so far: after the first question, at index 0, it shows 1.
    userProgressBar.setProgress(questionIndex + 1);
    roundProgressBar.setProgress(0);
    // The answer countdown is removed whether the user clicked or time ran out, so it stops for
    // this question.
    answerTimer.removeTimer(TOTAL_ANSWER_TIMER_TAG);
    if (userAnswered) {
      // endTime pairs with the startTime set in showOptions; submitResult reports their difference
      // as the user's time.
      gameManager.getQuestion(questionIndex).endTime = System.currentTimeMillis();
      // The choice is sent to rivalUserId only while flowState is not 4.
      if (gameManager.flowState != 4) {
        // use selected answer to construct json data
        String answerJson = jsonHelper.toAnswerJson(questionIndex);
        connectionManager.sendCommand(2,
            gameManager.rivalUserId, answerJson);
      }
    }
  
    // If answered is still false and flowState is not 4, the state waits at USER_SELECTED_ANSWER
    // and a fallback message is scheduled (secondsLeft + 5) seconds ahead. For example, 3 seconds
    // left gives 8000 ms, and -1 schedules nothing. Otherwise the state jumps to
    // DISPLAY_QUESTION_ANSWER.
    if (!answered && gameManager.flowState != 4) {
      gameManager.setQuestionState(QuestionState.USER_SELECTED_ANSWER);
      // Send delay message. do nothing if no response
      if (secondsLeft != -1) {
        Logger.debug(Logger.TAG,
            "send the delay message for no answer from opponent");
        opponentTimeoutHandler.sendEmptyMessageDelayed(0,
            (secondsLeft + 5) * 1000);
      }
    } else {
      gameManager.setQuestionState(QuestionState.DISPLAY_QUESTION_ANSWER);
    }
  }

  final boolean isWaitingForAnswer() {
    return gameManager.getQuestionState() == QuestionState.WAITING_USER_CHOOSE_ANSWER;
  }

  /**
   * Advance the state. All the logic are here.
   */
  final void advanceState() {
    // Each call performs one transition. States without a case, including
    // WAITING_USER_CHOOSE_ANSWER, USER_SELECTED_ANSWER and SUBMITING_RESULT, are left unchanged,
    // so leaving the waiting step depends on handleAnswer.
    QuestionState state = gameManager.getQuestionState();
    switch (state) {
      case IDLE:
        answered = false;
        showQuestionNumber();
        gameManager.setQuestionState(QuestionState.DISPLAY_QUESTION_NUMBER);
        break;
      case DISPLAY_QUESTION_NUMBER: //从showQuestionNumber()进入
        showQuestionTitle();
        gameManager.setQuestionState(QuestionState.DISPLAY_QUESTION_TITLE);
        break;
      case DISPLAY_QUESTION_TITLE:	//从showQuestionTitle()进入
        showOptions();
        startAnswerTimer();
        gameManager.setQuestionState(QuestionState.WAITING_USER_CHOOSE_ANSWER);
        break;
      case DISPLAY_QUESTION_ANSWER:
        showAllAnswers();
        gameManager.setQuestionState(QuestionState.DISPLAY_QUESTION_ALL_ANSWER);
        break;
      case DISPLAY_QUESTION_ALL_ANSWER:
        showRightAnswer();
        gameManager.setQuestionState(QuestionState.DISPLAY_QUESTION_RIGHT_ANSWER);
        break;
      case DISPLAY_QUESTION_RIGHT_ANSWER:
        // Moves to the next question and back to IDLE. When the index equals the count, for
        // example 5 of 5, the state becomes SUBMITING_RESULT, the switch timer is removed and
        // results are submitted. Later calls then fall through the default case and do nothing.
        questionIndex++;
        gameManager.setQuestionState(QuestionState.IDLE);
        int size = gameManager.getQuestionCount();
        
        if (questionIndex == size) { //当题目数量达到最大值时,就立刻停止
          gameManager.setQuestionState(QuestionState.SUBMITING_RESULT);
          answerTimer.removeTimer(SWITCH_QUESTION_TAG);  //移除定时器
          submitResult();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Upload complete result
   */
  final void submitResult() {
    final Map<String, Object> data = new HashMap<String, Object>();
    data.put("gameId", gameManager.gameId);
    // resultComelete is 0 when resultReceived is true, and 1 otherwise.
    if (gameManager.resultReceived) {
      data.put("resultComelete", 0);
    }  else {
      data.put("resultComelete", 1);
    }
    
    JSONObject result = new JSONObject();
    int size = gameManager.getQuestionCount();  //获取答题的数目
    
      String aResult = "";
      String bResult = "";
      String comb = ",";
        // Builds comma-separated "number:millis:y|n" entries. A user who takes 3200 ms and is
        // right, then 4100 ms and wrong, gets ar = "1:3200:y,2:4100:n". The opponent's string uses
        // elapsedMillis and opponentChoice instead.
        for (int i = 0; i < size; i++) {
            QuestionData question = gameManager.getQuestion(i);
            long spend = question.endTime - question.startTime;  //spend是花费时间
            String correct = question.userChoice == question.rightOption  //correct是正确
              ? "y" : "n";
            aResult += (i + 1) + ":" + spend + ":" + correct;  //保存:  "i":"spend":"correct"
            if (i != size - 1) {
              aResult += comb;
            }
    
            spend = question.elapsedMillis;  //你对手花费的时间
            correct = question.opponentChoice == question.rightOption
              ? "y" : "n";
            bResult += (i + 1) + ":" + spend + ":" + correct; //i+":"+spend+":"+正确与否
            if (i != size - 1) {
              bResult += comb; // + ","
            }
   
        }
      // If a put throws, the exception is only printed and submit still runs, possibly without the
      // "result" entry.
      try {
        result.put("aId", gameManager.myUserInfoId);
        result.put("ar", aResult);
        result.put("bId", gameManager.rivalUserInfoId);
        result.put("br", bResult);
        data.put("result", result); //答题的结果
        Logger.debug(Logger.TAG, result.toString());
      } catch (JSONException e) {
        e.printStackTrace();
      }
      // The server's reply arrives on submitHandler, which was passed to GameSubmitApi in
      // onCreate.
      resultSubmitter.submit(data, "http://game.example//serv/game!submitResult.action");
  }


  private void startAnswerTimer() { 
	  // The round bar is reset before the countdown is registered under TOTAL_ANSWER_TIMER_TAG,
	  // the tag that handleAnswer and onDestroy remove.
	  roundProgressBar.setProgress(0);
	  answerTimer.startCountdown(TOTAL_ANSWER_TIMER_TAG, MSG_ANSWER_TIMER_START,
			  MSG_ANSWER_TIMER_END, this.timerHandler, 10, 1);
  }

  /**
   * Show the question number, such as: 第一题 第二题 第三题
   */
  private void showQuestionNumber() { 
    // The label is built from the 1-based number, so index 0 gets the label for 1.
    String name = GameSession.getQuestionLabel(questionIndex + 1);
    questionIndexView.setText(name);
    questionIndexView.setVisibility(View.VISIBLE);
    questionNameView.setVisibility(View.GONE);
    option1Button.setVisibility(View.GONE);
    option2Button.setVisibility(View.GONE);
    option3Button.setVisibility(View.GONE);
    spaceView.setVisibility(View.GONE);
  }

  private TextView questionIndexView;
  private TextView questionNameView;
  /**
   * Show the question's title.
   */
  private void showQuestionTitle() {
    QuestionData question = gameManager.getQuestion(questionIndex);
    questionIndexView.setVisibility(View.GONE);
    questionNameView.setText(question.title);
    questionNameView.setVisibility(View.VISIBLE);
    spaceView.setVisibility(View.GONE);
  }

  /**
   * Show the options for selection.
   */
  private void showOptions() {
    QuestionData question = gameManager.getQuestion(questionIndex);
    // startTime is recorded only when the options appear, so the user's time excludes the number
    // and title screens.
    question.startTime = System.currentTimeMillis();
    option1Button.setText(question.option0);
    option2Button.setText(question.option1);
    option3Button.setText(question.option2);
    option1Button.setTextColor(Color.BLACK);
    option2Button.setTextColor(Color.BLACK);
    option3Button.setTextColor(Color.BLACK);
  	option1Button.setImageDrawable(this.getResources().getDrawable(R.drawable.tiaozhan_btn_1_normal2x));
  	option2Button.setImageDrawable(this.getResources().getDrawable(R.drawable.tiaozhan_btn_1_normal2x));
  	option3Button.setImageDrawable(this.getResources().getDrawable(R.drawable.tiaozhan_btn_1_normal2x));
    option1Button.setVisibility(View.VISIBLE);
    option2Button.setVisibility(View.VISIBLE);
    option3Button.setVisibility(View.VISIBLE);
    spaceView.setVisibility(View.GONE);
  }

  /**
   * Show ALL users' choice
   */
  private void showAllAnswers() {
    QuestionData question = gameManager.getQuestion(questionIndex);
    option1Button.setText(question.option0);
    option2Button.setText(question.option1);
    option3Button.setText(question.option2);
    option1Button.setTextColor(Color.BLACK);
    option2Button.setTextColor(Color.BLACK);
    option3Button.setTextColor(Color.BLACK);
    // Choices and the right option are compared as 1 to 3, matching option0 to option2 and buttons
    // 1 to 3. A button picked by either player gets white text and the true or wrong image;
    // unpicked buttons keep the normal image. For example, if the user picks 2, the opponent picks
    // 3 and 2 is right, button 2 is true, button 3 is wrong and button 1 stays normal.
    int questionAnswer = this.gameManager.getUserChoice(questionIndex);
    
    int opponentAnswer = this.gameManager.getOpponentChoice(questionIndex);

    int rightAnswer = this.gameManager.getRightOption(questionIndex);

    // option 1
    if (questionAnswer == 1 || opponentAnswer == 1) {
    	option1Button.setTextColor(Color.WHITE);
      if (rightAnswer == 1) {
        option1Button.setImageDrawable(this.getResources().getDrawable(R.drawable.dati_true2x));
      } else {
        option1Button.setImageDrawable(this.getResources().getDrawable(R.drawable.dati_wrong2x));
      }
    }  else {
      option1Button.setImageDrawable(this.getResources().getDrawable(R.drawable.tiaozhan_btn_1_normal2x));
    } 

    // option 2
    if (questionAnswer == 2 || opponentAnswer == 2) {
    	option2Button.setTextColor(Color.WHITE);
      if (rightAnswer == 2) {
        option2Button.setImageDrawable(this.getResources().getDrawable(R.drawable.dati_true2x));
      } else {
        option2Button.setImageDrawable(this.getResources().getDrawable(R.drawable.dati_wrong2x));
      }
    }  else {
      option2Button.setImageDrawable(this.getResources().getDrawable(R.drawable.tiaozhan_btn_1_normal2x));
    } 
    // option 3
    if (questionAnswer == 3 || opponentAnswer == 3) {
    	option3Button.setTextColor(Color.WHITE);
      if (rightAnswer == 3) {
        option3Button.setImageDrawable(this.getResources().getDrawable(R.drawable.dati_true2x));
      } else {
        option3Button.setImageDrawable(this.getResources().getDrawable(R.drawable.dati_wrong2x));
      }
    } else {
      option3Button.setImageDrawable(this.getResources().getDrawable(R.drawable.tiaozhan_btn_1_normal2x));
    }    
    option1Button.setVisibility(View.VISIBLE);
    option2Button.setVisibility(View.VISIBLE);
    option3Button.setVisibility(View.VISIBLE);
    spaceView.setVisibility(View.GONE);
  }

  /**
   * Show the right answer only
   */
  private void showRightAnswer() {
    QuestionData question = gameManager.getQuestion(questionIndex);

    String rightAnswer = null;
    int index = gameManager.getRightOption(questionIndex);
    // A right option index of 1, 2 or 3 maps to option0, option1 or option2; any other value
    // leaves rightAnswer null.
    if (index == 1) {
      rightAnswer = question.option0;
    } else if (index == 2) {
      rightAnswer = question.option1;
    } else if (index == 3) {
      rightAnswer = question.option2;
    } 
    // The right answer always appears on the middle button. The other two are hidden and spaceView
    // takes their place.
    option2Button.setText(rightAnswer);
    option2Button.setTextColor(Color.WHITE);
    option2Button.setImageDrawable(this.getResources().getDrawable(R.drawable.dati_true2x));
    option2Button.setVisibility(View.VISIBLE);
    option1Button.setVisibility(View.GONE);
    option3Button.setVisibility(View.GONE);
    spaceView.setVisibility(View.VISIBLE);
  }
  
  private void initMusic(){
	  // If setDataSource throws, the exception is only printed and setup continues.
	  musicPlayer = new MediaPlayer();
	  musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	  try {
		  AssetFileDescriptor fileDescriptor = this.getResources().openRawResourceFd(R.raw.inby_music);
		musicPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
				fileDescriptor.getLength());
		// setDataSource lets the caller close the descriptor once the call returns.
		fileDescriptor.close();
	} catch (IllegalArgumentException e1) {
		e1.printStackTrace();
	} catch (IllegalStateException e1) {
		e1.printStackTrace();
	} catch (IOException e1) {
		e1.printStackTrace();
	}
	  // Preparation runs asynchronously, and the prepared listener is created with this activity.
	  musicPlayer.prepareAsync();
	  musicPlayer.setLooping(true);
	  musicPlayer.setOnPreparedListener(new FightStartMusicPreparedListener(this));
  }
  

  @Override
  protected void onCreate(Bundle savedInstanceState) { 
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fight_start);
    // GameSession and the JSON helper come from GameMainFragment, so these fields refer to the
    // session state obtained there rather than state built in this activity.
    gameManager = GameMainFragment.getManager(this);
    jsonHelper = GameMainFragment.getHelper(this);
    connectionManager = XmppGameManager.getInstance();
    // Incoming game connection messages go to connectionHandler until onDestroy clears it.
    connectionManager.setHandler(connectionHandler);
    imageLoader = new RemoteImageLoader(this, R.drawable.default_200);
    // errorCount is reset at the start of every round.
    gameManager.errorCount = 0;
    headIconView = (ImageView) findViewById(R.id.headIcon);  //userIcon
    nameView = (TextView) findViewById(R.id.name);           //userName
    
    nameView.setText(AppHelper.getUserInfo(getApplicationContext()).nickname); 
    
    fightCountView = (TextView) findViewById(R.id.userFightCount); //当前用户已进行挑战的次数
    fightCountView.setText(gameManager.myPlayCount + "");
    //直接向ImageView 显示图片
	 imageLoader.displayImage(headIconView,
			 AppHelper.getUserInfo(getApplicationContext()).headPhoto,
			 new CacheWorker.Builder(0, 0).setLoadingImage(R.drawable.all_icon_img2x));
	 
	 spaceView = (TextView) findViewById(R.id.space);

    // opponent	 
    opponentIconView = (ImageView) findViewById(R.id.opponentIcon);
    imageLoader.displayImage(opponentIconView, gameManager.rivalHeadPhoto,
    		new CacheWorker.Builder(0, 0).setLoadingImage(R.drawable.all_icon_img2x));
    opponentNameView = (TextView) findViewById(R.id.opponentName);
    opponentNameView.setText(gameManager.rivalNickname);
    
    opponentFightCountView = (TextView) findViewById(R.id.opponentFightCount);
    opponentFightCountView.setText(gameManager.rivalPlayCount + "");
    int textFontSize = GameSession.dpToPx(getApplicationContext(), 15);
    option1Button = (CustomImageButton)findViewById(R.id.option1);
    option1Button.setTextColor(Color.BLACK);
    option1Button.setTextSize(textFontSize);	

    option2Button = (CustomImageButton)findViewById(R.id.option2);
    option2Button.setTextColor(Color.BLACK);
    option2Button.setTextSize(textFontSize);
	
    option3Button = (CustomImageButton)findViewById(R.id.option3);
    option3Button.setTextColor(Color.BLACK);
    option3Button.setTextSize(textFontSize);

    questionIndexView = (TextView) findViewById(R.id.question_index);
    questionNameView = (TextView) findViewById(R.id.question_name);
   
    this.optionClickListener = new FightStartAnswerClickListener(this);
    option1Button.setOnClickListener(optionClickListener);
    option2Button.setOnClickListener(optionClickListener);
    option3Button.setOnClickListener(optionClickListener);

    // user count setup. maxium answer count for user(left)
    userProgressBar = (ProgressBar) findViewById(R.id.progressUser);
    // opponent count for user(right)
    opponentProgressBar = (ProgressBar) findViewById(R.id.progressOpponent);
    // overall count for user(center)
    int questionCount = gameManager.getQuestionCount();
    
    // Both bars' max equals the question count, so setting progress to questionIndex + 1 fills the
    // user bar on the last question.
    userProgressBar.setMax(gameManager.getQuestionCount());
    opponentProgressBar.setMax(gameManager.getQuestionCount());

    roundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
    roundProgressBar.setMax(10);
    
    answerTimer = gameManager.getTimerManager();
    // The state is IDLE before the switch countdown starts, so the first advanceState step shows
    // the question number.
    gameManager.setQuestionState(QuestionState.IDLE);

    resultSubmitter = new GameSubmitApi(getApplicationContext(), submitHandler);

    // This countdown is removed after the last question in advanceState, or in onDestroy.
    answerTimer.startCountdown(SWITCH_QUESTION_TAG,
        MSG_SWITCH_QUESTION_START, MSG_SWITCH_QUESTION_END,
        timerHandler, 10000, 1);
    
    initMusic();
    
  }

  @Override
  public void onDestroy() { 
    // Both timers are removed and the handler is detached before super, so no further timer or
    // connection message targets this destroyed activity.
    answerTimer.removeTimer(TOTAL_ANSWER_TIMER_TAG);
    answerTimer.removeTimer(SWITCH_QUESTION_TAG);
    connectionManager.clearHandler(connectionHandler);
    if(musicPlayer != null){
    	this.musicPlayer.stop();
    	this.musicPlayer.release();
    }

    super.onDestroy(); 
  }

  @Override
  protected void onPause() {
    super.onPause();
    // The player is paused rather than stopped, so onResume can continue playback.
    if(this.musicPlayer != null){
    	this.musicPlayer.pause();
    }
    
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The isPlaying check avoids calling start again on a player that is already running.
    if(musicPrepared && !this.musicPlayer.isPlaying()){
    	this.musicPlayer.start();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
  }



}
