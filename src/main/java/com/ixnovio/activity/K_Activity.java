/*
 * Shows a quote screen for one instrument taken from the intent's "hqdata" list, with price
 * figures in the header, a candlestick chart, a row of period buttons and links to other screens.
 * onCreate reads the first HQData, opens the database and a Volley queue, and initViews formats
 * the first figures from that item. onResume and the refresh button send header requests through
 * GsonServlet and candle requests through RequesH, and each candle response replaces ohlc and
 * redraws the chart. The fields time, jg and period are set by onCheckedChanged, and the next
 * RequesH reads them. The progress dialog the requests show is closed when the chart is drawn or a
 * request fails, and closing it stops the refresh icon from spinning.
 */
package com.ixnovio.activity;

import com.bm.jrfxs.utils.Constant;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.MainActivity;
import com.bm.jrfxs.activity.MyFaqActivity;
import com.bm.jrfxs.activity.TacticsActivity;
import com.bm.jrfxs.bean.HQData;
import com.bm.jrfxs.bean.HistoryK;
import com.ixnovio.charts.view.KChartsShowView;
import com.ixnovio.db.MySQLite;
import com.ixnovio.entity.RealTimeEntity;
import com.ixnovio.gson.GsonServlet;
import com.ixnovio.gson.GsonServlet.OnResponseEndListening;
import com.ixnovio.gson.RealTimeDetailHeadReq;
import com.ixnovio.gson.RealTimeDetailHeadRes;
import com.ixnovio.gson.RealTimeReq;
import com.ixnovio.gson.RealTimeRes;
import com.ixnovio.k.entity.OHLCEntity;
import com.ixnovio.utils.SheQuStr;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class K_Activity extends FragmentActivity implements OnCheckedChangeListener,OnClickListener {
	private KChartsShowView mMyChartsView;
	private HQData hqData;
	private RadioGroup main_group;
	private TextView tab1_news;//要闻、回圈等
	private TextView tab1_sheQu;
	private TextView tab1_wenDa;
	private TextView tab1_ceLue;
	private TextView tab1_add_self;
	private TextView now_price_saler,//当前价格
	now_price_percent,//上下幅度
	show_updowm,//涨跌幅
	yesterday,//昨收
	todayOpen,//今开
	todayMax,//最高
	todayMin;//最低
	private ImageView refresh;//刷新按钮
	/**
	 * Starts at 0 and becomes 1 once drawCharts has run; onClick reads it to block the detail
	 * screen until the chart has data.
	 */
	private int flag=0;
	private Button back;
	private String breed;
	private Dialog dialog;
	/**
	 * Each history response replaces this list as a whole; new candles are never appended to the
	 * old ones.
	 */
	private List<OHLCEntity> ohlc = new ArrayList<OHLCEntity>();
	private FragmentTransaction ft;
	private FragmentManager fm;
	private String time="5";
	private SharedPreferences preferences;
	private Editor editor;
	private Set<String> stringSet;
	/**
	 * Holds the time of the chart tap that opened the current two-second window for a double tap.
	 */
	private long exitTime=0,
			curTime;
	/**
	 * Look-back window in seconds; the default, 3600*5 = 18000, matches the five_minute case in
	 * onCheckedChanged.
	 */
	private long jg = 3600*5;
	private TextView detial_title;
	private double price,
			change,//涨跌幅
		cg;//上下几
	private MySQLite mySQLite;
	private SQLiteDatabase db ; 
	/**
	 * Sent as the "period" query parameter by RequesH; the default 2 matches the five_minute case.
	 */
	private int period=2;
	private RequestQueue queue;
	/**
	 * The whole list is forwarded to MyFragmentDetailActivity, but only its first item drives this
	 * screen.
	 */
	private ArrayList<HQData> dataList=new ArrayList<HQData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must run before setContentView, so the title bar is removed before
		// the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog = new Dialog(this, R.style.pro2Dialog);
		dialog.setContentView(R.layout.self_progressbar_layout);
		dialog.setCanceledOnTouchOutside(true);
		
		setContentView(R.layout.self_k_fragment);
		
		// This runs on every dismissal, including a tap outside the dialog, so the refresh spin
		// stops however the dialog closes.
		dialog.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(refresh!=null){
				refresh.clearAnimation();
				}
				
			}
		});
		preferences =getSharedPreferences("defaulthq", 0);
		editor=preferences.edit();
		curTime=new Date().getTime();
		// The extra must hold at least one item, because get(0) supplies hqData, breed and the
		// first figures.
		dataList = getIntent().getParcelableArrayListExtra("hqdata");
		hqData=dataList.get(0);
		breed = hqData.getCode();
		price = hqData.getNewPrice();
		change = hqData.getChangePercent();
		cg = hqData.getChange();
		mySQLite = new MySQLite(getApplicationContext()); 
		// The database stays open while the screen is alive and is closed in onDestroy.
		db = mySQLite.getWritableDatabase();
		queue = Volley.newRequestQueue(this);
		initViews();
	}
	private void initViews() {
		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();
		back = (Button) findViewById(R.id.kp_back);
		back.setOnClickListener(this);
		detial_title = (TextView) findViewById(R.id.detial_title);
		detial_title.setText(hqData.getName());
		mMyChartsView = (KChartsShowView) findViewById(R.id.my_charts_view1);
		mMyChartsView.setOnClickListener(this);
		now_price_saler = (TextView) findViewById(R.id.now_price_saler);
		show_updowm = (TextView) findViewById(R.id.show_updowm);
		now_price_percent = (TextView) findViewById(R.id.percent);
		
		// A baoliu of 10000 selects four decimals and any other value selects two, so a price of
		// 1.23456 shows as "1.2346" or "1.23".
		int bl = hqData.getBaoliu();
		DecimalFormat df=null;
		if(bl==10000){
			df=new DecimalFormat("0.0000");
		}else{
			df=new DecimalFormat("0.00");
		}
		
		String format = String.format(Locale.US, "%f", change);
		double zx = Double.parseDouble(format);
		zx=zx*100;
		DecimalFormat zdf = new DecimalFormat("0.00");
		String zxs = zdf.format(zx);
		String newP = df.format(price);
		String format2 = df.format(cg);
		now_price_saler.setText(newP);
		 double price2 = price;
		try {
			 double change2 = change;
			 double f = price2/change2;
			 BigDecimal b =   new   BigDecimal(Double.isInfinite(f) || Double.isNaN(f) ? 0d : f);
			 double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(); 
			 // A zero new price with a nonzero change percent shows "0.00%"; otherwise the raw
			 // change value is shown with "%" appended.
			 if((hqData.getNewPrice()==0d || hqData.getNewPrice()==0) && hqData.getChangePercent()!=0){
				 now_price_percent.setText("0.00%");
			 }else{
				 now_price_percent.setText(change+"%");
			 }
			 // Colour follows the sign of cg: green for a fall, red for a rise and white for no
			 // change.
			 if(cg<0){
			 now_price_percent.setTextColor(Color.GREEN);
			 }else if(cg>0){
				 now_price_percent.setTextColor(Color.RED);
			 }else{
				 now_price_percent.setTextColor(Color.WHITE);
			 }
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		 // This view shows the absolute change cg, in the same decimal format as the price.
		 show_updowm.setText(format2+"");
		Double zf = Double.valueOf(change); 
		if(cg<0){
			show_updowm.setTextColor(Color.GREEN);
		}else if(cg>0){
			show_updowm.setTextColor(Color.RED);
		}else{
			show_updowm.setTextColor(Color.WHITE);
		}
		yesterday = (TextView) findViewById(R.id.yesterday);
		todayOpen = (TextView) findViewById(R.id.todayOpen);
		todayMax = (TextView) findViewById(R.id.todayMax);
		todayMin = (TextView) findViewById(R.id.todayMin);
		main_group = (RadioGroup) findViewById(R. id.main_group);
		//设置监听按钮
		main_group.setOnCheckedChangeListener(this);
		
		refresh = (ImageView) findViewById(R.id.k_refresh);
		refresh.setOnClickListener(this);
		tab1_news = (TextView) findViewById(R.id.tab1_news);
		tab1_sheQu = (TextView) findViewById(R.id.tab1_sheQu);
		tab1_wenDa = (TextView) findViewById(R.id.tab1_wenDa);
		tab1_ceLue = (TextView) findViewById(R.id.tab1_ceLue);
		tab1_add_self = (TextView) findViewById(R.id.tab1_add_self);
		tab1_news.setOnClickListener(this);
		tab1_sheQu.setOnClickListener(this);
		tab1_wenDa.setOnClickListener(this);
		tab1_ceLue.setOnClickListener(this);
		tab1_add_self.setOnClickListener(this);
		
	}
	/**
	 * Hands the current ohlc list to the chart, asks for a redraw, closes the progress dialog and
	 * sets flag so the detail screen can open.
	 */
	private void drawCharts(){
		mMyChartsView.setOHLCData(ohlc);
		mMyChartsView.setShowTopTitles(true);
		mMyChartsView.postInvalidate();
		if(dialog.isShowing()){
			dialog.dismiss();
		}
		flag=1;
	}
	@Override
	public void onResume() {
		// Every return to this screen re-requests the header and the candles, up to the current
		// time.
		doRealTimeHead();
		new RequesH().execute();//更新k线
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Closes the database and stops the queue's dispatchers, so no further queued requests run
		// after the screen is gone.
		if(db!=null){
			db.close();
		}
		if (queue != null) {
			queue.stop();
		}
		super.onDestroy();
	}
	
	/**
	 * The Handler is created on the main thread, so handleMessage can update views; only code 0
	 * does anything and every other code reaches the empty default.
	 */
	private Handler myHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// An empty string shows dashes; any other value is shown as text, read from the
				// current hqData.
				if("".equals(hqData.getOpen())){
					todayOpen.setText("------");
				}else{
				todayOpen.setText(hqData.getOpen()+"");				
				todayOpen.postInvalidate();
				}
				if("".equals(hqData.getClose())){
					yesterday.setText("------");
				}else{
				yesterday.setText(hqData.getClose() + "");
				yesterday.postInvalidate();
				}
				if("".equals(hqData.getHight())){
					todayMax.setText("------");
				}else{
				todayMax.setText(hqData.getHight()+"");				
				todayMax.postInvalidate();
				}
				if("".equals(hqData.getLow())){
					todayMin.setText("------");
					// The low value is green in both branches, whatever its value.
					todayMin.setTextColor(Color.GREEN);
				}else{
				todayMin.setText(hqData.getLow()+"");
				todayMin.setTextColor(Color.GREEN);
				todayMin.postInvalidate();
				}
				break;

			default:
				break;
			}
		}
		
		
	};
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// For example, taps at 1000 ms and 2500 ms are 1500 ms apart, so the second tap opens the
		// detail screen; a third tap at 5000 ms starts a new window.
		case R.id.my_charts_view1:
			// a second tap within two seconds opens the detail chart
			if(System.currentTimeMillis()-exitTime>2000){
				exitTime=System.currentTimeMillis();
			}
			else{
				if(flag==0){
					Toast.makeText(this, "等待曲线加载完成", 0).show();
				}else{
				Intent intent=new Intent();
				intent.putParcelableArrayListExtra("hqlist", dataList);
				intent.setClass(this, MyFragmentDetailActivity.class);
				startActivity(intent);
				}
			}
			break;
		case R.id.kp_back:
			this.finish();
			break;
		// The icon spins until the dialog is dismissed; this case sends four requests: current
		// price, header, product quote and candles.
		case R.id.k_refresh:
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.ra);
			LinearInterpolator lir = new LinearInterpolator();
			anim.setInterpolator(lir);
			refresh.startAnimation(anim);
			doRefreshRealTime();//开始刷新实时
			doRealTimeHead();//开始刷新头部
			new Reuq().execute();
			new RequesH().execute();//更新k线
			break;
		case R.id.tab1_news:
			Intent intent_news = new Intent(this, EveryNewsActivity.class);
			intent_news.putExtra("tag", "0");
			startActivity(intent_news);
			break;
		case R.id.tab1_sheQu:
			Intent intent2 = new Intent(this,MainActivity.class);
			// The static tag is set to 2 before MainActivity starts.
			SheQuStr.SHEQU_TAG = 2;
			startActivity(intent2);
			break;
		case R.id.tab1_wenDa:
			startActivity(new Intent(this,MyFaqActivity.class));
			break;
		case R.id.tab1_ceLue:
			startActivity(new Intent(this,TacticsActivity.class));
			break;
		case R.id.tab1_add_self:
			// Saved instruments are stored by display name under "hqdef", and a missing set counts
			// as empty.
			stringSet = preferences.getStringSet("hqdef", null);
			List<String> names=new ArrayList<String>();
			if(stringSet!=null){
				names.addAll(stringSet);
			}
			boolean isF=true;
			// A name already present stops the loop, and the same names are written back
			// unchanged.
			for (int i = 0; i < names.size(); i++) {
				if(hqData.getName().equals(names.get(i))){
					Toast.makeText(this, "您已经添加了此品种", 0).show();
					isF=false;
					break;
				}
			}
			if(isF){
				names.add(hqData.getName());
				Toast.makeText(this, "添加成功", 0).show();
			}
			// A new HashSet built from the list is written, not the set read from preferences, and
			// commit saves it at once.
			Set<String> newSet=new HashSet<String>();
			newSet.addAll(names);
			editor.putStringSet("hqdef", newSet);
			editor.commit();
			break;
		default:
			break;
		}
	}
	// checks whether the current breed is stored in the Book table
	public boolean isExist(){
		// Scans every row of Book and compares its "name" column with breed; it closes the cursor
		// on both exits and returns false when db is null or no row matches.
		if(db != null){
			Cursor cursor = db.query ("Book", null, null, null, null, null, null);  
			String name = null;  
			while(cursor.moveToNext())  
			{  
				name = cursor.getString(cursor.getColumnIndex("name"));  
			    if(breed.equals(name)){  
			    	cursor.close();
			    	return true;
			     }
			 }
			cursor.close();
		}

	    return false;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each case sets the fields RequesH reads and then starts it. For example, day gives jg =
		// 3600*24*60 = 5,184,000 s, about 60 days back.
		switch (checkedId) {
		case R.id.month:
			time="43200";
			// 3600*24*30*60 = 186,624,000 still fits in an int, and RequesH widens it to long
			// before multiplying by 1000.
			jg=3600*24*30*60;
			period=9;
			new RequesH().execute();
			break;
		case R.id.day:
			time="1440";
			jg=3600*24*60;
			period=7;
			new RequesH().execute();
			break;
		case R.id.fifteen_minutes:
			time="15";
			jg=3600*15;
			period=3;
			
			new RequesH().execute();
			break;
		case R.id.one_day:
			time="60";
			jg=3600*60;
			period=5;
			new RequesH().execute();
			break;
		case R.id.fenzhunxian:
			time="1";
			jg=3600*2;
			period=1;
			new RequesH().execute();
			break;
		case R.id.five_minute:
			time="5";
			jg=3600*5;
			period=2;
			new RequesH().execute();
			break;
		case R.id.thirty_minutes:
			// This case changes only period and jg, so time keeps the value of the previous
			// choice.
			period=4;
			jg=3600*30;
			new RequesH().execute();
			break;
		case R.id.week:
			time="10080";
			jg=3600*24*7*60;
			period=8;
			
			new RequesH().execute();
			
			break;
		default:
			break;
		}

	}
	
	/**
	 * doInBackground only builds and queues the request; Volley does the network call and hands
	 * the response to the listeners on the main thread.
	 */
	class RequesH extends AsyncTask<Void, Void, Void>{
		
		
		@Override
		protected Void doInBackground(Void... params) {
			// jg is the look-back window in seconds, so it is scaled to milliseconds to match
			// curTime. For example, five_minute gives 3600*5 = 18000 s, which is 18,000,000 ms, or
			// five hours back. curTime is taken anew for each request, so the window ends now.
			curTime=new Date().getTime();
			long oldTime = curTime-jg*1000;
			String url=Constant.url("http://quotes.example/api/h?product=")+breed+"&period="+period+"&from="+oldTime+"&to="+curTime;
			JsonArrayRequest arrayRequest = new JsonArrayRequest(url, new Listener<JSONArray>() {
				// The list belongs to this listener, so each request fills a new list rather than
				// a shared one.
				List<OHLCEntity> ohlc2 = new ArrayList<OHLCEntity>();
				@Override
				public void onResponse(JSONArray response) {
					// Each JSON element goes through HistoryK with the instrument's baoliu and
					// name, then is copied into an OHLCEntity for the chart.
					for(int i=0;i<response.length();i++){
						HistoryK historyK = new HistoryK(response.optJSONObject(i),hqData.getBaoliu(), hqData.getName());
						OHLCEntity entity = new OHLCEntity();
						entity.setClose(historyK.getClose());
						entity.setHigh(historyK.getHigh());
						entity.setLow(historyK.getLow());
						entity.setOpen(historyK.getOpen());
						entity.setSymbol(historyK.getLabel());
						Date date = new Date(historyK.getTime());
						// Only the calendar day is kept, in the device's default time zone, so
						// intraday candles on one day share the same date text.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						String format2 = sdf.format(date);
						entity.setDate(format2);
						ohlc2.add(entity);
					}
					// ohlc is swapped for the new list before drawCharts hands it to the view.
					ohlc = ohlc2;
					Message msg = new Message();
					// The message code is parsed from time; case 0 is the only code the handler
					// acts on.
					msg.what=Integer.parseInt(time);
					myHandler.sendMessage(msg);
					drawCharts();//来了画
				}
			}, new ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// On failure the dialog is closed and a toast is shown; ohlc and the chart
					// stay as they were.
					if(dialog.isShowing()){
						dialog.dismiss();
					}
					Toast.makeText(K_Activity.this, "网络错误", 0).show();
					
				}
			});
			queue.add(arrayRequest);
			return null;
		}
		 
		
	}
	
	/**
	 * Shows the dialog and asks the app API for the Com_NowMarket quote of breed; the reply
	 * updates the price, change and percent views.
	 */
	private void doRefreshRealTime() {
		dialog.show();
		RealTimeReq realTimeReq = new RealTimeReq();
		realTimeReq.setSymbol(breed);
		realTimeReq.setAction("Com_NowMarket");
		GsonServlet<RealTimeReq, RealTimeRes> gsonServlet = new GsonServlet<RealTimeReq, RealTimeRes>(
				Constant.url("http://app-api.example"), getApplicationContext());
		gsonServlet.request(realTimeReq, RealTimeRes.class);
		gsonServlet.setOnResponseEndListening(new OnResponseEndListening<RealTimeReq, RealTimeRes>(){

			@Override
			public void onResponseEnd(RealTimeReq commonReq,
					RealTimeRes commonRes, boolean result, String errmsg,
					int responseCode) {

			}

			@Override
			public void onResponseEndSuccess(RealTimeReq commonReq,
					RealTimeRes commonRes, String errmsg, int responseCode) {
				// A null response or an empty data list returns at once and leaves the views as
				// they were.
				if(commonRes==null||commonRes.getData()==null||commonRes.getData().size()<=0){
					return;
				}
				// Every entry writes to the same views, so the last entry's values stay on screen.
				for (int i = 0; i < commonRes.getData().size(); i++) {
					String refresh_price = ((RealTimeEntity) commonRes.getData().get(i)).getPRICE();
					now_price_saler.setText(refresh_price);
					
					DecimalFormat df = new DecimalFormat("#.##");
					// CHANGE is scaled by 100 and formatted to at most two decimals.
					double refresh_change =Double.valueOf(((RealTimeEntity) commonRes.getData().get(i)).getCHANGE());
					String refresh_c = df.format(refresh_change*100);

					show_updowm.setText(refresh_c);
					
					// The percent is the scaled change divided by the price, rounded half-up to
					// two places. For example, a change of "1.5" on a price of "4" gives 0.375 and
					// shows "0.38%"; a zero price gives infinity, which becomes 0.
					double a1 = Double.parseDouble(refresh_price);
					double a2 = Double.parseDouble(refresh_c);
					double f = a2/a1;
					BigDecimal b =   new   BigDecimal(Double.isInfinite(f) || Double.isNaN(f) ? 0d : f);
					double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
					// This keeps the refreshed change shown.
					show_updowm.setText(refresh_c);
					now_price_percent.setText(f1+"%");
				}
				
			}

			@Override
			public void onResponseEndErr(RealTimeReq commonReq,
					RealTimeRes commonRes, String errmsg, int responseCode) {
				// A failed request only closes the dialog; the figures keep their last values.
				if(dialog!=null){
					dialog.dismiss();
				}
			
			}});
	}
	
