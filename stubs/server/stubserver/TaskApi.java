/*
 * Part of the stand-in backend (see StubServer): display-rack tasks and workers. c=displayrack: the task
 * list, one task with the user's application, apply_display (an application waits for review; the
 * review itself is the back office's: an approved one has status "1" and a check_id), upload_xiangce
 * (the display feedback of an approved task; it opens a settlement entry), the settlement list and
 * settlement (a confirmed entry, "2", becomes "5" 待收款). c=shifu: brands, repair fields and a worker's
 * profile. Seed: seed/tasks.json (tasks, applications, settlements, repair fields, workers).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class TaskApi {

	public static void register() {
		// the open tasks
		StubServer.route("displayrack", "display_list", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject t : StubServer.store().where("display_tasks", "status", "1")) a.add(task(r, t));
			return Api.ok(Api.listOrNull(a));
		});
		// {display_id, user_id}: the task, and the user's application (apply_status "" none, "0" 待审核,
		// "1" 已通过, "2" 未通过; check_id of an approved one)
		StubServer.route("displayrack", "display_detail", r -> {
			JsonObject t = StubServer.store().find("display_tasks", "display_id", r.p("display_id", ""));
			if (t == null) return Api.fail("任务不存在");
			JsonObject o = task(r, t);
			JsonObject ap = application(Api.uid(r), Api.s(t, "display_id"));
			o.addProperty("apply_status", ap == null ? "" : Api.s(ap, "status"));
			o.addProperty("check_id", ap == null ? "" : Api.s(ap, "check_id"));
			return Api.ok(o);
		});
		// {user_id, display_id, supplier_id, display_rack_name, user_name, imgs[, imgs1, imgs_time,
		// imgs_address]}: a new application, waiting for review
		StubServer.route("displayrack", "apply_display", r -> {
			String uid = Api.uid(r);
			if (Api.user(r) == null) return Api.fail("请先登录");
			JsonObject t = StubServer.store().find("display_tasks", "display_id", r.p("display_id", ""));
			if (t == null) return Api.fail("任务不存在");
			if (r.p("imgs", "").isEmpty()) return Api.fail("请上传照片");
			JsonObject ap = application(uid, Api.s(t, "display_id"));
			if (ap != null && !Api.s(ap, "status").equals("2")) return Api.fail("您已领取过该任务");
			StubServer.store().insert("display_applies", "apply_id", Api.obj("user_id", uid,
					"display_id", Api.s(t, "display_id"), "supplier_id", r.p("supplier_id", ""),
					"display_rack_name", r.p("display_rack_name", ""), "user_name", r.p("user_name", ""),
					"imgs", r.p("imgs", ""), "imgs1", r.p("imgs1", ""), "imgs_time", r.p("imgs_time", ""),
					"imgs_address", r.p("imgs_address", ""), "status", "0", "check_id", "", "add_time", Api.now()));
			return Api.ok(null, "领取成功，请等待审核");
		});
		// {user_id, check_id, imgs}: the display feedback of an approved task; opens its settlement entry
		StubServer.route("displayrack", "upload_xiangce", r -> {
			String uid = Api.uid(r), check = r.p("check_id", "");
			JsonObject ap = null;
			for (JsonObject a : StubServer.store().where("display_applies", "user_id", uid)) {
				if (!check.isEmpty() && Api.s(a, "check_id").equals(check) && Api.s(a, "status").equals("1")) ap = a;
			}
			if (ap == null) return Api.fail("该任务还未通过审核");
			String imgs = r.p("imgs", "");
			if (imgs.isEmpty()) return Api.fail("请上传照片");
			JsonObject t = StubServer.store().find("display_tasks", "display_id", Api.s(ap, "display_id"));
			int count = imgs.split(",").length;
			StubServer.store().insert("display_feedbacks", "feedback_id", Api.obj("user_id", uid, "check_id", check,
					"display_id", Api.s(ap, "display_id"), "imgs", imgs, "shenhe", "未审核", "add_time", Api.now()));
			StubServer.store().insert("display_settlements", "exchange_id", Api.obj("user_id", uid, "check_id", check,
					"display_id", Api.s(ap, "display_id"), "display_rack_name", Api.s(ap, "display_rack_name"),
					"count", String.valueOf(count), "award_money", Api.money(count * Api.num(t, "price")),
					"settlement", "0"));
			return Api.ok(null, "提交成功");
		});
		// {user_id}: the user's settlement entries
		StubServer.route("displayrack", "settlement_list", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject e : StubServer.store().where("display_settlements", "user_id", Api.uid(r))) {
				JsonObject o = e.deepCopy();
				o.addProperty("user_head", logo(r, StubServer.store().find("display_tasks", "display_id", Api.s(e, "display_id"))));
				a.add(o);
			}
			return Api.ok(Api.listOrNull(a));
		});
		// {user_id, exchange_id}: settles a confirmed entry ("2" → "5" 待收款)
		StubServer.route("displayrack", "settlement", r -> {
			String id = r.p("exchange_id", "");
			JsonObject e = null;
			for (JsonObject o : StubServer.store().where("display_settlements", "user_id", Api.uid(r))) {
				if (Api.s(o, "exchange_id").equals(id)) e = o;
			}
			if (e == null) return Api.fail("结算记录不存在");
			if (!Api.s(e, "settlement").equals("2")) return Api.fail("该记录暂不能结算");
			e.addProperty("settlement", "5");
			return Api.ok(null, "已申请结算，请等待收款");
		});

		StubServer.route("shifu", "get_brands", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject b : StubServer.store().table("brands")) {
				a.add(Api.obj("brand_id", Api.s(b, "brand_id"), "brand_name", Api.s(b, "brand_name")));
			}
			return Api.ok(a);
		});
		StubServer.route("shifu", "get_weixiulingyu", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject f : StubServer.store().table("repair_fields")) {
				a.add(Api.obj("id", Api.s(f, "id"), "name", Api.s(f, "name")));
			}
			return Api.ok(a);
		});
		// rec_id: the worker's profile in data.shifu
		StubServer.route("shifu", "shifu_order_detail", r -> {
			JsonObject s = StubServer.store().find("shifus", "shifu_id", r.p("rec_id", ""));
			if (s == null) return Api.fail("师傅不存在");
			JsonObject o = s.deepCopy();
			o.addProperty("user_head", Api.url(r, Api.s(s, "user_head")));
			return Api.ok(Api.obj("shifu", o));
		});
	}

	/** A task as the list and the detail read it (supplier_name from its shop; user_head its logo). */
	private static JsonObject task(StubServer.Req r, JsonObject t) {
		JsonObject o = t.deepCopy();
		JsonObject shop = StubServer.store().find("shops", "supplier_id", Api.s(t, "supplier_id"));
		o.addProperty("supplier_name", shop == null ? "" : Api.s(shop, "shop_name"));
		o.addProperty("user_head", logo(r, t));
		o.addProperty("price", Api.money(Api.num(t, "price")));
		return o;
	}

	private static String logo(StubServer.Req r, JsonObject t) {
		JsonObject shop = t == null ? null : StubServer.store().find("shops", "supplier_id", Api.s(t, "supplier_id"));
		return Api.url(r, shop == null ? "images/shop.png" : Api.s(shop, "shop_logo"));
	}

	/** The user's latest application for the task, or null. */
	private static JsonObject application(String uid, String displayId) {
		JsonObject last = null;
		for (JsonObject a : StubServer.store().where("display_applies", "user_id", uid)) {
			if (Api.s(a, "display_id").equals(displayId)) last = a;
		}
		return last;
	}
}
