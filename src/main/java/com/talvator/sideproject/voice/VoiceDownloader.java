/*
 * Runs on a worker thread to make one voice clip available as a local file and report its path to
 * a Handler. It takes the cache path from VoiceFiles.getFilePath and reuses the file there if it
 * is non-empty; otherwise it fetches the URL with Apache HttpClient and writes the body to that
 * path. Either way it posts a message with what 4, the URL as obj, and a Bundle holding id plus
 * the local path under the key url; a failure posts nothing.
 */
package com.talvator.sideproject.voice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class VoiceDownloader implements Runnable {
    private final String url;
    private final String id;
    private final Handler handler;

    VoiceDownloader(final String url,String id,final Handler handler){
        this.url = url;
        this.id=id;
        this.handler = handler;
    }

    @Override
    public void run() {
        HttpClient client = null;
        try {
            // An empty url makes getFilePath return null, and new File(null) then throws; the
            // catch below absorbs this without posting a message.
            String path = VoiceFiles.getFilePath(url,id);
            File file = new File(path);
            if (file.exists()&&file.isFile()&&file.length()>0) {
                Message msg = handler.obtainMessage();
                // 语音文件已就绪
                msg.what = 4;
                msg.obj = url;
                Bundle data = new Bundle();
                data.putString("id",id);
                data.putString("url",path);
                msg.setData(data);
                handler.sendMessage(msg);
            } else {
                client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response = client.execute(get);
                // Any status other than 200 ends the run with no file written and no message
                // posted.
                if (response.getStatusLine().getStatusCode() == 200) {
                    // The whole response body is held in memory before any of it is written.
                    byte[] data = EntityUtils.toByteArray(response.getEntity());
                    if(!file.getParentFile().exists()){
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();//产生文件
                    BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(path));  //二进制方式将数据写入到本地文件中
                    try {
                        outputStream.write(data);
                    } finally {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    }
                    Message msg = handler.obtainMessage();
                    msg.what = 4;
                    msg.obj = url;
                    Bundle data01 = new Bundle();
                    data01.putString("id",id);
                    data01.putString("url",path);
                    msg.setData(data01);
                    handler.sendMessage(msg);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // When the cached branch ran, client is still null, so this line throws and the
                // empty catch absorbs it.
                client.getConnectionManager().shutdown();
            }catch (Exception e){

            }
        }
    }
}
