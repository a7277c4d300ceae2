/*
 * Puts a PullToRefreshListView with three rows into a bare activity and records each listener call
 * as "down" or "up" in calls; setUp idles the main looper so the list is laid out before any drag.
 * Ui.drag moves from one y to another, so 20 to 420 is a pull-down and 420 to 20 a pull-up. One
 * test checks the header's refreshing state until onRefreshComplete, and the other that pull-up
 * fires only once the mode includes the end.
 */
package com.talvator.sideproject.ui.newview;

import static com.talvator.sideproject.testsupport.Ui.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.newview.refrash.BidirectionalRefreshListener;
import com.talvator.sideproject.ui.newview.refrash.PullToRefreshBase;
import com.talvator.sideproject.ui.newview.refrash.PullToRefreshListView;
import com.talvator.sideproject.ui.newview.refrash.RefreshMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A pull on a PullToRefreshListView calls its listener; onRefreshComplete ends the refresh. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

    private PullToRefreshListView list;
    /**
     * JUnit makes a new instance per test, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new PullToRefreshListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[] {"a", "b", "c"}));
        list.setOnRefreshListener(new BidirectionalRefreshListener() {
            @Override
            public void onPullDownRefresh(PullToRefreshBase refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpRefresh(PullToRefreshBase refreshView) {
                calls.add("up");
            }
        });
        activity.setContentView(list);
        // The list is laid out only after the looper runs, and the drags need that layout.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pullDownRefreshesUntilComplete() {
        drag(list, 20, 420);

        assertEquals("[down]", calls.toString());
        assertTrue(list.isRefreshing());
        // Child 0 is the refresh header; while refreshing, its indicator is visible and it has
        // height.
        View header = list.getChildAt(0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.refreshing).getVisibility());
        assertTrue(header.getHeight() > 0);

        list.onRefreshComplete();
        // Runs the work onRefreshComplete posts, which hides the header.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(list.isRefreshing());
        assertEquals(View.GONE, header.findViewById(R.id.refreshing).getVisibility());
        assertEquals(0, header.getHeight());
        // A new pull starts a new refresh once the last one is complete.
        drag(list, 20, 420);
        assertEquals("[down, down]", calls.toString());
    }

    @Test
    public void pullUpNeedsAModeWithTheEnd() {
        // In the mode the list starts with, a pull-up calls nothing and starts no refresh.
        drag(list, 420, 20);
        assertEquals("[]", calls.toString());
        assertFalse(list.isRefreshing());

        // BOTH adds the end, so the same pull-up now calls onPullUpRefresh.
        list.setMode(RefreshMode.BOTH);
        drag(list, 420, 20);
        assertEquals("[up]", calls.toString());
        assertTrue(list.isRefreshing());
    }
}
