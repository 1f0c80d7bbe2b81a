/*
 * Mixes news rows and calendar rows in one list. Items of type "0" get an item_news row that is
 * filled here. Any other type is drawn by an inner CalendarAdapter built over the same datas list,
 * so both adapters see the same positions.
 */
package com.bm.jrfxs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.NewsCalender;
import com.bm.jrfxs.utils.MyUtil;

import java.util.List;

public class NewsAdapter extends AbsListAdapter<NewsCalender> {
    private CalendarAdapter calendarAdapter;

    public NewsAdapter(Context context, List data) {
        super(context, data);
        calendarAdapter = new CalendarAdapter(this.context, datas, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsCalender news = getItem(position);

        // Both branches build a new view on each call; convertView is never reused.
        View view;
        if (news.getType().equals("0")) {
            view = inflater.inflate(R.layout.item_news, null);

            Holder holder = new Holder();
            holder.topLine = view.findViewById(R.id.v_line_top);
            holder.name = (TextView) view.findViewById(R.id.tv_name);
            holder.time = (TextView) view.findViewById(R.id.tv_time);

            holder.topLine.setVisibility(View.VISIBLE);
            setData(holder, position);
        } else {
            view = calendarAdapter.getView(position, null, parent);
        }

        return view;
    }

    private void setData(Holder holder, int position) {
        NewsCalender n = getItem(position);

        // The first row hides its top divider; every other news row shows it, because getView
        // makes it visible on each new view.
        if (position == 0) {
            holder.topLine.setVisibility(View.INVISIBLE);
        }

        // The raw time goes through MyUtil.createTimeFromDate before it is displayed.
        holder.time.setText(MyUtil.createTimeFromDate(n.getTnTime()));
        holder.name.setText(n.getTnTitle());
    }

    class Holder {
        View topLine;
        TextView name;
        TextView time;
    }
}
