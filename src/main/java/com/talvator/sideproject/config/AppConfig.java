/*
 * Caches the display's width, height and density in static fields and mirrors them into the "SET"
 * shared preferences, so later code can read the screen size without querying the display again.
 * initScreenInfo fills the cache from the context's DisplayMetrics. The three getters return the
 * cached value when it is positive, and otherwise fall back to the stored preference, which
 * defaults to 0. The string fields are plain mutable statics, not final constants.
 */
package com.talvator.sideproject.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

public class AppConfig {
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static float screenDensity = 0;

    public static String feedDelete = "feed_delete";
    public static String feedZan = "feed_zan";
    public static String feedComment = "feed_comment";
    public static String feedAdd = "feed_add";

    public static String helpDelete = "help_delete";
    public static String helpZan = "help_zan";
    public static String helpComment = "help_comment";
    public static String helpAdd = "help_add";
    public static String helpAccept = "help_caina";

    public static String userReLogin = "user_re_login";
    public static String userAppExit = "user_app_exit";


    public static String splashNeedShow = "isV1SplashNeedShow";

    /**
     * 初始化屏幕信息
     *
     * @param context
     */
    public static void initScreenInfo(Context context) {
        // Runs only while at least one of the three cached values is still 0, so repeated calls
        // after a successful read do nothing.
        if (screenWidth == 0 || screenHeight == 0 || screenDensity == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            dm = context.getResources().getDisplayMetrics();

            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            screenDensity = dm.density;

            SharedPreferences mSet = context.getSharedPreferences("SET", 0);
            SharedPreferences.Editor editor = mSet.edit();

            // A preference is written only if the new value is positive and nothing is stored
            // under that key yet, so the first stored size wins: a device first measured at
            // 1080x1920 keeps those values even if a later start measures 1920x1080.
            if (screenWidth > 0 && mSet.getInt("SCREEN_WIDTH", 0) == 0) {
                editor.putInt("SCREEN_WIDTH", screenWidth);
            }

            if (screenHeight > 0 && mSet.getInt("SCREEN_HEIGHT", 0) == 0) {
                editor.putInt("SCREEN_HEIGHT", screenHeight);
            }

            if (screenDensity > 0 && mSet.getFloat("SCREEN_DEGISN", 0f) == 0f) {
                editor.putFloat("SCREEN_DEGISN", screenDensity);
            }

            // commit writes synchronously on the calling thread.
            editor.commit();
        }
    }

    public static int getScreenWidth(Context context) {
        if (screenWidth > 0) {
            return screenWidth;
        } else {
            // The stored value is copied into the static field, so a later call skips the
            // preference read.
            screenWidth = context.getSharedPreferences("SET", 0).getInt("SCREEN_WIDTH", 0);
            return screenWidth > 0 ? screenWidth : 0;
        }
    }

    public static int getScreenHeight(Context context) {
        if (screenHeight > 0) {
            return screenHeight;
        } else {
            screenHeight = context.getSharedPreferences("SET", 0).getInt("SCREEN_HEIGHT", 0);
            return screenHeight > 0 ? screenHeight : 0;
        }
    }

    public static float getScreenDensity(Context context) {
        if (screenDensity > 0f) {
            return screenDensity;
        } else {
            screenDensity = context.getSharedPreferences("SET", 0).getFloat("SCREEN_DEGISN", 0f);
            return screenDensity > 0 ? screenDensity : 0f;
        }
    }

}
