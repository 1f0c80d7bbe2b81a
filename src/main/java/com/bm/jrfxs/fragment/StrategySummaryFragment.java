/*
 * Shows the summary of one strategy: a k-line image and up to four tag tabs, each listing a group
 * of kinds. onCreate reads the strategy id back from the arguments, and every resume calls
 * getData, which posts the token and policyId. On success, dealResult shows the image, labels the
 * tags with the keys of the kinds map, copies the map's groups into kinds and shows group 0. A tag
 * click passes its index to selectData, which fills kindData, the list the adapter shares.
 */
package com.bm.jrfxs.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.jrfxs.HttpResult.PolicySummaryResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.adapter.PolicyKindAdapter;
import com.bm.jrfxs.bean.PolicyKind;
import com.bm.jrfxs.bean.PolicySummary;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("ValidFragment")
public class StrategySummaryFragment extends AbsFragment2 implements
		View.OnClickListener {

	/**
	 * Both constructors put this id into the arguments (the no-argument one passes null), and
	 * onCreate reads it from there.
	 */
	protected String id;// 策略Id
	protected PolicyKindAdapter adapter;
	protected List<String> titles;
	protected List<List<PolicyKind>> kinds;
	protected List<PolicyKind> kindData;
	private TextView[] tags;
	private ImageView kLine;
	private ListView listView;

	public StrategySummaryFragment() {
		this(null);
	}

	/**
	 * The id goes into the fragment arguments so that a fragment rebuilt through the no-argument
	 * constructor still finds it in onCreate.
	 */
	public StrategySummaryFragment(String id) {
		super();
		this.id = id;
		titles = new ArrayList<String>();
		kinds = new ArrayList<List<PolicyKind>>();
		Bundle args = new Bundle();
		args.putString("id", id);
		setArguments(args);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.id = getArguments().getString("id");
		initImageLoader();
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_strategy, null);
		initView(v);
		return v;
	}

	private void initView(View v) {
		kLine = (ImageView) v.findViewById(R.id.iv_k_line);
		listView = (ListView) v.findViewById(R.id.lv_list_view);
		kindData = new ArrayList<PolicyKind>();
		// The adapter keeps kindData itself, so selectData refills this list in place and does not
		// replace it.
		adapter = new PolicyKindAdapter(context, kindData);
		listView.setAdapter(adapter);

		// 初始化标签
		tags = new TextView[4];
		tags[0] = (TextView) v.findViewById(R.id.tag1);
		tags[1] = (TextView) v.findViewById(R.id.tag2);
		tags[2] = (TextView) v.findViewById(R.id.tag3);
		tags[3] = (TextView) v.findViewById(R.id.tag4);
		// All four tags share this fragment as click listener; onClick tells them apart by view
		// id.
		for (int i = 0; i < 4; i++) {
			tags[i].setOnClickListener(this);
		}
	}

	@Override
	public void onResume() {
		// Fetches on every resume, so the summary is reloaded when the user returns to the screen.
		getData();// 获取数据

		super.onResume();
	}

	/**
	 * 获取策略概要数据
	 */
	private void getData() {

		// The token is added only when it is non-empty.
		if (UserData.getUserSelf().token.length() > 0)
			params.put("token", UserData.getUserSelf().token);
		params.put("policyId", id);
		httpInstance.post(Constant.HOST_URL + Constant.Code.POLICY_SUMMARY, params,
				new AbsHttpStringResponseListener(context) {

					@Override
					public void onSuccess(int statusCode, String response) {
						PolicySummaryResult result = (PolicySummaryResult) AbJsonUtil.fromJson(
								response, PolicySummaryResult.class);
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							dealResult(result);
						}
					}
				});
	}

	/**
	 * 处理结果
	 * 
	 * @param result
	 */
	private void dealResult(PolicySummaryResult result) {
		// Runs only for a success reply; no image call is made when the summary image is null.
		PolicySummary data = result.getData();
		if (data.getSummaryImg() != null) {
			imageLoader.display(kLine, data.getSummaryImg());
		}
		// 显示类别
		Map<String, List<PolicyKind>> map = data.getKinds();
		Set<String> keys = map.keySet();
		Iterator<String> iterator = keys.iterator();
		int i = 0;
		// 设置标签的值
		while (iterator.hasNext()) {
			// keySet and values are views of the same map and are walked in the same order, so the
			// label on tag i matches the group at kinds.get(i).
			String key = iterator.next();
			tags[i++].setText(key);
			// Only four tag views exist. With six keys, only the first four become labels, while
			// kinds still receives all six groups. With fewer than four keys, the remaining tags
			// keep their earlier text.
			if (i == 4) {
				break;
			}
		}
		kinds.clear();
		kinds.addAll(map.values());
		// Each new result starts on the first group, whatever tag was chosen before.
		selectData(0);
	}

	/**
	 * 标签点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tag1:
			selectData(0);
			break;

		case R.id.tag2:
			selectData(1);
			break;

		case R.id.tag3:
			selectData(2);
			break;

		case R.id.tag4:
			selectData(3);
			break;

		}
	}

	/**
	 * 选择数据
	 * 
	 * @param i
	 */
	private void selectData(int i) {
		// A tag without a kind (i not below kinds.size()) only empties the shown list.
		kindData.clear();
		if (kinds != null && i < kinds.size()) {
			kindData.addAll(kinds.get(i));
		}
		adapter.notifyDataSetChanged();
	}
}
