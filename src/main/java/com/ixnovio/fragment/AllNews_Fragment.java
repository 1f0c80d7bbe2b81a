/*
 * Shows a paged news list for one category, taken from the "args" argument, under a sliding banner
 * of top stories. onCreateView shows a progress dialog, binds the views and starts two background
 * threads. ImgThread fetches the banner JSON and NewsThread fetches one list page. Each thread
 * posts its raw string to mHandler, whose message code picks the work: code 0 builds the banner,
 * and GET_JSON parses rows into list, sorts them and refreshes the adapter. Pull-down clears list
 * and reloads page 1, while pull-up asks for the next page; page, category and list are shared
 * between the threads and the handler.
 */
package com.ixnovio.fragment;

import com.bm.jrfxs.utils.Constant;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.sliding.AbSlidingPlayView;
import com.bm.jrfxs.R;
import com.bm.jrfxs.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ixnovio.activity.NewsNeiYeActivity;
import com.ixnovio.bean.AllNewsContent;
import com.ixnovio.bean.AllNews_Info;
import com.ixnovio.bean.ImageContent;
import com.ixnovio.bean.ImageItem;
import com.ixnovio.entity.AllNewsEntity;
import com.ixnovio.utils.AdvertisementJsonUtils;
import com.ixnovio.utils.AllNews_JsonUtils;
import com.ixnovio.utils.HttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Both pull callbacks are wired to refreshView in initViews, so this fragment is the only listener
 * for refresh and load-more.
 */
public class AllNews_Fragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener{

