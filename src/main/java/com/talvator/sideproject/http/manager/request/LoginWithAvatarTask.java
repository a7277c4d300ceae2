/*
 * Prepares and sends a login post. It downloads the image at avatarPath through RemoteImageLoader,
 * and if the resulting file exists, attaches it as the headphoto part named from hashKey of
 * avatarPath plus .png. The post carries params and that file list with a null login code, and the
 * reply goes to the owner's handleResponse.
 */
package com.talvator.sideproject.http.manager.request;

import com.talvator.sideproject.imagecache.RemoteImageLoader;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.model2.FileEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

class LoginWithAvatarTask implements Runnable{
	private final String avatarPath;
	private final String url;
	private final Map params;
	final LoginRequest2 owner;
	LoginWithAvatarTask(LoginRequest2 owner,String avatarPath,String url,Map params){
		this.owner=owner;
		this.avatarPath = avatarPath;
		this.url = url;
		this.params = params;
	}

	@Override
	public void run() {
		ArrayList<FileEntry> files = new ArrayList<FileEntry>();
		String imagePath=RemoteImageLoader.downloadToFile(avatarPath);
		File headImg=new File(imagePath);
		// When no file exists at imagePath, the list stays empty and the login is still posted
		// without a photo.
		if(headImg.exists()){
			FileEntry entry=new FileEntry();
			entry.file = headImg;
			entry.url = imagePath;
			entry.paramName = "headphoto";
			String key = RemoteImageLoader.hashKey(avatarPath, 0);
			entry.fileName = key+".png";
			files.add(entry);
		}
		String response =HttpUtil.post(url, params,files,null);
		Logger.d("用户登录", "用户登录---"+response);
		owner.handleResponse(response);
	}
	
}
