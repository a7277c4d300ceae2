/*
 * An empty Activity subclass that adds nothing to the platform Activity.
 */
package com.talvator.sideproject.ui.base;

import android.app.Activity;

public class NoActivity extends Activity {

}
