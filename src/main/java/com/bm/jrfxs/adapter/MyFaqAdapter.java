/*
 * Shows the expert's question list, one row per Faq with its title, publish time and tag text, and
 * reuses rows through Holder. It also nests FaqCommentAdapter, a separate BaseAdapter over Comment
 * items that shows either a plain comment layout or a reply layout on each row. Because
 * FaqCommentAdapter is a non-static inner class, it can only be created through an existing
 * MyFaqAdapter instance.
 */
package com.bm.jrfxs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.Comment;
import com.bm.jrfxs.bean.Faq;

import java.util.List;

/**
 * 专家的我的问答列表
 *
 */
public class MyFaqAdapter extends AbsListAdapter<Faq> {
    public MyFaqAdapter(Context context, List<Faq> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_faq, null);
            holder = new Holder();

            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.type = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        setData(holder, position);
        return convertView;
    }

    /**
     * Copies the title, the publish time and the tag text straight from the item; the time string
     * is shown as received.
     */
    private void setData(Holder holder, int position) {
        Faq faq = getItem(position);

        holder.title.setText(faq.getQstitle());

        String date = faq.getQsPublishTime();
        holder.date.setText(date);
        holder.type.setText(faq.getTagStr());
    }

    class Holder {
        TextView title;
        TextView date;
        TextView content;
        TextView type;
    }

    /**
     * Holds its own list and context instead of using the outer adapter's. getCount, getItem and
     * getItemId all read that list, and the position doubles as the id.
     */
    public class FaqCommentAdapter extends BaseAdapter {

        private List<Comment> data;
        private Context context;

        public FaqCommentAdapter(Context context, List<Comment> data) {
            this.data = data;
            this.context = context;
        }

        @Override
        public android.view.View getView(final int position, android.view.View convertView, android.view.ViewGroup parent) {
            // This Holder is the one declared inside this class, which hides the outer
            // MyFaqAdapter.Holder.
            Holder h;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_leibiao_huifu, null);
                h = new Holder();
                h.one = (RelativeLayout) convertView.findViewById(R.id.one);
                h.two = (RelativeLayout) convertView.findViewById(R.id.two);
                h.commentnickname = (TextView) convertView.findViewById(R.id.commentnickname);
                h.commentneirong = (TextView) convertView.findViewById(R.id.commentneirong);
                h.commentdate = (TextView) convertView.findViewById(R.id.commentdate);
                h.nickname = (TextView) convertView.findViewById(R.id.nickname);
                h.tonickname = (TextView) convertView.findViewById(R.id.tonickname);
                h.neirong = (TextView) convertView.findViewById(R.id.neirong);
                convertView.setTag(h);
            } else {
                h = (Holder) convertView.getTag();
            }
            setData(h, position);
            return convertView;
        }

        private void setData(Holder holder, int position) {

            Comment comment = data.get(position);
            // Type "comment" shows layout one as "name : content", and any other type shows layout
            // two naming the sender and the receiver. Both layouts are toggled on every bind, so a
            // recycled row never shows both. A null type throws NullPointerException.
            if (comment.getType().equals("comment")) {
                holder.one.setVisibility(View.VISIBLE);
                holder.two.setVisibility(View.GONE);
                holder.commentnickname.setText(comment.getNickName() + "\t:\t");
                holder.commentneirong.setText(comment.getContent());
            } else {
                holder.one.setVisibility(View.GONE);
                holder.two.setVisibility(View.VISIBLE);
                holder.nickname.setText(comment.getNickName());
                holder.tonickname.setText(comment.getToNickName());
                holder.neirong.setText(comment.getContent());
            }
            // Keeps the first ten characters of the date; a shorter string throws
            // StringIndexOutOfBoundsException. The date view is set for both comment types.
            String date = comment.getDate().substring(0, 10);
            holder.commentdate.setText(date);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Comment getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class Holder {
            RelativeLayout one;
            RelativeLayout two;
            TextView commentnickname;
            TextView commentneirong;
            TextView commentdate;
            TextView nickname;
            TextView tonickname;
            TextView neirong;
        }
    }
}
