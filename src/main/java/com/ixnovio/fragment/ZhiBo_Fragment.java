/*
 * Shows a paged list of items fetched as JSON from a server, with pull-down to reload and pull-up
 * to load the next page. MyThread downloads page number page off the main thread and passes the
 * text to mHandler. There, dealData appends each "type"/"entity" pair from the "data" array to
 * data_list, the list the adapter shows. Pull-down clears the list and restarts at page 1; pull-up
 * raises page by one and appends. A progress dialog shown at creation is dismissed after the first
 * reply is handled.
 */
package com.ixnovio.fragment;

import com.bm.jrfxs.utils.Constant;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.R;
import com.bm.jrfxs.view.PullToRefreshView;
import com.ixnovio.adapter.ZhiBoAdapter;
import com.ixnovio.bean.DataClass;
import com.ixnovio.utils.HttpUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhiBo_Fragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    private ListView listView;
    private PullToRefreshView refreshView;
    /**
     * Static and shared by every instance; onCreateView replaces it with a new list and builds the
     * adapter on it, so appended rows appear after notifyDataSetChanged.
     */
    public static ArrayList<DataClass> data_list;//存放从JSONArray中解析得到的对象，并存入list集合中
    private Context mContext;
    private final int GET_JSON = 1;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_JSON:
                    json = (String) msg.obj;
                    dealData();
                    the_adapter.notifyDataSetChanged();
                    // Ends both the pull-down and pull-up indicators, since either gesture may
                    // have started this load.
                    refreshView.onHeaderRefreshFinish();
                    refreshView.onFooterLoadFinish();
                    break;

                default:
                    break;
            }
        }
    };
    private Dialog dialog;
    private JSONObject jsonObject2;
    private String json;
    /**
     * Page to request, starting at 1; raised by pull-up and reset by pull-down.
     */
    private int page;
    private String URL = "";
    private ZhiBoAdapter the_adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shown now and dismissed in dealData once the first reply has been handled.
        dialog = new Dialog(getActivity(), R.style.pro2Dialog);
        dialog.setContentView(R.layout.self_progressbar_layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        View view = inflater.inflate(R.layout.self_zhibo_fragment, null);
        dialog.show();
        mContext = getActivity();

        data_list = new ArrayList<DataClass>();

        the_adapter = new ZhiBoAdapter(mContext, data_list);
        listView = (ListView) view.findViewById(R.id.zhibo_listview);
        ViewGroup vp = (ViewGroup) view.getParent();
        if (vp != null) {
            vp.removeAllViewsInLayout();
        }
        page = 1;
        // Started before the adapter and listeners are set; the reply arrives later on the main
        // thread, by which time they are in place.
        getDataFromNet();
        listView.setAdapter(the_adapter);
        refreshView = (PullToRefreshView) view.findViewById(R.id.zhibo_refresh);
        //设置上拉刷新和下拉刷新监听器
        refreshView.setOnFooterLoadListener(this);
        refreshView.setOnHeaderRefreshListener(this);

        return view;
    }

    private void dealData()  {
        // Counted before parsing so the catch can tell whether this reply added rows; rows read
        // before an error stay in the list.
        int before = data_list.size();
        try {
            JSONArray jsonArray = new JSONObject(json).getJSONArray("data");//获取json当中的“data”节 
    		 //遍历json当中“data”节中的所有JSONObject,及对应的数据
            for (int i = 0;i<jsonArray.length();i++) {
                jsonObject2= jsonArray.getJSONObject(i);
                data_list.add(new DataClass(
                        jsonObject2.getString("type").toString(),
                        jsonObject2.getString("entity").toString()));
            }
        } catch (JSONException e) {
            // A reply that gave no rows is asked for again by the next pull-up.
            if (page > 1 && data_list.size() == before) {
                page--;
            }
            e.printStackTrace();
        }

        dialog.dismiss();
    }


    private void getDataFromNet() {
        new MyThread().start();
    }

    class MyThread extends Thread {
        @Override
        public void run() {
            // Runs off the main thread. The result reaches dealData through the message.
            URL = Constant.url("http://203.0.113.10:8080/api/LiveTestApi?page=") + page;
            String json = HttpUtils.getString(URL);
            Message msg = mHandler.obtainMessage();
            msg.what = GET_JSON;
            msg.obj = json;
            mHandler.sendMessage(msg);
            super.run();
        }
    }

    //下拉刷新的回掉函数
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Cleared and redrawn at once so old rows vanish before page 1 returns.
        data_list.clear();
        the_adapter.notifyDataSetChanged();
        page = 1;//页数从1开始
        // 再次获取数据
        getDataFromNet();
    }

    //上拉加载的回掉函数
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // The next page is appended to the current rows rather than replacing them.
        page++;
        getDataFromNet();
    }

}
