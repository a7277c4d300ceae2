package com.talvator.sideproject.scratchstart;
import android.widget.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
  @Test public void t() {
    ViewFlipper f = new ViewFlipper(RuntimeEnvironment.getApplication());
    for (int i = 0; i < 7; i++) { f.addView(new TextView(RuntimeEnvironment.getApplication()), i); System.out.println("after add " + i + ": " + f.getDisplayedChild()); }
  }
}
