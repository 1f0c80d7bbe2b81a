/*
 * Drives the headline, comment and dated-news screens in Robolectric and asserts on what the data
 * served by TestBackend makes them show. Every test calls TestBackend.start() first. openHeadline
 * is shared by both comment tests, and news(list) narrows the calendar list to its news rows.
 * Wherever a screen fills in only after a fetch, the test polls with TestBackend.waitFor and reads
 * shown text through Screens.text.
 */
package com.bm.jrfxs.activity;

import static com.bm.jrfxs.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.view.wheel.AbWheelView;
import com.bm.jrfxs.R;
import com.bm.jrfxs.TestBackend;
import com.bm.jrfxs.bean.NewsCalender;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The backend's headlines and dated news, and a detail with its comments. */
@RunWith(RobolectricTestRunner.class)
public class TopNewsJobsTest {

	@Rule
	public final TestRule quiet = TestBackend.quiet();

	@Before
	public void setUp() throws Exception {
		// commentNeedsLoginAndText expects no login to be in force when it opens the headline, so
		// login is only ever set inside a test.
		TestBackend.start();
	}

	/** The titles of the news rows (type "0") of NewsActivity's list, in order. */
	private static List<String> news(ListView list) {
		List<String> titles = new ArrayList<String>();
		// Walks the adapter rather than the laid-out children, so rows that are not on screen
		// still count; rows of any type other than "0", such as calendar events, are skipped.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			NewsCalender row = (NewsCalender) list.getAdapter().getItem(i);
			if ("0".equals(row.getType()))
				titles.add(row.getTnTitle());
		}
		return titles;
	}

	/** TopActivity (started from its manifest entry) → the first headline's detail, as TopActivity opens it. */
	private static TopDetailActivity openHeadline() throws Exception {
		TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
		ListView list = top.findViewById(R.id.lv_list_view);
		// The list fills only after the fetch answers; waiting for exactly 3 rows ties the test to
		// the backend's headline count.
		TestBackend.waitFor(() -> list.getAdapter().getCount() == 3);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("央行宣布降准0.25个百分点", text(row, R.id.tv_nick));
		// The same tv_commend id on the detail screen reads "3" once headlineWithItsComments has
		// posted one comment.
		assertEquals("2", text(row, R.id.tv_commend));
		// Under Robolectric the click only records the Intent, so the detail activity is built
		// here from that Intent.
		list.performItemClick(row, 0, 0);
		Intent next = shadowOf(top).getNextStartedActivity();
		assertEquals("0", next.getStringExtra("flag"));
		TopDetailActivity detail = Robolectric.buildActivity(TopDetailActivity.class, next).setup().get();
		// tv_top_name stays empty until the detail's fetch answers, so a non-empty title marks the
		// screen as loaded.
		TestBackend.waitFor(() -> text(detail, R.id.tv_top_name).length() > 0);
		return detail;
	}

	@Test
	public void headlineWithItsComments() throws Exception {
		TestBackend.login("13800000001", "123456");
		TopDetailActivity detail = openHeadline();
		assertEquals("央行宣布降准0.25个百分点", text(detail, R.id.tv_top_name));
		assertEquals("美国非农就业超预期", text(detail, R.id.tv_top_new1));
		assertEquals(View.GONE, detail.findViewById(R.id.rl_top3).getVisibility());
		LinearLayout comments = detail.findViewById(R.id.ll_comment_list);
		assertEquals(3, comments.getChildCount()); // two comments, one reply
		assertEquals("李明", text(comments.getChildAt(1), R.id.tv_nick));
		assertEquals("赵强", text(comments.getChildAt(1), R.id.tv_replay));

		((EditText) detail.findViewById(R.id.top_et_content)).setText("利好银行股");
		detail.findViewById(R.id.btn_comment).performClick();
		// Posting adds a row, so the count moving from 3 to 4 marks the answer; the new row is
		// last, at index 3, and shows the logged-in user's nickname.
		TestBackend.waitFor(() -> comments.getChildCount() == 4);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals("张三", text(comments.getChildAt(3), R.id.tv_nick));
		assertEquals("利好银行股", text(comments.getChildAt(3), R.id.tv_content));
		assertEquals("3", text(detail, R.id.tv_commend));
	}

	@Test
	public void commentNeedsLoginAndText() throws Exception {
		TopDetailActivity detail = openHeadline();
		// With no login, the toast and the LoginActivity Intent are both checked straight after
		// the click, without waiting.
		detail.findViewById(R.id.btn_comment).performClick();
		assertEquals("您还未登录，请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		TestBackend.login("13800000001", "123456");
		detail.findViewById(R.id.btn_comment).performClick();
		// Once logged in, an empty EditText is refused with a toast that has to be awaited, and
		// the list keeps its three rows.
		TestBackend.waitFor(() -> "评论失败,评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, ((LinearLayout) detail.findViewById(R.id.ll_comment_list)).getChildCount());
	}

	@Test
	public void newsByDateAndItsDetail() throws Exception {
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		ListView list = news.findViewById(R.id.lv_list_view);
		TestBackend.waitFor(() -> news(list).size() == 2); // today's news, among today's calendar events
		assertEquals("[人民币汇率小幅走强, 原油库存数据今晚公布]", news(list).toString());
		int at = 0;
		// Finds the adapter position of the first news row, because calendar rows can come before
		// it; that position is used for both the view and the click.
		while (!"0".equals(((NewsCalender) list.getAdapter().getItem(at)).getType()))
			at++;
		assertEquals("人民币汇率小幅走强", text(list.getAdapter().getView(at, null, list), R.id.tv_name));
		list.performItemClick(null, at, at);
		NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, shadowOf(news).getNextStartedActivity()).setup().get();
		TestBackend.waitFor(() -> "人民币汇率小幅走强".equals(text(detail, R.id.tv_top_name)));
		assertEquals("原油库存数据今晚公布", text(detail, R.id.tv_top_new1));

		// the date wheel: yesterday
		View wheels = news.getLayoutInflater().inflate(R.layout.choose_three, null);
		// Fills the wheels of this separately inflated layout, which the test then sets directly.
		news.initWheelDate(wheels);
		Calendar day = Calendar.getInstance();
		// Calendar.MONTH is already zero-based and serves as the index as is, while DAY_OF_MONTH
		// starts at 1 and is lowered by one; the year index counts from 1980. Going back one day
		// also rolls the month and year when today is the first.
		day.add(Calendar.DAY_OF_MONTH, -1);
		((AbWheelView) wheels.findViewById(R.id.wheelView1)).setCurrentItem(day.get(Calendar.YEAR) - 1980);
		((AbWheelView) wheels.findViewById(R.id.wheelView2)).setCurrentItem(day.get(Calendar.MONTH));
		((AbWheelView) wheels.findViewById(R.id.wheelView3)).setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1);
		((Button) wheels.findViewById(R.id.okBtn)).performClick();
		// Pressing okBtn reloads the list for the chosen day, which has a single news row.
		TestBackend.waitFor(() -> news(list).toString().equals("[欧洲央行维持利率不变]"));
	}

	@Test
	public void missingNewsIsToldSo() throws Exception {
		// The backend has no news under id "99", so the detail screen shows the toast and leaves
		// its title empty.
		Intent intent = new Intent().putExtra("data", "99");
		NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
		TestBackend.waitFor(() -> "该资讯不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(detail, R.id.tv_top_name));
	}
}
