/*
 * Shows a paged list of trade entries for one policy id. When the signed-in user's id matches
 * useId, it also lets that user write a new open (tdopr "1") or close (tdopr "0") entry and send
 * it. Pull-down, pull-up and resume all go through getData: listStatus tells dealResult whether to
 * replace the rows (1 and 3) or append them (2), and page holds which page to ask for. A new entry
 * is built in trader, queued in data1 by setNewTacticData and posted by getpost, whose success
 * reloads page one. A broadcast with action "acbc" hides the content layout and shows a
 * not-purchased notice.
 */
package com.bm.jrfxs.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.HttpResult.Result;
import com.bm.jrfxs.HttpResult.TraderListResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.adapter.DynamicTradeAdapter;
import com.bm.jrfxs.bean.Trader;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.view.PullToRefreshView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("ValidFragment")
public class TradeFramgent extends AbsFragment2 implements View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    protected DynamicTradeAdapter adapter;
    protected String content;
    protected List<Trader> data;
    /**
     * Entries waiting to be sent by getpost; cleared whenever the open or close button is pressed,
     * so each new entry starts from an empty queue.
     */
    protected List<Trader> data1;
    private ListView dynamicTradeListView;
    /**
     * 1 = pull-down refresh, 2 = pull-up load more, 3 = plain reload; dealResult and the failure
     * branch in getData both switch on it.
     */
    protected int listStatus = 3;
    protected int page = 1;
    private Button btn_commit, btn_cancel;
    private EditText et_content;
    private RelativeLayout rl_open_or_close;
    private Button jiangCang;
    private Button pingCang;
    /**
     * Entry being composed: created by the open/close buttons, which fix its tdopr, and filled in
     * by setNewTacticData.
     */
    private Trader trader;
    private ImageView ic;
    private TextView tv_dynamictrade_type;
    private MyReceiver receiver;
    private String buyStatuse;
    private LinearLayout layout;
    private PullToRefreshView refreshView;
    private String id;
    private String useId;

    public TradeFramgent() {
    }

    /**
     * Copies both ids into the arguments bundle because a fragment the system recreates is built
     * through the no-arg constructor and only gets its ids back in onCreate.
     */
    public TradeFramgent(String id, String useId) {
        this.id = id;
        this.useId = useId;
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("useId", useId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.id = getArguments().getString("id");
        this.useId = getArguments().getString("useId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //注册广播接收器
        IntentFilter filter = new IntentFilter("acbc");
        // Registers only once per instance, so a view rebuilt by a later onCreateView call does
        // not add a second receiver.
        if (receiver == null) {
            receiver = new MyReceiver();
            getActivity().registerReceiver(receiver, filter);
        }

        getData();
        View view = inflater.inflate(R.layout.frag_dynamictrade, null);
        layout = (LinearLayout) view.findViewById(R.id.ll_fragment);
        layout.setVisibility(View.VISIBLE);
        context = getActivity();
        dynamicTradeListView = (ListView) view.findViewById(R.id.lv_dynamic_trade);
        jiangCang = (Button) view.findViewById(R.id.btn_build_jiancang);
        pingCang = (Button) view.findViewById(R.id.btn_build_pingcang);
        // The open/close buttons appear only when useId equals the signed-in user's id; a null
        // useId or any other id hides both.
        if (useId == null) {
            jiangCang.setVisibility(View.GONE);
            pingCang.setVisibility(View.GONE);
        }else{
            if(!useId.equals(UserData.getUserSelf().id)){
                jiangCang.setVisibility(View.GONE);
                pingCang.setVisibility(View.GONE);
            }else{
                jiangCang.setVisibility(View.VISIBLE);
                pingCang.setVisibility(View.VISIBLE);
            }
        }
        rl_open_or_close = (RelativeLayout) view.findViewById(R.id.rl_open_or_close);
        et_content = (EditText) view.findViewById(R.id.et_dynamictrade_content);
        // Opaque white text (ARGB 0xffffffff).
        et_content.setTextColor(0xffffffff);
        et_content.setVisibility(View.VISIBLE);
        btn_commit = (Button) view.findViewById(R.id.btn_commit);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        ic = (ImageView) view.findViewById(R.id.iv_dynamictrade_type_icon);
        tv_dynamictrade_type = (TextView) view.findViewById(R.id.tv_dynamictrade_type);

        refreshView = (PullToRefreshView) view.findViewById(R.id.pv_refresh);
        refreshView.setOnFooterLoadListener(this);
        refreshView.setOnHeaderRefreshListener(this);

        // data backs the adapter and is filled by dealResult; data1 is not bound to any view here
        // and only feeds the post in getpost.
        data = new ArrayList<Trader>();
        data1 = new ArrayList<Trader>();
        adapter = new DynamicTradeAdapter(context, data);
        dynamicTradeListView.setAdapter(adapter);

        jiangCang.setOnClickListener(this);
        pingCang.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_commit.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        // Reloads the first page on every resume, replacing the shown rows.
        listStatus = 3;
        page = 1;
        getData();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Empty text is rejected with a "content cannot be empty" toast; any non-empty text,
            // even spaces only, is stamped, queued and posted.
            case R.id.btn_commit:
                if (!et_content.getText().toString().equals("")) {
                    setNewTacticData();
                    getpost();
                } else {
                    Toast.makeText(context, "内容不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_build_jiancang:
                // Each press starts a fresh entry with an empty queue and text box, then shows the
                // input panel with the red marker and the open label.
                data1.clear();
                trader = new Trader();
                et_content.setText("");
                trader.setTdopr("1");//交易动作,1建仓,0平仓
                rl_open_or_close.setVisibility(View.VISIBLE);
                ic.setBackground(getResources().getDrawable(R.drawable.hongquan));
                tv_dynamictrade_type.setText("建仓");
                break;
            case R.id.btn_build_pingcang:
                data1.clear();
                trader = new Trader();
                trader.setTdopr("0");
                et_content.setText("");
                rl_open_or_close.setVisibility(View.VISIBLE);
                ic.setBackground(getResources().getDrawable(R.drawable.lvquan));
                tv_dynamictrade_type.setText("平仓");
                break;
            case R.id.btn_cancel:
                rl_open_or_close.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Fills trader with the typed text and the current local time in yyyy-MM-dd HH:mm:ss (24-hour)
     * form, appends it to data1 and hides the input panel; it must run before getpost, which
     * serialises data1.
     */
    private void setNewTacticData() {
        trader.setTdoprcontent(et_content.getText().toString());
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(new Date());
        trader.setTdpublishtime(date);
        data1.add(trader);
        adapter.notifyDataSetChanged();
        rl_open_or_close.setVisibility(View.GONE);
    }

    /**
     * Sends data1 as a JSON list under "traders" with relType "0"; on success the first page is
     * reloaded, replacing the rows.
     */
    private void getpost() {
        // relId reuses the same id that getData sends as policyId.
        params.put("token", UserData.getUserSelf().token);
        params.put("traders", AbJsonUtil.toJson(data1));
        params.put("relId", id);
        params.put("relType", "0");

        httpInstance.post(Constant.HOST_URL + Constant.Code.UPDATE_TRADER, params, new AbsHttpStringResponseListener(context) {
            @Override
            public void onSuccess(int statusCode, String body) {
                Result result = (Result) AbJsonUtil.fromJson(body, Result.class);
                if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
                    AbToastUtil.showToast(getActivity(), R.string.publish_success);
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
     * Requests the page held in page for policy id. A success code hands the result to dealResult;
     * any other code only stops the spinner matching listStatus.
     */
    private void getData() {
        params.put("policyId", id);
        String page1 = Integer.toString(page);
        params.put("page", page1);
        httpInstance.post(Constant.HOST_URL + Constant.Code.POLICY_TRADERS, params, new AbsHttpStringResponseListener(context) {
            @Override
            public void onSuccess(int statusCode, String body) {
                TraderListResult result = (TraderListResult) AbJsonUtil.fromJson(body, TraderListResult.class);
                if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
                    dealResult(result);
                } else if (listStatus == 1) {
                    refreshView.onHeaderRefreshFinish();
                } else if (listStatus == 2) {
                    // Rolls back the increment from onFooterLoad so the next pull-up asks for the
                    // same page: a failed request for page 3 returns page to 2, and the next
                    // pull-up requests 3 again.
                    page--;
                    refreshView.onFooterLoadFinish();
                }
            }
        });
    }

    /**
     * Cases 1 and 3 clear and replace the rows, while case 2 appends them. Only cases 1 and 2 stop
     * a pull spinner, since case 3 is not started by a pull gesture.
     */
    protected void dealResult(TraderListResult result) {
        switch (listStatus) {
            case 1: {
                data.clear();
                data.addAll(result.getData().getRows());
                refreshView.onHeaderRefreshFinish();
                break;
            }
            case 2: {
                data.addAll(result.getData().getRows());
                refreshView.onFooterLoadFinish();
                break;
            }

            case 3: {
                data.clear();
                data.addAll(result.getData().getRows());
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
        getData();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
        listStatus = 2;
        page++;
        getData();
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * On any "acbc" broadcast, hides the content layout (INVISIBLE keeps its space) and shows a
     * "you have not bought this yet" toast.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            layout.setVisibility(View.INVISIBLE);
            Toast.makeText(getActivity(), "您还没有购买！", Toast.LENGTH_SHORT).show();
        }
    }
}
