package com.talvator.sideproject.ui.help;

/**
 * Background loop that times a recording and feeds the level meter every 200 ms while recordState
 * is MESSAGE_VOLUME_CHANGED.
 */
class RecordProgressRunnable implements Runnable {

    final HelpDetailActivity activity;

    RecordProgressRunnable(HelpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            HelpDetailActivity.voiceVolume = 0f;
            while (HelpDetailActivity.MESSAGE_VOLUME_CHANGED == HelpDetailActivity.recordState) {
                // 录音计时
                if (HelpDetailActivity.voiceVolume >= HelpDetailActivity.MAX_RECORD_SECONDS
                        && HelpDetailActivity.MAX_RECORD_SECONDS != 0) {
                    activity.handler.sendEmptyMessage(0);
                } else {
                    try {
                        Thread.sleep(200);
                        // Time only accumulates while isVoiceCancelable is set. For example, 25
                        // ticks make 5.0 seconds.
                        if (HelpDetailActivity.isVoiceCancelable) {
                            HelpDetailActivity.voiceVolume += 0.2;
                        }

                        // Checked again because the recording may have stopped during the sleep.
                        if (HelpDetailActivity.MESSAGE_VOLUME_CHANGED == HelpDetailActivity.recordState) {
                            HelpDetailActivity.amplitude = activity.audioRecorder.getAmplitude();
                            activity.handler
                                    .sendEmptyMessage(1);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
