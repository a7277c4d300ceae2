/*
 * Receives the input text when FaceLayout's send button is tapped.
 */
package com.talvator.sideproject.ui.newview.face;

public interface OnSendListener {
    public void send(String input);
}
