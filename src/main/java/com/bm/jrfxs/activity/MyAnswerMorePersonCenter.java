/*
 * Shows the "我的问答" list inside a pull-to-refresh container. onCreate calls init, which finds the
 * views and installs the header and footer listeners, and then getContent, which sets the titles,
 * the back action and the adapter. getContent needs the views init found, so the order matters.
 * The adapter always reports ten rows, each inflated from the row layout with a holder of its text
 * views; refreshing only redraws those rows, and a footer load finishes at once.
 */
package com.bm.jrfxs.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.bm.jrfxs.R;

/**
 * 
 *描述：问答的我的专家个人中心
 */
public class MyAnswerMorePersonCenter extends BaseTwoActivity implements
		OnHeaderRefreshListener, OnFooterLoadListener {
	private AbPullToRefreshView atv_myanswermoreperson;
	private ListView lv_myanswermoreperson;
	private ImageView iv_title_back;
	private TextView tv_title_top, tv_title_top_right;
	private ProjectAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_myanswermoreperson);
		init();
		// getContent dereferences the views found in init, so it must run second.
		getContent();
	}

	private void getContent() {
		tv_title_top.setText("我的问答");
		tv_title_top_right.setText("我要提问");
		iv_title_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setExit();
			}
		});
		// 要展示的数据
		adapter = new ProjectAdapter();
		lv_myanswermoreperson.setAdapter(adapter);
	}

	private void init() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_top = (TextView) findViewById(R.id.tv_title_top);
		lv_myanswermoreperson = (ListView) findViewById(R.id.lv_myanswermoreperson);
		atv_myanswermoreperson = (AbPullToRefreshView) findViewById(R.id.atv_myanswermoreperson);
		tv_title_top_right = (TextView) findViewById(R.id.tv_title_top_right);
		setRefesh();
	}

	/**
	 * 下拉加载
	 */
	private void setRefesh() {
		// 设置监听器
		atv_myanswermoreperson.setOnHeaderRefreshListener(this);
		// Both listeners are this activity, so pull-down lands in onHeaderRefresh and pull-up
		// lands in onFooterLoad.
		atv_myanswermoreperson.setOnFooterLoadListener(this);
		// 设置进度条的样式
		atv_myanswermoreperson.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		atv_myanswermoreperson.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
	}

	/**
	 * Nothing is loaded; the footer spinner is closed straight away.
	 */
	public void onFooterLoad(AbPullToRefreshView arg0) {
		atv_myanswermoreperson.onFooterLoadFinish();
	}

	/**
	 * Redraws the same ten rows, then closes the header spinner so the view can be pulled again.
	 */
	public void onHeaderRefresh(AbPullToRefreshView arg0) {
		// 刷新列表
		adapter.notifyDataSetChanged();
		atv_myanswermoreperson.onHeaderRefreshFinish();
	}

	/**
	 * Serves placeholder rows: the position is both the item and its id.
	 */
	class ProjectAdapter extends BaseAdapter {

		public int getCount() {
			// Fixed at ten rows, no matter what the server holds.
			return 10;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A row is inflated and its views cached in a ViewHolder tag only when no recycled view is
		 * passed; recycled rows come back unchanged, so every row shows the layout's own text.
		 */
		public View getView(int position, View contentView, ViewGroup parent) {
			if (contentView == null) {
				contentView = LayoutInflater.from(
						MyAnswerMorePersonCenter.this).inflate(
						R.layout.ac_myanswermoreperson_listview, null);
				ViewHolder holder = new ViewHolder();
				holder.tv_myanswermore_name = (TextView) contentView
						.findViewById(R.id.tv_myanswermore_name);
				holder.tv_myanswermore_time = (TextView) contentView
						.findViewById(R.id.tv_myanswermore_time);
				holder.tv_myanswermore_vatriy = (TextView) contentView
						.findViewById(R.id.tv_myanswermore_vatriy);
				holder.tv_myanswermore_content = (TextView) contentView
						.findViewById(R.id.tv_myanswermore_content);
				holder.tv_myanswermore_answer = (TextView) contentView
						.findViewById(R.id.tv_myanswermore_answer);
				holder.bt_myanswermore_number = (Button) contentView
						.findViewById(R.id.bt_myanswermore_number);
				contentView.setTag(holder);

			} else {
				// 获取当前的view
				ViewHolder tag = (ViewHolder) contentView.getTag();
			}

			return contentView;
		}

		/**
		 * Caches the row's views so findViewById runs once per inflated row.
		 */
		class ViewHolder {
			TextView tv_myanswermore_name, tv_myanswermore_time,
					tv_myanswermore_content;
			TextView tv_myanswermore_vatriy, tv_myanswermore_answer;
			Button bt_myanswermore_number;
		}
	}

}
