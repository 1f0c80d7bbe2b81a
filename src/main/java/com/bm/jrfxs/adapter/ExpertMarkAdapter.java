/*
 * Lists experts with avatar, name, subscription, question and opinion counts, a level rating and a
 * subscribe button. A button click posts the user token, the expert id and an action type to the
 * subscription switch endpoint, choosing the action from the expert's current subscribeStatus.
 * Between onStart and onFinish a loading dialog shows; a success code starts MarkManageActivity
 * and finishes the hosting Activity, while a no-data or other code only shows a toast.
 */
package com.bm.jrfxs.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.bm.jrfxs.HttpResult.Result;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.MarkManageActivity;
import com.bm.jrfxs.bean.Expert;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;

import java.util.List;

public class ExpertMarkAdapter extends AbsListAdapter<Expert> {
	/**
	 * Kept as an Activity so a successful switch can call finish on the hosting screen.
	 */
	private Activity con;
	private List<Expert> list;
	/**
	 * Replaced with a fresh object on every click before the request is built.
	 */
	private AbRequestParams params;
	private AbHttpUtil httpInstance;

	public ExpertMarkAdapter(Activity con, List<Expert> data) {
		super(con, data);
		this.con = con;
		this.list = data;
		// One HTTP helper per adapter, shared by every row's click.
		httpInstance = AbHttpUtil.getInstance(con);
		initImageLoader();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_mark_recommend, null);
			holder = new Holder();
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.iv_avatar);
			holder.avatarV = (ImageView) convertView.findViewById(R.id.usericonv);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.markCount = (TextView) convertView
					.findViewById(R.id.tv_mark_count);
			holder.questionCount = (TextView) convertView
					.findViewById(R.id.tv_question_count);
			holder.publishCount = (TextView) convertView
					.findViewById(R.id.tv_publish_count);

			holder.rating = (RatingBar) convertView
					.findViewById(R.id.rb_rating);

			holder.mark = (Button) convertView.findViewById(R.id.btn_mark);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		setData(holder, position);

		return convertView;
	}

	private void setData(final Holder holder, final int position) {
		final Expert item = (Expert) getItem(position);
		if (item.getExpertImg() != null) {
			imageLoader.displayImage(item.getExpertImg(), holder.avatar);
		} else {
			imageLoader.cancelDisplayTask(holder.avatar);
			holder.avatar.setImageResource(R.drawable.def_no);
		}

		holder.name.setText(item.getNickName());
		holder.markCount.setText(item.getSubscribeNum());
		holder.questionCount.setText(item.getQuestionNum());
		holder.publishCount.setText(item.getOpinionNum());

		// expertLevel must not be null and must parse as an int: "0" hides the rating, and "3"
		// shows three stars.
		if (item.getExpertLevel().equals("0")) {
			holder.rating.setVisibility(View.GONE);
		} else
			holder.rating.setVisibility(View.VISIBLE);
		holder.rating.setNumStars(Integer.valueOf(item
				.getExpertLevel()));

		// The button is hidden on every bind, although the click listener below is still attached.
		holder.mark.setVisibility(View.GONE);

		holder.mark.setTag(position);
		holder.mark.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// subscribeStatus is read when clicked: "1" sends actionType "0", "0" sends "1",
				// and any other value sends nothing.
				if (item.getSubscribeStatus().equals("1")) {
					// The id comes from the constructor's list at the row's position captured at
					// bind time.
					String expertId = list.get(position).getUsersId();
					String actionType = "0";

					params = new AbRequestParams();
					params.put("token", UserData.getUserSelf().token);
					params.put("expertId", expertId);
					params.put("actionType", actionType);
					httpInstance.post(Constant.HOST_URL
							+ Constant.Code.SWITCH_SUBSCIBE, params,
							new AbsHttpStringResponseListener(context) {

								@Override
								public void onStart() {
									showLoadDialog(context,
											R.drawable.progress_circular, start);

								}

								@Override
								public void onFinish() {
									removeDialog();
								}

								@Override
								public void onSuccess(int code, String response) {

									// The response must parse into a Result with a non-null
									// repCode, which is compared with the success and no-data
									// constants.
									Result result = AbJsonUtil.fromJson(
											response, Result.class);
									if (result.getRepCode().equals(
											Constant.HTTP_SUCCESS)) {
										Intent in = new Intent(context,
												MarkManageActivity.class);
										// The new screen starts before the hosting Activity
										// finishes, so the user lands on the management screen.
										con.startActivity(in);
										con.finish();
									} else if (result.getRepCode().equals(
											Constant.HTTP_NO_DATA)) {
										AbToastUtil.showToast(context,
												R.string.load_no_data);
									} else
										AbToastUtil.showToast(context,
												R.string.expert_error);
								}
							});

				} else if (item.getSubscribeStatus().equals("0")) {
					// Same request as the branch above, differing only in actionType.
					params = new AbRequestParams();
					String expertId = list.get(position).getUsersId();
					String actionType = "1";

					params.put("token", UserData.getUserSelf().token);
					params.put("expertId", expertId);
					params.put("actionType", actionType);
					httpInstance.post(Constant.HOST_URL
							+ Constant.Code.SWITCH_SUBSCIBE, params,
							new AbsHttpStringResponseListener(context) {

								@Override
								public void onStart() {
									showLoadDialog(context,
											R.drawable.progress_circular, start);

								}

								@Override
								public void onFinish() {
									removeDialog();
								}

								@Override
								public void onSuccess(int code, String response) {

									Result result = AbJsonUtil.fromJson(
											response, Result.class);
									if (result.getRepCode().equals(
											Constant.HTTP_SUCCESS)) {
										Intent in = new Intent(context,
												MarkManageActivity.class);
										con.startActivity(in);
										con.finish();
									} else if (result.getRepCode().equals(
											Constant.HTTP_NO_DATA)) {
										AbToastUtil.showToast(context,
												R.string.load_no_data);
									} else
										AbToastUtil.showToast(context,
												R.string.expert_error);
								}
							});
				}
			}
		});

	}

	class Holder {
		ImageView avatar;
		ImageView avatarV;
		TextView name;
		TextView markCount;
		TextView questionCount;
		TextView publishCount;

		RatingBar rating;

		Button mark;
	}
}
