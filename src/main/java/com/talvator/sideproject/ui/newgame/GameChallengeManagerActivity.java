/*
 * Runs one head-to-head challenge as five ViewFlipper pages (opening, waiting, answering, result
 * and failure at indexes 0 to 4), moving between them on server messages and on calls from the
 * pages, which get this activity. onCreate reads the launch extras. The first window focus then
 * loads the result page for a reopened result, or the opening page otherwise. Message 312 starts
 * the round, 310 feeds answer progress, and 313 records a refusal, which is shown at once or when
 * the result appears. Music starts with the answer page and stops at the result.
 */
package com.talvator.sideproject.ui.newgame;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.talvator.sideproject.R;
import com.talvator.sideproject.logic.message.ServerMessage;
import com.talvator.sideproject.logic.model.GameRacingModel;
import com.talvator.sideproject.logic.model.game.GameResultModel;
import com.talvator.sideproject.logic.model.challenge.AnswerRecord;
import com.talvator.sideproject.logic.model.challenge.GameChallengeModel;
import com.talvator.sideproject.ui.newgame.page.AnswerPage;
import com.talvator.sideproject.ui.newgame.page.ChallengeFirstPage;
import com.talvator.sideproject.ui.newgame.page.FailPage;
import com.talvator.sideproject.ui.newgame.page.ResultPage;
import com.talvator.sideproject.ui.newgame.page.WaitPage;
import com.talvator.sideproject.ui.newview.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameChallengeManagerActivity extends GameBaseManagerActivity implements View.OnClickListener{
public ViewFlipper viewFlipper;

public ChallengeFirstPage challengeFirstPage;
public WaitPage waitPage;
public AnswerPage answerPage;
public ResultPage resultPage;
public FailPage failPage;

private boolean firstFocus = true;

/**
 * Source of a non-result launch, read from the extra spelled "resouce". Value 1 brings flags and a
 * racing model; value 2 brings a challenge model.
 */
public int resource = 1;

/**
 * Set by message 313. showResult checks it, so a refusal that arrives mid-game is still reported
 * when the result page opens.
 */
public boolean challengeRejected = false;

public ConfirmDialog confirmDialog;

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.gamemanageracyivity);
    mode = 2;
    variant = 1;
    firstFocus = true;
    Intent startingIntent = getIntent();
    if(startingIntent != null){
    	gameSource = startingIntent.getIntExtra("gamesource", 0);
    	// gamesource 1 means a finished game is being reopened: only the result model is read, and
    	// the screen opens on the result page.
    	if(gameSource == 1){
    		gameResultModel = (GameResultModel) startingIntent.getSerializableExtra("GameResultModel");
    	}else{
    		resource = startingIntent.getIntExtra("resouce", 1);
        	if(resource == 1) {
        		flgsType = startingIntent.getIntExtra("flgs_type", 5);
        		gameModel = startingIntent.getStringExtra("game_model");
        		gameRacingModel = (GameRacingModel) startingIntent.getSerializableExtra("GameRacingModel");
        	}else if(resource == 2) {
        		gameModel = startingIntent.getStringExtra("game_model");
        		gameChallengeModel = (GameChallengeModel) startingIntent.getSerializableExtra("gameChallengeModel");
        	}
    	}
    }
    initViews();
}

    /**
     * 初始化
     */
    private void initViews() {
        viewFlipper = (ViewFlipper) findViewById(R.id.gamemanageractivity_viewflipper);
        challengeFirstPage = new ChallengeFirstPage(this, getApplicationContext());
        waitPage = new WaitPage(this, getApplicationContext());
        answerPage = new AnswerPage(this, getApplicationContext());
        resultPage = new ResultPage(this, getApplicationContext());
        failPage = new FailPage(this, getApplicationContext());
        viewFlipper.addView(challengeFirstPage.view, 0);
        viewFlipper.addView(waitPage.view, 1);
        viewFlipper.addView(answerPage.view, 2);
        viewFlipper.addView(resultPage.view, 3);
        viewFlipper.addView(failPage.view, 4);
        if(gameSource == 1){
        	// Index 3 is the result page, so the opening flow is skipped for a reopened result.
        	viewFlipper.setDisplayedChild(3);
        }else{
        	viewFlipper.setDisplayedChild(0);
        }
    }
    
    Handler handler = new ChallengeManagerHandler(this);
    
		@Override
		public void onServerMessage(ServerMessage message) {
			if(message != null){
				switch(message.type) {
					case 310://答题列表
						// Accepted only while answers are live and the answer, result or failure
						// page is showing. Lists that arrive on the opening or waiting page are
						// dropped.
						if(answerActive == true && viewFlipper.getDisplayedChild() >= 2){
							try {
							JSONObject jsonObject = new JSONObject(message.content);
							// body and answerlist are read as strings and parsed again. For
							// example, a body with total 3 and an answerlist holding one entry
							// with totalTime 12 and result 1 sets total to 3 and yields one
							// record.
							JSONObject body = new JSONObject(jsonObject.getString("body"));
							int total = body.getInt("total");
							answerPage.total = total;
							JSONArray answerList = new JSONArray(body.getString("answerlist"));
							List records = new ArrayList();
							for(int i = 0; i < answerList.length(); i++) {
								AnswerRecord answerRecord = new AnswerRecord();
								JSONObject recordJson = answerList.getJSONObject(i);
								answerRecord.totalTime = recordJson.getInt("totalTime");
								answerRecord.result = recordJson.getInt("result");
								records.add(answerRecord);
							}
							// An empty list leaves the previous records in place rather than
							// wiping them, though total is still updated.
							if(records.size() > 0){
								answerPage.answerRecords.clear();
								answerPage.answerRecords.addAll(records);
							}
						
							// The progress bar is redrawn only on the answer page itself and only
							// in the "j" model, which message 312 switches to.
							if(viewFlipper.getDisplayedChild() == 2){
								if(gameModel.equals("j")){
									answerPage.updateProgress(total);
								}
							}
							
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						break;
					case 312:
						// Starts the round only from the opening page and only while busy is
						// false. A 312 that arrives later changes nothing.
						if(viewFlipper.getDisplayedChild() == 0 && busy == false){
							gameModel = "j";
							showAnswer();
							// showAnswer runs first, so music has started and the flipper is on
							// index 2 before the answer page starts.
							answerPage.start();
						}
						break;
					case 313:
						// Recorded on any page, so showResult can report the refusal later if it
						// arrives after the round has begun.
						challengeRejected = true;
						if(viewFlipper.getDisplayedChild() == 0){
							// A single dialog is created lazily and reused here and in showResult.
							// Each caller sets its own text and confirm listener.
							if(confirmDialog == null){
								confirmDialog = new ConfirmDialog(this, getApplicationContext());
							}
							challengeFirstPage.waiting = false;
							confirmDialog.setContent("提示", "对方拒绝挑战,去向其他人挑战", "取消", "确定");
							confirmDialog.setOnConfirmListener(new ChallengeRejectDialogListener(this));
							confirmDialog.showDialog();
						}
						break;
				}
			}
			
		}
	
    @Override
    public void onClick(View v) {
    }
    
    /**
     * Every show method follows the same pattern: a push-up in-animation with a page-specific
     * listener, the nulls out-animation, then a direct jump to the page's fixed index.
     */
    public void showFirstPage() {
		 Animation inAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in);
		 inAnim.setAnimationListener(new ChallengeFirstPageAnimationListener(this));
		 viewFlipper.setInAnimation(inAnim);
		 viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.nulls));
		 viewFlipper.setDisplayedChild(0);
	}
	
	public void showWait() {
		 Animation inAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in);
		 inAnim.setAnimationListener(new ChallengeWaitAnimationListener(this));
		 viewFlipper.setInAnimation(inAnim);
		 viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.nulls));
		 viewFlipper.setDisplayedChild(1);
	}
	
	public void showAnswer() {
		// Music starts before the page switch. playMusic releases any player left over from an
		// earlier round.
		playMusic();
		 Animation inAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in);
		 inAnim.setAnimationListener(new ChallengeAnswerAnimationListener(this));
		 viewFlipper.setInAnimation(inAnim);
		 viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.nulls));
		 viewFlipper.setDisplayedChild(2);
	}
	
	public void showResult() {
		// Stops without releasing; onDestroy releases the player later.
		if(mediaPlayer != null){
			mediaPlayer.stop();
		}
		Animation inAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in);
		 inAnim.setAnimationListener(new ChallengeResultAnimationListener(this));
		 viewFlipper.setInAnimation(inAnim);
		 viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.nulls));
		 viewFlipper.setDisplayedChild(3);
		 // From here on, 310 answer lists are ignored.
		 answerActive = false;
		 if(challengeRejected == true) {
				if(confirmDialog == null){
					confirmDialog = new ConfirmDialog(this, getApplicationContext());
				}
				confirmDialog.setContent("提示", "对方拒绝挑战,取向其他人挑战", "取消", "确定");
				confirmDialog.setOnConfirmListener(new ChallengeResultRejectDialogListener(this));
				confirmDialog.showDialog();
			}
	}
	
	public void showFail() {
		Animation inAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in);
		inAnim.setAnimationListener(new ChallengeFailAnimationListener(this));
		failPage.setContent("对方 还未收到通知!", "重新挑战");
		viewFlipper.setInAnimation(inAnim);
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.nulls));
		viewFlipper.setDisplayedChild(4);
	}
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	// Runs only once, on the first gain of focus. With gameSource 1 it loads the result page
    	// that is already showing; with anything else it loads the opening page.
    	if(firstFocus == true && hasFocus == true){
    		firstFocus = false;
    		if(gameSource == 1){
    			resultPage.load();
    		}else{
    			challengeFirstPage.load();
    		}
    	}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            	// Every page except waiting (index 1) finishes with the slide-down transition. On
            	// the waiting page, back is swallowed, yet answerActive is still cleared below.
            	int pos = viewFlipper.getDisplayedChild();
            	if(pos == 0) {
            		finish();
            		overridePendingTransition(R.anim.anim_bull, R.anim.push_down_out);
            	}else if(pos == 1) {
            	}else if(pos == 2) {
            		finish();
            		overridePendingTransition(R.anim.anim_bull, R.anim.push_down_out);
            	}else if(pos == 3) {
            		finish();
            		overridePendingTransition(R.anim.anim_bull, R.anim.push_down_out);
            	}else if(pos == 4) {
            		finish();
            		overridePendingTransition(R.anim.anim_bull, R.anim.push_down_out);
            	}
            	answerActive = false;
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	if(mediaPlayer != null){
    		mediaPlayer.pause();
    	}
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
        // Music resumes only on the answer page, the page where showAnswer started it.
        if(mediaPlayer != null && !mediaPlayer.isPlaying() && viewFlipper.getDisplayedChild() == 2){
			mediaPlayer.start();
		}
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    }
    
    @Override
    public void onDestroy() {
    	// Stops and releases the player before the activity is torn down, so music does not outlive the screen.
    	if(mediaPlayer != null){
    		mediaPlayer.stop();
    		mediaPlayer.release();
    		mediaPlayer = null;
    	}
    	super.onDestroy();
    }

}
