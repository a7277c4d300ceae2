/*
 * Inflates the feed comment layout in a bare activity, finds its FaceLayout by a depth-first
 * search, and opens the face panel through the facelayout_textview_enjoy view. Both tests click
 * cells of the first GridView page of the panel's ViewPager and check the input text: one expects
 * a face cell to add its code and the send button to hand the whole text to OnSendListener, and
 * the other expects the delete cell to remove a lone closing bracket. Screen info is set up before
 * inflating, and the main looper is idled so posted and delayed view work runs before each check.
 */
package com.talvator.sideproject.ui.newview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.config.AppConfig;
import com.talvator.sideproject.ui.newview.face.FaceLayout;
import com.talvator.sideproject.ui.newview.face.OnSendListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Choosing an emoji in the face panel puts its code into the input; send hands the text on. */
@RunWith(RobolectricTestRunner.class)
public class FacePanelTest {

    @Test
    public void chosenEmojiIsSentWithTheText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.initScreenInfo(activity);
        View root = LayoutInflater.from(activity).inflate(R.layout.feedcomment_layout1, null);
        activity.setContentView(root);
        FaceLayout face = find(root);
        final List<String> sent = new ArrayList<String>();
        face.setSendListener(new OnSendListener() {
            @Override
            public void send(String input) {
                sent.add(input);
            }
        });
        // Runs the work posted during inflation before the panel is opened.
        shadowOf(Looper.getMainLooper()).idle();

        face.findViewById(R.id.facelayout_textview_enjoy).performClick();
        // Lets the delayed work of opening the panel run, so the panel is showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(face.isPanelHidden());

        EditText input = (EditText) face.findViewById(R.id.facelayout_edittext_input);
        input.setText("你好");
        ViewPager pager = (ViewPager) face.findViewById(R.id.facelayout_content_viewpager);
        GridView firstPage = (GridView) pager.getChildAt(0);
        // Position 1 on the first page is the face whose code is [f001]; the row view is passed as
        // null.
        firstPage.performItemClick(null, 1, 1);
        assertEquals("你好[f001]", input.getText().toString());

        View send = face.findViewById(R.id.facelayout_button_send);
        assertEquals(View.VISIBLE, send.getVisibility());
        // Send shows once the input has text.
        send.performClick();

        // A single call received the whole text with the face code.
        assertEquals("[你好[f001]]", sent.toString());
        // Sending clears the input.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void deleteCellRemovesALoneClosingBracket() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.initScreenInfo(activity);
        View root = LayoutInflater.from(activity).inflate(R.layout.feedcomment_layout1, null);
        activity.setContentView(root);
        FaceLayout face = find(root);
        shadowOf(Looper.getMainLooper()).idle();
        face.findViewById(R.id.facelayout_textview_enjoy).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        EditText input = (EditText) face.findViewById(R.id.facelayout_edittext_input);
        input.setText("ok]");
        // Cursor after the bracket, where the delete acts.
        input.setSelection(3);
        ViewPager pager = (ViewPager) face.findViewById(R.id.facelayout_content_viewpager);
        // The page's last cell, after its 17 faces, is the delete cell.
        ((GridView) pager.getChildAt(0)).performItemClick(null, 17, 17);
        // With no face code before it, the bracket alone is removed.
        assertEquals("ok", input.getText().toString());
    }

    /**
     * Depth-first search returning the first FaceLayout found, or null when the tree has none.
     */
    private static FaceLayout find(View view) {
        if (view instanceof FaceLayout) {
            return (FaceLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                FaceLayout found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
