/*
 * Shows a list of comments, each with avatar, nickname, floor number, time and nested replies, and
 * handles the actions on them. getView binds a recycled row through setData, which fills the reply
 * container via setComment. Tapping a row's menu button stores that row in menuClick and opens one
 * shared popup. The popup's delete and comment items read menuClick back, while each reply label
 * carries its own tags. Deletion posts to the server through deleteComment and, on a success code,
 * removes the comment or reply from the list and redraws.
 */
package com.bm.jrfxs.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.bm.jrfxs.activity.TweetDetailActivity;
import com.bm.jrfxs.bean.Commend;
import com.bm.jrfxs.bean.Reply;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;

import java.util.List;

/**
 * Implements OnClickListener itself, so row buttons, reply labels and popup items all share one
 * onClick that branches on view id.
 */
public class CommendAdapter extends AbsListAdapter<Commend> implements OnClickListener {
	/**
	 * The list handed to the constructor; its size is used to number floors from the top down.
	 */
	private List<Commend> commends;
	/**
	 * Context kept for building the confirm dialog in showDialog.
	 */
	private Context dialogContext;

	public CommendAdapter(Context context, List<Commend> datas) {
		super(context, datas);
		this.commends = datas;
		this.dialogContext = context;
		// Popup and image loader are set up here, before any row is bound, because setData and
		// onClick use them.
		initPopupMenu();
		initImageLoader();
	}

	/**
	 * Position of the row whose menu button was last tapped; the popup's delete and comment items
	 * act on this row, so it must be set before they can fire.
	 */
	private int menuClick;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Rows are inflated once and reused; the Holder tag saves repeated findViewById calls on
		// recycled views.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_expert_commend, null);
			holder = new Holder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.usericonv = (ImageView) convertView.findViewById(R.id.usericonv);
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
		// Hidden first because a recycled row may still show another comment's replies; setComment
		// shows it again only when this comment has replies.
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

