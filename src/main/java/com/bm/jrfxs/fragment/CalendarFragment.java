/*
 * Loads the calendar events for one date, copies each row into the local SQLite table m_calendar,
 * and shows the rows in a paged pull-to-refresh list. A resume or a pull-down fetches page 1 and a
 * pull-up fetches the next page; the shared fields listStatus and page tell dealResult whether to
 * replace or append the rows. Tapping the button inside a row or the row itself records the row in
 * selPosition and basId, then sends an event-detail request on the Volley queue. The response
 * posts a message to handler. Message 200 opens SetTimeActivity when the event has a published
 * time, and message 1 opens XiangQingActivity with the fields that onItemClick saved.
 */
package com.bm.jrfxs.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bm.jrfxs.HttpResult.CalendarResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.SetTimeActivity;
import com.bm.jrfxs.activity.XiangQingActivity;
import com.bm.jrfxs.adapter.CalendarAdapter;
import com.bm.jrfxs.bean.Calendart;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.utils.DBHelper;
import com.bm.jrfxs.view.PullToRefreshView;
import com.ixnovio.bean.CalDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({ "ValidFragment", "ResourceAsColor" })
public class CalendarFragment extends AbsFragment2 implements AdapterView.OnItemClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	// Created in onCreate, before onCreateView hands it to the adapter; dealResult changes this
	// same list in place, so the adapter sees the change after notifyDataSetChanged.
	private List<Calendart> data;
	// The date sent with every list request; onResume loads nothing while it equals the empty
	// string.
	public String date;
	 // Row id returned by the most recent insert, where -1 means that insert failed.
	 private long result_msg ;
	/** 页数 */
	protected int page = 1;
	/** 列表刷新加载更多等状态：1 下拉刷新，2 加载更多，3 强制刷新 */
	protected int listStatus = 3;
	private PullToRefreshView refreshView;
	private ListView listView;
	private CalendarAdapter adapter;
	// Opened on each successful list response and closed after its inserts.
	private SQLiteDatabase db;
	// Created once in onCreateView; both AsyncTasks add their detail requests to this queue.
	private RequestQueue queue;
            public CalendarFragment(String date) {
		super();
		this.date = date;
		Log.i("swallowloma", date);
	}
	public CalendarFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		data = new ArrayList<Calendart>();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.v_pull_list_view, null);
		// The null check lets a recreated view reuse the existing queue instead of building
		// another.
		if (queue == null) {
			queue = Volley.newRequestQueue(getActivity());
		}
		refreshView = (PullToRefreshView) v.findViewById(R.id.pv_refresh);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		listView = (ListView) v.findViewById(R.id.lv_list_view);
		initListView();
		return v;
	}
	
	
	  @SuppressLint("ResourceAsColor")
		private void initListView() {
		
		// mListener handles clicks on the button inside a row, separately from the row clicks that
		// reach onItemClick.
		adapter = new CalendarAdapter(getActivity(), data,mListener);
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		
	}
	  
	  @Override
	public void onResume() {
		try {
			// Each resume reloads page 1 with status 3, so the list is replaced and no
			// refresh-view finish call is made; any exception here is swallowed so super.onResume
			// still runs.
			if(!date.equals(""))
			{
				listStatus = 3;
				page = 1;
				getData();
			}
		} catch (Exception e) {
			}
		super.onResume();
	}
	private void getData() {
		// params is inherited and kept across calls; put overwrites the date and page keys left by
		// the previous request.
		params.put("date", date);
		params.put("page", String.valueOf(page));
		httpInstance.post(Constant.HOST_URL + Constant.Code.QUERY_LIST, params, new AbsHttpStringResponseListener(getActivity()) {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String s) {
				CalendarResult result = (CalendarResult) AbJsonUtil.fromJson(s, CalendarResult.class);

				// Only the success code is handled; any other code leaves the list unchanged.
				if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
					try {
						// 将每条日历事件写入本地数据库
					         DBHelper dbHelper = new DBHelper(getActivity());
					           db = dbHelper.getWritableDatabase();
					           boolean insertFailed = false;
						// One insert per returned row, each stored with statuse "0"; for example,
						// three rows give three inserts, and if any of them returns -1 a single
						// toast is shown for the whole batch.
						for (int i=0;i<result.getData().getRows().size();i++) {
							String expertid=result.getData().getRows().get(i).getFcId();
					          ContentValues mContentValues = new ContentValues();
					          mContentValues.put("expertid",expertid);
					          mContentValues.put("time",result.getData().getRows().get(i).getFcDatetime());
					          mContentValues.put("title",result.getData().getRows().get(i).getFcTitle());
					          mContentValues.put("statuse", "0");
					          result_msg = db.insert("m_calendar", null, mContentValues);
					          if (result_msg == -1) {
					        	  insertFailed = true;
					          }
						}
					if(insertFailed)
					{
						Toast.makeText(getActivity(), "插入失败", Toast.LENGTH_SHORT).show();
					}
					db.close();
					} catch (Exception e) {
					}
					// Reached whether or not the inserts succeeded, so the list and the refresh
					// view are always updated.
					dealResult(result);
				}
			}
		});
	}

	/** 处理结果 */
	protected void dealResult(CalendarResult result) {
		// Statuses 1 and 3 replace the list with the page just fetched; status 2 appends it.
		// They also differ in which refresh-view finish call is made.
		switch(listStatus) {
		// Pull-down: replaces the list and ends the header animation.
		case 1:
			data.clear();
			data.addAll( result.getData().getRows());
			refreshView.onHeaderRefreshFinish();
			break;
		// Pull-up: appends the next page and ends the footer animation.
		case 2:
			data.addAll( result.getData().getRows());
			refreshView.onFooterLoadFinish();
			break;
		// Forced reload: replaces the list; no finish call, since no refresh gesture is in
		// progress.
		case 3:
			data.clear();
			data.addAll( result.getData().getRows());
			
			break;
		default:
			break;
		}
		adapter.notifyDataSetChanged();
	}
	// Index of the last clicked row, set by both click paths and read by handler when the detail
	// response arrives.
	int selPosition;
	 // Row button path: parses the row's remote id as an int (a non-numeric id throws
	 // NumberFormatException) and starts RequestTime, whose success leads to message 200.
	 CalendarAdapter.MyClickListener mListener = new CalendarAdapter.MyClickListener() {
		 @Override  
		 public void myOnClick(int position, View v) { 
			 selPosition = position;
			basId = Integer.parseInt(data.get(position).getRemoteId());
			new RequestTime().execute();
		 }
		 
	 }; 
	@SuppressWarnings("deprecation")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row click path: saves the remote id, id, title and previous value for handler case 1,
		// then starts RequestXQ.
		selPosition = position;
		
		basId=Integer.parseInt(data.get(position).getRemoteId());
		 fcId = data.get(position).getFcId();
		 tl = data.get(position).getFcTitle();
		 value = data.get(position).getFcPrevValue();
		new RequestXQ().execute();

	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
		// Pull-down sets status 1 and goes back to page 1.
		listStatus = 1;
		page = 1;
		getData();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
		listStatus = 2;
		// Pull-up moves to the next page; dealResult appends what it returns.
		page++;
		getData();
	}
	
	private ArrayList<CalDetails> arrList;
	class RequestTime extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// A fresh list for each request, so details from an earlier request are dropped.
			arrList = new ArrayList<CalDetails>();
			// doInBackground only enqueues the request and returns; the listener runs later, when
			// Volley delivers the response.
			JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(Constant.url("http://api.fxgold.com/IndexEventDetailApi?basicIndexId=") + basId, null, new Response.Listener<JSONObject>() {

				@Override 
				public void onResponse(JSONObject response) {

					JSONArray ja = response.optJSONArray("data");
					CalDetails sd;
					
					// Wraps each element of the response's data array in a CalDetails.
					for (int i = 0; i < ja.length(); i++) {
						sd = new CalDetails(ja.optJSONObject(i));
						arrList.add(sd);
					}
					

					// Hands control to handler case 200, which reads the row at selPosition.
					handler.sendEmptyMessage(200);
					
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
				
				}
			});
			queue.add(mJsonObjectRequest);
			return null;
		}

	}

	// Sends the same detail request as RequestTime but ignores the response body: success posts
	// message 1, and failure shows a dialog with a single dismiss button.
	class RequestXQ extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(Constant.url("http://api.fxgold.com/IndexEventDetailApi?basicIndexId=") + basId, null, new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					
					handler.sendEmptyMessage(1);
				}

 			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {

					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());  
		               builder.setMessage("暂无详情数据，点击返回");  
		               builder.setTitle("返回提示");  
		               builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {


							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});  
		               builder.show();  
					
				}
			});
			queue.add(mJsonObjectRequest);
			return null;
		}
	}
   
        
	private int basId;
	private String fcId;
	private String tl;
	private String value;
	// Created with no Looper argument, so it is bound to the thread that constructs the fragment;
	// both AsyncTasks reach the UI through it.
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				String datetime = data.get(selPosition).getFcDatetime();
				String id = data.get(selPosition).getFcId();
				// Expects "yyyy-MM-dd HH:mm:ss", where the text from index 11 is the time; an
				// empty string or a time of 00:00:00 counts as not yet published.
				if (datetime.length() == 0 || datetime.substring(11, datetime.length()).equals("00:00:00")) {
					Toast.makeText(getActivity(), "暂未有公布时间", Toast.LENGTH_SHORT).show();
				}
				else {
					Intent intent = new Intent(getActivity(), SetTimeActivity.class);
					intent.putExtra("time", datetime);
					intent.putExtra("id", id);
					intent.putExtra("title", data.get(selPosition).getFcTitle());
					intent.putExtra("day", "today");
					// Started through the activity with request code 100, so the result goes to
					// the activity, not to this fragment.
					getActivity().startActivityForResult(intent, 100);
				}
				break;
			case 1:
				// Uses the fields saved by onItemClick, not data at selPosition.
				Intent intent=new Intent(getActivity(),XiangQingActivity.class);
				intent.putExtra("value", value);
				intent.putExtra("id", basId);
				intent.putExtra("title", tl);
				intent.putExtra("fcid", fcId);
				getActivity().startActivity(intent);
				break;
			}
			
		};
	};

	
}
