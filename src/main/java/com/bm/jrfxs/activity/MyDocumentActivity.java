/*
 * Sets up a screen with a title bar and a ListView backed by DocumentAdapter, with the back arrow
 * calling setExit. Because the adapter reports zero items, the list stays empty, so neither
 * getView nor the item-click handler is reached.
 */
package com.bm.jrfxs.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.jrfxs.R;

/**
 * 类说明 : 我的档案
 */
public class MyDocumentActivity extends BaseTwoActivity implements AdapterView.OnItemClickListener {

    private ImageView ivTitleBack;
    private TextView tvTitleTop;
    private ListView lvDocument;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_my_document);
        ivTitleBack = (ImageView) findViewById(R.id.iv_title_back);
        // Uses an anonymous listener because the activity itself implements only the item-click
        // interface.
        ivTitleBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                setExit();
            }
        });
        tvTitleTop = (TextView) findViewById(R.id.tv_title_top);
        // The title text comes from the myDocument string resource.
        tvTitleTop.setText(R.string.myDocument);
        lvDocument = (ListView) findViewById(R.id.lv_document);
        lvDocument.setAdapter(new DocumentAdapter());
        lvDocument.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    class DocumentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, boxed as an Integer, rather than a data object.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // Inflates item_my_document with no parent and caches its seven child views in a
                // ViewHolder stored as the view's tag, so a recycled row skips the lookups.
                convertView = View.inflate(MyDocumentActivity.this, R.layout.item_my_document, null);
                viewHolder = new ViewHolder();
                viewHolder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_mydocument_avatar);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_mydocument_name);
                viewHolder.tvFollows = (TextView) convertView.findViewById(R.id.tv_mydocument_follows);
                viewHolder.tvCurrent = (TextView) convertView.findViewById(R.id.tv_mydocument_current_percent);
                viewHolder.tvPrevious = (TextView) convertView.findViewById(R.id.tv_mydocument_previous_percent);
                viewHolder.tvBreed = (TextView) convertView.findViewById(R.id.tv_mydocument_breed_content);
                viewHolder.tvPraise = (TextView) convertView.findViewById(R.id.tv_mydocument_praise);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();

            }
            // The row is returned with its views as inflated; no text or image is set on them.
            return convertView;
        }

    }

    /**
     * Holds one row's child views. It is declared on the activity, and the adapter's getView
     * creates it.
     */
    class ViewHolder {
        ImageView ivAvatar;
        TextView tvName;
        TextView tvFollows;
        TextView tvCurrent;
        TextView tvPrevious;
        TextView tvBreed;
        TextView tvPraise;
    }
}
