/*
 * Builds the experts tab: a pull-to-refresh list of opinions under a header view, buttons that
 * open the view, mark, my-questions and all-questions screens, and a message-count badge. Each
 * resume asks for the message count when logged in, then requests page one of the opinion list
 * with condition 1; pull-down reloads page one and pull-up asks for the next page. The fields
 * listStatus and page tell dealResult whether to replace or append rows, so each trigger sets them
 * before calling getData. Both requests put their values into the params object inherited from the
 * parent class, and page tracking starts on resume and ends on pause under a fixed page name.
 */
package com.bm.jrfxs.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.HttpResult.ExpertListResult;
import com.bm.jrfxs.HttpResult.StringResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.AllFaqActivity;
import com.bm.jrfxs.activity.ExpertViewActivity;
import com.bm.jrfxs.activity.MarkManageActivity;
import com.bm.jrfxs.activity.MyFaqActivity;
import com.bm.jrfxs.activity.MyOpinionDetailsActivity;
import com.bm.jrfxs.adapter.ExpertAdapter;
import com.bm.jrfxs.bean.Expert;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("CutPasteId")
public class Fragment_Experts extends AbsTabFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
    /**
     * Taken from getActivity in onCreate and used for the intents, the header inflation and the
     * adapter.
     */
    private Context context;

    /**
     * Badge shown only when the message count is above zero, and hidden when the my-questions
     * screen is opened.
     */
    private Button messageTip;

    private PullToRefreshView refreshView;

    private ListView listView;

    private List<Expert> data;

    private ExpertAdapter adapter;

    /**
     * Request mode: 1 is pull-down refresh, 2 is load more, and 3 is a plain reload.
     */
    protected int listStatus = 3;
    protected int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    protected void setContentView(LayoutInflater inflater) {
        // Inflates straight into the parent's linearLayout, so the content is attached to that
        // container at once.
        View v = inflater.inflate(R.layout.frag_experts, linearLayout);
        initView(v);
    }

    @Override
    protected void initTitle() {
        title.setText(R.string.expert);
        leftImage.setVisibility(View.INVISIBLE);
    }

    /**
     * 初始化个控件点击事件
     *
     * @param v
     */
    private void initView(View v) {
        v.findViewById(R.id.btn_view).setOnClickListener(this);
        v.findViewById(R.id.btn_expert_mark).setOnClickListener(this);

        v.findViewById(R.id.btn_my_faq).setOnClickListener(this);
        v.findViewById(R.id.btn_all_faq).setOnClickListener(this);
        messageTip = (Button) v.findViewById(R.id.btn_message_tip);
        iniListView(v);

    }

    private void iniListView(View v) {
        refreshView = (PullToRefreshView) v.findViewById(R.id.pv_refresh);
        // The header takes list position 0, which is why onItemClick subtracts one to index data.
        View headView = LayoutInflater.from(context).inflate(R.layout.frag_experts_view, null);
        listView = (ListView) v.findViewById(R.id.lv_list_view);
        listView.addHeaderView(headView);
        data = new ArrayList<Expert>();
        adapter = new ExpertAdapter(context, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refreshView.setOnFooterLoadListener(this);
        refreshView.setOnHeaderRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_view:
                openViewActivity();
                break;
            case R.id.btn_expert_mark:
                openExpertMarkActivity();
                break;
            case R.id.btn_my_faq:
                openMyFaqActivity();
                break;
            case R.id.btn_all_faq:
                openAllFaqActivity();
                break;

            default:
                break;
        }
    }

    private void openViewActivity() {
        context.startActivity(new Intent(context, ExpertViewActivity.class));
    }

    /**
     * Needs both the isLogin flag and a non-null token; if either is missing the same login toast
     * is shown.
     */
    private void openExpertMarkActivity() {
        if (UserData.getUserSelf().isLogin) {
            if (UserData.getUserSelf().token != null) {
                startActivity(new Intent(context, MarkManageActivity.class));
            } else {
                AbToastUtil.showToast(context, "请登录");
            }
        } else {
            AbToastUtil.showToast(context, "请登录");
        }

    }

    private void openMyFaqActivity() {
        // Once hidden here, the badge stays hidden until a later resume fetches a count above
        // zero.
        messageTip.setVisibility(View.GONE);
        context.startActivity(new Intent(context, MyFaqActivity.class));
    }

    private void openAllFaqActivity() {
        context.startActivity(new Intent(context, AllFaqActivity.class));
    }

    private void getData() {
        if (UserData.getUserSelf().token != null) {
            // params keeps any keys that earlier requests put into it; only these three are set
            // again each time.
            params.put("token", UserData.getUserSelf().token);
        }
        params.put("condition", "1");
        params.put("page", String.valueOf(page));
        httpInstance.post(Constant.HOST_URL + Constant.Code.ALL_OPINION_LIST, params,
                new AbsHttpStringResponseListener(getActivity()) {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        ExpertListResult result = (ExpertListResult) AbJsonUtil.fromJson(content,
                                ExpertListResult.class);
                        // A failure code is passed on as null, which dealResult handles by
                        // emptying the list.
                        if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
                            dealResult(result);
                        }else{
                            dealResult(null);
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header, so position - 1 gives the data index: the first row at
        // position 1 reads data.get(0), and a header click gives index -1, whose exception is
        // caught and ignored.
        try {
            Intent intent = new Intent(context, MyOpinionDetailsActivity.class);
            intent.putExtra("id", data.get(position - 1).getOpinionId());
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {

        // The count request is sent before the list request, and both post through the same params
        // object.
        getMessageTip();
        listStatus = 3;
        page = 1;
        getData();
        super.onResume();
        // Starts page tracking under mPageName; onPause ends it.
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    private String mPageName = "Fragment_Experts";
    /**
     * 获取消息条数
     */
    private void getMessageTip() {
        if (UserData.getUserSelf().isLogin) {
            params.put("token", UserData.getUserSelf().token);
            httpInstance.post(Constant.HOST_URL + Constant.Code.MSG_COUNT, params,
                    new AbsHttpStringResponseListener(getActivity()) {

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            StringResult result = (StringResult) AbJsonUtil.fromJson(content, StringResult.class);
                            if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
                                // The data string is parsed as an integer; a count of 3 shows the
                                // badge with the text 3, and a count of zero leaves the badge as
                                // it was.
                                int num = Integer.parseInt(result.getData());
                                if (num > 0) {
                                    messageTip.setVisibility(View.VISIBLE);
                                    messageTip.setText(result.getData());
                                }

                            }
                        }
                    });
        }
    }

    /**
     * A null result means the server returned a failure code. The list is emptied, and any running
     * refresh indicator is finished on this path.
     */
    protected void dealResult(ExpertListResult result) {
        if(result==null){
            data.clear();
            if (listStatus == 1) {
                refreshView.onHeaderRefreshFinish();
            } else if (listStatus == 2) {
                // A failed load-more steps page back, e.g. from 3 to 2, so the next pull asks for
                // page 3 again.
                page--;
                refreshView.onFooterLoadFinish();
            }
        }else {
            // On success, mode 1 replaces the rows and stops the header indicator, mode 2 appends
            // and stops the footer indicator, and mode 3 replaces them with no indicator.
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
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // 加载最新数据
        listStatus = 1;
        page = 1;
        getData();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // 加载更多数据
        listStatus = 2;
        // The page is advanced before the request, and dealResult steps it back if the reply
        // carries a failure code.
        page++;
        getData();
    }

}
