/*
 * Part of the stand-in backend (see StubServer): c=user, the profile (userinfo, update_profile), the
 * default address (useradr), the browsing history (user_goods) and agency applications (apply_goods).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class UserApi {

	public static void register() {
		// the profile: user_name, rank_name, supplier_name ("" = no shop), permission ("" = all tiles), email, qq, mobile_phone
		StubServer.route("user", "userinfo", r -> {
			JsonObject u = Api.user(r);
			if (u == null) return Api.fail("用户不存在");
			return Api.ok(Api.obj("user_id", Api.s(u, "user_id"), "user_name", Api.s(u, "user_name"),
					"rank_name", Api.s(u, "rank_name"), "supplier_name", Api.s(u, "supplier_name"),
					"permission", Api.s(u, "permission"), "email", Api.s(u, "email"), "qq", Api.s(u, "qq"),
					"mobile_phone", Api.s(u, "mobile_phone"), "user_money", Api.s(u, "user_money"),
					"identity", Api.s(u, "identity")));
		});
		// {uid, mobile_phone, email, qq}: changes the user
		StubServer.route("user", "update_profile", r -> {
			JsonObject u = Api.user(r);
			if (u == null) return Api.fail("用户不存在");
			String phone = r.p("mobile_phone", "");
			if (!phone.matches("1\\d{10}")) return Api.fail("请正确输入手机号码");
			for (JsonObject o : StubServer.store().where("users", "mobile_phone", phone)) {
				if (o != u) return Api.fail("该手机号已被使用");
			}
			synchronized (StubServer.store()) {
				u.addProperty("mobile_phone", phone);
				u.addProperty("email", r.p("email", ""));
				u.addProperty("qq", r.p("qq", ""));
			}
			return Api.ok(null, "资料修改成功");
		});
		// the user's default address: {address_id, address, consignee, mobile}; none → errcode "1"
		StubServer.route("user", "useradr", r -> {
			JsonObject a = defaultAddress(Api.uid(r));
			if (a == null) return Api.fail("请先添加收货地址");
			return Api.ok(Api.obj("address_id", Api.s(a, "address_id"), "address", Api.s(a, "villagesname") + Api.s(a, "address"),
					"consignee", Api.s(a, "consignee"), "mobile", Api.s(a, "mobile"), "province", Api.s(a, "province"),
					"city", Api.s(a, "city"), "district", Api.s(a, "district")));
		});
		// the goods the user looked at, newest first: [G] (with both name and goods_name) or "null"
		StubServer.route("user", "user_goods", r -> {
			List<JsonObject> h = StubServer.store().where("history", "uid", Api.uid(r));
			h.sort(Comparator.comparing((JsonObject o) -> Api.s(o, "time")).reversed());
			Set<String> seen = new LinkedHashSet<>();
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject o : h) {
				JsonObject g = Api.goodsById(Api.s(o, "goods_id"));
				if (g != null && seen.add(Api.s(g, "goods_id"))) l.add(g);
			}
			return Api.ok(Api.listOrNull(Api.goodsList(r, l)));
		});
		// {goods_id, goods_ids (optional object or array of more goods ids), suppliers_id, uid, info}: records the application
		StubServer.route("user", "apply_goods", r -> {
			JsonObject u = Api.user(r);
			if (u == null) return Api.fail("请先登录");
			List<String> ids = new ArrayList<>();
			if (r.p("goods_id") != null && !r.p("goods_id").isEmpty()) ids.add(r.p("goods_id"));
			JsonElement more = r.body.get("goods_ids");
			if (more != null && more.isJsonObject()) {
				for (String k : more.getAsJsonObject().keySet()) ids.add(more.getAsJsonObject().get(k).getAsString());
			} else if (more != null && more.isJsonArray()) {
				for (JsonElement e : more.getAsJsonArray()) ids.add(e.getAsString());
			}
			int added = 0;
			for (String id : ids) {
				JsonObject g = Api.goodsById(id);
				if (g == null || Api.agency(Api.s(u, "user_id"), id) != null) continue;
				StubServer.store().insert("agent_applies", "apply_id", Api.obj("uid", Api.s(u, "user_id"), "goods_id", id,
						"suppliers_id", Api.s(g, "supplier_id"), "info", r.p("info", "0"), "status", "0",
						"add_time", Api.now()));
				added++;
			}
			if (added == 0) return Api.fail(ids.isEmpty() ? "请选择商品" : "已提交过代理申请");
			return Api.ok(null, "代理申请已提交，请等待审核");
		});
	}

	/** The user's default address (is_default "1"), else the first; null when none. */
	public static JsonObject defaultAddress(String uid) {
		List<JsonObject> l = StubServer.store().where("addresses", "uid", uid);
		for (JsonObject a : l) if (Api.s(a, "is_default").equals("1")) return a;
		return l.isEmpty() ? null : l.get(0);
	}
}
