/*
 * Robolectric tests drive the app's start-up and main screen against the test backend. They cover
 * the welcome guide on first and later runs, and tab switching with the More tab's routing by
 * login. They also cover the timed double-back exit, where the home dashboard rows lead, the
 * unread marks on the tab icons, and the logout dialog for an expired token. Asynchronous loads
 * are awaited with TestBackend.waitFor, which polls a condition. Navigation is checked through the
 * activity shadow's getNextStartedActivity, which removes the intent it returns, so each assertion
 * sees only the latest start.
 */
package com.bm.jrfxs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ab.view.sliding.AbSlidingPlayView;
import com.bm.jrfxs.R;
import com.bm.jrfxs.Screens;
import com.bm.jrfxs.TestBackend;
import com.bm.jrfxs.bean.Expert;
import com.bm.jrfxs.bean.Post;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.fragment.Fragment_Home;
import com.bm.jrfxs.utils.MyUtil;
import com.ixnovio.activity.NewsNeiYeActivity;
import com.ixnovio.entity.TitleData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	@Rule
	public final TestRule quiet = TestBackend.quiet();

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		// Each test uses the backend returned here, and tests read or edit its rows directly, as
		// unreadMarks does with the messages table.
		backend = TestBackend.start();
	}

	/**
	 * getCompoundDrawables() returns left, top, right, bottom, so index 1 is the tab's top icon.
	 * Its shadow gives the resource id it was created from, which the tests compare with
	 * R.drawable ids. The view must be a TextView with a top drawable.
	 */
	static int icon(View tab) {
		return shadowOf(((TextView) tab).getCompoundDrawables()[1]).getCreatedFromResId();
	}

	@Test
	public void guideOnTheFirstRunThenStraightToMain() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		AbSlidingPlayView guide = (AbSlidingPlayView) welcome.findViewById(R.id.mWelcomePlayView);
		// On the first run the guide holds five pages.
		assertEquals(5, guide.getCount());
		// Sleeps 2.1 s of wall-clock time, then runs whatever the main looper has queued, so any
		// timed jump would already have fired; the next assertion requires that none did.
		Thread.sleep(2100);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(welcome).getNextStartedActivity());
		// the user pages to the last guide page and taps it
		ViewPager pages = (ViewPager) guide.getChildAt(0);
		// Jumps to the last page (index 4 of 5) without animation. The loop then taps the child
		// whose left edge equals the pager's scroll offset, which is the page on screen, because a
		// ViewPager's child order need not follow page order.
		pages.setCurrentItem(4, false);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pages.getChildCount(); i++) {
			if (pages.getChildAt(i).getLeft() == pages.getScrollX())
				pages.getChildAt(i).performClick();
		}
		// Tapping the last page starts MainActivity and finishes the welcome screen.
		assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		// the next start skips the guide
		UserData.setUserSelf(null);
		// With the in-memory user cleared, the saved user_dat preference itself must record that
		// the first run is over.
		assertTrue(MyUtil.readPreferences(welcome, "user_dat").contains("\"isFirst\":false"));
		WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// On the second run no guide pages are loaded and MainActivity starts after a delay.
		// peekNextStartedActivity waits for it without removing it, so the get below still finds
		// it.
		assertEquals(0, ((AbSlidingPlayView) again.findViewById(R.id.mWelcomePlayView)).getCount());
		TestBackend.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tabsMoreAndBackTwice() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RadioButton home = (RadioButton) main.findViewById(R.id.tab_home);
		RadioButton community = (RadioButton) main.findViewById(R.id.tab_community);
		// Community maps to pager page 1 and found to page 3. The checked tab drops its
		// ColorDrawable background while the unchecked home tab keeps one.
		community.performClick();
		assertEquals(1, MainActivity.viewPager.getCurrentItem());
		assertTrue(community.isChecked() && !home.isChecked());
		assertTrue(home.getBackground() instanceof ColorDrawable && !(community.getBackground() instanceof ColorDrawable));
		main.findViewById(R.id.tab_found).performClick();
		assertEquals(3, MainActivity.viewPager.getCurrentItem());
		// More: log in first, then the personal or the expert menu
		View more = main.findViewById(R.id.tab_more);
		// With nobody logged in, More opens the login screen. After logging in as the first test
		// account it opens the personal menu, and as the second account the expert menu.
		more.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		TestBackend.login("13800000001", "123456");
		more.performClick();
		assertEquals(PersonMoreActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		TestBackend.login("13800000002", "123456");
		more.performClick();
		assertEquals(ExpertMoreActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// back twice within two seconds leaves; after two seconds it asks again
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press only shows the exit toast.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// Advancing the looper clock by two seconds makes the earlier press stale, so the next
		// press warns again instead of finishing. The third press falls inside the new window and
		// finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void homeDashboard() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The test reads views from the fragment the adapter gives for position 0, so getView()
		// must be non-null, meaning that fragment is the one on screen.
		Fragment home = ((FragmentPagerAdapter) MainActivity.viewPager.getAdapter()).getItem(0);
		assertTrue(home instanceof Fragment_Home);
		View page = home.getView();
		AbSlidingPlayView banner = (AbSlidingPlayView) page.findViewById(R.id.home_banner);
		GridView quotes = (GridView) page.findViewById(R.id.gv_home_kind);
		ExpandableListView list = (ExpandableListView) page.findViewById(R.id.elv_home_content);
		ExpandableListAdapter rows = list.getExpandableListAdapter();
		// Waits for every home load: three banner pages, child counts 2, 3, 3 and 3 for groups 0
		// to 3, and at least one quote cell with a decimal price.
		TestBackend.waitFor(() -> banner.getCount() == 3 && rows.getChildrenCount(0) == 2 && rows.getChildrenCount(1) == 3
				&& rows.getChildrenCount(2) == 3 && rows.getChildrenCount(3) == 3
				&& showsAQuote(quotes));
		// each row opens its detail screen
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(NewsNeiYeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(((TitleData) rows.getChild(0, 1)).getNewsTitle(), next.getStringExtra("TitleName"));
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0)), 0);
		next = shadowOf(main).getNextStartedActivity();
		assertEquals(MyOpinionDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(((Expert) rows.getChild(2, 0)).getOpinionId(), next.getStringExtra("id"));
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 2)), 0);
		next = shadowOf(main).getNextStartedActivity();
		assertEquals(TieDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(((Post) rows.getChild(3, 2)).getPostId(), next.getStringExtra("data"));
		// the 精华推荐 header opens the essence posts (not pinned), and a row opens its post
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(3)), 0);
		EssenceRecommendActivity essence = Screens.open(main, EssenceRecommendActivity.class);
		ListView posts = essence.findViewById(R.id.lv_list_view);
		// Counts the backend posts with isCream "1" and isTop "0". Requiring cream > 0 in the wait
		// stops an empty list from matching an empty fixture.
		int cream = backend.rows("posts", p -> p.get("isCream").getAsString().equals("1") && p.get("isTop").getAsString().equals("0")).size();
		TestBackend.waitFor(() -> cream > 0 && posts.getAdapter().getCount() == cream);
		// Position 1 is the second row, and its post id must travel in the data extra.
		posts.performItemClick(null, 1, 0);
		next = shadowOf(essence).getNextStartedActivity();
		assertEquals(TieDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(((Post) posts.getAdapter().getItem(1)).getPostId(), next.getStringExtra("data"));
	}

	@Test
	public void unreadMarks() throws Exception {
		TestBackend.login("13800000001", "123456");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		Button more = (Button) main.findViewById(R.id.tab_more);
		View experts = main.findViewById(R.id.tab_experts);
		// After the first account logs in, both the experts tab and the More tab must switch to
		// their tip icons.
		TestBackend.waitFor(() -> icon(experts) == R.drawable.home_expert_tip && icon(more) == R.drawable.home_more_tip);
		// all read: the marks go
		for (com.google.gson.JsonObject m : backend.rows("messages", m -> true))
			m.addProperty("umStatus", "0");
		// After every message's umStatus is set to "0", a pause and resume makes the screen check
		// again, and both icons return to their plain drawables.
		controller.pause().resume();
		TestBackend.waitFor(() -> icon(experts) == R.drawable.chk_experts && icon(more) == R.drawable.gengduo);
	}

	@Test
	public void anExpiredLoginLeadsToLogin() throws Exception {
		// a token the server no longer knows: the poll clears the login and asks to log in again
		TestBackend.login("13800000001", "123456");
		// Only the in-memory token is replaced after a normal login, so the rest of the user stays
		// as the login left it.
		UserData.getUserSelf().token = "1|expired";
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A one-element array lets the lambda keep the dialog it found, since lambdas capture only
		// effectively final locals.
		Dialog[] tip = new Dialog[1];
		TestBackend.waitFor(() -> (tip[0] = dialogOf(main)) != null);
		assertEquals(main.getString(R.string.logout_out), ((TextView) tip[0].findViewById(R.id.tv_message)).getText().toString());
		assertFalse(UserData.getUserSelf().isLogin);
		// Confirming the tip starts the login screen and finishes MainActivity.
		tip[0].findViewById(R.id.btn_dg_confirm).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	/** Whether a quote cell shows a price. */
	private static boolean showsAQuote(GridView quotes) {
		// Builds each cell through the adapter without a convertView and tests tv_price against
		// digits, a dot and digits. For example "1.0832" matches, while "1" or "--" do not. An
		// empty adapter yields false.
		for (int i = 0; i < quotes.getAdapter().getCount(); i++)
			if (((TextView) quotes.getAdapter().getView(i, null, quotes).findViewById(R.id.tv_price)).getText().toString().matches("\\d+\\.\\d+"))
				return true;
		return false;
	}

	/** The tip dialog that activity shows, if any. */
	private static Dialog dialogOf(MainActivity activity) {
		// Among all dialogs Robolectric recorded as shown, takes one still showing whose context
		// wraps this activity and whose layout has tv_message. Returns null when none matches, so
		// callers can poll it.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == activity && d.findViewById(R.id.tv_message) != null)
				return d;
		return null;
	}
}
