/*
 * Renders one row per Kind as a quote line: name, last, top, bottom, today and yesterday values,
 * plus the change percentage. The constructor resolves the red, green and white colours once.
 * getView creates a row or reuses one together with its Holder, and setData fills the texts and
 * then colours the value fields by the sign of the change string.
 */
package com.bm.jrfxs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.Kind;

import java.util.List;

/**
 * 品种adapter
 *
 */
public class KindAdapter extends AbsListAdapter<Kind> {

    /**
     * Resolved once in the constructor and reused by setData for every row, so binding does no
     * resource lookups.
     */
    private int red, green, white;

    public KindAdapter(Context context, List<Kind> data) {
        super(context, data);

        red = context.getResources().getColor(R.color.red);
        green = context.getResources().getColor(R.color.green);
        white = context.getResources().getColor(R.color.white);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row is inflated only when the list has none to recycle; the Holder is stored as
        // the view's tag so later calls skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_kind_detail, null);

            holder = new Holder();

            holder.kind = (TextView) convertView.findViewById(R.id.tv_kind);
            holder.near = (TextView) convertView.findViewById(R.id.tv_near);
            holder.high = (TextView) convertView.findViewById(R.id.tv_high);
            holder.low = (TextView) convertView.findViewById(R.id.tv_low);
            holder.start = (TextView) convertView.findViewById(R.id.tv_start);
            holder.yesterday = (TextView) convertView.findViewById(R.id.tv_yesterday);
            holder.up = (TextView) convertView.findViewById(R.id.tv_up);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        setData(holder, position);
        return convertView;
    }

    /**
     * Fills a row from the item at position; every value string is copied as given, with no number
     * formatting.
     */
    private void setData(Holder holder, int position) {
        Kind k = getItem(position);

        // The kind name keeps its layout colour; only the six value fields change colour with the
        // range below.
        holder.kind.setText(k.getKindName());
        holder.near.setText(k.getLastData());
        holder.high.setText(k.getTopData());
        holder.low.setText(k.getBottomData());
        holder.start.setText(k.getTodayData());
        holder.yesterday.setText(k.getYesterdayData());
        String range = k.getRange();

        // A null or empty range throws here and is caught, so the row is shown neutral with no
        // percent text.
        try {
            // A leading "-" is green ("-1.2"), a zero such as "0" or "0.00" (after trim) is
            // white, and anything else, such as "+0.5", is red. Each branch sets all six
            // fields because rows are recycled and would otherwise keep the previous item's
            // colour.
            if (range.charAt(0) == '-') {// 若为负值，则颜色为绿色
                holder.yesterday.setTextColor(green);
                holder.near.setTextColor(green);
                holder.high.setTextColor(green);
                holder.low.setTextColor(green);
                holder.start.setTextColor(green);

                holder.up.setTextColor(green);
                holder.up.setText(range + "%");
            } else if (range.trim().matches("\\+?0+(\\.0*)?")) {
                holder.up.setTextColor(white);
                holder.yesterday.setTextColor(white);
                holder.near.setTextColor(white);
                holder.high.setTextColor(white);
                holder.low.setTextColor(white);
                holder.start.setTextColor(white);

                holder.up.setText(range + "%");
            } else {
                holder.up.setTextColor(red);
                holder.yesterday.setTextColor(red);
                holder.near.setTextColor(red);
                holder.high.setTextColor(red);
                holder.low.setTextColor(red);
                holder.start.setTextColor(red);

                holder.up.setText(range + "%");
            }

        } catch (Exception e) {
            holder.up.setText("");
            holder.up.setTextColor(white);
            holder.yesterday.setTextColor(white);
            holder.near.setTextColor(white);
            holder.high.setTextColor(white);
            holder.low.setTextColor(white);
            holder.start.setTextColor(white);
        }

    }

    /**
     * Caches the seven text views of one row and is kept on the row view through setTag.
     */
    class Holder {
        TextView kind;
        TextView near;
        TextView yesterday;
        TextView high;
        TextView low;
        TextView start;
        TextView up;
    }
}
