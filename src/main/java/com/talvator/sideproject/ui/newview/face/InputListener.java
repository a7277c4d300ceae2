package com.talvator.sideproject.ui.newview.face;

/**
 * Hears InbyEditText: a key going down before the input method sees it, and a touch going down.
 * onTouchDown's result stands for the field's own handling of that touch.
 */
public interface InputListener {
    public void onPreImeKeyDown();

    public boolean onTouchDown();
}
