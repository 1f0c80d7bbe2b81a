/*
 * Plain BaseAdapter over a list of Commend items. Each row shows an avatar, a second icon view,
 * the nickname, date and text, a button that opens AskQuestionActivity for the comment's author,
 * and a reply block that is rebuilt on every bind. Images come from the ImageLoader singleton. Row
 * views are cached in a static Holder stored in each row's tag.
 */
package com.bm.jrfxs.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.AskQuestionActivity;
import com.bm.jrfxs.bean.Commend;
import com.bm.jrfxs.bean.Reply;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @Package com.bm.jrfxs.adapter
 * @Description: 评论适配器
 */
public class CommentOutAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    /**
     * The list being displayed. It is not copied, so the tiwen button's clear() also empties the
     * caller's list.
     */
    private List<Commend> commendList;

    /**
     * The shared Universal Image Loader instance, fetched once in the constructor.
     */
    private ImageLoader mAbImageLoader = null;

    public CommentOutAdapter(Context context, List<Commend> commendList) {
        this.context = context;
        this.commendList = commendList;
        this.mAbImageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return this.commendList.size();
    }

    @Override
    public Commend getItem(int position) {
        return this.commendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply the row positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_two, null);
            holder = new Holder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.avatarV = (ImageView) convertView.findViewById(R.id.usericonv);
            holder.expertName = (TextView) convertView.findViewById(R.id.tv_nick);
            holder.expertDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.expertContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.reply = (LinearLayout) convertView.findViewById(R.id.ll_replay);
            holder.tiwen = (Button) convertView.findViewById(R.id.tv_comment_tiwen);
            // The menu button is hidden and the second icon is shown only when the row is
            // inflated, because every row of this adapter needs the same state and recycled rows
            // keep it.
            convertView.findViewById(R.id.btn_menu).setVisibility(View.GONE);
            holder.avatarV.setVisibility(View.VISIBLE);
            holder.comment = (RelativeLayout) convertView.findViewById(R.id.rl_comment);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final Commend commend = commendList.get(position);
        // The avatar is requested even when getUserIcon is null.
        mAbImageLoader.displayImage(commend.getUserIcon(), holder.avatar);
        holder.expertName.setText(commend.getNickName());
        holder.expertDate.setText(commend.getCmtPublishTime());
        holder.expertContent.setText(commend.getCmtContent());
        // A new listener is created on each bind so it captures this row's Commend. On tap it
        // clears commendList and redraws, leaving the list empty, then opens AskQuestionActivity
        // with the author's nickname as faqName and user id as faqId.
        holder.tiwen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                commendList.clear();
                CommentOutAdapter.this.notifyDataSetChanged();
                Intent intent = new Intent(context, AskQuestionActivity.class);
                intent.putExtra("faqName", commend.getNickName());
                intent.putExtra("faqId", commend.getUsersId());
                context.startActivity(intent);
            }
        });


        // A null or empty reply list hides the block. Otherwise all old children are removed and
        // one item_comment view per reply is added, so a recycled row never keeps an earlier
        // item's replies.
        if (commend.getReplyList() == null || commend.getReplyList().size() == 0) {
            holder.reply.setVisibility(View.GONE);
        } else {

            holder.reply.setVisibility(View.VISIBLE);
            holder.reply.removeAllViews();
            for (Reply r : commend.getReplyList()) {
                View v = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
                LinearLayout replyLayout = (LinearLayout) v.findViewById(R.id.ll_reply_layout);
                // Each reply's clickable area holds its author id in the tag and sends clicks to
                // this adapter's onClick.
                replyLayout.setTag(r.getRpForm());
                replyLayout.setOnClickListener(this);
                ((TextView) v.findViewById(R.id.tv_nick)).setText(r.getFromNickName());

                // The per-reply menu is always hidden here. Only the author nickname and, when the
                // reply has a target, the label and target nickname are filled in.
                v.findViewById(R.id.tv_menu).setVisibility(View.GONE);
                if (r.getToNickName() != null) {
                    ((TextView) v.findViewById(R.id.tv_replay)).setText(r.getToNickName());
                    v.findViewById(R.id.label_reply).setVisibility(View.VISIBLE);
                    v.findViewById(R.id.tv_replay).setVisibility(View.VISIBLE);

                }

                holder.reply.addView(v);
            }
        }

        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter. It caches one row's child views.
     */
    static class Holder {
        ImageView avatar;
        ImageView avatarV;
        TextView expertName;
        TextView expertDate;
        TextView expertContent;
        LinearLayout reply;
        Button tiwen;
        RelativeLayout comment;
    }

    @Override
    public void onClick(View v) {
    }

}
