/*
 * Exercises the quote screens against TestBackend: the market pages of HangQingActivity, the
 * K_Activity chart and its landscape MyFragmentDetailActivity, the self-selected list kept through
 * ContentController, and the home grid's watch list. The helpers chain together: openQuotes builds
 * HangQingActivity from the home button's Intent, page picks a market tab and finds its fragment,
 * and quotes waits until that page shows the expected rows and prices. Chart checks compare the
 * values a touched candle shows with bars read straight from the history endpoint through feed,
 * formatted with DF. The Backend kept from setUp lets a test edit its tables before a screen
 * loads.
 */
package com.ixnovio.activity;

import static com.bm.jrfxs.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bm.jrfxs.R;
import com.bm.jrfxs.Screens;
import com.bm.jrfxs.TestBackend;
import com.bm.jrfxs.activity.MainActivity;
import com.bm.jrfxs.bean.HQData;
import com.ixnovio.db.ContentController;
import com.ixnovio.entity.RealTimeEntity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.stream.IntStream;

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

import backend.Backend;

/** Quote lists by market, the self-selected list and the K-line chart. */
@RunWith(RobolectricTestRunner.class)
public class QuoteJobsTest {

	@Rule
	public final TestRule quiet = TestBackend.quiet();

	/**
	 * Milliseconds in a day, used to build the from/to windows passed to feed.
	 */
	private static final long DAY = 86400000L;
	/**
	 * Gives the two-decimal text the chart's value fields are compared against; for example,
	 * 1912.5 becomes "1912.50".
	 */
	private static final DecimalFormat DF = new DecimalFormat("0.00");
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = TestBackend.start();
	}

	private static View row(AdapterView<?> list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/** Home → 行情. */
	private static ActivityController<HangQingActivity> openQuotes() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.go_hq).performClick();
		return Robolectric.buildActivity(HangQingActivity.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	/** The page of market tab i (0 自选, 1 自选行情, 2 全球外汇, ..., 10 伦敦金属), once picked. */
	private static View page(HangQingActivity hq, int i) {
		((RadioGroup) hq.findViewById(R.id.hq_nav_content)).getChildAt(i).performClick();
		// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", and this
		// lookup relies on that naming.
		return hq.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + i).getView();
	}

	/** The quote list of a market page once `priced` of its rows show a price. */
	private static AdapterView<?> quotes(View page, int count, int priced) throws Exception {
		AdapterView<?> list = page.findViewById(R.id.hq_list);
		// Counts rows whose price is not the "— —" placeholder and requires both the row count and
		// the priced count to match exactly, so a test can expect a row left unpriced, such as 9
		// rows with 8 priced.
		TestBackend.waitFor(() -> {
			int n = 0;
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				n += "— —".equals(text(row(list, i), R.id.waiHui_price_item)) ? 0 : 1;
			return list.getAdapter().getCount() == count && n == priced;
		});
		return list;
	}

	/** The gold history that the feed answers for `query`. */
	private static JSONArray feed(String query) throws Exception {
		// Reads the history endpoint over HTTP from the same server the app uses, with the product
		// fixed to XAUUSD; query supplies the period and the millisecond from/to window.
		try (InputStream in = new URL(System.getProperty("jrfxs.server") + "/api/h?product=XAUUSD&" + query).openStream()) {
			return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	private static Intent quote(String code, String name) {
		ArrayList<HQData> rows = new ArrayList<HQData>();
		// The figures 1999.99, 2052.02 and 2052.94 reappear in the checks below as the price,
		// yesterday and open values the screens show until fresher data replaces them.
		rows.add(new HQData(1999.99, -25.93, -1.26, code, 2052.94, 2052.02, name, 2055.77, 2013.7, 0, 100));
		return new Intent().putParcelableArrayListExtra("hqdata", rows);
	}

	/** Touches the first candle of the landscape chart; true once its open shows as `open` (null: any candle's). */
	private static boolean firstCandle(MyFragmentDetailActivity d, String open) {
		// A down event at x 0 lands on the leftmost candle, whose values the chart then writes
		// into its open, max, min and close fields.
		d.findViewById(R.id.my_charts_view1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10, 0));
		// With null, any open other than the Intent's 2052.94 means a candle from loaded data has
		// been picked.
		return open == null ? !"2052.94".equals(text(d, R.id.open_value)) : open.equals(text(d, R.id.open_value));
	}

	@Test
	public void marketListOpensTheChart() throws Exception {
		HangQingActivity hq = openQuotes().get();
		AdapterView<?> list = quotes(page(hq, 2), 9, 9);
		assertEquals("美元指数", text(row(list, 0), R.id.waiHui_name_item));
		// a row whose change is zero at this moment has no detail: open the first one that moved
		int i = IntStream.range(0, list.getCount()).filter(r -> ((HQData) list.getAdapter().getItem(r)).getChangePercent() != 0.0).findFirst().getAsInt();
		list.performItemClick(row(list, i), i, i);
		Intent next = shadowOf(hq).getNextStartedActivity();
		assertEquals(K_Activity.class.getName(), next.getComponent().getClassName());
		// The chart receives the clicked row as the first HQData in its hqdata list, compared here
		// by code.
		assertEquals(((HQData) list.getAdapter().getItem(i)).getCode(), next.<HQData>getParcelableArrayListExtra("hqdata").get(0).getCode());
	}

	@Test
	public void chartPeriodShowsTheTouchedCandle() throws Exception {
		K_Activity k = Robolectric.buildActivity(K_Activity.class, quote("XAUUSD", "现货黄金")).setup().get();
		TestBackend.waitFor(() -> "2052.02".equals(text(k, R.id.yesterday))); // the header once Com_YesterdayAndToday answered
		k.findViewById(R.id.k_refresh).performClick();
		TestBackend.waitFor(() -> !"1999.99".equals(text(k, R.id.now_price_saler))); // Com_NowMarket's price
		k.findViewById(R.id.month).performClick();
		Intent[] next = new Intent[1];
		// The chart is clicked again on every poll until a start is recorded, so the test need not
		// know when clicks begin to take effect; the one-element array carries the Intent out of
		// the lambda.
		TestBackend.waitFor(() -> {
			k.findViewById(R.id.my_charts_view1).performClick();
			return (next[0] = shadowOf(k).getNextStartedActivity()) != null;
		});
		MyFragmentDetailActivity d = Robolectric.buildActivity(MyFragmentDetailActivity.class, next[0]).setup().get();
		TestBackend.waitFor(() -> firstCandle(d, null));
		d.findViewById(R.id.one_day).performClick();
		long now = System.currentTimeMillis();
		// The day button is paired with period 7 over the last 60 days; the first bar the feed
		// answers must match the first candle, and its high, low and close must match the other
		// fields.
		JSONObject bar = feed("period=7&from=" + (now - 60 * DAY) + "&to=" + now).getJSONObject(0);
		String open = DF.format(bar.getDouble("open"));
		TestBackend.waitFor(() -> firstCandle(d, open));
		assertEquals(DF.format(bar.getDouble("high")), text(d, R.id.max_value));
		assertEquals(DF.format(bar.getDouble("low")), text(d, R.id.min_value));
		assertEquals(DF.format(bar.getDouble("close")), text(d, R.id.close_value));

		// a week's candle runs from the open of its first day to the close of its last
		d.findViewById(R.id.one_week).performClick();
		// Period 8, paired with the week button over the last 420 days, gives the first week's
		// start time; the days from that time up to one millisecond before week + 7 × DAY are then
		// read with period 7.
		long week = feed("period=8&from=" + (now - 420 * DAY) + "&to=" + now).getJSONObject(0).getLong("time");
		JSONArray days = feed("period=7&from=" + week + "&to=" + (week + 7 * DAY - 1));
		String first = DF.format(days.getJSONObject(0).getDouble("open"));
		TestBackend.waitFor(() -> firstCandle(d, first));
		// The week candle's close must equal the close of the last day inside that seven-day
		// window.
		assertEquals(DF.format(days.getJSONObject(days.length() - 1).getDouble("close")), text(d, R.id.close_value));
	}

	@Test
	public void selfSelectedListFromTheBook() throws Exception {
		ActivityController<HangQingActivity> controller = openQuotes();
		HangQingActivity hq = controller.get();
		View self = page(hq, 0);
		TextView edit = hq.findViewById(R.id.hangqing_edit);
		// view_layout shows while the self-selected list is empty, and editing an empty list is
		// refused with a toast.
		assertEquals(View.VISIBLE, self.findViewById(R.id.view_layout).getVisibility());
		edit.performClick();
		assertEquals("请添加后再进行编辑", ShadowToast.getTextOfLatestToast());

		self.findViewById(R.id.add_zixuan).performClick();
		AddTypeActivity type = Robolectric.buildActivity(AddTypeActivity.class, shadowOf(hq).getNextStartedActivity()).setup().get();
		type.findViewById(R.id.rela_add_waihui).performClick();
		DetailOrderActivity order = Robolectric.buildActivity(DetailOrderActivity.class, shadowOf(type).getNextStartedActivity()).setup().get();
		AdapterView<?> symbols = order.findViewById(R.id.detail_order_lv);
		// The symbol list is complete once its length equals the size of the backend's instruments
		// table, where row 9 is XAUUSD.
		TestBackend.waitFor(() -> symbols.getAdapter() != null && symbols.getAdapter().getCount() == backend.table("instruments").size());
		assertEquals("XAUUSD", ((RealTimeEntity) symbols.getAdapter().getItem(9)).getSYMBOL());
		symbols.performItemClick(row(symbols, 9), 9, 9);
		// The click stores the symbol through ContentController, checked by reading the stored
		// names back with queue.
		TestBackend.waitFor(() -> ContentController.queue(order).contains("XAUUSD"));

		// Pausing and resuming makes the page show the stored symbol: the empty view hides and
		// add_self_lv fills with priced rows.
		controller.pause().resume();
		assertEquals(View.GONE, self.findViewById(R.id.view_layout).getVisibility());
		AdapterView<?> list = self.findViewById(R.id.add_self_lv);
		TestBackend.waitFor(() -> list.getAdapter().getCount() > 1 && !"— —".equals(text(row(list, 0), R.id.waiHui_price_item)));
		edit.performClick();
		// In edit mode the button reads 完成 and each row shows its delete control.
		TestBackend.waitFor(() -> "完成".equals(edit.getText().toString()));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.del_zixuan).getVisibility());
	}

	@Test
	public void watchListPickedByNameAndByTheChartsAddButton() throws Exception {
		// a new install's home grid (the home page keeps the default names): three quotes and the add cell, which
		// opens the picker
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		ViewGroup cells = home.get().findViewById(R.id.gv_home_kind);
		// The grid has three quote cells and the add cell, and the third cell's price must read as
		// digits, a dot and digits before the add cell is used.
		TestBackend.waitFor(() -> cells.getChildCount() == 4 && text(cells.getChildAt(2), R.id.tv_price).matches("\\d+\\.\\d+")
				&& cells.getChildAt(3).findViewById(R.id.iv_add_kind).isShown());
		cells.getChildAt(3).findViewById(R.id.iv_add_kind).performClick();
		ADDHQDefault pick = Screens.open(home.get(), ADDHQDefault.class);
		AdapterView<?> grid = pick.findViewById(R.id.item_gv);
		row(grid, 1).performClick(); // 欧元美元 on
		row(grid, 0).performClick(); // 美元指数 off
		pick.findViewById(R.id.adddef_return).performClick();
		// adddef_return ends the picker with result code 200.
		assertEquals(200, shadowOf(pick).getResultCode());
		home.pause().resume(); // back on the home page, the ticked product shows in the grid
		TestBackend.waitFor(() -> IntStream.range(0, cells.getChildCount()).anyMatch(i -> "欧元美元".equals(text(cells.getChildAt(i), R.id.tv_name))));

		// Tab 1 then lists exactly the three picks from the home grid, all priced; the assertion
		// message carries the names so a failure shows what was listed.
		AdapterView<?> list = quotes(page(openQuotes().get(), 1), 3, 3);
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < 3; i++)
			names.add(text(row(list, i), R.id.waiHui_name_item));
		assertTrue(names.toString(), names.contains("欧元美元") && !names.contains("美元指数"));

		K_Activity k = Robolectric.buildActivity(K_Activity.class, quote("USDX", "美元指数")).setup().get();
		k.findViewById(R.id.tab1_add_self).performClick();
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// Adding the same code from the chart a second time is refused with its own toast.
		k.findViewById(R.id.tab1_add_self).performClick();
		assertEquals("您已经添加了此品种", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCodeTheFeedLacksKeepsItsRowAndTheOthersTheirPlaces() throws Exception {
		// With GBPUSD gone from instruments before the page loads, the page still lists nine rows,
		// eight of them priced.
		backend.table("instruments").remove(backend.row("instruments", "code", "GBPUSD"));
		AdapterView<?> list = quotes(page(openQuotes().get(), 2), 9, 8);
		// The missing code keeps its row at position 2, showing the placeholder, and the other
		// rows keep their places.
		assertEquals("英镑美元", text(row(list, 2), R.id.waiHui_name_item));
		assertEquals("— —", text(row(list, 2), R.id.waiHui_price_item));
	}

	@Test
	public void aFailingFeedShowsTheMarketsOwnCache() throws Exception {
		quotes(page(openQuotes().get(), 2), 9, 9);
		// USDX's price becomes a non-number after a first good load, yet the second activity's
		// page is still expected to show all nine rows priced.
		backend.row("instruments", "code", "USDX").addProperty("price", "none");
		quotes(page(Robolectric.buildActivity(HangQingActivity.class, new Intent()).setup().get(), 2), 9, 9);
	}
}
