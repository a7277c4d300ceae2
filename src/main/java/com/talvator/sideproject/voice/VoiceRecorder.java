/*
 * Wraps MediaRecorder to record microphone audio as AMR narrowband in a 3GPP container to a fixed
 * output path, and exposes the peak input level.
 */
package com.talvator.sideproject.voice;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * 说明：用来录制音频文件
 */
public class VoiceRecorder {
	private static int sampleRate = 8000;
	/**
	 * Replaced on every start and set to null on stop, so getMaxAmplitude returns 0 when no
	 * recording is running.
	 */
	private MediaRecorder recorder = new MediaRecorder();
	private String outputPath;
	
	/**
	 * 构造函数
	 * @param outputPath 录音输出文件的路径
	 * 
	 */
	public VoiceRecorder(String outputPath) {
		this.outputPath = outputPath;
	}
	
	public void startRecording() throws IOException {
		File f = new File(outputPath);
		if (!f.exists()) {
			f.createNewFile();
		}
		if (recorder != null) {
			recorder.release();
		}
		recorder = new MediaRecorder();
		
		// MediaRecorder requires this order: audio source, then output format, then encoder and
		// output file, then prepare and start.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);		
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		
		
		recorder.setOutputFile(outputPath);
		recorder.prepare();
		recorder.start();
	}
	
	public void stopRecording() {
		try {
			if (recorder != null) {
				try {
					// stop can throw, for example when it is called right after start; release
					// still runs, and the outer catch silences the error.
					recorder.stop();
				} finally {
					recorder.release();
					recorder =null;
				}
			}
		} catch (Exception e) {
			
		}
	}

	public double getMaxAmplitude() {
		double db =0;
		// MediaRecorder reports the peak amplitude since the previous call, so each poll resets
		// it.
		if(recorder!=null)
			db = recorder.getMaxAmplitude();
		return db;
	}
}
