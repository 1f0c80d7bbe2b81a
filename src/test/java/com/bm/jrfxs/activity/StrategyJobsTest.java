/*
 * Robolectric tests walk the strategy screens against the test backend. They cover the strategies
 * tab with paging, and a strategy detail with its trade, summary, scope and discussion tabs. They
 * also cover the buy page's dial, bought and expired marks, voting and commenting, an owner's
 * trade note, an expert publishing a new strategy, the owner's own detail, and the purchases list.
 * Tests set up state by editing the backend's tables directly, and follow navigation through the
 * Screens helpers and the started intents on activity shadows. atNinePm pins the local clock so
 * that stored publish times can be asserted.
 */
package com.bm.jrfxs.activity;

import static com.bm.jrfxs.Screens.dialogMessage;
import static com.bm.jrfxs.Screens.open;
import static com.bm.jrfxs.Screens.start;
import static com.bm.jrfxs.Screens.text;
import static com.bm.jrfxs.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.R;
import com.bm.jrfxs.TestBackend;
import com.bm.jrfxs.fragment.DiscussFragment;
import com.bm.jrfxs.fragment.InvestFragment;
import com.bm.jrfxs.fragment.PersonTradeFragment;
import com.bm.jrfxs.fragment.StrategySummaryFragment;
import com.bm.jrfxs.fragment.TradeFramgent;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The strategies tab, a strategy's detail with its tabs, buying and the customer service. */
@RunWith(RobolectricTestRunner.class)
public class StrategyJobsTest {

	@Rule
	public final TestRule quiet = TestBackend.quiet();

