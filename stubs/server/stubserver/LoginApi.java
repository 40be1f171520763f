/*
 * Part of the stand-in backend (see StubServer): c=user login, the SMS code (send_sms, named by the
 * app's R.string.uurl; the SMS gateway is an outside service, so the code is kept here and printed to
 * the console), check_sms (the code of the password reset), register, resetpassword and get_coupon.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.Random;

public class LoginApi {

	private static final Random RANDOM = new Random();

	public static void register() {
		// {username, password}: the user's data, or errcode "1"
		StubServer.route("user", "login", r -> {
			JsonObject u = StubServer.store().find("users", "user_name", r.p("username", ""));
			if (u == null || !Api.s(u, "password").equals(r.p("password", ""))) return Api.fail("用户名或密码错误");
			String uid = Api.s(u, "user_id");
			return Api.ok(Api.obj("user_id", uid, "user_rank", Api.s(u, "user_rank"), "rank_name", Api.s(u, "rank_name"),
					"num", String.valueOf(cartCount(uid)), "mobile_phone", Api.s(u, "mobile_phone"),
					"identity", Api.s(u, "identity"), "admin_name", Api.s(u, "admin_name"),
					"admin_id", Api.s(u, "admin_id"), "store_list", Api.s(u, "store_list")), "登录成功");
		});
		// {mobile}: "sends" a new code (printed here), data {sessid}
		StubServer.route("user", "send_sms", r -> {
			String mobile = r.p("mobile", "");
			if (!mobile.matches("1\\d{10}")) return Api.fail("手机号错误，请重新输入");
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			String sessid = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
			StubServer.store().remove("sms_codes", o -> Api.s(o, "mobile").equals(mobile));
			StubServer.store().table("sms_codes").add(Api.obj("mobile", mobile, "code", code, "sessid", sessid, "verified", "0"));
			System.out.println("[SMS] " + mobile + " 验证码: " + code);
			return Api.ok(Api.obj("sessid", sessid), "验证码已发送");
		});
		// {mobile, smscode, sessid}: data {uid} of the user with that mobile (the code is then verified)
		StubServer.route("user", "check_sms", r -> {
			JsonObject c = code(r);
			if (c == null) return Api.fail("验证码错误");
			JsonObject u = StubServer.store().find("users", "mobile_phone", r.p("mobile"));
			if (u == null) return Api.fail("该手机号未注册");
			c.addProperty("verified", "1");
			return Api.ok(Api.obj("uid", Api.s(u, "user_id")));
		});
		// {username, password, mobile, company, smscode, qq, inviteid, sessid}: a new user
		StubServer.route("user", "register", r -> {
			String name = r.p("username", ""), password = r.p("password", ""), mobile = r.p("mobile", "");
			if (name.isEmpty()) return Api.fail("请输入公司名称");
			if (password.length() < 6) return Api.fail("密码不少于六位，请重新输入");
			if (code(r) == null) return Api.fail("验证码错误");
			if (StubServer.store().find("users", "user_name", name) != null) return Api.fail("该用户名已被注册");
			if (StubServer.store().find("users", "mobile_phone", mobile) != null) return Api.fail("该手机号已被注册");
			JsonObject u = StubServer.store().insert("users", "user_id", Api.obj("user_name", name, "password", password,
					"mobile_phone", mobile, "email", "", "qq", r.p("qq", ""), "company", r.p("company", ""),
					"identity", "1", "user_rank", "1", "rank_name", "普通", "admin_id", "", "admin_name", "",
					"store_list", "", "supplier_id", "", "supplier_name", "", "permission", "", "user_money", "0.00",
					"parent_id", r.p("inviteid", ""), "reg_time", Api.now()));
			StubServer.store().remove("sms_codes", o -> Api.s(o, "mobile").equals(mobile));
			return Api.ok(Api.obj("user_id", Api.s(u, "user_id")), "注册成功");
		});
		// {uid, mobile, new_password, confirm_password}: after check_sms of that mobile
		StubServer.route("user", "resetpassword", r -> {
			JsonObject u = Api.user(r);
			String mobile = r.p("mobile", ""), pw = r.p("new_password", "");
			if (u == null || !Api.s(u, "mobile_phone").equals(mobile)) return Api.fail("用户信息错误");
			if (StubServer.store().where("sms_codes", o -> Api.s(o, "mobile").equals(mobile)
					&& Api.s(o, "verified").equals("1")).isEmpty()) return Api.fail("请先验证手机号");
			if (!pw.equals(r.p("confirm_password", ""))) return Api.fail("两次输入的密码不一致");
			if (pw.length() < 6) return Api.fail("密码不少于六位，请重新输入");
			u.addProperty("password", pw);
			StubServer.store().remove("sms_codes", o -> Api.s(o, "mobile").equals(mobile));
			return Api.ok(null, "密码修改成功");
		});
		// uid, cid (coupon type): one coupon of that type for the user, once
		StubServer.route("user", "get_coupon", r -> {
			JsonObject u = Api.user(r);
			if (u == null) return Api.fail("请先登录");
			String cid = r.p("cid", "");
			JsonObject t = StubServer.store().find("coupons", "type_id", cid);
			if (t == null) return Api.fail("抵用券不存在");
			String uid = Api.s(u, "user_id");
			if (!StubServer.store().where("user_coupons", o -> Api.s(o, "uid").equals(uid)
					&& Api.s(o, "type_id").equals(cid)).isEmpty()) return Api.fail("您已领取过该抵用券");
			JsonObject b = StubServer.store().insert("user_coupons", "bonus_id", Api.obj("type_id", cid, "uid", uid,
					"bonus_source", "活动领取", "status", "0", "order_id", "0"));
			b.addProperty("bonus_sn", String.valueOf(1000000000L + Long.parseLong(Api.s(b, "bonus_id"))));
			return Api.ok(null, "领取成功：" + Api.s(t, "type_name"));
		});
	}

	/** The code record that matches the request's mobile, smscode and sessid, or null. */
	private static JsonObject code(StubServer.Req r) {
		String mobile = r.p("mobile", ""), code = r.p("smscode", ""), sessid = r.p("sessid", "");
		for (JsonObject c : StubServer.store().where("sms_codes", "mobile", mobile)) {
			if (Api.s(c, "code").equals(code) && Api.s(c, "sessid").equals(sessid)) return c;
		}
		return null;
	}

	/** The number of goods in the user's cart. */
	private static int cartCount(String uid) {
		int n = 0;
		for (JsonObject c : StubServer.store().where("cart", "uid", uid)) n += (int) Api.num(c, "goods_number");
		return n;
	}
}
