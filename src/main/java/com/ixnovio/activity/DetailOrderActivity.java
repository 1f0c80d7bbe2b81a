/*
 * Shows a checklist of every symbol returned by a real-time market request, and lets the user mark
 * which symbols to keep in a local content store. onCreate shows a progress dialog and sends the
 * request. On success the symbols are appended to list, and a handler message starts MyAsyncTask,
 * which reads the stored names and fills array with one checked flag per list position.
 * onPostExecute then builds DetaiOrderAdapter over list and array. Tapping a row toggles its check
 * box, records the flag in the shared array, and queues an insert or delete of that symbol on a
 * single background executor.
 */
package com.ixnovio.activity;

import com.bm.jrfxs.utils.Constant;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.jrfxs.R;
import com.ixnovio.db.ContentController;
import com.ixnovio.entity.RealTimeEntity;
import com.ixnovio.gson.GsonServlet;
import com.ixnovio.gson.RealTimeReq;
import com.ixnovio.gson.RealTimeRes;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>description: 设置自选商品</p>
 */
public class DetailOrderActivity extends Activity {
    /**
     * Symbols from the market response, in response order; a position here is also the key in
     * array and the adapter's row index.
     */
    private List<RealTimeEntity> list = new ArrayList<RealTimeEntity>();
    private Button back;
    private ListView listView;
    private DetaiOrderAdapter adapter;
    /**
     * Checked state of the row tapped most recently.
     */
    private boolean isCheck;
    /**
     * Message code the success callback posts to mHandler so that stored selections get loaded.
     */
    private final int megString = 1;
    private Dialog dialog;
    /**
     * Built with the no-argument constructor while the activity is created on the main thread, so
     * messages are handled there and MyAsyncTask is started from that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public synchronized void handleMessage(Message msg) {
            switch (msg.what) {
                case megString:

                    MyAsyncTask myAsyncTask = new MyAsyncTask();
                    myAsyncTask.execute();
                    // The progress dialog closes as soon as the task is started, before stored
                    // selections have been read.
                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Position-to-checked map, shared by reference with the adapter, so writes from the click
     * listener and from MyAsyncTask are what getView reads.
     */
    private SparseBooleanArray array = new SparseBooleanArray();
    /**
     * Set on the executor thread when an insert returns a non-empty value.
     */
    private boolean isInsert=false;
    /**
     * Static, so it is shared by every instance of this activity and is not tied to one instance's
     * lifetime.
     */
    private static final ExecutorService dbExecutor = Executors.newSingleThreadExecutor();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.self_datail_order);
        dialog = new Dialog(this, R.style.pro2Dialog);
        dialog.setContentView(R.layout.self_progressbar_layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // initView must run before setListener, because the listeners are attached to the views it
        // looks up.
        initView();
        doRealTimeQuotes();
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row carries its ViewHolder as a tag, which getView sets.
                ViewHolder holder = (ViewHolder) view.getTag();
                holder.box.toggle();
                isCheck = holder.box.isChecked();
                // Writes into the same map the adapter renders from, so the state survives row
                // recycling.
                adapter.getIsSelected().put(position, isCheck);
                adapter.notifyDataSetChanged();
                if (isCheck) {
                    // Example: tapping an unchecked row at position 2 with symbol X checks it,
                    // stores 2→true and queues an insert of name X.
                    insertData(list.get(position).getSYMBOL());
                } else {
                    deleteData(list.get(position).getSYMBOL());
                }

            }
        });
    }

    /**
     * Each call is queued on a single background thread. Inserts and deletes therefore run in the
     * order they were requested.
     */
    private void insertData(final String symbol) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ContentValues v = new ContentValues();
                v.put("name", symbol);
                // A non-empty return value is taken as a successful insert.
                String value = ContentController.insert(DetailOrderActivity.this, v);
                if (!TextUtils.isEmpty(value)) {
                    isInsert=true;
                }
            }
        };
        dbExecutor.execute(runnable);
    }

    private void deleteData(String value) {
        final String vlue = value;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Removes every stored row whose name equals the symbol.
                ContentController.delete(DetailOrderActivity.this, "name=?", new String[]{vlue});
            }
        };
        dbExecutor.execute(runnable);
    }

    private void initView() {
        back = (Button) findViewById(R.id.detail_order_back);
        listView = (ListView) findViewById(R.id.detail_order_lv);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    private void doRealTimeQuotes() {
        // Shows the dialog only if it is not already visible.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        RealTimeReq req = new RealTimeReq();
        req.setSymbol("");
        req.setAction("Com_NowMarket");
        GsonServlet<RealTimeReq, RealTimeRes> servlet = new GsonServlet<RealTimeReq, RealTimeRes>(Constant.url("http://api.example"), this);
        servlet.request(req, RealTimeRes.class);
        servlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<RealTimeReq, RealTimeRes>() {
            @Override
            public void onResponseEnd(RealTimeReq commonReq, RealTimeRes commonRes, boolean result, String errmsg, int responseCode) {

            }

            @Override
            public void onResponseEndSuccess(RealTimeReq commonReq, RealTimeRes commonRes, String errmsg, int responseCode) {
                // With a null or empty data list, nothing is posted, so no adapter is built.
                if (commonRes != null && commonRes.getData() != null && commonRes.getData().size() > 0) {
                    for (int i = 0; i < commonRes.getData().size(); i++) {
                        RealTimeEntity entity = new RealTimeEntity();
                        entity.setSYMBOL(commonRes.getData().get(i).getSYMBOL());
                        // Only the symbol is copied into each new entity.
                        list.add(entity);
                    }
                    Message message = new Message();
                    message.what = megString;
                    // Hands off to mHandler, which starts MyAsyncTask.
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onResponseEndErr(RealTimeReq commonReq, RealTimeRes commonRes, String errmsg, int responseCode) {
                Toast.makeText(DetailOrderActivity.this,"网络异常，请稍后重试",Toast.LENGTH_SHORT).show();
                // On error the dialog is closed and list stays as it was.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Holds one row's views and is kept in the row's tag.
     */
    public class ViewHolder {
        TextView real_time_breed;
        CheckBox box;
    }

    /**
     * Reads rows directly from the activity's list and checked flags from the map passed in.
     */
    public class DetaiOrderAdapter extends BaseAdapter {

        private Context context;
        private SparseBooleanArray isSelected;

        public DetaiOrderAdapter(Context context, SparseBooleanArray isSelected) {
            this.context = context;
            this.isSelected = isSelected;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with no parent; the row is returned to the ListView, which attaches it.
                convertView = LayoutInflater.from(context).inflate(R.layout.self_detal_order_item, null);
                holder.real_time_breed = (TextView) convertView.findViewById(R.id.detail_name);
                holder.box = (CheckBox) convertView.findViewById(R.id.select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.real_time_breed.setText(list.get(position).getSYMBOL());
            // SparseBooleanArray.get returns false for a missing key, so a position never written
            // shows as unchecked.
            holder.box.setChecked(getIsSelected().get(position));
            return convertView;
        }


        public SparseBooleanArray getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(SparseBooleanArray isSelected) {
            this.isSelected = isSelected;
        }
    }

    private class MyAsyncTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // Names already kept in the content store.
            List<String> dataList = ContentController.queue(DetailOrderActivity.this);
            try {
                // Example: with list A, B, C and stored names [B], array becomes 0→false, 1→true,
                // 2→false.
                if (dataList != null && dataList.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (dataList.contains(list.get(i).getSYMBOL())) {
                            array.put(i, true);
                        } else {
                            array.put(i, false);
                        }

                    }
                } else {
                    // With no stored names, every position is marked unchecked.
                    for (int i = 0; i < list.size(); i++) {
                        array.put(i, false);
                    }
                }
                return true;
            } catch (Exception e) {
                return false;
            }

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (aBoolean) {
                // A new adapter is created for each completed load, wrapping the shared array.
                adapter = new DetaiOrderAdapter(DetailOrderActivity.this, array);
                listView.setAdapter(adapter);
                dialog.dismiss();
            }else{
                Toast.makeText(DetailOrderActivity.this,"数据加载失败",Toast.LENGTH_SHORT).show();
            }

            super.onPostExecute(aBoolean);
        }
    }

}
