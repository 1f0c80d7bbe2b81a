/*
 * Robolectric tests for profiles and avatars, the personal centres, logging out, notifications,
 * push settings, the version download and plain pages, against a test backend restarted before
 * each test. Static helpers chain the steps: more logs in and opens the More menu, open clicks a
 * view and builds the screen it started, and started names the next started screen together with
 * its "data" extra. tip waits for a dialog that has a message, and crop confirms a
 * CropImageActivity and hands its result back. Pictures come from savePicture, written either to
 * the camera's output file or to the file the Gallery provider reports. After each action the
 * tests read the store through user and backend.row, rows and table.
 */
package com.bm.jrfxs.activity;

import static backend.Backend.str;
import static com.bm.jrfxs.Screens.build;
import static com.bm.jrfxs.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bm.jrfxs.R;
import com.bm.jrfxs.Screens;
import com.bm.jrfxs.TestBackend;
import com.bm.jrfxs.data.UserData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Profiles and avatars, the personal centre, log out, notifications, settings, the version download, the plain pages. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {

	@Rule
	public final TestRule quiet = TestBackend.quiet();

	/**
	 * The Robolectric application, used to build intents and to reach system services such as
	 * DownloadManager.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = TestBackend.start();
	}

	/** Logs in and opens the More menu with MainActivity's More button. */
	static <T extends Activity> T more(String phone) throws Exception {
		TestBackend.login(phone, "123456");
		// T is inferred from the caller's variable, so a screen of another class fails with
		// ClassCastException at the assignment.
		return open(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.tab_more);
	}

	/** Clicks the view id of from and builds the screen that the click starts. */
	static <T extends Activity> T open(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		// Screens.open builds the screen from the intent that the click started.
		return Screens.open(from);
	}

	/** The screen that from started last, and its "data". */
	static String started(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Strips ".activity." from the short class name and appends the "data" extra, so a screen
		// started without it reads as "LoginActivity null"; the intent is consumed from the queue.
		return next.getComponent().getShortClassName().replace(".activity.", "") + " " + next.getStringExtra("data");
	}

	/** The tip dialog that the screen shows once its answer has arrived. */
	static Dialog tip() throws InterruptedException {
		// Waits until the latest dialog contains a message view, so a dialog shown earlier without
		// one is not taken for the answer.
		TestBackend.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null);
		return ShadowDialog.getLatestDialog();
	}

	String user(String id, String field) {
		// Returns one column of a user row as a string, read after the app has written it.
		return str(backend.row("users", "usersId", id), field);
	}

	static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			// Reads the whole body and decodes it as UTF-8.
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	static void savePicture(File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Writes an 80 by 60 blank ARGB bitmap as PNG; PNG is lossless, so the quality of 100
			// has no effect.
			Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Builds the CropImageActivity that from started, confirms it, and hands its answer back. */
	static void crop(Activity from) throws Exception {
		// The crop screen is started with startActivity in these flows, so the intent is taken
		// from the started queue, not the for-result one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
		crop.findViewById(R.id.btn_select).performClick();
		// Passes on the crop screen's own result code and intent, so the calling screen gets
		// exactly what the crop returned.
		shadowOf(from).receiveResult(intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
	}

	/** The gallery: the file of its one picture. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by the test before the gallery is picked; query returns it for any URI.
		 */
		static String path;

		public Cursor query(Uri u, String[] columns, String s, String[] a, String o) {
			// The cursor takes whatever columns are asked for and holds one row with one value, so
			// it fits a query for a single column; MatrixCursor.addRow throws when the counts
			// differ.
			MatrixCursor c = new MatrixCursor(columns);
			c.addRow(new Object[] { path });
			return c;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void ownProfileAndAvatarFromTheCameraAreSaved() throws Exception {
		// Mounted storage lets the avatar flow offer the camera with an output file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MorePersonActivity p = open(more("13800000001"), R.id.rl_more_person);
		TestBackend.waitFor(() -> "张三".equals(text(p, R.id.et_nickNume_moreperson)));
		assertEquals("上海", text(p, R.id.et_address_moreperson));
		p.findViewById(R.id.riv_header_moreperson).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_cam).performClick();
		// Here the camera is started with startActivity, so the intent comes from the started
		// queue; the picture goes into its EXTRA_OUTPUT file before the OK result.
		Intent camera = shadowOf(p).getNextStartedActivity();
		savePicture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(p).receiveResult(camera, Activity.RESULT_OK, new Intent());
		// The camera result makes the screen start the crop screen, which crop confirms.
		crop(p);
		((EditText) p.findViewById(R.id.et_nickNume_moreperson)).setText("张小三");
		((EditText) p.findViewById(R.id.et_address_moreperson)).setText("杭州");
		// Confirming saves nickname, address and the cropped avatar, and the screen finishes once
		// that is done.
		p.findViewById(R.id.bt_sure_moreperson).performClick();
		TestBackend.waitFor(p::isFinishing);
		assertEquals("张小三 杭州", user("1", "nickName") + " " + user("1", "address"));
		// The avatar is stored as a backend address in the avatar path, starting with the user's
		// id, "1-".
		assertTrue(user("1", "userIcon").startsWith(backend.url() + "/avatar/1-"));
	}

	@Test
	public void expertsOwnProfileWithAvatarFromTheGallery() throws Exception {
		ExpertInfoActivity e = open(more("13800000002"), R.id.rl_more_person);
		TestBackend.waitFor(() -> "李明".equals(text(e, R.id.tv_nick_name)));
		// Expert user 2's rating bar shows 3 stars.
		assertEquals(3, ((RatingBar) e.findViewById(R.id.rb_rating)).getNumStars());
		// Registers the provider under the authority "gallery", so the content URI handed back
		// below resolves to Gallery.query and so to Gallery.path.
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		Gallery.path = new File(app.getFilesDir(), "g.png").getPath();
		savePicture(new File(Gallery.path));
		e.findViewById(R.id.iv_avatar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_album).performClick();
		Intent pick = shadowOf(e).getNextStartedActivity();
		// The album pick comes back as a content URI, and the screen reads the file path from it
		// through the provider.
		shadowOf(e).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));
		crop(e);
		((EditText) e.findViewById(R.id.tv_nick_name)).setText("李明明");
		e.findViewById(R.id.btn_commit).performClick();
		TestBackend.waitFor(e::isFinishing);
		assertEquals("李明明", user("2", "nickName"));
		// For an expert, the avatar is stored in expertImg rather than userIcon.
		assertTrue(user("2", "expertImg").startsWith(backend.url() + "/avatar/2-"));
	}

	@Test
	public void othersProfilesAreReadOnly() throws Exception {
		TestBackend.login("13800000002", "123456");
		// Expert "3" viewed by user 2: another user's profile, which must stay read-only.
		ExpertInfoActivity e = (ExpertInfoActivity) build(new Intent(app, ExpertInfoActivity.class).putExtra("expertId", "3"));
		TestBackend.waitFor(() -> "王芳".equals(text(e, R.id.tv_nick_name)));
		assertFalse(e.findViewById(R.id.tv_nick_name).isEnabled());
		e.findViewById(R.id.btn_commit).performClick();
		assertEquals("您无权限修改此用户信息", ShadowToast.getTextOfLatestToast());
		// A refused commit leaves the screen open.
		assertFalse(e.isFinishing());
		// PersonShowActivity shows user "4"'s nickname and address.
		PersonShowActivity s = (PersonShowActivity) build(new Intent(app, PersonShowActivity.class).putExtra("data", "4"));
		TestBackend.waitFor(() -> "赵强".equals(text(s, R.id.et_nickNume_moreperson)));
		assertEquals("广州", text(s, R.id.et_address_moreperson));
	}

	@Test
	public void personalCentresShowPointsAndOpenTheirRows() throws Exception {
		PersonCenterActivity c = open(more("13800000001"), R.id.rl_more_person_center);
		TestBackend.waitFor(() -> "120".equals(text(c, R.id.tv_myIntegral)));
		// For an ordinary user the tactic row is hidden.
		assertEquals(View.GONE, c.findViewById(R.id.rl_myTactic_morepersoncenter).getVisibility());
		rows(c, "MyPostActivity MyFaqActivity MyTakeActivity MyBuyRecordActivity", R.id.rl_myPost_morepersoncenter,
				R.id.rl_myAnswer_morepersoncenter, R.id.rl_myTake, R.id.rl_myBuyRecord);
		// Logging in as the expert makes the same button open ExpertCenterActivity with its own
		// rows.
		ExpertCenterActivity x = open(more("13800000002"), R.id.rl_more_person_center);
		TestBackend.waitFor(() -> "860".equals(text(x, R.id.tv_myIntegral)));
		rows(x, "MyOpinionActivity MyTacticActivity MyProjectActivity MyAnswerExpertActivity", R.id.rl_myOpinion_morepersoncenter,
				R.id.rl_myTactic_morepersoncenter, R.id.rl_myProject_morepersoncenter, R.id.rl_myAnswer_morepersoncenter);
	}

	/** Each row of the centre opens its screen. */
	static void rows(Activity centre, String screens, int... rows) {
		// Pairs the i-th row id with the i-th space-separated screen name; " null" is expected
		// because these rows start their screens without a "data" extra.
		for (int i = 0; i < rows.length; i++) {
			centre.findViewById(rows[i]).performClick();
			assertEquals(screens.split(" ")[i] + " null", started(centre));
		}
	}

	@Test
	public void myPointsAndTheirHistory() throws Exception {
		// Goes More, then personal centre, then points, each step through the view that starts the
		// next screen.
		MyIntergralActivity m = open(open(more("13800000001"), R.id.rl_more_person_center), R.id.rl_myIntegral_morepersoncenter);
		ListView list = m.findViewById(R.id.scorjilu);
		// The adapter stays null until the answer arrives, so both conditions are checked in that
		// order.
		TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		assertEquals("120", text(m, R.id.tv_intergral_all));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("提问奖励 +60", text(row, R.id.name) + " " + text(row, R.id.tv_quiz));
	}

	@Test
	public void myCollectionsOpenWhatWasCollected() throws Exception {
		MyCollectionActivity m = open(open(more("13800000001"), R.id.rl_more_person_center), R.id.rl_myCollect);
		ListView list = m.findViewById(R.id.lv_mycollection);
		TestBackend.waitFor(() -> list.getAdapter().getCount() == 4);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("新手如何设置止损 李明", text(row, R.id.tv_mycollection_title) + " " + text(row, R.id.tv_mycollection_name));
		// Each row opens its detail screen with the collected item's id; two rows are collections
		// of the same item "1".
		String[] opens = { "TieDetailActivity 1", "TieDetailActivity 1", "TopDetailActivity 1", "NewsDetailActivity 4" };
		for (int i = 0; i < 4; i++) {
			list.performItemClick(null, i, i);
			assertEquals(opens[i], started(m));
		}
		// collecting: a news item collected before is refused; a headline and a news item head the list, counted
		list.performItemClick(null, 3, 3);
		assertEquals("您已经操作过了 2", collect(Screens.open(m)));
		// New collections succeed, and each detail shows its new count: 6 on headline "2" and 1 on
		// news "5".
		assertEquals("收藏成功 6", collect(build(new Intent(app, TopDetailActivity.class).putExtra("data", "2"))));
		assertEquals("收藏成功 1", collect(build(new Intent(app, NewsDetailActivity.class).putExtra("data", "5"))));
		MyCollectionActivity again = open(open(more("13800000001"), R.id.rl_more_person_center), R.id.rl_myCollect);
		ListView rows = again.findViewById(R.id.lv_mycollection);
		// The list now has 6 rows, with the newest collections first: news "5", then headline "2".
		TestBackend.waitFor(() -> rows.getAdapter().getCount() == 6);
		assertEquals("原油库存数据今晚公布", text(rows.getAdapter().getView(0, null, rows), R.id.tv_mycollection_newstitle));
		assertEquals("美国非农就业超预期", text(rows.getAdapter().getView(1, null, rows), R.id.tv_mycollection_newstitle));
		rows.performItemClick(null, 1, 1);
		assertEquals("TopDetailActivity 2", started(again));
	}

	/** Taps 收藏 on a detail screen once it is loaded: the toast and then the 收藏 count shown. */
	static String collect(Activity detail) throws Exception {
		// Waits for the count to appear, because the button works only once the detail has loaded.
		TestBackend.waitFor(() -> text(detail, R.id.tv_collection).length() > 0);
		detail.findViewById(R.id.btn_collection).performClick();
		TestBackend.settle(); // the answer, which reloads the screen on success
		TestBackend.settle();
		// The result joins the toast and the count with a space, as in "收藏成功 6".
		return ShadowToast.getTextOfLatestToast() + " " + text(detail, R.id.tv_collection);
	}

	@Test
	public void documentScreensShowTheirEmptyLists() throws Exception {
		// Both document screens are built with no extras and no login.
		Activity d = build(new Intent(app, MyDocumentActivity.class)), l = build(new Intent(app, DocumentListActivity.class));
		assertEquals("我的跟单", text(d, R.id.tv_title_top));
		assertEquals(0, ((ListView) d.findViewById(R.id.lv_document)).getCount());
		((DocumentListActivity) l).onHeaderRefresh(null);
		assertEquals(0, ((ListView) l.findViewById(R.id.lv_document_project)).getCount());
	}

	@Test
	public void logOutClearsTheSavedLogin() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Without a login, the More tab opens LoginActivity.
		LoginActivity login = open(home, R.id.tab_more);
		((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000001");
		((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
		// Ticks remember-password so the login is also saved for the next start, which the end of
		// the test relies on.
		login.findViewById(R.id.cb_login_remember_password).performClick();
		login.findViewById(R.id.btn_login).performClick();
		TestBackend.waitFor(login::isFinishing);
		// Logged in, the same tab now opens PersonMoreActivity.
		PersonMoreActivity p = open(home, R.id.tab_more);
		p.findViewById(R.id.bt_more_back).performClick();
		Dialog done = tip();
		assertEquals("已退出登录", text(done, R.id.tv_message));
		// Logging out also removes the session on the server, leaving the sessions table empty.
		assertEquals(0, backend.table("sessions").size());
		done.findViewById(R.id.btn_dg_confirm).performClick();
		// Confirming the dialog closes the More screen.
		assertTrue(p.isFinishing());
		UserData.setUserSelf(null); // the next start reads the saved login again
		home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.tab_more).performClick();
		// A fresh MainActivity sends the More tab to LoginActivity again, so the saved login was
		// cleared by logging out.
		assertEquals("LoginActivity null", started(home));
	}

	@Test
	public void noUnreadMessageLeavesTheMarkHidden() throws Exception {
		PersonMoreActivity none = more("13800000004");
		// Waits until the last dialog has been dismissed, so the unread answer has been handled
		// before the mark is checked.
		TestBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, none.messageTip.getVisibility());
	}

	@Test
	public void notificationsArePagedMarkedReadAndOpenTheirSubject() throws Exception {
		PersonMoreActivity p = more("13800000001");
		// User 1 starts with 2 unread messages.
		TestBackend.waitFor(() -> "2".equals(p.messageTip.getText().toString()) && p.messageTip.isShown());
		NotificationActivity n = open(p, R.id.rl_notification);
		// Opening the notifications hides the mark on the More screen.
		assertEquals(View.GONE, p.messageTip.getVisibility());
		ListView list = n.findViewById(R.id.lv_notifucation);
		TestBackend.waitFor(() -> list.getAdapter().getCount() == 10);
		TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title);
		assertEquals("你的帖子收到了新回复", title.getText().toString());
		// The title of the first row is drawn in the white colour resource.
		assertEquals(n.getResources().getColor(R.color.white), title.getCurrentTextColor());
		// Calls the footer load directly for page 2, which adds 2 rows to the 10 of page 1.
		n.onFooterLoad(n.findViewById(R.id.atv_notifucation_refresh));
		TestBackend.waitFor(() -> list.getAdapter().getCount() == 12);
		list.performItemClick(null, 0, 0);
		assertEquals("TieDetailActivity 2", started(n));
		// Opening message "2" marks it read in the store: umStatus becomes "0".
		TestBackend.waitFor(() -> "0".equals(str(backend.row("messages", "msgId", "2"), "umStatus")));
		// Row 11 has no subject, so the click starts nothing and the started queue is empty.
		list.performItemClick(null, 11, 11); // a message about nothing opens nothing
		assertNull(shadowOf(n).getNextStartedActivity());
		// back from a message: the first page afresh
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(n);
		// Pausing and resuming reloads from page 1, so the list drops back to 10 rows.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(n);
		TestBackend.settle();
		assertEquals(10, list.getAdapter().getCount());
		PersonMoreActivity again = more("13800000001");
		// Reopening More shows 1 unread: 2 minus the one just opened.
		TestBackend.waitFor(() -> "1".equals(again.messageTip.getText().toString()));
	}

	@Test
	public void pushSwitchesShowAndChangeTheSettings() throws Exception {
		SetActivity s = open(more("13800000001"), R.id.rl_set);
		ToggleButton activity = s.findViewById(R.id.tb_activityMessagePush), tactics = s.findViewById(R.id.tb_taticsUpdatePush);
		// The loaded settings show activity and reply pushes on, tactic and project pushes off.
		TestBackend.waitFor(activity::isChecked);
		assertTrue(((ToggleButton) s.findViewById(R.id.tb_backMessagePush)).isChecked());
		assertFalse(tactics.isChecked() || ((ToggleButton) s.findViewById(R.id.tb_projectUpdatePush)).isChecked());
		tactics.performClick();
		activity.performClick();
		// The two flips are stored in the pushSets table, which then holds 3 rows.
		TestBackend.waitFor(() -> backend.table("pushSets").size() == 3);
		assertEquals("1", str(backend.rows("pushSets", r -> "Strategy".equals(str(r, "psType"))).get(0), "psValue"));
		assertEquals("0", str(backend.rows("pushSets", r -> "Activity".equals(str(r, "psType"))).get(0), "psValue"));
		// Flipping tactics back on the same visit writes "0" to the Strategy setting.
		tactics.performClick(); // flipped back on the same visit
		TestBackend.settle();
		assertEquals("0", str(backend.rows("pushSets", r -> "Strategy".equals(str(r, "psType"))).get(0), "psValue"));
	}

	@Test
	public void versionCheckDownloadsTheNewPackage() throws Exception {
		SetActivity s = open(more("13800000001"), R.id.rl_set);
		s.findViewById(R.id.rl_versionsUpdate).performClick();
		Dialog dialog = tip();
		// The version the server offers differs from the installed one, so the tip offers the
		// download.
		assertEquals("发现新版本，是否下载更新？", text(dialog, R.id.tv_message));
		dialog.findViewById(R.id.btn_dg_confirm).performClick();
		// Confirming enqueues a download; request 0 is its first request on the shadow manager.
		DownloadManager.Request request = shadowOf((DownloadManager) app.getSystemService(DownloadManager.class)).getRequest(0);
		assertEquals(backend.url() + "/download/jrfxs-1.1.apk", shadowOf(request).getUri().toString());
		// The served package starts with "PK", the ZIP signature that an APK file carries.
		assertTrue(get(shadowOf(request).getUri().toString()).startsWith("PK"));
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// Marks the download successful and broadcasts its completion for id 0, which makes the
		// app start the installer.
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
		// A condition that is always true only runs pending work once, so the broadcast's handling
		// completes.
		TestBackend.waitFor(() -> true);
		assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
		// Setting the server's version to the installed one makes the next check report the latest
		// version.
		backend.row("upgrades", "type", "android").addProperty("version", "1.0"); // the installed one
		s.findViewById(R.id.rl_versionsUpdate).performClick();
		assertEquals("当前已是最新版本", text(tip(), R.id.tv_message));
	}

	@Test
	public void provisionAboutUsAndThePlainPages() throws Exception {
		RegisterActivity register = open(open(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.tab_more),
				R.id.btn_login_register);
		// The provision page is started from registration; agreeing returns its result, which
		// ticks the agree box.
		register.findViewById(R.id.tv_register_provision).performClick();
		Intent read = shadowOf(register).getNextStartedActivity();
		ProvisionActivity provision = (ProvisionActivity) build(read);
		provision.findViewById(R.id.btn_provision_agree).performClick();
		// Hands back the provision screen's own result code and intent.
		shadowOf(register).receiveResult(read, shadowOf(provision).getResultCode(), shadowOf(provision).getResultIntent());
		assertTrue(((CheckBox) register.findViewById(R.id.cb_register_agree)).isChecked());
		assertEquals("关于我们", text(open(open(more("13800000001"), R.id.rl_set), R.id.rl_asRegardsUs), R.id.tv_title));
		MoreBackActivity back = Robolectric.buildActivity(MoreBackActivity.class).setup().get();
		// The back button of MoreBackActivity starts MainActivity without a "data" extra.
		back.findViewById(R.id.bt_moreback).performClick();
		assertEquals("MainActivity null", started(back));
	}

	@Test
	public void webFormAndPictureByAddress() throws Exception {
		HDWebActivity web = open(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.go_hd);
		// The web screen loads the form from the backend's address.
		String form = shadowOf((WebView) web.findViewById(R.id.hd_web)).getLastLoadedUrl();
		assertEquals(backend.url() + "/f/bJ93zg", form);
		assertTrue(get(form).contains("<form"));
		Intent show = new Intent(app, ImageActivity.class).putExtra("url", backend.url() + "/img/u2.png");
		ImageView picture = build(show).findViewById(R.id.pop_iv);
		// The picture is loaded from its address asynchronously, so the test waits for the
		// drawable.
		TestBackend.waitFor(() -> picture.getDrawable() != null);
	}
}
