/*
 * Part of the stand-in backend (see StubServer): the buyer's side of the orders and the user-centre
 * lists. c=user: order_list (nopay, to_received; paged), order_detail, order_handle (cancel, del,
 * confirm), apply_return and return_list (after-sale), logistics (the trace of a waybill),
 * booking_list_new (out-of-stock bookings), bonus_list (the user's coupons) and account_log (balance
 * and its records).
 *
 * An order (table "orders", written by flow&a=done and seeded in seed/orders.json) keeps:
 * order_id, order_sn, uid, parent_user ("" or the name of who bought for the user), add_time,
 * order_status ("0" unconfirmed, "1" confirmed, "2" cancelled, "3" invalid, "4" after-sale pending,
 * "5" after-sale done), shipping_status ("0" not shipped, "1" shipped, "2" received), pay_status ("0" unpaid,
 * "1" part-paid, "2" paid), pay_id, pay_name, shipping_name, invoice_no, dianhua, wuliu, consignee,
 * mobile, address, goods_amount, shipping_fee, bonus, discount, money_paid, order_amount (what is left
 * to pay), deposit, postscript, how_oos, to_buyer, and goods: [{goods_id, goods_name, goods_number,
 * goods_price}] (optional per line: brand_name, field_id, shifu_id). Money as "12.00"; absent fields
 * read as "" or "0.00".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class OrdersApi {

	static final int PAGE = 5;

	static final String[] ORDER_STATUS = {"未确认", "已确认", "已取消", "无效", "退货处理中", "退货成功"};
	static final String[] SHIPPING_STATUS = {"未发货", "已发货", "收货确认"};
	static final String[] PAY_STATUS = {"未付款", "部分付款", "已付款"};

	public static void register() {
		// ?type=nopay (unpaid, cancelled ones too, so they can be deleted) | to_received (paid, not yet received)
		StubServer.route("user", "order_list", r -> {
			String type = r.p("type", "");
			List<JsonObject> l = StubServer.store().where("orders", o -> Api.s(o, "uid").equals(Api.uid(r))
					&& (type.equals("nopay") ? Api.s(o, "pay_status").equals("0")
							: Api.s(o, "pay_status").equals("2") && !Api.s(o, "shipping_status").equals("2")
									&& !Api.s(o, "order_status").equals("2")));
			l.sort(Comparator.comparing((JsonObject o) -> Api.s(o, "add_time")).reversed());
			if (l.isEmpty()) return Api.ok(Api.obj("list", null, "pageInfo", null));
			int page = Api.pageNo(r);
			JsonArray a = new JsonArray();
			for (JsonObject o : Api.page(l, page, PAGE)) {
				JsonObject first = lines(o).size() == 0 ? null : lines(o).get(0).getAsJsonObject();
				a.add(Api.obj("order_id", Api.s(o, "order_id"), "order_sn", Api.s(o, "order_sn"),
						"goods_thumb", thumb(r, first), "order_time", Api.s(o, "add_time"),
						"order_status", status(o), "total_fee", Api.price(total(o)),
						"goods_id", Api.s(first, "goods_id"), "group_buy_status", "0", "is_sponsor", "0",
						"extension_id", "0", "surplus", "0", "format_group_end_date", "null", "groupin_num", "0",
						"handler", handler(o)));
			}
			return Api.ok(Api.obj("list", a, "pageInfo", Api.obj("pageNo", String.valueOf(page),
					"pageCount", String.valueOf(Api.pageCount(l.size(), PAGE)))));
		});
		StubServer.route("user", "order_detail", r -> {
			JsonObject o = order(r);
			if (o == null) return Api.fail("订单不存在");
			JsonObject d = Api.obj("order_id", Api.s(o, "order_id"), "order_sn", Api.s(o, "order_sn"),
					"Plain", "", "Signature", "",
					"order_status", ORDER_STATUS[code(o, "order_status")],
					"shipping_status", SHIPPING_STATUS[code(o, "shipping_status")],
					"pay_status", PAY_STATUS[code(o, "pay_status")],
					"formated_goods_amount", Api.price(Api.num(o, "goods_amount")),
					"formated_order_amount", Api.price(Api.num(o, "order_amount")),
					"order_amount", Api.money(Api.num(o, "order_amount")),
					"formated_add_time", Api.s(o, "add_time"), "handler", handler(o),
					"parent_user", Api.s(o, "parent_user"));
			for (String f : new String[] {"bonus", "discount", "deposit", "shipping_fee", "insure_fee", "pay_fee",
					"pack_fee", "card_fee", "money_paid"}) {
				d.addProperty(f, Api.money(Api.num(o, f)));
			}
			for (String f : new String[] {"consignee", "mobile", "invoice_no", "dianhua", "shipping_name", "wuliu",
					"how_oos", "postscript", "to_buyer", "pay_id", "pay_name"}) {
				d.addProperty(f, Api.s(o, f));
			}
			JsonArray goods = new JsonArray();
			for (JsonElement e : lines(o)) {
				JsonObject g = e.getAsJsonObject();
				double price = Api.num(g, "goods_price"), n = Api.num(g, "goods_number");
				goods.add(Api.obj("goods_id", Api.s(g, "goods_id"), "goods_name", Api.s(g, "goods_name"),
						"goods_number", Api.s(g, "goods_number"), "goods_thumb", thumb(r, g),
						"goods_price", Api.price(price), "subtotal", Api.price(price * n),
						"brand_name", Api.s(g, "brand_name"), "field_id", Api.s(g, "field_id"),
						"shifu_id", Api.s(g, "shifu_id").isEmpty() ? "0" : Api.s(g, "shifu_id")));
			}
			return Api.ok(Api.obj("order", d, "goods_list", Api.listOrNull(goods)));
		});
		// ?oid&type=cancel (unpaid, not shipped) | del (cancelled) | confirm (shipped)
		StubServer.route("user", "order_handle", r -> {
			JsonObject o = order(r);
			if (o == null) return Api.fail("订单不存在");
			String type = r.p("type", ""), h = handler(o);
			synchronized (StubServer.store()) {
				if (type.equals("cancel") && h.equals("1") && Api.s(o, "pay_status").equals("0")) {
					o.addProperty("order_status", "2");
					for (JsonObject b : StubServer.store().where("user_coupons", "order_id", Api.s(o, "order_id"))) {
						b.addProperty("status", "0");
						b.addProperty("order_id", "0");
					}
					return Api.ok(null, "订单已取消");
				}
				if (type.equals("del") && h.equals("2")) {
					StubServer.store().remove("orders", x -> x == o);
					return Api.ok(null, "订单已删除");
				}
				if (type.equals("confirm") && h.equals("3")) {
					o.addProperty("shipping_status", "2");
					return Api.ok(null, "已确认收货");
				}
			}
			return Api.fail("该订单不能执行此操作");
		});
		// {uid, order_id, goods_id ("1,5"), return_type (1 退款, 2 退货, 3 换货), return_content}
		StubServer.route("user", "apply_return", r -> {
			JsonObject o = StubServer.store().find("orders", "order_id", r.p("order_id", ""));
			if (o == null || !Api.s(o, "uid").equals(Api.uid(r))) return Api.fail("订单不存在");
			if (Api.s(o, "order_status").equals("4") || Api.s(o, "order_status").equals("5")) {
				return Api.fail("该订单已申请售后");
			}
			if (Api.s(o, "pay_status").equals("0") && !Api.s(o, "shipping_status").equals("2")) {
				return Api.fail("该订单不能申请售后");
			}
			if (r.p("return_content", "").trim().isEmpty()) return Api.fail("请填写售后原因");
			List<String> ids = Arrays.asList(r.p("goods_id", "").split(","));
			List<JsonObject> picked = new ArrayList<>();
			for (JsonElement e : lines(o)) {
				if (ids.contains(Api.s(e.getAsJsonObject(), "goods_id"))) picked.add(e.getAsJsonObject());
			}
			if (picked.isEmpty()) return Api.fail("请选择商品");
			String type = r.p("return_type", "2");
			synchronized (StubServer.store()) {
				for (JsonObject g : picked) {
					JsonObject rt = StubServer.store().insert("returns", "return_id", Api.obj("uid", Api.uid(r),
							"order_id", Api.s(o, "order_id"), "goods_id", Api.s(g, "goods_id"),
							"goods_name", Api.s(g, "goods_name"), "goods_number", Api.s(g, "goods_number"),
							"return_type", type, "return_content", r.p("return_content", ""), "time", Api.now(),
							"return_status", "0"));
					rt.addProperty("return_sn", Api.s(o, "order_sn") + "-" + Api.s(rt, "return_id"));
				}
				o.addProperty("order_status", "4");
			}
			return Api.ok(null, "售后申请已提交，请等待客服处理");
		});
		// the user's after-sale records, newest first
		StubServer.route("user", "return_list", r -> {
			List<JsonObject> l = StubServer.store().where("returns", "uid", Api.uid(r));
			l.sort(Comparator.comparing((JsonObject o) -> Api.s(o, "time")).reversed());
			JsonArray a = new JsonArray();
			String[] types = {"", "退款", "退货", "换货"};
			for (JsonObject rt : l) {
				String t = types[(int) Api.num(rt, "return_type")];
				a.add(Api.obj("return_sn", Api.s(rt, "return_sn"), "order_id", Api.s(rt, "order_id"),
						"goods_id", Api.s(rt, "goods_id"), "goods_name", Api.s(rt, "goods_name"),
						"goods_number", Api.s(rt, "goods_number"), "goods_thumb", thumb(r, rt),
						"return_content", t + "：" + Api.s(rt, "return_content"), "time", Api.s(rt, "time"),
						"return_status", Api.s(rt, "return_status").equals("1") ? t + "成功" : t + "处理中"));
			}
			return Api.ok(Api.obj("list", Api.listOrNull(a)));
		});
		// ?shopSN: the trace of the waybill, newest first
		StubServer.route("user", "logistics", r -> {
			List<JsonObject> l = StubServer.store().where("logistics", "invoice_no", r.p("shopSN", ""));
			l.sort(Comparator.comparing((JsonObject o) -> Api.s(o, "time")).reversed());
			JsonArray a = new JsonArray();
			for (JsonObject t : l) a.add(Api.obj("context", Api.s(t, "context"), "time", Api.s(t, "time")));
			return Api.ok(Api.obj("list", Api.listOrNull(a)));
		});
		// the user's out-of-stock bookings, all at once (the screen pages them itself)
		StubServer.route("user", "booking_list_new", r -> {
			List<JsonObject> l = StubServer.store().where("booking", "uid", Api.uid(r));
			l.sort(Comparator.comparing((JsonObject o) -> Api.s(o, "booking_time")).reversed());
			JsonArray a = new JsonArray();
			for (JsonObject b : l) {
				JsonObject g = Api.goodsById(Api.s(b, "goods_id"));
				a.add(Api.obj("rec_id", Api.s(b, "rec_id"), "goods_id", Api.s(b, "goods_id"),
						"goods_name", Api.s(g, "name"), "goods_img", Api.url(r, Api.s(g, "thumb")),
						"goods_number", Api.s(b, "goods_number"), "booking_time", Api.s(b, "booking_time"),
						"goods_desc", Api.s(b, "goods_desc"),
						"is_dispose", Api.s(b, "is_dispose").equals("1") ? "已处理" : "未处理"));
			}
			return Api.ok(Api.obj("list", Api.listOrNull(a)));
		});
		// the user's coupons, with the state as text
		StubServer.route("user", "bonus_list", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject b : StubServer.store().where("user_coupons", "uid", Api.uid(r))) {
				JsonObject t = StubServer.store().find("coupons", "type_id", Api.s(b, "type_id"));
				if (t == null) continue;
				String state = !Api.s(b, "status").equals("0") || !Api.s(b, "order_id").equals("0") ? "已使用"
						: Api.s(t, "use_enddate").compareTo(Api.now().substring(0, 10)) < 0 ? "已过期" : "未使用";
				a.add(Api.obj("bonus_id", Api.s(b, "bonus_id"), "type_name", Api.s(t, "type_name"),
						"type_money", Api.price(Api.num(t, "type_money")), "min_goods_amount",
						Api.money(Api.num(t, "min_goods_amount")), "use_enddate", Api.s(t, "use_enddate"),
						"bonus_source", Api.s(b, "bonus_source"), "status", state, "bonus_sn", Api.s(b, "bonus_sn"),
						"bouns_img", Api.url(r, Api.s(t, "bouns_img")), "pagecount", "1"));
			}
			return Api.ok(Api.obj("list", Api.listOrNull(a)));
		});
		// the balance and its records (table account_log: uid, change_time, change_desc, change_type, amount)
		StubServer.route("user", "account_log", r -> {
			JsonObject u = Api.user(r);
			if (u == null) return Api.fail("用户不存在");
			List<JsonObject> l = StubServer.store().where("account_log", "uid", Api.uid(r));
			l.sort(Comparator.comparing((JsonObject o) -> Api.s(o, "change_time")).reversed());
			JsonArray a = new JsonArray();
			for (JsonObject c : l) {
				double v = Api.num(c, "amount");
				a.add(Api.obj("change_time", Api.s(c, "change_time"), "change_desc", Api.s(c, "change_desc"),
						"change_type", Api.s(c, "change_type"), "user_money", (v < 0 ? "-" : "+") + Api.money(Math.abs(v))));
			}
			return Api.ok(Api.obj("user_money", Api.price(Api.num(u, "user_money")), "list", Api.listOrNull(a)));
		});
	}

	/** The order ?oid of the request's user, or null. */
	static JsonObject order(StubServer.Req r) {
		JsonObject o = StubServer.store().find("orders", "order_id", r.p("oid", ""));
		return o != null && Api.s(o, "uid").equals(Api.uid(r)) ? o : null;
	}

	static JsonArray lines(JsonObject o) {
		return o.has("goods") && o.get("goods").isJsonArray() ? o.getAsJsonArray("goods") : new JsonArray();
	}

	static int code(JsonObject o, String f) {
		return (int) Api.num(o, f);
	}

	/** The list's status text: the order state, else the shipping state. */
	static String status(JsonObject o) {
		int s = code(o, "order_status");
		if (s >= 2) return ORDER_STATUS[s];
		return Api.s(o, "pay_status").equals("0") ? PAY_STATUS[0] : SHIPPING_STATUS[code(o, "shipping_status")];
	}

	static double total(JsonObject o) {
		return Api.num(o, "order_amount") + Api.num(o, "money_paid");
	}

	/**
	 * What the buyer can do: 0 nothing, 1 cancel (and pay), 2 delete (cancelled or invalid),
	 * 3 confirm receipt, 4 pay, 5 received.
	 */
	static String handler(JsonObject o) {
		String s = Api.s(o, "order_status"), ship = Api.s(o, "shipping_status");
		if (s.equals("2") || s.equals("3")) return "2";
		if (ship.equals("2")) return "5";
		if (s.equals("4") || s.equals("5")) return "0";
		if (ship.equals("1")) return "3";
		if (!Api.s(o, "pay_status").equals("0")) return "0";
		return s.equals("1") ? "4" : "1";
	}

	/** The goods picture of an order line (or any record with goods_id), as an absolute URL. */
	static String thumb(StubServer.Req r, JsonObject line) {
		JsonObject g = line == null ? null : Api.goodsById(Api.s(line, "goods_id"));
		return g == null ? "null" : Api.url(r, Api.s(g, "thumb"));
	}
}
