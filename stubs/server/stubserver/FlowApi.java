/*
 * Part of the stand-in backend (see StubServer): the cart and checkout (c=flow, c=groupbuy&a=cart_goods),
 * the address book (c=user&a=address_list / address_default) and the gift bag (flow&a=package_info /
 * add_package_to_cart). Tables: "cart" (the lines), "orders" (written by flow&a=done in the form OrdersApi
 * describes, its lines in "goods"), and from seed/cart.json "shippings", "payments", "favourable" (gift
 * offers) and "packages".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FlowApi {

	private FlowApi() {
	}

	/** Share of the payable that the deposit payments (9 定金+物流代收, 12 定金+货到付款) ask first. */
	static final double DEPOSIT_RATE = 0.3;

	public static void register() {
		// cart lines: {discount, goods_list:[line], total:{goods_amount, goods_price, total_number}} or "null"
		StubServer.route("flow", "index", r -> cartAnswer(r, "0"));
		StubServer.route("groupbuy", "cart_goods", r -> cartAnswer(r, "1"));
		// {uid, recid, number}
		StubServer.route("flow", "update_cart", r -> {
			JsonObject line = line(r);
			if (line == null) return Api.fail("购物车中没有该商品");
			int n = (int) Api.num(r.p("number", "0"));
			if (n < 1) return Api.fail("商品数量不能小于1");
			JsonObject g = Api.goodsById(Api.s(line, "goods_id"));
			int stock = g == null ? n : (int) Api.num(g, "goods_number");
			if (line.get("is_gift").getAsString().equals("0") && n > stock) return Api.fail("库存不足，最多只能购买" + stock + "件");
			line.addProperty("goods_number", String.valueOf(n));
			return Api.ok(null);
		});
		StubServer.route("flow", "drop_goods", r -> {
			JsonObject line = line(r);
			if (line == null) return Api.fail("购物车中没有该商品");
			StubServer.store().remove("cart", o -> o == line);
			return Api.ok(null, "删除成功");
		});
		StubServer.route("flow", "delete_cart", r -> {
			String uid = Api.uid(r);
			StubServer.store().remove("cart", o -> Api.s(o, "uid").equals(uid));
			return Api.ok(null, "购物车已清空");
		});
		// {uid, goods:[{goods_id|id, number|goods_number|num, goods_attr|spec}]}: adds to the cart
		StubServer.route("flow", "add_to_carts", r -> {
			if (Api.user(r) == null) return Api.fail("请先登录");
			JsonElement goods = r.body.get("goods");
			if (goods == null || !goods.isJsonArray() || goods.getAsJsonArray().size() == 0) return Api.fail("请选择商品");
			for (JsonElement e : goods.getAsJsonArray()) {
				JsonObject o = e.getAsJsonObject();
				String id = first(o, "goods_id", "id");
				JsonObject g = Api.goodsById(id);
				if (g == null) return Api.fail("商品不存在");
				int n = (int) Api.num(first(o, "number", "goods_number", "num"));
				String spec = first(o, "goods_attr", "spec", "attr");
				double price = effectivePrice(g);
				for (JsonObject at : StubServer.store().where("goods_attr", "goods_id", Api.s(g, "goods_id")))
					if (("," + spec + ",").contains("," + Api.s(at, "goods_attr_id") + ",")) price += Api.num(at, "attr_price");
				addLine(Api.uid(r), g, Math.max(1, n), spec, "0", price, "0");
			}
			return Api.ok(null, "已加入购物车");
		});
		// the gift offers the cart reaches: [{act_id, act_name, act_type_ext, gift:[{id, name, formated_price, num}]}]
		StubServer.route("flow", "label_favourable", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject act : offers(Api.uid(r))) {
				JsonArray gifts = new JsonArray();
				for (JsonElement e : act.getAsJsonArray("gift")) {
					JsonObject gift = e.getAsJsonObject();
					JsonObject g = Api.goodsById(Api.s(gift, "id"));
					gifts.add(Api.obj("id", Api.s(gift, "id"), "name", g == null ? "" : Api.s(g, "name"),
							"formated_price", Api.price(Api.s(gift, "price")), "num", Api.s(gift, "num")));
				}
				a.add(Api.obj("act_id", Api.s(act, "act_id"), "act_name", Api.s(act, "act_name"),
						"act_type_ext", Api.s(act, "act_type_ext"), "gift", gifts));
			}
			if (a.size() == 0) return Api.fail("暂无可选的赠品活动");
			return Api.ok(a);
		});
		// {uid, act_id, gift:"id|num,id|num"}: the chosen gifts replace the offer's earlier gift lines
		StubServer.route("flow", "add_favourable", r -> {
			String uid = Api.uid(r), actId = r.p("act_id", "");
			JsonObject act = null;
			for (JsonObject o : offers(uid)) if (Api.s(o, "act_id").equals(actId)) act = o;
			if (act == null) return Api.fail("购物车中的商品不满足该活动的条件");
			Map<String, Integer> chosen = new LinkedHashMap<>();
			for (String pair : r.p("gift", "").split(",")) {
				String[] p = pair.split("\\|");
				if (p.length == 2) chosen.put(p[0], Math.max(1, (int) Api.num(p[1])));
			}
			if (chosen.isEmpty()) return Api.fail("请选择赠品");
			int cap = (int) Api.num(act, "act_type_ext");
			if (cap > 0 && chosen.size() > cap) return Api.fail("抱歉，您最多只能选择" + cap + "个赠品");
			Map<String, JsonObject> offered = new LinkedHashMap<>();
			for (JsonElement e : act.getAsJsonArray("gift")) offered.put(Api.s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
			for (String id : chosen.keySet()) if (!offered.containsKey(id) || Api.goodsById(id) == null) return Api.fail("赠品不存在");
			StubServer.store().remove("cart", o -> Api.s(o, "uid").equals(uid) && Api.s(o, "is_gift").equals(actId));
			for (Map.Entry<String, Integer> c : chosen.entrySet()) {
				addLine(uid, Api.goodsById(c.getKey()), c.getValue(), "", actId, Api.num(offered.get(c.getKey()), "price"), "0");
			}
			return Api.ok(null, "赠品已加入购物车");
		});
		// {shipping:[{shipping_id, shipping_name, support_cod}], payment:[{pay_id, pay_name}]}
		StubServer.route("flow", "payandship", r -> {
			JsonArray ship = new JsonArray(), pay = new JsonArray();
			for (JsonObject s : StubServer.store().table("shippings")) {
				ship.add(Api.obj("shipping_id", Api.s(s, "shipping_id"), "shipping_name", Api.s(s, "shipping_name"),
						"support_cod", Api.s(s, "support_cod")));
			}
			for (JsonObject p : StubServer.store().table("payments")) {
				pay.add(Api.obj("pay_id", Api.s(p, "pay_id"), "pay_name", Api.s(p, "pay_name")));
			}
			return Api.ok(Api.obj("shipping", ship, "payment", pay));
		});
		// t=bonus: {allow:"1", bonus_list:[{bonus_id, type_name, type_money, bonus_money_formated}]} (allow "0": none usable)
		StubServer.route("flow", "usersetflow", r -> {
			JsonArray a = new JsonArray();
			double goods = totals(Api.uid(r), "0").goods;
			for (JsonObject b : usableCoupons(Api.uid(r), goods)) {
				JsonObject t = StubServer.store().find("coupons", "type_id", Api.s(b, "type_id"));
				a.add(Api.obj("bonus_id", Api.s(b, "bonus_id"), "type_name", Api.s(t, "type_name"),
						"type_money", Api.money(Api.num(t, "type_money")), "bonus_money_formated", Api.price(Api.s(t, "type_money"))));
			}
			return Api.ok(Api.obj("allow", a.size() == 0 ? "0" : "1", "bonus_list", a));
		});
		// t=shipping|payment|surplus, sid (shipping), pid (payment), surplus, rec_type: the order total before the coupon
		StubServer.route("flow", "change_status", r -> {
			JsonObject u = Api.user(r);
			if (u == null) return Api.fail("请先登录");
			Totals t = totals(Api.uid(r), r.p("rec_type", "0"));
			double ship = shippingFee(r.p("sid", ""));
			double amount = t.goods + ship - t.discount;
			String pid = r.p("pid", "");
			double deposit = "surplus".equals(r.p("t")) ? 0 : depositOf(pid, amount);
			if ("surplus".equals(r.p("t"))) {
				amount -= Math.min(Math.min(Api.num(r.p("surplus", "0")), Api.num(u, "user_money")), amount);
			}
			return Api.ok(Api.obj("amount", Api.money(amount), "shipping_fee_formated", Api.price(ship),
					"user_money", Api.money(Api.num(u, "user_money")), "dingjin", deposit > 0 ? Api.money(deposit) : "0",
					"dingjin_formated", Api.price(deposit), "discount", Api.money(t.discount),
					"discount_formated", Api.price(t.discount), "goods_price_formated", Api.price(t.goods)));
		});
		StubServer.route("flow", "done", FlowApi::done);

		// the address book: [{address_id, consignee, mobile, address, province, city, district, villages, villagesname, is_default, is_invalid}] or "null"
		StubServer.route("user", "address_list", r -> {
			JsonArray a = new JsonArray();
			List<JsonObject> l = StubServer.store().where("addresses", "uid", Api.uid(r));
			l.sort((x, y) -> Api.s(y, "is_default").compareTo(Api.s(x, "is_default")));
			for (JsonObject o : l) {
				a.add(Api.obj("address_id", Api.s(o, "address_id"), "consignee", Api.s(o, "consignee"), "mobile", Api.s(o, "mobile"),
						"address", Api.s(o, "address"), "province", Api.s(o, "province"), "city", Api.s(o, "city"),
						"district", Api.s(o, "district"), "villages", Api.s(o, "villages"), "villagesname", Api.s(o, "villagesname"),
						"is_default", Api.s(o, "is_default").isEmpty() ? "0" : Api.s(o, "is_default"),
						"is_invalid", Api.s(o, "is_invalid").isEmpty() ? "0" : Api.s(o, "is_invalid")));
			}
			return Api.ok(Api.listOrNull(a));
		});
		// uid, address_id: makes it the default (what useradr answers)
		StubServer.route("user", "address_default", r -> {
			String uid = Api.uid(r), id = r.p("address_id", "");
			List<JsonObject> l = StubServer.store().where("addresses", "uid", uid);
			if (l.stream().noneMatch(o -> Api.s(o, "address_id").equals(id))) return Api.fail("地址不存在");
			for (JsonObject o : l) o.addProperty("is_default", Api.s(o, "address_id").equals(id) ? "1" : "0");
			return Api.ok(null, "已设为默认收货地址");
		});

		// the gift bag (package) id: {act_id, act_name, start_time, end_time, act_desc, subtotal, saving, package_price, is_finished, goods_list:[{goods_id, goods_name, goods_number}]}
		StubServer.route("flow", "package_info", r -> {
			JsonObject p = StubServer.store().find("packages", "act_id", r.p("id", ""));
			if (p == null) return Api.fail("礼包不存在");
			JsonArray goods = new JsonArray();
			double subtotal = 0;
			for (JsonElement e : p.getAsJsonArray("goods_list")) {
				JsonObject o = e.getAsJsonObject();
				JsonObject g = Api.goodsById(Api.s(o, "goods_id"));
				subtotal += effectivePrice(g) * Api.num(o, "goods_number");
				goods.add(Api.obj("goods_id", Api.s(o, "goods_id"), "goods_name", Api.s(g, "name"), "goods_number", Api.s(o, "goods_number")));
			}
			double price = Api.num(p, "package_price");
			return Api.ok(Api.obj("act_id", Api.s(p, "act_id"), "act_name", Api.s(p, "act_name"), "start_time", Api.s(p, "start_time"),
					"end_time", Api.s(p, "end_time"), "act_desc", Api.s(p, "act_desc"), "subtotal", Api.price(subtotal),
					"saving", Api.price(subtotal - price), "package_price", Api.price(price),
					"is_finished", finished(p) ? "1" : "0", "goods_list", goods));
		});
		// {uid, package_id, number}: the bag as one cart line
		StubServer.route("flow", "add_package_to_cart", r -> {
			if (Api.user(r) == null) return Api.fail("请先登录");
			JsonObject p = StubServer.store().find("packages", "act_id", r.p("package_id", ""));
			if (p == null) return Api.fail("礼包不存在");
			if (finished(p)) return Api.fail("活动已结束");
			JsonObject first = Api.goodsById(Api.s(p.getAsJsonArray("goods_list").get(0).getAsJsonObject(), "goods_id"));
			JsonObject line = addLine(Api.uid(r), first, Math.max(1, (int) Api.num(r.p("number", "1"))), "", "0",
					Api.num(p, "package_price"), Api.s(p, "act_id"));
			line.addProperty("goods_name", Api.s(p, "act_name"));
			return Api.ok(null, "礼包已加入购物车");
		});
	}

	// ---- cart --------------------------------------------------------------------------------

	/** The cart line recid of the request's user, or null. */
	static JsonObject line(StubServer.Req r) {
		String uid = Api.uid(r), rec = r.p("recid", "");
		for (JsonObject o : StubServer.store().where("cart", "uid", uid)) if (Api.s(o, "rec_id").equals(rec)) return o;
		return null;
	}

	static String first(JsonObject o, String... keys) {
		for (String k : keys) if (!Api.s(o, k).isEmpty()) return Api.s(o, k);
		return "";
	}

	static double effectivePrice(JsonObject g) {
		double promote = Api.num(g, "promote_price");
		return promote > 0 ? promote : Api.num(g, "shop_price");
	}

	/** Adds n of the goods (or to the same line); isGift is "0" or the offer's act_id; packageId "0" or the bag's. */
	static JsonObject addLine(String uid, JsonObject g, int n, String attr, String isGift, double price, String packageId) {
		for (JsonObject o : StubServer.store().where("cart", "uid", uid)) {
			if (Api.s(o, "goods_id").equals(Api.s(g, "goods_id")) && Api.s(o, "goods_attr").equals(attr)
					&& Api.s(o, "is_gift").equals(isGift) && Api.s(o, "package_id").equals(packageId)) {
				o.addProperty("goods_number", String.valueOf((int) Api.num(o, "goods_number") + n));
				return o;
			}
		}
		JsonObject o = Api.obj("uid", uid, "goods_id", Api.s(g, "goods_id"), "goods_name", Api.s(g, "name"),
				"goods_sn", Api.s(g, "goods_sn"), "supplier_id", Api.s(g, "supplier_id"), "goods_price", Api.money(price),
				"market_price", Api.money(Api.num(g, "market_price")), "goods_number", String.valueOf(n), "goods_attr", attr,
				"is_gift", isGift, "package_id", packageId, "rec_type", "0", "thumb", Api.s(g, "thumb"), "add_time", Api.now());
		return StubServer.store().insert("cart", "rec_id", o);
	}

	static List<JsonObject> lines(String uid, String recType) {
		return StubServer.store().where("cart", o -> Api.s(o, "uid").equals(uid)
				&& (Api.s(o, "rec_type").isEmpty() ? "0" : Api.s(o, "rec_type")).equals(recType.isEmpty() ? "0" : recType));
	}

	static class Totals {
		double goods, normal, discount;
		int number;
	}

	/** Goods amount (all lines), the amount of the bought lines, the rank discount on them, the units. */
	static Totals totals(String uid, String recType) {
		Totals t = new Totals();
		for (JsonObject o : lines(uid, recType)) {
			double sub = Api.num(o, "goods_price") * Api.num(o, "goods_number");
			t.goods += sub;
			if (Api.s(o, "is_gift").equals("0")) t.normal += sub;
			t.number += (int) Api.num(o, "goods_number");
		}
		JsonObject u = StubServer.store().find("users", "user_id", uid);
		JsonObject rank = u == null ? null : StubServer.store().find("ranks", "rank_id", Api.s(u, "user_rank"));
		double pct = rank == null || Api.s(rank, "discount").isEmpty() ? 100 : Api.num(rank, "discount");
		t.discount = Math.round(t.normal * (100 - pct)) / 100.0;
		return t;
	}

	static Object cartAnswer(StubServer.Req r, String recType) {
		String uid = Api.uid(r);
		List<JsonObject> l = lines(uid, recType);
		if (l.isEmpty()) return Api.ok(null);
		JsonArray a = new JsonArray();
		for (JsonObject o : l) a.add(lineOut(r, o));
		Totals t = totals(uid, recType);
		return Api.ok(Api.obj("discount", Api.money(t.discount), "goods_list", a, "total",
				Api.obj("goods_amount", Api.money(t.goods), "goods_price", Api.price(t.goods), "total_number", String.valueOf(t.number))));
	}

	static JsonObject lineOut(StubServer.Req r, JsonObject o) {
		double price = Api.num(o, "goods_price"), n = Api.num(o, "goods_number");
		return Api.obj("rec_id", Api.s(o, "rec_id"), "goods_id", Api.s(o, "goods_id"), "goods_name", Api.s(o, "goods_name"),
				"market_price", Api.price(Api.s(o, "market_price")), "goods_price", Api.price(price),
				"goods_number", Api.s(o, "goods_number"), "subtotal", Api.price(price * n), "goods_attr", Api.s(o, "goods_attr"),
				"goods_img", Api.url(r, Api.s(o, "thumb")), "is_gift", Api.s(o, "is_gift"), "ptsize", "", "ptheight", "",
				"buy_type", "", "yusuan_is", "0");
	}

	/** The gift offers whose threshold the user's bought lines reach. */
	static List<JsonObject> offers(String uid) {
		double normal = totals(uid, "0").normal;
		List<JsonObject> l = new ArrayList<>();
		if (normal <= 0) return l;
		for (JsonObject a : StubServer.store().table("favourable")) if (normal >= Api.num(a, "min_amount")) l.add(a);
		return l;
	}

	static List<JsonObject> usableCoupons(String uid, double goods) {
		return StubServer.store().where("user_coupons", b -> {
			if (!Api.s(b, "uid").equals(uid) || !Api.s(b, "status").equals("0")) return false;
			JsonObject t = StubServer.store().find("coupons", "type_id", Api.s(b, "type_id"));
			return t != null && goods >= Api.num(t, "min_goods_amount") && Api.s(t, "use_enddate").compareTo(Api.now()) >= 0;
		});
	}

	static double shippingFee(String sid) {
		JsonObject s = StubServer.store().find("shippings", "shipping_id", sid);
		return s == null ? 0 : Api.num(s, "fee");
	}

	static double depositOf(String pid, double amount) {
		return pid.equals("9") || pid.equals("12") ? Math.round(amount * DEPOSIT_RATE * 100) / 100.0 : 0;
	}

	static boolean finished(JsonObject p) {
		return Api.s(p, "end_time").compareTo(Api.now().substring(0, 10)) < 0;
	}

	// ---- the order ---------------------------------------------------------------------------

	/**
	 * Places the order: checks address, shipping, payment, coupon and balance; splits the cart by shop
	 * (one "orders" record per shop, its lines in "goods"); takes the balance and the coupon;
	 * empties the cart. Answer: {Plain, Signature, order:{split_order, shipping_name, pay_name, order_sn,
	 * order_id, sub_order_count}}.
	 */
	static Object done(StubServer.Req r) throws Exception {
		Store st = StubServer.store();
		JsonObject u = Api.user(r);
		if (u == null) return Api.fail("请先登录");
		String uid = Api.uid(r), recType = r.p("rec_type", "0");
		List<JsonObject> l = lines(uid, recType);
		if (l.isEmpty()) return Api.fail("您的购物车中没有商品");
		JsonObject addr = null;
		for (JsonObject a : st.where("addresses", "uid", uid)) if (Api.s(a, "address_id").equals(r.p("address_id", ""))) addr = a;
		if (addr == null) return Api.fail("请选择收货地址");
		JsonObject ship = st.find("shippings", "shipping_id", r.p("shipping", ""));
		if (ship == null) return Api.fail("请选择配送方式");
		JsonObject pay = st.find("payments", "pay_id", r.p("payment", ""));
		if (pay == null) return Api.fail("请选择支付方式");
		Totals t = totals(uid, recType);
		JsonObject coupon = null;
		double bonus = 0;
		String bonusId = r.p("bonus_id", "");
		if (!bonusId.isEmpty() && !bonusId.equals("0")) {
			for (JsonObject b : usableCoupons(uid, t.goods)) if (Api.s(b, "bonus_id").equals(bonusId)) coupon = b;
			if (coupon == null) return Api.fail("该优惠券不能使用");
			bonus = Api.num(st.find("coupons", "type_id", Api.s(coupon, "type_id")), "type_money");
		}
		double shipFee = Api.num(ship, "fee");
		double total = Math.max(0, t.goods + shipFee - t.discount - bonus);
		double surplus = Math.min(Api.num(r.p("surplus", "0")), total);
		if (surplus > Api.num(u, "user_money") + 0.001) return Api.fail("您的余额不足");

		// the agent who buys for the user (代购), "" when the user buys
		String agentId = r.p("parent_user_id", "");
		JsonObject agent = agentId.isEmpty() ? null : st.find("users", "user_id", agentId);
		String agentName = agent == null ? "" : Api.s(agent, "user_name");
		// one order per shop
		Map<String, List<JsonObject>> shops = new LinkedHashMap<>();
		for (JsonObject o : l) shops.computeIfAbsent(Api.s(o, "supplier_id"), k -> new ArrayList<>()).add(o);
		String stamp = Api.now().replaceAll("[^0-9]", "").substring(0, 14);
		double bonusLeft = bonus, surplusLeft = surplus;
		boolean firstOrder = true;
		JsonArray split = new JsonArray();
		List<String> sns = new ArrayList<>(), ids = new ArrayList<>();
		for (Map.Entry<String, List<JsonObject>> e : shops.entrySet()) {
			double goods = 0, normal = 0;
			for (JsonObject o : e.getValue()) {
				double sub = Api.num(o, "goods_price") * Api.num(o, "goods_number");
				goods += sub;
				if (Api.s(o, "is_gift").equals("0")) normal += sub;
			}
			double discount = t.normal > 0 ? Math.round(t.discount * normal / t.normal * 100) / 100.0 : 0;
			double fee = firstOrder ? shipFee : 0;
			double due = Math.max(0, goods + fee - discount);
			double b = Math.min(bonusLeft, due);
			bonusLeft -= b;
			double s = Math.min(surplusLeft, due - b);
			surplusLeft -= s;
			double amount = Math.round((due - b - s) * 100) / 100.0;
			double deposit = depositOf(Api.s(pay, "pay_id"), amount);
			boolean paid = amount <= 0;
			String sn = stamp + String.format("%04d", st.table("orders").size() + 1);
			JsonArray goodsLines = new JsonArray();
			for (JsonObject o : e.getValue()) {
				goodsLines.add(Api.obj("rec_id", String.valueOf(goodsLines.size() + 1), "goods_id", Api.s(o, "goods_id"),
						"goods_name", Api.s(o, "goods_name"), "goods_sn", Api.s(o, "goods_sn"), "goods_number", Api.s(o, "goods_number"),
						"goods_price", Api.s(o, "goods_price"), "market_price", Api.s(o, "market_price"),
						"goods_attr", Api.s(o, "goods_attr"), "goods_thumb", Api.s(o, "thumb"),
						"subtotal", Api.money(Api.num(o, "goods_price") * Api.num(o, "goods_number")), "is_gift", Api.s(o, "is_gift"),
						"package_id", Api.s(o, "package_id"), "send_store_id", ""));
			}
			JsonObject order = Api.obj("order_sn", sn, "uid", uid, "parent_user_id", agentId, "parent_user", agentName,
					"supplier_id", e.getKey(), "consignee", Api.s(addr, "consignee"), "mobile", Api.s(addr, "mobile"),
					"email", Api.s(u, "email"), "address_id", Api.s(addr, "address_id"), "province", Api.s(addr, "province"),
					"city", Api.s(addr, "city"), "district", Api.s(addr, "district"),
					"address", Api.s(addr, "villagesname") + Api.s(addr, "address"), "best_time", "",
					"shipping_id", Api.s(ship, "shipping_id"), "shipping_name", Api.s(ship, "shipping_name"),
					"pay_id", Api.s(pay, "pay_id"), "pay_name", Api.s(pay, "pay_name"), "how_oos", "等待所有商品备齐后再发",
					"postscript", r.p("postscript", ""), "goods_amount", Api.money(goods), "shipping_fee", Api.money(fee),
					"insure_fee", "0.00", "pay_fee", "0.00", "pack_fee", "0.00", "card_fee", "0.00", "tax", "0.00",
					"discount", Api.money(discount), "bonus", Api.money(b), "bonus_id", b > 0 ? bonusId : "0",
					"surplus", Api.money(s), "deposit", Api.money(deposit), "money_paid", Api.money(s),
					"order_amount", Api.money(amount), "order_status", paid ? "1" : "0",
					"pay_status", paid ? "2" : "0", "shipping_status", "0", "add_time", Api.now(),
					"pay_time", paid ? Api.now() : "", "shipping_time", "", "invoice_no", "", "inv_type", r.p("inv_type", ""),
					"inv_payee", r.p("inv_payee", ""), "inv_content", r.p("inv_content", ""), "rec_type", recType,
					"is_sponsor", r.p("is_sponsor", "0"), "group_buy_order", r.p("group_buy_order", "0"),
					"extension_id", r.p("extension_id", "0"), "dianhua", "", "wuliu", "", "to_buyer", "", "goods", goodsLines);
			st.insert("orders", "order_id", order);
			String oid = Api.s(order, "order_id");
			split.add(Api.obj("order_id", oid, "order_sn", sn, "order_amount", Api.money(amount)));
			sns.add(sn);
			ids.add(oid);
			firstOrder = false;
		}
		if (surplus > 0) u.addProperty("user_money", Api.money(Api.num(u, "user_money") - surplus));
		if (coupon != null) {
			coupon.addProperty("status", "1");
			coupon.addProperty("order_id", ids.get(0));
		}
		st.remove("cart", o -> l.contains(o));

		String plain = "OrderNo=" + String.join(",", sns) + "|Amount=" + Api.money(Math.max(0, total - surplus)) + "|Uid=" + uid;
		return Api.ok(Api.obj("Plain", plain, "Signature", sha256(plain), "order", Api.obj("split_order", split,
				"shipping_name", Api.s(ship, "shipping_name"), "pay_name", Api.s(pay, "pay_name"),
				"order_sn", String.join(",", sns), "order_id", String.join(",", ids), "sub_order_count", String.valueOf(ids.size()))),
				"订单提交成功");
	}

	static String sha256(String s) throws Exception {
		StringBuilder b = new StringBuilder();
		for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
		return b.toString();
	}
}
