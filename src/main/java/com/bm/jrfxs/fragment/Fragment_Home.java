/*
 * Builds the app's home screen: a banner carousel, a grid of market quotes and an expandable list
 * of four content groups, with pull-to-refresh at both ends. On creation it starts a polling
 * thread and two news-list requests, and each news callback triggers the home content request;
 * `dealResult` then fills `child` in the same order as `group`. Quotes come from a Volley request
 * built from the codes in `hqentity`, and its handler fills `listItemData` in place for the grid
 * adapter; on a request error the last saved response is read back from a local file.
 * `listItemData`, `kinds` and `child` are shared by the network callbacks, the handler and the
 * adapters, and are all touched on the main thread.
 */
package com.bm.jrfxs.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.sliding.AbSlidingPlayView;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.bm.jrfxs.HttpResult.AdvertisementResult;
import com.bm.jrfxs.HttpResult.HomeResult;
import com.bm.jrfxs.HttpResult.KindResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.CalendarActivity;
import com.bm.jrfxs.activity.EssenceRecommendActivity;
import com.bm.jrfxs.activity.ExpertRecommendActivity;
import com.bm.jrfxs.activity.HDWebActivity;
import com.bm.jrfxs.activity.KindDetailActivity;
import com.bm.jrfxs.activity.KindManageActivity;
import com.bm.jrfxs.activity.LoginActivity;
import com.bm.jrfxs.activity.MyOpinionDetailsActivity;
import com.bm.jrfxs.activity.Project_Details_Activity;
import com.bm.jrfxs.activity.StrategyDetailActivity;
import com.bm.jrfxs.activity.TieDetailActivity;
import com.bm.jrfxs.adapter.HomeExpandAdapter;
import com.bm.jrfxs.adapter.HomeGridAdapter;
import com.bm.jrfxs.bean.Advertise;
import com.bm.jrfxs.bean.Expert;
import com.bm.jrfxs.bean.HQData;
import com.bm.jrfxs.bean.HQTitleUtil;
import com.bm.jrfxs.bean.HQentity;
import com.bm.jrfxs.bean.Kind;
import com.bm.jrfxs.bean.MyGood;
import com.bm.jrfxs.bean.Post;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.utils.FileUtil;
import com.bm.jrfxs.utils.HQDataParse;
import com.bm.jrfxs.utils.HQListDataParse;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnovio.activity.EveryNewsActivity;
import com.ixnovio.activity.HangQingActivity;
import com.ixnovio.activity.HomeAdvertiseWeb;
import com.ixnovio.activity.NewsNeiYeActivity;
import com.ixnovio.entity.TitleData;
import com.ixnovio.view.SourcePanel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for button clicks, group and child clicks, header refresh,
 * footer load and grid item clicks, so each callback below branches on view id or position.
 */
@SuppressLint("CutPasteId")
public class Fragment_Home extends AbsTabFragment implements View.OnClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener, AdapterView.OnItemClickListener
{

	// 1 = 下拉刷新, 2 = 上拉加载, 3 = 初始化
	protected int listStatus = 3;
	/**
	 * Reset to 1 on every header refresh and footer load.
	 */
	protected int page = 1;
	private AbPullToRefreshView refreshView;
	private ExpandableListView content;
	private AbSlidingPlayView banner;
	private SourcePanel gridView;
	private Context context;
	private HomeExpandAdapter groupAdapter;
	private HomeGridAdapter gridAdapter;
	private List<Object> child;
	private List<Kind> kinds;
	/**
	 * Group headings in display order; index 0 to 3 must match the order in which `dealResult`
	 * adds lists to `child` and the positions handled in `onGroupClick` and `onChildClick`.
	 */
	private int[] group = { R.string.top, R.string.news, R.string.expert, R.string.essence_recommend };
	// 广告图片地址
	private List<String> list_msg = new ArrayList<String>();
	private ImageLoader abImageLoader;
	/**
	 * Background poller started in `onCreate` and stopped in `onDestroy`; every five seconds it
	 * asks the handler to reload the favourite kinds.
	 */
	private QueryKindThread1 thread;
	private SharedPreferences sp;
	/**
	 * Volley queue for the quote request, created lazily in `initObject` and stopped in
	 * `onDestroy`.
	 */
	private RequestQueue quene;
	private SharedPreferences.Editor editor;

