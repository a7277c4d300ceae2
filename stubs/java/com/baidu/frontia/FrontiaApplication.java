// Stand-in for Baidu Frontia's FrontiaApplication (the push service cannot be had here): a plain Application.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