		// With no icon, any display task still tied to this recycled avatar is cancelled so it
		// cannot overwrite the placeholder.
		if (data.getUserIcon() != null) {
			imageLoader.displayImage(data.getUserIcon(), holder.avatar);
		} else {
			imageLoader.cancelDisplayTask(holder.avatar);
			holder.avatar.setImageResource(R.drawable.def_no);
		}
		// 判断身份是否是专家
		holder.usericonv.setVisibility(View.INVISIBLE);
		// The badge is set invisible just above, so a null identity also leaves it hidden; only
		// the string "1" shows it.
		if (data.getIdentity() != null) {
			if ("1".equals(data.getIdentity())) {
				holder.usericonv.setVisibility(View.VISIBLE);
			} else {
				holder.usericonv.setVisibility(View.INVISIBLE);
			}
		}
		holder.nick.setText(data.getNickName());
		holder.content.setText(data.getCmtContent());
		// Keeps characters 10 through 18 of the publish time; for a value in the form yyyy-MM-dd
		// HH:mm:ss that is the space before the time plus HH:mm:ss.
		holder.date.setText(data.getCmtPublishTime().substring(10, 19));
		holder.menu.setOnClickListener(this);
		// The position rides on the button's tag so the shared onClick knows which row opened the
		// menu.
		holder.menu.setTag(position);
		int count = commends.size();
		// Floors count down from the top: with 5 comments, position 0 shows 5F and position 4
		// shows 1F.
		holder.floor.setText(count - position + "F");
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
		// Replies are rebuilt on every bind; removeAllViews drops those of the comment this
		// recycled row showed before.
		holder.reply.setVisibility(View.VISIBLE);
		holder.reply.removeAllViews();
		int size = commentReplyList.size();
		for (int i = 0; i < size; i++) {
			Reply reply = commentReplyList.get(i);
			// Each reply row is freshly inflated, so its visibilities start from the layout's
			// defaults.
			View convertView = inflater.inflate(R.layout.item_comment, null);
			((TextView) convertView.findViewById(R.id.tv_nick)).setText(reply.getFromNickName());
			((TextView) convertView.findViewById(R.id.tv_contentone)).setText(reply.getRpContent());
			((TextView) convertView.findViewById(R.id.tv_contenttwo)).setText(reply.getRpContent());

			// A reply to a named user shows the reply label and the target's name and uses the
			// second content view; otherwise only the first content view is shown.
			if (reply.getToNickName() != null) {
				((TextView) convertView.findViewById(R.id.tv_replay)).setText(reply.getToNickName());
				convertView.findViewById(R.id.label_reply).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.tv_replay).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.tv_contentone).setVisibility(View.GONE);
				convertView.findViewById(R.id.tv_contenttwo).setVisibility(View.VISIBLE);
			} else {
				convertView.findViewById(R.id.tv_contentone).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.tv_contenttwo).setVisibility(View.GONE);
			}

			TextView t = (TextView) convertView.findViewById(R.id.tv_menu);
			// Logged-out users get no action label on replies.
			if (!UserData.getUserSelf().isLogin) {
				t.setVisibility(View.GONE);
			} else {
				t.setOnClickListener(this);
				// Tags carry the reply index, the parent comment's position and an id, all read
				// back in onClick's tv_menu branch.
				t.setTag(R.id.childId, i);
				t.setTag(R.id.groupId, position);
				// The user's own reply gets the delete label keyed by the reply id; anyone else's
				// keeps the default label with the author id and the comment id, used to reply to
				// that author.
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

		// Screen position of the tapped view, used only to place the popup.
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
				// Opens the popup to the left of the button, top edges aligned: a button at x=600
				// with a 200-pixel-wide popup puts the popup's left edge at 400. A tap while it
				// shows just closes it.
				popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x - popupWindow.getWidth(), y);
			}
			break;
		case R.id.tv_menu:
			// The label text alone tells delete from reply. Replying needs a TweetDetailActivity.
			if (((TextView) v).getText().toString().equals(context.getString(R.string.underline_delete))) {
				deleteComment("1", (String) v.getTag(R.id.relId), (Integer) v.getTag(R.id.groupId),
						(Integer) v.getTag(R.id.childId));
			} else if (context instanceof TweetDetailActivity) {
				((TweetDetailActivity) context).commend(3, (String) v.getTag(R.id.relId),
						(String) v.getTag(R.id.userId));
			}
			break;
		case R.id.tv_delete:
			// Only the comment's author may delete it, and deletion waits for the confirm dialog,
			// whose cancel button is hidden.
			if (UserData.getUserSelf().id.equals(datas.get(menuClick).getUsersId())) {
				showDialog(R.string.tie_delate, true, new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						try {
							// menuClick is read when confirm is tapped, so it is the row last
							// picked from the menu.
							deleteComment("0", datas.get(menuClick).getCommentId(), menuClick, -1);
						} catch (Exception e) {

						}
					}
				});
			} else {
				AbToastUtil.showToast(context, R.string.no_permission);
			}
			popupWindow.dismiss();
			break;
		case R.id.tv_comment:
			// Replying to the whole comment goes to the hosting TweetDetailActivity with type 2
			// and the comment id; under any other host the tap does nothing and the popup stays
			// open.
			if (context instanceof TweetDetailActivity) {
				((TweetDetailActivity) context).commend(2, datas.get(menuClick).getCommentId(),
						null);
				popupWindow.dismiss();
			}
			break;

		}
	}

	/**
	 * relType "0" deletes the whole comment at index menuClick; "1" deletes reply childId inside
	 * that comment. The parameter menuClick shadows the field.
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

								// Removing a whole comment also informs the host when it is a
								// TweetDetailActivity.
								datas.remove(menuClick);
								if (context instanceof TweetDetailActivity)
									((TweetDetailActivity) context).deleteComment();
							} else {
								// childId is an int, so List.remove(int) removes by index, not by
								// value.
								datas.get(menuClick).getReplyList().remove(childId);
							}
							// Redraws so floor numbers and reply lists match the shortened data.
							notifyDataSetChanged();
						} else {
							AbToastUtil.showToast(context, result.getRepMsg());
						}
					}
				});
	}

	protected PopupWindow popupWindow;

	/**
	 * Builds the single popup shared by every row; both of its items route back to this adapter's
	 * onClick.
	 */
	private void initPopupMenu() {
		View v = inflater.inflate(R.layout.pw_comment_menu, null);
		v.findViewById(R.id.tv_delete).setOnClickListener(this);
		v.findViewById(R.id.tv_comment).setOnClickListener(this);
		// Size comes from dimension resources, cut to whole pixels by the int cast.
		int width = (int) context.getResources().getDimension(R.dimen.cmd_menu_width);
		int height = (int) context.getResources().getDimension(R.dimen.cmd_menu_height);
		popupWindow = new PopupWindow(v, width, height);
		popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.background_color)));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
	}

	public void changeComment(Result data, String i) {
	}

	class Holder {
		ImageView avatar;
		ImageView usericonv;
		TextView nick;
		TextView date, floor, content;
		ListView listView;
		LinearLayout reply;
		Button menu;
	}

	/**
	 * 对话框
	 */
	Dialog dialog;

	public void showDialog(String message, boolean cancel, OnClickListener onclick) {
		// Each call builds a new Dialog and stores it in the field, which the confirm listener set
		// up in onClick dismisses.
		dialog = new Dialog(dialogContext, R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dg_tip_dialog);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		Button confirm = (Button) dialog.findViewById(R.id.btn_dg_confirm);
		Button cannel = (Button) dialog.findViewById(R.id.btn_dg_cancel);
		TextView tv = (TextView) dialog.findViewById(R.id.tv_message);
		tv.setText(message);
		// Passing true hides the cancel button, leaving only confirm.
		if (cancel)
			cannel.setVisibility(View.GONE);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		dialog.getWindow().setAttributes(params);
		// With no listener given, confirm just closes the dialog.
		if (onclick == null) {
			confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} else {
			confirm.setOnClickListener(onclick);
		}
		cannel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * The shorter overloads resolve a string resource or default the listener to null, then call
	 * the full version.
	 */
	public void showDialog(int messageHint, boolean cancel, OnClickListener onclick) {
		showDialog(context.getString(messageHint), cancel, onclick);
	}

	public void showDialog(String messageHint, boolean cancel) {
		showDialog(messageHint, cancel, null);
	}

	public void showDialog(int messageHint, boolean cancel) {
		showDialog(context.getString(messageHint), cancel);
	}

}
