package com.bm.jrfxs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.jrfxs.R;
import com.bm.jrfxs.TestBackend;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.fragment.HasAnswerFragment;
import com.bm.jrfxs.fragment.UnAnswerFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import backend.Backend;

/** The question and answer jobs: ask, browse and search, my questions, an expert answering. */
@RunWith(RobolectricTestRunner.class)
public class QaJobsTest {

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = TestBackend.start();
	}

	@Test
	public void askQuestionWithTagExpertAndPicture() throws Exception {
		TestBackend.login("13800000001", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_my_faq).performClick();
		ActivityController<MyFaqActivity> mine = next(main, MyFaqActivity.class);
		ListView list = mine.get().findViewById(R.id.lv_list_view);
		TestBackend.waitFor(() -> list.getCount() == 5);
		mine.get().findViewById(R.id.tv_right).performClick();
		AskQuestionActivity ask = next(mine.get(), AskQuestionActivity.class).get();
		((EditText) ask.findViewById(R.id.et_title)).setText("止损设在哪里？");
		((EditText) ask.findViewById(R.id.et_content)).setText("做多黄金，止损放多少点合适？");
		chooseTag(ask);
		assertEquals("黄金", text(ask, R.id.tv_tag1));

		ask.findViewById(R.id.et_add_expert).performClick();
		Intent toExperts = shadowOf(ask).getNextStartedActivity();
		SelectExpertActivity experts = Robolectric.buildActivity(SelectExpertActivity.class, toExperts).setup().get();
		ListView expertList = experts.findViewById(R.id.lv_list_view);
		TestBackend.waitFor(() -> expertList.getCount() == 2);
		expertList.performItemClick(null, 0, 0);
		shadowOf(ask).receiveResult(toExperts, Activity.RESULT_OK, shadowOf(experts).getResultIntent());
		assertEquals("李明", text(ask, R.id.tv_nick_name));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ask.findViewById(R.id.iv_add_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_cam).performClick();
		Intent camera = shadowOf(ask).getNextStartedActivity();
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(photo.getPath()).toPath(), Backend.png(64, 64, 0x3366cc));
		shadowOf(ask).receiveResult(camera, Activity.RESULT_OK, new Intent());
		assertEquals(1, ((ViewGroup) ask.findViewById(R.id.ll_image)).getChildCount());

		ask.findViewById(R.id.tv_right).performClick();
		TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(ask.getString(R.string.success), dialogMessage());
		JsonObject q = backend.row("questions", "questionid", "13");
		assertEquals("止损设在哪里？|1|2|黄金|1", Backend.str(q, "qstitle") + "|" + Backend.str(q, "usersId") + "|"
				+ Backend.str(q, "qsexpertid") + "|" + Backend.str(q, "tagStr") + "|" + q.getAsJsonArray("imgs").size());
		mine.pause().resume();
		TestBackend.waitFor(() -> list.getCount() == 6);
	}

	@Test
	public void askRefusedByTheScreenAndByTheServer() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_my_faq).performClick();
		MyFaqActivity mine = next(main, MyFaqActivity.class).get();
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		mine.findViewById(R.id.tv_right).performClick();
		AskQuestionActivity ask = next(mine, AskQuestionActivity.class).get();
		View publish = ask.findViewById(R.id.tv_right);
		((EditText) ask.findViewById(R.id.et_title)).setText("  ");
		publish.performClick();
		assertEquals(ask.getString(R.string.no_title), ShadowToast.getTextOfLatestToast());
		((EditText) ask.findViewById(R.id.et_title)).setText("标题");
		publish.performClick();
		assertEquals(ask.getString(R.string.no_content), ShadowToast.getTextOfLatestToast());
		((EditText) ask.findViewById(R.id.et_content)).setText("内容");
		publish.performClick();
		assertEquals(ask.getString(R.string.no_tag), ShadowToast.getTextOfLatestToast());
		chooseTag(ask);
		publish.performClick();
		assertEquals(ask.getString(R.string.no_login), ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(ask).getNextStartedActivity().getComponent().getClassName());
		// a login the server no longer knows: its answer is shown
		UserData.getUserSelf().isLogin = true;
		UserData.getUserSelf().token = "1|gone";
		publish.performClick();
		TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("登录已失效，请重新登录", dialogMessage());
		assertEquals(12, backend.rows("questions", q -> true).size());
	}

	@Test
	public void browseAndSearchQuestions() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_all_faq).performClick();
		AllFaqActivity all = next(main, AllFaqActivity.class).get();
		ListView list = all.findViewById(R.id.lv_list_view);
		TestBackend.waitFor(() -> list.getCount() == 10);
		all.onFooterLoad(null);
		TestBackend.waitFor(() -> list.getCount() == 12);
		list.performItemClick(null, 0, 0);
		MyFaqDetailActivity detail = next(all, MyFaqDetailActivity.class).get();
		ListView answers = detail.findViewById(R.id.faq_list_view);
		TestBackend.waitFor(() -> answers.getAdapter() != null && answers.getCount() == 1);
		assertEquals("黄金还能追多吗？", text(detail, R.id.tv_top_name));
		assertEquals(1, ((ViewGroup) detail.findViewById(R.id.ll_imgs)).getChildCount());

		all.findViewById(R.id.iv_right).performClick();
		SearchFaqActivity search = next(all, SearchFaqActivity.class).get();
		((EditText) search.findViewById(R.id.et_search)).setText("原油");
		search.findViewById(R.id.iv_right).performClick();
		ListView found = search.findViewById(R.id.lv_list_view);
		TestBackend.waitFor(() -> found.getCount() == 1);
		assertEquals("原油库存数据怎么看？", ((TextView) found.getAdapter().getView(0, null, found).findViewById(R.id.tv_title)).getText());
	}

	@Test
	public void myQuestionReplyDeleteAndRate() throws Exception {
		TestBackend.login("13800000001", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_my_faq).performClick();
		MyFaqActivity mine = next(main, MyFaqActivity.class).get();
		ListView list = mine.findViewById(R.id.lv_list_view);
		TestBackend.waitFor(() -> list.getCount() == 5);
		list.performItemClick(null, 0, 0);
		MyFaqDetailTwoActivity detail = next(mine, MyFaqDetailTwoActivity.class).get();
		ListView answers = detail.findViewById(R.id.faq_list_view);
		TestBackend.waitFor(() -> replies(answers) == 1);

		// reply to the answer, then delete one's own reply
		answers.getChildAt(0).findViewById(R.id.btn_menu).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_comment).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_comment).getVisibility());
		((EditText) detail.findViewById(R.id.et_content)).setText("明白了");
		detail.findViewById(R.id.btn_send).performClick();
		TestBackend.waitFor(() -> replies(answers) == 2);
		assertEquals(detail.getString(R.string.comment_success), ShadowToast.getTextOfLatestToast());
		ViewGroup reply = (ViewGroup) ((ViewGroup) answers.getChildAt(0).findViewById(R.id.ll_replay)).getChildAt(1);
		assertEquals("明白了", ((TextView) reply.findViewById(R.id.tv_contentone)).getText().toString());
		reply.findViewById(R.id.tv_menu).performClick();
		TestBackend.waitFor(() -> replies(answers) == 1);
		assertEquals(detail.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
		assertEquals(null, backend.row("comments", "cmtContent", "明白了"));

		// rate the answer 4: the question then shows four stars and offers no more rating
		answers.getChildAt(0).findViewById(R.id.btn_menu).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.four).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_dg_cancel).performClick();
		TestBackend.waitFor(() -> score("1") != null);
		assertEquals("4", score("1"));
		MyFaqDetailTwoActivity again = Robolectric.buildActivity(MyFaqDetailTwoActivity.class, detail.getIntent()).setup().get();
		ListView rated = again.findViewById(R.id.faq_list_view);
		TestBackend.waitFor(() -> replies(rated) == 1);
		assertEquals(View.GONE, rated.getChildAt(0).findViewById(R.id.startone).getVisibility());
		assertEquals(View.VISIBLE, rated.getChildAt(0).findViewById(R.id.starttwo).getVisibility());

		// ask the expert who answered: the question goes to that expert
		rated.getChildAt(0).findViewById(R.id.bt_tiwen).performClick();
		AskQuestionActivity ask = next(again, AskQuestionActivity.class).get();
		assertEquals("李明", text(ask, R.id.tv_nick_name));
		assertEquals(View.GONE, ask.findViewById(R.id.et_add_expert).getVisibility());
	}

	@Test
	public void expertAnswersANewQuestion() throws Exception {
		TestBackend.login("13800000002", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_more).performClick();
		ExpertMoreActivity more = next(main, ExpertMoreActivity.class).get();
		more.findViewById(R.id.rl_more_person_center).performClick();
		ExpertCenterActivity center = next(more, ExpertCenterActivity.class).get();
		center.findViewById(R.id.rl_myAnswer_morepersoncenter).performClick();
		MyAnswerExpertActivity answer = next(center, MyAnswerExpertActivity.class).get();
		ListView fresh = list(answer, UnAnswerFragment.class), done = list(answer, HasAnswerFragment.class);
		TestBackend.waitFor(() -> fresh.getCount() == 2 && done.getCount() == 2);
		fresh.performItemClick(null, 0, 0);
		MyFaqDetailTwoActivity detail = next(answer, MyFaqDetailTwoActivity.class).get();
		// no answer yet: the server answers 111111 and the answer box stays open
		TestBackend.waitFor(() -> text(detail, R.id.tv_top_name).length() > 0 && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("新手如何设置止损？", text(detail, R.id.tv_top_name));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_comment).getVisibility());
		((EditText) detail.findViewById(R.id.et_content)).setText("亏损不超过本金的2%。");
		detail.findViewById(R.id.btn_send).performClick();
		ListView answers = detail.findViewById(R.id.faq_list_view);
		TestBackend.waitFor(() -> replies(answers) == 0 && answers.getCount() == 1);
		assertEquals(View.GONE, detail.findViewById(R.id.ll_comment).getVisibility());
		assertEquals("亏损不超过本金的2%。", ((TextView) answers.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());

		((UnAnswerFragment) fragment(answer, UnAnswerFragment.class)).onHeaderRefresh(null);
		((HasAnswerFragment) fragment(answer, HasAnswerFragment.class)).onHeaderRefresh(null);
		TestBackend.waitFor(() -> fresh.getCount() == 1 && done.getCount() == 3);
	}

	@Test
	public void staticAnswerScreensFromTheirManifestEntries() {
		MyAnswerExpertDetailsActivity details = Robolectric.buildActivity(MyAnswerExpertDetailsActivity.class).setup().get();
		details.findViewById(R.id.tv_myanswer_expert_reply).performClick();
		MyAnswerExpertReplyActivity reply = next(details, MyAnswerExpertReplyActivity.class).get();
		assertEquals("提交", text(reply, R.id.tv_title_top_right));
		MyAnswerMorePersonCenter center = Robolectric.buildActivity(MyAnswerMorePersonCenter.class).setup().get();
		assertEquals(10, ((ListView) center.findViewById(R.id.lv_myanswermoreperson)).getCount());
	}

	/** Picks the first tag in AddKindActivity (ALL_TAG_SELECT) and hands it back to the question. */
	private static void chooseTag(AskQuestionActivity ask) throws Exception {
		ask.findViewById(R.id.iv_add_kind).performClick();
		Intent toTags = shadowOf(ask).getNextStartedActivity();
		AddKindActivity kinds = Robolectric.buildActivity(AddKindActivity.class, toTags).setup().get();
		ExpandableListView tags = (ExpandableListView) ((ViewGroup) kinds.findViewById(R.id.ll_main_container)).getChildAt(0);
		TestBackend.waitFor(() -> tags.getExpandableListAdapter().getGroupCount() == 3);
		tags.getExpandableListAdapter().getChildView(0, 0, false, null, tags).findViewById(R.id.tv_tag1).performClick();
		kinds.findViewById(R.id.iv_right).performClick();
		shadowOf(ask).receiveResult(toTags, Activity.RESULT_OK, shadowOf(kinds).getResultIntent());
	}

	/** The screen that `from` started, created with its intent. */
	private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String dialogMessage() {
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_message)).getText().toString();
	}

	/** The replies shown under the first answer, once the row is filled; -1 before. */
	private static int replies(ListView answers) {
		View row = answers.getChildCount() == 0 ? null : answers.getChildAt(0);
		if (row == null || ((TextView) row.findViewById(R.id.tv_nick)).getText().length() == 0)
			return -1;
		ViewGroup box = row.findViewById(R.id.ll_replay);
		return box.getVisibility() == View.VISIBLE ? box.getChildCount() : 0;
	}

	/** The rating stored for the question (ACTION relType 40, actionType 35), or null. */
	private String score(String questionId) {
		List<JsonObject> rows = backend.rows("actions", a -> questionId.equals(Backend.str(a, "relId"))
				&& "40".equals(Backend.str(a, "relType")) && "35".equals(Backend.str(a, "actionType")));
		return rows.isEmpty() ? null : Backend.str(rows.get(0), "value");
	}

	private static Fragment fragment(Activity a, Class<? extends Fragment> type) {
		for (Fragment f : a.getFragmentManager().getFragments())
			if (f.getClass() == type)
				return f;
		throw new AssertionError(type);
	}

	private static ListView list(Activity a, Class<? extends Fragment> type) {
		return fragment(a, type).getView().findViewById(R.id.lv_list_view);
	}
}
