package com.bm.jrfxs.activity;

import static com.bm.jrfxs.Screens.dialogMessage;
import static com.bm.jrfxs.Screens.open;
import static com.bm.jrfxs.Screens.text;
import static com.bm.jrfxs.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;

import com.bm.jrfxs.R;
import com.bm.jrfxs.TestBackend;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.MyUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * After each test this stops MainActivity's polling threads and ends the countdowns, so no
	 * late message lands on the next test's main looper.
	 */
	@Rule
	public final TestRule quiet = TestBackend.quiet();

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		// Reseeds the store and clears the in-memory user, so each test begins logged out as on a
		// new install.
		backend = TestBackend.start();
	}

	/** MainActivity's More button, logged out, opens LoginActivity. */
	private LoginActivity openLogin() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_more).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		// The started intent is replayed into a real LoginActivity, so the screen gets exactly
		// what MainActivity sent.
		return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
	}

	private String code(String phone, String type) {
		com.google.gson.JsonObject row = backend.row("codes", "key", phone + "|" + type);
		return row == null ? null : Backend.str(row, "code");
	}

	@Test
	public void logInRemembersThePassword() throws Exception {
		LoginActivity login = openLogin();
		type(login, R.id.et_login_phone, "13800000002");
		type(login, R.id.et_login_password, "123456");
		login.findViewById(R.id.cb_login_remember_password).performClick();
		login.findViewById(R.id.btn_login).performClick();
		// Finishing is the screen's sign of a successful answer, and waitFor also needs every HTTP
		// call answered first.
		TestBackend.waitFor(login::isFinishing);
		UserData user = UserData.getUserSelf();
		assertTrue(user.isLogin && user.isRemember);
		assertEquals("1", user.identity);
		// User 2's token must start with its id and "|", the same prefix TestBackend.login splits
		// on.
		assertEquals("2", user.id);
		assertTrue(user.token.startsWith("2|"));
		// Ticking remember must keep the token in the user_dat preference, not only in memory.
		assertTrue(MyUtil.readPreferences(login, "user_dat").contains(user.token));
		// the remembered login fills the form the next time
		UserData.setUserSelf(null);
		// This screen is built after the in-memory user is cleared, so the filled fields must come
		// from what was saved.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13800000002", text(again, R.id.et_login_phone));
		assertEquals("123456", text(again, R.id.et_login_password));
	}

	@Test
	public void logInChecksTheFormAndShowsARefusal() throws Exception {
		LoginActivity login = openLogin();
		type(login, R.id.et_login_phone, "1380000000");
		type(login, R.id.et_login_password, "123456");
		login.findViewById(R.id.btn_login).performClick();
		// Ten digits are refused before any request, so the toast can be read at once without
		// waiting.
		assertEquals(login.getString(R.string.phone_less), ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_login_phone, "13800000001");
		type(login, R.id.et_login_password, "12345");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(login.getString(R.string.password_less), ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_login_password, "654321");
		login.findViewById(R.id.btn_login).performClick();
		// This account exists with another password, so the refusal comes from the server.
		// dialogMessage is "" for the loading dialog, so the wait ends only on the refusal text.
		TestBackend.waitFor(() -> dialogMessage().equals("手机号或密码错误"));
		// A refusal must keep the screen open and the user logged out.
		assertTrue(!login.isFinishing() && !UserData.getUserSelf().isLogin);
	}

	@Test
	public void registerWithAnSmsCode() throws Exception {
		LoginActivity login = openLogin();
		login.findViewById(R.id.btn_login_register).performClick();
		RegisterActivity register = open(login, RegisterActivity.class);
		// the terms: agreeing ticks the box
		register.findViewById(R.id.tv_register_provision).performClick();
		// The terms screen is built from the intent that register asked for, and its result is fed
		// back with receiveResult as the system would; that result is what ticks the agree box.
		Intent asked = shadowOf(register).getNextStartedActivity();
		ProvisionActivity provision = Robolectric.buildActivity(ProvisionActivity.class, asked).setup().get();
		provision.findViewById(R.id.btn_provision_agree).performClick();
		shadowOf(register).receiveResult(asked, shadowOf(provision).getResultCode(), shadowOf(provision).getResultIntent());
		assertTrue(((CheckBox) register.findViewById(R.id.cb_register_agree)).isChecked());
		type(register, R.id.et_register_nick, "小周");
		type(register, R.id.et_register_phone, "13900000009");
		Button getCode = (Button) register.findViewById(R.id.btn_register_get_code);
		getCode.performClick();
		// The button's label shows (60) once the code request is answered and the countdown
		// starts.
		TestBackend.waitFor(() -> getCode.getText().toString().contains("(60)"));
		getCode.performClick();
		// A second tap during the countdown only shows the wait toast.
		assertEquals(register.getString(R.string.wait), ShadowToast.getTextOfLatestToast());
		// once the countdown has run out, a new code starts a new countdown
		TestBackend.endCountdowns();
		getCode.performClick();
		TestBackend.waitFor(() -> getCode.getText().toString().contains("(60)"));
		TestBackend.endCountdowns();
		type(register, R.id.et_register_sms, code("13900000009", "0"));
		type(register, R.id.et_register_password, "abcdef");
		type(register, R.id.et_register_password_again, "abcdef");
		register.findViewById(R.id.btn_register).performClick();
		TestBackend.waitFor(() -> dialogMessage().equals(register.getString(R.string.register_success)));
		// Confirming the success dialog is what finishes the register screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dg_confirm).performClick();
		assertTrue(register.isFinishing());
		// The new users row must carry the nickname typed in.
		assertEquals("小周", Backend.str(backend.row("users", "phone", "13900000009"), "nickName"));
	}

	@Test
	public void registerChecksTheFormAndShowsTheServersRefusal() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.et_register_nick, "小周");
		type(register, R.id.et_register_phone, "13800000001");
		type(register, R.id.et_register_sms, "000000");
		type(register, R.id.et_register_password, "abcdef");
		type(register, R.id.et_register_password_again, "abcdeg");
		register.findViewById(R.id.btn_register).performClick();
		// Local checks run in order: mismatched passwords are reported before the missing
		// agreement.
		assertEquals(register.getString(R.string.password_diff), ShadowToast.getTextOfLatestToast());
		type(register, R.id.et_register_password_again, "abcdef");
		register.findViewById(R.id.btn_register).performClick();
		assertEquals(register.getString(R.string.no_agree), ShadowToast.getTextOfLatestToast());
		((CheckBox) register.findViewById(R.id.cb_register_agree)).setChecked(true);
		register.findViewById(R.id.btn_register).performClick();
		// No code has been requested yet for this phone, so the server refuses 000000.
		TestBackend.waitFor(() -> dialogMessage().equals("验证码错误"));
		register.findViewById(R.id.btn_register_get_code).performClick();
		TestBackend.waitFor(() -> code("13800000001", "0") != null);
		type(register, R.id.et_register_sms, code("13800000001", "0"));
		register.findViewById(R.id.btn_register).performClick();
		// With a valid code for an already registered phone, the test expects the registered
		// refusal, so the code is accepted before the phone is checked.
		TestBackend.waitFor(() -> dialogMessage().equals("该手机号已注册"));
	}

	@Test
	public void resetAForgottenPassword() throws Exception {
		LoginActivity login = openLogin();
		login.findViewById(R.id.btn_login_forgot_password).performClick();
		FindPasswordActivity find = open(login, FindPasswordActivity.class);
		type(find, R.id.et_find_phone, "138000000");
		// Nine digits are refused locally, before any code is sent.
		find.findViewById(R.id.btn_find_get_code).performClick();
		assertEquals(find.getString(R.string.phone_less), ShadowToast.getTextOfLatestToast());
		type(find, R.id.et_find_phone, "13800000001");
		find.findViewById(R.id.btn_find_get_code).performClick();
		TestBackend.waitFor(() -> code("13800000001", "1") != null);
		// a wrong code stays on this step
		String code = code("13800000001", "1");
		// Picks text sure to differ from the issued code: "000001" if the code is "000000",
		// otherwise "000000".
		type(find, R.id.et_find_sms, code.equals("000000") ? "000001" : "000000");
		find.findViewById(R.id.btn_find_next).performClick();
		TestBackend.waitFor(() -> dialogMessage().equals("验证码错误"));
		// A refused code must start no second step.
		assertNull(shadowOf(find).getNextStartedActivity());
		type(find, R.id.et_find_sms, code);
		find.findViewById(R.id.btn_find_next).performClick();
		// peek leaves the intent queued, so open() on the next line can still take it.
		TestBackend.waitFor(() -> shadowOf(find).peekNextStartedActivity() != null);
		FindPasswordNextActivity step2 = open(find, FindPasswordNextActivity.class);
		type(step2, R.id.et_find_password, "654321");
		type(step2, R.id.et_find_password_again, "654322");
		step2.findViewById(R.id.btn_find_password_commit).performClick();
		assertEquals(step2.getString(R.string.password_diff), ShadowToast.getTextOfLatestToast());
		type(step2, R.id.et_find_password_again, "654321");
		step2.findViewById(R.id.btn_find_password_commit).performClick();
		TestBackend.waitFor(() -> dialogMessage().equals(step2.getString(R.string.find_success)));
		assertEquals("654321", Backend.str(backend.row("users", "phone", "13800000001"), "password"));
	}

	@Test
	public void changeThePassword() throws Exception {
		TestBackend.login("13800000001", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_more).performClick();
		PersonMoreActivity more = open(main, PersonMoreActivity.class);
		more.findViewById(R.id.rl_more_person).performClick();
		MorePersonActivity person = open(more, MorePersonActivity.class);
		person.findViewById(R.id.tv_title_top_right).performClick();
		AlterPasswordActivity alter = open(person, AlterPasswordActivity.class);
		type(alter, R.id.et_newpassword_alterpass, "abcdef");
		type(alter, R.id.et_sureword_alterpass, "abcdef");
		alter.findViewById(R.id.bt_sure_alterpassword).performClick();
		// Six characters are refused as too short on this screen, while the seven used next pass.
		assertEquals("您输入的密码长度不够", ShadowToast.getTextOfLatestToast());
		type(alter, R.id.et_newpassword_alterpass, "abcdefg");
		type(alter, R.id.et_sureword_alterpass, "abcdefh");
		alter.findViewById(R.id.bt_sure_alterpassword).performClick();
		assertEquals("您两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(alter, R.id.et_sureword_alterpass, "abcdefg");
		alter.findViewById(R.id.bt_sure_alterpassword).performClick();
		TestBackend.waitFor(alter::isFinishing);
		assertEquals("abcdefg", Backend.str(backend.row("users", "phone", "13800000001"), "password"));
	}
}
