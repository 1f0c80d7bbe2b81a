/*
 * Lists the user's collected kinds and refreshes that list every five seconds while the screen
 * exists. onCreate requests the list once and then starts a QueryKindThread1, which sends message
 * 2 to the handler every five seconds. The handler calls getData again only while the thread's
 * flag is still true. onDestroy clears that flag, which stops the loop and makes the handler
 * ignore any late message. Tapping a row opens KindDetailActivity with that kind's id, and the
 * manage button opens KindManageActivity.
 */
package com.bm.jrfxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.util.AbDialogUtil;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.bm.jrfxs.HttpResult.KindResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.adapter.KindAdapter;
import com.bm.jrfxs.bean.Kind;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;

import java.util.ArrayList;
import java.util.List;

public class ViewMoreActivity extends TitleBarActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	
	@AbIocView(id = R.id.lv_more_list_view)
	private ListView listView;
	private List<Kind> data;
	private KindAdapter adapter;
	
	private QueryKindThread1 thread;
	// message 2: reload the kind list
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 2:
				// The flag check discards a message the thread sent after stopQuery, so no request
				// starts after the screen is destroyed.
				if (thread != null && thread.flag) {
					getData();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_view_more);
		findViewById(R.id.btn_kind_manage).setOnClickListener(this);
		getData();
		
		thread = new QueryKindThread1();
		thread.start();
		initListView();
	}

	@Override
	protected void onDestroy() {
		thread.stopQuery();
		super.onDestroy();
	}

	private void initListView() {
		data = new ArrayList<Kind>();
		adapter = new KindAdapter(this, data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private void getData() {
		params.put("token",UserData.getUserSelf().token);
		httpInstance.post(Constant.HOST_URL + Constant.Code.COLLECT_KIND_LIST
				, params, new AbsHttpStringResponseListener(this
						, R.string.load_waitting) {
					@Override
					public void onSuccess(int statusCode, String content) {
						KindResult result = (KindResult) AbJsonUtil.fromJson(content,
								KindResult.class);
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							// The loading dialog is removed only on a success reply.
							AbDialogUtil.removeDialog(context);
							data.clear();
							// Each poll replaces the whole list rather than appending to it.
							data.addAll(result.getData());
							adapter.notifyDataSetChanged();
						}
					}
				});
	}

	@Override
	protected void initTitle() {
		title.setText(R.string.view_more1);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.btn_kind_manage:
			startActivity(new Intent(this, KindManageActivity.class));
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, KindDetailActivity.class);
		intent.putExtra("data", data.get(position).getKindId());
		startActivity(intent);
	}
	
	// Polls the kind list every 5 seconds until stopQuery() is called
	public class QueryKindThread1 extends Thread {
		/**
		 * Volatile, so the loop sees a stopQuery call made from another thread without needing a
		 * lock.
		 */
		private volatile boolean flag = true;
		
		public void stopQuery(){
			flag = false;
		}
		@Override
		public void run() {
			while(flag){
				try {
					// An interrupt is only logged; the loop still sends its message and keeps
					// running while the flag is true.
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The flag is checked only after the sleep and the send, so one more message can
				// follow a stopQuery call; the handler's flag check drops it.
				handler.sendEmptyMessage(2);
			}
		}
	}
}
