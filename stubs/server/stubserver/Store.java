/*
 * Part of the stand-in backend (see StubServer): the in-memory store. Tables of JSON records, seeded
 * from the files in stubs/server/seed/ (each file: {"table": [records...], ...}); ids are given on insert.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {

	/** Where the seed data, the placeholder images and the uploads lie (-Dstub.dir, default stubs/server). */
	public static final File DIR = new File(System.getProperty("stub.dir", "stubs/server"));

	private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();

	public static Store seeded() {
		Store s = new Store();
		File[] seeds = new File(DIR, "seed").listFiles((d, n) -> n.endsWith(".json"));
		if (seeds == null) throw new IllegalStateException("no seed data in " + DIR.getAbsolutePath());
		for (File f : seeds) {
			try {
				JsonObject o = JsonParser.parseString(Files.readString(f.toPath(), StandardCharsets.UTF_8)).getAsJsonObject();
				for (Map.Entry<String, JsonElement> e : o.entrySet()) {
					for (JsonElement r : e.getValue().getAsJsonArray()) s.table(e.getKey()).add(r.getAsJsonObject());
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return s;
	}

	/** The records of a table (created empty when new); the list itself is live. */
	public synchronized List<JsonObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** The records of a table that match. */
	public synchronized List<JsonObject> where(String table, Predicate<JsonObject> p) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject r : table(table)) if (p.test(r)) out.add(r);
		return out;
	}

	/** The records whose field equals value (compared as text). */
	public List<JsonObject> where(String table, String field, String value) {
		return where(table, r -> r.has(field) && r.get(field).getAsString().equals(value));
	}

	/** The first record whose field equals value, or null. */
	public JsonObject find(String table, String field, String value) {
		List<JsonObject> l = where(table, field, value);
		return l.isEmpty() ? null : l.get(0);
	}

	/** Adds a record; gives it the next free number in idField when it has none. */
	public synchronized JsonObject insert(String table, String idField, JsonObject r) {
		if (!r.has(idField)) {
			long max = 0;
			for (JsonObject o : table(table)) {
				if (o.has(idField)) max = Math.max(max, Long.parseLong(o.get(idField).getAsString()));
			}
			r.addProperty(idField, String.valueOf(max + 1));
		}
		table(table).add(r);
		return r;
	}

	public synchronized boolean remove(String table, Predicate<JsonObject> p) {
		return table(table).removeIf(p);
	}

	/** A placeholder image named by the seed data (stubs/server/images), or an upload. */
	public byte[] image(String name) throws IOException {
		File f = new File(new File(DIR, "images"), new File(name).getName());
		if (!f.isFile()) f = new File(uploads(), new File(name).getName());
		return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
	}

	/** Where up.php keeps the files it receives (outside the source tree). */
	public static File uploads() {
		File d = new File(System.getProperty("stub.uploads", System.getProperty("java.io.tmpdir") + "/stub-uploads"));
		d.mkdirs();
		return d;
	}

	/** A JSON array of the records. */
	public static JsonArray array(List<JsonObject> l) {
		JsonArray a = new JsonArray();
		for (JsonObject o : l) a.add(o.deepCopy());
		return a;
	}
}
