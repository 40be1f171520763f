/*
 * Part of the stand-in backend (see StubServer): c=user for the merchant and the staff. The shop's
 * orders (the orders whose goods belong to the merchant's shop) and their status actions, delivery
 * orders and shipping; the shop's goods and their editing; the warehouses (stock, in, out, log,
 * live stock); today's figures; the staff's bills, withdrawals, customers and distribution orders.
 * Orders are those of OrdersApi; a delivery order (table "deliveries") makes its order "发货中" until shipped.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves the merchant and staff screens from the shared store. An order counts as a shop's when
 * any of its lines is for goods with that supplier_id, and the shop's amounts sum only those
 * lines. Status fields may hold a code or its text, so reads go through the OS, PS and SS tables
 * and writes keep the stored form. Shipping goes from confirming (info 1, optionally choosing each
 * line's store), to delivery_order, which adds an unshipped delivery shown as "发货中", to
 * delivery_order_update, which marks it shipped and takes each line's quantity from its chosen or
 * first store, logging every change. The staff's balance is 5% of their paid orders plus the team
 * commissions, minus withdrawals.
 */
public class MerchantApi {

	/** The codes of an order's states (see OrdersApi); "发货中" is an order with an unshipped delivery order. */
	static final String[] OS = {"未确认", "已确认", "已取消", "无效", "退货处理中", "退货成功"};
	static final String[] PS = {"未付款", "部分付款", "已付款"};
	static final String[] SS = {"未发货", "已发货", "收货确认"};

