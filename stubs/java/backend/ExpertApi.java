// Stand-in for the app's backend, which can't be had: experts, opinions and subscriptions. An expert is a user with
// identity "1"; a user's "subscribes" holds the usersIds of the experts it follows. An expert row (Expert) carries the
// expert's counts and, for the lists that ExpertAdapter draws, the fields of the expert's latest opinion. An opinion's
// private text and pictures go only to its author and the author's subscribers. Opinion comments are ForumApi's, under
// relType "6". Pictures sent as Base64 are kept in table "pictures" and served under /picture/.
package backend;

import static backend.Backend.ERROR;
import static backend.Backend.fail;
import static backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

class ExpertApi {

	static final String OPINION = "6", SUBSCRIBE = "37";
	/** The fields of an expert row (Expert / ExpertInfo) taken from the user. */
	static final String[] EXPERT = { "usersId", "nickName", "expertImg", "userIcon", "identity", "expertLevel",
			"subscribeNum", "questionNum" };
	static final String[] PROFILE = { "phone", "email", "address", "age", "yearIncome", "qqNumber", "investAge",
			"investField", "riskPrefer" };
	static final String[] LATEST = { "opinionId", "opnTitle", "opnPublishTime", "opinionTag", "opnPubContent",
			"storeNum", "likesNum", "commentNum" };

