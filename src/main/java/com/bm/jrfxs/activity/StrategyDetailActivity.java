/*
 * Shows the detail screen for one strategy. It reads a policy id and a user id from the launching
 * intent and builds four tabs: trades, summary, investment scope and discussion. It then posts a
 * basic-info request whose reply fills the header views and decides which buy controls appear.
 * That request runs from onCreate and again from every onResume. A comment bar appears on the
 * fourth tab or after commend() is called, and its send button passes the text, flag, relId and
 * toId to the discussion fragment.
 */
package com.bm.jrfxs.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.jrfxs.HttpResult.BasicResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.Strategy;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.fragment.DiscussFragment;
import com.bm.jrfxs.fragment.InvestFragment;
import com.bm.jrfxs.fragment.StrategySummaryFragment;
import com.bm.jrfxs.fragment.TradeFramgent;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.view.SlidingTabView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 策略详情
 *
 */

public class StrategyDetailActivity extends TitleBarActivity {
    protected TextView hasBuy;
    protected Button buy;
    protected TextView name;
    protected ImageView avatar;
    protected TextView followCount;
    protected TextView hangye;
    protected TextView fenxian;
    protected TextView zanCount;
    protected TextView currentMonth;
    protected TextView lastMonth;
    protected TextView all;
    protected TextView restDate;
    protected TextView jiPrice;
    protected TextView yearPrice;
    protected TextView monthPrice;
    protected LinearLayout priceLayout;
    protected SlidingTabView tabView;
    protected List<Fragment> fragments;
    protected ImageLoader mAbImageLoader;
    protected List<String> titles;
    /**
     * Tab title resource ids in tab order; the order must match the fragment list built in
     * initTabFragment, and index 3 is the discussion tab that the page listener and comment bar
     * rely on.
     */
    protected int[] str = {R.string.dynamicTrade, R.string.strategy_gaishu, R.string.investScope, R.string.deiscussClass};
    /**
     * Target id for the next comment; set only by commend() and passed to sendComment as is, so it
     * stays null until commend() runs.
     */
    private String toId;
    /**
     * Comment mode passed to sendComment; it is 0 until commend() stores a value.
     */
    private int flag;
    /**
     * Values a caller can hand to commend() as its flag argument.
     */
    public static final int FLAG_COMMENT = 1;
    public static final int FLAG_REPLY = 2;
    public static final int FLAG_REPLY_TO_USER = 3;
    protected LinearLayout commend;
    protected EditText textInput;
    public DiscussFragment mDiscussFragment;
    /**
     * Starts as the "policyId" extra and is sent to the server and to every tab fragment;
     * commend() can overwrite it, and later getData calls then request that id.
     */
    protected String relId;// 策略id
    protected String statuse;
    protected String pcScope;
    protected String userId;

    @Override
    protected void initTitle() {
        title.setText(R.string.strategy_detail);
    }