	/**
	 * Tests edit its tables directly to add or remove purchases and to change a policy's kinds
	 * between screens.
	 */
	Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = TestBackend.start();
	}

	/** What the test itself marks: the user bought item relType/relId until end (nothing in the app can buy). */
	static void bought(Backend backend, String user, String relType, String relId, String end) {
		// Builds the row as lenient JSON with single-quoted strings, so no value may contain a
		// single quote. buyEndTime is written as "yyyy-MM-dd HH:mm:ss". In the tests a far-future
		// end reads as bought and a past end as expired.
		backend.table("purchases").add(com.google.gson.JsonParser.parseString("{usersId:'" + user + "',relType:'" + relType
				+ "',relId:'" + relId + "',buyEndTime:'" + end + "'}"));
	}

	/** Picks industry 外汇 and risk 中 and, in the tag picker the screen opens with `button`, its first tag (黄金). */
	static void fillChoices(Activity screen, int button) throws Exception {
		((Spinner) screen.findViewById(R.id.sp_newtactic_industry)).setSelection(1);
		((Spinner) screen.findViewById(R.id.sp_newtactic_risk)).setSelection(2);
		// The tag button starts the picker for a result. The test builds AddKindActivity itself
		// from that intent plus a strs extra of "0,0", waits for its groups, confirms with
		// iv_right, and hands the picker's result back with RESULT_OK under the same request
		// intent.
		screen.findViewById(button).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		Activity tags = Robolectric.buildActivity(AddKindActivity.class, new Intent(pick).putExtra("strs", "0,0")).setup().get();
		ExpandableListView list = (ExpandableListView) ((ViewGroup) tags.findViewById(R.id.ll_main_container)).getChildAt(0);
		TestBackend.waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0);
		tags.findViewById(R.id.iv_right).performClick();
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(tags).getResultIntent());
	}

	/** The view of the detail's tab fragment of class c, once shown. */
	static View tab(Activity detail, Class<?> c) throws InterruptedException {
		// Polls the framework fragment manager, not the support one, for a fragment of exactly
		// class c, so subclasses do not match, and returns its view once created. If several
		// fragments match, the last one listed decides, and a null view there keeps the poll
		// going.
		View[] view = new View[1];
		TestBackend.waitFor(() -> {
			for (android.app.Fragment f : detail.getFragmentManager().getFragments())
				if (f.getClass() == c)
					view[0] = f.getView();
			return view[0] != null;
		});
		return view[0];
	}

	/** Runs tap with the default time zone (within 12 hours of UTC) set so that the clock reads 21:00. */
	static void atNinePm(Runnable tap) {
		TimeZone zone = TimeZone.getDefault();
		// 75600000 ms is 21 h. The first remainder is how far 21:00 UTC lies ahead of now within a
		// day, and the rest shifts it into [-12 h, +12 h). At 10:00 UTC it is 75.6M − 36M = 39.6M,
		// then (39.6M + 86.4M + 43.2M) % 86.4M − 43.2M = 39.6M, which is +11 h. At 23:00 UTC
		// Java's % keeps the sign and gives −7.2M, and the same steps give −2 h.
		long day = 86400000L, offset = ((75600000L - System.currentTimeMillis() % day) % day + day + day / 2) % day - day / 2;
		// A SimpleTimeZone without DST rules applies only its raw offset, and the id is just a
		// label. The clock reads 21:00:00 at the moment computed and keeps running, so callers
		// check only " 21:00:".
		TimeZone.setDefault(new SimpleTimeZone((int) offset, "21:00"));
		try {
			tap.run();
		} finally {
			// Restored even when tap throws, so later code sees the real default zone.
			TimeZone.setDefault(zone);
		}
	}

	/** open(from) over a network slower than the screen: the stand-in answers once the screen is up. */
	static Activity openSlowly(Backend backend, Activity from) throws Exception {
		// Holds the backend's monitor while open(from) builds the screen. Any backend work that
		// synchronizes on the same object waits until the screen is up.
		synchronized (backend) {
			return open(from);
		}
	}

	@Test
	public void strategiesTabPagesAndOpensAnUnboughtDetailWithItsTabs() throws Exception {
		TestBackend.login("13800000001", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_found).performClick();
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
		// finds page 3, the one the found tab selected.
		Fragment strategies = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":3");
		ListView list = (ListView) strategies.getView().findViewById(R.id.lv_tactics_project);
		// The first load gives ten rows. Calling the fragment's footer listener directly fetches
		// the next page, bringing the list to twelve.
		TestBackend.waitFor(() -> list.getCount() == 10);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("欧美短线波段", text(row, R.id.tv_tactics_name));
		((AbPullToRefreshView.OnFooterLoadListener) strategies).onFooterLoad((AbPullToRefreshView) list.getParent());
		TestBackend.waitFor(() -> list.getCount() == 12);

		// Row 0 starts the detail, which openSlowly builds before the backend can answer its first
		// requests.
		list.performItemClick(row, 0, 0);
		Activity detail = openSlowly(backend, main);
		TestBackend.waitFor(() -> text(detail, R.id.tv_name).equals("欧美短线波段"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.bt_strategy_buy).getVisibility());
		// not bought: the trade log is hidden
		View trades = tab(detail, TradeFramgent.class);
		// The unbought trade log still loads its two rows, but the container stays INVISIBLE.
		TestBackend.waitFor(() -> ((ListView) trades.findViewById(R.id.lv_dynamic_trade)).getCount() == 2
				&& trades.findViewById(R.id.ll_fragment).getVisibility() == View.INVISIBLE);
		assertEquals("您还没有购买！", ShadowToast.getTextOfLatestToast());
		View summary = tab(detail, StrategySummaryFragment.class);
		TestBackend.waitFor(() -> ((ListView) summary.findViewById(R.id.lv_list_view)).getCount() == 2);
		assertEquals("外汇", text(summary, R.id.tag1));
		// Tapping a tag filters the summary list by that tag, and tag2 leaves one row.
		summary.findViewById(R.id.tag2).performClick();
		assertEquals(1, ((ListView) summary.findViewById(R.id.lv_list_view)).getCount());
		summary.findViewById(R.id.tag4).performClick(); // two kinds only: an empty tag
		assertEquals(0, ((ListView) summary.findViewById(R.id.lv_list_view)).getCount());
		View scope = tab(detail, InvestFragment.class);
		// The scope tab's fragment view is itself the TextView.
		TestBackend.waitFor(() -> ((TextView) scope).getText().toString().startsWith("主做欧元"));
	}

	@Test
	public void buyingShowsBoughtOnlyWhenMarkedAndLeadsToTheServiceNumberAndStaff() throws Exception {
		TestBackend.login("13800000001", "123456");
		// TacticsActivity, as the quote screen starts it: a row's buy button
		Activity tactics = start(TacticsActivity.class);
		ListView list = (ListView) tactics.findViewById(R.id.lv_tactics_project);
		TestBackend.waitFor(() -> list.getCount() == 10);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("黄金趋势跟踪", text(row, R.id.tv_tactics_name));
		// Row 1's buy button opens the pay screen. Its payment button starts a dial intent,
		// checked as action and data in one string.
		row.findViewById(R.id.bt_tactics_buy).performClick();
		Activity pay = open(tactics);
		pay.findViewById(R.id.bt_buy_payment).performClick();
		Intent dial = shadowOf(pay).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:400-000-0000", dial.getAction() + " " + dial.getData());
		// bought (as the test marks it), then expired
		bought(backend, "1", "3", "2", "2999-01-01 00:00:00");
		Activity mine = start(StrategyDetailActivity.class, "policyId", "2", "userId", "2");
		TestBackend.waitFor(() -> text(mine, R.id.tv_has_buy).equals("已购买"));
		assertEquals(View.GONE, mine.findViewById(R.id.bt_strategy_buy).getVisibility());
		backend.table("purchases").get(0).getAsJsonObject().addProperty("buyEndTime", "2000-01-01 00:00:00");
		Activity old = start(StrategyDetailActivity.class, "policyId", "2", "userId", "2");
		TestBackend.waitFor(() -> text(old, R.id.tv_has_buy).equals("已过期"));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Fragment strategies = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":3");
		// The zx view on the strategies page opens the service staff list. The second of its three
		// rows is checked for its name and qq fields.
		strategies.getView().findViewById(R.id.zx).performClick();
		Activity service = open(main);
		ListView staff = (ListView) service.findViewById(R.id.lv_referservice);
		TestBackend.waitFor(() -> staff.getCount() == 3);
		View one = staff.getAdapter().getView(1, null, staff);
		assertEquals("客服小王", text(one, R.id.tv_referservice_name));
		assertEquals("800000002", text(one, R.id.tv_referservice_qq));
	}

	@Test
	public void discussionTakesACommentAndAVote() throws Exception {
		TestBackend.login("13800000001", "123456");
		StrategyDetailActivity detail = start(StrategyDetailActivity.class, "policyId", "1", "userId", "2");
		View discuss = tab(detail, DiscussFragment.class);
		ListView comments = (ListView) discuss.findViewById(R.id.lv_list_view);
		// Two comments and an up share of 50.00% before voting, then 66.67% after one up vote.
		// Solving a/n = 1/2 and (a+1)/(n+1) = 2/3 gives a = 1 and n = 2, so the down share
		// afterwards is 1/3, shown as 33.33%.
		TestBackend.waitFor(() -> comments.getCount() == 2 && text(discuss, R.id.tv_zan_count).equals("50.00%"));
		discuss.findViewById(R.id.ll_layout_zan).performClick();
		TestBackend.waitFor(() -> text(discuss, R.id.tv_zan_count).equals("66.67%"));
		assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
		// one vote per user, whichever way: the refusal is shown
		discuss.findViewById(R.id.ll_layout_cha).performClick();
		TestBackend.waitFor(() -> "您已经操作过了".equals(ShadowToast.getTextOfLatestToast()));
		// The refused down vote leaves the share as it was.
		assertEquals("33.33%", text(discuss, R.id.tv_cai_count));

		((com.bm.jrfxs.view.SlidingTabView) detail.findViewById(R.id.stv_tab_view)).getViewPager().setCurrentItem(3);
		// Page 3 of the detail's sliding tabs holds the send bar. An empty send shows a dialog,
		// while a sent comment appears at position 0 and the list grows to three.
		detail.findViewById(R.id.btn_send).performClick();
		assertEquals("评论内容不能为空", dialogMessage());
		type(detail, R.id.et_content, "跟了一单");
		detail.findViewById(R.id.btn_send).performClick();
		TestBackend.waitFor(() -> comments.getCount() == 3);
		assertEquals("跟了一单", text(comments.getAdapter().getView(0, null, comments), R.id.tv_content));
	}

	@Test
	public void theOwnerPostsAnOpeningToTheTradeLog() throws Exception {
		// The second account owns policy 1, so the detail hides the buy button and the trade tab
		// offers the open button.
		TestBackend.login("13800000002", "123456");
		Activity detail = start(StrategyDetailActivity.class, "policyId", "1", "userId", "2");
		View trades = tab(detail, TradeFramgent.class);
		ListView log = (ListView) trades.findViewById(R.id.lv_dynamic_trade);
		TestBackend.waitFor(() -> log.getCount() == 2 && text(detail, R.id.tv_name).length() > 0);
		assertEquals(View.GONE, detail.findViewById(R.id.bt_strategy_buy).getVisibility());
		trades.findViewById(R.id.btn_build_jiancang).performClick();
		// Committing without text only shows a toast.
		trades.findViewById(R.id.btn_commit).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		type(trades, R.id.et_dynamictrade_content, "1.0800 再买入");
		// The commit runs under atNinePm so the stored publish time can be checked.
		atNinePm(() -> trades.findViewById(R.id.btn_commit).performClick());
		TestBackend.waitFor(() -> log.getCount() == 3);
		assertEquals(detail.getString(R.string.publish_success), ShadowToast.getTextOfLatestToast());
		// Both checks find the stored trader row by its content text, with tdopr "1" for this
		// opening note.
		assertEquals("1", Backend.str(backend.row("traders", "tdoprcontent", "1.0800 再买入"), "tdopr"));
		assertTrue(Backend.str(backend.row("traders", "tdoprcontent", "1.0800 再买入"), "tdpublishtime").contains(" 21:00:"));
	}

	@Test
	public void anExpertPublishesAStrategyFromMyStrategiesOnceEveryFieldIsSet() throws Exception {
		TestBackend.login("13800000002", "123456");
		Activity center = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
		center.findViewById(R.id.rl_myTactic_morepersoncenter).performClick();
		Activity mine = open(center);
		ListView list = (ListView) mine.findViewById(R.id.lv_list_view);
		// My strategies shows seven rows for the expert, and the top-right title action opens the
		// writing screen.
		TestBackend.waitFor(() -> list.getCount() == 7);
		mine.findViewById(R.id.tv_title_top_rightll).performClick();
		Activity write = open(mine);
		type(write, R.id.et_newtactic_title, "美元指数回调");
		// Publishing is refused one missing field at a time: with only a title the industry
		// message shows, and after fillChoices the price message shows. That dialog is confirmed
		// before going on.
		write.findViewById(R.id.tv_title_top_right).performClick();
		assertEquals(write.getString(R.string.no_hangye), dialogMessage());
		fillChoices(write, R.id.btn_add_tag);
		write.findViewById(R.id.tv_title_top_right).performClick();
		assertEquals(write.getString(R.string.no_prise), dialogMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dg_confirm).performClick();
		// The price dialog takes a monthly price of 260. The close button then opens the trade
		// note, which is confirmed under atNinePm before the final publish.
		write.findViewById(R.id.btn_set_price).performClick();
		Dialog price = ShadowDialog.getLatestDialog();
		type(price, R.id.et_month_price, "260");
		price.findViewById(R.id.btn_dg_confirm).performClick();
		write.findViewById(R.id.btn_build_pingcang).performClick();
		type(write, R.id.tv_dynamictrade_content, "99.5 平仓");
		atNinePm(() -> write.findViewById(R.id.btn_newtactic_confirm).performClick());
		write.findViewById(R.id.tv_title_top_right).performClick();
		// The success answer arrives asynchronously, and confirming its dialog finishes the
		// writing screen.
		TestBackend.waitFor(() -> write.getString(R.string.success).equals(dialogMessage()));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dg_confirm).performClick();
		assertTrue(write.isFinishing());
		com.google.gson.JsonObject added = backend.row("policies", "pcTitle", "美元指数回调");
		// The four stored fields are joined into one string so that a single failure message shows
		// them all.
		assertEquals("[外汇, 中, 260, 黄金]", "[" + Backend.str(added, "pcTrade") + ", " + Backend.str(added, "pcRiskPrefer") + ", "
				+ Backend.str(added, "pcMthPrice") + ", " + Backend.str(added, "policyTag") + "]");
		// The close note is stored with tdopr "0", against "1" for an opening.
		assertEquals("0", Backend.str(backend.row("traders", "tdoprcontent", "99.5 平仓"), "tdopr"));
		assertTrue(Backend.str(backend.row("traders", "tdoprcontent", "99.5 平仓"), "tdpublishtime").contains(" 21:00:"));
	}

	@Test
	public void myStrategyDetailShowsTheOwnersTradeButtons() throws Exception {
		TestBackend.login("13800000002", "123456");
		// The controller is kept so the test can pause, resume and recreate this same screen.
		ActivityController<MyTacticDetailsActivity> screen = Robolectric.buildActivity(MyTacticDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyTacticDetailsActivity.class).putExtra("policyId", "1")).setup();
		Activity mine = screen.get();
		View trades = tab(mine, PersonTradeFragment.class);
		TestBackend.waitFor(() -> ((ListView) trades.findViewById(R.id.lv_dynamic_trade)).getCount() == 2);
		// In the owner's view the title reads the modify text and the trade buttons show. The open
		// button reveals the open-or-close panel.
		assertEquals(mine.getString(R.string.view_modify_strategy), text(mine, R.id.tv_title));
		assertEquals(View.VISIBLE, trades.findViewById(R.id.ll_buttons).getVisibility());
		trades.findViewById(R.id.btn_build_jiancang).performClick();
		assertEquals(View.VISIBLE, trades.findViewById(R.id.rl_open_or_close).getVisibility());
		// a resume shows the summary's kinds as they are now
		ListView kinds = (ListView) tab(mine, StrategySummaryFragment.class).findViewById(R.id.lv_list_view);
		TestBackend.waitFor(() -> kinds.getCount() == 2);
		// Drops the first kind listed under 外汇 in the backend's policy 1 row. After the pause and
		// resume the summary shows one kind instead of two.
		backend.row("policies", "policyId", "1").getAsJsonObject("kinds").getAsJsonArray("外汇").remove(0);
		screen.pause().resume();
		TestBackend.waitFor(() -> kinds.getCount() == 1);
		// recreated (a rotation): the summary comes back
		View again = tab(screen.recreate().get(), StrategySummaryFragment.class);
		// recreate() returns the controller, so get() is the new activity, and tab polls that
		// instance's fragments. Its summary must still show its first tag.
		TestBackend.waitFor(() -> "外汇".equals(text(again, R.id.tag1)));
	}

	@Test
	public void myPurchasesListWhatTheTestMarkedBoughtAndLeadEmptyToTheStrategiesTab() throws Exception {
		TestBackend.login("13800000001", "123456");
		// The purchase is added before any screen loads. MainActivity is built here so the last
		// check can read its pager.
		bought(backend, "1", "3", "9", "2999-01-01 00:00:00");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity center = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
		center.findViewById(R.id.rl_myBuyRecord).performClick();
		// turned (a rotation) as soon as it opens
		Activity buys = Robolectric.buildActivity(MyBuyRecordActivity.class, shadowOf(center).getNextStartedActivity()).setup().recreate().get();
		ListView strategies = (ListView) buys.findViewById(R.id.lv_tacticsfrag_project);
		TestBackend.waitFor(() -> strategies.getCount() == 1);
		View row = strategies.getAdapter().getView(0, null, strategies);
		assertEquals("稳健黄金定投", text(row, R.id.tv_tactics_name));
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_tactics_buy).getVisibility());
		// the purchase gone, a pull up gets no data: its spinner stops and the row stays shown
		backend.table("purchases").remove(0);
		ExpertJobsTest.pullUp(strategies);
		AbPullToRefreshView pull = (AbPullToRefreshView) strategies.getParent();
		// Polls the footer's first child; its hiding marks the end of the load that found nothing.
		TestBackend.waitFor(() -> pull.getFooterView().getChildAt(0).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, pull.getVisibility());
		assertEquals(1, strategies.getCount());
		// no plan bought: the empty panel, whose button leads to the strategies tab
		View empty = buys.findViewById(R.id.nodatatwo);
		TestBackend.waitFor(() -> empty.getVisibility() == View.VISIBLE);
		// Confirming finishes both this screen and the person center that opened it, and leaves
		// MainActivity's pager on page 3.
		buys.findViewById(R.id.twoqueding).performClick();
		TestBackend.waitFor(() -> buys.isFinishing() && center.isFinishing());
		assertEquals(3, ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
	}
}
