package com.ht.xiaoshile.page.worker;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 照片文件
 */
public class FileUtils {

	/** The folder the photo screens keep their pictures in; they delete it when they close. */
	public static String SDPATH = Environment.getExternalStorageDirectory() + "/templmg/";

	/**
	 * Saves the bitmap as a JPEG named fileName in /templmg and returns its absolute path ("" when
	 * it could not be written).
	 */
	public static String saveFile(Context context, String fileName, Bitmap bm) {
		try {
			File dir = new File(SDPATH);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File f = new File(dir, fileName);
			FileOutputStream out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
			return f.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** Deletes a file, or a folder with all it holds. */
	public static void deleteDir(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					deleteDir(f);
				}
			}
		}
		file.delete();
	}
}
