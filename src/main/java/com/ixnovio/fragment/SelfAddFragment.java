/*
 * Shows a pull-to-refresh list of watched quote items, fetches their live prices over the network
 * and switches the list between a normal view and an editing view. onCreateView inflates the
 * layout once and calls initObject, which loads the watched items from preferences (initDefault),
 * joins their codes (initCode) and starts RequestData. The Volley response rebuilds listItemData,
 * caching each item's JSON and last price in the "hqdata" preferences, then posts message 1 to
 * mHandler. mHandler owns every adapter swap. doData reads the Book table to decide whether the
 * empty placeholder or the list is shown.
 */
package com.ixnovio.fragment;

import com.bm.jrfxs.utils.Constant;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.bm.jrfxs.MyApplication;
import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.HQData;
import com.bm.jrfxs.bean.HQTitleUtil;
import com.bm.jrfxs.bean.HQentity;
import com.bm.jrfxs.utils.FileUtil;
import com.bm.jrfxs.utils.HQDataParse;
import com.bm.jrfxs.view.PullToRefreshView;
import com.ixnovio.activity.AddTypeActivity;
import com.ixnovio.adapter.RealTimeQuotesAdapter;
import com.ixnovio.db.MySQLite;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfAddFragment extends BaseLazyFragment implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener,View.OnClickListener,RealTimeQuotesAdapter.Callback{

	private PullToRefreshView refreshView;
	private ListView listView;
	private LinearLayout add_layout,add_bottom_detail;
	
	private SQLiteDatabase db;
	private MySQLite helper;
	private ImageView add_img;

	private TextView hangqing_edit;
	
	//指标名
	private ArrayList<HQentity> hqentity;
	private ArrayList<HQData>listItemData;
	private String codes;

	/**
	 * sp ("hqdata") caches each item's JSON under its code and its last price under code+"new";
	 * preferences ("defaulthq") holds the watched item names under "hqdef".
	 */
	private SharedPreferences sp,preferences;
	private SharedPreferences.Editor editor,defEditor;
	private MyApplication application;
	private FileUtil fileUtil;
	private RealTimeQuotesAdapter.Callback mCallback;
	private String tablename="homehq";
	private Dialog dialog;
	private String sql;
	
	private RealTimeQuotesAdapter adapter,adapter_2,adapter_3;

	private boolean isPrepared;
	/**
	 * Keeps the inflated root across onCreateView calls so the layout and all fields are built
	 * only once per fragment instance.
	 */
	protected WeakReference<View> weakView;
	private View view;
	/**
	 * What value passed to mHandler once a request finishes, handled by case 1.
	 */
	private final int megString=1;
    private RequestQueue quene;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		dialog = new Dialog(getActivity(), R.style.pro2Dialog);
		dialog.setContentView(R.layout.self_progressbar_layout);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				
			}
		});
		
		mCallback=this;
		// Builds the view only when no cached one is still reachable. Otherwise the cached view is
		// detached from its old parent, because Android refuses to add a view that already has a
		// parent.
		if(weakView==null||weakView.get()==null){
			view = inflater.inflate(R.layout.self_add_fragment, null);
			setUserVisibleHint(true);
			preferences = getActivity().getSharedPreferences("defaulthq", Context.MODE_PRIVATE);
			defEditor=preferences.edit();
			sp=getActivity().getSharedPreferences("hqdata", Context.MODE_PRIVATE);
			editor=sp.edit();
			quene=Volley.newRequestQueue(getActivity());
			isPrepared = true;
			initObject();
			lazyload();

			weakView=new WeakReference<View>(view);
		}else{
			ViewGroup parent=(ViewGroup)weakView.get().getParent();
			if(parent!=null){
				parent.removeView(weakView.get());
			}
		}
		return weakView.get();
	}

	/**
	 * Order matters: initView must bind the list before the footer is added, and initDefault must
	 * fill hqentity before initCode builds the query codes that RequestData sends.
	 */
	private void initObject() {
		fileUtil=new FileUtil(getActivity());
		hqentity=new ArrayList<HQentity>();
		listItemData=new ArrayList<HQData>();
		application=(MyApplication)getActivity().getApplication();
		
		//初始化控件
		initView(view);
		//监听器
		setListener();
		
		// Adding a footer makes ListView wrap every adapter in a HeaderViewListAdapter, which
		// showAdapter unwraps.
		View fottview=LayoutInflater.from(getActivity()).inflate(R.layout.self_listview_foot, null);
		listView.addFooterView(fottview);
		add_bottom_detail=(LinearLayout)fottview.findViewById(R.id.add_bottom_detail);
		add_bottom_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getActivity(), AddTypeActivity.class);
				startActivity(intent);
			}
		});
		
		initDefault();
		initCode();
		//获取外网数据
		new RequestData().execute();
	}
	
	

	/**
	 * Builds placeholder rows with zero prices, keeping only each entity's name and its getBaoliu
	 * value, one row per entity in the same order.
	 */
	private void initDefault(ArrayList<HQentity> hqentity2) {
			
			
			listItemData=new ArrayList<HQData>();
		    for(int i=0;i<hqentity2.size();i++){
		    	HQData data=new HQData(0, 0, 0, "", 0, 0, hqentity2.get(i).getName(), 0, 0, 0, hqentity2.get(i).getBaoliu());
		    	listItemData.add(data);
		    }
			
		}
	

	//获取codes
	private void initCode() {
		// Joins codes with commas and encodes "+" as "%2b" so it is not read as a space in the
		// query string. For example, codes "A+B" and "C" give "A%2bB,C".
		codes="";
		int i=0;
		
		for(i=0;i<hqentity.size()-1;i++){
			String symble=hqentity.get(i).getCode();
			if(symble.contains("+")){
				symble=symble.replace("+", "%2b");
			}
			codes+=symble+",";
		}
		 String symble=hqentity.get(i).getCode();
		if(symble.contains("+")){
			symble=symble.replace("+", "%2b");
		}
		codes+=symble;
		
	}

	// 默认显示数据，读取已保存的自选项
	private void initDefault() {
		// On first run no set is stored, so the default items are used and their names saved.
		// Later runs rebuild items from the saved names, which come from a HashSet and so have no
		// guaranteed order.
		Set<String> hqItems=preferences.getStringSet("hqdef", null);
		if(hqItems==null){
			hqentity=HQTitleUtil.getDefaultItem();
			ArrayList<String> nameListTemp=new ArrayList<String>();
			for(int i = 0; i< hqentity.size(); i++){
				String name= hqentity.get(i).getName();
				nameListTemp.add(name);
			}
			Set<String> hqItems2=new HashSet<String>();
			hqItems2.addAll(nameListTemp);
			defEditor.putStringSet("hqdef", hqItems2);
			defEditor.commit();
			
		}else{
			ArrayList<String> nameList=new ArrayList<String>();
			nameList.addAll(hqItems);	
			hqentity=HQTitleUtil.getZiXuanItem(nameList);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the empty-versus-list state and reopens db each time the fragment returns to
		// the foreground.
		doData();
	}

	@Override
	public void onDestroy() {
		if(quene!=null){
			quene.stop();
		}
		super.onDestroy();
	}
	
	//设置监听事件
	private void setListener() {
		add_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getActivity(),AddTypeActivity.class));
			}
		});
	}

	
	//控件初始化
	private void initView(View view) {
		// The edit label is looked up in the hosting activity, not in this fragment's layout.
		hangqing_edit=(TextView)getActivity().findViewById(R.id.hangqing_edit);
		hangqing_edit.setOnClickListener(this);
		
		helper=new MySQLite(getActivity());
		add_img=(ImageView)view.findViewById(R.id.add_zixuan);
		listView=(ListView)view.findViewById(R.id.add_self_lv);
		add_layout=(LinearLayout)view.findViewById(R.id.view_layout);
		refreshView=(PullToRefreshView)view.findViewById(R.id.zixuan_refresh);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		// On first creation codes is still null here, so this fetch is skipped and initObject
		// starts the first one.
		if(codes!=null)new RequestData().execute();
	}
	
	@Override
	public void onHeaderRefresh(AbPullToRefreshView pullToRefreshView) {
		// Clears the rows before refetching. The header spinner is stopped after a fixed 1500 ms
		// whatever the request's outcome.
		listItemData.clear();
		new RequestData().execute();
		//结束刷新
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshView.onHeaderRefreshFinish();
			}
		}, 1500);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView pullToRefreshView) {
		//结束刷新
		refreshView.onFooterLoadFinish();
	}

	@Override
	public void mDeleteclick(View view) {
		// Message 4 only redraws adapter_2, the editing adapter, so deletions appear while in edit
		// mode.
		Message msg=new Message();
		msg.what=4;
		mHandler.sendMessage(msg);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.hangqing_edit:
	        sql="select * from Book";
	    	// Uses db opened by doData, which onResume runs before any click can arrive.
	    	Cursor cursor=db.rawQuery(sql, null);
	    	// An empty label means normal mode: with no stored rows the user is told to add items
	    	// first, otherwise message 2 enters edit mode. The 完成 label means editing is active,
	    	// and message 3 leaves it.
	    	if(hangqing_edit.getText().equals("")){
	    		if(cursor.getCount()==0){
	    			Toast.makeText(getActivity(), "请添加后再进行编辑", 0).show();
	    		}else{
					Message msg=new Message();
					msg.what=2;
					mHandler.sendMessage(msg);
	    		}
	    		
			}else if (hangqing_edit.getText().equals("完成")) {
				Message msg=new Message();
				msg.what=3;
				mHandler.sendMessage(msg);
			}
			cursor.close();
			break;
		}
	}
	
	//第一次进入 编辑按钮状态
	private boolean isF=true;
	//重新编辑 编辑按钮状态
	private boolean isF2=true;
	/**
	 * isF, isF2 and isF3 ensure each of the three adapters is created only once; later messages
	 * reuse it and only swap it back in and update its list.
	 */
	private boolean isF3=true;
	@SuppressWarnings("deprecation")
	private Handler mHandler=new Handler(){
		public synchronized void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Case 1 runs after each network reply or error. It shows the normal-mode adapter
				// ("0") with fresh rows and restores the edit icon.
				if(isF){
					adapter=new RealTimeQuotesAdapter(getActivity(), listItemData, "0",mCallback,mListener);
					listView.setAdapter(adapter);
					isF=false;
				}
				showAdapter(adapter);
				adapter.setList(listItemData);
				adapter.notifyDataSetChanged();
				hangqing_edit.setText("");
				hangqing_edit.setBackgroundResource(R.drawable.bianji);
				//隐藏进度条
				dialog.dismiss();
				break;
			case 2:
				if(isF2){
					adapter_2=new RealTimeQuotesAdapter(getActivity(), listItemData, "1",mCallback,mListener);
					listView.setAdapter(adapter_2);
					isF2=false;
				}
				showAdapter(adapter_2);
				
				adapter_2.setList(listItemData);
				adapter_2.notifyDataSetChanged();
				hangqing_edit.setText("完成");
				hangqing_edit.setTextColor(Color.WHITE);
				hangqing_edit.setTextSize(18);
				hangqing_edit.setBackground(null);
				break;
			case 3:
				// Leaving edit mode rereads the table, refetches prices and shows a separate
				// normal-mode adapter. The fetched rows reach listItemData later through case 1.
				doData();
				new RequestData().execute();
				if(isF3){
					adapter_3=new RealTimeQuotesAdapter(getActivity(),listItemData,"0",mCallback,mListener);
					listView.setAdapter(adapter_3);
					isF3=false;
				}
				showAdapter(adapter_3);
				adapter_3.setList(listItemData);
				adapter_3.notifyDataSetChanged();
				hangqing_edit.setText("");
				hangqing_edit.setBackgroundResource(R.drawable.bianji);
				
				break;
			case 4:
				adapter_2.notifyDataSetChanged();
				break;
				
			default:
				break;
			}
		};
	};
	private List<String>symbolList=new ArrayList<String>();
	
	private void doData() {
		symbolList.clear();
        // Collects the name column of every Book row into symbolList. With zero rows the add
        // placeholder is shown and the list and footer are hidden.
        db=helper.getWritableDatabase();
        sql="select * from Book";
    	Cursor cursor=db.rawQuery(sql, null);
    	while (cursor.moveToNext()) {
    		symbolList.add(cursor.getString(cursor.getColumnIndex("name")));
		}
    	if(cursor.getCount()==0){
    		add_layout.setVisibility(View.VISIBLE);
    		add_bottom_detail.setVisibility(View.GONE);
    		listView.setVisibility(View.GONE);
    	}else{
    		add_layout.setVisibility(View.GONE);
    		add_bottom_detail.setVisibility(View.VISIBLE);
    		listView.setVisibility(View.VISIBLE);
    	}
    	cursor.close();
	}

	/**
	 * Compares against the unwrapped adapter because of the footer wrapper, and resets the adapter
	 * only when it actually changes, which avoids needless list rebuilds.
	 */
	private void showAdapter(RealTimeQuotesAdapter a) {
		ListAdapter current=listView.getAdapter();
		if(current instanceof HeaderViewListAdapter){
			current=((HeaderViewListAdapter)current).getWrappedAdapter();
		}
		if(current!=a){
			listView.setAdapter(a);
		}
	}

	@Override
	protected void lazyload() {
		// isVisible comes from BaseLazyFragment. The flag is cleared only once both conditions
		// hold, so this runs at most once.
		if(!isPrepared||!isVisible)return;
		isPrepared=false;
	}
	
	
