/*
 * Lists recommended experts, each row showing an avatar, counts, level stars and a subscribe
 * button. The constructor keeps the host Activity, the list and a shared AbHttpUtil; getView
 * recycles rows through Holder, and setData binds values and attaches a click listener per row. A
 * click by a logged-in user posts SWITCH_SUBSCIBE with the opposite of the expert's current
 * status. On success it opens MarkManageActivity and finishes the host Activity; other reply codes
 * only show a toast.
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
import com.bm.jrfxs.activity.LoginActivity;
import com.bm.jrfxs.activity.MarkManageActivity;
import com.bm.jrfxs.bean.Expert;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;

import java.util.List;

/**
 * 推荐专家列表adapter
 *
 */
public class MarkRecommendAdapter extends AbsListAdapter<Expert> {

    /**
     * The host Activity, kept as an Activity rather than a plain Context so the success handler
     * can finish it.
     */
    private Activity con;
    /**
     * The same list passed to the base class; the click handlers read the expert id from it by
     * position.
     */
    private List<Expert> list;

    private AbHttpUtil httpInstance;
    /**
     * Shared across clicks; each click replaces it with a fresh params object before posting.
     */
    private AbRequestParams params;

    public MarkRecommendAdapter(Activity context, List<Expert> data) {
        super(context, data);
        this.con = context;
        this.list = data;
        httpInstance = AbHttpUtil.getInstance(con);

        initImageLoader();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_mark_recommend, null);

            holder = new Holder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.avatarV = (ImageView) convertView.findViewById(R.id.usericonv);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.markCount = (TextView) convertView.findViewById(R.id.tv_mark_count);
            holder.questionCount = (TextView) convertView.findViewById(R.id.tv_question_count);
            holder.publishCount = (TextView) convertView.findViewById(R.id.tv_publish_count);
            holder.rating = (RatingBar) convertView.findViewById(R.id.rb_rating);
            holder.mark = (Button) convertView.findViewById(R.id.btn_mark);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        setData(holder, position);
        return convertView;
    }

    private void setData(Holder holder, final int position) {
        final Expert rec = getItem(position);
        // When there is no image URL, any load still pending on this recycled ImageView is
        // cancelled first, so a late download cannot replace the default picture.
        if (rec.getExpertImg() != null) {
            imageLoader.displayImage(rec.getExpertImg(), holder.avatar);
        } else {
            imageLoader.cancelDisplayTask(holder.avatar);
            holder.avatar.setImageResource(R.drawable.def_no);
        }
        holder.name.setText(rec.getNickName());
        holder.markCount.setText(rec.getSubscribeNum());
        holder.questionCount.setText(rec.getQuestionNum());
        holder.publishCount.setText(rec.getOpinionNum());
        // Level "0" hides the stars and any other value shows them. The same string is then parsed
        // into the star count, so it must be a whole number; for example, "3" gives three stars.
        if (rec.getExpertLevel().equals("0")) {
            holder.rating.setVisibility(View.GONE);
        } else {
            holder.rating.setVisibility(View.VISIBLE);
        }
        holder.rating.setNumStars(Integer
                .valueOf(rec.getExpertLevel()));

        // A null status makes equals throw; the catch then shows a login toast and opens
        // LoginActivity from inside row binding. A status other than "0" or "1" leaves the button
        // with whatever text the recycled row already had.
        try {
            if (rec.getSubscribeStatus().equals("1")) {
                holder.mark.setText("已订阅");
            }
            if (rec.getSubscribeStatus().equals("0")) {
                holder.mark.setText("订阅");
            }
        } catch (Exception e) {
            AbToastUtil.showToast(context, "请登录");

            context.startActivity(new Intent(context, LoginActivity.class));
        }
        // The listener below uses the captured position and rec directly rather than reading this
        // tag.
        holder.mark.setTag(position);
        holder.mark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks from a logged-out user do nothing.
                if (UserData.getUserSelf().isLogin) {
                    // Status "1" sends actionType "0", and status "0" sends "1"; in
                    // MyMarkAdapter's convention 0 unsubscribes and 1 subscribes.
                    if (rec.getSubscribeStatus().equals("1")) {
                        String id = list.get(position).getUsersId();
                        String type = "0";
                        params = new AbRequestParams();
                        params.put("token", UserData.getUserSelf().token);
                        params.put("expertId", id);
                        params.put("actionType", type);
                        httpInstance.post(Constant.HOST_URL + Constant.Code.SWITCH_SUBSCIBE, params, new AbsHttpStringResponseListener(context) {
                            @Override
                            public void onStart() {
                                showLoadDialog(context, R.drawable.progress_circular, start);
                            }

                            @Override
                            public void onFinish() {
                                removeDialog();
                            }

                            @Override
                            public void onSuccess(int statusCode, String content) {
                                // On success the screen is replaced by MarkManageActivity instead
                                // of this row being updated in place.
                                Result rp = (Result) AbJsonUtil.fromJson(content, Result.class);
                                if (rp.getRepCode().equals(Constant.HTTP_SUCCESS)) {
                                    Intent it;
                                    it = new Intent(context, MarkManageActivity.class);
                                    con.startActivity(it);
                                    con.finish();
                                } else if (rp.getRepCode().equals(
                                        Constant.HTTP_NO_DATA)) {
                                    AbToastUtil.showToast(context, R.string.load_no_data);
                                } else {
                                    AbToastUtil.showToast(context, R.string.expert_error);
                                }
                            }

                        });
                    } else if (rec.getSubscribeStatus().equals("0")) {
                        // Mirrors the branch above except for actionType "1"; the two response
                        // handlers are identical.
                        params = new AbRequestParams();
                        String id = list.get(position).getUsersId();
                        String type = "1";
                        params.put("token", UserData.getUserSelf().token);
                        params.put("expertId", id);
                        params.put("actionType", type);
                        httpInstance.post(Constant.HOST_URL + Constant.Code.SWITCH_SUBSCIBE, params, new AbsHttpStringResponseListener(context) {
                            @Override
                            public void onStart() {
                                showLoadDialog(context, R.drawable.progress_circular, start);
                            }

                            @Override
                            public void onFinish() {
                                removeDialog();
                            }

                            @Override
                            public void onSuccess(int statusCode, String content) {
                                Result rp = (Result) AbJsonUtil.fromJson(content, Result.class);
                                if (rp.getRepCode().equals(Constant.HTTP_SUCCESS)) {
                                    Intent it;
                                    it = new Intent(context, MarkManageActivity.class);
                                    con.startActivity(it);
                                    con.finish();
                                } else if (rp.getRepCode().equals(
                                        Constant.HTTP_NO_DATA)) {
                                    AbToastUtil.showToast(context, R.string.load_no_data);
                                } else {
                                    AbToastUtil.showToast(context, R.string.expert_error);
                                }
                            }

                        });
                    }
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
