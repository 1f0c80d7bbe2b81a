/*
 * Tests of the logged-in user's kinds against a test backend, with user 1 logged in before each
 * test. myKinds builds the kind list and waits for its 2 rows; manage goes on from it to
 * KindManageActivity and waits until both the selected grid and a category tab have loaded. Grids
 * are found and clicked by the names in their ArrayAdapter<String>, through at, tab and tap. One
 * test also reads the quote feed over HTTP at the address in the system property jrfxs.server and
 * checks that the screen shows the same close and open prices.
 */
package com.bm.jrfxs.activity;

import static com.bm.jrfxs.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.bm.jrfxs.R;
import com.bm.jrfxs.TestBackend;
import com.bm.jrfxs.bean.Kind;
import com.bm.jrfxs.bean.Tag;
import com.bm.jrfxs.fragment.KindFragment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Subscribed kinds: my kinds, managing them, a kind's quote, the home page's quote cells; the tag picker. */
@RunWith(RobolectricTestRunner.class)
public class KindJobsTest {

	@Rule
	public final TestRule quiet = TestBackend.quiet();

	@Before
	public void setUp() throws Exception {
		// The backend handle is not kept, because these tests check only screens and the feed.
		TestBackend.start();
		TestBackend.login("13800000001", "123456"); // 张三: 现货黄金, 欧元美元
	}

	/** ViewMoreActivity (which no screen starts) with my two kinds. */
	private static ViewMoreActivity myKinds() throws Exception {
		ViewMoreActivity more = Robolectric.buildActivity(ViewMoreActivity.class).setup().get();
		AdapterView<?> list = more.findViewById(R.id.lv_more_list_view);
		TestBackend.waitFor(() -> list.getCount() == 2);
		assertEquals("欧元美元", ((Kind) list.getItemAtPosition(1)).getKindName());
		return more;
	}

	private static ActivityController<KindManageActivity> manage() throws Exception {
		ViewMoreActivity more = myKinds();
		more.findViewById(R.id.btn_kind_manage).performClick();
		// Builds KindManageActivity from the intent the manage button started, so it gets whatever
		// extras ViewMoreActivity put on it.
		ActivityController<KindManageActivity> screen = Robolectric.buildActivity(KindManageActivity.class, shadowOf(more).getNextStartedActivity()).setup();
		KindManageActivity km = screen.get();
		// Waits for the 2 selected kinds and for the category tab that lists 现货白银; the tabs load
		// separately from the selected grid.
		TestBackend.waitFor(() -> mine(km).getCount() == 2 && tab(km, "现货白银") != null);
		// Returns the controller rather than the activity, so a test can recreate the screen.
		return screen;
	}

	private static GridView mine(KindManageActivity km) {
		return km.findViewById(R.id.gv_has_select);
	}

	/** The category tab's grid that lists `name`. */
	private static GridView tab(KindManageActivity km, String name) {
		// Pages that have not built a view yet have a null view and are skipped. When no tab lists
		// the name the result is null, which waitFor keeps polling on.
		for (Fragment f : km.getFragmentManager().getFragments())
			if (f instanceof KindFragment && f.getView() != null && at((GridView) f.getView(), name) >= 0)
				return (GridView) f.getView();
		return null;
	}

	private static int at(GridView grid, String name) {
		// getPosition gives -1 for a name that is not in the adapter; the cast assumes each of
		// these grids uses an ArrayAdapter<String>.
		return ((ArrayAdapter<String>) grid.getAdapter()).getPosition(name);
	}

	private static void tap(GridView grid, String name) {
		// Clicks by adapter position with id 0; a missing name would give position -1.
		grid.performItemClick(null, at(grid, name), 0);
	}

	@Test
	public void subscribeAndUnsubscribeAKind() throws Exception {
		ActivityController<KindManageActivity> screen = manage();
		KindManageActivity km = screen.get();
		GridView metals = tab(km, "现货白银");
		// Adding 现货白银 moves it from its category tab (2 kinds, then 1) to the end of the selected
		// grid (2, then 3), so it sits at position 2.
		tap(metals, "现货白银");
		TestBackend.waitFor(() -> mine(km).getCount() == 3 && metals.getCount() == 1);
		assertEquals(2, at(mine(km), "现货白银"));

		// Tapping 现货黄金 in the selected grid is refused with the can-not-delete toast, while
		// tapping 现货白银 removes it and both grids go back to 2.
		tap(mine(km), "现货黄金");
		assertEquals(km.getString(R.string.can_not_delete), ShadowToast.getTextOfLatestToast());
		tap(mine(km), "现货白银");
		TestBackend.waitFor(() -> mine(km).getCount() == 2 && metals.getCount() == 2);
		// After a recreate the new instance must load its category tabs again.
		KindManageActivity again = screen.recreate().get(); // a rotation
		TestBackend.waitFor(() -> tab(again, "现货白银") != null);
	}

