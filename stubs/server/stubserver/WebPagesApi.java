/*
 * Part of the stand-in backend (see StubServer): the plain HTML pages the app shows in its WebViews.
 * At URLheadInfo: the article index, an article category's list (art_list) and one article (info),
 * and the topic page, whose links follow ThemeWeb's scheme ("htdz:<goods id>" a goods item,
 * "htdz:0/login" the login, "htdz:1/<coupon type id>" a coupon). At URLhead: the user's messages
 * (c=u&a=msg_list) and favourites (c=u&a=mycollection).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

public class WebPagesApi {

	public static void register() {
		StubServer.route("article", "index", r -> {
			StringBuilder b = new StringBuilder("<ul>");
			for (JsonObject c : StubServer.store().table("article_cats")) {
				b.append(li("index.php?m=default&c=article&a=art_list&id=" + Api.s(c, "cat_id"), Api.s(c, "cat_name")));
			}
			return page("资讯/服务", b.append("</ul>").toString());
		});
		StubServer.route("article", "art_list", r -> {
			JsonObject c = StubServer.store().find("article_cats", "cat_id", r.p("id", ""));
			if (c == null) return page("资讯/服务", "<p>暂无文章</p>");
			List<JsonObject> l = StubServer.store().where("articles", "cat_id", Api.s(c, "cat_id"));
			l.sort(Comparator.comparing((JsonObject a) -> Api.s(a, "add_time")).reversed());
			StringBuilder b = new StringBuilder("<ul>");
			for (JsonObject a : l) {
				b.append(li("index.php?m=default&c=article&a=info&id=" + Api.s(a, "article_id"),
						Api.s(a, "title") + " " + Api.s(a, "add_time")));
			}
			return page(Api.s(c, "cat_name"), l.isEmpty() ? "<p>暂无文章</p>" : b.append("</ul>").toString());
		});
		StubServer.route("article", "info", r -> {
			JsonObject a = StubServer.store().find("articles", "article_id", r.p("id", ""));
			if (a == null) return page("资讯/服务", "<p>文章不存在</p>");
			return page(Api.s(a, "title"), "<p>" + esc(Api.s(a, "add_time")) + "</p><p>" + esc(Api.s(a, "content")) + "</p>");
		});
		// m=default&c=topic&id=&uid=
		StubServer.route("topic", "", r -> {
			JsonObject t = StubServer.store().find("topics", "topic_id", r.p("id", ""));
			if (t == null) return page("主题活动", "<p>活动不存在</p>");
			StringBuilder b = new StringBuilder("<p>" + esc(Api.s(t, "intro")) + "</p>");
			if (Api.user(r) == null) b.append("<p><a href=\"htdz:0/login\">登录后领取抵用券</a></p>");
			b.append("<h4>抵用券</h4><ul>");
			for (String id : Api.s(t, "coupon_ids").split(",")) {
				JsonObject c = StubServer.store().find("coupons", "type_id", id);
				if (c != null) b.append(li("htdz:1/" + id, "领取 " + Api.s(c, "type_name")));
			}
			b.append("</ul><h4>活动商品</h4><ul>");
			for (String id : Api.s(t, "goods_ids").split(",")) {
				JsonObject g = Api.goodsById(id);
				if (g != null) b.append(li("htdz:" + id, Api.s(g, "name") + " " + Api.price(Api.num(g, "shop_price"))));
			}
			return page(Api.s(t, "title"), b.append("</ul>").toString());
		});
		StubServer.route("u", "msg_list", r -> {
			List<JsonObject> l = StubServer.store().where("messages", "uid", Api.uid(r));
			l.sort(Comparator.comparing((JsonObject m) -> Api.s(m, "msg_time")).reversed());
			StringBuilder b = new StringBuilder("<ul>");
			for (JsonObject m : l) {
				b.append("<li><b>").append(esc(Api.s(m, "msg_title"))).append("</b> ").append(esc(Api.s(m, "msg_time")))
						.append("<p>").append(esc(Api.s(m, "msg_content"))).append("</p>");
				if (!Api.s(m, "re_msg_content").isEmpty()) b.append("<p>回复：").append(esc(Api.s(m, "re_msg_content"))).append("</p>");
				b.append("</li>");
			}
			return page("消息中心", l.isEmpty() ? "<p>暂无消息</p>" : b.append("</ul>").toString());
		});
		StubServer.route("u", "mycollection", r -> {
			StringBuilder b = new StringBuilder("<ul>");
			int n = 0;
			for (JsonObject c : StubServer.store().where("collects", "uid", Api.uid(r))) {
				JsonObject g = Api.goodsById(Api.s(c, "goods_id"));
				if (g == null) continue;
				n++;
				b.append("<li><img src=\"").append(esc(Api.url(r, Api.s(g, "thumb")))).append("\" width=\"48\" height=\"48\"> ")
						.append(esc(Api.s(g, "name"))).append(" ").append(Api.price(Api.num(g, "shop_price"))).append("</li>");
			}
			return page("我的收藏", n == 0 ? "<p>暂无收藏</p>" : b.append("</ul>").toString());
		});
	}

	static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
	}

	static String li(String href, String text) {
		return "<li><a href=\"" + esc(href) + "\">" + esc(text) + "</a></li>";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
