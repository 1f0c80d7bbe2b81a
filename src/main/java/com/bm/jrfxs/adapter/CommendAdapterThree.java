/*
 * Shows a list of comments with their nested replies and handles deleting and replying to them,
 * with Project_Details_Activity as the host. getView binds each recycled row through setData and
 * setComment. A row's menu button stores its position in menuClick and opens one shared popup
 * whose delete and comment items act on that row. Deletion posts to the server and, on a success
 * code, removes the comment or reply from the list and redraws. Floors count up from the top, and
 * deleting a comment from the popup asks for no confirmation.
 */
package com.bm.jrfxs.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.bm.jrfxs.HttpResult.Result;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.LoginActivity;
import com.bm.jrfxs.activity.Project_Details_Activity;
import com.bm.jrfxs.bean.Commend;
import com.bm.jrfxs.bean.Reply;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;

import java.util.List;

/**
 * Implements OnClickListener itself, so row buttons, reply labels and popup items share one
 * onClick that branches on view id.
 */
public class CommendAdapterThree extends AbsListAdapter<Commend> implements OnClickListener {

	public CommendAdapterThree(Context context, List<Commend> datas) {
		super(context, datas);
		initPopupMenu();
		initImageLoader();
	}

	/**
	 * Position of the row whose menu button was last tapped; the popup's items act on this row.
	 */
	private int menuClick;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_expert_commend_two, null);
			holder = new Holder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.nick = (TextView) convertView.findViewById(R.id.tv_nick);
			holder.floor = (TextView) convertView.findViewById(R.id.tv_floor);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.listView = (ListView) convertView.findViewById(R.id.lv_list_view);
			holder.reply = (LinearLayout) convertView.findViewById(R.id.ll_replay);
			holder.menu = (Button) convertView.findViewById(R.id.btn_menu);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Hidden first so a recycled row drops another comment's replies; setComment shows it only
		// when this comment has replies.
		holder.reply.setVisibility(View.GONE);
		setData(holder, position);
		return convertView;
	}

	/**
	 * 设置数据
	 * 
	 * @param holder
	 * @param position
	 */
	protected void setData(Holder holder, final int position) {
		Commend data = getItem(position);

		if (data.getUserIcon() != null) {
			imageLoader.displayImage(data.getUserIcon(), holder.avatar);
		} else {
			// With no icon, any display task still tied to this recycled avatar is cancelled so
			// the placeholder stays.
			imageLoader.cancelDisplayTask(holder.avatar);
			holder.avatar.setImageResource(R.drawable.def_no);
		}
		holder.nick.setText(data.getNickName());
		holder.content.setText(data.getCmtContent());
		holder.date.setText(data.getCmtPublishTime());
		holder.menu.setOnClickListener(this);
		holder.menu.setTag(position);
		// Floors count up: position 0 shows 1F and position 4 shows 5F.
		holder.floor.setText((position + 1) + "F");
		List<Reply> comments = data.getReplyList();
		if (!comments.isEmpty()) {
			setComment(holder, comments, position);
		}

	}

	/**
	 * 设置回复数据
	 * 
	 * @param holder
	 * @param commentReplyList
	 * @param position
	 */

	protected void setComment(Holder holder, List<Reply> commentReplyList, final int position) {
		if (commentReplyList == null || commentReplyList.size() == 0) {
			return;
		}
		holder.reply.setVisibility(View.VISIBLE);
		// Clears replies left over from the comment this recycled row showed before.
		holder.reply.removeAllViews();
		int size = commentReplyList.size();
		for (int i = 0; i < size; i++) {
			Reply reply = commentReplyList.get(i);
			// Freshly inflated, so the reply label and target name start with the layout's default
			// visibility.
			View convertView = inflater.inflate(R.layout.item_comment, null);
			((TextView) convertView.findViewById(R.id.tv_nick)).setText(reply.getFromNickName());
			((TextView) convertView.findViewById(R.id.tv_contentone)).setText(reply.getRpContent());
			// Only the reply-to case changes visibility; otherwise the label and target name keep
			// the layout defaults.
			if (reply.getToNickName() != null) {
				((TextView) convertView.findViewById(R.id.tv_replay)).setText(reply.getToNickName());
				convertView.findViewById(R.id.label_reply).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.tv_replay).setVisibility(View.VISIBLE);
			}
			TextView t = (TextView) convertView.findViewById(R.id.tv_menu);
			// Logged-out users get no action label on replies.
			if (!UserData.getUserSelf().isLogin) {
				t.setVisibility(View.GONE);
			} else {
				t.setOnClickListener(this);
				t.setTag(R.id.childId, i);
				t.setTag(R.id.groupId, position);
				// The user's own reply gets the delete label keyed by the reply id; anyone else's
				// keeps the default label with the author id and the comment id.
				if (reply.getRpForm().equals(UserData.getUserSelf().id)) {
					// 显示删除
					t.setText(R.string.underline_delete);
					t.setTag(R.id.relId, reply.getReplyId());
				} else {
					// 显示回复
					t.setTag(R.id.userId, reply.getRpForm());
					t.setTag(R.id.relId, reply.getCommentId());
				}
			}
			holder.reply.addView(convertView);
		}
	}

	@Override
	public void onClick(View v) {

		int arr[] = new int[2];
		v.getLocationOnScreen(arr);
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
				int x = arr[0], y = arr[1];
				// Opens the popup left of the button, top edges aligned: a button at x=600 with a
				// 200-pixel popup puts its left edge at 400.
				popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x - popupWindow.getWidth(), y);
			}
			break;
		case R.id.tv_menu:
			// The label's text picks the action: the delete label deletes the reply with relType
			// "1"; any other label replies to its author through the host with type 3.
			if (((TextView) v).getText().toString().equals(context.getString(R.string.underline_delete))) {
				deleteComment("1", (String) v.getTag(R.id.relId), (Integer) v.getTag(R.id.groupId),
						(Integer) v.getTag(R.id.childId));
			} else {
				((Project_Details_Activity) context).commend(3, (String) v.getTag(R.id.relId),
						(String) v.getTag(R.id.userId));
			}
			break;
		case R.id.tv_delete:
			// Only the comment's author may delete it, and the request is sent at once.
			if (UserData.getUserSelf().id.equals(datas.get(menuClick).getUsersId())) {
				deleteComment("0", datas.get(menuClick).getCommentId(), menuClick, -1);
			} else {
				AbToastUtil.showToast(context, R.string.no_permission);
			}
			popupWindow.dismiss();
			break;
		case R.id.tv_comment:
			// Replying to the whole comment goes to the host with type 2 and the comment id.
			if (context instanceof Project_Details_Activity) {
				((Project_Details_Activity) context).commend(2, datas.get(menuClick)
						.getCommentId(), null);
				popupWindow.dismiss();
			}
			break;

		}
	}

	/**
	 * relType "0" deletes the comment at index menuClick; "1" deletes reply childId inside it. The
	 * parameter shadows the field.
	 */
	private void deleteComment(final String relType, String relId, final int menuClick, final int childId) {
		AbRequestParams params = new AbRequestParams();
		params.put("relType", relType);
		params.put("relId", relId);
		AbHttpUtil.getInstance(context).post(Constant.HOST_URL + Constant.Code.COMMENT_DELETE, params,
				new AbsHttpStringResponseListener(context) {
					@Override
					public void onSuccess(int statusCode, String content) {
						Result result = (Result) AbJsonUtil.fromJson(content, Result.class);
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							AbToastUtil.showToast(context, R.string.delete_success);
							if (relType.equals("0")) {
								datas.remove(menuClick);
							} else {
								// childId is an int, so List.remove(int) removes by index, not by
								// value.
								datas.get(menuClick).getReplyList().remove(childId);
							}
							notifyDataSetChanged();
						} else {
							AbToastUtil.showToast(context, result.getRepMsg());
						}
					}
				});
	}

	protected PopupWindow popupWindow;

	/**
	 * Builds the single popup shared by every row; both items route back to this adapter's
	 * onClick.
	 */
	private void initPopupMenu() {
		View v = inflater.inflate(R.layout.pw_comment_menu, null);
		v.findViewById(R.id.tv_delete).setOnClickListener(this);
		v.findViewById(R.id.tv_comment).setOnClickListener(this);
		int width = (int) context.getResources().getDimension(R.dimen.cmd_menu_width);
		int height = (int) context.getResources().getDimension(R.dimen.cmd_menu_height);
		popupWindow = new PopupWindow(v, width, height);
		popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.background_color)));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
	}

	public void changeComment(Result data, String i) {
	}

	/**
	 * Caches a row's view lookups so recycled rows skip findViewById.
	 */
	class Holder {
		ImageView avatar;
		TextView nick;
		TextView date, floor, content;
		ListView listView;
		LinearLayout reply;
		Button menu;
	}

}
