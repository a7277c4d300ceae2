/*
 * Runs a random-match game over the same five flipper pages as the challenge screen: matching,
 * waiting, answering, result and failure at indexes 0 to 4. The first window focus starts matching
 * on the opening page. Server message 311 delivers match info once, and 310 feeds answer progress
 * while pages 2 to 4 show. Music starts with the waiting page and plays through answering until
 * the result page stops it. Back on the opening or failure page cancels matching before the screen
 * finishes.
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
import com.talvator.sideproject.logic.model.challenge.AnswerRecord;
import com.talvator.sideproject.logic.model.challenge.MatchInfo;
import com.talvator.sideproject.ui.newgame.page.AnswerPage;
import com.talvator.sideproject.ui.newgame.page.FailPage;
import com.talvator.sideproject.ui.newgame.page.RandomFirstPage;
import com.talvator.sideproject.ui.newgame.page.ResultPage;
import com.talvator.sideproject.ui.newgame.page.WaitPage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameRandomManagerActivity extends GameBaseManagerActivity implements View.OnClickListener{
    public ViewFlipper viewFlipper;

    public RandomFirstPage randomFirstPage;
    public WaitPage waitPage;
    public AnswerPage answerPage;
    public ResultPage resultPage;
    public FailPage failPage;
    private boolean firstFocus = true;
    /**
     * Stays true until a 311 message parses successfully, so only the first good match info is
     * stored.
     */
    public boolean needMatchInfo = true;
    /**
     * When true, arriving match info is passed to the opening page at once; otherwise it is only
     * stored in matchInfo.
     */
    public boolean matchWaiting = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gamemanageracyivity);
        // Mode 1 marks the random game; the challenge screen uses 2.
        mode = 1;
        firstFocus = true;
        needMatchInfo = true;
        Intent startingIntent = getIntent();
        if(startingIntent != null){
        	// Defaults to 5 without the extra, and gameModel becomes null if game_model is
        	// missing.
        	flgsType = startingIntent.getIntExtra("flgs_type", 5);
        	gameModel = startingIntent.getStringExtra("game_model");
        }
        initViews();
    }

    /**
     * 初始化
     */
    private void initViews() {
        viewFlipper = (ViewFlipper) findViewById(R.id.gamemanageractivity_viewflipper);
        randomFirstPage = new RandomFirstPage(this, getApplicationContext());
        waitPage = new WaitPage(this, getApplicationContext());
        answerPage = new AnswerPage(this, getApplicationContext());
        resultPage = new ResultPage(this, getApplicationContext());
        failPage = new FailPage(this, getApplicationContext());
        viewFlipper.addView(randomFirstPage.view, 0);
        viewFlipper.addView(waitPage.view, 1);
        viewFlipper.addView(answerPage.view, 2);
        viewFlipper.addView(resultPage.view, 3);
        viewFlipper.addView(failPage.view, 4);
        // Always opens on the matching page; there is no result-only launch as in the challenge
        // screen.
        viewFlipper.setDisplayedChild(0);
    }
    
    /**
     * Field initializers run at construction, before onCreate, so the handler exists before any
     * view or message needs it.
     */
    Handler handler = new RandomManagerHandler(this);
    
		@Override
		public void onServerMessage(ServerMessage message) {
			if(message != null) {
				switch(message.type) {
					case 310://答题列表
						// Same gate as the challenge screen: the list is ignored once answerActive
						// is false or while the matching or waiting page shows.
						if(answerActive == true && viewFlipper.getDisplayedChild() >= 2){
							try {
							JSONObject jsonObject = new JSONObject(message.content);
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
							// An empty list keeps the earlier records, though the total still
							// updates.
							if(records.size() > 0){
								answerPage.answerRecords.clear();
								answerPage.answerRecords.addAll(records);
							}
							// Unlike the challenge screen, progress is redrawn whenever a list is
							// accepted, whatever the game model and whichever of pages 2 to 4 is
							// showing.
							answerPage.updateProgress(total);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						break;
					case 311://匹配信息
						// Once one 311 has been parsed, later ones are ignored. needMatchInfo is
						// cleared only after fromJson returns, so a parse failure leaves it true
						// and the next message is tried.
						if(needMatchInfo == true){
							try {
								matchInfo = MatchInfo.fromJson(new JSONObject(message.content));
								needMatchInfo = false;
								if(matchWaiting == true){
									randomFirstPage.onMatchInfo();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}
						break;
				}
			}
		}
		
    @Override
    public void onClick(View v) {
    }

    public void showFirstPage() {
    	 Animation inAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in);
		 inAnim.setAnimationListener(new RandomFirstPageAnimationListener(this));
		 viewFlipper.setInAnimation(inAnim);
		 viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.nulls));
		 viewFlipper.setDisplayedChild(0);
	}
	
	public void showWait() {
		// Music begins here, one page earlier than in the challenge screen, and keeps playing
		// through the answer page.
		playMusic();
		 Animation inAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in);
		 inAnim.setAnimationListener(new RandomWaitAnimationListener(this));
		 viewFlipper.setInAnimation(inAnim);
		 viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.nulls));
		 viewFlipper.setDisplayedChild(1);
	}
	
	public void showAnswer() {
		 Animation inAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in);
		 inAnim.setAnimationListener(new RandomAnswerAnimationListener(this));
		 viewFlipper.setInAnimation(inAnim);
		 viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.nulls));
		 viewFlipper.setDisplayedChild(2);
	}
	
	public void showResult() {
		// Stopped, not released; onDestroy releases it.
		if(mediaPlayer != null){
			mediaPlayer.stop();
		}
		Animation inAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in);
		inAnim.setAnimationListener(new RandomResultAnimationListener(this));
		viewFlipper.setInAnimation(inAnim);
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.nulls));
		viewFlipper.setDisplayedChild(3);
		// Stops 310 updates from changing the answer page after the game ends.
		answerActive = false;
	}
	
	public void showFail() {
		Animation inAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in);
		inAnim.setAnimationListener(new RandomFailAnimationListener(this));
		failPage.setContent("匹配失败！", "重新匹配");
		viewFlipper.setInAnimation(inAnim);
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.nulls));
		viewFlipper.setDisplayedChild(4);
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            	handleBack();
            	return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    private void handleBack(){
    	int pos = viewFlipper.getDisplayedChild();
    	if(pos == 0) {
    		// Leaving from the matching or failure page cancels matching first. The answer and
    		// result pages simply finish.
    		randomFirstPage.cancelMatching();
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
    		randomFirstPage.cancelMatching();
    		finish();
    		overridePendingTransition(R.anim.anim_bull, R.anim.push_down_out);
    	}
    	answerActive = false;
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	// Matching starts once, at the first gain of focus; later focus changes do nothing.
    	if(firstFocus == true && hasFocus == true){
    		firstFocus = false;
    		randomFirstPage.startMatching();
    	}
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
        // Music resumes on the waiting or answer page, the two pages its playback spans.
        if(mediaPlayer != null && !mediaPlayer.isPlaying() && (viewFlipper.getDisplayedChild() == 1 || viewFlipper.getDisplayedChild() == 2)){
			mediaPlayer.start();
		}
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    }
    
    @Override
    public void onDestroy() {
    	// Stops and releases the player before the activity is torn down.
    	if(mediaPlayer != null){
    		mediaPlayer.stop();
    		mediaPlayer.release();
    		mediaPlayer = null;
    	}
    	super.onDestroy();
    }
}
