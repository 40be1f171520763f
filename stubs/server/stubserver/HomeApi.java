/*
 * Part of the stand-in backend (see StubServer): the endpoints of the home area's screens that the
 * first commit lacks: the category tab (top categories, a category's sub-categories), a news
 * article, the goods detail (records the user's browsing history) and its related goods, a shop's page.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

public class HomeApi {

	public static void register() {
		// the top categories: [{id, name}]
		StubServer.route("category", "cate_top", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject c : children("0")) a.add(Api.obj("id", Api.s(c, "cat_id"), "name", Api.s(c, "cat_name")));
			return Api.ok(a);
		});
		// a top category (id; "" = the first) as one section whose cells are its sub-categories:
		// {id, name, data: [{goodsTypeId, goodsTypeName, goodsTypeImgUrl, goodsTypeList: [same]}] | "null"}
		StubServer.route("category", "cate_content", r -> {
			String id = r.p("id", "");
			JsonObject c = id.isEmpty() ? children("0").stream().findFirst().orElse(null)
					: StubServer.store().find("categories", "cat_id", id);
			if (c == null) return Api.fail("分类不存在");
			JsonArray cells = new JsonArray();
			for (JsonObject s : children(Api.s(c, "cat_id"))) cells.add(type(s));
			JsonObject section = type(c);
			section.add("goodsTypeList", cells);
			JsonArray a = new JsonArray();
			a.add(section);
			JsonObject o = Api.ok(a);
			o.addProperty("id", Api.s(c, "cat_id"));
			o.addProperty("name", Api.s(c, "cat_name"));
			return o;
		});
		// one news item: {title, content, add_time}
		StubServer.route("index", "news_info", r -> {
			JsonObject n = StubServer.store().find("news", "id", r.p("id", ""));
			if (n == null) return Api.fail("资讯不存在");
			return Api.ok(Api.obj("title", Api.s(n, "title"), "content", Api.s(n, "content"),
					"add_time", Api.s(n, "add_time")));
		});
		// the goods detail: G + goods_desc, goods_number, unit, pictures [url], properties
		// [{attr_id, name, attr_type, values: [{id, label, price, format_price, is_default}]}]; a user's view goes into the history
		StubServer.route("goods", "index", r -> {
			JsonObject g = Api.goodsById(r.p("id", ""));
			if (g == null || Api.s(g, "is_on_sale").equals("0")) return Api.fail("该商品已下架");
			JsonObject o = Api.goods(r, g);
			JsonArray pictures = new JsonArray();
			pictures.add(Api.s(o, "goods_img"));
			o.add("pictures", pictures);
			JsonArray props = new JsonArray();
			for (JsonObject at : StubServer.store().where("goods_attr", "goods_id", Api.s(g, "goods_id"))) {
				JsonObject p = null;
				for (int i = 0; i < props.size(); i++) {
					if (Api.s(props.get(i).getAsJsonObject(), "attr_id").equals(Api.s(at, "attr_id"))) p = props.get(i).getAsJsonObject();
				}
				if (p == null) {
					p = Api.obj("attr_id", Api.s(at, "attr_id"), "name", Api.s(at, "attr_name"), "attr_type", Api.s(at, "attr_type"),
							"values", new JsonArray());
					props.add(p);
				}
				p.getAsJsonArray("values").add(Api.obj("id", Api.s(at, "goods_attr_id"), "label", Api.s(at, "attr_value"),
						"price", Api.money(Api.num(at, "attr_price")), "format_price", "+" + Api.price(Api.num(at, "attr_price")),
						"is_default", p.getAsJsonArray("values").size() == 0 ? "1" : "0"));
			}
			o.add("properties", props);
			if (Api.user(r) != null) {
				StubServer.store().insert("history", "history_id", Api.obj("uid", Api.uid(r), "goods_id", Api.s(g, "goods_id"),
						"time", Api.now()));
			}
			return Api.ok(o);
		});
		// goods of the same top category: [G] or "null"
		StubServer.route("goods", "linked", r -> {
			JsonObject g = Api.goodsById(r.p("id", ""));
			if (g == null) return Api.ok(null);
			String top = top(Api.s(g, "cat_id"));
			List<JsonObject> l = StubServer.store().where("goods", x -> !Api.s(x, "is_on_sale").equals("0")
					&& !Api.s(x, "goods_id").equals(Api.s(g, "goods_id")) && top.equals(top(Api.s(x, "cat_id"))));
			return Api.ok(Api.listOrNull(Api.goodsList(r, l)));
		});
		// a shop's page: {shop: {...}, hot: [G] | "null", new: [G] | "null", cate: [{cid, title, goods: [{id, name}]}]}
		StubServer.route("store", "store_info", r -> {
			JsonObject s = StubServer.store().find("shops", "supplier_id", r.p("sid", ""));
			if (s == null) return Api.fail("店铺不存在");
			List<JsonObject> goods = StubServer.store().where("goods", g -> !Api.s(g, "is_on_sale").equals("0")
					&& Api.s(g, "supplier_id").equals(Api.s(s, "supplier_id")));
			List<JsonObject> hot = new java.util.ArrayList<>(goods);
			hot.sort(Comparator.comparingDouble((JsonObject g) -> Api.num(g, "sales_count")).reversed());
			List<JsonObject> fresh = new java.util.ArrayList<>(goods);
			fresh.sort(Comparator.comparing((JsonObject g) -> Api.s(g, "add_time")).reversed());
			JsonArray cate = new JsonArray();
			for (JsonObject c : StubServer.store().table("categories")) {
				JsonArray in = new JsonArray();
				for (JsonObject g : goods) {
					if (Api.s(g, "cat_id").equals(Api.s(c, "cat_id"))) in.add(Api.obj("id", Api.s(g, "goods_id"), "name", Api.s(g, "name")));
				}
				if (in.size() > 0) cate.add(Api.obj("cid", Api.s(c, "cat_id"), "title", Api.s(c, "cat_name"), "goods", in));
			}
			return Api.ok(Api.obj("shop", Api.obj("shop_name", Api.s(s, "shop_name"),
					"shop_logo", Api.url(r, Api.s(s, "shop_logo")), "service_phone", Api.s(s, "service_phone"),
					"address", Api.s(s, "address"), "shop_desc", Api.s(s, "shop_desc")),
					"hot", Api.listOrNull(Api.goodsList(r, Api.page(hot, 1, 6))),
					"new", Api.listOrNull(Api.goodsList(r, Api.page(fresh, 1, 6))),
					"cate", cate));
		});
	}

	/** The categories under parent, in their order. */
	static List<JsonObject> children(String parent) {
		List<JsonObject> l = StubServer.store().where("categories", "parent_id", parent);
		l.sort(Comparator.comparingDouble((JsonObject c) -> Api.num(c, "sort_order")));
		return l;
	}

	/** A category as a cell: goodsTypeImgUrl relative to the web site base (URLheadInfo). */
	static JsonObject type(JsonObject c) {
		return Api.obj("goodsTypeId", Api.s(c, "cat_id"), "goodsTypeName", Api.s(c, "cat_name"),
				"goodsTypeImgUrl", Api.s(c, "cat_img"));
	}

	/** The top category of a category. */
	static String top(String catId) {
		JsonObject c = StubServer.store().find("categories", "cat_id", catId);
		return c == null || Api.s(c, "parent_id").equals("0") ? catId : top(Api.s(c, "parent_id"));
	}
}
