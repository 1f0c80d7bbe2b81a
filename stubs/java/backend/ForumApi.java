// Stand-in for the app's backend, which can't be had: the forum's posts (QUERY, USER_POST_TIE) and the comments
// of every area (GET_COMMENTS, COMMENT_REPLY, COMMENT_DELETE), and the users' actions (ACTION). Comments and
// their replies live in one table, "comments" {commentId, relType, relId, usersId, toId, cmtContent,
// cmtPublishTime}: a comment is keyed by its item's relType (3 strategy, 4 plan, 5 post, 6 opinion, 40
// question...) and relId, a reply by relType "0" and relId = its comment's id (toId: the user it answers). An
// area whose rows show a commentNum puts its table in COUNTED (ForumApi.COUNTED.put(relType, new String[] {
// table, id field[, last-reply time field] })). commend() gives a comment as the app reads it, tagStr() the tag
// names of a tagIds array (table "tags").
package backend;

import static backend.Backend.ERROR;
import static backend.Backend.NO_DATA;
import static backend.Backend.fail;
import static backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class ForumApi {

	/** relType → {table, id field[, last-reply time field]} of the items whose commentNum follows their comments. */
	static final Map<String, String[]> COUNTED = new HashMap<String, String[]>();

	static {
		COUNTED.put("5", new String[] { "posts", "postId", "postLasttime" });
	}

	static void install(Backend b) {
		// id → {data: the post}; else the list {rows} of condition "1" pinned, "6" latest, "2" essence, "3" by last
		// reply (those three without the pinned ones), "4" the token's user's, "5" userId's; or, without a
		// condition, those whose tag or title holds `tag`; paged by page (and size)
		b.route("/mobi/forum/PostAction/query.mobi", r -> {
			if (r.p("id") != null) {
				JsonObject p = b.row("posts", "postId", r.p("id"));
				if (p == null)
					throw fail(ERROR, "帖子不存在");
				return post(b, p);
			}
			String condition = r.p("condition", ""), order = "3".equals(condition) ? "postLasttime" : "postPublishTime";
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject p : b.rows("posts", which(r, condition)))
				rows.add(post(b, p));
			rows.sort(Comparator.comparing((JsonObject p) -> str(p, order))
					.thenComparing(p -> Long.parseLong(str(p, "postId"))).reversed());
			return r.rows(rows);
		});
		// token, title, content, tagIds (JSON array), imgs (JSON array of Base64 pictures)
		b.route("/mobi/forum/PostAction/post.mobi", r -> {
			JsonObject p = new JsonObject();
			p.addProperty("postId", b.nextId("posts", "postId"));
			p.add("usersId", r.user().get("usersId"));
			p.addProperty("postTitle", r.p("title", ""));
			p.addProperty("postContent", r.p("content", ""));
			p.addProperty("postPublishTime", Backend.now());
			p.addProperty("postLasttime", Backend.now());
			p.addProperty("tagStr", tagStr(b, r.p("tagIds", "[]")));
			p.addProperty("isTop", "0");
			p.addProperty("isCream", "0");
			p.addProperty("postStatus", "1");
			p.addProperty("storeNum", "0");
			p.addProperty("likesNum", "0");
			p.addProperty("commentNum", "0");
			p.add("imgs", JsonParser.parseString(r.p("imgs", "[]")));
			b.table("posts").add(p);
			return null;
		});
		// relType, relId, page → {rows: the item's comments, newest first, each with its replyList}; none → 111111
		b.route("/mobi/policy/PolicyAction/getComments.mobi", r -> {
			List<JsonObject> all = b.rows("comments", c -> str(c, "relType").equals(r.p("relType"))
					&& str(c, "relId").equals(r.p("relId")));
			if (all.isEmpty())
				throw fail(NO_DATA, "暂无评论");
			all.sort(written().reversed());
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject c : all)
				rows.add(commend(b, c));
			return r.rows(rows);
		});
		// token, content, relType + relId of the item; or relType "0", relId = a comment, toId (optional); an answer
		// (relType 40) by another than the asker leaves the asker an unread message
		b.route("/mobi/commentReply/CommentReplyAction/commentReply.mobi", r -> {
			JsonObject user = r.user();
			if (r.p("content", "").trim().isEmpty())
				throw fail(ERROR, "评论内容不能为空");
			String relType = r.p("relType", ""), relId = r.p("relId", "");
			JsonObject item = "0".equals(relType) ? b.row("comments", "commentId", relId) : null;
			if ("0".equals(relType) && (item == null || "0".equals(str(item, "relType"))))
				throw fail(ERROR, "评论不存在");
			JsonObject c = new JsonObject();
			c.addProperty("commentId", b.nextId("comments", "commentId"));
			c.addProperty("relType", relType);
			c.addProperty("relId", relId);
			c.add("usersId", user.get("usersId"));
			c.addProperty("toId", r.p("toId"));
			c.addProperty("cmtContent", r.p("content"));
			c.addProperty("cmtPublishTime", Backend.now());
			count(b, item == null ? c : item, item == null ? 1 : 0);
			b.table("comments").add(c);
			JsonObject q = "40".equals(relType) ? b.row("questions", "questionid", relId) : null;
			if (q != null && !str(q, "usersId").equals(str(user, "usersId")))
				QaApi.message(b, str(q, "usersId"), "你的问题有了新回答：" + str(q, "qstitle"), relId);
			return null;
		});
		// relType "0" a comment (with its replies) / "1" a reply, relId its id; the app sends no token
		b.route("/mobi/commentReply/CommentReplyAction/delete.mobi", r -> {
			JsonObject c = b.row("comments", "commentId", r.p("relId"));
			boolean reply = "1".equals(r.p("relType"));
			if (c == null || reply != "0".equals(str(c, "relType")))
				throw fail(ERROR, "评论不存在");
			b.table("comments").remove(c);
			if (!reply) {
				for (JsonObject rp : replies(b, c))
					b.table("comments").remove(rp);
				count(b, c, -1);
			}
			return null;
		});
		// ACTION: token, relType, relId, actionType, value (optional; e.g. a question's rating 1-5): one row of table
		// "actions" {usersId, relType, relId, actionType, value, actionTime}, once per user, item and actionType (a
		// vote, 15 good / 14 bad, once whichever way); a collect (PersonalApi.COLLECT) raises the item's storeNum
		b.route("/mobi/action/UserAction/action.mobi", r -> {
			String me = str(r.user(), "usersId"), type = r.p("actionType", "");
			String same = type.matches("1[45]") ? "1[45]" : java.util.regex.Pattern.quote(type);
			if (!b.rows("actions", a -> me.equals(str(a, "usersId")) && str(a, "relType").equals(r.p("relType"))
					&& str(a, "relId").equals(r.p("relId")) && String.valueOf(str(a, "actionType")).matches(same)).isEmpty())
				throw fail(ERROR, "您已经操作过了");
			if (PersonalApi.COLLECT.equals(type)) {
				JsonObject item = PersonalApi.item(b, r.p("relType"), r.p("relId"));
				if (item == null)
					throw fail(ERROR, "收藏的内容不存在");
				item.addProperty("storeNum", String.valueOf(Integer.parseInt(str(item, "storeNum")) + 1));
			}
			JsonObject a = new JsonObject();
			a.addProperty("usersId", me);
			for (String k : new String[] { "relType", "relId", "actionType", "value" })
				a.addProperty(k, r.p(k));
			a.addProperty("actionTime", Backend.now());
			b.table("actions").add(a);
			return null;
		});
	}

	private static Predicate<JsonObject> which(Backend.Req r, String condition) {
		Predicate<JsonObject> top = p -> "1".equals(str(p, "isTop"));
		switch (condition) {
		case "1":
			return top;
		case "6":
		case "3":
			return top.negate();
		case "2":
			return top.negate().and(p -> "1".equals(str(p, "isCream")));
		case "4":
			String me = str(r.user(), "usersId");
			return p -> me.equals(str(p, "usersId"));
		case "5":
			return p -> str(p, "usersId").equals(r.p("userId"));
		default:
			String tag = r.p("tag", "");
			return p -> String.valueOf(str(p, "tagStr")).contains(tag) || str(p, "postTitle").contains(tag);
		}
	}

	/** A post as the app reads it (Post/MyNote): the row with its author, without the pictures. */
	static JsonObject post(Backend b, JsonObject p) {
		JsonObject c = b.withAuthor(p);
		c.remove("imgs");
		c.add("userId", p.get("usersId"));
		c.add("tags", p.get("tagStr"));
		return c;
	}

	/** The names of the tags (table "tags": tagId, tagName) of a JSON array of tag ids, joined by ","; none → null. */
	static String tagStr(Backend b, String tagIds) {
		List<String> names = new ArrayList<String>();
		for (JsonElement id : JsonParser.parseString(tagIds).getAsJsonArray()) {
			JsonObject tag = b.row("tags", "tagId", id.getAsString());
			if (tag != null)
				names.add(str(tag, "tagName"));
		}
		return names.isEmpty() ? null : String.join(",", names);
	}

	/** Comments in the order they were written (their ids). */
	private static Comparator<JsonObject> written() {
		return Comparator.comparing((JsonObject c) -> Long.parseLong(str(c, "commentId")));
	}

	private static List<JsonObject> replies(Backend b, JsonObject c) {
		List<JsonObject> list = b.rows("comments", rp -> "0".equals(str(rp, "relType"))
				&& str(rp, "relId").equals(str(c, "commentId")));
		list.sort(written());
		return list;
	}

	/** A comment as the app reads it (Commend), its replies (Reply) oldest first. */
	static JsonObject commend(Backend b, JsonObject c) {
		JsonObject o = Backend.pick(b.withAuthor(c), "commentId", "usersId", "nickName", "userIcon", "identity",
				"cmtContent", "cmtPublishTime");
		JsonArray list = new JsonArray();
		for (JsonObject rp : replies(b, c)) {
			JsonObject from = b.row("users", "usersId", str(rp, "usersId")), to = b.row("users", "usersId", str(rp, "toId"));
			JsonObject reply = new JsonObject();
			reply.add("replyId", rp.get("commentId"));
			reply.add("commentId", c.get("commentId"));
			reply.add("rpForm", rp.get("usersId"));
			reply.add("fromNickName", from == null ? null : from.get("nickName"));
			reply.add("rpTo", rp.get("toId"));
			reply.add("toNickName", to == null ? null : to.get("nickName"));
			reply.add("rpContent", rp.get("cmtContent"));
			reply.add("rpPublishTime", rp.get("cmtPublishTime"));
			reply.addProperty("rpStatus", "1");
			list.add(reply);
		}
		o.add("replyList", list);
		return o;
	}

	/** Adds `by` to the commentNum of a comment's item (when its relType is COUNTED) and marks its last reply now. */
	private static void count(Backend b, JsonObject comment, int by) {
		String[] target = COUNTED.get(str(comment, "relType"));
		JsonObject item = target == null ? null : b.row(target[0], target[1], str(comment, "relId"));
		if (target != null && item == null && by > 0)
			throw fail(ERROR, "评论的内容不存在");
		if (item == null)
			return;
		item.addProperty("commentNum", String.valueOf(Integer.parseInt(str(item, "commentNum")) + by));
		if (by >= 0 && target.length > 2)
			item.addProperty(target[2], Backend.now());
	}
}
