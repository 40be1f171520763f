/*
 * Helper that starts camera, gallery and crop screens for the given activity and uploads an image
 * file. The request codes are 0 for the camera, 1 for the gallery and 2 for the crop, and they
 * come back to that activity's onActivityResult. Camera and crop output go into one folder on
 * external storage; newPhoto returns the file Uri and startPhotoZoom returns the file name for the
 * caller to keep. photoUpload sends a file as multipart form data on its own thread and reports
 * nothing back.
 */
package com.ht.xiaoshile.page.applyInto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.ht.xiaoshile.httpdate.AddressData;
import com.ht.xiaoshile.page.worker.Bimp;
import com.ht.xiaoshile.page.worker.NetUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 照片上传: camera (request code 0), gallery (1) and crop (2) for a photo screen; the crop writes
 * into <sdcard>/Android/data/com.ht.xiaoshile/htdzmImg/, and photoUpload sends a file to up.php.
 */
public class ShopPhotoUpload {

	private Activity activity;
	private String imgUrl = AddressData.URLhead + "up.php";
	/**
	 * The folder path ends with a slash, so a file name can be appended to it directly.
	 */
	private String imgPath = Environment.getExternalStorageDirectory() + "/Android/data/com.ht.xiaoshile/htdzmImg/";

	public ShopPhotoUpload(Activity activity) {
		this.activity = activity;
	}

	/** Starts the camera; the photo goes to the returned Uri. */
	public Uri newPhoto() {
		File dir = new File(imgPath);
		// The folder is created on first use; a failing mkdirs is not checked.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Names use the current milliseconds, so two photos taken in a row get different files.
		Uri uri = Uri.fromFile(new File(dir, System.currentTimeMillis() + ".JPEG"));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		activity.startActivityForResult(intent, 0);
		// With EXTRA_OUTPUT set, the photo is written to this file, so the caller must keep the
		// Uri to find it.
		return uri;
	}

	/** Starts the gallery. */
	public void photo() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, 1);
	}

	/** Starts the crop of uri into the photo folder; returns the name of the file it writes. */
	public String startPhotoZoom(Uri uri) {
		File dir = new File(imgPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The name has a one-second resolution, so two crops started within the same second write
		// to the same file.
		String name = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Asks for a square crop scaled to 300×300 pixels.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		// The image is not returned in the result Intent; it is written to the output file given
		// below.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, name)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, 2);
		// Only the name is returned; the full path is the photo folder plus this name.
		return name;
	}

	public static Bitmap createFramedPhoto(int x, int y, Bitmap image, float outerRadiusRat) {
		return Bimp.createFramedPhoto(x, y, image, outerRadiusRat);
	}

	/** Sends the file at path to up.php (field attach) on a thread of its own. */
	public void photoUpload(final String path) {
		// The network work runs on a new thread because it blocks.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, String> textParams = new HashMap<String, String>();
					Map<String, File> fileparams = new HashMap<String, File>();
					fileparams.put("attach", new File(path));
					HttpURLConnection conn = (HttpURLConnection) new URL(imgUrl).openConnection();
					// The connection times out after 8 seconds; reading has no timeout set.
					conn.setConnectTimeout(8000);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setUseCaches(false);
					conn.setRequestProperty("Charset", "UTF-8");
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=--my_boundary--");
					OutputStream os = conn.getOutputStream();
					DataOutputStream ds = new DataOutputStream(os);
					// No text fields are sent, only the file under the field name attach.
					NetUtil.writeStringParams(textParams, ds);
					NetUtil.writeFileParams(fileparams, ds);
					NetUtil.paramsEnd(ds);
					os.close();
					// The response is read only on HTTP 200, and its text is discarded.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream is = conn.getInputStream();
						NetUtil.readString(is);
					}
				} catch (Exception e) {
					// Any failure is only printed; the caller gets no result either way.
					e.printStackTrace();
				}
			}
		}).start();
	}
}
