/*
 * Renders one list row per comment, with its nested replies, a pop-up row menu and a star-rating
 * dialog. getView builds or reuses a row, then getStatus either fills it at once through setData
 * or, when logged in, first asks the server whether a score exists and fills it in the callback;
 * setData adds replies through setComment. The adapter is the single click listener for row menu
 * buttons, reply menu labels and the pop-up's two items. Click handlers share state through the
 * fields: menuClick (row of the last opened menu), score (dialog choice) and isScore (last status
 * reply).
 */
package com.bm.jrfxs.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.bm.jrfxs.HttpResult.Result;
import com.bm.jrfxs.HttpResult.StatusResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.AskQuestionActivity;
import com.bm.jrfxs.activity.LoginActivity;
import com.bm.jrfxs.activity.MyFaqDetailTwoActivity;
import com.bm.jrfxs.bean.Commend;
import com.bm.jrfxs.bean.Reply;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 评论适配器
 * 
 */
public class CommentOutTwoAdapter extends BaseAdapter implements OnClickListener{
	private Context context;
	private List<Commend> commends;
	private ImageLoader mAbImageLoader;
	private PopupWindow popupWindow;
	/**
	 * Row position of the most recently pressed btn_menu; tv_comment in the pop-up reads it, so
	 * the pop-up acts on that row.
	 */
	private int menuClick;
	/**
	 * Rating the dialog sends, 1 to 5; starts at 1 and keeps the last checked value between dialog
	 * openings.
	 */
	private int score = 1;
	private String id;
	private String userId;
	private String scoreText;//评分标记
	private String isComment;
	/**
	 * Written by each getStatus callback, so it holds the answer for whichever row's status
	 * request finished last; a true value blocks reply deletion.
	 */
	private boolean isScore = false;//是否已经评分标记
	/**
	 * Assignments must come before initPopupMenu, which reads isComment and scoreText; isComment
	 * must be non-null or that call throws.
	 */
	public CommentOutTwoAdapter(Context context, List<Commend> commends,String id,String userId,String scoreText,String isComment){
		this.context = context;
		this.commends = commends;
		this.id = id;
		this.userId = userId;
		this.scoreText = scoreText;
		this.isComment = isComment;
		mAbImageLoader = ImageLoader.getInstance();
		initPopupMenu();
	}

	@Override
	public int getCount() {
		return commends.size();
	}

	@Override
	public Commend getItem(int position) {
		return commends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Star visibility and view lookups run only when a row is inflated, because scoreText is
		// fixed for the adapter and reused rows keep what was set.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_expert_commend, null);
			holder = new Holder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.avatarV = (ImageView) convertView.findViewById(R.id.usericonv);
			holder.expertName = (TextView) convertView
					.findViewById(R.id.tv_nick);
			holder.expertDate = (TextView) convertView
					.findViewById(R.id.tv_date);
			holder.expertContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.reply = (LinearLayout) convertView
					.findViewById(R.id.ll_replay);
			holder.btn_ask = (Button) convertView.findViewById(R.id.bt_tiwen);
			holder.btn_menu = (Button) convertView.findViewById(R.id.btn_menu);
			holder.avatarV.setVisibility(View.VISIBLE);
			
			
			holder.comment = (RelativeLayout) convertView.findViewById(R.id.rl_comment);
			holder.one = (ImageView) convertView.findViewById(R.id.startone);
			holder.two = (ImageView) convertView.findViewById(R.id.starttwo);
			holder.three = (ImageView) convertView.findViewById(R.id.startthree);
			holder.four = (ImageView) convertView.findViewById(R.id.startfour);
			holder.five = (ImageView) convertView.findViewById(R.id.startfive);

			// Stars are hidden from the left: "5" shows all five, "4" hides one, "3" hides one and
			// two, "2" keeps four and five, anything else shows only five. A null scoreText throws
			// on the first equals and is swallowed, leaving the layout's own visibility.
			try{
				if(scoreText.equals("5")){
					holder.one.setVisibility(View.VISIBLE);
					holder.two.setVisibility(View.VISIBLE);
					holder.three.setVisibility(View.VISIBLE);
					holder.four.setVisibility(View.VISIBLE);
					holder.five.setVisibility(View.VISIBLE);
				}else if(scoreText.equals("4")){
					holder.one.setVisibility(View.GONE);
					holder.two.setVisibility(View.VISIBLE);
					holder.three.setVisibility(View.VISIBLE);
					holder.four.setVisibility(View.VISIBLE);
					holder.five.setVisibility(View.VISIBLE);
				}else if(scoreText.equals("3")){
					holder.one.setVisibility(View.GONE);
					holder.two.setVisibility(View.GONE);
					holder.three.setVisibility(View.VISIBLE);
					holder.four.setVisibility(View.VISIBLE);
					holder.five.setVisibility(View.VISIBLE);
				}else if(scoreText.equals("2")){
					holder.one.setVisibility(View.GONE);
					holder.two.setVisibility(View.GONE);
					holder.three.setVisibility(View.GONE);
					holder.four.setVisibility(View.VISIBLE);
					holder.five.setVisibility(View.VISIBLE);
				}else {
					holder.one.setVisibility(View.GONE);
					holder.two.setVisibility(View.GONE);
					holder.three.setVisibility(View.GONE);
					holder.four.setVisibility(View.GONE);
					holder.five.setVisibility(View.VISIBLE);
				}
			}catch(Exception e){
				
			}
			
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// Hidden first because the row is filled asynchronously, so a reused row would otherwise
		// show the previous item's replies until the callback arrives.
		holder.reply.setVisibility(View.GONE);
		Commend commend = commends.get(position);
		// The tag is the identity check getStatus's callback uses to drop a reply whose row has
		// since been reused for another comment.
		holder.reply.setTag(commend);
		// Row content is filled from the status callback when logged in, and directly otherwise.
		getStatus(holder,position,commend);
		return convertView;
	}
	
