/*
 * Executor job queued by RemoteImageLoader.getBitmap. It decodes the cached file for the key, or
 * downloads the file when that decode gives null. Afterwards it always messages the loader's
 * handler with the key, position and pictype, so refreshView runs on the handler's thread.
 */
package com.talvator.sideproject.imagecache;

import android.os.Bundle;
import android.os.Message;

class LoadTask implements Runnable {
  final RemoteImageLoader loader;
  private final String key;
  private final int position;
  private final int pictype;

  LoadTask(RemoteImageLoader loader, String key, int position, int pictype) {
      this.loader = loader;
      this.key = key;
      this.position = position;
      this.pictype = pictype;
  }

  public void run() {
      // This decode only decides whether a download is needed; refreshView decodes the file again
      // on the handler thread.
      if (loader.createThumbnail(this.key, this.position, this.pictype) == null) {
          loader.cacheDownload(this.key);
      }
      Message msg = loader.handler.obtainMessage();
      msg.what = 0;
      msg.obj = this.key;
      Bundle b = new Bundle();
      b.putInt("position", this.position);
      b.putInt("pictype", this.pictype);
      msg.setData(b);
      loader.handler.sendMessage(msg);
  }
}
