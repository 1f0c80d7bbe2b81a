// Stand-in for the app's backend, which can't be had: headlines and dated news of the backend (TOP_LIST, TOP_INFO,
// NEWS_LIST, NEWS_INFO). Their comments (relType "8" headline, "7" news) are ForumApi's: COMMENT_REPLY writes them.
package backend;

import static backend.Backend.ERROR;
import static backend.Backend.fail;
import static backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

class NewsApi {

	/** tnType of the topnews table, and the relType of their comments. */
	static final String HEADLINE = "0", NEWS = "1", HEADLINE_REL = "8", NEWS_REL = "7";

	static void install(Backend b) {
		ForumApi.COUNTED.put(HEADLINE_REL, new String[] { "topnews", "topnewsId" });
		ForumApi.COUNTED.put(NEWS_REL, new String[] { "topnews", "topnewsId" });
		// size, page → {rows: the headlines, newest first}
		b.route("/mobi/topnews/TopNewsAction/topList.mobi", r -> r.rows(list(b, HEADLINE)));
		// id → the headline with its pictures, comments and related headlines
		b.route("/mobi/topnews/TopNewsAction/topInfo.mobi", r -> detail(b, r.p("id"), HEADLINE, HEADLINE_REL));
		// page, date (yyyy-MM-dd), size → {rows: that day's news (type "0") and calendar events (type "1"), newest first}
		b.route("/mobi/topnews/TopNewsAction/newsList.mobi", r -> {
			String date = r.p("date", "");
			List<JsonObject> rows = b.rows("topnews", n -> NEWS.equals(str(n, "tnType")) && str(n, "tnTime").startsWith(date));
			rows.replaceAll(n -> n.deepCopy());
			rows.forEach(n -> n.addProperty("type", "0"));
			for (JsonObject c : b.rows("calendar", c -> str(c, "fcDatetime").startsWith(date))) {
				JsonObject row = c.deepCopy();
				row.addProperty("type", "1");
				rows.add(row);
			}
			rows.sort(Comparator.comparing((JsonObject o) -> str(o, "0".equals(str(o, "type")) ? "tnTime" : "fcDatetime")).reversed());
			return r.rows(rows);
		});
		b.route("/mobi/topnews/TopNewsAction/newsInfo.mobi", r -> detail(b, r.p("id"), NEWS, NEWS_REL));
	}

	/** The rows of a tnType, newest first. */
	static List<JsonObject> list(Backend b, String type) {
		List<JsonObject> rows = b.rows("topnews", n -> type.equals(str(n, "tnType")));
		rows.sort(Comparator.comparing((JsonObject n) -> str(n, "tnTime")).reversed());
		return rows;
	}

	/** One item (each view counts), its comments as written with their replies, and up to 5 others of its type. */
	static JsonObject detail(Backend b, String id, String type, String relType) {
		JsonObject n = b.row("topnews", "topnewsId", id);
		if (n == null || !type.equals(str(n, "tnType")))
			throw fail(ERROR, "该资讯不存在");
		n.addProperty("viewNum", String.valueOf(Integer.parseInt(str(n, "viewNum")) + 1));
		JsonObject d = n.deepCopy();
		JsonArray comments = new JsonArray();
		for (JsonObject c : b.rows("comments", c -> relType.equals(str(c, "relType")) && id.equals(str(c, "relId"))))
			comments.add(ForumApi.commend(b, c));
		d.add("commentReplyList", comments);
		JsonArray related = new JsonArray();
		for (JsonObject o : list(b, type))
			if (!id.equals(str(o, "topnewsId")) && related.size() < 5)
				related.add(Backend.pick(o, "topnewsId", "tnTitle", "tnTime"));
		d.add("relatedList", related);
		return d;
	}
}