    /**
     * The "userId" extra from the launching intent; only the trade tab receives it.
     */
    protected String userId1;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be read before initViews, because initTabFragment hands relId and userId1 to the
        // fragments it creates.
        relId = getIntent().getStringExtra("policyId");
        userId1=getIntent().getStringExtra("userId");
        super.onCreate(savedInstanceState);
        mAbImageLoader = ImageLoader.getInstance();
        // The layout has to be attached before initViews, or the findViewById calls there find
        // nothing.
        addContentView(R.layout.ac_strategy_detail, false);
        initViews();
        getData();
    }

    /* 初始化控件 */
    protected void initViews() {
        hasBuy = (TextView) findViewById(R.id.tv_has_buy);
        buy = (Button) findViewById(R.id.bt_strategy_buy);
        name = (TextView) findViewById(R.id.tv_name);
        avatar = (ImageView) findViewById(R.id.iv_avatar);
        followCount = (TextView) findViewById(R.id.tv_buy1_count);
        hangye = (TextView) findViewById(R.id.tv_hangye);
        fenxian = (TextView) findViewById(R.id.tv_fengxian);
        zanCount = (TextView) findViewById(R.id.tv_zan_count1);
        currentMonth = (TextView) findViewById(R.id.tv_current_month);
        lastMonth = (TextView) findViewById(R.id.tv_last_month);
        all = (TextView) findViewById(R.id.tv_all);
        restDate = (TextView) findViewById(R.id.tv_date);
        priceLayout = (LinearLayout) findViewById(R.id.ll_price);
        yearPrice = (TextView) findViewById(R.id.tv_year_payment);
        tabView = (SlidingTabView) findViewById(R.id.stv_tab_view);
        commend = (LinearLayout) findViewById(R.id.ll_comment);
        textInput = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a completely empty input is rejected with a dialog; whitespace-only text is
                // still sent. On success the bar is hidden and the input cleared for the next
                // comment.
                if (!textInput.getText().toString().equals("")) {
                    // mDiscussFragment is created in initTabFragment, which initViews reaches
                    // through initTabView before any click can happen.
                    mDiscussFragment.sendComment(textInput.getText().toString(), flag, relId, toId);
                    commend.setVisibility(View.GONE);
                    textInput.setText("");
                } else {
                    showDialog("评论内容不能为空", true, null);
                }
            }
        });
        initTabView();
    }

    /* 获取数据 */
    private void getData() {

        // The token is added only when a user object exists and its token is non-null; policyId is
        // always sent.
        if (UserData.getUserSelf() != null) {
            if (UserData.getUserSelf().token != null) {
                params.put("token", UserData.getUserSelf().token);
            }
        }
        params.put("policyId", relId);
        httpInstance.post(Constant.HOST_URL + Constant.Code.BASIC_INFO, params, new AbsHttpStringResponseListener(this) {
            @Override
            public void onSuccess(int statusCode, String response) {
                BasicResult result = AbJsonUtil.fromJson(response, BasicResult.class);
                // Views are filled and the "acbc" broadcast is considered only when the reply code
                // equals Constant.HTTP_SUCCESS; other replies change nothing here.
                if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
                    dealResult(result);

                    // With a non-empty token, the broadcast goes out only when the viewer is not
                    // the strategy owner and the buy status is not "1". With an empty token it
                    // always goes out.
                    if (!UserData.getUserSelf().token.equals("")) {

                        String resultId = result.getData().getBisicInfo().getUsersId();
                        String UserId = UserData.getUserSelf().id;
                        if (!UserId.equals(resultId)) {
                            if (!"1".equals(result.getData().getBisicInfo().getBuyStatus())) {
                                Intent intent = new Intent();
                                intent.setAction("acbc");
                                sendBroadcast(intent);
                            }

                        }
                    } else {

                        Intent intent = new Intent();
                        intent.setAction("acbc");
                        sendBroadcast(intent);
                    }
                }
            }
        });
    }

    /**
     * Any exception thrown while reading the reply or filling the views is caught and dropped.
     * Views not yet reached keep their earlier text.
     */
    private void dealResult(BasicResult result) {
        try {
            Strategy basicInfo = result.getData().getBisicInfo();
            setData(basicInfo);

        } catch (Exception e) {

        }
    }

    /**
     * Fills the header from one Strategy. The owner sees neither buy view. For others, buy status
     * "0" shows the buy button, which opens PaymentActivity. Status "1" shows "已购买" and "2" shows
     * "已过期"; neither changes the button's visibility. Any other status leaves both views as they
     * were.
     */
    private void setData(final Strategy basicInfo) {
        if (basicInfo.getPcPublicUserIcon() != null) {
            mAbImageLoader.displayImage(basicInfo.getPcPublicUserIcon(), avatar);
        }


        String resultId = basicInfo.getUsersId();
        String UserId = UserData.getUserSelf().id;
        if (resultId.equals(UserId)) {
            hasBuy.setVisibility(View.GONE);
            buy.setVisibility(View.GONE);
        } else {
            if (basicInfo.getBuyStatus().equals("0")) {
                hasBuy.setVisibility(View.GONE);
                buy.setVisibility(View.VISIBLE);
                buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(StrategyDetailActivity.this, PaymentActivity.class));

                    }
                });
            }
            if (basicInfo.getBuyStatus().equals("1")) {
                hasBuy.setVisibility(View.VISIBLE);
                hasBuy.setText("已购买");

            }
            if (basicInfo.getBuyStatus().equals("2")) {
                hasBuy.setVisibility(View.VISIBLE);
                hasBuy.setText("已过期");
            }

        }

        name.setText(basicInfo.getPcTitle());
        // 行业
        hangye.setText(basicInfo.getPcTrade());
        // 跟单
        followCount.setText(basicInfo.getPcBuyPersonNum() + "人跟单");
        // 风险
        fenxian.setText(basicInfo.getPcRiskPrefer());

        // 好评数
        if (basicInfo.getGoodRate() == null) {
            // Each rate below shows "0%" when null; otherwise "%" is appended to the value, so 8.5
            // is shown as "8.5%".
            zanCount.setText("0%");
        } else {
            zanCount.setText(basicInfo.getGoodRate() + "%");
        }
        // 本月
        if (basicInfo.getPcCurProfit() == null) {
            currentMonth.setText("0%");
        } else {
            currentMonth.setText(basicInfo.getPcCurProfit() + "%");
        }
        // 上月
        if (basicInfo.getPcPrevProfit() == null) {
            lastMonth.setText("0%");
        } else {
            lastMonth.setText(basicInfo.getPcPrevProfit() + "%");

        }
        // 累计
        if (basicInfo.getPcTotalProfit() == null) {
            all.setText("0%");
        } else {
            all.setText(basicInfo.getPcTotalProfit() + "%");
        }

        // 剩余时间
        restDate.setText(basicInfo.getRemainTime());
        // 投资范围
        pcScope = basicInfo.getPcScope();

        // Keeps the owner id and buy status from the latest reply in fields.
        userId = basicInfo.getUsersId();
        statuse = basicInfo.getBuyStatus();

        // The listener is attached again after every successful load; it opens
        // ExpertDetailActivity with the owner's id under "data".
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StrategyDetailActivity.this, ExpertDetailActivity.class);
                intent.putExtra("data", basicInfo.getUsersId());
                startActivity(intent);

            }
        });

    }


    /**
     * Titles and fragments must both exist before addItemViews pairs them by index.
     */
    private void initTabView() {
        initTabTitle();
        initTabFragment();
        tabView.addItemViews(titles, fragments);
        tabView.getViewPager().setOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        tabView.setCurrentItem(position);
                        // Position 3 is the discussion tab, so the comment bar is visible only
                        // there and hidden on the other three.
                        if (position == 3) {
                            commend.setVisibility(View.VISIBLE);

                        } else {
                            commend.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                                               int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
    }

    /**
     * Order must match str: trades, summary, investment scope, then discussion, which is also kept
     * in mDiscussFragment for the send button.
     */
    protected void initTabFragment() {
        fragments = new ArrayList<Fragment>();
        fragments.add(new TradeFramgent(relId, userId1));
        fragments.add(new StrategySummaryFragment(relId));
        fragments.add(new InvestFragment(relId));
        mDiscussFragment = new DiscussFragment(relId, "3");
        fragments.add(mDiscussFragment);

    }

    private void initTabTitle() {
        titles = new ArrayList<String>();
        for (int i : str) {
            titles.add(getString(i));
        }
    }

    /**
     * Called with a comment target: shows the comment bar and stores flag, relId and toId for the
     * next send. Replacing relId also changes the id later getData calls post.
     */
    public void commend(int flag, String relId, String toId) {
        commend.setVisibility(View.VISIBLE);
        this.flag = flag;
        this.relId = relId;
        this.toId = toId;
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, for example from PaymentActivity, so the buy views
        // are worked out again from a fresh reply.
        getData();
        super.onResume();
    }


}
