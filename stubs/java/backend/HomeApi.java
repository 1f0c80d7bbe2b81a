// Stand-in for the app's backend (which can't be had): the home page (INDEX), the banners (ADVERTISEMENT)
// and the unread marks of the main screen (MESSAGE).
package backend;

import static backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class HomeApi {

	/** Rows shown per home group. */
	static final int HOME_ROWS = 3;

	static void install(Backend b) {
		// token (optional) → {kinds: the user's subscribed kinds, opinion: latest opinions, posts: latest essence posts}
		b.route("/mobi/index/IndexAction/index.mobi", r -> {
			JsonObject user = r.optUser();
			JsonArray subscribed = user != null && user.has("subscribes") ? user.getAsJsonArray("subscribes") : new JsonArray();
			JsonArray kinds = user != null && user.has("kinds") ? user.getAsJsonArray("kinds") : new JsonArray();
			JsonObject data = new JsonObject();
			JsonArray rows = new JsonArray();
			for (JsonObject k : b.rows("kinds", k -> kinds.contains(k.get("kindId"))))
				rows.add(k);
			data.add("kinds", rows);
			rows = new JsonArray();
			for (JsonObject o : latest(b.rows("opinions", o -> true), "opnPublishTime")) {
				JsonObject c = b.withAuthor(o);
				c.remove("opnPvtContent");
				c.addProperty("isRecom", subscribed.contains(o.get("usersId")) ? "0" : "1");
				rows.add(c);
			}
			data.add("opinion", rows);
			rows = new JsonArray();
			for (JsonObject p : latest(b.rows("posts", p -> "1".equals(str(p, "isCream"))), "postPublishTime"))
				rows.add(b.withAuthor(p));
			data.add("posts", rows);
			return data;
		});
		// relType "99" home / "100" community → [{adPath, adHref}]
		b.route("/mobi/advert/AdvertAction/selectBanner.mobi", r -> {
			List<JsonObject> ads = new ArrayList<JsonObject>();
			for (JsonObject a : b.rows("adverts", a -> str(a, "relType").equals(r.p("relType"))))
				ads.add(Backend.pick(a, "adPath", "adHref"));
			return ads;
		});
		// token (form or query) → {identity, expertMsg, moreMsg}: unread messages, those about opinions (6) and
		// questions (40) also mark the experts tab
		b.route("/mobi/index/IndexAction/message.mobi", r -> {
			String id = str(r.user(), "usersId");
			List<JsonObject> unread = b.rows("messages", m -> id.equals(str(m, "usersId")) && "1".equals(str(m, "umStatus")));
			JsonObject data = new JsonObject();
			data.add("identity", r.user().get("identity"));
			data.addProperty("expertMsg", String.valueOf(unread.stream().anyMatch(m -> str(m, "relType").matches("6|40"))));
			data.addProperty("moreMsg", String.valueOf(!unread.isEmpty()));
			return data;
		});
	}

	/** The newest HOME_ROWS rows by a "yyyy-MM-dd HH:mm:ss" field. */
	static List<JsonObject> latest(List<JsonObject> rows, String time) {
		rows.sort(Comparator.comparing((JsonObject o) -> str(o, time)).reversed());
		return rows.subList(0, Math.min(HOME_ROWS, rows.size()));
	}
}
