/*
 * Robolectric tests of the community screens against a backend started before each test: the main
 * screen's community tab, post detail with comments and replies, publishing, search, a user's
 * posts, recommend and expert screens, and image cropping. Helpers find the community fragment by
 * its pager tag, the list inside each tab, the Post behind a row and the comment menu's popup.
 * Paging is triggered by calling the screen's footer-load listener directly rather than by
 * scrolling. Tests that need a user call TestBackend.login before the first screen is built, and
 * most checks read backend rows as well as the screen.
 */
package com.bm.jrfxs.activity;

import static com.bm.jrfxs.Screens.open;
import static com.bm.jrfxs.Screens.start;
import static com.bm.jrfxs.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.sliding.AbSlidingPlayView;
import com.bm.jrfxs.R;
import com.bm.jrfxs.TestBackend;
import com.bm.jrfxs.bean.Commend;
import com.bm.jrfxs.bean.Post;
import com.bm.jrfxs.fragment.TweetsTieziFragment;
import com.bm.jrfxs.view.BmSlidingTabView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

	@Rule
	public final TestRule quiet = TestBackend.quiet();

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = TestBackend.start();
	}

	/** The community tab of the main screen. */
	private static Fragment community(Activity main) {
		// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so
		// position 1 is the community page; the lookup returns null if that page has not been
		// created.
		return ((MainActivity) main).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
	}

	/** The list of the community tab's page i (0 latest, 1 essence, 2 last reply). */
	private static ListView tab(Fragment community, int i) {
		BmSlidingTabView tabs = (BmSlidingTabView) community.getView().findViewById(R.id.stv_tab_view);
		// Indexes the pager's child views, so this relies on all three pages being attached in tab
		// order.
		return (ListView) tabs.getViewPager().getChildAt(i).findViewById(R.id.lv_list_view);
	}

	private static Post post(ListView list, int i) {
		return (Post) list.getAdapter().getItem(i);
	}

	/** The list, shown to its end, pulled up past its footer: its screen loads the next page. */
	private static void pullUp(Object screen, View list) {
		((AbPullToRefreshView.OnFooterLoadListener) screen).onFooterLoad((AbPullToRefreshView) list.getParent());
	}

	/** The comment row menu's popup (CommendAdapter's). */
	private static View menu() {
		// The popup most recently shown in the application, which after a row's menu click is that
		// row's menu.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void communityTabShowsBannerAndListsWithPinnedFirstAndPages() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_community).performClick();
		Fragment community = community(main);
		ListView latest = tab(community, 0), essence = tab(community, 1), lastReply = tab(community, 2);
		// The three tabs load separately, so the wait covers them together.
		TestBackend.waitFor(() -> latest.getCount() == 11 && essence.getCount() == 4 && lastReply.getCount() == 11);
		assertEquals(2, ((AbSlidingPlayView) community.getView().findViewById(R.id.community_banner)).getCount());
		// Every tab shows the same post first.
		for (ListView list : new ListView[] { latest, essence, lastReply })
			assertEquals("新手如何设置止损", post(list, 0).getPostTitle());
		assertEquals("今天黄金怎么看？", post(latest, 1).getPostTitle());
		assertEquals("非农数据前的仓位管理", post(essence, 1).getPostTitle());
		assertEquals("今天黄金怎么看？", post(lastReply, 1).getPostTitle());
		assertEquals("#交易技巧#", ((TextView) latest.getAdapter().getView(0, null, latest).findViewById(R.id.tv_type))
				.getText().toString());

		pullUp(latest.getParent().getParent().getParent(), latest); // the page, a TweetsView
		// Pulling up adds five posts, from 11 rows to 16; index 15 is the last one loaded.
		TestBackend.waitFor(() -> latest.getCount() == 16);
		assertEquals("耐心等待入场点", post(latest, 15).getPostTitle());
	}

	@Test
	public void postDetailShowsCommentsAndTakesCommentReplyAndOwnDelete() throws Exception {
		// Logged in before MainActivity is built, so the screens see this user.
		TestBackend.login("13800000001", "123456");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView latest = tab(community(main), 0);
		TestBackend.waitFor(() -> latest.getCount() > 1);
		// No view is needed for the click; position 1 opens the second post.
		latest.performItemClick(null, 1, 1);
		Activity detail = open(main);
		assertTrue(detail instanceof TieDetailActivity);
		ListView comments = (ListView) detail.findViewById(R.id.lv_list_view);
		ListAdapter adapter = comments.getAdapter();
		// Waits for both comments and the title, which load independently.
		TestBackend.waitFor(() -> adapter.getCount() == 2 && text(detail, R.id.tv_nick).equals("今天黄金怎么看？"));
		assertEquals("2", text(detail, R.id.tv_commend));
		// The second comment already carries one reply.
		assertEquals("谢谢老师！", ((Commend) adapter.getItem(1)).getReplyList().get(0).getRpContent());

		// someone else's comment: the screen refuses to delete it
		adapter.getView(0, null, comments).findViewById(R.id.btn_menu).performClick();
		// Deleting another user's comment only shows the no-permission toast, and no confirmation
		// dialog opens.
		menu().findViewById(R.id.tv_delete).performClick();
		assertEquals(detail.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());

		// Opens the comment input.
		detail.findViewById(R.id.btn_commend).performClick();
		((EditText) detail.findViewById(R.id.et_content)).setText("我也看多");
		detail.findViewById(R.id.btn_send).performClick();
		// The comment count goes from 2 to 3 in the list, the header and the backend row.
		TestBackend.waitFor(() -> adapter.getCount() == 3);
		assertEquals(detail.getString(R.string.comment_success), ShadowToast.getTextOfLatestToast());
		assertEquals("3", text(detail, R.id.tv_commend));
		assertEquals("3", Backend.str(backend.row("posts", "postId", "2"), "commentNum"));

		// reply to 赵强's comment through the row's menu
		adapter.getView(1, null, comments).findViewById(R.id.btn_menu).performClick();
		// Choosing comment in the row's menu makes the next send a reply to that comment.
		menu().findViewById(R.id.tv_comment).performClick();
		((EditText) detail.findViewById(R.id.et_content)).setText("等回调到1900");
		detail.findViewById(R.id.btn_send).performClick();
		// The new comment took row 0, so row 1 is now the comment being replied to, and its reply
		// list grows to one.
		TestBackend.waitFor(() -> ((Commend) adapter.getItem(1)).getReplyList().size() == 1);
		// The reply is sent under the logged-in user's nickname.
		assertEquals("张三", ((Commend) adapter.getItem(1)).getReplyList().get(0).getFromNickName());

		// delete one's own comment, after the confirmation
		adapter.getView(0, null, comments).findViewById(R.id.btn_menu).performClick();
		menu().findViewById(R.id.tv_delete).performClick();
		// Unlike another's comment, deleting one's own asks for confirmation first.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dg_confirm).performClick();
		TestBackend.waitFor(() -> adapter.getCount() == 2);
		assertEquals(detail.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
		assertEquals("2", text(detail, R.id.tv_commend));
		// The comment is removed on the backend as well.
		assertEquals(null, backend.row("comments", "cmtContent", "我也看多"));
	}

	@Test
	public void publishingAPostRefusesAnEmptyTitleThenShowsItInTheLatestList() throws Exception {
		// User 4 is logged in; the post row is later checked for usersId "4".
		TestBackend.login("13800000004", "123456");
		// The controller is kept so the main screen can be paused and resumed afterwards.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Fragment community = community(controller.get());
		community.getView().findViewById(R.id.iv_logo).performClick();
		Activity publish = open(controller.get());
		((EditText) publish.findViewById(R.id.et_content)).setText("有人一起做黄金吗？");
		// tv_right publishes, and without a title the screen stays open.
		publish.findViewById(R.id.tv_right).performClick();
		assertEquals(publish.getString(R.string.no_title), ShadowToast.getTextOfLatestToast());
		assertFalse(publish.isFinishing());

		// a picture from the camera
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		publish.findViewById(R.id.iv_add_img).performClick();
		// Chooses the camera in the picture dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_cam).performClick();
		// The camera intent names, in EXTRA_OUTPUT, the file the picture must be written to.
		Intent camera = shadowOf(publish).getNextStartedActivityForResult().intent;
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes an 80×60 PNG where the camera would have saved it.
		Files.write(new File(shot.getPath()).toPath(), Backend.png(80, 60, 0xd4a017));
		// The result intent is empty because the picture is already at the output path.
		shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, new Intent());

		((EditText) publish.findViewById(R.id.et_title)).setText("新人求带");
		publish.findViewById(R.id.tv_right).performClick();
		// The screen finishes at once, and the success toast arrives after the upload.
		assertTrue(publish.isFinishing());
		TestBackend.waitFor(() -> publish.getString(R.string.publish_success).equals(ShadowToast.getTextOfLatestToast()));
		JsonObject row = backend.row("posts", "postTitle", "新人求带");
		assertEquals("4", Backend.str(row, "usersId"));
		assertEquals(1, row.getAsJsonArray("imgs").size());

		// Pausing and resuming the main screen reloads the latest list, which then holds the new
		// post.
		controller.pause().resume();
		ListView latest = tab(community, 0);
		// Scans the list for the new title and checks that the row shows the author's nickname.
		TestBackend.waitFor(() -> {
			for (int i = 0; i < latest.getCount(); i++)
				if ("新人求带".equals(post(latest, i).getPostTitle()))
					return "赵强".equals(post(latest, i).getNickName());
			return false;
		});
	}

	@Test
	public void searchFindsPostsByTagAndOpensOne() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// iv_right on the community page opens search.
		community(main).getView().findViewById(R.id.iv_right).performClick();
		Activity search = open(main);
		((EditText) search.findViewById(R.id.et_search)).setText("交易技巧");
		search.findViewById(R.id.iv_right).performClick();
		ListView list = (ListView) search.findViewById(R.id.lv_list_view);
		// Five posts carry the searched tag.
		TestBackend.waitFor(() -> list.getCount() == 5);
		list.performItemClick(null, 0, 0);
		Activity detail = open(search);
		TestBackend.waitFor(() -> text(detail, R.id.tv_nick).equals("新手如何设置止损"));
	}

	@Test
	public void myPostsListsTheUsersPostsAndTheirDetails() throws Exception {
		TestBackend.login("13800000002", "123456");
		Activity center = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
		center.findViewById(R.id.rl_myPost_morepersoncenter).performClick();
		Activity mine = open(center);
		ListView list = (ListView) mine.findViewById(R.id.lv_post);
		// The first page holds 10 posts, and the pull-up adds the remaining 2.
		TestBackend.waitFor(() -> list.getCount() == 10);
		assertEquals("止损是交易的生命线，建议每笔亏损不超过本金的2%。", text(list.getAdapter().getView(0, null, list), R.id.tv_mypost_listview_content));
		// Here the activity itself is the footer-load listener.
		pullUp(mine, list);
		TestBackend.waitFor(() -> list.getCount() == 12);
		list.performItemClick(null, 0, 0);
		Activity detail = open(mine);
		TestBackend.waitFor(() -> text(detail, R.id.tv_nick).equals("新手如何设置止损"));

		// MyPostDetailsActivity, which nothing in the app starts, as its host would start it
		Activity details = start(MyPostDetailsActivity.class, "id", "5");
		TestBackend.waitFor(() -> text(details, R.id.tv_mypostdetails_namenumber).equals("读懂K线的三个要点"));
		assertEquals("李明", text(details, R.id.tv_mypostdetails_name));
		assertEquals("技术分析", text(details, R.id.tv_mypostdetails_variety));
	}

	@Test
	public void essenceScreensAndTheRecommendDetailShowThePostAndTakeADelete() throws Exception {
		Activity essence = Robolectric.buildActivity(EssenceRecommendActivity.class).setup().get();
		assertEquals(essence.getString(R.string.essence_recommend), text(essence, R.id.tv_title));
		// The post id is passed in the "data" extra.
		Activity detail = start(EssenceRecommendDetailActivity.class, "data", "3");
		assertEquals(detail.getString(R.string.tiezi), text(detail, R.id.tv_title));
		TestBackend.waitFor(() -> text(detail, R.id.tv_nick).equals("非农数据前的仓位管理"));

		// TweetRecommendDetailActivity hosts CommendAdapter too: another's reply's menu, deleting one's comment
		TestBackend.login("13800000002", "123456");
		Activity recommend = start(TweetRecommendDetailActivity.class, "data", "2");
		ListView comments = (ListView) recommend.findViewById(R.id.lv_list_view);
		TestBackend.waitFor(() -> comments.getCount() == 2 && text(recommend, R.id.tv_nick).equals("今天黄金怎么看？"));
		View row = comments.getAdapter().getView(1, null, comments);
		// The reply's menu is clicked first, then the comment's own menu, whose delete removes the
		// comment.
		row.findViewById(R.id.tv_menu).performClick();
		row.findViewById(R.id.btn_menu).performClick();
		menu().findViewById(R.id.tv_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dg_confirm).performClick();
		TestBackend.waitFor(() -> comments.getCount() == 1);
		assertEquals(recommend.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
		// Comment 3, owned by the logged-in user, is gone from the backend.
		assertEquals(null, backend.row("comments", "commentId", "3"));
	}

	@Test
	public void anExpertsPostsTabLoadsItsNextPage() throws Exception {
		ExpertDetailActivity expert = start(ExpertDetailActivity.class, "data", "2");
		android.app.Fragment posts = null;
		for (android.app.Fragment f : expert.getFragmentManager().getFragments())
			if (f instanceof TweetsTieziFragment)
				posts = f;
		ListView list = (ListView) posts.getView().findViewById(R.id.lv_list_view);
		TestBackend.waitFor(() -> list.getCount() == 10);
		// The fragment is the footer-load listener here.
		pullUp(posts, list);
		TestBackend.waitFor(() -> list.getCount() == 12);
		// Index 11 is the last of the 12 posts after the second page.
		assertEquals("耐心等待入场点", post(list, 11).getPostTitle());
	}

	@Test
	public void cropImageCropsThePictureAtPathAndReturnsItUnderPath() throws Exception {
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
		// A 300×200 picture, wider than it is tall.
		Files.write(picture.toPath(), Backend.png(300, 200, 0x2f6fd6));
		Activity crop = start(CropImageActivity.class, "PATH", picture.getPath());
		crop.findViewById(R.id.btn_select).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		// Only the image bounds are decoded, which is enough to check the size.
		BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("PATH"), size);
		// The 300×200 picture comes back 200×200, a square on its shorter side.
		assertEquals(200, size.outWidth);
		assertEquals(200, size.outHeight);
	}
}