private class RequestData extends AsyncTask<Void,Void,Void>{
	private HQData data;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
		     // Only enqueues the request and returns at once; Volley delivers both listeners on
		     // the main thread, where listItemData and mHandler are touched.
		     JsonArrayRequest request=new JsonArrayRequest(Constant.url("http://api.quotes.example/realtime/products?codes=")+codes, new Response.Listener<JSONArray>() {
				@Override
				public void onResponse(JSONArray response) {
					listItemData.clear();
					if(response.length()>0){
						fileUtil.savaData(tablename, response.toString());
						int j=0;
						// Walks the response and hqentity together, and both loops stop once all
						// entities are filled. A matching code builds a live row and advances j. A
						// mismatch fills entity j from its cached JSON, or with zeros if none is
						// cached, then retries the same response item. For example, entities A,B,C
						// and response A,C give A live, B cached, then C live.
						for (int i = 0; i < response.length(); i++) {
							JSONObject jsonObject=response.optJSONObject(i);
							if(j>=hqentity.size())break;
							if(j<hqentity.size()){
								if(jsonObject != null && jsonObject.optString("code").equals(hqentity.get(j).getCode())){
									data = new HQData(jsonObject,hqentity.get(j).getBaoliu(),hqentity.get(j).getName());
									float price = sp.getFloat(data.getCode()+"new", 0);
									// Prices are compared as strings. A changed price is cached
									// and flagged "new", otherwise the row is flagged "no". On the
									// first fetch the stored default 0 usually differs.
									if (!(price+"").equals(data.getNewPrice()+"")) {
										editor.putString(data.getCode(), data.toJson());
										editor.putFloat(data.getCode()+"new", (float) data.getNewPrice());
										editor.commit();
										data.setGflags("new");
									}else {
										data.setGflags("no");
									}
									j++;
								}else{
									String mData=sp.getString(hqentity.get(j).getCode(),"wu");
									if("wu".equals(mData)){
										data=new HQData(0, 0, 0, hqentity.get(j).getCode(), 0, 0,hqentity.get(j).getName(), 0, 0, 0, hqentity.get(j).getBaoliu());
									}else{
										try {
											data=HQDataParse.parseHQData(hqentity.get(j).getName(),mData);
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
									j++;
									i--;
									
								}
							}
							listItemData.add(data);
						}
						// Entities left after the response runs out get zero-filled rows, so the
						// list always ends with one row per entity.
						if(listItemData.size()<hqentity.size()){
							for (int i = listItemData.size(); i < hqentity.size(); i++) {
								data=new HQData(0, 0, 0, hqentity.get(i).getCode(), 0, 0,hqentity.get(i).getName(), 0, 0, 0, hqentity.get(i).getBaoliu());
								listItemData.add(data);
							}
						}
						listItemData.size();
						
					}
				    // Sent for every successful response, even an empty one, and by the error
				    // listener. Case 1 of mHandler rebinds the list and dismisses the progress dialog.
				    mHandler.sendEmptyMessage(megString);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Errors post the same message, so the progress dialog is dismissed and the
					// list redrawn even when no data arrives.
					mHandler.sendEmptyMessage(megString);
					
				}
			});
			quene.add(request);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
		}
	  }

private RealTimeQuotesAdapter.MyClickListener mListener=new RealTimeQuotesAdapter.MyClickListener() {
	@Override
	public void myOnClick(int position, View v) {
		
	}
};
	
}
