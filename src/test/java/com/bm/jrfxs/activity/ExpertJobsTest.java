/*
 * Robolectric tests that drive the expert screens against a test backend restarted before every
 * test: the experts tab, opinion details and comments, browsing and searching opinions, following
 * experts, publishing opinions with tags and pictures, applying to become an expert, and managing
 * subscriptions. Each test logs in through TestBackend where it needs a user, builds an activity,
 * and clicks or types into its views. It then polls with TestBackend.waitFor until the
 * asynchronous answers have reached the widgets, and checks both the screen and rows of the
 * backend store. The backend handle from setUp is the only state the tests share. The shoot helper
 * supplies pictures by writing a PNG to the camera's output file, and list finds a fragment's list
 * by its exact class.
 */
package com.bm.jrfxs.activity;

import static com.bm.jrfxs.Screens.dialogMessage;
import static com.bm.jrfxs.Screens.open;
import static com.bm.jrfxs.Screens.text;
import static com.bm.jrfxs.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.R;
import com.bm.jrfxs.TestBackend;
import com.bm.jrfxs.bean.Expert;
import com.bm.jrfxs.bean.Opinion;
import com.bm.jrfxs.fragment.ExpertPlanFragment;
import com.bm.jrfxs.fragment.MarkExpertFragment;
import com.bm.jrfxs.fragment.MarkRecommendFragment;
import com.bm.jrfxs.fragment.MyMarkFragment;
import com.bm.jrfxs.fragment.RecommendExpertFragment;
import com.bm.jrfxs.fragment.TweetsViewFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ExpertJobsTest {

	@Rule
	public final TestRule quiet = TestBackend.quiet();

	/**
	 * Handle returned by TestBackend.start; tests read store rows through it after an action and
	 * edit rows directly to change the server's state behind the app.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = TestBackend.start();
		// External storage is reported as mounted for the picture flows, whose camera intents
		// carry an output file that shoot writes to.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static String started(Activity from) {
		// Takes the next started intent, which also removes it from the shadow's queue, and strips
		// its short class name up to the last dot, so ".activity.MarkManageActivity" becomes
		// "MarkManageActivity"; if nothing was started, getNextStartedActivity gives null and this
		// throws.
		return shadowOf(from).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	/** A finger pulling a pull-to-refresh list up past its footer: loads the next page. */
	static void pullUp(ListView list) {
		// The list is first shown at its last row, because the pull-up gesture below is aimed at a
		// list scrolled to its end.
		list.setSelection(list.getCount() - 1);
		// Runs the pending layout for the selection before scrolling; otherwise the scroll would
		// act on the old position.
		shadowOf(Looper.getMainLooper()).idle();
		list.scrollListBy(10000);
		// The list's direct parent is the pull-to-refresh container, which reads the touch gesture
		// itself.
		View refresh = (View) list.getParent();
		long t = SystemClock.uptimeMillis();
		// Down at y=600, move to y=100, up at y=100, all at x=10 and with one timestamp: an upward
		// drag of 500 pixels across the footer.
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 600 }, { MotionEvent.ACTION_MOVE, 100 },
				{ MotionEvent.ACTION_UP, 100 } })
			refresh.onTouchEvent(MotionEvent.obtain(t, t, step[0], 10, step[1], 0));
	}

	@Test
	public void expertsTabShowsLatestOpinionsTheNewAnswerMarkAndItsLinks() throws Exception {
		TestBackend.login("13800000002", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_experts).performClick();
		// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so
		// position 2 is the experts page of the pager.
		Fragment tab = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":2");
		ListView list = (ListView) tab.getView().findViewById(R.id.lv_list_view);
		TextView mark = (TextView) tab.getView().findViewById(R.id.btn_message_tip);
		// Waits for 11 rows and for the new-answer mark to become visible, since both arrive from
		// the backend asynchronously.
		TestBackend.waitFor(() -> list.getCount() == 11 && mark.getVisibility() == View.VISIBLE);
		assertEquals("1", mark.getText().toString());
		assertEquals("金价回踩支撑，短线看多", text(row(list, 1), R.id.tv_nick));
		// Clicking position 2 should open the opinion whose id is "2"; the click goes straight to
		// the list's item listener.
		list.performItemClick(null, 2, 0);
		assertEquals("2", shadowOf(main).getNextStartedActivity().getStringExtra("id"));
		int[] links = { R.id.btn_view, R.id.btn_expert_mark, R.id.btn_my_faq, R.id.btn_all_faq };
		String[] screens = { "ExpertViewActivity", "MarkManageActivity", "MyFaqActivity", "AllFaqActivity" };
		// Clicks each link in turn and checks the screen it starts; started consumes each intent,
		// so the order of links and screens must match.
		for (int i = 0; i < links.length; i++) {
			tab.getView().findViewById(links[i]).performClick();
			assertEquals(screens[i], started(main));
		}
		// After the clicks above, the mark that showed 1 is hidden.
		assertEquals(View.GONE, mark.getVisibility());
	}

	@Test
	public void opinionDetailShowsTheOpinionAndItsCommentsAndTakesAComment() throws Exception {
		TestBackend.login("13800000001", "123456");
		// Opens the details of opinion "1" directly, as the logged-in user 1.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOpinionDetailsActivity.class).putExtra("id", "1");
		Activity detail = Robolectric.buildActivity(MyOpinionDetailsActivity.class, intent).setup().get();
		ListView list = (ListView) detail.findViewById(R.id.lv_list_view);
		// Waits for both the 5 list rows and the title, which may arrive from separate answers.
		TestBackend.waitFor(() -> list.getCount() == 5 && text(detail, R.id.tv_top_name).length() > 0);
		assertEquals("金价回踩支撑，短线看多", text(detail, R.id.tv_top_name));
		// 张三 follows 李明, so he sees the private part and both pictures
		assertEquals("1905附近轻仓做多，止损1895，目标1930。", text(detail, R.id.tv_opinion_contentfei));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.publicone).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.privateone).getVisibility());
		type(detail, R.id.et_content, "逢低做多");
		detail.findViewById(R.id.btn_send).performClick();
		// Sending the comment adds one row, so the count goes from 5 to 6 once the answer is back.
		TestBackend.waitFor(() -> list.getCount() == 6);
		assertEquals(detail.getString(R.string.comment_success), ShadowToast.getTextOfLatestToast());
		// Reads the stored opinion row to check that the backend counted the comment as well.
		assertEquals("5", Backend.str(backend.row("opinions", "opinionId", "1"), "commentNum"));
	}

	@Test
	public void browseAndSearchOpinions() throws Exception {
		// No login: browsing opinions works for a visitor.
		Activity view = Robolectric.buildActivity(ExpertViewActivity.class).setup().get();
		ListView list = (ListView) view.findViewById(R.id.lv_list_view);
		TestBackend.waitFor(() -> list.getCount() == 10);
		// The first page shows 10 rows; pulling up loads page 2, which brings 4 more (14 in all),
		// with the last one at index 13.
		pullUp(list);
		TestBackend.waitFor(() -> list.getCount() == 14);
		assertEquals("贵金属月度展望", ((Opinion) list.getItemAtPosition(13)).getOpnTitle());
		view.findViewById(R.id.iv_right).performClick();
		// The search icon starts the search screen; open builds that started screen.
		Activity search = open(view);
		type(search, R.id.et_search, "原油");
		search.findViewById(R.id.iv_right).performClick();
		ListView found = (ListView) search.findViewById(R.id.lv_list_view);
		// Searching for the keyword leaves 3 matches, and clicking match 0 opens opinion "3".
		TestBackend.waitFor(() -> found.getCount() == 3);
		found.performItemClick(null, 0, 0);
		assertEquals("3", shadowOf(search).getNextStartedActivity().getStringExtra("id"));
		// Logs in only now, because the kinds list on ViewMoreActivity belongs to the logged-in
		// user.
		TestBackend.login("13800000001", "123456");
		ActivityController<ViewMoreActivity> more = Robolectric.buildActivity(ViewMoreActivity.class).setup();
		ListView kinds = (ListView) more.get().findViewById(R.id.lv_more_list_view);
		TestBackend.waitFor(() -> kinds.getCount() == 2);
		more.get().findViewById(R.id.btn_kind_manage).performClick();
		assertEquals("KindManageActivity", started(more.get()));
		// The controller is kept only so this screen can be destroyed at the end.
		more.destroy();
	}

	@Test
	public void homeOpensFollowedAndRecommendedExpertsOpinions() throws Exception {
		TestBackend.login("13800000001", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ExpandableListView home = (ExpandableListView) main.findViewById(R.id.elv_home_content);
		// Waits until group 2 of the home list holds its 3 children, so the group has its data
		// before it is clicked.
		TestBackend.waitFor(() -> home.getExpandableListAdapter().getChildrenCount(2) == 3);
		// Converts group 2's packed position to its flat list position so the click lands on the
		// group header row.
		home.performItemClick(null, home.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2)), 0);
		Activity experts = open(main);
		// Both tabs are fragments of the framework manager, found by class.
		ListView followed = list(experts, MarkExpertFragment.class), recommended = list(experts, RecommendExpertFragment.class);
		TestBackend.waitFor(() -> followed.getCount() == 1 && recommended.getCount() == 2);
		// Both recommended experts fit on page 1, so pulling up for page 2 adds nothing; settle
		// lets that answer arrive before the count is checked.
		pullUp(recommended); // both are on page 1
		TestBackend.settle();
		assertEquals(2, recommended.getCount());
		assertEquals("金价回踩支撑，短线看多", text(row(followed, 0), R.id.tv_nick));
		// Position 1 of the recommended list opens the expert with id "2".
		recommended.performItemClick(null, 1, 0);
		assertEquals("2", shadowOf(experts).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void expertPageUnfollowFollowOpinionsPagesAndProfile() throws Exception {
		TestBackend.login("13800000004", "123456");
		// User 4 opens the page of expert "2", whom the backend shows as followed, so the button
		// starts with the cancel text.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpertDetailActivity.class).putExtra("data", "2");
		ActivityController<ExpertDetailActivity> screen = Robolectric.buildActivity(ExpertDetailActivity.class, intent).setup();
		Activity expert = screen.get();
		TextView follow = (TextView) expert.findViewById(R.id.btn_cancel_mark);
		String mark = expert.getString(R.string.mark), cancel = expert.getString(R.string.cancel_mark);
		ListView opinions = list(expert, TweetsViewFragment.class);
		// Waits for the name and for the follow state, which come in as separate answers.
		TestBackend.waitFor(() -> "李明".equals(text(expert, R.id.tv_name)) && cancel.equals(follow.getText().toString()));
		// The first click unfollows and the button turns to the mark text; the second click
		// follows again and turns it back.
		follow.performClick();
		TestBackend.waitFor(() -> mark.equals(follow.getText().toString()));
		assertEquals(expert.getString(R.string.cancel_mark_success), ShadowToast.getTextOfLatestToast());
		follow.performClick();
		TestBackend.waitFor(() -> cancel.equals(follow.getText().toString()));
		assertEquals(expert.getString(R.string.mark_success), ShadowToast.getTextOfLatestToast());
		// unfollowed meanwhile elsewhere: the server refuses, the screen says why and stays
		backend.row("users", "usersId", "4").getAsJsonArray("subscribes").remove(new JsonPrimitive("2"));
		// The backend no longer has expert "2" in the user's subscriptions, so this unfollow comes
		// back refused with its message, and the button keeps the cancel text.
		follow.performClick();
		TestBackend.waitFor(() -> "您未关注该专家".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(cancel, follow.getText().toString());
		// the opinions tab loads page 2 next
		TestBackend.waitFor(() -> opinions.getCount() == 10);
		// Page 1 gives 10 opinions, and page 2 adds 2 more (12), the last at index 11.
		pullUp(opinions);
		TestBackend.waitFor(() -> opinions.getCount() == 12);
		assertEquals("贵金属月度展望", ((Opinion) opinions.getItemAtPosition(11)).getOpnTitle());
		// and so does the plans tab: its 2 plans are all of page 1, page 2 adds none
		ListView plans = list(expert, ExpertPlanFragment.class);
		TestBackend.waitFor(() -> plans.getCount() == 2);
		pullUp(plans);
		// The first child of the footer is treated as its loading indicator; once it is GONE the
		// page-2 load has finished, so the unchanged count of 2 is a real result.
		View loading = ((AbPullToRefreshView) plans.getParent()).getFooterView().getChildAt(0);
		TestBackend.waitFor(() -> loading.getVisibility() == View.GONE);
		assertEquals(2, plans.getCount());
		// the avatar opens the expert's profile, read-only
		expert.findViewById(R.id.iv_avatar).performClick();
		// The avatar starts the profile screen of the expert, whom user 4 may view but not edit.
		Activity info = open(expert);
		TestBackend.waitFor(() -> "李明".equals(text(info, R.id.tv_nick_name)));
		// The nickname field is disabled, and tapping commit only shows the no-permission toast.
		assertFalse(info.findViewById(R.id.tv_nick_name).isEnabled());
		info.findViewById(R.id.btn_commit).performClick();
		assertEquals("您无权限修改此用户信息", ShadowToast.getTextOfLatestToast());
		// recreated (a rotation): the tabs come back with the expert's opinions
		ListView again = list(screen.recreate().get(), TweetsViewFragment.class);
		TestBackend.waitFor(() -> again.getCount() == 10);
	}

	@Test
	public void publishAnOpinionWithTagAndPictures() throws Exception {
		TestBackend.login("13800000002", "123456");
		// User 2 is an expert, so the expert centre opens its own opinion list.
		Activity center = Robolectric.buildActivity(ExpertCenterActivity.class).setup().get();
		center.findViewById(R.id.rl_myOpinion_morepersoncenter).performClick();
		Activity mine = open(center);
		ListView list = (ListView) mine.findViewById(R.id.lv_opinion);
		// Waits for the 10 rows of the user's opinions before opening the writing screen from the
		// title bar.
		TestBackend.waitFor(() -> list.getCount() == 10);
		mine.findViewById(R.id.tv_title_top_rightll).performClick();
		Activity write = open(mine);
		// Publishing with no title is refused locally with a toast, before any request.
		write.findViewById(R.id.op_ll_top_right).performClick();
		assertEquals(write.getString(R.string.no_title), ShadowToast.getTextOfLatestToast());
		type(write, R.id.op_et_title, "黄金突破在即");
		type(write, R.id.op_et_content, "金价逼近前高，突破后有望加速。");
		type(write, R.id.op_et_private_content, "1920上方追多。");
		// the tag 黄金 from the tag picker (chosen there before: first group, first tag)
		write.findViewById(R.id.op_iv_add_kind).performClick();
		// The tag picker is started for a result; this intent is kept so the result can be handed
		// back under the same request.
		Intent pick = shadowOf(write).getNextStartedActivityForResult().intent;
		// The extra "strs" = "0,0" preselects group 0, tag 0 in the picker, so confirming returns
		// exactly that tag.
		Activity tags = Robolectric.buildActivity(AddKindActivity.class, new Intent(pick).putExtra("strs", "0,0")).setup().get();
		// The picker's expandable list is the first child of its main container.
		ExpandableListView tagList = (ExpandableListView) ((ViewGroup) tags.findViewById(R.id.ll_main_container)).getChildAt(0);
		TestBackend.waitFor(() -> tagList.getExpandableListAdapter().getGroupCount() > 0);
		tags.findViewById(R.id.iv_right).performClick();
		// Hands the picker's result intent back to the writing screen as if the picker had closed
		// with OK.
		shadowOf(write).receiveResult(pick, Activity.RESULT_OK, shadowOf(tags).getResultIntent());
		assertEquals("黄金", text(write, R.id.op_tv_tag1));
		write.findViewById(R.id.op_iv_add_img).performClick();
		// The add-image button shows the picture chooser; shoot picks the camera and supplies the
		// shot, which adds one thumbnail.
		shoot(write);
		assertEquals(1, ((ViewGroup) write.findViewById(R.id.op_ll_image)).getChildCount());
		write.findViewById(R.id.op_ll_top_right).performClick();
		// The screen finishes right after publishing, before the answer; the success toast comes
		// later, so it is awaited.
		assertTrue(write.isFinishing());
		TestBackend.waitFor(() -> write.getString(R.string.publish_success).equals(ShadowToast.getTextOfLatestToast()));
		// The newly added opinion is the store row just below the next free id.
		JsonObject added = latest(backend);
		assertEquals("黄金突破在即", Backend.str(added, "opnTitle"));
		assertEquals("黄金", Backend.str(added, "tagStr"));
		// One public picture and no private one: "[1, 0]".
		assertEquals("[1, 0]", "[" + added.getAsJsonArray("pubImgs").size() + ", " + added.getAsJsonArray("priImgs").size() + "]");
	}

	@Test
	public void theOlderOpinionFormShowsPublicAndPrivatePicturesAndPublishesItsText() throws Exception {
		TestBackend.login("13800000002", "123456");
		// empty text: the server refuses it, the screen says why and stays
		Activity empty = Robolectric.buildActivity(NewOpinionActivity.class).setup().get();
		empty.findViewById(R.id.tv_title_top_right).performClick();
		TestBackend.waitFor(() -> "标题和内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(empty.isFinishing());
		Activity write = Robolectric.buildActivity(NewOpinionActivity.class).setup().get();
		GridView open = (GridView) write.findViewById(R.id.iv_add_img_grid), closed = (GridView) write.findViewById(R.id.iv_private_add_img_grid);
		// The last cell of each grid is its add cell; going open, closed, open gives the public
		// grid 2 pictures and the private grid 1.
		for (GridView grid : new GridView[] { open, closed, open }) {
			grid.performItemClick(null, grid.getCount() - 1, 0);
			shoot(write);
			// After the shot the form starts a crop screen for a result; that screen is built,
			// confirmed, and its result is handed back.
			Intent crop = shadowOf(write).getNextStartedActivityForResult().intent;
			Activity cropping = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
			cropping.findViewById(R.id.btn_select).performClick();
			shadowOf(write).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropping).getResultIntent());
		}
		// Counts include the add cell: 2 pictures plus 1 makes 3, and 1 picture plus 1 makes 2.
		assertEquals(3, open.getAdapter().getCount());
		assertEquals(2, closed.getAdapter().getCount());
		type(write, R.id.et_newopinion_title, "欧美短线反弹");
		type(write, R.id.et_newopinion_content, "美元回落，欧美或反弹至1.09。");
		write.findViewById(R.id.tv_title_top_right).performClick();
		// Here the screen finishes only after the answer, so the finish itself is awaited.
		TestBackend.waitFor(() -> write.isFinishing());
		assertEquals(write.getString(R.string.publish_success), ShadowToast.getTextOfLatestToast());
		assertEquals("欧美短线反弹", Backend.str(latest(backend), "opnTitle"));
	}

	@Test
	public void applyToBecomeAnExpertThenTheApplicationWaitsForReview() throws Exception {
		TestBackend.login("13800000001", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_more).performClick();
		Activity more = open(main);
		more.findViewById(R.id.rl_expert_apply).performClick();
		Activity apply = open(more);
		// The first commit with every field empty is refused with the missing-name dialog, and the
		// next one with the missing-photo dialog: the checks run in that order.
		apply.findViewById(R.id.btn_expertapply_commit).performClick();
		assertEquals("请输入真实姓名!", dialogMessage());
		type(apply, R.id.et_expertapply_name, "张三");
		apply.findViewById(R.id.btn_expertapply_commit).performClick();
		assertEquals("请上传个人照片!", dialogMessage());
		// Each of the four photo slots opens the chooser, and shoot fills it with a camera shot.
		for (int id : new int[] { R.id.person_photo_img, R.id.shenfenzheng_photo_img, R.id.zhengshu_photo_img, R.id.jiaoyi_photo_img }) {
			apply.findViewById(id).performClick();
			shoot(apply);
		}
		apply.findViewById(R.id.btn_expertapply_commit).performClick();
		// Success shows the done panel, and the store marks user 1's application with authStatus
		// "0".
		TestBackend.waitFor(() -> apply.findViewById(R.id.rl_expertapply_done).getVisibility() == View.VISIBLE);
		assertEquals(apply.getString(R.string.apply_success), ShadowToast.getTextOfLatestToast());
		assertEquals("0", Backend.str(backend.row("users", "usersId", "1"), "authStatus"));
		// Tapping apply again now gives the waiting-for-review dialog instead of the form.
		more.findViewById(R.id.rl_expert_apply).performClick();
		assertEquals("已经提交审核，请等待审核!", dialogMessage());
	}

	/** The newest opinion of the store. */
	private static JsonObject latest(Backend backend) {
		// Ids are read as numbers: with a next id of "15" this returns opinion "14". A non-numeric
		// id makes parseLong throw.
		return backend.row("opinions", "opinionId", String.valueOf(Long.parseLong(backend.nextId("opinions", "opinionId")) - 1));
	}

	/** Chooses the camera in the picture chooser shown last and takes a picture with it. */
	private static void shoot(Activity a) throws Exception {
		// The chooser is the latest dialog shown; its camera entry starts a capture intent for a
		// result.
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_cam).performClick();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		// The screen names the file it wants in EXTRA_OUTPUT, and the picture must be written
		// there before the result is handed back.
		Uri file = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes a 160 by 120 PNG made by Backend.png into that file.
		Files.write(new File(file.getPath()).toPath(), Backend.png(160, 120, 0x3a7bd5));
		// The result carries no data intent; the screen reads the picture from the output file it
		// chose.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/** The list of the fragment of class c in activity a. */
	private static ListView list(Activity a, Class<?> c) {
		// Looks only in the framework FragmentManager, not the support one, and matches the exact
		// class, so a subclass is not found; it fails the test with AssertionError when none
		// matches.
		for (android.app.Fragment f : a.getFragmentManager().getFragments())
			if (f.getClass() == c)
				return (ListView) f.getView().findViewById(R.id.lv_list_view);
		throw new AssertionError("no " + c.getSimpleName());
	}

	@Test
	public void manageSubscriptionsSearchSortFollowAndUnfollow() throws Exception {
		TestBackend.login("13800000001", "123456");
		Activity manage = Robolectric.buildActivity(MarkManageActivity.class).setup().get();
		// The user follows 1 expert, and 2 are recommended.
		ListView mine = list(manage, MyMarkFragment.class), recommended = list(manage, MarkRecommendFragment.class);
		TestBackend.waitFor(() -> mine.getCount() == 1 && recommended.getCount() == 2);
		((ViewPager) recommended.getParent().getParent().getParent()).setCurrentItem(1);
		TestBackend.settle();
		// Row 0 of the recommended list carries the already-subscribed label.
		assertEquals("已订阅", text(row(recommended, 0), R.id.btn_mark));
		// sort by followers, fewest first; then search by name
		manage.findViewById(R.id.iv_right2).performClick();
		// Item 0 of the sort menu sorts by followers, fewest first.
		sortMenu().performItemClick(null, 0, 0);
		TestBackend.waitFor(() -> "王芳".equals(text(row(recommended, 0), R.id.tv_name)));
		type(manage, R.id.et_search, "王");
		manage.findViewById(R.id.iv_right).performClick();
		// Searching for the name character leaves 1 row; following it makes the screen finish, and
		// the store then lists expert "3" among user 1's subscriptions.
		TestBackend.waitFor(() -> recommended.getCount() == 1);
		row(recommended, 0).findViewById(R.id.btn_mark).performClick();
		TestBackend.waitFor(() -> manage.isFinishing());
		assertTrue(backend.row("users", "usersId", "1").getAsJsonArray("subscribes").toString().contains("\"3\""));
		// Builds the screen that this one started as it finished, where the followed list now
		// shows 2 experts.
		Activity again = open(manage);
		ListView mine2 = list(again, MyMarkFragment.class);
		TestBackend.waitFor(() -> mine2.getCount() == 2);
		// Unfollowing row 0 leaves only the expert just followed.
		row(mine2, 0).findViewById(R.id.btn_cancel_mark).performClick();
		TestBackend.waitFor(() -> mine2.getCount() == 1);
		assertEquals(again.getString(R.string.cancel_mark_success), ShadowToast.getTextOfLatestToast());
		assertEquals("王芳", text(row(mine2, 0), R.id.tv_name));
		// my subscriptions in the personal centre
		Activity center = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
		center.findViewById(R.id.rl_myTake).performClick();
		Activity take = open(center);
		// The personal centre's subscriptions list shows the 1 remaining follow, and cancelling it
		// empties the list.
		ListView taken = (ListView) take.findViewById(R.id.lv_list_view);
		TestBackend.waitFor(() -> taken.getCount() == 1);
		row(taken, 0).findViewById(R.id.btn_cancel_mark).performClick();
		TestBackend.waitFor(() -> taken.getCount() == 0);
	}

	@Test
	public void pickAnExpertAndBrowseTags() throws Exception {
		// No login: picking an expert is open to a visitor, and its result is the chosen Expert.
		Activity select = Robolectric.buildActivity(SelectExpertActivity.class).setup().get();
		ListView experts = (ListView) select.findViewById(R.id.lv_list_view);
		TestBackend.waitFor(() -> experts.getCount() == 2);
		select.findViewById(R.id.iv_right2).performClick();
		// Item 2 of the sort menu sorts by grade, lowest first.
		sortMenu().performItemClick(null, 2, 0); // by grade, lowest first
		TestBackend.waitFor(() -> "王芳".equals(text(row(experts, 0), R.id.tv_name)));
		type(select, R.id.et_search, "李");
		select.findViewById(R.id.iv_right).performClick();
		TestBackend.waitFor(() -> experts.getCount() == 1);
		experts.performItemClick(null, 0, 0);
		// Clicking the single match returns an Expert whose usersId is "2" in the result's "data"
		// extra.
		assertEquals("2", ((Expert) shadowOf(select).getResultIntent().getSerializableExtra("data")).getUsersId());
		Activity tags = Robolectric.buildActivity(SearchExpertActivity.class).setup().get();
		ListView categories = (ListView) tags.findViewById(R.id.lv_list_view);
		TestBackend.waitFor(() -> categories.getCount() > 0);
		// a tag ticks and unticks, and a row bound again keeps what was picked
		GridView grid = (GridView) categories.getAdapter().getView(0, null, categories).findViewById(R.id.tag_grid);
		View tag = grid.getAdapter().getView(0, null, grid);
		tag.performClick();
		// Rebinding the tag with its own view as convertView must keep the checked state set by
		// the click; the second click unticks it again.
		assertTrue(((CheckBox) grid.getAdapter().getView(0, tag, grid)).isChecked());
		tag.performClick();
		assertFalse(((CheckBox) grid.getAdapter().getView(0, tag, grid)).isChecked());
	}

	/** The rows of the sort menu shown last. */
	private static ListView sortMenu() {
		// Popup windows are tracked on the application shadow; the latest one is the sort menu
		// opened just before.
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_list_view);
	}

	private static View row(ListView list, int i) {
		// Builds a fresh row view with no convertView, so rows that are not on screen can be read
		// or clicked; each call creates a new view.
		return list.getAdapter().getView(i, null, list);
	}
}
