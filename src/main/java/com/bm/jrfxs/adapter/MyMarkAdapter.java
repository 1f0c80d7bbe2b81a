/*
 * Lists the experts the user subscribes to, each with an avatar, counts, level stars and a cancel
 * button. The adapter itself is the click listener for every cancel button. setData stores the row
 * position in the button's tag, and onClick reads it back and posts an unsubscribe request for
 * that expert. On success it shows a toast and asks the host screen to reload: MarkManageActivity
 * and MyTakeActivity each have their own refresh call, and any other context gets only the toast.
 */
package com.bm.jrfxs.adapter;

import android.content.Context;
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
import com.bm.jrfxs.activity.MyTakeActivity;
import com.bm.jrfxs.bean.Expert;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;

import java.util.List;

/**
 * 我的订阅列表adapter
 *
 */
public class MyMarkAdapter extends AbsListAdapter<Expert> implements
        View.OnClickListener {

    public MyMarkAdapter(Context context, List<Expert> data) {
        super(context, data);

        initImageLoader();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_mark, null);

            holder = new Holder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.cancel = (Button) convertView
                    .findViewById(R.id.btn_cancel_mark);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.avaterV = (ImageView) convertView.findViewById(R.id.usericonv);
            holder.markCount = (TextView) convertView
                    .findViewById(R.id.tv_mark_count1);
            holder.questionCount = (TextView) convertView
                    .findViewById(R.id.tv_question_count1);
            holder.publishCount = (TextView) convertView
                    .findViewById(R.id.tv_publish_count1);
            holder.rating = (RatingBar) convertView.findViewById(R.id.rb_rating1);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        setData(holder, position);
        return convertView;
    }

    private void setData(Holder holder, int position) {
        Expert exp = getItem(position);
        // When there is no image URL, any load still pending on this recycled view is cancelled
        // before the default avatar is shown.
        if (exp.getExpertImg() != null) {
            imageLoader.displayImage(exp.getExpertImg(), holder.avatar);
        } else {
            imageLoader.cancelDisplayTask(holder.avatar);
            holder.avatar.setImageResource(R.drawable.def_no);
        }
        holder.name.setText(exp.getNickName());
        holder.markCount.setText(exp.getSubscribeNum());
        holder.questionCount.setText(exp.getQuestionNum());
        holder.publishCount.setText(exp.getOpinionNum());
        // "0" hides the stars; the same string is parsed into the star count, so it must be an
        // integer.
        if (exp.getExpertLevel().equals("0")) {
            holder.rating.setVisibility(View.GONE);
        } else {
            holder.rating.setVisibility(View.VISIBLE);
        }
        holder.rating.setNumStars(Integer
                .valueOf(exp.getExpertLevel()));

        // One listener instance serves all rows; the tag set next is what tells onClick which
        // expert was tapped.
        holder.cancel.setOnClickListener(this);
        holder.cancel.setTag(position);
    }

    @Override
    public void onClick(View v) {
        // Unboxes the position stored by setData and looks up the expert id in datas at click
        // time.
        int position = (Integer) v.getTag();

        AbRequestParams params = new AbRequestParams();
        params.put("token", UserData.getUserSelf().token);
        params.put("expertId", datas.get(position).getUsersId());
        params.put("actionType", "0");// 0退订，1订阅

        AbHttpUtil http = AbHttpUtil.getInstance(context);
        http.post(Constant.HOST_URL + Constant.Code.SWITCH_SUBSCIBE, params, new AbsHttpStringResponseListener(context) {

            @Override
            public void onSuccess(int statusCode, String content) {
                Result rp = (Result) AbJsonUtil.fromJson(content, Result.class);
                if (rp.getRepCode().equals(Constant.HTTP_SUCCESS)) {
                    AbToastUtil.showToast(context, R.string.cancel_mark_success);

                    if (context instanceof MarkManageActivity) {
                        ((MarkManageActivity) context).refreshMyMark();
                    } else if (context instanceof MyTakeActivity) {
                        ((MyTakeActivity) context).refresh();
                    }
                } else {
                    // On failure the server's repMsg is shown as the toast text.
                    AbToastUtil.showToast(context, rp.getRepMsg());
                }
            }

        });
    }

    class Holder {
        ImageView avatar;
        ImageView avaterV;
        TextView name;
        TextView markCount;
        TextView questionCount;
        TextView publishCount;
        RatingBar rating;
        Button cancel;
    }
}