	/**
	 * Fills a row from one comment and wires its buttons; called by getStatus either directly or
	 * from the network callback.
	 */
	protected void setData(Holder holder, int position, final Commend commend) {
		if (commend.getUserIcon() != null) {
			mAbImageLoader.displayImage(commend.getUserIcon(),holder.avatar);
		} else {
			holder.avatar.setImageResource(R.drawable.def_no);
		}
		
		holder.expertName.setText(commend.getNickName());
		holder.expertDate.setText(commend.getCmtPublishTime());
		holder.expertContent.setText(commend.getCmtContent());
		holder.btn_ask.setVisibility(View.VISIBLE);
		holder.btn_ask.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,AskQuestionActivity.class);
				intent.putExtra("faqName", commend.getNickName());
				intent.putExtra("faqId", commend.getUsersId());
				context.startActivity(intent);
			}
		});
		// The position tag is read back in onClick to set menuClick.
		holder.btn_menu.setOnClickListener(this);
		holder.btn_menu.setTag(position);
		List<Reply> comments  = commend.getReplyList();
		if (commend.getReplyList() == null|| commend.getReplyList().size() == 0) {
			holder.reply.setVisibility(View.GONE);
		} else {
			holder.reply.setVisibility(View.VISIBLE);
			// Clearing before refilling stops a reused row from stacking reply views on top of
			// those from its earlier item.
			holder.reply.removeAllViews();
			setComment(holder,comments,position);
		}
	}

	/**
	 * Inflates one item_comment view per reply and appends it to the row's reply container.
	 */
	protected void setComment(Holder holder, List<Reply> commentReplyList, int position) {
		View convertView;
		TextView name;
		TextView content;
		TextView contentTwo;
		TextView menu;
		TextView replay;
		View labelReply;
		int size = commentReplyList.size();
		Reply r;
		for (int i = 0; i < size; i++) {
			r = commentReplyList.get(i);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_comment, null);
			name = (TextView) convertView.findViewById(R.id.tv_nick);

			content = (TextView) convertView.findViewById(R.id.tv_contentone);
			contentTwo = (TextView) convertView.findViewById(R.id.tv_contenttwo);
			name.setText(r.getFromNickName());
			content.setText(r.getRpContent());
			contentTwo.setText(r.getRpContent());
			// A reply addressed to someone shows the reply label, target name and contentTwo;
			// otherwise only content is shown.
			if (r.getToNickName() != null) {
				replay = (TextView) convertView.findViewById(R.id.tv_replay);
				labelReply = convertView.findViewById(R.id.label_reply);
				replay.setText(r.getToNickName());
				labelReply.setVisibility(View.VISIBLE);
				replay.setVisibility(View.VISIBLE);
				content.setVisibility(View.GONE);
				contentTwo.setVisibility(View.VISIBLE);
			}else{
				content.setVisibility(View.VISIBLE);
				contentTwo.setVisibility(View.GONE);
			}

			menu = (TextView) convertView.findViewById(R.id.tv_menu);
			// Logged-out users get no reply menu at all.
			if (!UserData.getUserSelf().isLogin) {
				menu.setVisibility(View.GONE);
			} else {
				menu.setOnClickListener(this);
				// childId is the reply's index and groupId the row position, so deleteComment can
				// remove exactly this reply from the list.
				menu.setTag(R.id.childId, i);
				menu.setTag(R.id.groupId, position);
				// For the user's own reply the label becomes the delete text and relId is the
				// reply id; onClick branches on that label text. Other users' replies carry the
				// author id and the comment id for replying instead.
				if (r.getRpForm().equals(UserData.getUserSelf().id)) {
					menu.setText(R.string.underline_delete);
					menu.setTag(R.id.relId, r.getReplyId());
				} else {
					menu.setTag(R.id.userId, r.getRpForm());
					menu.setTag(R.id.relId, r.getCommentId());
				}
			}
			holder.reply.addView(convertView);
		}
	}

	@Override
	public void onClick(View v) {
		// Screen coordinates of the clicked view, used to place the pop-up.
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		switch (v.getId()) {
		case R.id.btn_menu:
			if (!UserData.getUserSelf().isLogin) {
				context.startActivity(new Intent(context, LoginActivity.class));
				AbToastUtil.showToast(context, R.string.no_login);
				return;
			}
			menuClick = (Integer) v.getTag();
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				// Opens the pop-up so its right edge meets the button's left edge at the button's
				// top: a button at x=600 with a 200-pixel pop-up opens it at x=400.
				popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0]
						- popupWindow.getWidth(), location[1]);
			}
			break;
		case R.id.tv_menu:
			if (((TextView) v).getText().toString().equals(context.getString(R.string.underline_delete))) {
				// While a score is recorded the delete request is refused with a toast.
				if(isScore){
					AbToastUtil.showToast(context, "您已为该专家评分");
				}else{
					deleteComment("1", (String)v.getTag(R.id.relId), (Integer)v.getTag(R.id.groupId), (Integer)v.getTag(R.id.childId));
				}
			} else {
				((MyFaqDetailTwoActivity) context).commend(
						3, (String) v.getTag(R.id.relId),(String) v.getTag(R.id.userId));
			}
			break;
		case R.id.tv_delete:
			// This item is labelled as scoring, not deleting; the dialog opens only when no score
			// text was supplied.
			if(scoreText == null){
				showDialog();
			}
			popupWindow.dismiss();
			break;
		case R.id.tv_comment:
			if (context instanceof MyFaqDetailTwoActivity) {
				((MyFaqDetailTwoActivity) context).commend(
						2, commends.get(menuClick)
								.getCommentId(),null);
				popupWindow.dismiss();
			}
			break;
		}
	}
	
	/**
	 * View references looked up once per inflated row and stored in its tag, so reused rows skip
	 * findViewById.
	 */
	static class Holder {
		ImageView avatar;
		ImageView avatarV;
		TextView expertName;
		TextView expertDate;
		TextView expertContent;
		LinearLayout reply;
		Button btn_ask;
		Button btn_menu;
		
		RelativeLayout comment;
		ImageView one;
		ImageView two;
		ImageView three;
		ImageView four;
		ImageView five;
	}
	
	/**
	 * 初始化popupwidow
	 */
	private void initPopupMenu(){
		View v = LayoutInflater.from(context).inflate(
				R.layout.pw_comment_menu, null);
		v.findViewById(R.id.tv_delete).setOnClickListener(this);
		TextView tv_ping =(TextView)v.findViewById(R.id.tv_comment);;
		TextView tv_delete =(TextView)v.findViewById(R.id.tv_delete);
		tv_delete.setText("评分");
		tv_ping.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		int width = (int) context.getResources().getDimension(
				R.dimen.cmd_menu_width);
		int widthtwo = (int) context.getResources().getDimension(
				R.dimen.cmd_menu_widthtwo);
		int height = (int) context.getResources().getDimension(
				R.dimen.cmd_menu_height);
		// The scoring item and the wider size are used only when isComment is "1" and scoreText is
		// null; all other cases hide it and use the narrower width.
		if(isComment.equals("1")){
			if(scoreText == null){
				tv_delete.setVisibility(View.VISIBLE);
				popupWindow = new PopupWindow(v, width, height);
			}else{
				tv_delete.setVisibility(View.GONE);
				popupWindow = new PopupWindow(v, widthtwo, height);
			}
			
		}else{
			tv_delete.setVisibility(View.GONE);
			popupWindow = new PopupWindow(v, widthtwo, height);
		}
		popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.background_color)));
		// Focusable so the pop-up takes input while open.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
	}
	
	/**删除评论
	 * @param relType
	 * @param relId
	 * @param menuClick
	 * @param childId
	 */
	private void deleteComment(final String relType, String relId, final int menuClick, final int childId){
		final Context context = this.context;
		AbRequestParams params = new AbRequestParams();
		params.put("relType", relType);
		params.put("relId", relId);
		AbHttpUtil.getInstance(context).post(Constant.HOST_URL + Constant.Code.COMMENT_DELETE, params, new AbsHttpStringResponseListener(context) {

			@Override
			public void onSuccess(int i, String s) {
				Result result = (Result) AbJsonUtil.fromJson(s, Result.class);
				if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
					AbToastUtil.showToast(context, R.string.delete_success);
					if(relType.equals("0")){
						commends.remove(menuClick);
					}else{
						commends.get(menuClick).getReplyList().remove(childId);
					}
					notifyDataSetChanged();
				} else {
					AbToastUtil.showToast(context, result.getRepMsg());
				}
			}
		});
	}
	
	/**
	 * Shows the rating dialog; confirming sends the current score through doAction.
	 */
	public  void showDialog() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(
				R.layout.score_dialog, null);
		
		Button btnDgCancel = (Button) view.findViewById(R.id.btn_dg_confirm);
		Button btnDgConfirm = (Button) view.findViewById(R.id.btn_dg_cancel);
		final CheckBox one = (CheckBox)view.findViewById(R.id.one);
		final CheckBox two = (CheckBox)view.findViewById(R.id.two);
		final CheckBox three = (CheckBox)view.findViewById(R.id.three);
		final CheckBox four = (CheckBox)view.findViewById(R.id.four);
		final CheckBox five = (CheckBox)view.findViewById(R.id.five);
		
		one.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The five check boxes act as one choice: checking one records its value and
				// unchecks the rest. Unchecking calls these listeners with false, which does
				// nothing, so they do not trigger one another in a loop; for example checking
				// three sets score to 3.
				if(isChecked){
					score = 1;
					two.setChecked(isChecked?false:true);
					three.setChecked(isChecked?false:true);
					four.setChecked(isChecked?false:true);
					five.setChecked(isChecked?false:true);
				}
			}
		});
		
		two.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					score = 2;
					one.setChecked(isChecked?false:true);
					three.setChecked(isChecked?false:true);
					four.setChecked(isChecked?false:true);
					five.setChecked(isChecked?false:true);
				}
			}
		});
		
		three.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					score = 3;
					two.setChecked(isChecked?false:true);
					one.setChecked(isChecked?false:true);
					four.setChecked(isChecked?false:true);
					five.setChecked(isChecked?false:true);
				}
			}
		});
		
		four.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					score = 4;
					two.setChecked(isChecked?false:true);
					three.setChecked(isChecked?false:true);
					one.setChecked(isChecked?false:true);
					five.setChecked(isChecked?false:true);
				}
			}
		});
		
		five.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					score = 5;
					two.setChecked(isChecked?false:true);
					three.setChecked(isChecked?false:true);
					four.setChecked(isChecked?false:true);
					one.setChecked(isChecked?false:true);
				}
			}
		});
		
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		dialog.show();

		btnDgConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				doAction(score);
				dialog.dismiss();
				
			}
		});
		

		btnDgCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

	}
	
	/**
	 * 提交评分
	 * @param score
	 */
	protected void doAction(int score){
		if(!UserData.getUserSelf().isLogin){
			AbToastUtil.showToast(context, R.string.no_login);
			context.startActivity(new Intent(context, LoginActivity.class));
		}else{
			AbRequestParams params = new AbRequestParams();
			params.put("token", UserData.getUserSelf().token);
			params.put("relId", id);
			params.put("actionType", "35");
			params.put("relType", "40");
			params.put("value", score+"");
			AbHttpUtil.getInstance(context).post(Constant.HOST_URL + Constant.Code.ACTION, params, new AbsHttpStringResponseListener(context) {
				
				@Override
				public void onSuccess(int i, String s) {
					Log.i("ScoreAction", s);
					Result result = (Result) AbJsonUtil.fromJson(s, Result.class);
					if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
						AbToastUtil.showToast(context, result.getRepMsg());
					}
				}
			});
		}
	}
	
	/**
	 * When logged in, asks the server for the score status of the comment author before filling
	 * the row; the row is filled only if the reply code is success and the row still shows the
	 * same comment. Logged out, the row is filled at once and isScore keeps its last value.
	 */
	private void getStatus(final Holder holder,final int position,final Commend commend){
		AbRequestParams params = new AbRequestParams();
		if(UserData.getUserSelf().isLogin){
			params.put("token", UserData.getUserSelf().token);
			params.put("relType", "40");
			params.put("relId", commend.getUsersId());
			AbHttpUtil.getInstance(context).post(Constant.HOST_URL + Constant.Code.ACTION_STATUS, params, new AbsHttpStringResponseListener(context) {

				@Override
				public void onSuccess(int i, String s) {
					if (holder.reply.getTag() != commend) {
						return;
					}
					StatusResult result = (StatusResult) AbJsonUtil.fromJson(s, StatusResult.class);
					if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
						// Any value other than "0" counts as already scored.
						if(!result.getData().getIsScore().equals("0")){
							isScore = true;
						}else{
							isScore = false;
						}
						setData(holder, position, commend);
					} 
				}
			});
		}else{
			setData(holder, position, commend);
		}
	}

}
