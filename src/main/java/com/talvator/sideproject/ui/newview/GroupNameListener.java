/*
 * Callback used by CreateTalkGroupDialog to receive the typed name after it passes the dialog's
 * empty check.
 */
package com.talvator.sideproject.ui.newview;

public interface GroupNameListener {
    public void onNameSubmitted(String name);
}
