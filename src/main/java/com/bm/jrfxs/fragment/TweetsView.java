/*
 * A pull-to-refresh list of community posts, queried by the condition string in type, that opens a
 * post's detail screen on tap. Pull-up loads the next page through getData and appends it.
 * Pull-down calls getTopData, which first fetches condition "1" page 1 and then chains getData so
 * those rows sit above the normal results. listStatus, page and isTopLoad together steer
 * dealResult, and every request shares one params object whose condition and page are overwritten
 * per call.
 */
package com.bm.jrfxs.fragment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.HttpResult.PostResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.TieDetailActivity;
import com.bm.jrfxs.adapter.CommunityAdapter;
import com.bm.jrfxs.bean.Post;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.view.BmSlidingTabView;
import com.bm.jrfxs.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TweetsView extends LinearLayout implements AdapterView.OnItemClickListener, AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {

    /**
     * Value sent as the query condition; the context-and-tabView constructor leaves it empty.
     */
    protected String type;
    protected ListView listView;
    protected PullToRefreshView refreshView;
    protected AbHttpUtil httpInstance;
    protected AbRequestParams params;
    protected ImageLoader imageLoader;
    protected CommunityAdapter adapter;
    protected List<Post> data;

    protected int listStatus = 3;
    protected int page = 1;
    protected BmSlidingTabView tabView;
    /**
     * True while the condition "1" request started by getTopData is pending; dealResult uses it to
     * clear the list and chain the normal query.
     */
    protected boolean isTopLoad = false;

    public TweetsView(Context context, BmSlidingTabView tabView) {
        this(context, "", tabView);
    }

    public TweetsView(Context context, String type,BmSlidingTabView tabView) {
        super(context);
        this.type = type;
        this.tabView = tabView;
        // The HTTP helper and params are made before any request can be sent, and the layout must
        // be inflated before initView looks up its children.
        initHttp();
        inflate(getContext(), R.layout.v_pull_list_view, this);
        initView();
        initImageLoader();
    }

    private void initView() {
        refreshView = (PullToRefreshView) findViewById(R.id.pv_refresh);
        refreshView.setOnFooterLoadListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        listView = (ListView) findViewById(R.id.lv_list_view);
        initListView();
    }

    private void initListView() {
        data = new ArrayList<Post>();
        adapter = new CommunityAdapter(getContext(), data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }


    /**
     * Success goes to dealResult. On failure only the running spinner is stopped, and a failed
     * pull-up rolls page back (2 to 3, then back to 2) so the same page is retried.
     */
    private void getData() {
        params.put("condition", type);
        params.put("page", page + "");
        httpInstance.post(Constant.HOST_URL + Constant.Code.QUERY, params, new AbsHttpStringResponseListener(getContext()) {
            @Override
            public void onSuccess(int statusCode, String body) {
                Log.i("swallowloma", "false" +  body);
                PostResult result = (PostResult) AbJsonUtil.fromJson(body, PostResult.class);
                if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
                    dealResult(result);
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
     * Public entry point that loads the condition "1" rows. On a non-success code it clears the
     * list and falls back to a plain getData, so only the normal results appear.
     */
    public void getTopData() {

        isTopLoad = true;
        params.put("condition", "1");
        params.put("page", "1");
        httpInstance.post(Constant.HOST_URL + Constant.Code.QUERY, params, new AbsHttpStringResponseListener(getContext()) {
            @Override
            public void onSuccess(int statusCode, String body) {
                Log.i("swallowloma", "true" + body);
                PostResult result = (PostResult) AbJsonUtil.fromJson(body, PostResult.class);
                if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
                    dealResult(result);
                } else {
                    isTopLoad = false;
                    data.clear();
                    getData();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), TieDetailActivity.class);
        intent.putExtra("data",data.get(position).getPostId());
        getContext().startActivity(intent);
    }

    /**
     * When isTopLoad is set, cases 1 and 3 clear the list, start getData and add the condition "1"
     * rows. The chained request completes through its callback after isTopLoad has been reset, so
     * its rows are appended below, and in case 1 it is that second response which stops the header
     * spinner.
     */
    protected void dealResult(PostResult result) {

        switch (listStatus) {
            case 1: {
                if (!isTopLoad) {
                    data.addAll(result.getData().getRows());
                    refreshView.onHeaderRefreshFinish();
                } else {
                    data.clear();
                    getData();
                    data.addAll(result.getData().getRows());
                    isTopLoad = false;
                }
                break;
            }
            case 2: {
                data.addAll(result.getData().getRows());
                refreshView.onFooterLoadFinish();
                break;
            }

            case 3: {
                if (!isTopLoad) {
                    data.addAll(result.getData().getRows());
                    System.out.println("最终的data" + data.toString());
                } else {
                    data.clear();
                    getData();
                    data.addAll(result.getData().getRows());
                    isTopLoad = false;
                }

                break;
            }
            default:
                break;
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
        listStatus = 1;
        page = 1;

        getTopData();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
        listStatus = 2;
        page++;
        getData();
    }

    /**
     * Takes the ImageLoader singleton, only if none is set yet.
     */
    protected void initImageLoader() {
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }
    }

    protected void initHttp() {
        httpInstance = AbHttpUtil.getInstance(getContext());
        params = new AbRequestParams();
    }
}