	private FileUtil fileUtil;
	/**
	 * File name under which the raw quote response is saved by `RequestData` and read back by
	 * `getBenDi`.
	 */
	private String tablename = "homehq";
	/**
	 * Quote items the user has selected (or the defaults); it sets both the codes that are
	 * requested and the order in which results are matched.
	 */
	private ArrayList<HQentity> hqentity;
	/**
	 * Backing list of the grid adapter. `RequestData` and `getBenDi` clear and refill it in place,
	 * so the adapter sees the changes without being given a new list.
	 */
	private ArrayList<HQData> listItemData;
	private SharedPreferences preferences;
	private SharedPreferences.Editor defEditor;
	/**
	 * Comma-separated quote codes built by `initCode` and appended to the quote request URL.
	 */
	private String codes;

	private String mPageName = "Fragment_Home";
	private List<TitleData> mTitleDataList; //头条传过来的数组
	private List<TitleData> mNewsDataList; //推荐传过来的数组

	/**
	 * Starts the polling thread and both news-list requests before any view exists; their
	 * callbacks later call `getContentData`, which needs `child` and `kinds` from `initView`.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = getActivity();

		thread = new QueryKindThread1();
		thread.start();

		getTitleData();
		getNewsData();
	}

	@Override
	protected void setContentView(LayoutInflater inflater)
	{
		// Inflates into `linearLayout` from the base class, so the home layout is added below the
		// base title bar.
		View v = inflater.inflate(R.layout.frag_home, linearLayout);
		abImageLoader = ImageLoader.getInstance();

		// Order matters: `initObject` loads `hqentity` and `codes`, which the quote request reads,
		// and `initView` creates `gridAdapter` over the `listItemData` that
		// `initDefault(hqentity)` has just replaced. The quote response arrives later on the main
		// thread, by which time the adapter exists.
		initObject();
		initDefault(hqentity);
		new RequestData().execute();
		initView(v);
	}

	/**
	 * Opens the two preference files ("defaulthq" holds the selected item names, "hqdata" holds
	 * the last quote per code), prepares the queue and file helper, then loads the selection and
	 * builds `codes` from it.
	 */
	private void initObject()
	{
		preferences = getActivity().getSharedPreferences("defaulthq", Context.MODE_PRIVATE);
		defEditor = preferences.edit();
		sp = getActivity().getSharedPreferences("hqdata", Context.MODE_PRIVATE);
		editor = sp.edit();

		if (quene == null)
		{
			quene = Volley.newRequestQueue(getActivity());
		}
		fileUtil = new FileUtil(getActivity());

		hqentity = new ArrayList<HQentity>();
		listItemData = new ArrayList<HQData>();

		initDefault();
		initCode();
	}

	/**
	 * 初始化数据
	 * 
	 * @param hqentity2
	 */
	private void initDefault(ArrayList<HQentity> hqentity2)
	{
		// Assigns a new list, so it must run before `initGridView` hands `listItemData` to the
		// adapter; after that only in-place changes reach the grid. Each entry carries only the
		// item name and its `getBaoliu()` value, with every numeric field zero.
		listItemData = new ArrayList<HQData>();

		for (int i = 0; i < hqentity2.size(); i++)
		{
			HQData data = new HQData(0, 0, 0, "", 0, 0, hqentity2.get(i).getName(), 0, 0, 0, hqentity2.get(i).getBaoliu());
			listItemData.add(data);
		}
	}

	/**
	 * 行情code
	 */
	private void initCode()
	{
		// Joins each code with commas and writes "+" as "%2b" so it reaches the server as a
		// literal plus. Example: codes "A+B" and "C" give "A%2bB,C".
		codes = "";
		int i = 0;
		// Stops one short of the end so the last code is appended after the loop without a
		// trailing comma; this requires `hqentity` to hold at least one item.
		for (; i < hqentity.size() - 1; i++)
		{

			String code = hqentity.get(i).getCode();
			if (code.contains("+"))
			{
				code = code.replace("+", "%2b");
			}
			codes += code + ",";
		}
		codes += hqentity.get(i).getCode().replace("+", "%2b");
	}

