// Stand-in for the app's backend, which can't be had: questions and answers (FAQ query, ASK_SUBMIT_DATA).
// Table "questions" {questionid, usersId (the asker), qsexpertid (the expert asked, or null for any), qstitle,
// qscontent, tagStr, qsPublishTime, imgs [{rsPath}] (kept and served by ExpertApi.pictures)}.
// The answers are ForumApi's comments with relType "40" and relId = questionid (GET_COMMENTS, COMMENT_REPLY,
// COMMENT_DELETE), each leaving the asker an unread message; the asker's rating is the ACTION relType "40",
// actionType "35" on the question, whose value is the question's score.
package backend;

import static backend.Backend.ERROR;
import static backend.Backend.fail;
import static backend.Backend.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

class QaApi {

	static void install(Backend b) {
		// id → {rows: [that question]} (not paged: the detail screens re-send a list's page); else {rows} of
		// condition "1" the questions of userId, "2" those asked of expertId (or of no one) that it has not answered,
		// "3" those it has answered; without a condition all questions, or those whose tags hold tagStr; newest
		// first, paged by page (and size)
		b.route("/mobi/question/QuestionAction/query.mobi", r -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			if (r.p("id") != null) {
				JsonObject q = b.row("questions", "questionid", r.p("id"));
				if (q == null)
					throw fail(ERROR, "问题不存在");
				rows.add(faq(b, q));
				JsonObject data = new JsonObject();
				data.add("rows", Backend.GSON.toJsonTree(rows));
				return data;
			}
			List<JsonObject> all = b.rows("questions", which(b, r));
			all.sort(Comparator.comparing((JsonObject q) -> str(q, "qsPublishTime"))
					.thenComparing(q -> Long.parseLong(str(q, "questionid"))).reversed());
			for (JsonObject q : all)
				rows.add(faq(b, q));
			return r.rows(rows);
		});
		// token, title, content, tagIds (JSON array), imgs (JSON array of Base64 pictures), expertId (optional: the
		// expert gets an unread question message, relType 40)
		b.route("/mobi/question/QuestionAction/ask.mobi", r -> {
			JsonObject user = r.user();
			String id = b.nextId("questions", "questionid");
			JsonObject q = new JsonObject();
			q.addProperty("questionid", id);
			q.add("usersId", user.get("usersId"));
			q.addProperty("qsexpertid", r.p("expertId"));
			q.addProperty("qstitle", r.p("title", ""));
			q.addProperty("qscontent", r.p("content", ""));
			q.addProperty("tagStr", ForumApi.tagStr(b, r.p("tagIds", "[]")));
			q.addProperty("qsPublishTime", Backend.now());
			q.add("imgs", ExpertApi.pictures(b, r.p("imgs"), id));
			b.table("questions").add(q);
			if (r.p("expertId") != null)
				message(b, r.p("expertId"), "有人向你提问：" + str(q, "qstitle"), id);
			return null;
		});
	}

	/** Leaves the user an unread message (relType 40) about the question. */
	static void message(Backend b, String usersId, String title, String questionid) {
		JsonObject m = new JsonObject();
		m.addProperty("msgId", b.nextId("messages", "msgId"));
		m.addProperty("usersId", usersId);
		m.addProperty("msgTitle", title);
		m.addProperty("umRevTime", Backend.now());
		m.addProperty("umStatus", "1");
		m.addProperty("relType", "40");
		m.addProperty("relId", questionid);
		b.table("messages").add(m);
	}

	private static Predicate<JsonObject> which(Backend b, Backend.Req r) {
		String expert = r.p("expertId", "");
		switch (r.p("condition", "")) {
		case "1":
			return q -> str(q, "usersId").equals(r.p("userId"));
		case "2":
			return q -> (expert.equals(str(q, "qsexpertid")) || String.valueOf(str(q, "qsexpertid")).matches("null|"))
					&& !answered(b, q, expert);
		case "3":
			return q -> answered(b, q, expert);
		default:
			String tag = r.p("tagStr", "");
			return q -> String.valueOf(str(q, "tagStr")).contains(tag);
		}
	}

	/** Whether the user has answered the question (a comment on it). */
	static boolean answered(Backend b, JsonObject q, String usersId) {
		return !b.rows("comments", c -> "40".equals(str(c, "relType")) && str(q, "questionid").equals(str(c, "relId"))
				&& usersId.equals(str(c, "usersId"))).isEmpty();
	}

	/** A question as the app reads it (Faq): the row with its asker and its score. */
	static JsonObject faq(Backend b, JsonObject q) {
		JsonObject o = b.withAuthor(q);
		o.addProperty("score", score(b, str(q, "questionid")));
		return o;
	}

	/** Whether the user has rated (ACTION relType 40, actionType 35) a question that the expert answered (isScore). */
	static boolean scored(Backend b, JsonObject user, String expertId) {
		for (JsonElement e : b.table("actions")) {
			JsonObject a = e.getAsJsonObject(), q = b.row("questions", "questionid", str(a, "relId"));
			if (rating(a) && str(user, "usersId").equals(str(a, "usersId")) && q != null && answered(b, q, expertId))
				return true;
		}
		return false;
	}

	/** The rating given to the question's answer (ACTION relType 40, actionType 35), or null. */
	static String score(Backend b, String questionid) {
		for (JsonElement e : b.table("actions")) {
			JsonObject a = e.getAsJsonObject();
			if (rating(a) && questionid.equals(str(a, "relId")))
				return str(a, "value");
		}
		return null;
	}

	static boolean rating(JsonObject action) {
		return "40".equals(str(action, "relType")) && "35".equals(str(action, "actionType"));
	}
}
