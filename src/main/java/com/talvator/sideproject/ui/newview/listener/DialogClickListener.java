package com.talvator.sideproject.ui.newview.listener;

/**
 * The one callback of the newview dialogs: each of their buttons reports its own view id.
 */
public interface DialogClickListener {
    public void onDialogClick(int viewId);
}
