/*
 * Shows the live detail of one item whose id arrives in the "data" intent extra, refreshing it on
 * every resume and every six seconds after that. A background thread only sleeps and posts message
 * 2, and the handler turns that into a getData call on the thread that owns the handler. getData
 * posts the id and passes a successful reply to dealResult, which fills the text views and colours
 * them by the sign of the range. The thread is started in onCreate and told to stop in onDestroy,
 * and the button opens the reply's image path as a URL.
 */
package com.bm.jrfxs.activity;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.jrfxs.HttpResult.KindDetailResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.Kind;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.view.SlidingTabView;

import java.util.List;

public class KindDetailActivity extends TitleBarActivity {

	private int[] tabStrs=new int[]{R.string.minute,R.string.five_minute,R.string.fifty_minute,
			R.string.thrity_minute,R.string.sixty_minute,R.string.day_line,R.string.week_line,
			R.string.month_line};
	private SlidingTabView tabView;
	private List<String> tabTitles;
	private List<Fragment> fragments;
	private TextView name,near,high,low,start,yesterday,up;
	private Button kindGo;
	private int red,green,white;
	private QueryKindDetailThread messageTipThead;
	private String id;
	private String imagePath;
	/**
	 * Created as a field of the activity, so it is bound to the looper of the thread that builds
	 * the activity; message 2 is the only code handled, and any other code is ignored.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				getData();
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The id is sent unchanged as the "id" parameter of every detail request.
		id=getIntent().getStringExtra("data");
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_kind_detail1,false);
		initView();
		messageTipThead = new QueryKindDetailThread();
		messageTipThead.start();
	}
	@Override
	protected void onDestroy() {
		// This only clears the flag, so the worker leaves its loop after its current sleep ends;
		// up to six seconds later it can still post one more message 2.
		messageTipThead.stopQuery();
		super.onDestroy();
	}
	private void initView() {
		red=getResources().getColor(R.color.red);
		green=getResources().getColor(R.color.green);
		white=getResources().getColor(R.color.white);
		kindGo=(Button) findViewById(R.id.btn_kind_manage);
		name=(TextView) findViewById(R.id.tv_kind);
		near=(TextView) findViewById(R.id.tv_near);
		high=(TextView) findViewById(R.id.tv_high);
		low=(TextView) findViewById(R.id.tv_low);
		start=(TextView) findViewById(R.id.tv_start);
		yesterday=(TextView) findViewById(R.id.tv_yesterday);
		up=(TextView) findViewById(R.id.tv_up);
		
	}
	@Override
	protected void initTitle() {
	}
	@Override
	protected void onResume() {
		getData();
		super.onResume();
	}
	private void getData() {
		params.put("id", id);
		httpInstance.post(Constant.HOST_URL+Constant.Code.KIND_INFO, params, new AbsHttpStringResponseListener(this) {
			@Override
			public void onSuccess(int i, String s) {
				final KindDetailResult result=(KindDetailResult) AbJsonUtil.fromJson(s,KindDetailResult.class);
				// The reply is shown and the click listener attached only when the code equals the
				// success constant; until then the button does nothing.
				if(result.getRepCode().equals(Constant.HTTP_SUCCESS)){
					dealResult(result);
					if(result.getRepCode().equals(Constant.HTTP_SUCCESS)){
						dealResult(result);
						kindGo.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The URL is read from the captured result at click time, so each
								// successful reply replaces the target with its own image path.
								String url=result.getData().getImgPath();
								Intent intent= new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(url));
								startActivity(intent);
							}
						});
					}
				}
			}
		});
	}
	protected void dealResult(KindDetailResult result) {
		Kind kind=result.getData();
		title.setText(kind.getKindName());
		name.setText(kind.getKindName());
		near.setText(kind.getLastData());
		high.setText(kind.getTopData());
		low.setText(kind.getBottomData());
		start.setText(kind.getTodayData());
		yesterday.setText(kind.getYesterdayData());
		// The first character of the range picks the colour, so the range must be non-empty. For
		// example "-1.25" gives green, "0.00" gives white and "1.25" gives red.
		if(kind.getRange().charAt(0)=='-'){
			up.setTextColor(green);
			near.setTextColor(green);
			high.setTextColor(green);
			low.setTextColor(green);
			start.setTextColor(green);
			yesterday.setTextColor(green);
			up.setText(kind.getRange()+"%");
		}else if(kind.getRange().trim().matches("\\+?0+(\\.0*)?")){
			up.setTextColor(white);
			near.setTextColor(white);
			high.setTextColor(white);
			low.setTextColor(white);
			start.setTextColor(white);
			yesterday.setTextColor(white);
			up.setText(kind.getRange()+"%");
		}
		else{
			up.setTextColor(red);
			near.setTextColor(red);
			high.setTextColor(red);
			low.setTextColor(red);
			start.setTextColor(red);
			yesterday.setTextColor(red);
			up.setText(kind.getRange()+"%");
		}
	}

	/**
	 * 获取股指详情数据
	 * 
	 *
	 *每六秒获取新数据
	 */
	public class QueryKindDetailThread extends Thread {
		/**
		 * Volatile so the main thread's write in stopQuery is seen by the loop running on the
		 * worker thread.
		 */
		private volatile boolean flag = true;
		public void stopQuery() {
			flag = false;
		}
		@Override
		public void run() {
			while (flag) 
			{
				try {
					// The sleep comes before the send, so the first timed refresh arrives six
					// seconds after start; onResume covers the first load. An interrupt is only
					// logged, and the loop goes on.
					Thread.sleep(6000L);
				} catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
				handler.sendEmptyMessage(2);
			}
		}
	}
}
