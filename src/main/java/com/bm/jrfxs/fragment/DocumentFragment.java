/*
 * Shows a pull-to-refresh list of project documents. onCreateView inflates the layout, finds the
 * list and the refresh container, and wires the item-click and refresh listeners.
 * onActivityCreated attaches the row adapter once the list view exists. A header pull redraws the
 * list and then ends the header spinner; a footer pull ends the footer spinner straight away.
 */
package com.bm.jrfxs.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.R;

/**
 * 
 * <p>
 * Title:DocumentFragment
 * </p>
 * <p>
 * Description:我的文档-项目
 * </p>
 */
public class DocumentFragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener, AdapterView.OnItemClickListener {

	private ListView lv_documenttwo;
	private ProjectAdapter adapter;
	private AbPullToRefreshView atv_documenttwo_refresh;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing null as the root means the XML root's layout params are not resolved against the
		// container.
		View view = inflater.inflate(R.layout.frag_document, null);
		lv_documenttwo = (ListView) view.findViewById(R.id.lv_documenttwo);
		lv_documenttwo.setOnItemClickListener(this);
		atv_documenttwo_refresh = (AbPullToRefreshView) view.findViewById(R.id.atv_documenttwo_refresh);
		// Must come after atv_documenttwo_refresh is assigned, because setRefersh dereferences it
		// straight away.
		setRefersh();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onActivityCreated runs after onCreateView, so lv_documenttwo is already found when the
		// adapter is attached here.
		adapter = new ProjectAdapter();
		lv_documenttwo.setAdapter(adapter);
	}

	/**
	 * 下拉刷新 上拉加载
	 */
	private void setRefersh() {
		// 设置下拉刷新和上拉加载监听
		atv_documenttwo_refresh.setOnHeaderRefreshListener(this);
		// Both listeners are this fragment, so header and footer pulls come back to
		// onHeaderRefresh and onFooterLoad below.
		atv_documenttwo_refresh.setOnFooterLoadListener(this);
		// 设置进度条的样式
		atv_documenttwo_refresh.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		atv_documenttwo_refresh.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Ends the footer loading state so the spinner does not stay visible after the pull.
		atv_documenttwo_refresh.onFooterLoadFinish();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// The list is redrawn first and the header spinner is hidden afterwards, so the indicator
		// stays up until the redraw is requested.
		adapter.notifyDataSetChanged();
		atv_documenttwo_refresh.onHeaderRefreshFinish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Row adapter that reuses recycled row views through a ViewHolder kept in each view's tag.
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

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder = null;
			// A row is inflated and its children looked up only when ListView offers no recycled
			// view; otherwise the cached holder is read back from the tag.
			if (v == null) {
				v = LayoutInflater.from(getActivity()).inflate(R.layout.frag_document_listview, null);
				holder = new ViewHolder();
				holder.tv_documentfrag_name = (TextView) v.findViewById(R.id.tv_documentfrag_name);

				holder.tv_success_documentfrag = (TextView) v.findViewById(R.id.tv_success_documentfrag);
				holder.tv_documentfrag_success_percent = (TextView) v.findViewById(R.id.tv_documentfrag_success_percent);

				holder.tv_documentfrag_breed_content = (TextView) v.findViewById(R.id.tv_documentfrag_breed_content);

				holder.iv_documentfrag = (ImageView) v.findViewById(R.id.iv_documentfrag);
				// Storing the holder as the tag lets recycled rows skip the findViewById calls.
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			return v;
		}

		class ViewHolder {
			TextView tv_documentfrag_name;
			TextView tv_success_documentfrag;
			TextView tv_documentfrag_success_percent;
			TextView tv_documentfrag_breed_content;
			ImageView iv_documentfrag;
		}
	}

}
