/*
 * Robolectric tests that drive the plan screens against an in-process backend and check what the
 * screens show and what rows the backend holds. Before each test a fresh backend is started. Each
 * test logs in as a seeded user, builds or follows activities, and waits with TestBackend.waitFor
 * for views filled by asynchronous loads. Several steps lean on helpers shared with
 * StrategyJobsTest: opening a started screen, finding a tab's view, recording a purchase, clicking
 * at a fixed hour and filling choices.
 */
package com.bm.jrfxs.activity;

import static com.bm.jrfxs.Screens.dialogMessage;
import static com.bm.jrfxs.Screens.open;
import static com.bm.jrfxs.Screens.start;
import static com.bm.jrfxs.Screens.text;
import static com.bm.jrfxs.Screens.type;
import static com.bm.jrfxs.activity.StrategyJobsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ab.view.wheel.AbWheelView;
import com.bm.jrfxs.R;
import com.bm.jrfxs.TestBackend;
import com.bm.jrfxs.fragment.Fragment_DeiscussClass;
import com.bm.jrfxs.fragment.Fragment_DynamicTrade;
import com.bm.jrfxs.fragment.Fragment_Project_OverView;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;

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

/** The plans list, a plan's detail with its tabs, buying, and publishing a plan. */
@RunWith(RobolectricTestRunner.class)
public class PlanJobsTest {

	/**
	 * JUnit applies this rule around every test method in the class.
	 */
	@Rule
	public final TestRule quiet = TestBackend.quiet();

