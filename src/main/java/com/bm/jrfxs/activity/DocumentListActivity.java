/*
 * Shows the follow-order list (跟单列表) in a ListView inside a pull-to-refresh container. init binds
 * the views and registers this activity as the header-refresh, footer-load and item-click
 * listener. It then sets a ProjectAdapter. Pulling down asks the adapter to rebind its rows, then
 * ends the refresh animation. Pulling up ends the load animation at once. Each row's buy button
 * opens PaymentActivity.
 */
package com.bm.jrfxs.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.R;

/**
 * 跟单列表
 *
 */
public class DocumentListActivity extends BaseTwoActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener, AdapterView.OnItemClickListener {
	private ProjectAdapter adapter;
	private ImageView iv_title_back;
	private TextView tv_title_top;
	private ListView lv_document_project;
	private AbPullToRefreshView atv_document_refresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_documentlist);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Called from onCreate after setContentView, so findViewById can resolve these ids.
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_top = (TextView) findViewById(R.id.tv_title_top);
		lv_document_project = (ListView) findViewById(R.id.lv_document_project);
		atv_document_refresh = (AbPullToRefreshView) findViewById(R.id.atv_document_refresh);
		atv_document_refresh.setOnHeaderRefreshListener(this);
		atv_document_refresh.setOnFooterLoadListener(this);
		lv_document_project.setOnItemClickListener(this);
		// The header and footer progress indicators both use the same circular drawable.
		atv_document_refresh.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		atv_document_refresh.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		adapter = new ProjectAdapter();

		// The title is a fixed literal, not a string resource.
		tv_title_top.setText("跟单列表");
		lv_document_project.setAdapter(adapter);

		iv_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setExit comes from BaseTwoActivity and closes this screen from the title-bar
				// back icon.
				setExit();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Ends the footer animation immediately without loading anything, so the spinner only
		// flashes.
		atv_document_refresh.onFooterLoadFinish();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Rebinds the existing rows from the adapter before stopping the header spinner.
		adapter.notifyDataSetChanged();
		atv_document_refresh.onHeaderRefreshFinish();
	}

	/**
	 * 说明：跟单列表Adapter
	 */
	class ProjectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View paramView, ViewGroup paramViewGroup) {
			ViewHolder holder;
			// A null convert view means no recycled row is available. The row is inflated and its
			// child views are looked up once, then cached in a ViewHolder stored as the view's
			// tag. Recycled rows read the holder back and skip the lookups.
			if (paramView == null) {
				// Inflated with a null parent, so layout params from the row's root element are
				// not applied by the ListView.
				paramView = LayoutInflater.from(DocumentListActivity.this).inflate(
						R.layout.ac_document_listview, null);
				holder = new ViewHolder();
				holder.tv_document_name = (TextView) paramView.findViewById(R.id.tv_document_name);
				holder.tv_success_document = (TextView) paramView.findViewById(R.id.tv_success_document);
				holder.tv_document_success_percent = (TextView) paramView
						.findViewById(R.id.tv_document_success_percent);
				holder.tv_document_breed_content = (TextView) paramView
						.findViewById(R.id.tv_document_breed_content);
				holder.tv_document_vars = (TextView) paramView.findViewById(R.id.tv_document_vars);
				holder.iv_document = (ImageView) paramView.findViewById(R.id.iv_document);
				holder.bt_document_buy = (Button) paramView.findViewById(R.id.bt_document_buy);
				paramView.setTag(holder);
			} else {
				holder = (ViewHolder) paramView.getTag();
			}
			// The listener is set on every bind, not only on inflation, so a recycled row never
			// keeps a listener from the row it showed before.
			holder.bt_document_buy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(DocumentListActivity.this, PaymentActivity.class));
				}
			});
			return paramView;
		}

		/**
		 * Caches the row's child views so that getView does not repeat findViewById on recycled
		 * rows.
		 */
		class ViewHolder {
			Button bt_document_buy;
			ImageView iv_document;
			TextView tv_document_breed_content, tv_document_name,
					tv_document_success_percent, tv_document_vars, tv_success_document;
		}
	}
}
