// Stand-in for the app's backend, which can't be had: the personal centre: profile, points, collections, notifications, settings, upgrade.
package backend;

import static backend.Backend.ERROR;
import static backend.Backend.fail;
import static backend.Backend.str;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class PersonalApi {

	/** The fields of a user that the profile screens read (UserInfo), never the password. */
	static final String[] PROFILE = { "usersId", "phone", "nickName", "address", "age", "qqNumber", "email", "userIcon",
			"expertLevel", "userScore", "yearIncome", "investAge", "investField", "riskPrefer", "authStatus" };
	/** The fields UPDATE_USER_INFO writes as sent (the nickname and the avatar apart). */
	static final String[] EDITABLE = { "address", "email", "qqNumber", "age", "yearIncome", "investAge", "investField",
			"riskPrefer" };
	/** SETTING_STATUSE_SEARCH answers the push settings in this order. */
	static final String[] PUSH_TYPES = { "Activity", "Reply", "Strategy", "Plan" };
	/** relType of a collected item (ACTION actionType COLLECT; "7" is a news item) → the infoType that MyCollectionActivity reads. */
	static final String POST = "5", OPINION = "6", TOP = "8", COLLECT = "2";

	static void install(Backend b) {
		// token → the user's profile
		b.route("/mobi/user/WebUserAction/queryUserBasicInfo.mobi", r -> Backend.pick(r.user(), PROFILE));
		// usersId → that user's profile
		b.route("/mobi/user/WebUserAction/queryUserInfoById.mobi", r -> {
			JsonObject u = b.row("users", "usersId", r.p("usersId"));
			if (u == null)
				throw fail(ERROR, "用户不存在");
			return Backend.pick(u, PROFILE);
		});
		// token, usernick (MorePersonActivity) or nickName (ExpertInfoActivity), phone, the EDITABLE fields,
		// userIcon (Base64 of the new avatar, absent when unchanged)
		b.route("/mobi/user/WebUserAction/updateUserInfo.mobi", r -> {
			JsonObject u = r.user();
			String phone = r.p("phone", str(u, "phone"));
			JsonObject owner = b.row("users", "phone", phone);
			if (owner != null && owner != u)
				throw fail(ERROR, "该手机号已被使用");
			u.addProperty("phone", phone);
			String nick = r.p("usernick", r.p("nickName"));
			if (nick != null)
				u.addProperty("nickName", nick);
			for (String k : EDITABLE)
				if (r.p(k) != null)
					u.addProperty(k, r.p(k));
			String icon = r.p("userIcon", "");
			if (!icon.isEmpty()) {
				JsonObject a = new JsonObject();
				a.addProperty("name", str(u, "usersId") + "-" + System.currentTimeMillis() + ".jpg");
				a.addProperty("data", icon);
				b.table("avatars").add(a);
				u.addProperty("userIcon", b.url() + "/avatar/" + str(a, "name"));
				u.addProperty("expertImg", str(u, "userIcon"));
			}
			return null;
		});
		// the avatars that UPDATE_USER_INFO saved
		b.feed("/avatar/", r -> {
			JsonObject a = b.row("avatars", "name", r.path.substring(r.path.lastIndexOf('/') + 1));
			if (a == null)
				throw fail(ERROR, "no such picture");
			return new Backend.Body("image/jpeg", Base64.getDecoder().decode(str(a, "data")));
		});
		// token → {userScore, scoreList: the user's points history, newest first}
		b.route("/mobi/user/WebUserAction/queryUserScore.mobi", r -> {
			String id = str(r.user(), "usersId");
			List<JsonObject> list = b.rows("scoreRecords", s -> id.equals(str(s, "usersId")));
			list.sort(Comparator.comparing((JsonObject s) -> str(s, "srTime")).reversed());
			JsonObject data = new JsonObject();
			data.add("userScore", r.user().get("userScore"));
			data.add("scoreList", Backend.GSON.toJsonTree(list));
			return data;
		});
		// token, page → {rows: the user's collections (their ACTION rows of actionType COLLECT), newest first, with the
		// title, icon and author of each item}
		b.route("/mobi/user/WebUserAction/queryMyLikes.mobi", r -> {
			String id = str(r.user(), "usersId");
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject c : b.rows("actions", c -> id.equals(str(c, "usersId")) && COLLECT.equals(str(c, "actionType")))) {
				JsonObject row = collected(b, c);
				if (row != null)
					list.add(row);
			}
			Collections.reverse(list); // those of one second: the last collected first
			list.sort(Comparator.comparing((JsonObject c) -> str(c, "actionTime")).reversed());
			return r.rows(list);
		});
		// token, page → {rows: the user's messages, newest first}
		b.route("/mobi/msg/MsgAction/message.mobi", r -> {
			List<JsonObject> list = messages(b, r.user());
			list.sort(Comparator.comparing((JsonObject m) -> str(m, "umRevTime")).reversed());
			return r.rows(list);
		});
		// token, msgId → the message is read
		b.route("/mobi/msg/MsgAction/setMsgStatus.mobi", r -> {
			JsonObject m = b.row("messages", "msgId", r.p("msgId"));
			if (m == null || !str(m, "usersId").equals(str(r.user(), "usersId")))
				throw fail(ERROR, "消息不存在");
			m.addProperty("umStatus", "0");
			return null;
		});
		// token → the number of unread messages
		b.route("/mobi/msg/MsgAction/messageHint.mobi", r -> {
			long unread = messages(b, r.user()).stream().filter(m -> "1".equals(str(m, "umStatus"))).count();
			return String.valueOf(unread);
		});
		// token → [{psType, psValue}] in PUSH_TYPES order; a setting never changed is on
		b.route("/mobi/pushset/PushSetAction/queryPushSet.mobi", r -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (String type : PUSH_TYPES) {
				JsonObject s = new JsonObject();
				s.addProperty("psType", type);
				JsonObject row = pushSet(b, r.user(), type);
				s.addProperty("psValue", row == null ? "1" : str(row, "psValue"));
				list.add(s);
			}
			return list;
		});
		// token, type (one of PUSH_TYPES), value "1" on / "0" off
		b.route("/mobi/pushset/PushSetAction/setPushSet.mobi", r -> {
			String type = r.p("type", ""), value = r.p("value", "");
			if (!List.of(PUSH_TYPES).contains(type) || !value.matches("[01]"))
				throw fail(ERROR, "设置项错误");
			JsonObject row = pushSet(b, r.user(), type);
			if (row == null) {
				row = new JsonObject();
				row.add("usersId", r.user().get("usersId"));
				row.addProperty("psType", type);
				b.table("pushSets").add(row);
			}
			row.addProperty("psValue", value);
			return null;
		});
		// type ("android") → {version, file}: the latest release of that platform
		b.route("/mobi/upgrade/UpgradeAction/upgradeInfo.mobi", r -> {
			JsonObject u = b.row("upgrades", "type", r.p("type"));
			if (u == null)
				throw fail(ERROR, "暂无版本信息");
			return Backend.pick(u, "version", "file");
		});
		// the release files that upgradeInfo names: a package (a zip) holding its version
		b.feed("/download/", r -> {
			JsonObject u = b.row("upgrades", "file", b.url() + r.path);
			if (u == null)
				throw fail(ERROR, "no such file");
			return new Backend.Body("application/vnd.android.package-archive", zip("version.txt", str(u, "version")));
		});
		// the web form that HDWebActivity shows (its address goes through Constant.url)
		b.feed("/f/", r -> new Backend.Body("text/html; charset=utf-8", ("<html><body><form method=\"post\">"
				+ "<p>姓名 <input name=\"name\"></p><p>手机 <input name=\"phone\"></p>"
				+ "<p><button type=\"submit\">提交</button></p></form></body></html>").getBytes(StandardCharsets.UTF_8)));
	}

	static List<JsonObject> messages(Backend b, JsonObject user) {
		return b.rows("messages", m -> str(user, "usersId").equals(str(m, "usersId")));
	}

	static JsonObject pushSet(Backend b, JsonObject user, String type) {
		List<JsonObject> rows = b.rows("pushSets",
				s -> str(user, "usersId").equals(str(s, "usersId")) && type.equals(str(s, "psType")));
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** The collectable item of a relType (a post, an opinion, else a headline or news item) and id, or null. */
	static JsonObject item(Backend b, String relType, String relId) {
		boolean post = POST.equals(relType);
		if (post || OPINION.equals(relType))
			return b.row(post ? "posts" : "opinions", post ? "postId" : "opinionId", relId);
		return b.row("topnews", "topnewsId", relId);
	}

	/** A collect action as MyCollection: infoType, relId, title, icon, nickName, actionTime; null when the item is gone. */
	static JsonObject collected(Backend b, JsonObject c) {
		String relType = str(c, "relType"), relId = str(c, "relId");
		JsonObject item = item(b, relType, relId), row = new JsonObject();
		if (item == null)
			return null;
		if (POST.equals(relType) || OPINION.equals(relType)) {
			boolean post = POST.equals(relType);
			item = b.withAuthor(item);
			row.addProperty("infoType", post ? "post" : "opinion");
			row.add("title", item.get(post ? "postTitle" : "opnTitle"));
			row.add("icon", item.get("userIcon"));
			row.add("nickName", item.get("nickName"));
		} else {
			row.addProperty("infoType", TOP.equals(relType) ? "top" : "news");
			row.add("title", item.get("tnTitle"));
			row.add("icon", item.get("img"));
		}
		row.addProperty("relId", relId);
		row.add("actionTime", c.get("actionTime"));
		return row;
	}

	static byte[] zip(String name, String text) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry(name));
			zip.write(text.getBytes(StandardCharsets.UTF_8));
		}
		return out.toByteArray();
	}
}