	@Test
	public void addingAKindTwiceIsRefused() throws Exception {
		KindManageActivity km = manage().get();
		GridView metals = tab(km, "现货白银");
		// Two taps before any answer: both requests reach the server, which refuses the second
		// with its message, so the selected grid ends at 3.
		tap(metals, "现货白银");
		tap(metals, "现货白银");
		TestBackend.waitFor(() -> "您已经添加了此品种".equals(ShadowToast.getTextOfLatestToast()));
		TestBackend.waitFor(() -> mine(km).getCount() == 3);
	}

	@Test
	public void aKindShowsItsQuote() throws Exception {
		ViewMoreActivity more = myKinds();
		AdapterView<?> list = more.findViewById(R.id.lv_more_list_view);
		// Row 0 is the first kind; its click starts the detail screen, which is built from that
		// intent.
		list.performItemClick(null, 0, 0);
		KindDetailActivity detail = Robolectric.buildActivity(KindDetailActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
		TestBackend.waitFor(() -> "现货黄金".equals(text(detail, R.id.tv_title)));
		JSONObject quote; // the feed's quote of the kind's instrument: yesterday's close and today's open stay
		// Reads the same feed the screen uses, at the address given in the jrfxs.server system
		// property, and takes the first quote of the array.
		try (InputStream in = new URL(System.getProperty("jrfxs.server") + "/realtime/products?codes=XAUUSD").openStream()) {
			quote = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject(0);
		}
		// Formats with two decimals in the default locale, as the screen's text is expected to be.
		assertEquals(String.format("%.2f", quote.getDouble("close")), text(detail, R.id.tv_yesterday));
		assertEquals(String.format("%.2f", quote.getDouble("open")), text(detail, R.id.tv_start));
		assertTrue(text(detail, R.id.tv_up).endsWith("%"));
		// The detail's manage button opens the kind's chart picture with an ACTION_VIEW intent.
		detail.findViewById(R.id.btn_kind_manage).performClick();
		Intent chart = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, chart.getAction());
		assertTrue(chart.getDataString().endsWith("/img/kline1.png"));
	}

	@Test
	public void homeQuoteCellsShowTheWatchList() throws Exception {
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		GridView cells = home.get().findViewById(R.id.gv_home_kind);
		// Waits until 4 home quote cells show a price rather than the placeholder.
		TestBackend.waitFor(() -> priced(cells) == 4);
	}

	private static int priced(GridView cells) {
		int n = 0;
		// Counts only the cells currently laid out as children; a cell still showing "— —" has no
		// price yet.
		for (int i = 0; i < cells.getChildCount(); i++)
			n += "— —".equals(text(cells.getChildAt(i), R.id.tv_price)) ? 0 : 1;
		return n;
	}

	@Test
	public void tagPickerReturnsTheChosenTags() throws Exception {
		// An empty intent carries no "strs", so nothing is preselected.
		AddKindActivity add = Robolectric.buildActivity(AddKindActivity.class, new Intent()).setup().get();
		ExpandableListView groups = (ExpandableListView) ((ViewGroup) add.findViewById(R.id.ll_main_container)).getChildAt(0);
		TestBackend.waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 3);
		// Binds child row 0 of group 1 afresh; per the note, its tags are 技术分析, 基本面 and 央行, so
		// tv_tag3 is the third of them.
		View row = groups.getExpandableListAdapter().getChildView(1, 0, false, null, groups); // 技术分析, 基本面, 央行
		((CheckBox) row.findViewById(R.id.tv_tag3)).performClick();
		add.findViewById(R.id.iv_right).performClick();
		// The confirmed tags come back as a serializable ArrayList in the "data" extra, with
		// RESULT_OK.
		ArrayList<Tag> tags = (ArrayList<Tag>) shadowOf(add).getResultIntent().getSerializableExtra("data");
		assertEquals("央行", tags.get(0).getTagName());
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
	}
}
