/*
 * Lists the current user's saved items, fetched page by page from the server and shown in a
 * pull-to-refresh ListView. onResume starts a fresh load, a pull down reloads page 1 and a pull up
 * asks for the next page. Each of these sets listStatus and page before getData posts the request.
 * dealResult later reads listStatus to decide whether the rows replace or extend the shared data
 * list. CollectionAdapter renders data with a different row layout per info type, and a tap opens
 * a detail screen chosen by the same type, passing the item's related id.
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
import com.bm.jrfxs.HttpResult.CollectListResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.MyCollection;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseTwoActivity implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener,View.OnClickListener,AdapterView.OnItemClickListener{

    private ImageView iv_title_back;
    private TextView tv_title_top;
    private ListView lv_mycollection;
    private CollectionAdapter adapter;
    private AbPullToRefreshView atv_mycollection_refresh;
    private List<MyCollection> data;
    /**
     * Records which kind of load is in flight. The response callback reads it, so it must be set
     * before getData is called.
     */
    protected int listStatus = 3;
    /**
     * 1-based page number sent as the page parameter of each request.
     */
    protected int page = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mycollection);
        init();
        getContent();
    }  
    /**
     * Must run after init, since every view used here is looked up there. data is created before
     * the adapter is attached because getCount reads it.
     */
    private void getContent() {
        atv_mycollection_refresh.setOnHeaderRefreshListener(this);
		atv_mycollection_refresh.setOnFooterLoadListener(this);
		// The header and footer spinners use the same circular progress drawable.
		atv_mycollection_refresh.getHeaderView()
				.setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		atv_mycollection_refresh.getFooterView()
				.setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        tv_title_top.setText("我的收藏");
        iv_title_back.setOnClickListener(this);
        // Shared by the activity and the adapter. The adapter reads this field directly instead of
        // holding its own list.
        data = new ArrayList<MyCollection>();
        adapter = new CollectionAdapter();
        lv_mycollection.setAdapter(adapter);
        
    }
    private void init() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_top = (TextView) findViewById(R.id.tv_title_top);
        lv_mycollection = (ListView) findViewById(R.id.lv_mycollection);
        atv_mycollection_refresh = (AbPullToRefreshView) findViewById(R.id.atv_mycollection_refresh);
        lv_mycollection.setOnItemClickListener(this);
    }
    
    @Override
    protected void onResume() {
        // The list is fetched again every time the activity comes back to the foreground, as an
        // initial load starting from the first page.
        listStatus = 3;
        page = 1;
        getData();
        super.onResume();
    }
    private void getData() {
        // The token is sent only when the user has one. The page is always sent.
        if(UserData.getUserSelf().token != null){
            params.put("token", UserData.getUserSelf().token);
        }
        params.put("page", String.valueOf(page));
        httpInstance.post(Constant.HOST_URL+Constant.Code.QUERY_MYLIKES , params, new AbsHttpStringResponseListener(this) {
            @Override
            public void onSuccess(int statusCode, String content) {
                CollectListResult result = AbJsonUtil.fromJson(content,CollectListResult.class);
                // A non-success code leaves data untouched and only stops the spinner of a pending
                // refresh or load-more. A failed initial load (status 3) changes nothing on
                // screen.
                if(result.getRepCode().equals(Constant.HTTP_SUCCESS)){
                    dealResult(result);
                }else if(listStatus == 1){
                    atv_mycollection_refresh.onHeaderRefreshFinish();
                }else if(listStatus == 2){
                    // Undoes the increment made in onFooterLoad, so the next pull up asks for the
                    // same page again. For example, if page 2 fails, page drops back to 1 and the
                    // next load-more requests 2 again.
                    page--;
                    atv_mycollection_refresh.onFooterLoadFinish();
                }
            }
        });
        
    }
    // listStatus: 1 = pull-down refresh, 2 = load more, 3 = initial load
    protected void dealResult(CollectListResult result) {
		switch(listStatus){
		case 1:
			// A refresh replaces the whole list with the rows of page 1.
			data.clear();
			data.addAll(result.getData().getRows());
			atv_mycollection_refresh.onHeaderRefreshFinish();
			break;
		case 2:
			// Load-more appends the new page after the rows already shown.
			data.addAll(result.getData().getRows());
			atv_mycollection_refresh.onFooterLoadFinish();
			break;
		case 3:
			// The initial load also replaces the list but shows no spinner, so there is nothing to
			// finish.
			data.clear();
			result.getData();
			data.addAll(result.getData().getRows());
			break;
		}
		// Runs for every status so the ListView redraws from the updated data.
		adapter.notifyDataSetChanged();
	}
    @Override
	public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
		listStatus = 1;
		page = 1;
		getData();
	}
	@Override
	public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
		listStatus = 2;
		page++;
		getData();
	}
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The position indexes data directly, which matches the rows because the adapter's getItem
        // reads the same list.
        String type = data.get(position).getInfoType();
        intent.putExtra("data", data.get(position).getRelId());
        // post and opinion share one detail screen, while top and news each have their own. Any
        // other type leaves the intent without a target class.
        if(type.equals("post")||type.equals("opinion"))
            intent.setClass(MyCollectionActivity.this, TieDetailActivity.class);
        else if(type.equals("top"))
            intent.setClass(MyCollectionActivity.this, TopDetailActivity.class);
        else if (type.equals("news"))
            intent.setClass(MyCollectionActivity.this, NewsDetailActivity.class);
        startActivity(intent); 
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.iv_title_back:
           setExit();
            break;
        }
    }
    class CollectionAdapter extends BaseAdapter{
        private ImageLoader imageLoader;
        /**
         * Uses the shared ImageLoader singleton for all rows.
         */
        public CollectionAdapter() {
            imageLoader = ImageLoader.getInstance();
        }
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public MyCollection getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates the row and looks up its views only when no recycled row is offered. A
            // recycled row brings its holder back through the tag.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(MyCollectionActivity.this).inflate(R.layout.ac_mycollection_listview1, null);
                holder.iv_mycollection_headerV = (ImageView) convertView.findViewById(R.id.usericonv);
                holder.iv_mycollection_header = (ImageView) convertView.findViewById(R.id.iv_avatar);
                holder.tv_mycollection_name = (TextView) convertView.findViewById(R.id.tv_mycollection_name);
                holder.tv_mycollection_newstitle = (TextView) convertView.findViewById(R.id.tv_mycollection_newstitle);
                holder.ll_mycollection_title = (LinearLayout) convertView.findViewById(R.id.ll_mycollection_title);
                holder.ll_three = (LinearLayout) convertView.findViewById(R.id.ll_three);
                holder.tv_mycollection_title = (TextView) convertView.findViewById(R.id.tv_mycollection_title);
                holder.tv_mycollection_time = (TextView) convertView.findViewById(R.id.TextView03);
                holder.tv_mycollection_tags = (TextView) convertView.findViewById(R.id.TextView01);
                holder.tv_mycollection_variety = (TextView) convertView.findViewById(R.id.tv_mycollection_variety);
                holder.tv_mycollection_collect = (TextView) convertView.findViewById(R.id.tv_mycollection_collect);
                holder.tv_mycollection_praise = (TextView) convertView.findViewById(R.id.tv_mycollection_praise);
                holder.tv_mycollection_message = (TextView) convertView.findViewById(R.id.tv_mycollection_message);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            setData(holder,position);
            return convertView;
        }
        private void setData(ViewHolder holder, int position) {
            MyCollection data = getItem(position);
            // A null icon cancels any image load still pending on this recycled ImageView, so a
            // late download for an earlier row cannot replace the default avatar set below.
            if(data.getIcon() != null)
                imageLoader.displayImage(data.getIcon(), holder.iv_mycollection_header);
            else {
                imageLoader.cancelDisplayTask(holder.iv_mycollection_header);
                holder.iv_mycollection_header.setImageResource(R.drawable.default_person);
            }
            // post and opinion rows show the author name, the title block and ll_three. news and
            // top rows hide those and show a single news-title line, with usericonv made INVISIBLE
            // rather than GONE so it still takes its space. Any other type keeps the visibility
            // left from the row's previous use.
            if(data.getInfoType().equals("post")||data.getInfoType().equals("opinion")){
                holder.iv_mycollection_headerV.setVisibility(View.VISIBLE);
                holder.ll_three.setVisibility(View.VISIBLE);
                holder.ll_mycollection_title.setVisibility(View.VISIBLE);
                holder.tv_mycollection_newstitle.setVisibility(View.GONE);
                holder.tv_mycollection_name.setVisibility(View.VISIBLE);
                holder.tv_mycollection_title.setText(data.getTitle());
                holder.tv_mycollection_name.setText(data.getNickName());
            }else if (data.getInfoType().equals("news")||data.getInfoType().equals("top")) {
                holder.iv_mycollection_headerV.setVisibility(View.INVISIBLE);
                holder.ll_three.setVisibility(View.GONE);
                holder.ll_mycollection_title.setVisibility(View.GONE);
                holder.tv_mycollection_name.setVisibility(View.GONE);
                holder.tv_mycollection_newstitle.setVisibility(View.VISIBLE);
                holder.tv_mycollection_newstitle.setText(data.getTitle());
            }
            // Keeps the characters at indices 5 to 15 of the action time, which is eleven
            // characters. A value shorter than 16 characters throws
            // StringIndexOutOfBoundsException.
            holder.tv_mycollection_time.setText(data.getActionTime().substring(5, 16));
        }

        /**
         * Caches a row's child views so findViewById runs once per inflated row instead of on
         * every bind.
         */
        class ViewHolder{
            ImageView iv_mycollection_headerV;
            ImageView iv_mycollection_header;
            TextView tv_mycollection_name;
            TextView tv_mycollection_title;
            TextView tv_mycollection_content;
            LinearLayout ll_mycollection_title;
            TextView tv_mycollection_newstitle;
            LinearLayout ll_three;
            TextView tv_mycollection_tags;
            TextView tv_mycollection_time;
            TextView tv_mycollection_variety;
            TextView tv_mycollection_collect;
            TextView tv_mycollection_praise;
            TextView tv_mycollection_message;
        }
    }
}
