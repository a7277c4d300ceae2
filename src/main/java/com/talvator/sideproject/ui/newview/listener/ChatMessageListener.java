package com.talvator.sideproject.ui.newview.listener;

/**
 * Receives what SendMassageRelativeLayout sends: typed text, or a recorded voice file.
 */
public interface ChatMessageListener {
    public void onSendText(String text);

    public void onSendVoice(String path, int seconds);
}
