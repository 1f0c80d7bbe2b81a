/*
 * Drives the news section reached from MainActivity against TestBackend: the channel strip and
 * article list of AllNews_Fragment with its paging and refresh, the channel manager
 * NewsTitleManager, and the live feed of ZhiBo_Fragment. openNews turns the Intent recorded from a
 * home button into a built EveryNewsActivity. row builds an adapter view that is detached from the
 * list. settle waits out the fragment's worker threads for cases where the outcome cannot be seen
 * as a change in count.
 */
package com.ixnovio.activity;

import static com.bm.jrfxs.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.bm.jrfxs.R;
import com.bm.jrfxs.TestBackend;
import com.bm.jrfxs.activity.MainActivity;
import com.bm.jrfxs.view.PullToRefreshView;
import com.ixnovio.fragment.AllNews_Fragment;
import com.ixnovio.fragment.ZhiBo_Fragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The news server's jobs: channels and their articles, an article, managing channels, the live feed. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

	@Rule
	public final TestRule quiet = TestBackend.quiet();

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
	}

	/** Home → the button (资讯 go_xw, 直播 go_zb) → EveryNewsActivity. */
	private static EveryNewsActivity openNews(int button) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(button).performClick();
		// Robolectric records started activities without launching them, so the recorded Intent is
		// built into an activity here; setup() runs it through create, start and resume.
		return Robolectric.buildActivity(EveryNewsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static View row(ListView list, int position) {
		// Asks the adapter for a fresh view with no convert view, so positions that are off screen
		// can be read as well.
		return list.getAdapter().getView(position, null, list);
	}

	/** Waits until AllNews_Fragment's fetch threads have ended and their answers are handled. */
	private static void settle() throws InterruptedException {
		// Threads are matched by a class-name prefix of AllNews_Fragment plus "$", which catches
		// its inner or anonymous Thread subclasses; a Runnable run on a plain Thread has class
		// Thread and would not be matched.
		TestBackend.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().startsWith(AllNews_Fragment.class.getName() + "$")));
		// Answers that those threads post to the main looper run only when it is idled, so this
		// makes their effect visible to the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void browseChannelAndOpenArticle() throws Exception {
		EveryNewsActivity news = openNews(R.id.go_xw);
		ListView list = news.findViewById(R.id.meiyuan_listView);
		// Both the ten-row first page and the banner title have to be in place; here the banner
		// and the first row show the same article.
		TestBackend.waitFor(() -> list.getAdapter().getCount() == 10 && text(news.getWindow().getDecorView(), R.id.adTitle).length() > 0);
		assertEquals("金价站稳1900美元", text(news.getWindow().getDecorView(), R.id.adTitle));
		assertEquals("金价站稳1900美元", text(row(list, 0), R.id.meiyuan_title_item));
		assertEquals("人民币中间价上调", text(row(list, 1), R.id.meiyuan_title_item));

		GridView strip = news.findViewById(R.id.gridview);
		assertEquals(5, strip.getAdapter().getCount());
		strip.performItemClick(strip.getChildAt(2), 2, 2); // 头条
		// Lets the fragment change triggered by the click run, so the list looked up next belongs
		// to the new channel.
		shadowOf(Looper.getMainLooper()).idle();
		ListView top = news.findViewById(R.id.meiyuan_listView);
		TestBackend.waitFor(() -> top.getAdapter().getCount() == 2);
		assertEquals("美联储维持利率不变", text(row(top, 1), R.id.meiyuan_title_item));
		assertEquals("国际部", text(row(top, 1), R.id.meiyuan_name_item));

		top.performItemClick(top.getChildAt(1), 1, 1);
		Intent article = shadowOf(news).getNextStartedActivity();
		assertEquals("美联储维持利率不变", article.getStringExtra("TitleName"));
		NewsNeiYeActivity page = Robolectric.buildActivity(NewsNeiYeActivity.class, article).setup().get();
		WebView web = page.findViewById(R.id.webView);
		// The URL is built from the jrfxs.server property and the article's id; newsid=2 is the id
		// behind the second 头条 row.
		assertEquals(System.getProperty("jrfxs.server") + "/news.html?newsid=2&source=app", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void articlesPageOnAndKeepWhatTheyHave() throws Exception {
		EveryNewsActivity news = openNews(R.id.go_xw);
		ListView list = news.findViewById(R.id.meiyuan_listView);
		TestBackend.waitFor(() -> list.getAdapter().getCount() == 10);
		// The fragment hosted in j_content has its paging callbacks called directly, in place of a
		// pull gesture on the PullToRefreshView.
		AllNews_Fragment all = (AllNews_Fragment) news.getSupportFragmentManager().findFragmentById(R.id.j_content);
		PullToRefreshView pull = news.findViewById(R.id.allNews_refresh);
		all.onFooterLoad(pull); // page 2 is appended
		TestBackend.waitFor(() -> list.getAdapter().getCount() == 12);
		assertEquals("外汇储备小幅上升", text(row(list, 11), R.id.meiyuan_title_item));
		all.onFooterLoad(pull); // page 3: the feed answers no rows
		// An empty page changes no count, so the test waits for the fetch threads to end before
		// checking that the count is still 12.
		settle();
		assertEquals(12, list.getAdapter().getCount());
		all.onHeaderRefresh(pull); // page 1 again, instead of what was there
		TestBackend.waitFor(() -> list.getAdapter().getCount() == 10);
	}

	@Test
	public void manageChannels() throws Exception {
		EveryNewsActivity news = openNews(R.id.go_xw);
		news.findViewById(R.id.ivAdd).performClick();
		NewsTitleManager manager = Robolectric.buildActivity(NewsTitleManager.class, shadowOf(news).getNextStartedActivity()).setup().get();
		GridView mine = manager.findViewById(R.id.grid_one), more = manager.findViewById(R.id.grid_two);
		// grid_two fills only after a fetch, while grid_one already holds its five channels when
		// that wait ends.
		TestBackend.waitFor(() -> more.getAdapter() != null && more.getAdapter().getCount() == 5);
		assertEquals(5, mine.getAdapter().getCount());
		assertEquals("黄金", more.getAdapter().getItem(1));

		more.performItemClick(null, 1, 1); // 黄金 joins mine
		// Once 黄金 has left, 外汇 has moved up to index 0, so position 0 now picks it; mine grows to
		// 5 + 2 = 7 in click order.
		more.performItemClick(null, 0, 0); // 外汇 too
		assertEquals(7, mine.getAdapter().getCount());
		assertEquals("黄金", mine.getAdapter().getItem(5));
		mine.performItemClick(null, 6, 6); // 外汇 goes back to more
		// A returned channel is added at the end of more, which held three entries after the two
		// moves, so it lands at index 3.
		assertEquals("外汇", more.getAdapter().getItem(3));
		// The first five entries of mine are the defaults; each click on one is refused with a
		// toast, and the count stays at 6.
		for (int i = 0; i < 5; i++) {
			mine.performItemClick(null, i, i);
			assertEquals("默认不能删除", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(6, mine.getAdapter().getCount());

		manager.finish();
		// The changes outlast the manager: a fresh EveryNewsActivity shows six channels, and
		// position 5, where 黄金 sat in mine, lists three articles.
		EveryNewsActivity again = openNews(R.id.go_xw);
		GridView strip = again.findViewById(R.id.gridview);
		assertEquals(6, strip.getAdapter().getCount());
		strip.performItemClick(strip.getChildAt(5), 5, 5);
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = again.findViewById(R.id.meiyuan_listView);
		TestBackend.waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("上海金早盘基准价公布", text(row(list, 2), R.id.meiyuan_title_item));
	}

	@Test
	public void liveFeed() throws Exception {
		EveryNewsActivity news = openNews(R.id.go_zb);
		ListView list = news.findViewById(R.id.zhibo_listview);
		TestBackend.waitFor(() -> list.getAdapter().getCount() == 10);
		View flash = row(list, 0);
		assertEquals("10:32", text(flash, R.id.newsFlash_tv_time));
		assertEquals("现货黄金短线拉升5美元，现报1912美元/盎司。", text(flash, R.id.newsFlash_content));
		assertEquals(Color.RED, ((TextView) flash.findViewById(R.id.newsFlash_content)).getCurrentTextColor());
		View event = row(list, 1);
		assertEquals("欧元区", text(event, R.id.country_name));
		assertEquals("欧元区3月制造业PMI", text(event, R.id.indexEvent_content));
		assertEquals("47.0", text(event, R.id.yuQi));
		assertEquals(View.VISIBLE, event.findViewById(R.id.positiveItem_iv).getVisibility());
		ImageView flag = event.findViewById(R.id.circle_photo);
		// the server's flag (48 px, sampled down for the 20dp view) replaces def_no (64 px)
		TestBackend.waitFor(() -> flag.getDrawable().getIntrinsicWidth() < 64);

		ZhiBo_Fragment live = (ZhiBo_Fragment) news.getSupportFragmentManager().findFragmentById(R.id.j_content);
		// The second page appends two rows to the ten, and its first row, at index 10, is for 美国.
		live.onFooterLoad(news.findViewById(R.id.zhibo_refresh));
		TestBackend.waitFor(() -> list.getAdapter().getCount() == 12);
		assertEquals("美国", text(row(list, 10), R.id.country_name));
	}
}
