package com.bm.jrfxs.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ab.http.AbRequestParams;
import com.ab.util.AbJsonUtil;
import com.bm.jrfxs.HttpResult.HomeTipResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.HomeTip;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.fragment.Fragment_Community;
import com.bm.jrfxs.fragment.Fragment_Experts;
import com.bm.jrfxs.fragment.Fragment_Home;
import com.bm.jrfxs.service.PollingService;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.utils.Constant.Code;
import com.bm.jrfxs.utils.PollingUtils;
import com.bm.jrfxs.view.CustomViewPager;
import com.ixnovio.fragment.Fragment_Strategy;
import com.ixnovio.utils.SheQuStr;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Set;

/**
 * Main screen: four pages in a ViewPager plus a "more" button. Tab highlights are set by hand, so
 * every path that changes the page must also reset all four tab backgrounds.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends TitleBarActivity implements OnClickListener {

    // 主页面的viewpager
    public static CustomViewPager viewPager;
    // 主页面的Fragmemnt列表
    private ArrayList<Fragment> viewList = new ArrayList<Fragment>();
    private RadioButton btn_1, btn_2, expert, btn_4;


    private Button more;
    private String mPageName = "MainActivity";
    private QueryThread messageTipThead;
    //是否退出
    private Boolean isExit = false;
    //定时
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reached 2000 ms after the first back press, so a second press after that window asks
            // again instead of finishing.
            isExit = false;
        }
    };
    //在主线程更新提示图标
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // QueryThread results arrive here so that the tip icons are only changed on the main
            // thread.
            dealTipResult((HomeTip) msg.obj);

        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_main);

        //统计
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);
        AnalyticsConfig.enableEncrypt(true);

        // The polling service is stopped in onDestroy with the same class and action string, and
        // the two must stay identical.
        PollingUtils.startPollingService(getApplicationContext(), 1, PollingService.class, "com.ryantang.service.PollingService");

        // initView must run before initData, because initData uses the viewPager found here.
        initView(); // 初始化布局元素
        initData(); // 初始化数据

        // The alias is registered only when a token exists. onResume repeats this check.
        if (UserData.getUserSelf().token != null) {
            setAlias();
        }

        // Background loop that polls the message endpoint every 10 seconds.
        messageTipThead = new QueryThread();
        messageTipThead.start();
        // Broadcasts with action "actvity-fragment" switch to the fourth tab (see MyReceiver). The
        // receiver is registered here and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("actvity-fragment");
        receiver = new MyReceiver();
        registerReceiver(receiver, filter);

        IntentSheQu();

    }

    /**
     * SHEQU_TAG 2 opens the community page (index 1) and resets the flag to 1, so the switch
     * happens once. Any other value leaves the current page.
     */
    private void IntentSheQu() {
        if (SheQuStr.SHEQU_TAG == 1) {
        } else if (SheQuStr.SHEQU_TAG == 2) {
            viewPager.setCurrentItem(1);
            btn_1.setBackgroundResource(R.color.transparent);
            btn_2.setBackgroundResource(R.drawable.anxia);
            btn_2.setChecked(true);
            expert.setBackgroundResource(R.color.transparent);
            btn_4.setBackgroundResource(R.color.transparent);
            SheQuStr.SHEQU_TAG = 1;
        } else {
            return;
        }

    }

    protected void initTitle() {
    }

    private void initData() {
        // This order fixes the page indexes used by the tab handlers: 0 home, 1 community, 2
        // experts, 3 strategy.
        viewList.add(new Fragment_Home());
        viewList.add(new Fragment_Community());
        viewList.add(new Fragment_Experts());
        viewList.add(new Fragment_Strategy());
        // A limit of 4 keeps all four pages alive while switching tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
    }


    public void initView() {
        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
        btn_1 = (RadioButton) findViewById(R.id.tab_home);
        btn_1.setBackgroundResource(R.drawable.anxia);
        btn_2 = (RadioButton) findViewById(R.id.tab_community);
        expert = (RadioButton) findViewById(R.id.tab_experts);
        btn_4 = (RadioButton) findViewById(R.id.tab_found);
        more = (Button) findViewById(R.id.tab_more);

        btn_1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
                btn_1.setBackgroundResource(R.drawable.anxia);
                btn_2.setBackgroundResource(R.color.transparent);
                expert.setBackgroundResource(R.color.transparent);
                btn_4.setBackgroundResource(R.color.transparent);
            }
        });
        btn_2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
                btn_1.setBackgroundResource(R.color.transparent);
                btn_2.setBackgroundResource(R.drawable.anxia);
                expert.setBackgroundResource(R.color.transparent);
                btn_4.setBackgroundResource(R.color.transparent);
            }
        });
        expert.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
                btn_1.setBackgroundResource(R.color.transparent);
                btn_2.setBackgroundResource(R.color.transparent);
                expert.setBackgroundResource(R.drawable.anxia);
                btn_4.setBackgroundResource(R.color.transparent);

            }
        });
        btn_4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(3);
                btn_1.setBackgroundResource(R.color.transparent);
                btn_2.setBackgroundResource(R.color.transparent);
                expert.setBackgroundResource(R.color.transparent);
                btn_4.setBackgroundResource(R.drawable.anxia);

            }
        });
        more.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Logged-in users with identity "0" get the personal menu and every other identity
                // gets the expert menu. Logged-out users go to login.
                if (UserData.getUserSelf().isLogin) {

                    if (UserData.getUserSelf().identity.equals("0")) {
                        startActivity(new Intent(MainActivity.this,
                                PersonMoreActivity.class)); // 普通用户
                    } else {
                        startActivity(new Intent(MainActivity.this,
                                ExpertMoreActivity.class)); // 专家
                    }

                } else {

                    startActivity(new Intent(MainActivity.this,
                            LoginActivity.class));
                }

            }
        });

    }

    protected void onResume() {
        if (UserData.getUserSelf().token != null) {
            setAlias();
        }
        JPushInterface.onResume(this);
        // Fetches tips once on every resume, in addition to the 10 second loop.
        queryMessage();
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
        IntentSheQu();
        // Clears any SHEQU_TAG value, so a request to open the community page only lasts until the
        // next resume.
        SheQuStr.SHEQU_TAG = 1;
    }

    protected void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        PollingUtils.stopPollingService(this, PollingService.class, "com.ryantang.service.PollingService");
        messageTipThead.stopQuery();
        if (viewPager != null && viewPager.getContext() == this) {
            viewPager = null;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. The activity finishes only on a second press within 2 seconds.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出的方法
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f",
                    Toast.LENGTH_SHORT).show();
            // 利用handler延迟发送更改状态信息
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }

    /**
     * 查询首页调用的接口
     */
    private void queryMessage() {
        // Nothing is queried while logged out.
        if (UserData.getUserSelf().isLogin) {
            AbRequestParams params = new AbRequestParams();
            params.put("token", UserData.getUserSelf().token);
            httpInstance.post(Constant.HOST_URL + Code.MESSAGE, params,
                    new AbsHttpStringResponseListener(this) {

                        @Override
                        public void onSuccess(int statusCode, String response) {

                            HomeTipResult re = (HomeTipResult) AbJsonUtil.fromJson(response,
                                    HomeTipResult.class);
                            if (re.getRepCode().equals(Constant.HTTP_SUCCESS)) {

                                dealTipResult(re.getData());

                            }
                        }
                    });
        }
    }

    /**
     * The loop ends only when stopQuery clears the flag. An interrupt is printed and polling
     * continues.
     */
    public class QueryThread extends Thread {
        private volatile boolean flag = true;

        public void stopQuery() {
            flag = false;
        }

        @Override
        public void run() {
            while (flag) {
                try {
                    queryMessage2();
                    // 10 * 1000 ms gives one poll every 10 seconds.
                    sleep(10 * 1000);
                } catch (InterruptedException e) {

                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Runs on QueryThread, so the blocking network call is allowed here, but view updates go
     * through handler.
     */
    private void queryMessage2() {
        if (UserData.getUserSelf().isLogin) {
            try {
                URL url;
                // Same endpoint as queryMessage, with the token sent as a query parameter instead
                // of a POST field.
                url = new URL(Constant.HOST_URL + Code.MESSAGE + "?token="
                        + UserData.getUserSelf().token);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                try {

                if (conn.getResponseCode() == 200) {

                    InputStream inputStream = conn.getInputStream();
                    String jsonStr = readData(inputStream);
                    inputStream.close();

                    HomeTipResult re = (HomeTipResult) AbJsonUtil.fromJson(jsonStr,
                            HomeTipResult.class);

                    if (re.getRepCode().equals(Constant.HTTP_SUCCESS)) {

                        Message msg = handler.obtainMessage();
                        msg.obj = re.getData();
                        handler.sendMessage(msg);

                        // The identity stored here decides which menu the "more" button opens.
                        UserData.getUserSelf().identity = re.getData()
                                .getIdentity();

                    }
                    // An HTTP_ERROR reply clears the session fields and shows a dialog that sends
                    // the user to login and closes this screen; the dialog is shown on the main thread.
                    if (re.getRepCode().equals(Constant.HTTP_ERROR)) {

                        UserData.getUserSelf().token = "";
                        UserData.getUserSelf().id = "";
                        UserData.getUserSelf().isLogin = false;

                        runOnUiThread(new Runnable() { public void run() {
                        showDialog(R.string.logout_out, true,
                                new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                        }});

                    }

                }
                } finally {
                    conn.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the stream in 1024-byte chunks until read returns -1. Returns null if reading throws.
     */
    private String readData(InputStream inSream) {
        try {
            byte[] data = new byte[1024];
            int len = 0;
            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            while ((len = inSream.read(data)) != -1) {
                sb.write(data, 0, len);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A value of "true" in expertMsg or moreMsg shows the tip icon, and any other value restores
     * the plain icon. Both fields must be non-null.
     */
    private void dealTipResult(HomeTip data) {
        if (data.getExpertMsg().equals("true")) {

            expert.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    getResources().getDrawable(R.drawable.home_expert_tip),
                    null, null);
        } else {
            expert.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    getResources().getDrawable(R.drawable.chk_experts),
                    null, null);
        }
        if (data.getMoreMsg().equals("true")) {

            more.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    getResources().getDrawable(R.drawable.home_more_tip),
                    null, null);
        } else {
            more.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    getResources().getDrawable(R.drawable.gengduo),
                    null, null);
        }
    }

    /**
     * Pages come straight from viewList, so the count and order follow initData.
     */
    private class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return viewList.get(position);
        }

        @Override
        public int getCount() {

            return viewList.size();

        }

        @Override
        public int getItemPosition(Object object) {

            return super.getItemPosition(object);
        }

    }

    public void showDialog(int msgId, boolean isShowBtn,
                           OnClickListener listener) {
        showDialog(getString(msgId), isShowBtn, listener);
    }

    @Override
    public void showDialog(String msg, boolean isShowBtn) {
        showDialog(msg, isShowBtn, null);
    }

    public void showDialog(int msgId, boolean isShowBtn) {

        showDialog(getString(msgId), isShowBtn);
    }

    //别名
    private final static int MSG_SET_ALIAS = 1001;
    /**
     * Code 0 means success. Code 6002 retries the same alias after 1000 * 60 ms = 60 s. Other
     * codes are dropped without a retry.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    break;
                case 6002:
                    // 60秒后重试
                    mHandler1.sendMessageDelayed(mHandler1.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    String logs = "Failed with errorCode = " + code;
            }

        }

    };
    /**
     * Both the first attempt and the retries go through this handler, so setAliasAndTags is always
     * called on the main thread.
     */
    private final Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
            }
        }
    };

    private void setAlias() {
        // The alias is "JHCJ_" followed by the user id, e.g. id 42 gives "JHCJ_42".
        String alias = "JHCJ_" + UserData.getUserSelf().id;
        mHandler1.sendMessage(mHandler1.obtainMessage(MSG_SET_ALIAS, alias));
    }

    private MyReceiver receiver;

    /**
     * Selects the fourth page (index 3) and sets its highlight, the same as clicking that tab.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            viewPager.setCurrentItem(3);
            btn_4.setChecked(true);
            btn_1.setBackgroundResource(R.color.transparent);
            btn_2.setBackgroundResource(R.color.transparent);
            expert.setBackgroundResource(R.color.transparent);
            btn_4.setBackgroundResource(R.drawable.anxia);
        }
    }

}
