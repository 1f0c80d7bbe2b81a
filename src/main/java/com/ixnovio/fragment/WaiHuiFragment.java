/*
 * Shows a live quote list for one market group, chosen by the "title" argument, and polls a quote
 * service to keep it current. getIntentData picks the item list and cache key, posts blank
 * placeholder rows, builds the comma-joined code query and starts RequestData. The Volley reply
 * from RequestData is merged with the item list in order, and a megString message to mHandler
 * redraws the list. Each redraw launches RunViewRef, which waits and issues the next request, so
 * polling goes on until onDestroy sets destroyed. A failed request falls back to the last reply
 * saved in a file under tableName, and per-item quotes kept in the "hqdata" preferences fill gaps
 * in a reply.
 */
package com.ixnovio.fragment;

import com.bm.jrfxs.utils.Constant;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.HQData;
import com.bm.jrfxs.bean.HQTitleUtil;
import com.bm.jrfxs.bean.HQentity;
import com.bm.jrfxs.utils.FileUtil;
import com.bm.jrfxs.utils.HQDataParse;
import com.bm.jrfxs.utils.HQListDataParse;
import com.ixnovio.activity.K_Activity;
import com.ixnovio.adapter.RealTimeQuotesAdapter;
import com.ixnovio.view.MyListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaiHuiFragment extends BaseLazyFragment implements RealTimeQuotesAdapter.Callback {

    private View view;
    private MyListView listView;
    /**
     * Title from the arguments; it selects the group in getIntentData and is kept only when
     * non-empty.
     */
    private String tablename;

    /**
     * Items to show, in row order; their codes form codes, and the matching in onResponse depends
     * on this order.
     */
    private ArrayList<HQentity> hqentity;
    private RequestQueue quene;
    /**
     * Rows handed to the adapter; rebuilt by each reply, by getBenDi after a failure, and by
     * initDefault(list) as placeholders.
     */
    private ArrayList<HQData> listItemData;
    private RealTimeQuotesAdapter adapter;
    private RealTimeQuotesAdapter.Callback mCallback;
    /**
     * The "defaulthq" preferences, whose "hqdef" string set holds the names of the watch-list
     * items.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor defEditor;
    private ArrayList<HQentity> putentity;
    /**
     * Comma-joined item codes appended to the request URL, rebuilt by initCode.
     */
    private String codes = "";
    private RelativeLayout ref;
    /**
     * The "hqdata" preferences: for each code, the last quote as JSON under the code and its last
     * price under the code plus "new".
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private FileUtil fileUtil;
    /**
     * Key for the file copy of the last non-empty reply; the value "zxhq" also marks the watch
     * list in onResume.
     */
    private String tableName;
    private boolean isPrepared;
    private final int megString = 0X01;
    /**
     * 0 until the first megString message builds the list adapter, then 1.
     */
    private int isFirst = 0;
    private ArrayList<HQData> putList;
    protected WeakReference<View> weakView;
    /**
     * Read by the RunViewRef thread, hence volatile, to end the polling loop.
     */
    private volatile boolean destroyed;

    @Override
    public void onDestroy() {
        // Set before clearing messages so a RunViewRef that is already sleeping will not send
        // another request.
        destroyed = true;
        // Drops any queued redraw or fallback message so none runs after the fragment is gone.
        mHandler.removeCallbacksAndMessages(null);
        if (quene != null) {
            quene.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the watch list can change while the fragment is away, since its names live in
        // preferences, so only it reloads its items and codes; the next poll uses the new codes.
        if (tableName.equals("zxhq")) {
            initDefault();
            initCode();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mCallback = this;
        // Reuses the view from an earlier call while it is still reachable; the setup and the
        // first request run only when the view is built.
        if (weakView == null || weakView.get() == null) {
            view = inflater.inflate(R.layout.self_waihui_fragment, null);
            setUserVisibleHint(true);
            ViewGroup vp = (ViewGroup) view.getParent();
            if (vp != null) {
                vp.removeAllViewsInLayout();
            }
            quene = Volley.newRequestQueue(getActivity());
            //读取偏好设置
            preferences = getActivity().getSharedPreferences("defaulthq", Context.MODE_PRIVATE);
            defEditor = preferences.edit();
            sp = getActivity().getSharedPreferences("hqdata", Context.MODE_PRIVATE);
            editor = sp.edit();
            // Must run after the queue and both preference editors exist, because it reads them
            // and fires the first request.
            getIntentData();
            isPrepared = true;
            lazyload();
            weakView = new WeakReference<View>(view);

        } else {
            // A reused view may still be attached to its former container; detaching it lets it be
            // returned again.
            ViewGroup vp = (ViewGroup) weakView.get().getParent();
            if (vp != null) {
                vp.removeView(weakView.get());
            }
        }
        return weakView.get();
    }

    /**
     * With no saved "hqdef" set, takes the default items and saves their names; otherwise maps the
     * saved names back to items through getZiXuanItem, in the order the stored set yields them.
     */
    private void initDefault() {
        ArrayList<String> defaultNames = new ArrayList<>();
        Set<String> hqDef = preferences.getStringSet("hqdef", null);

        if (hqDef == null) {
            hqentity = HQTitleUtil.getDefaultItem();
            for (int i = 0; i < hqentity.size(); i++) {
                defaultNames.add(hqentity.get(i).getName());
            }
            Set<String> set = new HashSet<>();
            set.addAll(defaultNames);
            defEditor.putStringSet("hqdef", set);
            defEditor.commit();
        } else {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.addAll(hqDef);
            hqentity = HQTitleUtil.getZiXuanItem(arrayList);
        }
    }

    /**
     * Only enqueues the Volley request; its listeners run when Volley delivers the reply and pass
     * the result on through mHandler.
     */
    private class RequestData extends AsyncTask<Void, Void, Void> {

        private HQData data;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {

            JsonArrayRequest arrayRequest = new JsonArrayRequest(Constant.url("http://pull.api.quotes.example/realtime/products?codes=") + codes, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    // Rows are rebuilt from scratch on each reply: j walks hqentity while i walks
                    // the reply.
                    listItemData.clear();
                    int j = 0;
                    if (response.length() > 0) {

                        // Only a non-empty reply replaces the file copy that getBenDi reads after
                        // a failure.
                        fileUtil.savaData(tableName, response.toString());
                        //表示数据读取成功且不为空
                        for (int i = 0; i < response.length(); i++) {

                            JSONObject temp = response.optJSONObject(i);
                            // Reply entries left over once every item has a row are ignored.
                            if (j < hqentity.size()) {
                                if (temp != null && temp.optString("code").equals(hqentity.get(j).getCode())) {
                                    //说明此条数据可用，且code相等
                                    data = new HQData(temp, hqentity.get(j).getBaoliu(), hqentity.get(j).getName());
                                    // Compares the text of the saved price (0 when none) with the
                                    // new price; on a change the quote and price are saved and the
                                    // row is flagged "new", otherwise "no". An item seen for the
                                    // first time that quotes 0.0 matches the default and gets
                                    // "no".
                                    float newE = sp.getFloat(data.getCode() + "new", 0);
                                    if (!(newE + "").equals(data.getNewPrice() + "")) {
                                        editor.putString(data.getCode(), data.toJson());
                                        editor.putFloat(data.getCode() + "new", (float) data.getNewPrice());
                                        editor.commit();
                                        data.setGflags("new");
                                    } else {
                                        data.setGflags("no");
                                    }
                                    j++;
                                } else {
                                    // 使用本地保存的该品种数据
                                    String s = sp.getString(hqentity.get(j).getCode(), "wu");
                                    // An item missing at this point in the reply gets its saved
                                    // quote, or a zero row if none was saved ("wu"); the i-- keeps
                                    // the same reply entry for the next item. Example: items A, B,
                                    // C and reply A, C give A from the reply, B from storage, then
                                    // C from the reply.
                                    if ("wu".equals(s)) {
                                        data = new HQData(0.0, 0.0, 0.0, hqentity.get(j).getCode(), 0.0, 0.0, hqentity.get(j).getName(), 0.0, 0.0, 0, hqentity.get(j).getBaoliu());
                                    } else {
                                        try {
                                            data = HQDataParse.parseHQData(hqentity.get(j).getName(), s);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    j++;
                                    i--;
                                }
                                listItemData.add(data);
                            }

                        }

                        // Items after the last matched reply entry get zero rows, so every item
                        // still has a row.
                        if (listItemData.size() < hqentity.size()) {
                            for (int i = listItemData.size(); i < hqentity.size(); i++) {
                                data = new HQData(0.0, 0.0, 0.0, hqentity.get(i).getCode(), 0.0, 0.0, hqentity.get(i).getName(), 0.0, 0.0, 0, hqentity.get(i).getBaoliu());
                                listItemData.add(data);
                            }
                        }
                    }
                    // Also sent for an empty reply, which redraws an empty list and keeps polling.
                    Message message = new Message();
                    message.what = megString;
                    mHandler.sendMessage(message);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // 0x05 makes the handler load the file copy and then redraw.
                    mHandler.sendEmptyMessage(0X05);
                }
            });
            quene.add(arrayRequest);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    @Override
    public void mDeleteclick(View v) {

    }

    /**
     * Joins the item codes with commas, writing "+" as "%2b" so it survives in the query; for
     * example, items "A+B" and "C" give "A%2bB,C". The last code is added after the loop without a
     * comma, so hqentity must hold at least one item.
     */
    private void initCode() {
        codes = "";
        String s = "";
        int i = 0;
        for (i = 0; i < hqentity.size() - 1; i++) {
            if (hqentity.get(i).getCode().contains("+")) {
                s = hqentity.get(i).getCode();
                s = s.replace("+", "%2b");
            } else {
                s = hqentity.get(i).getCode();
            }
            codes += s + ",";
        }
        codes += hqentity.get(i).getCode().replace("+", "%2b");
    }

    private void getIntentData() {
        // The "title" argument is read unchecked and picks the group in the switch below.
        String param = getArguments().getString("title");
        if (!"".equals(param)) {
            tablename = param;
        }

        putentity = new ArrayList<>();
        hqentity = new ArrayList<>();
        listItemData = new ArrayList<>();
        fileUtil = new FileUtil(getActivity());
        // Every case sets tableName, loads the group's items, posts placeholder rows, builds codes
        // and sends the first request; a title not listed leaves the list empty and sends nothing.
        switch (tablename) {
            case "上海金":
                tableName = "shj";
                hqentity = putentity = HQTitleUtil.getSHJ();
                initDefault(hqentity);
                initCode();
                new RequestData().execute();
                break;
            case "天通银":
                tableName = "tty";
                hqentity = putentity = HQTitleUtil.getTTY();
                initDefault(hqentity);
                initCode();
                new RequestData().execute();
                break;
            case "COMEX":
                tableName = "comex";
                hqentity = putentity = HQTitleUtil.getCOMEX();
                initDefault(hqentity);
                initCode();
                new RequestData().execute();
                break;
            case "伦敦金属":
                tableName = "ldjs";
                hqentity = putentity = HQTitleUtil.getLDJS();
                initDefault(hqentity);
                initCode();
                new RequestData().execute();
                break;
            case "全球外汇":
                tableName = "qqwh";
                hqentity = putentity = HQTitleUtil.getQQWH();
                initDefault(hqentity);
                initCode();
                new RequestData().execute();
                break;
            case "全球股指":
                tableName = "qqgz";
                hqentity = putentity = HQTitleUtil.getQQGZ();
                initDefault(hqentity);
                initCode();
                new RequestData().execute();
                break;
            case "原油市场":
                tableName = "yysc";
                hqentity = putentity = HQTitleUtil.getYY();
                initDefault(hqentity);
                initCode();
                new RequestData().execute();
                break;
            case "商品市场":
                tableName = "spsc";
                hqentity = putentity = HQTitleUtil.getSPSC();
                initDefault(hqentity);
                initCode();
                new RequestData().execute();
                break;
            case "现货黄金":
                tableName = "xhhj";
                hqentity = putentity = HQTitleUtil.getXHHJ();
                initDefault(hqentity);
                initCode();
                new RequestData().execute();
                break;
            case "自选行情":
                tableName = "zxhq";
                hqentity = putentity = HQTitleUtil.getDefaultItem();
                // Replaces the default items with the saved watch-list selection before the
                // placeholders and codes are built from hqentity.
                initDefault();
                initDefault(hqentity);
                initCode();
                new RequestData().execute();
                break;
        }
    }

    /**
     * Posts one blank row per item, with its name and baoliu value, so the list appears before the
     * first reply; the megString message also builds the adapter on first use.
     */
    private void initDefault(ArrayList<HQentity> list) {
        listItemData = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            HQData data = new HQData(0.0, 0.0, 0.0, "", 0.0, 0.0, list.get(i).getName(), 0.0, 0.0, 0L, list.get(i).getBaoliu());
            listItemData.add(data);
        }
        Message message = new Message();
        message.what = megString;
        mHandler.sendMessage(message);
    }

    private Handler mHandler = new Handler() {
        @Override
        public synchronized void handleMessage(Message msg) {
            // Every redraw ends by starting RunViewRef, so each response schedules the next
            // request 5 s later, until onDestroy.
            switch (msg.what) {
                case megString:
                    // The list view and adapter are created on the first message only; later
                    // messages just swap in the new data.
                    if (isFirst == 0) {
                        listView = (MyListView) view.findViewById(R.id.hq_list);
                        adapter = new RealTimeQuotesAdapter(getActivity(), listItemData, "0", mCallback);
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(listener);
                        isFirst = 1;
                    }
                    listView.setFlag(false);
                    adapter.setList(listItemData);
                    adapter.notifyDataSetChanged();
                    // Hides the loading overlay once any rows, real or placeholder, are shown.
                    ref = (RelativeLayout) view.findViewById(R.id.relative_falsh_show);
                    ref.setVisibility(View.GONE);
                    //开启一个线程，每隔段时间刷新一次
                    listItemData.clear();
                    if (!destroyed) {
                        new RunViewRef().start();
                    }
                    break;
                case 0x05:
                    // Rebuilds the rows from the file copy, then redraws through the normal path,
                    // which also schedules the next poll.
                    getBenDi();
                    mHandler.sendEmptyMessage(megString);
                    break;
            }
        }
    };

    /**
     * Content under 10 characters counts as no copy and gives a zero row for every item; otherwise
     * the saved reply is parsed against hqentity and its "hqlist" entry becomes the rows. On a
     * parse error the rows are left as they were.
     */
    private void getBenDi() {
        String data = fileUtil.read(tableName);
        if ("".equals(data) || data.length() < 10) {
            listItemData.clear();
            for (int i = 0; i < hqentity.size(); i++) {
                HQData item = new HQData(0.0, 0.0, 0.0, hqentity.get(i).getCode(), 0.0, 0.0, hqentity.get(i).getName(), 0.0, 0.0, 0, hqentity.get(i).getBaoliu());
                listItemData.add(item);
            }
        } else {
            HashMap<String, Object> map = null;
            try {
                map = HQListDataParse.parseHQData(data, hqentity);
                listItemData = (ArrayList<HQData>) map.get("hqlist");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void lazyload() {
        // Clears isPrepared once the view is ready and visible, so later calls return at once.
        if (!isPrepared || !isVisible) {
            return;
        }
        isPrepared = false;
    }

    //刷新视图
    class RunViewRef extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                // Waits 5 s off the main thread, then sends the next request unless the fragment
                // was destroyed in the meantime.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!destroyed) {
                new RequestData().execute();
            }
        }
    }

    /**
     * Opens K_Activity with a one-item "hqdata" list for the tapped row; a row whose price or
     * change percent is 0.0, such as a placeholder, shows a toast instead.
     */
    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            putList = adapter.getList();
            HQData data = putList.get(position);
            if (data.getNewPrice() != 0.0 && data.getChangePercent() != 0.0) {
                ArrayList<HQData> data1 = new ArrayList<>();
                data1.add(data);
                Intent intent = new Intent(getActivity(), K_Activity.class);
                Double s = Double.valueOf(putList.get(position).getNewPrice());
                intent.putParcelableArrayListExtra("hqdata", data1);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "暂无详情数据", Toast.LENGTH_LONG).show();
            }

        }
    };
}
