/*
 * Holds the state shared by the challenge and random game screens: room, match, result and racing
 * models, the mode and source codes, and the answerActive and busy flags that the subclasses
 * check. It also owns one looping background track. playMusic can be called repeatedly because it
 * releases any earlier player first, and stopMusic only has something to stop after playMusic has
 * run.
 */
package com.talvator.sideproject.ui.newgame;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.talvator.sideproject.R;
import com.talvator.sideproject.logic.model.GameRacingModel;
import com.talvator.sideproject.logic.model.game.GameResultModel;
import com.talvator.sideproject.logic.model.game.RoomModel;
import com.talvator.sideproject.logic.model.challenge.MatchInfo;
import com.talvator.sideproject.ui.base.BaseActivity;

import java.io.IOException;

/**
 * 抢答模块activity
 *
 */
public class GameBaseManagerActivity extends BaseActivity{
	public RoomModel roomModel;
	
	public MatchInfo matchInfo;
	
	/**
	 * Stays true while incoming answer lists should be applied. Subclasses clear it when the
	 * result page opens or when back is pressed.
	 */
	public boolean answerActive = true;
	
	public GameResultModel gameResultModel;
	
	public MediaPlayer mediaPlayer;
	
	public int flgsType = 5;
	
	public String gameModel = "";
	
	public GameRacingModel gameRacingModel;
	
	public int mode = 0;
	
	public int gameSource = 0;
	
	public int variant = 0;
	
	/**
	 * While true, the challenge screen ignores the server message that would move it onto the
	 * answer page.
	 */
	public boolean busy = false;
	

	
	public void playMusic(){
		// Releasing rather than reusing means each call starts from a fresh, unprepared player.
		if(mediaPlayer!=null){
			mediaPlayer.release();
		}
		 mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        
        try {
            AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.inby_music);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }      
        mediaPlayer.prepareAsync(); 
        mediaPlayer.setLooping(true);
        mediaPlayer.setOnPreparedListener(new MusicPreparedListener(this));
	}
	
	
	public void stopMusic(){
		if(mediaPlayer!=null){
			mediaPlayer.stop();
		}
	}
	
}
