/*
 * Shares the static recordSeconds, recordState and amplitude fields with HelpDetailHandler. Each
 * tick adds to recordSeconds and sends message 1, and message 0 goes out once the time limit is
 * reached.
 */
package com.talvator.sideproject.ui.help;

/**
 * Background loop that times a recording and feeds the level meter every 200 ms while recordState
 * is STATE_RECORDING.
 */
class RecordProgressRunnable implements Runnable {

    final HelpDetailActivity activity;

    RecordProgressRunnable(HelpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            HelpDetailActivity.recordSeconds = 0f;
            while (HelpDetailActivity.STATE_RECORDING == HelpDetailActivity.recordState) {
                // 录音计时
                if (HelpDetailActivity.recordSeconds >= HelpDetailActivity.MAX_RECORD_SECONDS
                        && HelpDetailActivity.MAX_RECORD_SECONDS != 0) {
                    // A MAX_RECORD_SECONDS of 0 turns the limit off. With 60, the check passes
                    // after about 300 ticks, and message 0 stops the take on the handler's thread.
                    activity.handler.sendEmptyMessage(0);
                    break;
                } else {
                    try {
                        Thread.sleep(200);
                        if (HelpDetailActivity.isVoiceCancelable) {
                            // Time only advances while isVoiceCancelable is true.
                            HelpDetailActivity.recordSeconds += 0.2;
                        }

                        // The state is checked again after the sleep, so a stop made during the
                        // sleep is followed by no sample and no message 1.
                        if (HelpDetailActivity.STATE_RECORDING == HelpDetailActivity.recordState) {
                            HelpDetailActivity.amplitude = activity.audioRecorder.getMaxAmplitude();
                            activity.handler
                                    .sendEmptyMessage(1);
                        }
                    } catch (InterruptedException e) {
                        // An interrupt does not end the loop; only a change of recordState or
                        // reaching the limit does.
                        e.printStackTrace();
                    }
                }
            }
        } catch (final Exception e) {
            // Any other exception, such as one from getMaxAmplitude, ends the loop without
            // resetting recordState.
            e.printStackTrace();
        }
    }
}
