/*
 * Turns the completion messages that LoadTask sends from worker threads into refreshView calls on
 * the thread that created this handler.
 */
package com.talvator.sideproject.imagecache;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class LoadHandler extends Handler {
  final RemoteImageLoader loader;

  LoadHandler(RemoteImageLoader loader) {
      super();
      this.loader = loader;
  }

  public void handleMessage(Message msg) {
      switch (msg.what) {
          case 0: {
              String url = msg.obj.toString();
              Bundle b = msg.getData();
              if (b != null) {
                  int position = b.getInt("position", 0);
                  int pictype = b.getInt("pictype", 0);
                  loader.refreshView(url, position, pictype);
              } else {
                  // Without a data bundle the index defaults to 0 and the pictype to 1, which
                  // selects the 100 by 100 decode in createThumbnail.
                  loader.refreshView(url, 0, 1);
              }
              break;
          }
          default:
              break;
      }
  }
}
