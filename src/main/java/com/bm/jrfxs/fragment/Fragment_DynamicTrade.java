/*
 * Shows and edits the trade entries of one plan. On create and on every resume it posts the plan
 * id and page number to the plan-traders endpoint, and an inner adapter fills a list from the
 * reply; pull-down replaces the rows and pull-up appends the next page. The fields listStatus and
 * page tell the shared reply handler dealResult which mode is running, so each trigger sets them
 * before it calls getData. When the viewer is the owning person, two buttons open an input panel
 * for a new open or close entry. Committing or cancelling posts the list as it then stands to the
 * update endpoint and reloads page one, while a broadcast receiver registered in onCreateView and
 * removed in onDestroy hides the content when it fires.
 */
package com.bm.jrfxs.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.HttpResult.DynamicTraderListResult;
import com.bm.jrfxs.HttpResult.Result;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.adapter.AbsListAdapter;
import com.bm.jrfxs.bean.DynamicTrade;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.view.PullToRefreshView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The ValidFragment lint warning is suppressed because of the two-argument constructor; that
 * constructor also fills the arguments bundle, which onCreate reads back, so an instance recreated
 * with the empty constructor still gets both ids.
 */
@SuppressLint("ValidFragment")
public class Fragment_DynamicTrade extends AbsFragment2 implements AbPullToRefreshView.OnFooterLoadListener,
        AbPullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {
    private LinearLayout layout;
    protected AbHttpUtil httpInstance;
    protected AbRequestParams params;
    /**
     * Request mode read by the reply handler and dealResult: 1 is pull-down refresh, 2 is load
     * more, and 3 is a plain reload (first load, resume, or after an update).
     */
    protected int listStatus = 3;
    /**
     * One-based page number sent with each list request.
     */
    protected int page = 1;
    private Button jiangCang;
    private Button pingCang;
    private ListView dynamicTradeListView;
    /**
     * Person id taken from the arguments; it is compared with the logged-in user's id to decide
     * whether the open and close buttons show.
     */
    private String personal;
    private RelativeLayout rl_open_or_close;
    private EditText et_content;
    private Button btn_commit;
    private Button btn_cancel;
    private PullToRefreshView refreshView;
    private DynamicTradeAdapter adapter;
    /**
     * Backing list shared by the adapter, the reply handler and the update request, which
     * serializes all of it to JSON.
     */
    private List<DynamicTrade> data;
    /**
     * Entry being composed; an open or close button creates it and setNewTacticData completes it,
     * so a commit must follow one of those buttons.
     */
    private DynamicTrade trader;
    private TextView tv_dynamictrade_type;
    private ImageView ic;
    private String planId;
    protected Context context;
    private List<DynamicTrade> data2;
    /**
     * Kept so onCreateView registers the receiver only once and onDestroy can unregister it.
     */
    private MyReceiver receiver;

    public Fragment_DynamicTrade() {
    }

    /**
     * Stores the ids in fields and in the arguments bundle; onCreate then overwrites the fields
     * from the bundle.
     */
    public Fragment_DynamicTrade(String personId, String planId) {
        this.personal = personId;
        this.planId = planId;
        Bundle args = new Bundle();
        args.putString("personId", personId);
        args.putString("planId", planId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the ids from the arguments makes them available whichever constructor created
        // the fragment.
        this.personal = getArguments().getString("personId");
        this.planId = getArguments().getString("planId");
        // The HTTP helper and the params object must exist before the first getData call in
        // onCreateView.
        initHttp();
    }

    /**
     * 初始化http请求对象
     */
    @Override
    protected void initHttp() {
        httpInstance = AbHttpUtil.getInstance(getActivity());
        params = new AbRequestParams();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_dynamictrade, null);
        context = getActivity();

        // The receiver listens for this action string; when it fires it hides the content and
        // shows a not-purchased toast.
        IntentFilter filter = new IntentFilter("acbc2");
        if (receiver == null) {
            receiver = new MyReceiver();
            getActivity().registerReceiver(receiver, filter);
        }
        // getData runs here and again in onResume, so the list is requested twice when the
        // fragment first appears; its reply handler uses data, adapter and refreshView, which are
        // assigned further down.
        getData();
        layout = (LinearLayout) view.findViewById(R.id.ll_fragment);
        // Without a token the content keeps its layout space but is invisible, and a not-logged-in
        // toast is shown.
        if (UserData.getUserSelf().token == null) {
            layout.setVisibility(View.INVISIBLE);
            Toast.makeText(context, "您还未登录", Toast.LENGTH_SHORT).show();
        } else {
            layout.setVisibility(View.VISIBLE);
        }
        jiangCang = (Button) view.findViewById(R.id.btn_build_jiancang);
        pingCang = (Button) view.findViewById(R.id.btn_build_pingcang);
        // Only the owner sees the open and close buttons; personal must be non-null here because
        // equals is called on it.
        if (!personal.equals(UserData.getUserSelf().id)) {
            jiangCang.setVisibility(View.GONE);
            pingCang.setVisibility(View.GONE);
        } else {
            jiangCang.setVisibility(View.VISIBLE);
            pingCang.setVisibility(View.VISIBLE);
        }
        rl_open_or_close = (RelativeLayout) view.findViewById(R.id.rl_open_or_close);
        et_content = (EditText) view.findViewById(R.id.et_dynamictrade_content);
        et_content.setTextColor(Color.WHITE);
        et_content.setVisibility(View.VISIBLE);
        btn_commit = (Button) view.findViewById(R.id.btn_commit);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        ic = (ImageView) view.findViewById(R.id.iv_dynamictrade_type_icon);
        tv_dynamictrade_type = (TextView) view.findViewById(R.id.tv_dynamictrade_type);

        dynamicTradeListView = (ListView) view.findViewById(R.id.lv_dynamic_trade);
        refreshView = (PullToRefreshView) view.findViewById(R.id.pv_refresh);
        // 设置下拉刷新监听器
        refreshView.setOnHeaderRefreshListener(this);

        // 设置加载更多监听器
        refreshView.setOnFooterLoadListener(this);
        // The adapter reads this same list directly, so any change to data followed by
        // notifyDataSetChanged redraws the rows.
        data = new ArrayList<DynamicTrade>();
        adapter = new DynamicTradeAdapter(getActivity(), data);
        dynamicTradeListView.setAdapter(adapter);
        jiangCang.setOnClickListener(this);
        pingCang.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        // Each resume resets to a plain reload of page one, which replaces the list.
        listStatus = 3;
        page = 1;
        getData();
        super.onResume();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // A fresh params object, so getpost1's traders, relId and relType don't go out with it.
        params = new AbRequestParams();
        if (UserData.getUserSelf().token != null) {
            params.put("token", UserData.getUserSelf().token);
        }
        params.put("planId", planId);
        String page1 = Integer.toString(page);
        params.put("page", page1);
        httpInstance.post(Constant.HOST_URL + Constant.Code.PLAN_DETAIL_TRADERS, params,
                new AbsHttpStringResponseListener(getActivity()) {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        DynamicTraderListResult result = (DynamicTraderListResult) AbJsonUtil.fromJson(content,
                                DynamicTraderListResult.class);
                        // On a failure code the list is left unchanged and any running indicator
                        // is stopped; a failed load-more rolls page back, e.g. from 3 to 2, so the
                        // next pull asks for page 3 again.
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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Merges a successful reply by listStatus: 1 replaces the rows and stops the header indicator,
     * 2 appends and stops the footer indicator, and 3 replaces with no indicator; only mode 3
     * checks for null rows.
     */
    protected void dealResult(DynamicTraderListResult result) {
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
                if (result.getData().getRows() != null) {
                    data.addAll(result.getData().getRows());
                }
                break;
            default:
                break;
        }
        // Runs for every mode, including unknown ones, so the list view always redraws from data.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // 加载最新数据
        listStatus = 1;
        // Page one is asked for again, and mode 1 makes the reply replace the rows rather than
        // append to them.
        page = 1;
        getData();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // 加载更多数据
        listStatus = 2;
        // The page is advanced before the request and is stepped back if the reply is not a success.
        page++;
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // Empty text is refused with a toast; otherwise the composed entry is appended and
                // the list is sent with flag 1, which shows a publish toast on success.
                if (!et_content.getText().toString().equals("")) {
                    setNewTacticData();
                    getpost1("1");
                } else {
                    Toast.makeText(context, "内容不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_build_jiancang:
                // The shown list is cleared before composing, so a later commit sends a list
                // holding only the new entry, and a cancel sends an empty one.
                data.clear();
                adapter.notifyDataSetChanged();
                trader = new DynamicTrade();
                et_content.setText("");
                // Tdopr "1" marks an open entry; the adapter shows the jian_cang label and the
                // hongquan drawable for it, and treats any other value as close.
                trader.setTdopr("1");
                rl_open_or_close.setVisibility(View.VISIBLE);
                ic.setBackground(getResources().getDrawable(R.drawable.hongquan));
                tv_dynamictrade_type.setText("建仓");
                break;
            case R.id.btn_build_pingcang:
                data.clear();
                adapter.notifyDataSetChanged();
                trader = new DynamicTrade();
                // Tdopr "0" marks a close entry, which the adapter shows with the ping_cang label
                // and the lvquan drawable.
                trader.setTdopr("0");
                et_content.setText("");
                rl_open_or_close.setVisibility(View.VISIBLE);
                ic.setBackground(getResources().getDrawable(R.drawable.lvquan));
                tv_dynamictrade_type.setText("平仓");
                break;
            case R.id.btn_cancel:
                // Cancel hides the panel but still posts the current list with flag 0, then
                // reloads page one without a toast.
                rl_open_or_close.setVisibility(View.GONE);
                getpost1("0");
                break;
            default:
                break;
        }
    }

    /**
     * Fills in the text and the current time on trader, appends it to the list and hides the
     * panel; trader must already have been created by the open or close button.
     */
    private void setNewTacticData() {
        trader.setTdoprcontent(et_content.getText().toString());
        // Default locale and time zone apply.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(new java.util.Date());
        trader.setTdpublishtime(date);
        data.add(trader);
        adapter.notifyDataSetChanged();
        rl_open_or_close.setVisibility(View.GONE);
    }

    /**
     * 将更新的动态交易信息传到后台
     */
    private void getpost1(final String flag) {
        // These keys go into the params object last built by getData, so its planId and page
        // values are sent with the update as well.
        params.put("token", UserData.getUserSelf().token);
        // The whole list is serialized, so the server receives every entry currently shown, not
        // only the new one.
        params.put("traders", AbJsonUtil.toJson(data));
        params.put("relId", planId);
        params.put("relType", "1");
        httpInstance.post(Constant.HOST_URL + Constant.Code.UPDATE_TRADER, params, new AbsHttpStringResponseListener(
                getActivity()) {

            @Override
            public void onSuccess(int statusCode, String content) {
                Result result = (Result) AbJsonUtil.fromJson(content, Result.class);
                // On success the list is reloaded from page one in plain mode; on failure the
                // server's message is shown and the list keeps its local state.
                if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
                    if (flag.equals("1")) {
                        AbToastUtil.showToast(getActivity(), R.string.publish_success);
                    }
                    listStatus = 3;
                    page = 1;
                    getData();
                } else {
                    AbToastUtil.showToast(getActivity(), result.getRepMsg());
                }
            }
        });
    }

    /**
     * Reads the outer fragment's data list directly instead of the list handed to the superclass;
     * here the two are the same object.
     */
    class DynamicTradeAdapter extends AbsListAdapter {

        public DynamicTradeAdapter(Context c, List<?> d) {
            super(c, d);
        }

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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through a holder kept as the view tag, so child views are inflated
            // and looked up only when no view is offered for reuse.
            DynamicTradeHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_dynamic_trade, null);
                holder = new DynamicTradeHolder();
                holder.tvType = (TextView) convertView.findViewById(R.id.tv_dynamictrade_type);
                holder.ivType = (ImageView) convertView.findViewById(R.id.iv_dynamictrade_type_icon);
                holder.tvDate = (TextView) convertView.findViewById(R.id.tv_dynamictrade_date);
                holder.tvDate.setTextColor(Color.WHITE);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tv_dynamictrade_content);
                convertView.setTag(holder);
            } else {
                holder = (DynamicTradeHolder) convertView.getTag();
            }
            // 获取Item内容
            DynamicTrade trade = (DynamicTrade) getItem(position);
            // This text is replaced a few lines below by the open or close label.
            holder.tvType.setText(trade.getReltype());
            int res = R.string.jian_cang;
            Drawable typeIcon;
            // Only tdopr "1" gives the open label and the hongquan drawable; every other value,
            // null included, gives the close label and lvquan.
            if ("1".equals(trade.getTdopr())) {
                typeIcon = context.getResources().getDrawable(R.drawable.hongquan);
            } else {
                res = R.string.ping_cang;
                typeIcon = context.getResources().getDrawable(R.drawable.lvquan);
            }
            holder.tvType.setText(res);
            holder.ivType.setImageDrawable(typeIcon);
            holder.tvContent.setText(trade.getTdoprcontent());
            holder.tvContent.setTextColor(Color.WHITE);
            holder.tvDate.setText(trade.getTdpublishtime());
            holder.tvDate.setTextColor(Color.WHITE);
            return convertView;
        }

    }

    /**
     * Holds one row's child views so that getView does not look them up again.
     */
    class DynamicTradeHolder {
        TextView tvType;
        TextView tvContent;
        TextView tvDate;
        ImageView ivType;
    }

    @Override
    public void onDestroy() {
        // Matches the single registration made in onCreateView.
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Hides the main layout the same way the not-logged-in path does, and shows a
            // not-purchased toast.
            layout.setVisibility(View.INVISIBLE);
            Toast.makeText(getActivity(), "您还没有购买！", Toast.LENGTH_SHORT).show();
        }

    }

}
