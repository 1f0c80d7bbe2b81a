/*
 * Shows a flat list whose elements are each either a CommentReplyList, drawn with nickname and
 * text only, or a Reply, drawn with author, reply label, target nickname and text. getView chooses
 * the binder from each element's runtime type, and both kinds share one row layout and Holder.
 */
package com.bm.jrfxs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.CommentReplyList;
import com.bm.jrfxs.bean.Reply;

import java.util.List;

/**
 * Lists comments (CommentReplyList) and replies (Reply) in one list.
 */
public class CommentAdapter extends AbsListAdapter {

    public CommentAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_comment, null);
            holder = new Holder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_nick);
            holder.reply = (TextView) convertView.findViewById(R.id.tv_replay);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.label = (TextView) convertView.findViewById(R.id.label_reply);
            convertView.setTag(holder);
        } else {
            // A recycled row may have shown a Reply, so its label and target are hidden. setData2
            // shows both again.
            holder = (Holder) convertView.getTag();
            // A recycled row may have shown a Reply, so its label and target are hidden. setData2
            // re-shows both.
            holder.reply.setVisibility(View.GONE);
            holder.label.setVisibility(View.GONE);
        }
        // Any element that is not a CommentReplyList is cast to Reply in setData2.
        if (datas.get(position) instanceof CommentReplyList) {
            setData(holder, position);
        } else {
            setData2(holder, position);
        }
        return convertView;
    }

    /**
     * Binds a Reply by showing the label and target view and filling author, target and reply
     * text.
     */
    private void setData2(Holder holder, int position) {

        Reply item = (Reply) datas.get(position);
        holder.label.setVisibility(View.VISIBLE);
        holder.reply.setVisibility(View.VISIBLE);
        holder.name.setText(item.getFromNickName());

        holder.reply.setText(item.getToNickName());
        holder.content.setText(item.getRpContent());
    }

    /**
     * Binds a plain comment, leaving the label and target views hidden.
     */
    private void setData(Holder holder, int position) {
        CommentReplyList t = (CommentReplyList) datas.get(position);
        holder.name.setText(t.getNickName());
        holder.content.setText(t.getCmtContent());
    }

    class Holder {
        TextView name;
        TextView label;
        TextView reply;
        TextView content;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

}