	static void install(Backend b) {
		ForumApi.COUNTED.put(OPINION, new String[] { "opinions", "opinionId" });
		// id → {data: that opinion}; else {rows} newest first: condition "4" the token's user's, "3" expertId's,
		// tagStr the opinions whose tags hold it, otherwise all; paged by page (and size)
		b.route("/mobi/opinion/OpinionAction/query.mobi", r -> {
			JsonObject viewer = r.optUser();
			if (r.p("id") != null) {
				JsonObject o = b.row("opinions", "opinionId", r.p("id"));
				if (o == null)
					throw fail(ERROR, "观点不存在");
				return opinion(b, o, viewer);
			}
			String condition = r.p("condition", ""), tag = r.p("tagStr", "");
			String who = "4".equals(condition) ? str(r.user(), "usersId") : "3".equals(condition) ? r.p("expertId") : null;
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject o : opinions(b, o -> (who == null || who.equals(str(o, "usersId")))
					&& Objects.toString(str(o, "tagStr"), "").contains(tag))) {
				JsonObject c = opinion(b, o, null);
				c.remove("priImgs");
				rows.add(c);
			}
			return r.rows(rows);
		});
		// token, title, pubContent, priContent, tagIds (a JSON array of tag ids, else taken as the tag text),
		// pubImgs, priImgs (JSON arrays of Base64 pictures; anything else brings no picture) → {data: the opinion}
		b.route("/mobi/opinion/OpinionAction/publish.mobi", r -> {
			JsonObject u = r.user();
			if (!"1".equals(str(u, "identity")))
				throw fail(ERROR, "只有专家才能发表观点");
			if (r.p("title", "").trim().isEmpty() || r.p("pubContent", "").trim().isEmpty())
				throw fail(ERROR, "标题和内容不能为空");
			String tagIds = r.p("tagIds", "");
			String tags = tagIds.startsWith("[") ? ForumApi.tagStr(b, tagIds) : tagIds;
			JsonObject o = new JsonObject();
			String id = b.nextId("opinions", "opinionId");
			o.addProperty("opinionId", id);
			o.add("usersId", u.get("usersId"));
			o.addProperty("opnTitle", r.p("title"));
			o.addProperty("opnPubContent", r.p("pubContent"));
			o.addProperty("opnPvtContent", r.p("priContent", ""));
			o.addProperty("opnPublishTime", Backend.now());
			o.addProperty("tagStr", tags);
			o.addProperty("opinionTag", tags);
			for (String k : new String[] { "storeNum", "likesNum", "commentNum" })
				o.addProperty(k, "0");
			o.addProperty("opnStatus", "1");
			o.add("pubImgs", pictures(b, r.p("pubImgs"), id));
			o.add("priImgs", pictures(b, r.p("priImgs"), id));
			b.table("opinions").add(o);
			return opinion(b, o, u);
		});
		// token → the number (text) of the user's unread question messages (relType 40: new answers, new questions)
		b.route("/mobi/expert/ExpertAction/queryQuestionPromptMsgCount.mobi", r -> {
			String me = str(r.user(), "usersId");
			return String.valueOf(b.rows("messages", m -> me.equals(str(m, "usersId")) && "40".equals(str(m, "relType"))
					&& "1".equals(str(m, "umStatus"))).size());
		});
		// token, page → {rows: the experts the user follows, in the order followed}
		b.route("/mobi/expert/ExpertAction/queryMyExpert_Subscribe.mobi", r -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonElement id : subscribes(r.user())) {
				JsonObject e = b.row("users", "usersId", id.getAsString());
				if (e != null)
					rows.add(expert(b, e, r.user()));
			}
			return r.rows(rows);
		});
		// token, expertName, subscribeOrder | gradeOrder → {rows: the other experts}
		b.route("/mobi/expert/ExpertAction/queryMyExpert_Recommend.mobi", r -> r.rows(experts(b, r)));
		// token (optional), size, expertName, subscribeOrder | gradeOrder → {rows: the experts}
		b.route("/mobi/expert/ExpertAction/searchExpert.mobi", r -> r.rows(experts(b, r)));
		// token, expertId, actionType "1" follow / "0" unfollow
		b.route("/mobi/expert/ExpertAction/switchSubscibe.mobi", r -> {
			JsonObject u = r.user(), e = b.row("users", "usersId", r.p("expertId"));
			if (e == null || !"1".equals(str(e, "identity")))
				throw fail(ERROR, "专家不存在");
			if (e == u)
				throw fail(ERROR, "不能关注自己");
			JsonArray list = subscribes(u);
			boolean follow = "1".equals(r.p("actionType"));
			if (follow == list.contains(e.get("usersId")))
				throw fail(ERROR, follow ? "您已关注该专家" : "您未关注该专家");
			if (follow)
				list.add(e.get("usersId"));
			else
				list.remove(e.get("usersId"));
			u.add("subscribes", list);
			e.addProperty("subscribeNum", String.valueOf(Integer.parseInt(str(e, "subscribeNum")) + (follow ? 1 : -1)));
			return null;
		});
		// token, relType "37", relId an expert → {isSubscribe "1" / "0"}; relType "40", relId an expert → {isScore "1" /
		// "0": whether the user has rated an answer of the expert}
		b.route("/mobi/action/UserAction/actionStatus.mobi", r -> {
			JsonObject s = new JsonObject();
			if (SUBSCRIBE.equals(r.p("relType")))
				s.addProperty("isSubscribe", subscribes(r.user()).contains(new JsonPrimitive(r.p("relId", ""))) ? "1" : "0");
			if ("40".equals(r.p("relType")))
				s.addProperty("isScore", QaApi.scored(b, r.user(), r.p("relId", "")) ? "1" : "0");
			return s;
		});
		// expertId → that expert's profile and counts (ExpertInfo)
		b.route("/mobi/expert/ExpertAction/queryExpertInfo.mobi", r -> {
			JsonObject e = b.row("users", "usersId", r.p("expertId"));
			if (e == null)
				throw fail(ERROR, "专家不存在");
			JsonObject info = expert(b, e, null);
			for (String k : PROFILE)
				info.add(k, e.get(k));
			return info;
		});
		// token, realName, personalPhoto, identityPhoto, certificatePhoto, traderRecordPhoto (JSON arrays of Base64
		// pictures): the application waits for review (authStatus "0")
		b.route("/mobi/expert/ExpertAction/applyExpert.mobi", r -> {
			JsonObject u = r.user();
			if ("1".equals(str(u, "identity")))
				throw fail(ERROR, "您已经是专家");
			if ("0".equals(str(u, "authStatus")))
				throw fail(ERROR, "已经提交审核，请等待审核!");
			if (r.p("realName", "").trim().isEmpty())
				throw fail(ERROR, "请输入真实姓名");
			JsonObject apply = new JsonObject();
			for (String k : new String[] { "personalPhoto", "identityPhoto", "certificatePhoto", "traderRecordPhoto" }) {
				JsonArray p = pictures(b, r.p(k), str(u, "usersId"));
				if (p.size() == 0)
					throw fail(ERROR, "请上传全部照片");
				apply.add(k, p);
			}
			apply.addProperty("realName", r.p("realName").trim());
			u.add("apply", apply);
			u.addProperty("authStatus", "0");
			u.addProperty("authApplyTime", Backend.now());
			return null;
		});
		// the pictures that PUBLISH and APPLY_EXPERT saved
		b.feed("/picture/", r -> {
			JsonObject p = b.row("pictures", "resourceId", r.path.substring(r.path.lastIndexOf('/') + 1).replace(".jpg", ""));
			if (p == null)
				throw fail(ERROR, "no such picture");
			return new Backend.Body("image/jpeg", Base64.getDecoder().decode(str(p, "data")));
		});
	}

	/** The opinions that `which` keeps, newest first. */
	static List<JsonObject> opinions(Backend b, Predicate<JsonObject> which) {
		List<JsonObject> list = b.rows("opinions", which);
		list.sort(Comparator.comparing((JsonObject o) -> str(o, "opnPublishTime"))
				.thenComparing(o -> Long.parseLong(str(o, "opinionId"))).reversed());
		return list;
	}

	/** An opinion as the app reads it (Opinion), with its author; private text and pictures only for `viewer` when it may see them. */
	static JsonObject opinion(Backend b, JsonObject o, JsonObject viewer) {
		JsonObject c = b.withAuthor(o);
		c.add("userId", o.get("usersId"));
		boolean mine = viewer != null && (str(viewer, "usersId").equals(str(o, "usersId")) || subscribes(viewer).contains(o.get("usersId")));
		if (!mine) {
			c.remove("opnPvtContent");
			c.remove("priImgs");
		}
		return c;
	}

	/** An expert row: the expert's fields, its opinion count, whether `user` follows it, and its latest opinion. */
	static JsonObject expert(Backend b, JsonObject e, JsonObject user) {
		JsonObject c = Backend.pick(e, EXPERT);
		if (c.get("expertLevel").isJsonNull())
			c.addProperty("expertLevel", "0");
		List<JsonObject> own = opinions(b, o -> str(o, "usersId").equals(str(e, "usersId")));
		c.addProperty("opinionNum", String.valueOf(own.size()));
		if (user != null)
			c.addProperty("subscribeStatus", subscribes(user).contains(e.get("usersId")) ? "1" : "0");
		if (!own.isEmpty())
			for (String k : LATEST)
				c.add(k, own.get(0).get(k));
		return c;
	}

	/** The experts but the token's user, named like expertName, ordered by subscribeOrder or gradeOrder ("-1" up, "1" down; by followers, most first, without). */
	static List<JsonObject> experts(Backend b, Backend.Req r) {
		JsonObject user = r.optUser();
		String name = r.p("expertName", "");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject e : b.rows("users", e -> "1".equals(str(e, "identity")) && e != user && str(e, "nickName").contains(name)))
			rows.add(expert(b, e, user));
		String grade = r.p("gradeOrder"), order = grade != null ? grade : r.p("subscribeOrder", "1");
		Comparator<JsonObject> by = Comparator.comparing((JsonObject e) -> Integer.parseInt(str(e, grade != null ? "expertLevel" : "subscribeNum")));
		rows.sort("-1".equals(order) ? by : by.reversed());
		return rows;
	}

	static JsonArray subscribes(JsonObject user) {
		return user.has("subscribes") ? user.getAsJsonArray("subscribes") : new JsonArray();
	}

	/** The pictures of a JSON array of Base64 strings, saved, as [{resourceId, rsPath, relId}]; anything else → none. */
	static JsonArray pictures(Backend b, String json, String relId) {
		JsonArray list = new JsonArray();
		JsonElement all;
		try {
			all = JsonParser.parseString(json == null ? "" : json);
		} catch (RuntimeException e) {
			return list;
		}
		if (!all.isJsonArray())
			return list;
		for (JsonElement data : all.getAsJsonArray()) {
			if (data.isJsonNull())
				continue;
			JsonObject p = new JsonObject();
			p.addProperty("resourceId", b.nextId("pictures", "resourceId"));
			p.addProperty("data", data.getAsString());
			b.table("pictures").add(p);
			JsonObject img = new JsonObject();
			img.add("resourceId", p.get("resourceId"));
			img.addProperty("rsPath", b.url() + "/picture/" + str(p, "resourceId") + ".jpg");
			img.addProperty("relId", relId);
			list.add(img);
		}
		return list;
	}
}