	/**
	 * One-based page number that NewsThread reads when it builds the request URL. It is reset to 1
	 * on pull-down, raised on pull-up and lowered again by the handler when a later page adds no
	 * rows.
	 */
	private int page;
	private ListView listView;
	private AllNews_Adapter adapter;
	/**
	 * Rows backing the adapter and the click listener, which both index it by list position. It is
	 * only appended to in dealResult, which runs from mHandler, and cleared in onHeaderRefresh.
	 */
	private List<AllNewsEntity> list=new ArrayList<AllNewsEntity>();
	private List<AllNews_Info> allNews_list;
	private String URL_ALLNEWS = "";
	/**
	 * Latest list reply; the handler stores it here just before dealResult parses it.
	 */
	private String json;
	private String category;
	private PullToRefreshView refreshView;
	private Dialog dialog;
	/**
	 * Message code for list replies; banner replies use code 0.
	 */
	private final int GET_JSON = 1;
	private AbSlidingPlayView mSlidingPlayView;
	/**
	 * Banner image URLs, kept at the same index as item_list and tvList.
	 */
	private ArrayList<String> imgList = new ArrayList<String>();
	/**
	 * Banner titles by index; the page-change listener uses them to update ad_title.
	 */
	private ArrayList<String> tvList = new ArrayList<String>();
	private List<ImageItem> item_list;
	private String IMG_URL = Constant.url("http://203.0.113.10:8080/api/NewsTopApi");
	private String img_Json;
	private ImageLoader abImageLoader;
	private TextView ad_title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The dialog is dismissed two seconds after each list reply reaches the handler.
		dialog = new Dialog(getActivity(), R.style.pro2Dialog);
		dialog.setContentView(R.layout.self_progressbar_layout);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		// 初始化
		View view = inflater.inflate(R.layout.self_meiyuan_fragment, null);
		abImageLoader = ImageLoader.getInstance();
		// getArguments() must carry a bundle; a missing "args" key gives "", which is sent
		// unchanged as the category.
		category = getArguments().getString("args", "");
		// "全部" becomes "*" in the category query parameter.
		if (category.equals("全部")) {
			category = "*";
		}
		// 初始化布局
		initViews(view);
		// 初始化页码
		page = 1;
		// 设置图片内容
		new ImgThread().start();
		// 设置列表内容
		getDataFromNet();
		// 设置adapter
		adapter = new AllNews_Adapter();
		// handleMessage calls adapter.notifyDataSetChanged, so the adapter must exist before any
		// reply is handled.
		listView.setAdapter(adapter);
		return view;
	}

	/***************************************
	 * 从网络获取列表内容
	 **********************************************/
	private void getDataFromNet() {
		new NewsThread().start();
	}

	/******************************************************
	 * 处理网络获取的数据
	 **************************************************/
	private void dealResult() {
		// Parsed rows are appended, not swapped in, so pages add up: a 10-row page 1 followed by a
		// 10-row page 2 gives 20 rows. The whole list is then re-sorted by AllNewsEntity's own
		// ordering.
		AllNewsContent allNewsContent = AllNews_JsonUtils.jsonToNews(json);
		allNews_list = allNewsContent.getAllNews_List();
		for (int i = 0; i < allNews_list.size(); i++) {
			AllNewsEntity mEntity = new AllNewsEntity();
			mEntity.setTitle_entity(allNews_list.get(i).getNewsTitle());// 标题
			mEntity.setContent_entity(allNews_list.get(i)
					.getNewsAbstract());// 内容
			mEntity.setName_entity(allNews_list.get(i).getEditorName());// 作者
			mEntity.setRed_entity(allNews_list.get(i).getNewsView());// 点击
			mEntity.setTime_entity(allNews_list.get(i).getUpdatetime());// 时间
			mEntity.setImg_entity(allNews_list.get(i).getNewsThumbnail());// 图片
			mEntity.setId_entity(allNews_list.get(i).getNewsId());// ID
			list.add(mEntity);
		}
		// 排序
		Collections.sort(list);
	}

	/************************************************
	 * 下拉列表重新动作调用的事件，刷新内容，初始化页码，重新从网络获取数据
	 **********************************************************/
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Clearing and notifying at once drops the old rows from the screen while page 1 is
		// fetched again.
		list.clear();
		adapter.notifyDataSetChanged();
		page = 1;
		getDataFromNet();
	}

	// 上拉加载下一页
	@Override
	public void onFooterLoad(AbPullToRefreshView arg0) {
		// If this page brings no rows, the handler lowers page again, so the same page is
		// requested on the next pull-up.
		page++;
		getDataFromNet();
	}

	// 初始化布局
	private void initViews(View v) {
		mSlidingPlayView = (AbSlidingPlayView) v.findViewById(R.id.allnew_ad);
		ad_title = (TextView) v.findViewById(R.id.adTitle);
		listView = (ListView) v.findViewById(R.id.meiyuan_listView);
		refreshView = (PullToRefreshView) v.findViewById(R.id.allNews_refresh);
		refreshView.setOnFooterLoadListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is used directly as an index into list, which matches the adapter's
				// order. The detail URL adds "&source=app", and the share URL is the same address
				// without it.
				AllNewsEntity entity = list.get(position);
				Intent intent = new Intent(getActivity(),
						NewsNeiYeActivity.class);
				intent.putExtra("TitleName", entity.getTitle_entity());
				intent.putExtra("id", Constant.url("http://api.newsfeed.example/news.html?newsid=")
						+ entity.getId_entity() + "&source=app");
				intent.putExtra("shareUrl",
						Constant.url("http://api.newsfeed.example/news.html?newsid=")
								+ entity.getId_entity());
				startActivity(intent);

			}
		});
	}

	/**********************************************************************
	 * 填适列表内容
	 ******************************************************************/
	public class AllNews_Adapter extends BaseAdapter {
		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public Object getItem(int position) {

			return list.get(position);
		}

		@Override
		public long getItemId(int position) {

			// Row ids are just positions, because rows carry no stable id here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new view is inflated only when convertView is null, and its
			// ViewHolder is stored as the tag for later reuse.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.self_meiyuan_item, null);
				holder.title = (TextView) convertView
						.findViewById(R.id.meiyuan_title_item);
				holder.name = (TextView) convertView
						.findViewById(R.id.meiyuan_name_item);
				holder.content = (TextView) convertView
						.findViewById(R.id.meiyuan_content_item);
				holder.read = (TextView) convertView
						.findViewById(R.id.meiyuan_read_item);
				holder.time = (TextView) convertView
						.findViewById(R.id.meiyuan_time_item);
				holder.img = (ImageView) convertView
						.findViewById(R.id.meiyuan_img_item);
				Log.i("position", position + "");
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			setData(holder, position);
			return convertView;
		}

		private void setData(ViewHolder viewHolder, int position) {
			AllNewsEntity entity = list.get(position);
			try {
				viewHolder.title.setText(entity.getTitle_entity());
				viewHolder.name.setText(entity.getName_entity());
				viewHolder.content.setText(entity.getContent_entity());
				viewHolder.read.setText(entity.getRed_entity());

				ImageLoader imageLoader = ImageLoader.getInstance();

				imageLoader.init(ImageLoaderConfiguration
						.createDefault(getActivity()));
				// An empty URL or a failed load shows def_no. Loaded images are cached in memory
				// and on disc.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageForEmptyUri(R.drawable.def_no) // resource
																	// or
																	// drawable
						.showImageOnFail(R.drawable.def_no) // resource or
															// drawable
						.cacheInMemory().cacheOnDisc().build();
				imageLoader.displayImage(entity.getImg_entity(), viewHolder.img,
						options);

				// 判断时间：当天只显示时分，否则显示月日时分
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",
						Locale.getDefault());
				// Today in the same yyyy-MM-dd form as the first ten characters of the row time,
				// so a plain string compare can tell if the row is from today.
				String currentd = df.format(new Date());
				String time_entity = entity.getTime_entity();
				// The time is expected as "yyyy-MM-dd HH:mm:ss". For today, characters 11 to
				// length−3 leave "HH:mm" (…12:30:45 shows 12:30). Otherwise starting at 5 leaves
				// "MM-dd HH:mm". A shorter string throws IndexOutOfBoundsException, caught below,
				// and the row shows the unformatted time text.
				if (currentd.equals(time_entity.substring(0, 10))) {
					viewHolder.time.setText(time_entity.substring(11,
							time_entity.length() - 3));
				} else {
					viewHolder.time.setText(time_entity.substring(5,
							time_entity.length() - 3));
				}
			} catch (IndexOutOfBoundsException e) {
				viewHolder.time.setText(entity.getTime_entity());
				e.printStackTrace();
			}
		}
	}

	class ViewHolder {
		TextView title, name, content, read, time;
		ImageView img;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_JSON:
				json = (String) msg.obj;
				// The row count before parsing lets the handler see whether this reply added
				// anything.
				int before = list.size();
				dealResult();
				// A reply that gave no rows (HttpUtils answers "" on failure) is asked for again
				// by the next pull-up.
				if (page > 1 && list.size() == before) {
					page--;
				}
				adapter.notifyDataSetChanged();
				// Both spinners are stopped because the handler cannot tell whether pull-down or
				// pull-up started the request.
				refreshView.onHeaderRefreshFinish();
				refreshView.onFooterLoadFinish();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						dialog.dismiss();
					}
				}, 2000);
				break;
			// Banner reply: image and title lists are rebuilt from the parsed items, and one
			// ImageView is added to the sliding view for each item.
			case 0:
				imgList.clear();
				tvList.clear();
				ImageContent imageContent = AdvertisementJsonUtils
						.jsonToImage(img_Json);
				item_list = imageContent.getList();
				mSlidingPlayView.setNavHorizontalGravity(Gravity.CENTER_HORIZONTAL);
				// A null item list, or a null list inside it, throws NullPointerException, which
				// is caught here. The click and page-change listeners are still set afterwards.
				try {
					
					for (int i = 0; i < item_list.size(); i++) {
						imgList.add(item_list.get(i).getNewTopImg());
						tvList.add(item_list.get(i).getNewsTitle());
						/**********
						 * 设置内容
						 **************************/
						ImageView imageView = new ImageView(getActivity());
						// ******设置图片资源******//
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						// Items without an image URL load a fixed error image instead.
						if (imgList.get(i) == null) {
							abImageLoader
									.displayImage(
											Constant.url("http://www.imagehost.example/templets/default/images/error.jpg"),
											imageView);
						} else {
							abImageLoader.displayImage(imgList.get(i)
									.toString(), imageView);
						}
						mSlidingPlayView.addView(imageView);
						// This runs on every pass, so ad_title always shows the first banner title
						// until the page changes.
						ad_title.setText(tvList.get(0));
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				/************
				 * 图片点击监听
				 ****************************************/
				mSlidingPlayView.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {

					@Override
					public void onClick(int pos) {
						// pos indexes item_list; the URLs and title extras are built in the same
						// way as for list-row clicks.
						Intent intent = new Intent(getActivity(),
								NewsNeiYeActivity.class);
						intent.putExtra("id",
								Constant.url("http://api.newsfeed.example/news.html?newsid=")
										+ item_list.get(pos).getNewsId()
										+ "&source=app");
						intent.putExtra("shareUrl",
								Constant.url("http://api.newsfeed.example/news.html?newsid=")
										+ item_list.get(pos).getNewsId());
						intent.putExtra("TitleName",
								(item_list.get(pos).getNewsTitle()));
						startActivity(intent);

					}
				});
				// *************图片新闻监听*******************//
				mSlidingPlayView
						.setOnPageChangeListener(new AbSlidingPlayView.AbOnChangeListener() {
							@Override
							public void onChange(int pos) {
								// 滑动改变监听函数
								try {
									// An out-of-range pos is caught, and the title stays as it
									// was.
									ad_title.setText(tvList.get(pos));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
				break;
			default:
				break;
			}
		}
	};

	class ImgThread extends Thread {
		@Override
		public void run() {
			// The banner request runs off the UI thread; the handler reads img_Json from the field
			// rather than from msg.obj.
			img_Json = HttpUtils.getString(IMG_URL);
			Message msg = mHandler.obtainMessage();
			msg.what = 0;
			msg.obj = img_Json;
			mHandler.sendMessage(msg);
			super.run();

		}
	}
	class NewsThread extends Thread{
		@Override
		public void run() {
			// page and category are read when the thread runs, so the URL holds their values at
			// that moment, such as "...category=*&page=2" after one pull-up on "全部".
			URL_ALLNEWS = Constant.url("http://203.0.113.10:8080/api/NewsListByCategoryApi?category=")+category+"&page="+page;
			String json = HttpUtils.getString(URL_ALLNEWS);
			Message msg = mHandler.obtainMessage();
			msg.what = GET_JSON;
			msg.obj = json;
			mHandler.sendMessage(msg);
			super.run();
		}
	}
}
