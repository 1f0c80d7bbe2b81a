/*
 * Robolectric tests for the question and answer screens: asking, refused asks, browsing and
 * searching, replying and rating, and an expert answering. Most tests start with a click on
 * MainActivity and follow the chain of started intents with next, which checks each intent's
 * target class and builds that activity from it. Results from picker screens are handed back to
 * the asking screen through receiveResult. A fresh backend is started before each test, and
 * results are checked both on the views and in the backend's rows. The private helpers at the end
 * open menus, find tabs and lists, count replies and read a stored rating.
 */
package com.bm.jrfxs.activity;

import static backend.Backend.str;
import static com.bm.jrfxs.Screens.dialogMessage;
import static com.bm.jrfxs.Screens.text;
import static com.bm.jrfxs.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.jrfxs.R;
import com.bm.jrfxs.TestBackend;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.fragment.ExpertFaqFragment;
import com.bm.jrfxs.fragment.HasAnswerFragment;
import com.bm.jrfxs.fragment.UnAnswerFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import backend.Backend;

/** The question and answer jobs: ask, browse and search, my questions, an expert answering. */
@RunWith(RobolectricTestRunner.class)
public class QaJobsTest {

	/**
	 * JUnit applies this rule around every test method.
	 */
	@Rule
	public final TestRule quiet = TestBackend.quiet();

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so each one works on a backend started for it.
		backend = TestBackend.start();
	}

	@Test
	public void askQuestionWithTagExpertAndPicture() throws Exception {
		TestBackend.login("13800000001", "123456");
		// The controller is kept so the list can be paused and resumed after the new question is
		// posted.
		ActivityController<MyFaqActivity> mine = next(main(R.id.btn_my_faq), MyFaqActivity.class);
		ListView list = mine.get().findViewById(R.id.lv_list_view);
		// User 1 has 5 questions to start with.
		TestBackend.waitFor(() -> list.getCount() == 5);
		AskQuestionActivity ask = next(click(mine.get(), R.id.tv_right), AskQuestionActivity.class).get();
		type(ask, R.id.et_title, "止损设在哪里？");
		type(ask, R.id.et_content, "做多黄金，止损放多少点合适？");
		chooseTag(ask);
		assertEquals("黄金", text(ask, R.id.tv_tag1));

		// The click only starts the picker; the test builds it from that intent, picks an expert,
		// and passes its result intent back to the asking screen.
		Intent toExperts = shadowOf(click(ask, R.id.et_add_expert)).getNextStartedActivity();
		SelectExpertActivity experts = Robolectric.buildActivity(SelectExpertActivity.class, toExperts).setup().get();
		ListView expertList = experts.findViewById(R.id.lv_list_view);
		TestBackend.waitFor(() -> expertList.getCount() == 2);
		// A null view with position 0 picks the first expert.
		expertList.performItemClick(null, 0, 0);
		shadowOf(ask).receiveResult(toExperts, Activity.RESULT_OK, shadowOf(experts).getResultIntent());
		assertEquals("李明", text(ask, R.id.tv_nick_name));

		// External storage is marked mounted before the image button is tapped.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(ask, R.id.iv_add_img);
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_cam).performClick();
		Intent camera = shadowOf(ask).getNextStartedActivity();
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera never runs, so the test writes a 64 by 64 PNG at the output Uri itself before
		// reporting RESULT_OK.
		Files.write(new File(photo.getPath()).toPath(), Backend.png(64, 64, 0x3366cc));
		shadowOf(ask).receiveResult(camera, Activity.RESULT_OK, new Intent());
		// The one returned picture adds one child to ll_image.
		assertEquals(1, ((ViewGroup) ask.findViewById(R.id.ll_image)).getChildCount());

		click(ask, R.id.tv_right);
		// Publishing is asynchronous, so the test waits for the alert dialog before reading its
		// message.
		TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(ask.getString(R.string.success), dialogMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dg_confirm).performClick();
		assertTrue(ask.isFinishing());
		// Id 13 follows the 12 questions that the refused-ask test counts.
		JsonObject q = backend.row("questions", "questionid", "13");
		// Title, asker 1, expert 2, tag and a single image joined into one string for one
		// assertion.
		assertEquals("止损设在哪里？|1|2|黄金|1", str(q, "qstitle") + "|" + str(q, "usersId") + "|" + str(q, "qsexpertid")
				+ "|" + str(q, "tagStr") + "|" + q.getAsJsonArray("imgs").size());
		// Pausing and resuming reloads the list, now 6 questions.
		mine.pause().resume();
		TestBackend.waitFor(() -> list.getCount() == 6);
	}

	@Test
	public void askRefusedByTheScreenAndByTheServer() throws Exception {
		// With nobody logged in, opening my questions shows the login toast.
		MyFaqActivity mine = next(main(R.id.btn_my_faq), MyFaqActivity.class).get();
		assertEquals("请登录", getTextOfLatestToast());
		AskQuestionActivity ask = next(click(mine, R.id.tv_right), AskQuestionActivity.class).get();
		// A title of only spaces is refused like an empty one.
		type(ask, R.id.et_title, "  ");
		// Each publish returns the latest toast, so the checks follow the screen's order: title,
		// content, tag, then login.
		assertEquals(ask.getString(R.string.no_title), publish(ask));
		type(ask, R.id.et_title, "标题");
		assertEquals(ask.getString(R.string.no_content), publish(ask));
		type(ask, R.id.et_content, "内容");
		assertEquals(ask.getString(R.string.no_tag), publish(ask));
		chooseTag(ask);
		// The login refusal also starts LoginActivity.
		assertEquals(ask.getString(R.string.no_login), publish(ask));
		assertEquals(LoginActivity.class.getName(), shadowOf(ask).getNextStartedActivity().getComponent().getClassName());
		// a login the server no longer knows: its answer is shown
		UserData.getUserSelf().isLogin = true;
		UserData.getUserSelf().token = "1|gone";
		publish(ask);
		TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("登录已失效，请重新登录", dialogMessage());
		// Still the 12 seeded questions: neither refused ask added a row.
		assertEquals(12, backend.rows("questions", q -> true).size());
	}

	@Test
	public void browseAndSearchQuestions() throws Exception {
		ActivityController<AllFaqActivity> allScreen = next(main(R.id.btn_all_faq), AllFaqActivity.class);
		AllFaqActivity all = allScreen.get();
		ListView list = all.findViewById(R.id.lv_list_view);
		// The first page shows 10 questions.
		TestBackend.waitFor(() -> list.getCount() == 10);
		// Loading more appends the 2 that remain, giving 12.
		all.onFooterLoad(null);
		TestBackend.waitFor(() -> list.getCount() == 12);
		// back on the list after a load more: the first page again, not page 2 appended twice
		allScreen.pause().resume();
		TestBackend.waitFor(() -> list.getCount() == 10);
		list.performItemClick(null, 0, 0);
		// Clicking the first row starts the detail screen, which next builds from that intent.
		MyFaqDetailActivity detail = next(all, MyFaqDetailActivity.class).get();
		ListView answers = detail.findViewById(R.id.faq_list_view);
		// Waits for the adapter to be set as well as for the single answer.
		TestBackend.waitFor(() -> answers.getAdapter() != null && answers.getCount() == 1);
		assertEquals("黄金还能追多吗？", text(detail, R.id.tv_top_name));
		assertEquals(1, ((ViewGroup) detail.findViewById(R.id.ll_imgs)).getChildCount());

		SearchFaqActivity search = next(click(all, R.id.iv_right), SearchFaqActivity.class).get();
		type(search, R.id.et_search, "原油");
		// click returns the search screen, so its result list can be read from the same chain.
		ListView found = click(search, R.id.iv_right).findViewById(R.id.lv_list_view);
		TestBackend.waitFor(() -> found.getCount() == 1);
		assertEquals("原油库存数据怎么看？", ((TextView) found.getAdapter().getView(0, null, found).findViewById(R.id.tv_title)).getText());
	}

	@Test
	public void myQuestionReplyDeleteAndRate() throws Exception {
		TestBackend.login("13800000001", "123456");
		MyFaqActivity mine = next(main(R.id.btn_my_faq), MyFaqActivity.class).get();
		ListView list = mine.findViewById(R.id.lv_list_view);
		// User 1's 5 questions, as in the first test.
		TestBackend.waitFor(() -> list.getCount() == 5);
		list.performItemClick(null, 0, 0);
		MyFaqDetailTwoActivity detail = next(mine, MyFaqDetailTwoActivity.class).get();
		ListView answers = detail.findViewById(R.id.faq_list_view);
		// 1 means the first answer's row is filled and holds one reply.
		TestBackend.waitFor(() -> replies(answers) == 1);

		// reply to the answer, then delete one's own reply
		menu(answers, R.id.tv_comment);
		// The menu's comment item opens the reply box.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_comment).getVisibility());
		type(detail, R.id.et_content, "明白了");
		click(detail, R.id.btn_send);
		// The posted reply adds a second child under the answer.
		TestBackend.waitFor(() -> replies(answers) == 2);
		assertEquals(detail.getString(R.string.comment_success), getTextOfLatestToast());
		// Child 1 of ll_replay is the reply just posted, after the one already there.
		ViewGroup reply = (ViewGroup) ((ViewGroup) answers.getChildAt(0).findViewById(R.id.ll_replay)).getChildAt(1);
		assertEquals("明白了", text(reply, R.id.tv_contentone));
		// Tapping the reply's own menu deletes it, bringing the count back to 1.
		reply.findViewById(R.id.tv_menu).performClick();
		TestBackend.waitFor(() -> replies(answers) == 1);
		assertEquals(detail.getString(R.string.delete_success), getTextOfLatestToast());
		// The reply's row is gone from the backend too.
		assertNull(backend.row("comments", "cmtContent", "明白了"));

		// rate the answer 4: the question then shows four stars
		menu(answers, R.id.tv_delete);
		// Picks four in the rating dialog and closes it through btn_dg_cancel; the stored rating
		// is then polled through score.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.four).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_dg_cancel).performClick();
		TestBackend.waitFor(() -> "4".equals(score("1")));
		// A new screen from the same intent loads the question again, now with its rating.
		MyFaqDetailTwoActivity again = Robolectric.buildActivity(MyFaqDetailTwoActivity.class, detail.getIntent()).setup().get();
		ListView rated = again.findViewById(R.id.faq_list_view);
		TestBackend.waitFor(() -> replies(rated) == 1);
		View row = rated.getChildAt(0);
		assertEquals(View.GONE, row.findViewById(R.id.startone).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.starttwo).getVisibility());

		// ask the expert who answered: the question goes to that expert
		row.findViewById(R.id.bt_tiwen).performClick();
		// The ask screen arrives with the answering expert filled in.
		AskQuestionActivity ask = next(again, AskQuestionActivity.class).get();
		assertEquals("李明", text(ask, R.id.tv_nick_name));
		// The expert picker is hidden here, unlike when asking from an expert's page.
		assertEquals(View.GONE, ask.findViewById(R.id.et_add_expert).getVisibility());
	}

	@Test
	public void expertAnswersANewQuestion() throws Exception {
		// With user 1's earlier messages removed, the badge count of "1" checked below comes only
		// from this answer.
		backend.table("messages").asList().removeIf(m -> "1".equals(str(m.getAsJsonObject(), "usersId"))); // the asker's
		TestBackend.login("13800000002", "123456");
		ExpertMoreActivity more = next(main(R.id.tab_more), ExpertMoreActivity.class).get();
		ExpertCenterActivity center = next(click(more, R.id.rl_more_person_center), ExpertCenterActivity.class).get();
		ActivityController<MyAnswerExpertActivity> answerScreen = next(click(center, R.id.rl_myAnswer_morepersoncenter), MyAnswerExpertActivity.class);
		MyAnswerExpertActivity answer = answerScreen.get();
		// Both tabs are found by exact class and used through their common ExpertFaqFragment type.
		ExpertFaqFragment fresh = tab(answer, UnAnswerFragment.class), done = tab(answer, HasAnswerFragment.class);
		ListView freshList = list(fresh), doneList = list(done);
		// Each tab starts with 2 questions.
		TestBackend.waitFor(() -> freshList.getCount() == 2 && doneList.getCount() == 2);
		freshList.performItemClick(null, 0, 0);
		MyFaqDetailTwoActivity detail = next(answer, MyFaqDetailTwoActivity.class).get();
		// no answer yet: the server answers 111111 and the answer box stays open
		TestBackend.waitFor(() -> text(detail, R.id.tv_top_name).length() > 0 && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("新手如何设置止损？", text(detail, R.id.tv_top_name));
		// The answer box is shown on a question with no answer yet.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_comment).getVisibility());
		type(detail, R.id.et_content, "亏损不超过本金的2%。");
		click(detail, R.id.btn_send);
		ListView answers = detail.findViewById(R.id.faq_list_view);
		// 0 means the answer row is filled but no reply box is shown under it.
		TestBackend.waitFor(() -> replies(answers) == 0);
		assertEquals(View.GONE, detail.findViewById(R.id.ll_comment).getVisibility());
		// The expert's text appears as the first answer.
		assertEquals("亏损不超过本金的2%。", text(answers.getChildAt(0), R.id.tv_content));
		fresh.onHeaderRefresh(null);
		done.onHeaderRefresh(null);
		// After both tabs refresh, the answered question moves over: new 2 to 1, answered 2 to 3.
		TestBackend.waitFor(() -> freshList.getCount() == 1 && doneList.getCount() == 3);
		// The recreated screen loads the answered tab again with all 3.
		ListView doneAgain = list(tab(answerScreen.recreate().get(), HasAnswerFragment.class)); // a rotation
		TestBackend.waitFor(() -> doneAgain.getCount() == 3);

		// the asker sees the answer marked on the experts tab and on 我的问答 until the answer is read
		TestBackend.login("13800000001", "123456");
		// Built after switching to the asker, so the home screen loads as user 1.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		View experts = click(home.get(), R.id.tab_experts).findViewById(R.id.tab_experts);
		// The experts tab shows the tip icon and the message badge shows 1 until the notification
		// is opened.
		TestBackend.waitFor(() -> StartJobsTest.icon(experts) == R.drawable.home_expert_tip
				&& "1".equals(text(home.get(), R.id.btn_message_tip)) && home.get().findViewById(R.id.btn_message_tip).isShown());
		ListView notes = Robolectric.buildActivity(NotificationActivity.class).setup().get().findViewById(R.id.lv_notifucation);
		// Only the one message from the answer is left after the cleanup at the start.
		TestBackend.waitFor(() -> notes.getAdapter().getCount() == 1);
		notes.performItemClick(null, 0, 0);
		// Resuming home reloads the marks, and the experts tab goes back to its plain icon.
		home.pause().resume();
		TestBackend.waitFor(() -> StartJobsTest.icon(experts) == R.drawable.chk_experts);
	}

	@Test
	public void expertPageAnswersTabAndAsk() throws Exception {
		TestBackend.login("13800000001", "123456");
		// The expert page is opened with "2" in its data extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpertDetailActivity.class).putExtra("data", "2");
		ExpertDetailActivity expert = Robolectric.buildActivity(ExpertDetailActivity.class, intent).setup().get();
		ListView list = list(tab(expert, ExpertFaqFragment.class));
		TestBackend.waitFor(() -> list.getCount() == 2);
		list.performItemClick(null, 1, 0);
		// Only the started intent is checked: the second row's click passes isComment "3".
		assertEquals("3", shadowOf(expert).getNextStartedActivity().getStringExtra("isComment"));
		AskQuestionActivity ask = next(click(expert, R.id.btn_ask_question), AskQuestionActivity.class).get();
		// From an expert's page the picker stays visible.
		assertEquals(View.VISIBLE, ask.findViewById(R.id.et_add_expert).getVisibility());
	}

	/** Picks the first tag in AddKindActivity (ALL_TAG_SELECT). */
	private static void chooseTag(AskQuestionActivity ask) throws Exception {
		// The tag screen is built from the intent the kind button started.
		Intent toTags = shadowOf(click(ask, R.id.iv_add_kind)).getNextStartedActivity();
		AddKindActivity kinds = Robolectric.buildActivity(AddKindActivity.class, toTags).setup().get();
		// The tag list is the first child of ll_main_container and is cast to ExpandableListView.
		ExpandableListView tags = (ExpandableListView) ((ViewGroup) kinds.findViewById(R.id.ll_main_container)).getChildAt(0);
		// Waits until all 3 tag groups have loaded.
		TestBackend.waitFor(() -> tags.getExpandableListAdapter().getGroupCount() == 3);
		// Builds the first child of group 0 from the adapter and clicks its first tag.
		tags.getExpandableListAdapter().getChildView(0, 0, false, null, tags).findViewById(R.id.tv_tag1).performClick();
		// iv_right ends the tag screen with a result, which is handed back to the asking screen as
		// RESULT_OK.
		shadowOf(ask).receiveResult(toTags, Activity.RESULT_OK, shadowOf(click(kinds, R.id.iv_right)).getResultIntent());
	}

	/** MainActivity after a click on its view `id`. */
	private static MainActivity main(int id) {
		// Builds and sets up a new MainActivity each call, then clicks view id on it.
		return click(Robolectric.buildActivity(MainActivity.class).setup().get(), id);
	}

	/** The screen that `from` started. */
	private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so a later call sees the next
		// start, not this one again.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails the test if from started some other screen.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup runs the new screen through create, start and resume.
		return Robolectric.buildActivity(type, intent).setup();
	}

	private static <T extends Activity> T click(T a, int id) {
		a.findViewById(id).performClick();
		// Returns the same activity so calls can be chained.
		return a;
	}

	private static String publish(AskQuestionActivity ask) {
		click(ask, R.id.tv_right);
		// Returns the latest toast, which may be one shown before this click if the click shows
		// none.
		return getTextOfLatestToast();
	}

	/** Opens the first answer's menu and taps its item `id`. */
	private static void menu(ListView answers, int id) {
		answers.getChildAt(0).findViewById(R.id.btn_menu).performClick();
		// The menu is the application's latest popup window, and item id is clicked inside its
		// content.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	/** The replies under the first answer once its row is filled; -1 before. */
	private static int replies(ListView answers) {
		View row = answers.getChildAt(0);
		// -1 while the first row is missing or its nick is still empty, so a wait on 0 or 1 does
		// not pass on a half-filled row.
		if (row == null || ((TextView) row.findViewById(R.id.tv_nick)).getText().length() == 0)
			return -1;
		ViewGroup box = row.findViewById(R.id.ll_replay);
		// A reply box that is not VISIBLE counts as 0 replies.
		return box.getVisibility() == View.VISIBLE ? box.getChildCount() : 0;
	}

	/** The tab of `type` (新问答, 已回答, 问答). */
	private static ExpertFaqFragment tab(Activity a, Class<?> type) {
		// Compares exact classes, so a subclass of type does not match.
		for (Fragment f : a.getFragmentManager().getFragments())
			if (f.getClass() == type)
				return (ExpertFaqFragment) f;
		// Failing to find the tab fails the test and names the class sought.
		throw new AssertionError(type);
	}

	private static ListView list(Fragment f) {
		// Needs the fragment's view to have been created.
		return f.getView().findViewById(R.id.lv_list_view);
	}

	/** The rating stored for the question, or null. */
	private String score(String questionId) {
		// Keeps only action rows for this question with relType 40 and actionType 35.
		List<JsonObject> rows = backend.rows("actions", a -> questionId.equals(str(a, "relId"))
				&& "40".equals(str(a, "relType")) && "35".equals(str(a, "actionType")));
		// Takes the first match's value; with several matches the rest are ignored.
		return rows.isEmpty() ? null : str(rows.get(0), "value");
	}
}
