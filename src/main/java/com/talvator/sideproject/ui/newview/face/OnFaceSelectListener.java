/*
 * Callbacks for the emoji panel; FaceLayout calls onFaceSelected before appending the chosen face.
 */
package com.talvator.sideproject.ui.newview.face;

public interface OnFaceSelectListener {
    public void onDismiss();
    public void onFaceSelected(FaceItem face);
}
