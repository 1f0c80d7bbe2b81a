// Stand-in for the news server and the calendar-detail service the app reads (which can't be had): news
// channels, articles per channel and page, top stories, the live feed, article pages, country flags and the
// other pictures the store names, and the detail of a calendar indicator.
package backend;

import static backend.Backend.fail;
import static backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class FeedApi {

	static void install(Backend b) {
		b.feed("/api/NewsCategoryApi", r -> data(b.rows("newsCategories", c -> true)));
		// category (a channel, "*" for all), page → 10 articles a page, newest first
		b.feed("/api/NewsListByCategoryApi", r -> {
			String category = r.p("category", "*");
			List<JsonObject> rows = b.rows("news", n -> category.equals("*") || n.getAsJsonArray("categories").contains(new JsonPrimitive(category)));
			rows.sort(Comparator.comparing((JsonObject n) -> str(n, "updatetime")).reversed());
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject n : r.page(rows))
				list.add(Backend.pick(n, "newsId", "newsTitle", "newsAbstract", "editorName", "newsView", "updatetime", "newsThumbnail"));
			return data(list);
		});
		b.feed("/api/NewsTopApi", r -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject n : b.rows("news", n -> n.has("newTopImg")))
				list.add(Backend.pick(n, "newTopImg", "newsTitle", "newsId"));
			return data(list);
		});
		// page → 10 live items a page, as stored (newest first): {type "Newsflash"|"IndexEvent", entity}
		b.feed("/api/LiveTestApi", r -> data(r.page(b.rows("live", l -> true))));
		// newsid → the article as a page (each view counts)
		b.feed("/news.html", r -> {
			JsonObject n = b.row("news", "newsId", r.p("newsid"));
			if (n == null)
				throw fail("404", "没有这篇文章");
			n.addProperty("newsView", String.valueOf(Integer.parseInt(str(n, "newsView")) + 1));
			String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + str(n, "newsTitle") + "</title></head><body>"
					+ "<h2>" + str(n, "newsTitle") + "</h2><p>" + str(n, "editorName") + " " + str(n, "updatetime") + " 阅读 "
					+ str(n, "newsView") + "</p><img src=\"" + str(n, "newsThumbnail") + "\"><p>" + str(n, "newsContent") + "</p></body></html>";
			return new Backend.Body("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		});
		// basicIndexId → {data: the releases of that indicator, newest first}; an unknown indicator is not found
		b.feed("/IndexEventDetailApi", r -> {
			List<JsonObject> rows = b.rows("calendar", c -> str(c, "remoteId").equals(r.p("basicIndexId")));
			if (rows.isEmpty())
				throw fail("404", "暂无详情数据");
			rows.sort(Comparator.comparing((JsonObject c) -> str(c, "fcDatetime")).reversed());
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject c : rows) {
				JsonObject d = new JsonObject();
				d.add("basicIndexId", c.get("remoteId"));
				d.add("name", c.get("fcTitle"));
				d.add("country", c.get("country"));
				d.addProperty("date", str(c, "fcDatetime").substring(0, 10));
				d.addProperty("time", str(c, "fcDatetime").length() < 16 ? "" : str(c, "fcDatetime").substring(11, 16));
				d.add("importance", c.get("fcImportance"));
				d.add("value", c.get("fcPrevValue"));
				d.add("predictValue", c.get("fcExpect"));
				d.add("lastValue", c.get("fcActual"));
				list.add(d);
			}
			return data(list);
		});
		// pictures: flags by country name, and the store's images; one colour per name
		Backend.Handler picture = r -> {
			String name = r.path.substring(r.path.lastIndexOf('/') + 1);
			return new Backend.Body("image/png", Backend.png(48, 48, name.hashCode() & 0x7f7f7f | 0x404040));
		};
		b.feed("/jrfxs/FENXISHI_IMG/", picture);
		b.feed("/img/", picture);
	}

	/** {"data": rows}, the news server's answer. */
	static JsonObject data(List<JsonObject> rows) {
		JsonObject o = new JsonObject();
		JsonArray a = new JsonArray();
		rows.forEach(a::add);
		o.add("data", a);
		return o;
	}
}