	private void initDefault()
	{
		// The saved selection is a set of item names; because it is read back through a HashSet,
		// the order of `names` is not the order in which items were chosen.
		Set<String> stringSet = preferences.getStringSet("hqdef", null);

		// First run: use the built-in default items and save their names, so later calls take the
		// else branch.
		if (stringSet == null)
		{
			hqentity = HQTitleUtil.getDefaultItem();

			ArrayList<String> d = new ArrayList<String>();
			for (int i = 0; i < hqentity.size(); i++)
			{
				d.add(hqentity.get(i).getName());
			}

			Set<String> newSet = new HashSet<String>();
			newSet.addAll(d);
			defEditor.putStringSet("hqdef", newSet);
			defEditor.commit();
		}
		else
		{
			// Rebuilds the item list from the stored names through `HQTitleUtil.getZiXuanItem`.
			ArrayList<String> names = new ArrayList<String>();
			names.addAll(stringSet);

			hqentity = HQTitleUtil.getZiXuanItem(names);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Clears the poller's flag; the thread still finishes its current five-second sleep and
		// may post one more message before it exits.
		thread.stopQuery();
		if (quene != null)
		{
			quene.stop();
		}
	}

	@Override
	protected void initTitle()
	{
		leftImage.setVisibility(View.GONE);
		title.setText(R.string.app_name);

		 rightImage.setVisibility(View.GONE);
		 rightImage.setImageResource(R.drawable.calendar);

		 tv_left_news.setVisibility(View.GONE);
	}

	/**
	 * Builds the list header (banner plus quote grid), attaches it to the expandable list, wires
	 * the shortcut buttons, then creates the adapters and starts the banner request.
	 */
	private void initView(View v)
	{
		refreshView = (AbPullToRefreshView) v.findViewById(R.id.lv_pullrefresh);

		View headView = LayoutInflater.from(context).inflate(R.layout.header_view, null);
		banner = (AbSlidingPlayView) headView.findViewById(R.id.home_banner);
		gridView = (SourcePanel) headView.findViewById(R.id.gv_home_kind);

		content = (ExpandableListView) v.findViewById(R.id.elv_home_content);
		// The header has to be added before `initContent` calls `setAdapter`.
		content.addHeaderView(headView);

		v.findViewById(R.id.btn_view_more).setOnClickListener(this);
		v.findViewById(R.id.go_cjrl).setOnClickListener(this);
		v.findViewById(R.id.go_hd).setOnClickListener(this);
		v.findViewById(R.id.go_hq).setOnClickListener(this);
		v.findViewById(R.id.go_xw).setOnClickListener(this);
		v.findViewById(R.id.go_zb).setOnClickListener(this);


		initGridView();
		initContent();
		advertisement();

		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
	}

	private void initContent()
	{
		child = new ArrayList<Object>();
		groupAdapter = new HomeExpandAdapter(context, group, child);
		content.setAdapter(groupAdapter);
		// Expands each group up front so they all show open.
		int index = 0;
		for (int count = content.getCount(); index < count; index++)
		{
			content.expandGroup(index);
		}
		// Removes the expand arrow; together with `onGroupClick` returning true, groups stay
		// expanded.
		content.setGroupIndicator(null);

		content.setOnGroupClickListener(this);
		content.setOnChildClickListener(this);
	}

	//请求外网首页内容接口
	private void getContentData()
	{
		// Adds the token only when the user is logged in; `params` is the same object used by the
		// other requests in this class.
		if (UserData.getUserSelf().isLogin)
		{
			params.put("token", UserData.getUserSelf().token);
		}

		httpInstance.post(Constant.HOST_URL + Constant.Code.INDEX, params, new AbsHttpStringResponseListener(context)
		{
			@Override
			public void onStart()
			{
			}

			@Override
			public void onSuccess(int statusCode, String content)
			{
				// Only a success code from the server updates the screen; any other code leaves
				// the current content as it is.
				HomeResult result = (HomeResult) AbJsonUtil.fromJson(content, HomeResult.class);

				if (result.getRepCode().equals(Constant.HTTP_SUCCESS))
				{
					// Replaces the server's top and news lists with the ones fetched separately by
					// `getTitleData` and `getNewsData`, whatever they hold when this response
					// arrives (possibly still empty).
					result.getData().setmTitleData(mTitleDataList);
					result.getData().setmNewsData(mNewsDataList);
					dealResult(result);
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error)
			{
				super.onFailure(statusCode, content, error);
			}
		});
	}

	//外网获取标题内容
	private void getTitleData() {
		// A new list object is created on every call, so a content response that arrives later
		// attaches this fresh list rather than an earlier one.
		mTitleDataList = new ArrayList<>();

		if (UserData.getUserSelf().isLogin) //如果登陆，加token
		{
			params.put("token", UserData.getUserSelf().token);
		}

		String headUrl = Constant.url("http://203.0.113.10:8080/api/NewsListByCategoryApi?category=头条&page=1");
		httpInstance.post(headUrl, params, new AbsHttpStringResponseListener(context)
		{
			@Override
			public void onStart()
			{
			}

			@Override
			public void onSuccess(int statusCode, String content)
			{
				mTitleDataList.clear();

				try{
					JSONObject jsonObject=new JSONObject(content);
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					// Takes exactly the first two items; if "data" holds fewer, `getJSONObject`
					// throws, the catch prints it and the list keeps the items added so far.
					for (int m = 0; m < 2; m++)
					{
						JSONObject jsonObjectNews = jsonArray.getJSONObject(m);
						mTitleDataList.add(new TitleData(jsonObjectNews.getString("newsTitle").toString(), jsonObjectNews.getString("newsAbstract").toString(), jsonObjectNews.getString("updatetime").toString(),
								jsonObjectNews.getString("newsThumbnail").toString(), jsonObjectNews.getString("editorName").toString(), jsonObjectNews.getString("newsView").toString(), jsonObjectNews.getString("newsId").toString()));
					}
				}catch (JSONException e){
					e.printStackTrace();
				}

				// Runs after every response, including a parse failure, so each title fetch causes
				// one content request of its own.
				getContentData();

			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error)
			{
				super.onFailure(statusCode, content, error);
			}
		});
	}

	private void getNewsData() {
		// Same flow as `getTitleData`, but for the second category with up to three items; each
		// response also calls `getContentData`.
		mNewsDataList = new ArrayList<>();

		if (UserData.getUserSelf().isLogin) //如果登陆，加token
		{
			params.put("token", UserData.getUserSelf().token);
		}

		String headUrl = Constant.url("http://203.0.113.10:8080/api/NewsListByCategoryApi?category=推荐&page=1");
		httpInstance.post(headUrl, params, new AbsHttpStringResponseListener(context)
		{
			@Override
			public void onStart()
			{
			}

			@Override
			public void onSuccess(int statusCode, String content)
			{
				mNewsDataList.clear();

				try{
					JSONObject jsonObject=new JSONObject(content);
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for (int m = 0; m < 3; m++)
					{
						JSONObject jsonObjectNews = jsonArray.getJSONObject(m);
						mNewsDataList.add(new TitleData(jsonObjectNews.getString("newsTitle").toString(), jsonObjectNews.getString("newsAbstract").toString(), jsonObjectNews.getString("updatetime").toString(),
								jsonObjectNews.getString("newsThumbnail").toString(), jsonObjectNews.getString("editorName").toString(), jsonObjectNews.getString("newsView").toString(), jsonObjectNews.getString("newsId").toString()));
					}
				}catch (JSONException e){
					e.printStackTrace();
				}
				getContentData();

			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error)
			{
				super.onFailure(statusCode, content, error);
			}
		});
	}

	/**
	 * All three statuses refill `kinds` and rebuild `child` in the fixed order top, news,
	 * opinions, posts; they differ only in which refresh indicator is closed (none for the first
	 * load).
	 */
	private void dealResult(HomeResult result)
	{
		switch (listStatus)
		{
			case 3:
				// `kinds` is created in `initGridView`, so this needs the view to have been built
				// before the content response arrives.
				kinds.clear();
				kinds.addAll(result.getData().getKinds());
				child.clear();
				child.add(result.getData().getmTitleData());
				child.add(result.getData().getmNewsData());
				child.add(result.getData().getOpinion());
				child.add(result.getData().getPosts());
				break;
			case 1:
				kinds.clear();
				kinds.addAll(result.getData().getKinds());
				child.clear();

			      child.add(result.getData().getmTitleData());
					child.add(result.getData().getmNewsData());

				child.add(result.getData().getOpinion());
				child.add(result.getData().getPosts());
				// Ends the header spinner started by the pull-down.
				refreshView.onHeaderRefreshFinish();
				break;
			case 2:
				kinds.clear();
				kinds.addAll(result.getData().getKinds());
				child.clear();

				child.add(result.getData().getmTitleData());
				child.add(result.getData().getmNewsData());

				child.add(result.getData().getOpinion());
				child.add(result.getData().getPosts());

				refreshView.onFooterLoadFinish();
				break;
		}
		// Both adapters are told to redraw, because `kinds` and `child` were changed in place.
		gridAdapter.notifyDataSetChanged();
		groupAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView abPullToRefreshView)
	{

		// Pulling up does not load a next page: it refetches both news lists and the content and
		// then replaces the list, just like a pull-down.
		getTitleData();
		getNewsData();
		listStatus = 2;
		page = 1;
		getContentData();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView)
	{

		getTitleData();
		getNewsData();
		// Status 1 makes `dealResult` close the header spinner once the content arrives.
		listStatus = 1;
		page = 1;
		getContentData();
	}

	private void initGridView()
	{
		// Replaces `kinds` with an empty list and creates a new grid adapter over the current
		// `listItemData`; `onResume` calls it again after every reload.
		kinds = new ArrayList<Kind>();
		gridAdapter = new HomeGridAdapter(context, listItemData);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);
	}

	/**
	 * Adds one image view per path in `list1` and opens the link at the same index in `list2` when
	 * an image is tapped, so both lists must line up index by index.
	 */
	private void initBanner(List<String> list1, final List<String> list2)
	{

		banner.setNavHorizontalGravity(Gravity.CENTER_HORIZONTAL);

		// A null path shows a fixed fallback image instead, so the pages still match the links.
		for (int i = 0; i < list1.size(); i++)
		{
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			// 地址为空时显示默认图片
			if (list1.get(i) == null) {
				abImageLoader.displayImage(Constant.url("http://images.example/templets/default/images/error.jpg"), imageView);
			} else {

				abImageLoader.displayImage(list1.get(i).toString(), imageView);
			}

			banner.addView(imageView);
		}
		banner.startPlay();
		// A null link for the tapped page shows a toast instead of opening the web page.
		banner.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener()
		{
			@Override
			public void onClick(int arg0)
			{
				// 加载服务器中的广告图片的链接
				if (list2.get(arg0) == null)
				{
					Toast.makeText(context, "服务器错误", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Intent intent = new Intent(getActivity(), HomeAdvertiseWeb.class);
					intent.putExtra("homeBannerWeb", list2.get(arg0));
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Dispatches the header shortcuts; the quotes shortcut and the more button both open the quote
	 * list, and the live and news shortcuts open the same activity with "tag" set to "0" or "1".
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_view_more:
				viewMore();
				break;
			case R.id.go_cjrl:
				openCalendarActivity();
				break;
			case R.id.go_xw: //资讯
				openNewsActivity();
				break;
			case R.id.go_zb: // 直播
				Intent intenttitle = new Intent(getActivity(), EveryNewsActivity.class);
				intenttitle.putExtra("tag", "0");
				startActivity(intenttitle);

				break;
			case R.id.go_hd: // 互动
				Intent intent2 = new Intent(getActivity(), HDWebActivity.class);
				startActivity(intent2);
				break;
			case R.id.go_hq: //行情
				viewMore();
				break;
			default:
				break;
		}
	}

	private void openNewsActivity()
	{
		Intent intent = new Intent(getActivity(), EveryNewsActivity.class);
		intent.putExtra("tag", "1");
		startActivity(intent);
	}

	private void openCalendarActivity()
	{
		startActivity(new Intent(context, CalendarActivity.class));
	}

	/**
	 * Opens the quote list with request code 10.
	 */
	private void viewMore()
	{
		startActivityForResult(new Intent(getActivity(), HangQingActivity.class), 10);
	}

	/**
	 * A tap on a group heading opens the full listing for that group, and returning true consumes
	 * the tap so the list does not collapse the group.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
	{
		switch (groupPosition)
		{
			case 0:
				Intent intenttitle = new Intent(getActivity(), EveryNewsActivity.class);
				intenttitle.putExtra("tag", "3");
				startActivity(intenttitle);
				break;
			case 1:
				Intent intentnews = new Intent(getActivity(), EveryNewsActivity.class);
				intentnews.putExtra("tag", "1");
				startActivity(intentnews);
				break;
			case 2:
				Intent intent = new Intent(context, ExpertRecommendActivity.class);
				intent.putExtra("flage", "home");
				startActivity(intent);
				break;
			case 3:
				startActivity(new Intent(context, EssenceRecommendActivity.class));
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * The position decides the element type cast by the opener: groups 0 and 1 hold `TitleData`,
	 * group 2 holds `Expert` and group 3 holds `Post`, as filled in by `dealResult`.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
	{
		switch (groupPosition)
		{
			case 0:
				/**
				 * 头条
				 */
				openTopDetailActivity(groupPosition, childPosition);
				break;
			case 1:
				/**
				 * 新闻
				 */
				openNewsDetailActivity(groupPosition, childPosition);
				break;
			case 2:
				/**
				 * 专家推荐
				 */
				openExpertDetailActivity(groupPosition, childPosition);
				break;
			case 3:
				/**
				 * 精华推荐
				 */
				openEssenceRecommendDetailActivity(groupPosition, childPosition);
				break;
			case 4:
				openEssenceRecommendDetailActivity(groupPosition, childPosition);
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * Reads the `MyGood` type: "0" opens the strategy detail with "policyId", "1" opens the
	 * project detail with "planId", and any other value does nothing.
	 */
	private void openBuyDetailActivity(int groupPosition, int childPosition)
	{
		if (((MyGood) ((List) child.get(groupPosition)).get(childPosition)).getType().equals("0"))
		{
			Intent intent = new Intent(context, StrategyDetailActivity.class);
			intent.putExtra("policyId", ((MyGood) ((List) child.get(groupPosition)).get(childPosition)).getId());
			context.startActivity(intent);
		}
		if (((MyGood) ((List) child.get(groupPosition)).get(childPosition)).getType().equals("1"))
		{
			Intent intent = new Intent(context, Project_Details_Activity.class);
			intent.putExtra("planId", ((MyGood) ((List) child.get(groupPosition)).get(childPosition)).getId());
			context.startActivity(intent);
		}
	}

	/**
	 * Sends the post id of the tapped entry under "data".
	 */
	private void openEssenceRecommendDetailActivity(int groupPosition, int childPosition)
	{
		Intent intent = new Intent(context, TieDetailActivity.class);
		intent.putExtra("data", ((Post) ((List) child.get(groupPosition)).get(childPosition)).getPostId());
		startActivity(intent);
	}

	private void openExpertDetailActivity(int groupPosition, int childPosition)
	{
		Intent intent = new Intent(context, MyOpinionDetailsActivity.class);
		intent.putExtra("id", ((Expert) ((List) child.get(groupPosition)).get(childPosition)).getOpinionId());
		startActivity(intent);
	}

	/**
	 * Builds two page addresses from the same news id: "id" carries an extra "&source=app" suffix
	 * while "shareUrl" does not.
	 */
	private void openTopDetailActivity(int groupPosition, int childPosition)
	{
		Intent intent = new Intent(context, NewsNeiYeActivity.class);

		intent.putExtra("id", Constant.url("http://api.news.example/news.html?newsid=") + ((TitleData) ((List) child.get(groupPosition)).get(childPosition)).getNewsId() + "&source=app");
		intent.putExtra("TitleName", ((TitleData) ((List) child.get(groupPosition)).get(childPosition)).getNewsTitle());
		intent.putExtra("shareUrl", Constant.url("http://api.news.example/news.html?newsid=") + ((TitleData) ((List) child.get(groupPosition)).get(childPosition)).getNewsId());

		startActivity(intent);
	}

	private void openNewsDetailActivity(int groupPosition, int childPosition)
	{
		Intent intent = new Intent(context, NewsNeiYeActivity.class);

		intent.putExtra("id", Constant.url("http://api.news.example/news.html?newsid=") + ((TitleData) ((List) child.get(groupPosition)).get(childPosition)).getNewsId() + "&source=app");
		intent.putExtra("TitleName", ((TitleData) ((List) child.get(groupPosition)).get(childPosition)).getNewsTitle());
		intent.putExtra("shareUrl", Constant.url("http://api.news.example/news.html?newsid=") + ((TitleData) ((List) child.get(groupPosition)).get(childPosition)).getNewsId());

		startActivity(intent);
	}

	/**
	 * Reloads the content on every return to the screen, then reloads the selected quote items and
	 * codes so a changed saved selection shows up in the request and the grid.
	 */
	@Override
	public void onResume()
	{
		getContentData();
		super.onResume();


		// 友盟页面统计
		MobclickAgent.onPageStart(mPageName);

		initDefault();
		initCode();
		new RequestData().execute();
		listItemData.clear();
		// Gives the grid a fresh adapter over the cleared `listItemData`; the quote response
		// started just above fills that same list in place and calls `notifyDataSetChanged`.
		initGridView();
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// 友盟页面统计
		MobclickAgent.onPageEnd(mPageName);
	}

	/**
	 * Any grid cell opens the quote list, whichever cell was tapped.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		viewMore();
	}

	/**
	 * Opens the login screen when the user is not logged in, otherwise the kind management screen.
	 */
	private void openKindManageActivity()
	{
		if (!UserData.getUserSelf().isLogin)
			context.startActivity(new Intent(context, LoginActivity.class));
		else
			context.startActivity(new Intent(context, KindManageActivity.class));
	}

	private void openKindDetailActivity(String id)
	{
		Intent intent = new Intent(context, KindDetailActivity.class);
		intent.putExtra("data", id);
		context.startActivity(intent);
	}

	// 从本地缓存读取行情数据
	private void getBenDi()
	{
		// Fallback used when the quote request fails (handler message 5): reads back the last
		// response that `RequestData` saved.
		String read = fileUtil.read(tablename);
		// Treats an empty read or one shorter than 10 characters as no cache and shows one
		// zero-valued entry per selected item, this time with its code set.
		if ("".equals(read) || read.length() < 10)
		{
			listItemData.clear();
			for (int i = 0; i < hqentity.size(); i++)
			{
				HQData data = new HQData(0, 0, 0, hqentity.get(i).getCode(), 0, 0, hqentity.get(i).getName(), 0, 0, 0, hqentity.get(i).getBaoliu());
				listItemData.add(data);
			}
		}
		else
		{
			try
			{
				// The cached JSON array is matched against the current `hqentity`, and the
				// "hqlist" entry of the result becomes the grid data.
				HashMap<String, Object> parseHQData = HQListDataParse.parseHQData(read, hqentity);

				ArrayList<HQData> hqlist = (ArrayList<HQData>) parseHQData.get("hqlist");
				listItemData.clear();
				listItemData.addAll(hqlist);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		// Runs in both branches and on a parse error, which leaves the list as it was before the
		// try.
		gridAdapter.notifyDataSetChanged();
	}

	/**
	 * 查询收藏品种
	 */
	public void queryMessage1()
	{

		// Sends the token whether or not the user is logged in; a success reply replaces `kinds`
		// and redraws the grid.
		params.put("token", UserData.getUserSelf().token);

		httpInstance.post(Constant.HOST_URL + Constant.Code.COLLECT_KIND_LIST, params, new AbsHttpStringResponseListener(getActivity())
		{
			@Override
			public void onStart()
			{
			}

			@Override
			public void onSuccess(int statusCode, String content)
			{

				KindResult result = (KindResult) AbJsonUtil.fromJson(content, KindResult.class);
				if (result.getRepCode().equals(Constant.HTTP_SUCCESS))
				{

					kinds.clear();
					kinds.addAll(result.getData());
					gridAdapter.notifyDataSetChanged();
				}
			}
		});

	}

	/**
	 * Polling thread: sleeps five seconds, then posts message 2 so that `queryMessage1` runs on
	 * the handler's thread and not on this one.
	 */
	public class QueryKindThread1 extends Thread
	{
		/**
		 * Volatile so the value written by `stopQuery` on the main thread is seen by this loop.
		 */
		private volatile boolean flag = true;

		public void stopQuery()
		{
			flag = false;
		}

		@Override
		public void run()
		{
			// An interrupt only cuts the sleep short; the loop keeps running until `flag` is
			// cleared.
			while (flag)
			{
				try
				{
					sleep(5000);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				handler.sendEmptyMessage(2);
			}

		}
	}

	/**
	 * Built with the no-argument constructor while the fragment is constructed, so it runs
	 * messages on the looper of the thread that created the fragment, where the adapters and lists
	 * are safe to touch.
	 */
	private Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			// Message 2 comes from the poller (reload favourite kinds); message 5 comes from the
			// quote request's error listener (load cached quotes).
			switch (msg.what)
			{
				case 2:
					queryMessage1();
					break;
				case 5:
					getBenDi();
					break;
				default:
					break;
			}

		}

	};

	// 广告轮播
	private void advertisement()
	{

		// Links go into a list local to this call, while image paths go into the field `list_msg`;
		// both are filled in the same loop so their indices match.
		final List<String> linkList = new ArrayList<String>();
		params.put("relType", "99");
		httpInstance.post(Constant.HOST_URL + "/mobi/advert/AdvertAction/selectBanner.mobi", params, new AbsHttpStringResponseListener(getActivity())
		{
			@Override
			public void onSuccess(int statusCode, String content)
			{
				AdvertisementResult result = (AdvertisementResult) AbJsonUtil.fromJson(content, AdvertisementResult.class);
				if (result.getRepCode().equals(Constant.HTTP_SUCCESS))
				{
					list_msg.clear();
					for (int in = 0; in < result.getData().size(); in++)
					{
						// Each advert yields one path and one link, and either may be null;
						// `initBanner` handles null for each.
						String path = ((Advertise) result.getData().get(in)).getAdPath();
						list_msg.add(path);

						String link = ((Advertise) result.getData().get(in)).getAdHref();
						linkList.add(link);

					}

					// Called only on a success reply, so on failure the banner stays empty.
					initBanner(list_msg, linkList);
				}
			}
		});
	}

	/**
	 * Only queues a Volley request in `doInBackground`; the response and error listeners run on
	 * the main thread, which is where they change `listItemData` and the adapter.
	 */
	private class RequestData extends AsyncTask<Void, Void, Void>
	{
		private HQData data;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Runs on the calling thread before the request is queued, emptying the grid data
			// until the response refills it.
			listItemData.clear();
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			// The address ends with `codes`, so `initCode` must have run for the current
			// `hqentity`.
			JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Constant.url("http://pull.quotes.example/realtime/products?codes=") + codes, new Response.Listener<JSONArray>()
			{

				@Override
				public void onResponse(JSONArray response)
				{

					// An empty array changes nothing: no cache write, no redraw, and the list
					// stays empty.
					if (response.length() > 0)
					{

						// Saves the raw response so that `getBenDi` can rebuild the grid after a
						// later request error.
						fileUtil.savaData(tablename, response.toString());

						// `j` walks `hqentity` while `i` walks the response, so each selected item
						// gets exactly one entry in selection order. Example: items A, B, C with
						// response [A, C]: A matches, B gets a cached or empty entry and `i` is
						// held back, then C matches, giving A, B, C.
						int j = 0;
						for (int i = 0; i < response.length(); i++)
						{
							if (j >= hqentity.size())
							{
								break;
							}
							JSONObject jsonObject = response.optJSONObject(i);

							if (j < hqentity.size())
							{
								// A match needs the response item's "code" to equal the current
								// item's code; a null element counts as a mismatch.
								if (jsonObject != null && jsonObject.optString("code").equals(hqentity.get(j).getCode()))
								{
									data = new HQData(jsonObject, hqentity.get(j).getBaoliu(), hqentity.get(j).getName());

									// Compares the string forms of the last stored price (0 when
									// none) and the new price. A change rewrites the cached JSON
									// and price and marks the entry "new"; an equal price marks it
									// "no".
									float float1 = sp.getFloat(data.getCode() + "new", 0f);

									if (!(float1 + "").equals(data.getNewPrice() + ""))
									{
										editor.putString(data.getCode(), data.toJson());
										editor.putFloat(data.getCode() + "new", (float) data.getNewPrice());
										editor.commit();

										data.setGflags("new");

									}
									else
									{
										data.setGflags("no");
									}

									j++;
								}
								else
								{
									// 返回数据中缺少该品种时，使用缓存或空数据，并重新匹配当前返回项
									String string = sp.getString(hqentity.get(j).getCode(), "wu");

									// "wu" is the default for a missing key, so it means no saved
									// quote for this code; a zero entry that keeps the code is
									// used instead.
									if ("wu".equals(string))
									{

										data = new HQData(0, 0, 0, hqentity.get(j).getCode(), 0, 0, hqentity.get(j).getName(), 0, 0, 0, hqentity.get(j).getBaoliu());
									}
									else
									{
										try
										{
											data = HQDataParse.parseHQData(hqentity.get(j).getName(), string);
										}
										catch (JSONException e)
										{
											e.printStackTrace();
										}
									}

									j++;
									// Holds `i` back one step so the same response element is
									// tried against the next selected item.
									i--;
								}
							}

							// Adds one entry per pass of the loop, whether it came from a match,
							// the cache or zeros.
							listItemData.add(data);
						}

						// Items past the end of the response get zero-valued entries, so the list
						// covers every selected item.
						if (listItemData.size() < hqentity.size())
						{
							for (int t = listItemData.size(); t < hqentity.size(); t++)
							{
								data = new HQData(0, 0, 0, hqentity.get(t).getCode(), 0, 0, hqentity.get(t).getName(), 0, 0, 0, hqentity.get(t).getBaoliu());
								listItemData.add(data);
							}
						}

						int size = listItemData.size();
						// Pads the grid to four cells with blank entries that have an empty code.
						// Example: two selected items give two extra blank cells.
						if (size < 4)
						{
							do
							{
								listItemData.add(listItemData.size(), new HQData(0, 0, 0, "", 0, 0, "11", 0, 0, 0, 0));
							}
							while (listItemData.size() != 4);
						}
						// `listItemData` was changed in place, so notifying the existing adapter
						// is enough.
						gridAdapter.notifyDataSetChanged();
					}
				}

			}, new Response.ErrorListener()
			{

				@Override
				public void onErrorResponse(VolleyError arg0)
				{
					// Any Volley error posts message 5, and the handler then fills the grid from
					// the saved file.
					handler.sendEmptyMessage(5);
				}
			});
			// Returns right after queueing; the work happens in the listeners once the response
			// comes back.
			quene.add(jsonArrayRequest);
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{

			super.onPostExecute(result);
		}
	}

}
