/*
 * Thin wrappers over android.util.Log, one pair per priority level (info, warn, debug, error,
 * verbose). The second method of each pair also passes a Throwable, so its stack trace is logged
 * too. Each method tags the entry with the simple name of the given class. It writes only when
 * isDebug is true and the class is non-null, and otherwise drops the message without error.
 */
package com.aldevel.im.util;

import android.util.Log;

public class LogUtils {

    /**
     * This is a compile-time constant, so javac copies its value into every class that reads it,
     * and a change only takes effect once those classes are recompiled.
     */
    public static final boolean isDebug = true;

    public static void LOGI(final Class classType, final String info) {
        if (isDebug && classType != null) {
            // For example, LOGI(PinYin.class, "ready") logs "ready" under the tag "PinYin".
            Log.i(classType.getSimpleName(), info);
        }
    }

    public static void LOGI(final Class classType, final String info,
            final Throwable tr) {
        if (isDebug && classType != null) {
            Log.i(classType.getSimpleName(), info, tr);
        }
    }

    public static void LOGW(final Class classType, final String info) {
        if (isDebug && classType != null) {
            Log.w(classType.getSimpleName(), info);
        }
    }

    public static void LOGW(final Class classType, final String info,
            final Throwable tr) {
        if (isDebug && classType != null) {
            Log.w(classType.getSimpleName(), info, tr);
        }
    }

    public static void LOGD(final Class classType, final String info) {
        if (isDebug && classType != null) {
            Log.d(classType.getSimpleName(), info);
        }
    }

    public static void LOGD(final Class classType, final String info,
            final Throwable tr) {
        if (isDebug && classType != null) {
            Log.d(classType.getSimpleName(), info, tr);
        }
    }

    public static void LOGE(final Class classType, final String info) {
        if (isDebug && classType != null) {
            Log.e(classType.getSimpleName(), info);
        }
    }

    public static void LOGE(final Class classType, final String info,
            final Throwable tr) {
        if (isDebug && classType != null) {
            Log.e(classType.getSimpleName(), info, tr);
        }
    }

    public static void LOGV(final Class classType, final String info) {
        if (isDebug && classType != null) {
            Log.v(classType.getSimpleName(), info);
        }
    }

    public static void LOGV(final Class classType, final String info,
            final Throwable tr) {
        if (isDebug && classType != null) {
            Log.v(classType.getSimpleName(), info, tr);
        }
    }

}
