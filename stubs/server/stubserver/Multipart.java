/*
 * Part of the stand-in backend (see StubServer): multipart/form-data for up.php, as the app's
 * worker/NetUtil sends it (file field "attach", boundary "--my_boundary--"). Text fields go into
 * Req.form, files into Req.files under their file names; keep() writes each file under its own name
 * in Store.uploads().
 */
package stubserver;

import com.google.gson.JsonArray;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

public class Multipart {

	/** Splits the body by the boundary of the Content-Type header. */
	public static void parse(byte[] in, String type, StubServer.Req r) {
		String boundary = null;
		for (String part : type.split(";")) {
			part = part.trim();
			if (part.startsWith("boundary=")) boundary = part.substring("boundary=".length()).replace("\"", "");
		}
		if (boundary == null) return;
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(in, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < in.length && in[start] == '-' && in[start + 1] == '-') break; // closing delimiter
			int next = indexOf(in, delim, start);
			if (next < 0) break;
			part(Arrays.copyOfRange(in, start, next), r);
			pos = next;
		}
	}

	/** One part: headers, an empty line, the content (its trailing CRLF belongs to the delimiter). */
	private static void part(byte[] p, StubServer.Req r) {
		int h = indexOf(p, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
		if (h < 0) return;
		String headers = new String(p, 0, h, StandardCharsets.UTF_8);
		int end = p.length;
		if (end >= h + 6 && p[end - 2] == '\r' && p[end - 1] == '\n') end -= 2;
		byte[] content = Arrays.copyOfRange(p, h + 4, Math.max(h + 4, end));
		String name = attr(headers, "name"), file = attr(headers, "filename");
		if (file != null) {
			r.files.put(new File(file).getName(), content);
		} else if (name != null) {
			r.form.put(name, new String(content, StandardCharsets.UTF_8));
		}
	}

	private static String attr(String headers, String key) {
		for (String line : headers.split("\r\n")) {
			if (!line.toLowerCase().startsWith("content-disposition")) continue;
			for (String a : line.split(";")) {
				a = a.trim();
				if (a.startsWith(key + "=")) return a.substring(key.length() + 1).replace("\"", "");
			}
		}
		return null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	/** up.php: keeps each received file under its own name; answers with the names kept. */
	public static Object keep(Store store, StubServer.Req r) throws Exception {
		JsonArray names = new JsonArray();
		for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
			Files.write(new File(Store.uploads(), f.getKey()).toPath(), f.getValue());
			names.add(f.getKey());
		}
		return Api.ok(names, names.size() == 0 ? "没有收到文件" : "上传成功");
	}
}
