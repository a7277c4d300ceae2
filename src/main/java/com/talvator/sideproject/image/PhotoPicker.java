/*
 * Starts camera or gallery activities for a result and then turns the chosen image into the upload
 * file managed by BitmapUtils. openCamera or openGallery must run first, because both call
 * BitmapUtils.refreshPaths. The activity then passes its result to dealWithPhoto, which runs a
 * PhotoTask on a new thread. That task calls handleCapturedImage or handlePickedImage according to
 * the request code, then calls the optional callback, still on the worker thread.
 */
package com.talvator.sideproject.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import com.talvator.sideproject.config.AppConfig;

import java.io.IOException;
import java.io.InputStream;

/**
 * An helper class for handling pictures captured by camera or picked from an
 * existing album.
 *
 */
public class PhotoPicker {
    /**
     * PhotoTask switches on these request codes. A result passed to dealWithPhoto with any other
     * code skips both handlers but still reaches the callback.
     */
    public static final int REQUEST_CAPTURE = 16;

    public static final int REQUEST_PICK = 17;

    /**
     * Stays null when the no-argument constructor is used; PhotoTask then skips the notification.
     */
    PhotoCallback callback;

    public PhotoPicker() {

    }

    /**
     * 从照相机和相册 返回 之后回调
     *
     * @param callback
     */
    public PhotoPicker(PhotoCallback callback) {
        this.callback = callback;
    }

    public void openCamera(Activity activity, int requestCode) {
        BitmapUtils.refreshPaths();
        // The camera app is asked to write its picture to this file URI, and handleCapturedImage
        // later reads it back through BitmapUtils.uploadPath.
        Uri uri = Uri.fromFile(BitmapUtils.uploadFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, requestCode);
    }

    public void dealWithPhoto(Intent data, int requestCode, Activity activity) {
        Log.e("dev", "-----dealWithPhoto----" + requestCode);
        new Thread(new PhotoTask(this, requestCode, activity, data)).start();
    }

    /**
     * Tries the media store path column first; only when the query yields no usable path does it decode
     * the content stream. Errors are logged, not thrown.
     */
    public void handlePickedImage(Intent data, Activity activity, Context context) {
        if (data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                Cursor cursor = activity.managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // A negative index means the provider has no such column, and a failed
                    // moveToFirst means there is no row; in both cases the code falls through to
                    // decoding the content stream.
                    if (columnIndex >= 0 && cursor.moveToFirst()) {
                    String imgPath = cursor.getString(columnIndex);
                    // The screen size is initialized lazily here, because the pick may be handled
                    // before anything else has set it.
                    if (AppConfig.screenWidth == 0 || AppConfig.screenHeight == 0) {
                        AppConfig.initScreenInfo(activity);
                    }
                    BitmapUtils.saveRotatedCopy(imgPath, AppConfig.screenWidth, AppConfig.screenHeight);
                    return;
                    }
                }
                InputStream stream = null;
                try {
                    stream = context.getContentResolver().openInputStream(uri);
                    if (stream != null) {

                        // If decoding yields null, nothing is saved and no error is reported, yet
                        // PhotoTask still calls the callback with true.
                        Bitmap bitmap = BitmapFactory.decodeStream(stream);
                        if (null != bitmap) {
                            BitmapUtils.saveUploadBitmap(bitmap);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally{
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return;
            }
            // Reached only when the intent carries no data URI; a null intent returns silently.
            Log.d("手机相册选择图片", "手机相册选择图片失败");
        }
    }


    public void handleCapturedImage(Handler handler, Context context) {
        try {
            if (AppConfig.screenWidth == 0 || AppConfig.screenHeight == 0) {
                AppConfig.initScreenInfo(context);
            }
            // Depends on BitmapUtils.uploadPath being unchanged between openCamera and this call.
            BitmapUtils.saveRotatedCopy(BitmapUtils.uploadPath, AppConfig.screenWidth, AppConfig.screenHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openGallery(Activity activity, int requestCode) {
        BitmapUtils.refreshPaths();
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            intent.putExtra("return-data", true);
            // Falls back to GET_CONTENT when no app handles ACTION_PICK. If neither intent
            // resolves, no activity starts, so no result or callback follows.
            if(intent.resolveActivity(activity.getPackageManager())!=null){
                activity.startActivityForResult(intent, requestCode);
            } else{
                Intent fallback = new Intent("android.intent.action.GET_CONTENT", null);
                fallback.setType("image/*");
                fallback.putExtra("return-data", true);
                if (fallback.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivityForResult(fallback, requestCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
