/*
 * Polls the recorder every 500 ms during a recording, turns its peak amplitude into a rough
 * decibel figure and posts a mic level from 0 to 3 to the layout's handler. The loop ends on
 * requestStop or once the layout's recorder field is null.
 */
package com.talvator.sideproject.ui.newview.chat;

class AmplitudeMonitorThread extends Thread {
    final SendMassageRelativeLayout layout;
    /**
     * Volatile so that a stop written on the UI thread is seen by this loop.
     */
    private volatile boolean running = true;

    AmplitudeMonitorThread(SendMassageRelativeLayout layout) {
        this.layout = layout;
    }
    public void requestStop() {
        running = false;
    }

    @Override
    public void run() {
        while (running) {
            try {
                // An interrupt is only printed, so the loop goes on; the checks below are what end
                // it.
                sleep(500);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
            if (layout.recorder == null || !running) {
                break;
            }

            int amplitude = layout.recorder.getMaxAmplitude();
            if (amplitude != 0) {
                // Truncated 10*log10: an amplitude of 1000 gives 30, level 1; 10000 gives 40,
                // level 3. Zero is skipped above because its log is negative infinity.
                int decibels = (int) (10 * Math.log(amplitude) / Math
                        .log(10));
                if (decibels < 26)
                    layout.amplitudeHandler.sendEmptyMessage(0);
                else if (decibels < 32)
                    layout.amplitudeHandler.sendEmptyMessage(1);
                else if (decibels < 38)
                    layout.amplitudeHandler.sendEmptyMessage(2);
                else
                    layout.amplitudeHandler.sendEmptyMessage(3);
            }
        }
    }
}
