/*
 * Reads the "emoji" asset as UTF-8 text and returns its lines in file order, for EmojiManager.init
 * to parse. On an IOException the stack trace is printed and null is returned, not a partial list.
 */
package com.talvator.sideproject.ui.newview.face;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class EmojiLoader {

    public static List readEmojiLines(Context context) {
        List emojis = null;
        List result = null;
        InputStream is = null;
        try {
            result = new ArrayList();
            AssetManager assetMgr = context.getResources().getAssets();
            is = assetMgr.open("emoji");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            String line = null;
            while ((line = reader.readLine()) != null) {
                result.add(line);
            }

            // Returning from inside the try still runs the finally block, so the stream is closed
            // after a successful read as well as after a failure.
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return emojis;
    }
}
