/*
 * Builds unique audio file paths inside directories taken from the application object, and creates
 * a directory when it is missing. Each path ends in a random UUID with its dashes removed. A null
 * return stands for any failure, which createAudioPath turns into a null result.
 */
package com.torteren.secondmoveliveproject.b;

import android.os.Environment;
import android.text.TextUtils;

import com.torteren.secondmoveliveproject.base.BaseAppLication;

import java.io.File;
import java.util.UUID;

/*用于获取缓存/录音文件路径的类*/
public class AudioFilePaths {
	private static String createCachePath(int type) {
		String basePath;
		String suffix;
		// Only type 2 maps to a directory; any other type returns null.
		switch (type) {
			case 2:
				basePath = BaseAppLication.getInstance().audioCacheDir;
				suffix = "";
				break;
			default:
				basePath = null;
				suffix = null;
				break;
		}
		if (basePath == null) {
			return null;
		}
		File dir = new File(basePath);
		if (!dir.exists()) {
			// Returns null when the directory cannot be created, so no path is handed out inside a
			// missing directory.
			if (!dir.mkdirs()) {
				return null;
			}
		}
		return basePath + File.separator + UUID.randomUUID().toString().replaceAll("-", "") + suffix;
	}


	private static String createMusicPath(int type,String id) {
		String basePath;
		String suffix;
		switch (type) {
			case 2:
				// Paths nest per id: audioDir, then the id, then the standard Music folder name.
				basePath = BaseAppLication.getInstance().audioDir+ File.separator+id + File.separator + Environment.DIRECTORY_MUSIC;
				suffix = "";
				break;
			default:
				basePath = null;
				suffix = null;
				break;
		}
		if (basePath == null) {
			return null;
		}
		File dir = new File(basePath);
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				return null;
			}
		}
		return basePath + File.separator + UUID.randomUUID().toString().replaceAll("-", "") + suffix;
	}


	public static String createAudioPath() {
		String toId = "";
		String wavPath;
		/* toId 为空时写入缓存目录 */
		if (toId != ""){
			wavPath = createMusicPath(2,toId + "");
		}else {
			wavPath = createCachePath(2);
		}

		if (!TextUtils.isEmpty(wavPath)) {
			return wavPath.replace("", "");
		}
		return null;
	}
}
