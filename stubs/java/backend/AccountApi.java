// Stand-in for the app's backend (which can't be had): the account paths — SMS codes, register, log in and
// out, reset and change the password. No SMS can be sent, so AUTH_CODE answers the code it issued as data.
package backend;

import static backend.Backend.ERROR;
import static backend.Backend.fail;
import static backend.Backend.str;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

class AccountApi {

	static final SecureRandom RANDOM = new SecureRandom();

	static void install(Backend b) {
		// phone, type ("0" register, "1" find password) → the new code; one code per phone and type
		b.route("/mobi/user/SmsAuthCodeAction/authCode.mobi", r -> {
			String phone = r.p("phone", ""), type = r.p("type", "0");
			if (!phone.matches("1\\d{10}"))
				throw fail(ERROR, "请输入正确的手机号");
			b.table("codes").remove(b.row("codes", "key", phone + "|" + type));
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			JsonObject row = new JsonObject();
			row.addProperty("key", phone + "|" + type);
			row.addProperty("code", code);
			b.table("codes").add(row);
			return code;
		});
		// phone, code (type "1" unless sent)
		b.route("/mobi/user/SmsAuthCodeAction/verification.mobi", r -> {
			checkCode(b, r.p("phone"), r.p("type", "1"), r.p("code"));
			return null;
		});
		// nickname, phone, password, code
		b.route("/mobi/user/RegeditAction/regedit.mobi", r -> {
			String phone = r.p("phone");
			checkCode(b, phone, "0", r.p("code"));
			if (b.row("users", "phone", phone) != null)
				throw fail(ERROR, "该手机号已注册");
			JsonObject u = new JsonObject();
			u.addProperty("usersId", b.nextId("users", "usersId"));
			u.addProperty("phone", phone);
			u.addProperty("password", r.p("password"));
			u.addProperty("nickName", r.p("nickname"));
			u.addProperty("identity", "0");
			u.addProperty("userScore", "0");
			b.table("users").add(u);
			b.table("codes").remove(b.row("codes", "key", phone + "|0"));
			return null;
		});
		// account (phone), password → {token "<usersId>|<secret>", identity}
		b.route("/mobi/user/LoginAction/login.mobi", r -> {
			JsonObject u = b.row("users", "phone", r.p("account"));
			if (u == null || !str(u, "password").equals(r.p("password")))
				throw fail(ERROR, "手机号或密码错误");
			JsonObject session = new JsonObject();
			session.addProperty("token", str(u, "usersId") + "|" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE));
			session.addProperty("usersId", str(u, "usersId"));
			b.table("sessions").add(session);
			JsonObject data = Backend.pick(session, "token");
			data.add("identity", u.get("identity"));
			return data;
		});
		// token
		b.route("/mobi/user/LoginAction/logout.mobi", r -> {
			r.user();
			b.table("sessions").remove(b.row("sessions", "token", r.p("token")));
			return null;
		});
		// phone, code (from the verification step), password
		b.route("/mobi/user/GetBackPasswordAction/getBackPassword.mobi", r -> {
			String phone = r.p("phone");
			checkCode(b, phone, "1", r.p("code"));
			JsonObject u = b.row("users", "phone", phone);
			if (u == null)
				throw fail(ERROR, "该手机号未注册");
			u.addProperty("password", r.p("password"));
			b.table("codes").remove(b.row("codes", "key", phone + "|1"));
			return null;
		});
		// token, userPwd
		b.route("/mobi/user/WebUserAction/updateUserPwd.mobi", r -> {
			r.user().addProperty("password", r.p("userPwd"));
			return new JsonObject();
		});
	}

	static void checkCode(Backend b, String phone, String type, String code) {
		JsonObject row = b.row("codes", "key", phone + "|" + type);
		if (row == null || !str(row, "code").equals(code))
			throw fail(ERROR, "验证码错误");
	}
}
