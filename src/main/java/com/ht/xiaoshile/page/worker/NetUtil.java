package com.ht.xiaoshile.page.worker;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;

/**
 * Multipart/form-data body for the photo uploads. The parts are delimited with the boundary the
 * callers name in their Content-Type header: --my_boundary--.
 */
public class NetUtil {

	private static final String BOUNDARY = "--my_boundary--";
	private static final String LINE_END = "\r\n";

	/** One text part per entry. */
	public static void writeStringParams(Map<String, String> textParams, DataOutputStream ds) throws Exception {
		for (Map.Entry<String, String> e : textParams.entrySet()) {
			ds.writeBytes("--" + BOUNDARY + LINE_END);
			ds.writeBytes("Content-Disposition: form-data; name=\"" + e.getKey() + "\"" + LINE_END);
			ds.writeBytes(LINE_END);
			ds.write(e.getValue().getBytes("UTF-8"));
			ds.writeBytes(LINE_END);
		}
	}

	/** One file part per entry, under the file's own name. */
	public static void writeFileParams(Map<String, File> fileParams, DataOutputStream ds) throws Exception {
		for (Map.Entry<String, File> e : fileParams.entrySet()) {
			File file = e.getValue();
			ds.writeBytes("--" + BOUNDARY + LINE_END);
			ds.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
					+ file.getName() + "\"" + LINE_END).getBytes("UTF-8"));
			ds.writeBytes("Content-Type: image/jpeg" + LINE_END);
			ds.writeBytes(LINE_END);
			FileInputStream in = new FileInputStream(file);
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				ds.write(buf, 0, n);
			}
			in.close();
			ds.writeBytes(LINE_END);
		}
	}

	/** The closing delimiter. */
	public static void paramsEnd(DataOutputStream ds) throws Exception {
		ds.writeBytes("--" + BOUNDARY + "--" + LINE_END);
		ds.flush();
	}

	/** The whole stream as UTF-8 text. */
	public static String readString(InputStream is) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		while ((n = is.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		is.close();
		return new String(out.toByteArray(), "UTF-8");
	}
}
