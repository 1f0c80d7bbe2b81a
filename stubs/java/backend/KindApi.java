// Stand-in for the app's backend, which can't be had: kinds and their subscriptions (KIND_ALL, COLLECT,
// COLLECT_KIND_LIST, KIND_INFO), a kind's quote read from QuoteApi's series of its instrument code, and the
// topic tags by category (ALL_TAG_SELECT, shared with the experts, Q&A, community and strategy screens).
// A user's subscribed kinds are the kindIds in the user's "kinds" array, in the order they were added.
package backend;

import static backend.Backend.ERROR;
import static backend.Backend.NO_DATA;
import static backend.Backend.fail;
import static backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class KindApi {

	static void install(Backend b) {
		// token (a visitor has none) → the subscribed kinds with their quotes
		b.route("/mobi/kind/KindAction/collectKindList.mobi", r -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonElement id : kinds(r.optUser()))
				list.add(quoted(b, b.row("kinds", "kindId", id.getAsString())));
			return list;
		});
		// token → [{cid, cname, kinds: the category's kinds that the user has not subscribed}], by cid and kindId
		b.route("/mobi/kind/KindAction/kindAll.mobi", r -> {
			JsonArray mine = kinds(r.optUser());
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject c : sorted(b.rows("kindCategories", c -> true), "cid")) {
				JsonObject o = c.deepCopy();
				JsonArray kinds = new JsonArray();
				for (JsonObject k : sorted(b.rows("kinds", k -> str(k, "kindParentId").equals(str(c, "cid")) && !mine.contains(k.get("kindId"))), "kindId"))
					kinds.add(k);
				o.add("kinds", kinds);
				list.add(o);
			}
			return list;
		});
		// token, id (kindId), op "add" | "remove"
		b.route("/mobi/kind/KindAction/collect.mobi", r -> {
			JsonObject user = r.user();
			if (b.row("kinds", "kindId", r.p("id")) == null)
				throw fail(ERROR, "没有这个品种");
			if (!user.has("kinds"))
				user.add("kinds", new JsonArray());
			JsonArray mine = user.getAsJsonArray("kinds");
			JsonPrimitive id = new JsonPrimitive(r.p("id"));
			if ("add".equals(r.p("op"))) {
				if (mine.contains(id))
					throw fail(ERROR, "您已经添加了此品种");
				mine.add(id);
			} else if ("remove".equals(r.p("op"))) {
				if (!mine.remove(id))
					throw fail(ERROR, "您没有添加此品种");
			} else {
				throw fail(ERROR, "未知的操作");
			}
			return null;
		});
		// id (kindId) → the kind with its quote and imgPath
		b.route("/mobi/kind/KindAction/kindInfo.mobi", r -> {
			JsonObject k = b.row("kinds", "kindId", r.p("id"));
			if (k == null)
				throw fail(NO_DATA, "没有这个品种");
			return quoted(b, k);
		});
		// tag (part of a name, "" for all), page, size → [{categoryName, tags: [{tagId, tagName}]}], categories paged
		b.route("/mobi/tag/TagAction/query.mobi", r -> {
			String part = r.p("tag", "");
			Map<String, JsonArray> groups = new LinkedHashMap<String, JsonArray>();
			for (JsonObject t : b.rows("tags", t -> str(t, "tagName").contains(part)))
				groups.computeIfAbsent(str(t, "categoryName"), c -> new JsonArray()).add(Backend.pick(t, "tagId", "tagName"));
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
				JsonObject o = new JsonObject();
				o.addProperty("categoryName", g.getKey());
				o.add("tags", g.getValue());
				list.add(o);
			}
			return r.page(list);
		});
	}

	/** The rows by their numeric id (the seed files add rows in file order). */
	static List<JsonObject> sorted(List<JsonObject> rows, String id) {
		rows.sort(Comparator.comparingLong((JsonObject o) -> Long.parseLong(str(o, id))));
		return rows;
	}

	static JsonArray kinds(JsonObject user) {
		return user != null && user.has("kinds") ? user.getAsJsonArray("kinds") : new JsonArray();
	}

	/** The kind with its instrument's quote now: last, high, low, open, yesterday's close, the change in percent. */
	static JsonObject quoted(Backend b, JsonObject kind) {
		JsonObject k = kind.deepCopy();
		QuoteApi.Series s = QuoteApi.series(b, str(kind, "code"));
		if (s != null) {
			JsonObject q = s.quote();
			int digits = s.ins.get("digits").getAsInt();
			k.addProperty("lastData", text(q, "newPrice", digits));
			k.addProperty("topData", text(q, "high", digits));
			k.addProperty("bottomData", text(q, "low", digits));
			k.addProperty("todayData", text(q, "open", digits));
			k.addProperty("yesterdayData", text(q, "close", digits));
			k.addProperty("range", q.get("changePercent").getAsBigDecimal().stripTrailingZeros().toPlainString());
		}
		return k;
	}

	static String text(JsonObject q, String key, int digits) {
		return q.get(key).getAsBigDecimal().setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
