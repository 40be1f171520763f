/*
 * Part of the stand-in backend (see StubServer): c=category, the goods list of a category (search,
 * brand, price range, sort, pages), the brands of a category and the user's collected goods.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CategoryApi {

	static final int PAGE = 10;

	public static void register() {
		// {goodslist: [G + goods_id, goods_thumb, goods_img, yh, sales_count] | "null", pageinfo: {nowpage, pagecount}}
		StubServer.route("category", "index", r -> {
			String id = r.p("id", ""), brand = r.p("brand", ""), kw = r.p("keywords", "").trim();
			double min = Api.num(r.p("price_min", "0")), max = Api.num(r.p("price_max", "0"));
			List<JsonObject> l = StubServer.store().where("goods", g -> !Api.s(g, "is_on_sale").equals("0")
					&& (id.isEmpty() || id.equals("0") || Api.inCategory(g, id))
					&& (brand.isEmpty() || brand.equals("0") || Api.s(g, "brand_id").equals(brand))
					&& (kw.isEmpty() || Api.s(g, "name").contains(kw) || Api.s(g, "goods_brief").contains(kw))
					&& (min <= 0 || Api.num(g, "shop_price") >= min)
					&& (max <= 0 || Api.num(g, "shop_price") <= max));
			Comparator<JsonObject> c = "sales_volume".equals(r.p("sort"))
					? Comparator.comparingDouble(g -> Api.num(g, "sales_count"))
					: Comparator.comparingDouble(g -> Api.num(g, "shop_price"));
			l.sort("DESC".equalsIgnoreCase(r.p("order")) ? c.reversed() : c);
			int page = Api.pageNo(r), count = Api.pageCount(l.size(), PAGE);
			JsonArray a = Api.goodsList(r, Api.page(l, page, PAGE));
			return Api.ok(Api.obj("goodslist", Api.listOrNull(a),
					"pageinfo", Api.obj("nowpage", String.valueOf(page), "pagecount", String.valueOf(count))));
		});
		// t=brand: [{brand_id, brand_name, goods_num}] of the category's goods, "全部" first
		StubServer.route("category", "param", r -> {
			String cid = r.p("cid", "");
			Map<String, Integer> num = new LinkedHashMap<>();
			int all = 0;
			for (JsonObject g : StubServer.store().where("goods", g -> !Api.s(g, "is_on_sale").equals("0")
					&& (cid.isEmpty() || Api.inCategory(g, cid)))) {
				num.merge(Api.s(g, "brand_id"), 1, Integer::sum);
				all++;
			}
			JsonArray a = new JsonArray();
			a.add(Api.obj("brand_id", "", "brand_name", "全部", "goods_num", String.valueOf(all)));
			for (JsonObject b : StubServer.store().table("brands")) {
				Integer n = num.get(Api.s(b, "brand_id"));
				if (n != null) a.add(Api.obj("brand_id", Api.s(b, "brand_id"), "brand_name", Api.s(b, "brand_name"),
						"goods_num", String.valueOf(n)));
			}
			return Api.ok(a);
		});
		// the user's collected goods: {goodslist: [...] | "null", pageinfo: {pagecount, nowpage} | "null"}
		StubServer.route("category", "collectlist", r -> {
			List<JsonObject> l = new ArrayList<>();
			List<JsonObject> collects = StubServer.store().where("collects", "uid", Api.uid(r));
			collects.sort(Comparator.comparing((JsonObject o) -> Api.s(o, "add_time")).reversed());
			for (JsonObject c : collects) {
				JsonObject g = Api.goodsById(Api.s(c, "goods_id"));
				if (g != null) l.add(g);
			}
			if (l.isEmpty()) return Api.ok(Api.obj("goodslist", null, "pageinfo", null));
			int page = Api.pageNo(r), count = Api.pageCount(l.size(), PAGE);
			return Api.ok(Api.obj("goodslist", Api.goodsList(r, Api.page(l, page, PAGE)),
					"pageinfo", Api.obj("pagecount", String.valueOf(count), "nowpage", String.valueOf(page))));
		});
	}
}
