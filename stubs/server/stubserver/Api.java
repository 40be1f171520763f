/*
 * Part of the stand-in backend (see StubServer): the small helpers every area's handlers share.
 * Envelopes as the app reads them ({errcode, errorMessage, data}; errorMessage always present), the
 * price text "￥12.00元", paging, the "null" string for an empty list, the request's user, absolute
 * image URLs and the goods field set the lists read.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Api {

	private Api() {
	}

	/** The string "null" the app tests for where a list or object is absent. */
	public static JsonPrimitive nul() {
		return new JsonPrimitive("null");
	}

	/** {errcode:"0", errorMessage:"", data}; data may be a JsonElement, a String or null ("null"). */
	public static JsonObject ok(Object data) {
		return answer("0", "", data);
	}

	/** {errcode:"0", errorMessage:msg, data}. */
	public static JsonObject ok(Object data, String msg) {
		return answer("0", msg, data);
	}

	/** {errcode:"1", errorMessage:msg, data:"null"}. */
	public static JsonObject fail(String msg) {
		return answer("1", msg, null);
	}

	public static JsonObject answer(String errcode, String msg, Object data) {
		JsonObject o = new JsonObject();
		o.addProperty("errcode", errcode);
		o.addProperty("errorMessage", msg);
		o.add("data", el(data));
		return o;
	}

	/** An object from key/value pairs (values: JsonElement, String, Number, Boolean or null → "null"). */
	public static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
		return o;
	}

	static JsonElement el(Object v) {
		if (v == null) return nul();
		if (v instanceof JsonElement) return (JsonElement) v;
		if (v instanceof Number) return new JsonPrimitive((Number) v);
		if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
		return new JsonPrimitive(v.toString());
	}

	/** The array, or the string "null" when it is empty. */
	public static JsonElement listOrNull(JsonArray a) {
		return a.size() == 0 ? nul() : a;
	}

	/** A field as text ("" when absent or JSON null). */
	public static String s(JsonObject r, String f) {
		return r != null && r.has(f) && !r.get(f).isJsonNull() ? r.get(f).getAsString() : "";
	}

	/** The time now as the records keep it: "yyyy-MM-dd HH:mm:ss". */
	public static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	// ---- money -------------------------------------------------------------------------------

	/** A number from text such as "12", "12.5" or "￥12.00元" (0 when none). */
	public static double num(String v) {
		if (v == null) return 0;
		String t = v.replace("￥", "").replace("元", "").replace(",", "").trim();
		try {
			return t.isEmpty() ? 0 : Double.parseDouble(t);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static double num(JsonObject r, String f) {
		return num(s(r, f));
	}

	/** "12.00". */
	public static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	/** The price text the app shows: "￥12.00元". */
	public static String price(double v) {
		return "￥" + money(v) + "元";
	}

	public static String price(String v) {
		return price(num(v));
	}

	// ---- paging ------------------------------------------------------------------------------

	/** The page number the request asks for (parameter "page", from 1). */
	public static int pageNo(StubServer.Req r) {
		int p = (int) num(r.p("page", "1"));
		return p < 1 ? 1 : p;
	}

	/** Number of pages of total rows (at least 1). */
	public static int pageCount(int total, int size) {
		return Math.max(1, (total + size - 1) / size);
	}

	/** The rows of one page (page from 1). */
	public static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.min(all.size(), (page - 1) * size);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	// ---- the request's user ------------------------------------------------------------------

	/** The user id the request names ("uid", else "user_id"); "0" for a guest. */
	public static String uid(StubServer.Req r) {
		String u = r.p("uid");
		if (u == null || u.isEmpty()) u = r.p("user_id");
		return u == null || u.isEmpty() ? "0" : u;
	}

	/** The user record of the request, or null for a guest or an unknown id. */
	public static JsonObject user(StubServer.Req r) {
		return StubServer.store().find("users", "user_id", uid(r));
	}

	// ---- images ------------------------------------------------------------------------------

	/** An absolute URL for a seed image path ("images/x.png") on this server; absolute ones stay. */
	public static String url(StubServer.Req r, String rel) {
		if (rel == null || rel.isEmpty() || rel.startsWith("http://") || rel.startsWith("https://")) return rel;
		return "http://" + r.host + "/" + (rel.startsWith("/") ? rel.substring(1) : rel);
	}

	// ---- goods -------------------------------------------------------------------------------

	/**
	 * A goods record as the lists read it, for the request's user: ids (id, goods_id), names (name,
	 * goods_name), images as absolute URLs (thumb, goods_thumb, goods_img), prices as "￥x.xx元"
	 * (promote_price "" when none; profit_price = suggested - price; yh = market - price), the badge flags and the agency
	 * flags of this user (is_on_price from the goods; isagency, isverifystatus, isapplyagency from
	 * the "agent_applies" table: an application makes isapplyagency/isverifystatus "1", status "1" makes
	 * isagency "1"). Other fields of the record are passed on as they are.
	 */
	public static JsonObject goods(StubServer.Req r, JsonObject g) {
		JsonObject o = g.deepCopy();
		String id = s(g, "goods_id");
		o.addProperty("id", id);
		o.addProperty("goods_id", id);
		o.addProperty("name", s(g, "name"));
		o.addProperty("goods_name", s(g, "name"));
		String thumb = url(r, s(g, "thumb"));
		o.addProperty("thumb", thumb);
		o.addProperty("goods_thumb", thumb);
		o.addProperty("goods_img", url(r, s(g, "goods_img").isEmpty() ? s(g, "thumb") : s(g, "goods_img")));
		double shop = num(g, "shop_price"), promote = num(g, "promote_price"), suggested = num(g, "suggested_price");
		o.addProperty("shop_price", price(shop));
		o.addProperty("market_price", price(num(g, "market_price")));
		o.addProperty("promote_price", promote > 0 ? price(promote) : "");
		o.addProperty("suggested_price", price(suggested));
		o.addProperty("profit_price", price(suggested - (promote > 0 ? promote : shop)));
		o.addProperty("yh", price(num(g, "market_price") - (promote > 0 ? promote : shop)));
		for (String f : new String[] {"volume", "favourable", "packages", "bonus", "is_on_price", "sales_count"}) {
			o.addProperty(f, s(g, f).isEmpty() ? "0" : s(g, f));
		}
		JsonObject a = agency(uid(r), id);
		o.addProperty("isapplyagency", a == null ? "0" : "1");
		o.addProperty("isverifystatus", a == null ? "0" : "1");
		o.addProperty("isagency", a != null && s(a, "status").equals("1") ? "1" : "0");
		o.addProperty("supplier_id", s(g, "supplier_id"));
		return o;
	}

	/** The goods as the lists read them (see goods). */
	public static JsonArray goodsList(StubServer.Req r, List<JsonObject> l) {
		JsonArray a = new JsonArray();
		for (JsonObject g : l) a.add(goods(r, g));
		return a;
	}

	/** The user's agency application for a goods item, or null. */
	public static JsonObject agency(String uid, String goodsId) {
		for (JsonObject a : StubServer.store().where("agent_applies", "uid", uid)) {
			if (s(a, "goods_id").equals(goodsId)) return a;
		}
		return null;
	}

	/** A goods record by id, or null. */
	public static JsonObject goodsById(String id) {
		return StubServer.store().find("goods", "goods_id", id);
	}

	/** True when the goods lies in the category or one of its sub-categories. */
	public static boolean inCategory(JsonObject g, String catId) {
		String c = s(g, "cat_id");
		if (c.equals(catId)) return true;
		JsonObject cat = StubServer.store().find("categories", "cat_id", c);
		return cat != null && s(cat, "parent_id").equals(catId);
	}

	/** A value of the "settings" table (name/value records), or def. */
	public static String setting(String name, String def) {
		JsonObject o = StubServer.store().find("settings", "name", name);
		return o == null ? def : s(o, "value");
	}

	/** The goods on sale (is_on_sale not "0"). */
	public static List<JsonObject> goodsOnSale() {
		return StubServer.store().where("goods", g -> !s(g, "is_on_sale").equals("0"));
	}
}
