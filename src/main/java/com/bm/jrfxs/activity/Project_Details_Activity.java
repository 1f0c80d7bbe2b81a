/*
 * Shows one trading plan's details: onCreate reads planId and userId from the launching Intent,
 * getData posts planId (plus the token when present) to the plan-detail endpoint, and on a success
 * code setData fills the header views, picks the buy button or status label, and only then builds
 * the four tabs. The fourth tab holds Fragment_DeiscussClass, and the comment bar is shown when
 * that tab is selected or when commend() is called. The send button passes the typed text,
 * together with the flag, planId and toId last stored by commend(), to that fragment.
 */
package com.bm.jrfxs.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbJsonUtil;
import com.bm.jrfxs.HttpResult.ProjectDetailResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.Project;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.fragment.Fragment_DeiscussClass;
import com.bm.jrfxs.fragment.Fragment_DynamicTrade;
import com.bm.jrfxs.fragment.Fragment_EarningDynamic;
import com.bm.jrfxs.fragment.Fragment_Project_OverView;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.view.SlidingTabView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目详情
 */
public class Project_Details_Activity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ImageView iv_title_back;
    private ImageView iv_details;
    private TextView tv_details_name;
    private TextView tv_details_project;
    private TextView tv_details_success;
    private TextView tv_project_success_percent;
    private TextView tv_project_vars;
    private TextView tv_title_top;
    private TextView tv_project_buy;
    private TextView tv_pay_date;
    private TextView tv_statr_details;
    private TextView tv_end_details;
    private TextView tv_project_breed_content;
    private TextView tv_project_breed_content2;
    private Button bt_project_buy;
    private ProjectDetailResult result;
    private ImageLoader mAbImageLoader;
    protected AbRequestParams params;
    /**
     * Order must match the fragments added in initTabFragment; index 3 (deiscussClass) is the tab
     * whose selection shows the comment bar.
     */
    protected int[] titleResIds = {R.string.dynamicTrade, R.string.projectOverView, R.string.investScope, R.string.deiscussClass};
    protected SlidingTabView tabView;
    protected List<String> titles;
    protected List<Fragment> fragments;
    protected LinearLayout commend;
    protected EditText textInput;
    private String statuse;
    /**
     * planId starts as the Intent extra but commend() overwrites it with the relId it receives, so
     * later sends use that value.
     */
    private String planId, userId;
    /**
     * Filled in setData from the plan owner's id and used by initTabFragment as the
     * Fragment_DynamicTrade id when no userId extra was passed.
     */
    private String personId;
    /**
     * These values are meant for the flag argument of commend(), which stores it for the next
     * sendComment call.
     */
    public static final int FLAG_COMMENT = 1;
    public static final int FLAG_REPLY = 2;
    public static final int FLAG_REPLY_TO_USER = 3;
    private int flag;//回复评论时判断是对一级父评论还是对二级子评论回复
    private String toId;//回复评论的时候，如果是对子评论的回复，回复内容的对方id
    /**
     * Assigned only in initTabFragment, so it stays null until a detail response with a success
     * code has been handled.
     */
    public Fragment_DeiscussClass mFragment_DeiscussClass;
    private String userId2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_project_details);
        httpInstance = AbHttpUtil.getInstance(this);
        params = new AbRequestParams();
        mAbImageLoader = ImageLoader.getInstance();
        //1.获取传入的计划id和用户id
        planId = getIntent().getStringExtra("planId");
        userId = getIntent().getStringExtra("userId");
        // getData runs before init, yet the views are only written inside the response callback
        // through setData, which relies on init having bound them.
        getData();
        //2.初始化所有的空间并设置文字
        init();
        //3.添加点击事件
        click();
    }

    private void init() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        iv_details = (ImageView) findViewById(R.id.iv_details);
        tv_details_name = (TextView) findViewById(R.id.tv_details_name);
        tv_details_project = (TextView) findViewById(R.id.tv_details_project);
        tv_details_success = (TextView) findViewById(R.id.tv_details_success);
        tv_project_success_percent = (TextView) findViewById(R.id.tv_project_success_percent);
        tv_project_vars = (TextView) findViewById(R.id.tv_project_vars);
        tv_title_top = (TextView) findViewById(R.id.tv_title_top);
        tv_title_top.setText("计划详情");
        tv_project_buy = (TextView) findViewById(R.id.tv_project_buy);
        tv_statr_details = (TextView) findViewById(R.id.tv_statr_details);
        tv_end_details = (TextView) findViewById(R.id.tv_end_details);
        tv_pay_date = (TextView) findViewById(R.id.tv_pay_date);
        tv_project_breed_content = (TextView) findViewById(R.id.tv_project_breed_content);
        tv_project_breed_content2 = (TextView) findViewById(R.id.tv_project_breed_content2);
        bt_project_buy = (Button) findViewById(R.id.bt_project_buy);
        tabView = (SlidingTabView) findViewById(R.id.stv_tab_viewjihua);
        commend = (LinearLayout) findViewById(R.id.ll_comment);
        textInput = (EditText) findViewById(R.id.et_content);
        // A non-empty text goes to the discussion fragment with the stored flag and toId (flag is
        // 0 if commend() was never called); the bar is then hidden and the input cleared, while
        // empty text only shows a one-button notice.
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!textInput.getText().toString().equals("")) {
                    mFragment_DeiscussClass.sendComment(textInput.getText().toString(), flag, planId, toId);
                    mFragment_DeiscussClass.adapter.notifyDataSetChanged();
                    commend.setVisibility(View.GONE);
                    textInput.setText("");
                } else {
                    showDialog("评论内容不能为空", true, null);
                }
            }
        });
    }

    /**
     * flag true hides the cancel button for a single-button notice; a null listener makes confirm
     * just dismiss, while a given listener replaces that, so it must dismiss the dialog itself.
     */
    public void showDialog(String message, boolean flag, View.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dg_tip_dialog, null);
        final Button btnDgConfirm = (Button) view.findViewById(R.id.btn_dg_confirm);
        Button btnDgCancel = (Button) view.findViewById(R.id.btn_dg_cancel);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        tvMessage.setText(message);
        if (flag) {
            btnDgCancel.setVisibility(View.GONE);
        }
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();
        if (listener == null) {
            btnDgConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            btnDgConfirm.setOnClickListener(listener);
        }
        btnDgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Called from setData, so it runs again on every successful detail response; the ViewPager
     * gets its own anonymous listener rather than this activity.
     */
    private void initTabView() {
        initTabTitle();
        initTabFragment();
        tabView.addItemViews(titles, fragments);
        tabView.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabView.setCurrentItem(position);
                // Position 3 is the discussion fragment, the fourth entry in both titles and
                // fragments.
                if (position == 3) {
                    commend.setVisibility(View.VISIBLE);
                } else {
                    commend.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds one title string per resource id, keeping the order of titleResIds.
     */
    private void initTabTitle() {
        titles = new ArrayList<>();
        for (int i : titleResIds) {
            titles.add(getString(i));
        }
    }

    /**
     * The add order must match titleResIds; the first tab uses the userId extra when present,
     * otherwise personId, which setData sets just before initTabView runs.
     */
    protected void initTabFragment() {
        fragments = new ArrayList<>();
        if (userId == null) {
            fragments.add(new Fragment_DynamicTrade(personId, planId));
        } else {
            fragments.add(new Fragment_DynamicTrade(userId, planId));
        }
        fragments.add(new Fragment_Project_OverView(planId));
        fragments.add(new Fragment_EarningDynamic());
        mFragment_DeiscussClass = new Fragment_DeiscussClass(planId, "4");
        fragments.add(mFragment_DeiscussClass);
    }

    private void click() {
        iv_title_back.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //通过网络请求将计划id传给后台，然后返回计划的内容
    public void getData() {
        // The token is sent only when non-null; params is a reused field, so a repeated call puts
        // the same keys again.
        if (UserData.getUserSelf().token != null) {
            params.put("token", UserData.getUserSelf().token);
        }
        params.put("planId", planId);
        httpInstance.post(Constant.HOST_URL + Constant.Code.PLAN_DETAIL_BASICINFO, params, new AbsHttpStringResponseListener(this, getString(R.string.load_waitting)) {
            @Override
            public void onSuccess(int statusCode, String content) {
                result = (ProjectDetailResult) AbJsonUtil.fromJson(content, ProjectDetailResult.class);
                // Anything other than the success code is ignored, so the tabs and the buy area
                // are never set up in that case.
                if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
                    setData(result);
                    // The "acbc2" broadcast goes out when the token is null or empty, or when a
                    // logged-in viewer who is not the owner has a buyStatus other than "1"; for
                    // example, a buyStatus of "0" sends it, while the owner or a buyStatus of "1"
                    // does not.
                    if (UserData.getUserSelf().token != null && !UserData.getUserSelf().token.equals("")) {
                        String resultId = result.getData().basicInfo.getUsersId();
                        String UserId = UserData.getUserSelf().id;
                        if (!UserId.equals(resultId)) {
                            if (!"1".equals(result.getData().basicInfo.getBuyStatus())) {
                                Intent intent = new Intent("acbc2");
                                sendBroadcast(intent);
                            }
                        }
                    } else {
                        Intent intent = new Intent("acbc2");
                        sendBroadcast(intent);
                    }
                }


            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {

            }
        });
    }


    //给ui赋值
    private void setData(ProjectDetailResult result) {
        // Null counts and rates are shown as zero, e.g. a null success rate shows "0%" and 75
        // shows "75%".
        final Project project = result.getData();
        try {
            mAbImageLoader.displayImage(project.basicInfo.getPlanPublicUserIcon(), iv_details);
        } catch (Exception e) {

        }
        tv_details_name.setText(project.basicInfo.getPlanTitle());
        if (project.basicInfo.getPlanBuyPersonNum() == null) {
            // A null follower count shows "0跟单"; a count of 12 shows "12跟单".
            tv_details_project.setText("0" + "跟单");
        } else {
            tv_details_project.setText(project.basicInfo.getPlanBuyPersonNum() + "跟单");
        }
        if (project.basicInfo.getPlanExpProfit() == null) {
            tv_details_success.setText("0%");
        } else {
            tv_details_success.setText(project.basicInfo.getPlanExpProfit() + "%");
        }
        if (project.basicInfo.getPlanSuccRate() == null) {
            tv_project_success_percent.setText("0%");
        } else {
            tv_project_success_percent.setText(project.basicInfo.getPlanSuccRate() + "%");
        }
        String planTag = project.basicInfo.getPlanTrade();
        // A null or empty trade tag leaves the view with its layout text.
        if (planTag != null && !planTag.isEmpty()) {
            tv_project_breed_content.setText(planTag);
        }
        tv_project_breed_content2.setText(project.basicInfo.getPlanRiskPrefer());
        if (project.basicInfo.getGoodRate() == null) {
            tv_project_vars.setText("0%");
        } else {
            tv_project_vars.setText(project.basicInfo.getGoodRate() + "%");
        }
        // Stored before initTabView so initTabFragment can fall back to the owner id.
        personId = project.basicInfo.getUsersId();
        String resultId = project.basicInfo.getUsersId();
        String UserId = UserData.getUserSelf().id;
        // The owner sees neither the label nor the button; for other viewers buyStatus "0", "1" or
        // "2" decides, and any other value leaves both views as the layout set them.
        if (resultId.equals(UserId)) {
            tv_project_buy.setVisibility(View.GONE);
            bt_project_buy.setVisibility(View.GONE);
        } else {
            if (project.basicInfo.getBuyStatus().equals("0")) {//0没有购买，1已经购买，2，已经到期了
                tv_project_buy.setVisibility(View.GONE);
                bt_project_buy.setVisibility(View.VISIBLE);
                bt_project_buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The payment screen is started with no extras, so it gets neither the
                        // plan id nor the price from here.
                        startActivity(new Intent(Project_Details_Activity.this, PaymentActivity.class));
                    }
                });
            }
            if (project.basicInfo.getBuyStatus().equals("1")) {
                tv_project_buy.setVisibility(View.VISIBLE);
                tv_project_buy.setText("已购买");
                bt_project_buy.setVisibility(View.GONE);
            }
            if (project.basicInfo.getBuyStatus().equals("2")) {
                tv_project_buy.setVisibility(View.VISIBLE);
                tv_project_buy.setText("已过期");
                bt_project_buy.setVisibility(View.GONE);
            }
        }
        tv_statr_details.setText(project.basicInfo.getPlanStartTime());
        tv_end_details.setText(project.basicInfo.getPlanEndTime());
        tv_pay_date.setText(project.basicInfo.getPlanBuyEndTime());
        // Tapping the owner's avatar opens the expert page with the owner id under the "data" key.
        iv_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Project_Details_Activity.this, ExpertDetailActivity.class);
                intent.putExtra("data", project.basicInfo.getUsersId());
                startActivity(intent);
            }
        });
        // The tabs are built last, after personId is set, because the first fragment's id depends
        // on it.
        initTabView();
    }

    /**
     * The activity's own page callbacks do nothing here; page changes are handled by the listener
     * set in initTabView.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener, through click(); setExit comes from
        // the base activity.
        switch (v.getId()) {
            case R.id.iv_title_back:
                setExit();
                break;

            default:
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Shows the comment bar and stores the reply context that the send button uses later; relId
     * replaces planId for the rest of the activity's life.
     */
    public void commend(int flag, String relId, String toId) {
        commend.setVisibility(View.VISIBLE);
        this.flag = flag;
        this.planId = relId;
        this.toId = toId;
    }
}
