/*
 * Lists the user's own posts page by page, with pull-down refresh and footer loading. onCreate
 * binds the views and list, and getContent sets up the title, buttons and row taps. Each onResume,
 * pull-down or footer load sets listStatus and page before getData posts the token, page and
 * condition "4" to the query endpoint. dealResult replaces or appends rows in the shared data list
 * according to listStatus, then tells the adapter to redraw. A row tap opens that post's details,
 * and the title's right button opens the screen for publishing a post.
 */
package com.bm.jrfxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.HttpResult.MyNoteListResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.MyNote;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;

import java.util.ArrayList;
import java.util.List;

public class MyPostActivity extends BaseTwoActivity implements
		AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
	private ListView lv_post;
	private ImageView iv_title_back;
	private TextView tv_title_top;
	private LinearLayout iv_title_top_rightll;
	private AbPullToRefreshView refreshView;

	private List<MyNote> data;
	private PostAdapter adapter;
	/**
	 * 1 means pull-down (replace the list and close the header). 2 means footer load (append and
	 * close the footer). 3 means a plain load (replace only), as on the first load and each resume.
	 */
	protected int listStatus = 3;
	protected int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_mypost);
		init();
		getContent();
	}

	/**
	 * Must run before getContent, which uses the views found here. data is created here so the
	 * adapter has a list before the first reply arrives.
	 */
	private void init() {
		refreshView = (AbPullToRefreshView) this.findViewById(R.id.atv_refresh);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		this.lv_post = (ListView) findViewById(R.id.lv_post);
		this.iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		this.iv_title_top_rightll = (LinearLayout) findViewById(R.id.iv_title_top_rightll);
		this.tv_title_top = (TextView) findViewById(R.id.tv_title_top);
		data = new ArrayList<MyNote>();
		adapter = new PostAdapter();
		lv_post.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the first page and replaces the list, so rows loaded before are not
		// appended again.
		listStatus = 3;
		page = 1;
		getData();
	}

	/**
	 * 查询帖子列表
	 */
	private void getData() {
		if(UserData.getUserSelf().token !=null){
			params.put("token",UserData.getUserSelf().token);
		}
		// Sent as a string; starts at 1 and is changed by the two pull callbacks and on resume.
		params.put("page", String.valueOf(page));
		params.put("condition", "4");
		httpInstance.post(Constant.HOST_URL + Constant.Code.QUERY, params,
				new AbsHttpStringResponseListener(MyPostActivity.this) {
					@Override
					public void onSuccess(int statusCode, String result) {
						MyNoteListResult result1 = AbJsonUtil.fromJson(result,
								MyNoteListResult.class);
						// On a failure code only the open indicator is closed and the list is left
						// unchanged. For a footer load, page is stepped back so the next pull asks
						// for the same page again; for example, a failed page 3 returns page to 2.
						if (result1.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							// 处理业务回调
							dealResult(result1);
						} else if (listStatus == 1) {
							refreshView.onHeaderRefreshFinish();
						} else if (listStatus == 2) {
							page--;
							refreshView.onFooterLoadFinish();
						}
					}
				});
	}

	/**
	 * 设置标题、点击事件和适配器
	 */
	private void getContent() {
		// Replaces the adapter made in init with a new one, which is set on the list again below.
		// The field then points to the adapter the list shows, which is the one dealResult
		// notifies. Both adapters read the same data list.
		adapter = new PostAdapter();
		tv_title_top.setText("我的帖子");
		iv_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setExit();
			}
		});
		// The title's right button opens the screen for publishing a post.
		iv_title_top_rightll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyPostActivity.this,
						PublishTieActivity.class));
			}
		});
		lv_post.setAdapter(adapter);
		lv_post.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// Passes the tapped post's id under the key "data", taken from data at the same
				// position the adapter shows.
				intent.putExtra("data", data.get(position).getPostId());
				intent.setClass(MyPostActivity.this, TieDetailActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * In mode 1 or 3 the rows are replaced, and in mode 2 they are appended. For example, 10 rows
	 * from page 1 plus a 10-row page 2 gives 20, and a later pull-down brings the list back to the
	 * 10 rows of page 1.
	 */
	protected void dealResult(MyNoteListResult result) {
		switch (listStatus) {
		case 1:
			data.clear();
			data.addAll(result.getData().getRows());
			refreshView.onHeaderRefreshFinish();
			break;
		case 2:
			data.addAll(result.getData().getRows());
			refreshView.onFooterLoadFinish();
			break;
		case 3:
			data.clear();
			data.addAll(result.getData().getRows());
			break;
		default:
			break;
		}
		// Called for every mode, so the list redraws from data even when listStatus holds an
		// unknown value.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
		// Pull-down restarts from page 1, and dealResult clears the old rows first.
		listStatus = 1;
		page = 1;
		getData();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
		// Advances one page. If the reply carries a failure code, the getData callback steps it
		// back.
		listStatus = 2;
		page++;
		getData();
	}
	/**
	 * Serves rows straight from data. Item ids are positions, so they change whenever the list is
	 * replaced.
	 */
	class PostAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			ViewHolder holder;
			// The row layout is inflated and its seven text views are found only for a new view. A
			// recycled view returns its ViewHolder through the tag.
			if (contentView == null) {
				contentView = LayoutInflater.from(MyPostActivity.this).inflate(
						R.layout.ac_mypost_listview, null);
				holder = new ViewHolder();
				holder.tv_mypost_listview_name = (TextView) contentView
						.findViewById(R.id.tv_mypost_listview_name);
				holder.tv_mypost_listview_time = (TextView) contentView
						.findViewById(R.id.tv_mypost_listview_time);
				holder.tv_mypost_listview_variety = (TextView) contentView
						.findViewById(R.id.tv_mypost_listview_variety);
				holder.tv_mypost_listview_content = (TextView) contentView
						.findViewById(R.id.tv_mypost_listview_content);
				holder.tv_mypost_listview_collect = (TextView) contentView
						.findViewById(R.id.tv_mypost_listview_collect);
				holder.tv_mypost_listview_praise = (TextView) contentView
						.findViewById(R.id.tv_mypost_listview_praise);
				holder.tv_mypost_listview_message = (TextView) contentView
						.findViewById(R.id.tv_mypost_listview_message);
				contentView.setTag(holder);
			} else {
				holder = (ViewHolder) contentView.getTag();
			}
			setData(holder, position);
			return contentView;
		}

		private void setData(ViewHolder holder, int position) {
			MyNote note = (MyNote) getItem(position);
			// For a null item nothing is set, so a recycled row keeps the text it last showed.
			if (note != null) {
				holder.tv_mypost_listview_name.setText(note.getPostTitle());
				holder.tv_mypost_listview_time.setText(note.getPostPublishTime());
				holder.tv_mypost_listview_variety.setText(note.getTagStr());
				holder.tv_mypost_listview_content.setText(note.getPostContent());
				holder.tv_mypost_listview_collect.setText(note.getStoreNum());
				holder.tv_mypost_listview_praise.setText(note.getLikesNum());
				holder.tv_mypost_listview_message.setText(note.getCommentNum());
			}
		}

		/**
		 * Holds one row's text views so recycled rows skip findViewById.
		 */
		class ViewHolder {
			TextView tv_mypost_listview_name;
			TextView tv_mypost_listview_time;
			TextView tv_mypost_listview_variety;
			TextView tv_mypost_listview_content;
			TextView tv_mypost_listview_collect;
			TextView tv_mypost_listview_praise;
			TextView tv_mypost_listview_message;
		}
	}
}
