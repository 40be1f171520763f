/*
 * Part of the stand-in backend (see StubServer): c=index, the home page's data (slides, the best and
 * new goods, news, goods of a category, the review switch).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

public class IndexApi {

	public static void register() {
		// slides: [{ad_id, ad_img}] or "null"
		StubServer.route("index", "slider", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject s : StubServer.store().table("slides")) {
				a.add(Api.obj("ad_id", Api.s(s, "ad_id"), "ad_img", Api.url(r, Api.s(s, "ad_img"))));
			}
			return Api.ok(Api.listOrNull(a));
		});
		// {best: [G] | "null", new: [G] | "null"}
		StubServer.route("index", "goodslist", r -> Api.ok(Api.obj(
				"best", Api.listOrNull(Api.goodsList(r, best())),
				"new", Api.listOrNull(Api.goodsList(r, newest())))));
		// t=best | t=new | id=<category id>: [G] or "null"
		StubServer.route("index", "getgoods", r -> {
			List<JsonObject> l;
			if (r.p("id") != null) {
				String id = r.p("id");
				l = StubServer.store().where("goods", g -> Api.inCategory(g, id));
			} else {
				l = "new".equals(r.p("t")) ? newest() : best();
			}
			return Api.ok(Api.listOrNull(Api.goodsList(r, l)));
		});
		// the goods of a category: [G] or "null"
		StubServer.route("index", "get_goods", r -> {
			String cat = r.p("cat_id", ""), sid = r.p("sid", "");
			return Api.ok(Api.listOrNull(Api.goodsList(r, StubServer.store().where("goods",
					g -> !Api.s(g, "is_on_sale").equals("0") && Api.inCategory(g, cat)
							&& (sid.isEmpty() || Api.s(g, "supplier_id").equals(sid))))));
		});
		// news, newest first: [{id, title, add_time}] or "null"
		StubServer.route("index", "newslist", r -> {
			List<JsonObject> l = StubServer.store().where("news", n -> true);
			l.sort(Comparator.comparing((JsonObject n) -> Api.s(n, "add_time")).reversed());
			JsonArray a = new JsonArray();
			for (JsonObject n : l) a.add(Api.obj("id", Api.s(n, "id"), "title", Api.s(n, "title"), "add_time", Api.s(n, "add_time")));
			return Api.ok(Api.listOrNull(a));
		});
		// the review/update switch handed to UpdateManager
		StubServer.route("index", "android_shenhe", r -> Api.ok(Api.obj("show", Api.setting("android_shenhe_show", "0"))));
	}

	/** The best goods, best sellers first. */
	static List<JsonObject> best() {
		List<JsonObject> l = StubServer.store().where("goods", g -> Api.s(g, "is_best").equals("1") && !Api.s(g, "is_on_sale").equals("0"));
		l.sort(Comparator.comparingDouble((JsonObject g) -> Api.num(g, "sales_count")).reversed());
		return l;
	}

	/** The new goods, newest first. */
	static List<JsonObject> newest() {
		List<JsonObject> l = StubServer.store().where("goods", g -> Api.s(g, "is_new").equals("1") && !Api.s(g, "is_on_sale").equals("0"));
		l.sort(Comparator.comparing((JsonObject g) -> Api.s(g, "add_time")).reversed());
		return l;
	}
}
