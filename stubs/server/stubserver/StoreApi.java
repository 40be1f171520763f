/*
 * Part of the stand-in backend (see StubServer): c=store, the shop street (all shops; a search).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class StoreApi {

	public static void register() {
		StubServer.route("store", "store_list", r -> shops(r, StubServer.store().where("shops", s -> true)));
		StubServer.route("store", "search_store", r -> {
			String kw = r.p("info", "").trim();
			return shops(r, StubServer.store().where("shops", s -> Api.s(s, "shop_name").contains(kw)));
		});
	}

	/** [{supplier_id, shop_name, shop_logo, service_phone}]; none → errcode "1". */
	static JsonObject shops(StubServer.Req r, List<JsonObject> l) {
		if (l.isEmpty()) return Api.fail("没有找到相关店铺");
		JsonArray a = new JsonArray();
		for (JsonObject s : l) {
			a.add(Api.obj("supplier_id", Api.s(s, "supplier_id"), "shop_name", Api.s(s, "shop_name"),
					"shop_logo", Api.url(r, Api.s(s, "shop_logo")), "service_phone", Api.s(s, "service_phone")));
		}
		return Api.ok(a);
	}
}
