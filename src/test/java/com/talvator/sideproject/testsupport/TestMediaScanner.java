package com.talvator.sideproject.testsupport;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

import org.robolectric.Robolectric;

/**
 * The device's media scanner, as far as the platform asks it when an app with an old targetSdk starts the camera
 * with a file:// output (Intent.migrateExtraStreamToClipData scans the file first). It answers the scan with the
 * file's own Uri, so the camera intent keeps the path the app chose. Call {@link #install()} before such a start.
 */
public class TestMediaScanner extends QueryOnlyProvider {

    public static void install() {
        Robolectric.setupContentProvider(TestMediaScanner.class, MediaStore.AUTHORITY);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // MediaStore.scanFile: the file's path comes as arg, the scanned Uri goes back as EXTRA_STREAM
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
        return out;
    }
}
