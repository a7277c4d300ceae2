/*
 * Builds a CircleDeleteDialog on a bare activity, records every view id passed to its
 * DialogClickListener, and clicks the right-hand button of the shown dialog; the test expects a
 * single callback carrying that button's id and the dialog no longer showing.
 */
package com.talvator.sideproject.ui.newview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A dialog's button reaches the one dialog listener with the button's id. */
@RunWith(RobolectricTestRunner.class)
public class DialogClickTest {

    @Test
    public void confirmButtonReachesListenerAndClosesDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> clicked = new ArrayList<Integer>();
        // The activity is passed for both constructor arguments.
        CircleDeleteDialog dialog = new CircleDeleteDialog(activity, activity);
        dialog.setCallback(new DialogClickListener() {
            @Override
            public void onDialogClick(int viewId) {
                clicked.add(viewId);
            }
        });
        dialog.setContent("确定删除这条消息吗?");
        dialog.show();

        // The button is found through getDialog, the platform dialog that holds the layout.
        dialog.getDialog().findViewById(R.id.circledeletethemedialog_right).performClick();

        assertEquals(1, clicked.size());
        assertEquals(R.id.circledeletethemedialog_right, (int) clicked.get(0));
        assertFalse(dialog.getDialog().isShowing());
    }
}
