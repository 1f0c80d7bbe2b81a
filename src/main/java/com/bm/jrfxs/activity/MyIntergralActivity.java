/*
 * Shows the signed-in user's score total and score history. onCreate binds the title bar and the
 * list. Each onResume then posts the user's token to the score query endpoint. On a success code,
 * the reply's total goes into the header text and its score list is wrapped in a fresh
 * ScorAdapter, which picks each row's icon by matching keywords in the row's source text.
 */
package com.bm.jrfxs.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.jrfxs.HttpResult.MyIntegralResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.adapter.AbsListAdapter;
import com.bm.jrfxs.bean.MyIntegral;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;

import java.util.ArrayList;
import java.util.List;

public class MyIntergralActivity extends BaseTwoActivity {
	private ImageView iv_title_back;
	private TextView tv_intergral_all, tv_quiz, tv_shared, tv_sender,
			tv_postaMessage, tv_consume, tv_quiztime, tv_sharedtime,
			tv_sendertime, tv_postaMessagetime, tv_consumetime,tv_title_top;
	private ListView scorjilu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_myintergral);
		init();
		getContent();
	}

	private void init() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		scorjilu = (ListView) findViewById(R.id.scorjilu);
		tv_title_top = (TextView) findViewById(R.id.tv_title_top);
		tv_intergral_all = (TextView) findViewById(R.id.tv_intergral_all);
	}
	@Override
	protected void onResume() {
		getData();
		super.onResume();
	}
	/**
	 * Runs on every resume, so each return to the screen sends a new request and sets a new
	 * adapter rather than adding rows to the old one.
	 */
	private void getData() {
		if(UserData.getUserSelf().token !=null){
			params.put("token",UserData.getUserSelf().token);
		}
		httpInstance.post(Constant.HOST_URL + Constant.Code.QUERY_USER_SCORE, params,
				new AbsHttpStringResponseListener(this) {
					@Override
					public void onSuccess(int statusCode, String content) {
						// 解析用户积分
						MyIntegralResult result = AbJsonUtil.fromJson(content,
								MyIntegralResult.class);
						// Replies with any other code are dropped and the views are left
						// unchanged.
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							try{
								// Any exception while filling the views is logged here, and a
								// payload that cannot be shown leaves the screen as it was.
								dealReult(result);
							}catch(Exception e){
								Log.e("MyIntergralActivity", "Failed to show score data", e);
							}
							
						} 
					}
				});
	}

	private void dealReult(MyIntegralResult result) {
		if (result != null) {
			tv_intergral_all.setText(result.getData().getUserScore());
			// The cast needs the parsed list to be an ArrayList. Any other list type throws here,
			// and the try block in onSuccess catches that.
			ArrayList<MyIntegral> interals = (ArrayList<MyIntegral>) result.getData().getScoreList();
			scorjilu.setAdapter(new ScorAdapter(this, interals));
		}
	}

	private void getContent() {
		tv_title_top.setText("我的积分");
		iv_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setExit();
			}
		});
	}
	/**
	 * Row adapter for the score history. getItem comes from AbsListAdapter, and each row keeps its
	 * looked-up views in a Holder stored in the view's tag.
	 */
	public class ScorAdapter extends AbsListAdapter {
		public ScorAdapter(Context context, List list) {
			super(context, list);
			initImageLoader();
		}
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			Holder holder = null;
			// A new row is inflated and its four views are looked up only once. A recycled view
			// brings its Holder back through getTag.
			if (view == null) {
				view = inflater.inflate(R.layout.scor_item, null);
				holder = new Holder();
				holder.iv_image = (ImageView) view.findViewById(R.id.iv_image);
				holder.name = (TextView) view.findViewById(R.id.name);
				// The row layout reuses the tv_quiz and tv_quiztime ids for the score change and
				// its time.
				holder.scor = (TextView) view.findViewById(R.id.tv_quiz);
				holder.date = (TextView) view.findViewById(R.id.tv_quiztime);
				view.setTag(holder);
			} else
				holder = (Holder) view.getTag();
			setData(holder, position);
			return view;
		}

		protected void setData(Holder holder, int position) {
			final MyIntegral item = (MyIntegral) getItem(position);
			holder.name.setText(item.getSrSrouce());
			// The change is shown with a leading plus, so a change of 5 reads "+5".
			holder.scor.setText("+"+item.getSrChange());
			// Shows only characters 6 through 15 of the time string, ten characters in all. A time
			// string shorter than 16 characters makes substring throw.
			holder.date.setText(item.getSrTime().substring(6, 16));
			// The first matching keyword wins, so a source containing both 分享 and 消费 gets the
			// share icon. If no keyword matches, the background is cleared, so a recycled row
			// does not keep the icon it last had.
			if(item.getSrSrouce().contains("分享")){
				holder.iv_image.setBackgroundResource(R.drawable.fenxiang);
			}else if(item.getSrSrouce().contains("消费")){
				holder.iv_image.setBackgroundResource(R.drawable.xiaofei);
			}else if(item.getSrSrouce().contains("提问")){
				holder.iv_image.setBackgroundResource(R.drawable.tiwen);
			}else if(item.getSrSrouce().contains("回帖")){
				holder.iv_image.setBackgroundResource(R.drawable.huitie);
			}else if(item.getSrSrouce().contains("发帖")){
				holder.iv_image.setBackgroundResource(R.drawable.faqian);
			}else{
				holder.iv_image.setBackgroundResource(0);
			}
		}

		/**
		 * Caches a row's views so getView does not search the layout again when a view is
		 * recycled.
		 */
		class Holder {
			ImageView iv_image;
			TextView name;
			TextView scor;
			TextView date;

		}
	}
}