/**
 * Shows the dialog and sends the Com_YesterdayAndToday request for breed; the reply only decides
 * whether the header is redrawn.
 */
private void doRealTimeHead() {
		dialog.show();
		RealTimeDetailHeadReq realHeadReq = new RealTimeDetailHeadReq();
		realHeadReq.setAction("Com_YesterdayAndToday");
		realHeadReq.setSymbol(breed);
		GsonServlet<RealTimeDetailHeadReq, RealTimeDetailHeadRes> gsonServlet = new GsonServlet<RealTimeDetailHeadReq, RealTimeDetailHeadRes>(
				Constant.url("http://app-api.example"), this);
		gsonServlet.request(realHeadReq, RealTimeDetailHeadRes.class);
		gsonServlet
				.setOnResponseEndListening(new OnResponseEndListening<RealTimeDetailHeadReq, RealTimeDetailHeadRes>() {
					

					@Override
					public void onResponseEnd(RealTimeDetailHeadReq commonReq,
							RealTimeDetailHeadRes commonRes, boolean result,
							String errmsg, int responseCode) {
						

					}
					@Override
					public void onResponseEndSuccess(
							RealTimeDetailHeadReq commonReq,
							RealTimeDetailHeadRes commonRes, String errmsg,
							int responseCode) {
						// A non-null reply posts code 0, and the handler then reads open, close,
						// high and low from hqData, not from commonRes.
						if(commonRes!=null){
							Message msg = new Message();
							msg.what=0;
							myHandler.sendMessage(msg);
							}else{
								Toast.makeText(K_Activity.this, "没有查到数据", 0).show();
							}
							// The dialog is closed whether or not a reply came back.
							dialog.dismiss();
					}
					@Override
					public void onResponseEndErr(RealTimeDetailHeadReq commonReq,
							RealTimeDetailHeadRes commonRes, String errmsg,
							int responseCode) {
						
						dialog.dismiss();
						Toast.makeText(K_Activity.this, "网络错误", 0).show();
						 Message msg = new Message();
							// Code 11 reaches the handler's default branch, so after the toast no
							// view changes.
							msg.what=11;
							myHandler.sendMessage(msg);
					}});
	}
	/**
	 * Fetches the live quote of breed and, when any element comes back, builds a new hqData from
	 * the first one, keeping the old baoliu and name, then posts code 0 to refresh the header.
	 */
	class Reuq extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			JsonArrayRequest arrayRequest = new JsonArrayRequest(Constant.url("http://quotes.example/realtime/products?codes=")+breed, new Listener<JSONArray>() {

				@Override
				public void onResponse(JSONArray response) {
					// An empty array leaves hqData as it was, and the empty error listener has the
					// same result.
					if(response.length() > 0){
						JSONObject optJSONObject = response.optJSONObject(0);
						hqData = new HQData(optJSONObject,hqData.getBaoliu(), hqData.getName());
						myHandler.sendEmptyMessage(0);
					}
				}
			}, new ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					
				}
			});
			queue.add(arrayRequest);
			return null;
		}
		
	}
}
