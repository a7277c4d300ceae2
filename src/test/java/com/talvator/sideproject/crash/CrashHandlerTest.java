/*
 * Checks that CrashHandler, once initialised, becomes the default uncaught-exception handler. It
 * also checks that its handling step writes exactly one log file under inby/crash in external
 * storage. That file has a timestamped name, version info and the whole cause chain.
 * handleException is not public, so the test reaches it by reflection.
 */
package com.talvator.sideproject.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** An uncaught exception leaves its crash log in <external storage>/inby/crash/. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void handledCrashWritesItsLogFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // External storage is set to mounted before init, so the handler sees a writable place for
        // its log.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CrashHandler handler = CrashHandler.getInstance();
        handler.init(context);
        assertEquals(handler, Thread.getDefaultUncaughtExceptionHandler());

        // uncaughtException ends the process after handling, so the handling step is called on its own.
        Method handle = CrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
        handle.setAccessible(true);
        handle.invoke(handler, new IllegalStateException("boom", new RuntimeException("root cause")));

        File[] logs = new File(Environment.getExternalStorageDirectory(), "inby/crash").listFiles();
        // Exactly one file: the folder must hold nothing else in this run, so a second handled
        // crash would fail the test.
        assertEquals(1, logs.length);
        // Six two- or four-digit fields, then a final run of digits, all joined by dashes after
        // "crash-".
        assertTrue(logs[0].getName().matches("crash-\\d{4}-\\d{2}-\\d{2}-\\d{2}-\\d{2}-\\d{2}-\\d+\\.log"));
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("versionName="));
        assertTrue(log.contains("IllegalStateException: boom"));
        // The wrapped cause's message appears too, so the log holds the cause chain and not only
        // the top exception.
        assertTrue(log.contains("root cause"));
    }
}