	/**
	 * Assigned in setUp, and JUnit builds a new instance for each test, so no test sees the
	 * previous test's backend field.
	 */
	Backend backend;

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so the counts asserted below are read against a backend started
		// just for that test.
		backend = TestBackend.start();
	}

	@Test
	public void plansListOpensAnUnboughtDetailWithItsTabsAndDiscussion() throws Exception {
		// Logs in before any screen is built, so the screens' first requests already carry this
		// user.
		TestBackend.login("13800000001", "123456");
		// ProjectActivity, which nothing in the app starts, as its host would start it
		Activity plans = start(ProjectActivity.class);
		ListView list = (ListView) plans.findViewById(R.id.lv_project);
		// The list fills asynchronously, so the test polls until all 3 plans are there rather than
		// reading it at once.
		TestBackend.waitFor(() -> list.getCount() == 3);
		// Builds row 1 straight from the adapter, so its text can be read whether or not the
		// ListView has laid out its children.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("三个月稳健增值", text(row, R.id.tv_project_name));
		// Position 1 and id 1 select the same second plan whose name was just checked.
		list.performItemClick(row, 1, 1);
		Activity detail = StrategyJobsTest.openSlowly(backend, plans);
		TestBackend.waitFor(() -> text(detail, R.id.tv_details_name).equals("三个月稳健增值"));
		assertEquals("18跟单", text(detail, R.id.tv_details_project));
		View trades = tab(detail, Fragment_DynamicTrade.class);
		// For a user who has not bought, the trade log still loads its 2 rows but ll_fragment
		// stays INVISIBLE; both must hold before moving on.
		TestBackend.waitFor(() -> ((ListView) trades.findViewById(R.id.lv_dynamic_trade)).getCount() == 2
				&& trades.findViewById(R.id.ll_fragment).getVisibility() == View.INVISIBLE);
		// Gone for this user, while the next test shows it VISIBLE for user 2 on the same plan.
		assertEquals(View.GONE, trades.findViewById(R.id.btn_build_jiancang).getVisibility());
		View overview = tab(detail, Fragment_Project_OverView.class);
		TestBackend.waitFor(() -> text(overview, R.id.tv_project_startMoney_percent).equals("20万"));
		assertEquals("8%", text(overview, R.id.tv_project_csli_percent));
		View discuss = tab(detail, Fragment_DeiscussClass.class);
		ListView comments = (ListView) discuss.findViewById(R.id.lv_list_view);
		// One vote gives 100.00%; clicking ll_layout_cha below adds a second vote on the other
		// side, so each side is 1 of 2 and tv_cai_count reads 50.00%.
		TestBackend.waitFor(() -> comments.getCount() == 1 && text(discuss, R.id.tv_zan_count).equals("100.00%"));
		discuss.findViewById(R.id.ll_layout_cha).performClick();
		TestBackend.waitFor(() -> text(discuss, R.id.tv_cai_count).equals("50.00%"));
		((com.bm.jrfxs.view.SlidingTabView) detail.findViewById(R.id.stv_tab_viewjihua)).getViewPager().setCurrentItem(3);
		// The pager has just been moved to item 3, the fourth page, before the comment is typed.
		type(detail, R.id.et_content, "止损线8%，我跟了");
		detail.findViewById(R.id.btn_send).performClick();
		// The new comment raises the discussion list from 1 to 2.
		TestBackend.waitFor(() -> comments.getCount() == 2);
		detail.findViewById(R.id.bt_project_buy).performClick();
		// Only the started intent is checked; PaymentActivity itself is never built.
		assertEquals(PaymentActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		// bought, as the test marks it: 已购买 and the trades shown
		StrategyJobsTest.bought(backend, "1", "4", "1", "2999-01-01 00:00:00");
		// Opens the same plan, id "1", that the list row led to.
		Activity mine = start(Project_Details_Activity.class, "planId", "1");
		TestBackend.waitFor(() -> mine.findViewById(R.id.bt_project_buy).getVisibility() == View.GONE);
		assertEquals("已购买", text(mine, R.id.tv_project_buy));
		// After the purchase ll_fragment turns VISIBLE, where it was INVISIBLE before.
		assertEquals(View.VISIBLE, tab(mine, Fragment_DynamicTrade.class).findViewById(R.id.ll_fragment).getVisibility());
	}

	@Test
	public void theOwnerPostsAnOpeningAndCancellingPostsNothing() throws Exception {
		TestBackend.login("13800000002", "123456");
		// Built through a controller instead of start so that the screen can be recreated at the
		// end; planId 1 and userId 2 match the logged-in user.
		ActivityController<Project_Details_Activity> screen = Robolectric.buildActivity(Project_Details_Activity.class,
				new Intent(RuntimeEnvironment.getApplication(), Project_Details_Activity.class).putExtra("planId", "1").putExtra("userId", "2")).setup();
		Activity detail = screen.get();
		View trades = tab(detail, Fragment_DynamicTrade.class);
		ListView log = (ListView) trades.findViewById(R.id.lv_dynamic_trade);
		TestBackend.waitFor(() -> log.getCount() == 2);
		trades.findViewById(R.id.btn_build_pingcang).performClick();
		// Asserted without waiting: the click empties the log at once.
		assertEquals(0, log.getCount());
		trades.findViewById(R.id.btn_cancel).performClick();
		// Cancelling reloads the 2 entries.
		TestBackend.waitFor(() -> log.getCount() == 2);
		trades.findViewById(R.id.btn_build_jiancang).performClick();
		type(trades, R.id.et_dynamictrade_content, "2350 再加一成");
		// atNinePm wraps the click so the stored publish time falls at 21:00, which the assertion
		// below reads from the row.
		StrategyJobsTest.atNinePm(() -> trades.findViewById(R.id.btn_commit).performClick());
		TestBackend.waitFor(() -> log.getCount() == 3);
		assertEquals(detail.getString(R.string.publish_success), ShadowToast.getTextOfLatestToast());
		// Three rows for plan 1: the 2 seeded entries plus the one just published.
		assertEquals(3, backend.rows("traders", t -> "1".equals(Backend.str(t, "relType")) && "1".equals(Backend.str(t, "relId"))).size());
		assertTrue(Backend.str(backend.row("traders", "tdoprcontent", "2350 再加一成"), "tdpublishtime").contains(" 21:00:"));
		// recreated (a rotation): the owner's log and buttons come back
		View again = tab(screen.recreate().get(), Fragment_DynamicTrade.class);
		// The recreated screen loads the log again, all 3 entries including the new one.
		TestBackend.waitFor(() -> ((ListView) again.findViewById(R.id.lv_dynamic_trade)).getCount() == 3);
		assertEquals(View.VISIBLE, again.findViewById(R.id.btn_build_jiancang).getVisibility());
	}

	@Test
	public void anExpertPublishesAPlanFromMyPlansOnceEveryFieldIsSet() throws Exception {
		TestBackend.login("13800000002", "123456");
		// Built directly, with no intent, as the starting point for the expert's plan list.
		Activity center = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
		center.findViewById(R.id.rl_myProject_morepersoncenter).performClick();
		// open builds the screen that the click above started.
		Activity mine = open(center);
		ListView list = (ListView) mine.findViewById(R.id.lv_project);
		// User 2 starts with 2 plans of their own.
		TestBackend.waitFor(() -> list.getCount() == 2);
		mine.findViewById(R.id.tv_title_top_rightll).performClick();
		Activity write = open(mine);
		// the date wheel opens on today
		write.findViewById(R.id.rl_end_time).performClick();
		View wheel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// The wheel's items count from 0, so today's day of the year minus one is its item; for
		// example February 1 is day 32 and item 31.
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1, ((AbWheelView) wheel.findViewById(R.id.wheelView1)).getCurrentItem());
		wheel.findViewById(R.id.okBtn).performClick();
		// Only the date prefix is compared, in yyyy-MM-dd form.
		assertTrue(text(write, R.id.tv_newproject_end).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime())));

		type(write, R.id.et_newproject_title, "黄金半年计划");
		StrategyJobsTest.fillChoices(write, R.id.tv_add_tag);
		type(write, R.id.et_shouyi_price, "18");
		type(write, R.id.et_init_price, "30");
		type(write, R.id.et_stop_line, "10");
		// Every field but the sale price is set, so publishing stops at the no_price dialog.
		write.findViewById(R.id.tv_title_top_right).performClick();
		assertEquals(write.getString(R.string.no_price), dialogMessage());
		type(write, R.id.et_sale_price, "1200");
		write.findViewById(R.id.tv_title_top_right).performClick();
		// The second publish succeeds; the toast comes first and the success dialog is checked
		// next.
		TestBackend.waitFor(() -> write.getString(R.string.publish_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(write.getString(R.string.success), dialogMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dg_confirm).performClick();
		// Confirming the dialog finishes the editor.
		assertTrue(write.isFinishing());
		JsonObject added = backend.row("plans", "planTitle", "黄金半年计划");
		// Joins the five stored fields into one string so a single assertion shows every mismatch
		// at once.
		assertEquals("[1200, 18, 30, 10, 黄金]", "[" + Backend.str(added, "planPrice") + ", " + Backend.str(added, "planExpProfit") + ", "
				+ Backend.str(added, "planInitMoney") + ", " + Backend.str(added, "planStopLine") + ", " + Backend.str(added, "planTag") + "]");
	}
}
