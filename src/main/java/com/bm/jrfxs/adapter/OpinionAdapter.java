/*
 * Reuses TieziAdapter's row layout and holder for Opinion items and overrides only how a row is
 * filled.
 */
package com.bm.jrfxs.adapter;

import android.content.Context;

import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.Opinion;
import com.bm.jrfxs.utils.MyUtil;

import java.util.List;

/**
 * 意见的adapter
 *
 */
public class OpinionAdapter extends TieziAdapter {

    public OpinionAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    protected void setData(TieziAdapter.Holder h, int position) {
        // Every item is cast to Opinion, so any other type in the list throws ClassCastException.
        Opinion op = (Opinion) getItem(position);
        if (op.getExpertImg() != null) {
            imageLoader.displayImage(op.getExpertImg(), h.avatar);
        } else {
            imageLoader.cancelDisplayTask(h.avatar);
            h.avatar.setImageResource(R.drawable.def_no);
        }
        h.name.setText(op.getNickName());
        
        // The opinion title goes into the nick view; the publish time is converted by
        // MyUtil.createTimeFromDate, and the counts are shown as received.
        h.nick.setText(op.getOpnTitle());
        
        h.date.setText(MyUtil.createTimeFromDate(op.getOpnPublishTime()));
        h.tag.setText(op.getTagStr());

        h.content.setText(op.getOpnPubContent());

        h.collection.setText(op.getStoreNum());
        h.zan.setText(op.getLikesNum());
        h.comment.setText(op.getCommentNum());
    }
}
