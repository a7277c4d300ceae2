/*
 * Adds the photo at BitmapUtils.uploadPath to the create screen's picture grid. It runs on the UI
 * thread, posted by ImageLoadCallback through runOnUiThread. The file is wrapped with a small
 * thumbnail in a BitmapHolder, appended to selectedPics, and the grid is refreshed.
 */
package com.talvator.sideproject.ui.dynamic;

import android.util.Log;

import com.talvator.sideproject.image.BitmapUtils;
import com.talvator.sideproject.model2.BitmapHolder;
import com.talvator.sideproject.model2.FileEntry;

import java.io.File;

class AddPhotoRunnable implements Runnable {

    final ImageLoadCallback callback;

    @Override
    public void run() {
        Log.e("devlog", "----state----aaa-arrayList.size:" + callback.activity.selectedPics.size());
        // The path is read from a static field of BitmapUtils, so whatever file sits there when
        // this runs is the one added; if it does not exist, nothing is added.
        File uploadFile = new File(BitmapUtils.uploadPath);
        if (uploadFile.exists()) {
            Log.e("devlog", "----state----bbbb-");
            BitmapHolder holder = new BitmapHolder();
            // The thumbnail is decoded at a 150 by 150 sampled size, while fileEntry keeps the
            // full file, its path and its name.
            holder.bitmap = BitmapUtils.decodeSampledFile(BitmapUtils.uploadPath, 150, 150);
            holder.fileEntry = new FileEntry();
            holder.fileEntry.file = uploadFile;
            holder.fileEntry.url = BitmapUtils.uploadPath;
            holder.fileEntry.fileName = BitmapUtils.uploadFileName;
            callback.activity.selectedPics.add(holder);
            // The adapter is notified after the add so the grid picks up the new item.
            callback.activity.picAdapter.notifyDataSetChanged();
            callback.activity.picGrid.invalidate();

            Log.e("devlog", "----state----cccc-arrayList.size:" + callback.activity.selectedPics.size());
        }
    }

    AddPhotoRunnable(ImageLoadCallback callback) {
        this.callback = callback;
    }
}
