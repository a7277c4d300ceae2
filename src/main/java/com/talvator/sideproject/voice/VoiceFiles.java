/*
 * Holds the shared paths for voice recordings and cached clips, and starts downloads. Static
 * fields name a fixed recording file under external storage, and the static initializer creates
 * its directory when the class loads. createFreshFile resets that file before a new recording,
 * while getFilePath maps a URL and id to the cache path that VoiceDownloader checks and fills.
 */
package com.talvator.sideproject.voice;

import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.talvator.sideproject.imagecache.FileCache;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.util.common.StringEncoder;

import java.io.File;

public class VoiceFiles {
    public final static String voiceDirPath = Environment.getExternalStorageDirectory() + "/Android/data/side/voice/";
    public static String fileName = "voice.amr";
    public static String filePath = voiceDirPath + fileName;
    public static File voiceDir = new File(VoiceFiles.voiceDirPath);
    static {
        if(!voiceDir.exists()){
            voiceDir.mkdirs();
        }
    }
    /**
     * Each call starts a separate thread, and its result arrives only through the handler.
     */
    public static void download(Handler handler,String url,String id){
        // Open a new thread to download the voice file
        new Thread(new VoiceDownloader(url,id,handler)).start();
    }

    public static String createFreshFile(){
        // Resets the mutable static name and path, overwriting any earlier change to them. The old
        // file is deleted and an empty one is created; a creation error is only printed.
        fileName="voice.amr";
        filePath = voiceDirPath + fileName;
        File freshFile = new File(filePath);
        if(freshFile.exists()){
            //删除它
            freshFile.delete();
        }
        try {
            freshFile.createNewFile();
        }catch (Exception e){
            e.printStackTrace();
        }
        return  filePath;
    }

    /**
     * 获取这个语音文件的缓存路径
     */
    public static String getFilePath(String url,String id) {
        String filePath;
        if(TextUtils.isEmpty(url)){
            Logger.d("ImageDownLoader","getFilePath is null" + url);
            filePath=null;
        }else{
            // The name joins url, a fixed marker and id before encoding, so the same url requested
            // with two ids gives the encoder two different inputs.
            filePath = FileCache.cacheDir + File.separator + buildFileName(url,id) +".amr";
        }
        return filePath;
    }

    public static String buildFileName(String url,String id) {
        return StringEncoder.encode(url+"voice"+id);
    }
}