	public static void register() {
		// the shop's orders: [{oid, uid, order_sn, order_user, consignee, add_time, total_amount, order_status,
		// pay_status, shipping_status, delivery_sn}] or "null"
		StubServer.route("user", "supplier_order_list", r -> {
			String sid = supplier(r);
			JsonArray a = new JsonArray();
			for (JsonObject o : shopOrders(sid)) {
				JsonObject buyer = StubServer.store().find("users", "user_id", buyer(o));
				JsonObject d = delivery(o, sid);
				a.add(Api.obj("oid", Api.s(o, "order_id"), "uid", Api.uid(r), "order_sn", Api.s(o, "order_sn"),
						"order_user", buyer == null ? "" : Api.s(buyer, "user_name"), "consignee", Api.s(o, "consignee"),
						"add_time", Api.s(o, "add_time"), "total_amount", Api.price(amount(o, sid)),
						"order_status", text(o, "order_status", OS), "pay_status", text(o, "pay_status", PS),
						"shipping_status", ship(o), "delivery_sn", d == null ? "" : Api.s(d, "delivery_sn")));
			}
			return Api.ok(Api.obj("list", Api.listOrNull(a)));
		});
		// one shop order: {order: {...}, goods_list: [...] (the shop's lines, each with its stores), agency: [...]}
		StubServer.route("user", "supplier_order_detail", r -> {
			String sid = supplier(r);
			JsonObject o = shopOrder(sid, r.p("oid", ""));
			if (o == null) return Api.fail("订单不存在");
			JsonObject buyer = StubServer.store().find("users", "user_id", buyer(o));
			JsonObject d = delivery(o, sid);
			String status = text(o, "order_status", OS) + "," + text(o, "pay_status", PS) + "," + ship(o);
			double goodsAmount = amount(o, sid), fee = Api.num(o, "shipping_fee");
			JsonObject order = Api.obj("is_delivery", "0", "order_sn", Api.s(o, "order_sn"),
					"shipping_status", code(o, "shipping_status", SS), "order_status", status,
					"pay_time", Api.s(o, "pay_time").isEmpty() ? "" : "付款：" + Api.s(o, "pay_time"),
					"shipping_time", Api.s(o, "shipping_time").isEmpty() ? "" : "发货：" + Api.s(o, "shipping_time"),
					"share_content", shopName(sid), "user_name", buyer == null ? "" : Api.s(buyer, "user_name"),
					"add_time", Api.s(o, "add_time"), "pay_id", Api.s(o, "pay_id"), "pay_name", Api.s(o, "pay_name"),
					"shipping_name", Api.s(o, "shipping_name"), "invoice_no", d == null ? "" : Api.s(d, "invoice_no"),
					"froms", "手机", "inv_type", "", "inv_payee", Api.s(o, "inv_payee"), "inv_content", Api.s(o, "inv_content"),
					"postscript", Api.s(o, "postscript"), "how_oos", "等待所有商品备齐后再发", "pack_name", "", "card_name", "",
					"card_message", "", "to_buyer", Api.s(o, "to_buyer"), "consignee", Api.s(o, "consignee"),
					"mobile", Api.s(o, "mobile"), "email", buyer == null ? "" : Api.s(buyer, "email"), "best_time", "",
					"address", Api.s(o, "address"), "goods_amount", Api.price(goodsAmount), "money_paid", Api.price(Api.num(o, "money_paid")),
					"order_amount", Api.price(Api.num(o, "order_amount")), "tax", Api.price(0), "deposit", Api.price(0),
					"bonus", Api.price(0), "shipping_fee", Api.price(fee), "insure_fee", Api.price(0), "pack_fee", Api.price(0),
					"card_fee", Api.price(0), "discount", Api.price(0), "dianhua", Api.setting("logistics_phone", "0571-88886666"),
					"daishou_price", Api.price(0), "user_address", Api.s(o, "address"), "pay_note", Api.s(o, "pay_note"));
			JsonArray goods = new JsonArray();
			for (JsonObject l : shopLines(o, sid)) {
				JsonArray stock = new JsonArray();
				for (JsonObject st : StubServer.store().where("stores", "supplier_id", sid)) {
					stock.add(Api.obj("store_name", Api.s(st, "store_name"), "store_id", Api.s(st, "store_id")));
				}
				String storeId = Api.s(l, "send_store_id");
				if (storeId.isEmpty() && stock.size() > 0) storeId = Api.s(stock.get(0).getAsJsonObject(), "store_id");
				JsonObject st = StubServer.store().find("stores", "store_id", storeId);
				double price = Api.num(l, "goods_price");
				goods.add(Api.obj("rec_id", Api.s(l, "rec_id"), "send_store_id", storeId, "goods_name", Api.s(l, "goods_name"),
						"goods_number", Api.s(l, "goods_number"), "goods_attr", Api.s(l, "goods_attr"), "goods_price", Api.price(price),
						"goods_thumb", Api.url(r, Api.s(l, "goods_thumb")), "store_name", st == null ? "" : Api.s(st, "store_name"),
						"store_number", String.valueOf(stock(storeId, Api.s(l, "goods_id"))),
						"subtotal", Api.price(price * Api.num(l, "goods_number")), "stock", Api.listOrNull(stock)));
			}
			JsonArray agency = new JsonArray();
			for (JsonObject a : StubServer.store().where("shop_agencies", "supplier_id", sid)) {
				agency.add(Api.obj("agency_id", Api.s(a, "agency_id"), "agency_name", Api.s(a, "agency_name")));
			}
			return Api.ok(Api.obj("order", order, "goods_list", Api.listOrNull(goods), "agency", agency));
		});
		// the status actions: info 7 无效, 1 确认 (stock [{rec_id, store_id}]), 2 付款 / 3 部分付款 (action_user,
		// action_note), 8 未付款, 5 指派 (agency_id)
		StubServer.route("user", "supplier_order_update", r -> {
			JsonObject o = StubServer.store().find("orders", "order_id", r.p("id", ""));
			if (o == null) return Api.fail("订单不存在");
			String info = r.p("info", "");
			synchronized (StubServer.store()) {
				if (info.equals("7")) {
					set(o, "order_status", OS, 3);
				} else if (info.equals("1")) {
					set(o, "order_status", OS, 1);
					if (r.body.has("stock") && r.body.get("stock").isJsonArray()) {
						for (JsonElement e : r.body.getAsJsonArray("stock")) {
							JsonObject l = line(o, Api.s(e.getAsJsonObject(), "rec_id"));
							if (l != null && e.getAsJsonObject().has("store_id"))
								l.addProperty("send_store_id", Api.s(e.getAsJsonObject(), "store_id"));
						}
					}
				} else if (info.equals("2") || info.equals("3")) {
					if (Api.s(r.body, "action_note").isEmpty()) return Api.fail("操作备注必填！");
					double left = Api.num(o, "order_amount"), pay = info.equals("2") ? left : Math.round(left / 2);
					set(o, "pay_status", PS, info.equals("2") ? 2 : 1);
					o.addProperty("money_paid", Api.money(Api.num(o, "money_paid") + pay));
					o.addProperty("order_amount", Api.money(left - pay));
					o.addProperty("pay_time", Api.now());
					o.addProperty("pay_note", Api.s(r.body, "action_note"));
					action(o, Api.s(r.body, "action_user"), Api.s(r.body, "action_note"));
				} else if (info.equals("8")) {
					set(o, "pay_status", PS, 0);
					o.addProperty("order_amount", Api.money(total(o)));
					o.addProperty("money_paid", "0.00");
					o.addProperty("pay_time", "");
				} else if (info.equals("5")) {
					if (StubServer.store().find("shop_agencies", "agency_id", r.p("agency_id", "")) == null)
						return Api.fail("代理商不存在");
					o.addProperty("agency_id", r.p("agency_id", ""));
				} else {
					return Api.fail("未知操作");
				}
			}
			return Api.ok(null, "修改成功");
		});
		// the delivery order of the shop's part of an order: {user}
		StubServer.route("user", "delivery_order", r -> {
			JsonObject o = StubServer.store().find("orders", "order_id", r.p("id", ""));
			String sid = supplier(r);
			if (o == null) return Api.fail("订单不存在");
			String os = text(o, "order_status", OS), ss = ship(o);
			if (!os.equals("已确认") || !ss.equals("未发货")) return Api.fail("请先操作确认,或是该订单已经发货！");
			synchronized (StubServer.store()) {
				if (sid.isEmpty()) sid = Api.s(Api.goodsById(Api.s(lines(o).get(0), "goods_id")), "supplier_id");
				JsonObject d = Api.obj("order_id", Api.s(o, "order_id"), "order_sn", Api.s(o, "order_sn"), "supplier_id", sid,
						"consignee", Api.s(o, "consignee"), "action_user", Api.s(r.body, "user"), "add_time", Api.now(),
						"status", "0", "invoice_no", "");
				StubServer.store().insert("deliveries", "delivery_id", d);
				d.addProperty("delivery_sn", "FH" + Api.s(o, "order_sn") + d.get("delivery_id").getAsString());
				d.addProperty("invoice_no", "YT" + (880000000 + Integer.parseInt(d.get("delivery_id").getAsString())));
			}
			return Api.ok(null, "生成发货单成功");
		});
		// ship a delivery order (id = delivery_sn, oid): {invoice_no, logistics_call, payment}
		StubServer.route("user", "delivery_order_update", r -> {
			JsonObject d = StubServer.store().find("deliveries", "delivery_sn", r.p("id", ""));
			if (d == null) d = StubServer.store().find("deliveries", "order_id", r.p("oid", ""));
			if (d == null) return Api.fail("发货单不存在");
			if (Api.s(d, "status").equals("1")) return Api.fail("该发货单已经发货");
			JsonObject o = StubServer.store().find("orders", "order_id", Api.s(d, "order_id"));
			synchronized (StubServer.store()) {
				if (!Api.s(r.body, "invoice_no").isEmpty()) d.addProperty("invoice_no", Api.s(r.body, "invoice_no"));
				d.addProperty("status", "1");
				d.addProperty("ship_time", Api.now());
				for (JsonObject l : shopLines(o, Api.s(d, "supplier_id"))) {
					String storeId = Api.s(l, "send_store_id");
					if (storeId.isEmpty()) storeId = firstStore(Api.s(d, "supplier_id"));
					changeStock(storeId, Api.s(l, "goods_id"), -(int) Api.num(l, "goods_number"), Api.s(d, "action_user"));
				}
				set(o, "shipping_status", SS, 1);
				o.addProperty("shipping_time", Api.now());
				o.addProperty("invoice_no", Api.s(d, "invoice_no"));
			}
			return Api.ok(null, "成功");
		});
		// the shop's goods: [{goods_id, goods_name, shop_price, suggested_price, goods_number, tag}] ("3": own goods)
		StubServer.route("user", "supplier_goods_list", r -> {
			JsonArray a = new JsonArray();
			String sid = supplier(r);
			for (JsonObject g : StubServer.store().where("goods", "supplier_id", sid)) {
				if (sid.isEmpty()) break;
				a.add(Api.obj("goods_id", Api.s(g, "goods_id"), "goods_name", Api.s(g, "name"),
						"shop_price", Api.money(Api.num(g, "shop_price")), "suggested_price", Api.money(Api.num(g, "suggested_price")),
						"goods_number", Api.s(g, "goods_number"), "tag", "3"));
			}
			return Api.ok(Api.obj("list", Api.listOrNull(a)));
		});
		// one goods for editing, rank prices worked out from the shop_price asked with
		StubServer.route("user", "goods_info", r -> {
			JsonObject g = Api.goodsById(r.p("goods_id", ""));
			if (g == null) return Api.fail("商品不存在");
			double price = Api.num(r.p("shop_price", ""));
			if (price <= 0) price = Api.num(g, "shop_price");
			JsonObject saved = g.has("rank_prices") ? g.getAsJsonObject("rank_prices") : new JsonObject();
			JsonArray ranks = new JsonArray();
			for (JsonObject k : StubServer.store().table("ranks")) {
				String id = Api.s(k, "rank_id");
				boolean has = saved.has(id);
				ranks.add(Api.obj("rank_id", id, "rank_name", Api.s(k, "rank_name"),
						"user_price", has ? Api.s(saved, id) : Api.money(price * Api.num(k, "discount") / 100), "is_price", has ? "1" : "-1"));
			}
			JsonArray cats = new JsonArray();
			for (JsonObject c : StubServer.store().where("categories", c -> !Api.s(c, "parent_id").equals("0"))) {
				cats.add(Api.obj("cat_id", Api.s(c, "cat_id"), "cat_name", Api.s(c, "cat_name")));
			}
			return Api.ok(Api.obj("goods", Api.obj("goods_name", Api.s(g, "name"), "shop_price", Api.money(price),
					"market_price", Api.money(Api.num(g, "market_price")), "procurement_price", Api.money(Api.num(g, "procurement_price")),
					"goods_number", Api.s(g, "goods_number"), "user_rank_list", Api.listOrNull(ranks), "category", Api.listOrNull(cats))));
		});
		StubServer.route("user", "edit_goods", r -> saveGoods(r, false));
		StubServer.route("user", "update_goods", r -> saveGoods(r, true));
		// today's figures of the shop
		StubServer.route("user", "total_today", r -> {
			String sid = supplier(r), today = Api.now().substring(0, 10);
			double money = 0, all = 0;
			int todayNum = 0, allNum = 0, wait = 0;
			for (JsonObject o : shopOrders(sid)) {
				String os = text(o, "order_status", OS);
				if (os.equals("取消") || os.equals("无效")) continue;
				double a = amount(o, sid);
				all += a;
				allNum++;
				if (Api.s(o, "add_time").startsWith(today)) {
					money += a;
					todayNum++;
				}
				if (os.equals("已确认") && !ship(o).startsWith("已发货")) wait++;
			}
			int onSale = 0;
			for (JsonObject g : Api.goodsOnSale()) if (!sid.isEmpty() && Api.s(g, "supplier_id").equals(sid)) onSale++;
			return Api.ok(Api.obj("total_money", Api.money(all), "nums", String.valueOf(allNum), "money", Api.money(money),
					"order_num", String.valueOf(todayNum), "wait_shipping", String.valueOf(wait), "storeAllGoodsNum", String.valueOf(onSale)));
		});
		// the staff's bills: own sales through the customers (5% commission), the team figures, withdrawals, balance
		StubServer.route("user", "my_bills", r -> Api.ok(bills(Api.uid(r))));
		// withdraw {uid, id, amount} from the balance of my_bills
		StubServer.route("user", "withdraw", r -> {
			String uid = Api.uid(r);
			double amount = Api.num(r.p("amount", ""));
			if (amount <= 0) return Api.fail("请输入正确的提现金额");
			if (amount > Api.num(bills(uid), "my_balance_money")) return Api.fail("提现金额不能大于可提现余额");
			StubServer.store().insert("withdraws", "withdraw_id", Api.obj("uid", uid, "amount", Api.money(amount),
					"add_time", Api.now(), "status", "0"));
			return Api.ok(null, "提现申请已提交");
		});
		// the staff's customers: [{user_id, user_name, mobile_phone, buy_amout, user_buytime}] or "null"
		StubServer.route("user", "my_customers", r -> {
			JsonArray a = new JsonArray();
			if (Api.user(r) != null) for (JsonObject u : StubServer.store().where("users", "parent_id", Api.uid(r))) {
				double sum = 0;
				String last = "";
				for (JsonObject o : StubServer.store().where("orders", o -> buyer(o).equals(Api.s(u, "user_id")))) {
					sum += total(o);
					if (Api.s(o, "add_time").compareTo(last) > 0) last = Api.s(o, "add_time");
				}
				a.add(Api.obj("user_id", Api.s(u, "user_id"), "user_name", Api.s(u, "user_name"),
						"mobile_phone", Api.s(u, "mobile_phone"), "buy_amout", Api.price(sum), "user_buytime", last.isEmpty() ? "无" : last));
			}
			return Api.ok(Api.obj("list", Api.listOrNull(a)));
		});
		// the orders of the staff's customers and those placed for them: [{order_id, user_name, total_amount, ...}]
		StubServer.route("user", "distribution_order", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject o : staffOrders(Api.uid(r))) {
				JsonObject u = StubServer.store().find("users", "user_id", buyer(o));
				a.add(Api.obj("order_id", Api.s(o, "order_id"), "user_name", u == null ? "" : Api.s(u, "user_name"),
						"total_amount", Api.price(total(o)), "add_time", Api.s(o, "add_time"),
						"order_status", text(o, "order_status", OS), "pay_status", text(o, "pay_status", PS),
						"shipping_status", ship(o)));
			}
			return Api.ok(Api.obj("list", Api.listOrNull(a)));
		});
		// the warehouses of the shop
		StubServer.route("user", "library_list", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject s : shopStock(supplier(r))) {
				a.add(Api.obj("goods_name", goodsName(s), "store_name", storeName(Api.s(s, "store_id")),
						"goods_attr_name", Api.s(s, "goods_attr_name"), "goods_number", Api.s(s, "number")));
			}
			return Api.ok(Api.obj("list", Api.listOrNull(a)));
		});
		StubServer.route("user", "library_in", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject s : ofShop("store_in", supplier(r))) {
				a.add(Api.obj("inout_sn", Api.s(s, "inout_sn"), "goods_name", goodsName(s), "store_name", storeName(Api.s(s, "store_id")),
						"number_yingshou", Api.s(s, "number_yingshou"), "number_shishou", Api.s(s, "number_shishou"),
						"add_time", Api.s(s, "add_time"), "action_user", Api.s(s, "action_user")));
			}
			return Api.ok(Api.obj("list", Api.listOrNull(a)));
		});
		StubServer.route("user", "library_out", r -> {
			JsonArray a = new JsonArray();
			String sid = supplier(r);
			for (JsonObject d : StubServer.store().where("deliveries", "supplier_id", sid)) {
				JsonObject o = StubServer.store().find("orders", "order_id", Api.s(d, "order_id"));
				for (JsonObject l : shopLines(o, sid)) {
					String storeId = Api.s(l, "send_store_id").isEmpty() ? firstStore(sid) : Api.s(l, "send_store_id");
					a.add(Api.obj("delivery_sn", Api.s(d, "delivery_sn"), "order_sn", Api.s(d, "order_sn"),
							"consignee", Api.s(d, "consignee"), "goods_name", Api.s(l, "goods_name"), "store_name", storeName(storeId),
							"goods_number", Api.s(l, "goods_number"), "status", Api.s(d, "status").equals("1") ? "已发货" : "待发货",
							"time", Api.s(d, "status").equals("1") ? Api.s(d, "ship_time") : Api.s(d, "add_time")));
				}
			}
			return Api.ok(Api.obj("list", Api.listOrNull(a)));
		});
		StubServer.route("user", "library_log", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject s : ofShop("store_log", supplier(r))) {
				a.add(Api.obj("goods_name", goodsName(s), "store_name", storeName(Api.s(s, "store_id")),
						"firm_offer_num", Api.s(s, "firm_offer_num"), "update_num", Api.s(s, "update_num"),
						"instant_num", Api.s(s, "instant_num"), "check_time", Api.s(s, "check_time"), "action_user", Api.s(s, "action_user")));
			}
			return Api.ok(Api.obj("list", Api.listOrNull(a)));
		});
		StubServer.route("user", "library_timely", r -> {
			JsonArray a = new JsonArray();
			String sid = supplier(r);
			for (JsonObject s : shopStock(sid)) {
				int pending = 0;
				for (JsonObject d : StubServer.store().where("deliveries", "supplier_id", sid)) {
					if (Api.s(d, "status").equals("1")) continue;
					for (JsonObject l : shopLines(StubServer.store().find("orders", "order_id", Api.s(d, "order_id")), sid)) {
						String storeId = Api.s(l, "send_store_id").isEmpty() ? firstStore(sid) : Api.s(l, "send_store_id");
						if (storeId.equals(Api.s(s, "store_id")) && Api.s(l, "goods_id").equals(Api.s(s, "goods_id")))
							pending += (int) Api.num(l, "goods_number");
					}
				}
				int n = (int) Api.num(s, "number");
				a.add(Api.obj("goods_name", goodsName(s), "store_name", storeName(Api.s(s, "store_id")),
						"instant_num", String.valueOf(n), "update_num", String.valueOf(pending), "chayi", String.valueOf(n - pending)));
			}
			return Api.ok(Api.obj("list", Api.listOrNull(a)));
		});
	}

	// ---- goods editing ---------------------------------------------------------------------------

	static JsonObject saveGoods(StubServer.Req r, boolean update) {
		JsonObject g = Api.goodsById(r.p("goods_id", ""));
		String sid = supplier(r);
		if (g == null || sid.isEmpty() || !Api.s(g, "supplier_id").equals(sid)) return Api.fail("无权修改该商品");
		double price = Api.num(r.p("shop_price", ""));
		if (price <= 0) return Api.fail("请输入正确的本店售价");
		if (r.p("goods_name", "").trim().isEmpty()) return Api.fail("请输入商品名称");
		if (update && !r.p("goods_number", "").matches("\\d+")) return Api.fail("请输入正确的库存数量");
		synchronized (StubServer.store()) {
			g.addProperty("name", r.p("goods_name", "").trim());
			g.addProperty("shop_price", Api.money(price));
			JsonObject ranks = new JsonObject();
			if (r.body.has("user_rank") && r.body.get("user_rank").isJsonArray()) {
				for (JsonElement e : r.body.getAsJsonArray("user_rank")) {
					double p = Api.num(e.getAsJsonObject(), "user_price");
					if (p > 0) ranks.addProperty(Api.s(e.getAsJsonObject(), "rank_id"), Api.money(p));
				}
			}
			g.add("rank_prices", ranks);
			if (update) {
				g.addProperty("goods_number", r.p("goods_number", ""));
				if (!r.p("cat_id", "").isEmpty()) g.addProperty("cat_id", r.p("cat_id", ""));
			}
		}
		return Api.ok(null, "保存成功");
	}

	// ---- orders ----------------------------------------------------------------------------------

	/** The shop (supplier_id) of the request's user, "" when none. */
	static String supplier(StubServer.Req r) {
		return Api.s(Api.user(r), "supplier_id");
	}

	static String shopName(String sid) {
		return Api.s(StubServer.store().find("shops", "supplier_id", sid), "shop_name");
	}

	/** The buyer of an order. */
	static String buyer(JsonObject o) {
		return Api.s(o, "uid").isEmpty() ? Api.s(o, "user_id") : Api.s(o, "uid");
	}

	/** The goods lines of an order: its own list, or the order_goods rows. */
	static List<JsonObject> lines(JsonObject o) {
		List<JsonObject> l = new ArrayList<>();
		if (o == null) return l;
		for (String f : new String[] {"goods_list", "goods"}) {
			if (o.has(f) && o.get(f).isJsonArray()) {
				for (JsonElement e : o.getAsJsonArray(f)) l.add(norm(e.getAsJsonObject()));
				return l;
			}
		}
		for (JsonObject x : StubServer.store().where("order_goods", "order_id", Api.s(o, "order_id"))) l.add(norm(x));
		return l;
	}

	/** A line with the fields used here (rec_id, goods_name, goods_number, goods_price, goods_thumb). */
	static JsonObject norm(JsonObject l) {
		JsonObject g = Api.goodsById(Api.s(l, "goods_id"));
		if (!l.has("rec_id")) l.addProperty("rec_id", Api.s(l, "goods_id"));
		if (Api.s(l, "goods_name").isEmpty()) l.addProperty("goods_name", g == null ? Api.s(l, "name") : Api.s(g, "name"));
		if (Api.s(l, "goods_number").isEmpty()) l.addProperty("goods_number", Api.s(l, "number").isEmpty() ? "1" : Api.s(l, "number"));
		if (Api.s(l, "goods_price").isEmpty()) l.addProperty("goods_price", Api.s(l, "price"));
		if (Api.s(l, "goods_thumb").isEmpty()) l.addProperty("goods_thumb", g == null ? "" : Api.s(g, "thumb"));
		return l;
	}

	static JsonObject line(JsonObject o, String recId) {
		for (JsonObject l : lines(o)) if (Api.s(l, "rec_id").equals(recId)) return l;
		return null;
	}

	/** The lines of an order whose goods belong to the shop. */
	static List<JsonObject> shopLines(JsonObject o, String sid) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject l : lines(o)) {
			if (Api.s(Api.goodsById(Api.s(l, "goods_id")), "supplier_id").equals(sid)) out.add(l);
		}
		return out;
	}

	static List<JsonObject> shopOrders(String sid) {
		List<JsonObject> out = new ArrayList<>();
		if (sid.isEmpty()) return out;
		for (JsonObject o : StubServer.store().table("orders")) if (!shopLines(o, sid).isEmpty()) out.add(o);
		out.sort((a, b) -> Api.s(b, "add_time").compareTo(Api.s(a, "add_time")));
		return out;
	}

	static JsonObject shopOrder(String sid, String oid) {
		for (JsonObject o : shopOrders(sid)) if (Api.s(o, "order_id").equals(oid)) return o;
		return null;
	}

	/** The goods amount of the shop's part of an order. */
	static double amount(JsonObject o, String sid) {
		double a = 0;
		for (JsonObject l : shopLines(o, sid)) a += Api.num(l, "goods_price") * Api.num(l, "goods_number");
		return a;
	}

	/** The amount of a whole order (order_amount is what is left to pay). */
	static double total(JsonObject o) {
		return Api.num(o, "order_amount") + Api.num(o, "money_paid");
	}

	/** The shipping state as text: "发货中" while the order has an unshipped delivery order. */
	static String ship(JsonObject o) {
		String t = text(o, "shipping_status", SS);
		if (t.equals("未发货")) {
			for (JsonObject d : StubServer.store().where("deliveries", "order_id", Api.s(o, "order_id"))) {
				if (!Api.s(d, "status").equals("1")) return "发货中";
			}
		}
		return t;
	}

	static JsonObject delivery(JsonObject o, String sid) {
		for (JsonObject d : StubServer.store().where("deliveries", "order_id", Api.s(o, "order_id"))) {
			if (Api.s(d, "supplier_id").equals(sid)) return d;
		}
		return null;
	}

	/** A status as text; the record may keep the code ("0", "1" ...) or the text. */
	static String text(JsonObject o, String f, String[] names) {
		String v = Api.s(o, f);
		if (v.matches("\\d+")) {
			int i = Integer.parseInt(v);
			return i < names.length ? names[i] : v;
		}
		return v.isEmpty() ? names[0] : v;
	}

	static String code(JsonObject o, String f, String[] names) {
		String t = text(o, f, names);
		for (int i = 0; i < names.length; i++) if (names[i].equals(t)) return String.valueOf(i);
		return "0";
	}

	/** Sets a status in the form the record keeps it (code or text). */
	static void set(JsonObject o, String f, String[] names, int i) {
		String v = Api.s(o, f);
		o.addProperty(f, v.isEmpty() || v.matches("\\d+") ? String.valueOf(i) : names[i]);
	}

	static void action(JsonObject o, String user, String note) {
		StubServer.store().insert("order_actions", "action_id", Api.obj("order_id", Api.s(o, "order_id"),
				"action_user", user, "action_note", note, "order_status", Api.s(o, "order_status"),
				"pay_status", Api.s(o, "pay_status"), "log_time", Api.now()));
	}

	// ---- staff -----------------------------------------------------------------------------------

	/** Orders of the staff's customers and orders placed for someone by the staff. */
	static List<JsonObject> staffOrders(String uid) {
		List<JsonObject> out = new ArrayList<>();
		JsonObject staff = StubServer.store().find("users", "user_id", uid);
		for (JsonObject o : StubServer.store().table("orders")) {
			JsonObject u = StubServer.store().find("users", "user_id", buyer(o));
			if (Api.s(o, "parent_user_id").equals(uid) || (staff != null && !Api.s(o, "parent_user").isEmpty()
					&& (Api.s(o, "parent_user").equals(Api.s(staff, "admin_name")) || Api.s(o, "parent_user").equals(Api.s(staff, "user_name"))))
					|| (u != null && Api.s(u, "parent_id").equals(uid))) out.add(o);
		}
		out.sort((a, b) -> Api.s(b, "add_time").compareTo(Api.s(a, "add_time")));
		return out;
	}

	/** The staff's bills: own sales through the customers (5% commission), the team figures, withdrawals, balance. */
	static JsonObject bills(String uid) {
		double sales = 0;
		for (JsonObject o : staffOrders(uid)) if (text(o, "pay_status", PS).equals("已付款")) sales += total(o);
		JsonObject t = StubServer.store().find("team_bills", "uid", uid);
		double zm = Api.num(t, "zhuguan_money"), zt = Api.num(t, "zhuguan_ticheng"), zo = Api.num(t, "zhuguan_out");
		double jm = Api.num(t, "jingli_money"), jt = Api.num(t, "jingli_ticheng"), jo = Api.num(t, "jingli_out");
		double tc = sales * 0.05, allTc = tc + zt + jt, out = withdrawn(uid);
		return Api.obj("salesman_money", Api.money(sales), "my_withdraw_cash", Api.money(out),
				"my_balance_money", Api.money(allTc - out), "yewuyuan_ticheng", Api.money(tc), "salesman_out", Api.money(0),
				"zhuguan_money", Api.money(zm), "zhuguan_ticheng", Api.money(zt), "zhuguan_out", Api.money(zo),
				"jingli_money", Api.money(jm), "jingli_ticheng", Api.money(jt), "jingli_out", Api.money(jo),
				"all_money", Api.money(sales + zm + jm), "all_ticheng", Api.money(allTc), "all_out", Api.money(zo + jo));
	}

	static double withdrawn(String uid) {
		double s = 0;
		for (JsonObject w : StubServer.store().where("withdraws", "uid", uid)) s += Api.num(w, "amount");
		return s;
	}

	// ---- warehouses ------------------------------------------------------------------------------

	static String storeName(String storeId) {
		return Api.s(StubServer.store().find("stores", "store_id", storeId), "store_name");
	}

	static String goodsName(JsonObject rec) {
		return Api.s(Api.goodsById(Api.s(rec, "goods_id")), "name");
	}

	static String firstStore(String sid) {
		List<JsonObject> l = StubServer.store().where("stores", "supplier_id", sid);
		return l.isEmpty() ? "" : Api.s(l.get(0), "store_id");
	}

	/** The records of a warehouse table that lie in the shop's stores. */
	static List<JsonObject> ofShop(String table, String sid) {
		return StubServer.store().where(table, x -> !sid.isEmpty()
				&& Api.s(StubServer.store().find("stores", "store_id", Api.s(x, "store_id")), "supplier_id").equals(sid));
	}

	static List<JsonObject> shopStock(String sid) {
		return ofShop("store_stock", sid);
	}

	static int stock(String storeId, String goodsId) {
		for (JsonObject s : StubServer.store().where("store_stock", "store_id", storeId)) {
			if (Api.s(s, "goods_id").equals(goodsId)) return (int) Api.num(s, "number");
		}
		return 0;
	}

	/** Changes the stock of a goods in a store and logs it. */
	static void changeStock(String storeId, String goodsId, int by, String user) {
		JsonObject s = null;
		for (JsonObject x : StubServer.store().where("store_stock", "store_id", storeId)) {
			if (Api.s(x, "goods_id").equals(goodsId)) s = x;
		}
		if (s == null) s = StubServer.store().insert("store_stock", "stock_id",
				Api.obj("store_id", storeId, "goods_id", goodsId, "goods_attr_name", "", "number", "0"));
		int before = (int) Api.num(s, "number");
		s.addProperty("number", String.valueOf(before + by));
		StubServer.store().insert("store_log", "log_id", Api.obj("store_id", storeId, "goods_id", goodsId,
				"firm_offer_num", String.valueOf(before), "update_num", String.valueOf(by), "instant_num", String.valueOf(before + by),
				"check_time", Api.now(), "action_user", user));
	}
}
