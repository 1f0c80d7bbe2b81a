/*
 * Builds the community tab screen: a title bar with search and post buttons, an advert banner, and
 * a sliding tab view with three post-list pages. setContentView inflates the layout, wires the
 * banner and tabs, then requests adverts. The advert callback collects image paths and link
 * targets into two index-aligned lists and hands them to initBanner. onResume asks every tab page
 * to reload its first page, and onResume and onPause bracket the page for MobclickAgent analytics
 * under mPageName.
 */
package com.bm.jrfxs.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ab.util.AbJsonUtil;
import com.ab.view.sliding.AbSlidingPlayView;
import com.bm.jrfxs.HttpResult.AdvertisementResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.PublishTieActivity;
import com.bm.jrfxs.activity.SearchTweetActivity;
import com.bm.jrfxs.bean.Advertise;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.view.BmSlidingTabView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnovio.view.BottomScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("CutPasteId")
public class Fragment_Community extends AbsTabFragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	private Context context;
	private View v;
	private BottomScrollView bottomScrollView;
	// 图片轮播
	private AbSlidingPlayView banner;
	private ImageLoader abImageLoader;
	/**
	 * 滑动TabView
	 */
	private BmSlidingTabView tabView;
	/**
	 * 标题栏标题数组
	 */
	private int[] titleResIds = new int[] { R.string.new_publish, R.string.jinhuatie, R.string.final_reply };
	/**
	 * 页面标题
	 */
	private List<String> titles;
	/**
	 * 帖子列表页面
	 */
	private List<View> tweetsViews;

	private boolean isInit = true;

	/**
	 * 当前页码
	 */
	private int currentPage = 0;

	/**
	 * Image paths from the latest advert response; it is cleared before each refill so its indexes
	 * line up with the link list.
	 */
	private List<String> list_msg = new ArrayList<String>();

	private String mPageName = "Fragment_Community";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	protected void setContentView(LayoutInflater inflater) {
		// Inflates into the inherited linearLayout container; tweetsViews is built from here, so
		// this must run before onResume, which iterates it.
		v = inflater.inflate(R.layout.frag_community, linearLayout);

		abImageLoader = ImageLoader.getInstance();

		initFragmentView(v);

		advertiesment();
	}

	/**
	 * 初始化标题
	 */
	@Override
	protected void initTitle() {
		title.setText(R.string.community);

		rightImage.setVisibility(View.VISIBLE);
		rightImage.setImageResource(R.drawable.suosuo);
		// Clicks land in onClick, which routes by view id: R.id.iv_right goes to search and
		// R.id.iv_logo goes to publishTie.
		rightImage.setOnClickListener(this);

		leftImage.setImageResource(R.drawable.qiandao);
		leftImage.setOnClickListener(this);
	}

	/**
	 * 初始化页面
	 */
	private void initFragmentView(View v) {

		banner = (AbSlidingPlayView) v.findViewById(R.id.community_banner);
		tabView = (BmSlidingTabView) v.findViewById(R.id.stv_tab_view);

		initTabView();
	}

	/**
	 * 初始化滑动TabView
	 */
	private void initTabView() {
		// 设置预加载页面数量
		tabView.getViewPager().setOffscreenPageLimit(5);
		tabView.setTabTextColor(getResources().getColor(R.color.deepRed));
		tabView.setTabSelectColor(Color.WHITE);
		// getDimension returns pixels as a float, which is truncated to int for setTabTextSize.
		int textSize = (int) getResources().getDimension(R.dimen.text_size_12);
		tabView.setTabTextSize(textSize);
		tabView.setTabBackgroundResource(R.drawable.tab_bg);
		tabView.setTabLayoutBackgroundResource(R.color.background_color);
		initTabTitles();
		// Titles and pages are built first because addItemViews pairs each title with a page by
		// index.
		initTabFragments();
		// 添加小部件
		tabView.addItemViews(titles, tweetsViews);
		tabView.setOnPageChangeListener(this);
	}

	/**
	 * 初始化pagerView
	 */
	private void initTabFragments() {
		tweetsViews = new ArrayList<View>();
		// Each page gets its own type code string and a reference to tabView; the order must match
		// titleResIds, so the first title labels the "6" page.
		tweetsViews.add(new TweetsView(getActivity(), "6", tabView));
		tweetsViews.add(new TweetsView(getActivity(), "2", tabView));
		tweetsViews.add(new TweetsView(getActivity(), "3", tabView));
	}

	/**
	 * 填充标题集合
	 */
	private void initTabTitles() {
		titles = new ArrayList<String>();
		for (int resId : titleResIds) {
			titles.add(getString(resId));
		}
	}

	private void initBanner(final List<String> unpaths, final List<String> linkUrls) {
		banner.setNavHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		// Adds one ImageView per path to the banner, after any slides it already holds.
		for (int i = 0; i < unpaths.size(); i++) {
			ImageView iv_banner = new ImageView(context);
			iv_banner.setScaleType(ImageView.ScaleType.FIT_XY);
			// A null path falls back to a fixed error image, so that position still has a slide
			// and click positions stay aligned with linkUrls.
			if (unpaths.get(i) == null) {
				abImageLoader.displayImage(Constant.url("http://www.images-host.example/templets/default/images/error.jpg"), iv_banner);
			} else {
				abImageLoader.displayImage(unpaths.get(i).toString(), iv_banner);
			}
			banner.addView(iv_banner);
		}
		banner.startPlay();
		banner.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {

			@Override
			public void onClick(int position) {
				Intent intent_tavel = new Intent(Intent.ACTION_VIEW);
				// position is the slide index, which matches the index in linkUrls because slides
				// were added in the same order as the paths.
				String strUrl = linkUrls.get(position);
				Uri content_url = Uri.parse(strUrl);
				intent_tavel.setData(content_url);
				startActivity(intent_tavel);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right:
			search();
			break;
		case R.id.iv_logo:
			publishTie();
			break;
		default:
			break;
		}
	}

	/**
	 * 搜索
	 */
	private void search() {
		startActivity(new Intent(context, SearchTweetActivity.class));
	}

	/**
	 * 发帖
	 */
	private void publishTie() {
		startActivity(new Intent(context, PublishTieActivity.class));
	}

	@Override
	public void onResume() {
		// 重新加载第一页信息
		for (View v : tweetsViews) {
			((TweetsView) v).getTopData();
		}
		super.onResume();
		// Started after super.onResume and ended in onPause after super.onPause, so each visible
		// stretch is reported once.
		MobclickAgent.onPageStart(mPageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Records the selected tab index; the other two page-change callbacks are required by the
		// interface and left empty.
		currentPage = position;

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private void advertiesment() {
		// Created fresh on each call, unlike list_msg, so only link targets from this response
		// reach initBanner.
		final List<String> linkList = new ArrayList<String>();
		params.put("relType", "100");
		httpInstance.post(Constant.HOST_URL + "/mobi/advert/AdvertAction/selectBanner.mobi", params,
				new AbsHttpStringResponseListener(getActivity()) {
					@Override
					public void onSuccess(int statusCode, String content) {
						AdvertisementResult result = (AdvertisementResult) AbJsonUtil.fromJson(content,
								AdvertisementResult.class);
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							list_msg.clear();
							// Each Advertise supplies one image path and one link, added at the
							// same index of the two lists; with zero adverts initBanner receives
							// empty lists and adds no slides.
							for (int i = 0; i < result.getData().size(); i++) {
								String result1 = ((Advertise) result.getData().get(i)).getAdPath();
								list_msg.add(result1);
								String link = ((Advertise) result.getData().get(i)).getAdHref();
								linkList.add(link);
							}
							// Only reached on a success code; any other reply leaves the banner
							// without slides.
							initBanner(list_msg, linkList);
						}

					}
				});
	}

}
