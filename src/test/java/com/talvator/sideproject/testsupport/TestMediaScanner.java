package com.talvator.sideproject.testsupport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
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
public class TestMediaScanner extends ContentProvider {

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

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
