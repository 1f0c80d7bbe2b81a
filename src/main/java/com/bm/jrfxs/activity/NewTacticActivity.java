/*
 * Screen for composing and publishing a tactic. The user enters a title, picks industry and risk
 * from two spinners, adds tags through AddKindActivity, enters up to three prices in a dialog, and
 * builds a list of trade entries of type "1" or "0". The publish button checks these inputs in a
 * fixed order and then posts everything to the ADD_POLICY endpoint. The price dialog is built once
 * and shared through the dialog field, and the activity's onClick handles both the screen's
 * buttons and the price dialog's buttons.
 */
package com.bm.jrfxs.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.bm.jrfxs.HttpResult.Result;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.adapter.DynamicTradeAdapter;
import com.bm.jrfxs.bean.Tag;
import com.bm.jrfxs.bean.Trader;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewTacticActivity extends BaseTwoActivity implements
		OnClickListener {

	/**
	 * Request code for AddKindActivity; onActivityResult takes the returned tags only under this
	 * code.
	 */
	private final static int ADD_TAG = 1;
	private TextView tvTitleRight;
	private TextView tvTitleTop;
	private Spinner spIndustry;
	private Spinner spRisk;
	private EditText title;
	private RelativeLayout openOrClose;
	private ListView listView;
	/**
	 * Trade entries shown by the list adapter; the whole list is sent as one JSON string in the
	 * traders parameter on publish, and entries are only ever appended.
	 */
	private List<Trader> data;
	/**
	 * Tags chosen in AddKindActivity. Each RESULT_OK return replaces the whole list; the tag ids
	 * are joined into tagIds, and publish needs at least one tag.
	 */
	private List<Tag> tags = null;
	/**
	 * Text list returned along with the tags; when it is non-empty it is sent back to
	 * AddKindActivity, joined by semicolons.
	 */
	private List<String> strs = null;
	private ImageView typeIcon;
	private EditText traderContent;
	private DynamicTradeAdapter adapter;
	private ImageView ivTitleBack;
	/**
	 * Entry being composed. Each build button replaces it with a fresh object, and it is added to
	 * data only when the panel is confirmed.
	 */
	private Trader trader;
	/**
	 * The price dialog from initDialog. Tip dialogs from showDialog are separate local dialogs, so
	 * a listener passed to showDialog that calls dialog.dismiss acts on this price dialog.
	 */
	private AlertDialog dialog;
	private EditText year;
	private EditText month;
	/**
	 * Fields of the price dialog built in initDialog; the publish check reads the copies below.
	 */
	private EditText ji;
	/**
	 * Copies of the price fields taken by setPrice. They stay null until the dialog's confirm is
	 * pressed, and the publish check needs at least one of them non-empty.
	 */
	private String yearPrice;
	private String monthPrice;
	private String jiPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_new_tactic);
		this.ivTitleBack = (ImageView) findViewById(R.id.iv_title_back);
		ivTitleBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setExit();
			}
		});
		tvTitleRight = (TextView) findViewById(R.id.tv_title_top_right);
		tvTitleRight.setText(R.string.new_tactic_publish);
		tvTitleRight.setOnClickListener(this);
		tvTitleTop = (TextView) findViewById(R.id.tv_title_top);
		tvTitleTop.setText(R.string.new_tactic);

		spIndustry = (Spinner) findViewById(R.id.sp_newtactic_industry);
		// Both spinners show a string-array resource through SpinnerAdapter; the publish check
		// compares the selected text against fixed label strings.
		ArrayAdapter<String> arrayAdapter = new SpinnerAdapter<String>(this,
				R.layout.spinner_checked_text, getdata(R.array.array_industry));
		spIndustry.setAdapter(arrayAdapter);

		spRisk = (Spinner) findViewById(R.id.sp_newtactic_risk);
		ArrayAdapter<String> arrayAdapter2 = new SpinnerAdapter<String>(this,
				R.layout.spinner_checked_text, getdata(R.array.array_risk));
		spRisk.setAdapter(arrayAdapter2);

		title = (EditText) findViewById(R.id.et_newtactic_title);

		openOrClose = (RelativeLayout) findViewById(R.id.rl_open_or_close);

		listView = (ListView) findViewById(R.id.lv_newtactic_dynamic_trade);
		// The lists start empty so the size checks in onClick work before any tag or trade exists.
		data = new ArrayList<Trader>();
		tags = new ArrayList<Tag>();
		strs = new ArrayList<String>();
		adapter = new DynamicTradeAdapter(this, data);
		listView.setAdapter(adapter);
		typeIcon = (ImageView) findViewById(R.id.iv_icon);
		traderContent = (EditText) findViewById(R.id.tv_dynamictrade_content);
		// Each button below routes to onClick by its view id.
		findViewById(R.id.btn_set_price).setOnClickListener(this);
		findViewById(R.id.btn_newtactic_confirm).setOnClickListener(this);
		findViewById(R.id.btn_newtactic_cancel).setOnClickListener(this);
		findViewById(R.id.btn_add_tag).setOnClickListener(this);
		findViewById(R.id.btn_build_jiancang).setOnClickListener(this);
		findViewById(R.id.btn_build_pingcang).setOnClickListener(this);
		// Built once here so btn_set_price only has to show it; values typed into the dialog stay
		// between showings.
		initDialog();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both build buttons start a fresh entry whose tdopr value, "1" or "0", picks the icon
		// before the edit panel opens.
		case R.id.btn_build_jiancang:
			trader = new Trader();
			trader.setTdopr("1");
			showNewTraderLayout();
			break;
		case R.id.btn_build_pingcang:
			trader = new Trader();
			trader.setTdopr("0");
			showNewTraderLayout();
			break;
		case R.id.btn_add_tag:
			Intent in = new Intent(this, AddKindActivity.class);
			// Earlier text selections go back to the picker only if some exist, joined as in
			// getStrs; for example a and b become "a;b".
			if (strs.size() > 0) {
				in.putExtra("strs", getStrs());
			}
			startActivityForResult(in, ADD_TAG);
			break;
		case R.id.btn_set_price:
			dialog.show();
			break;
		case R.id.btn_newtactic_cancel:
			openOrClose.setVisibility(View.GONE);
			break;
		case R.id.btn_newtactic_confirm:
			// Empty content is rejected with a toast. Whitespace-only content passes because this
			// check does not trim.
			if (!traderContent.getText().toString().equals("")) {
				setNewTacticData();
			} else {
				Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_title_top_right:
			// Publish checks run in order: trimmed title, industry, risk, at least one tag, at
			// least one price. Only the first failure is shown, and publish runs only when all of
			// them pass.
			if (!title.getText().toString().trim().equals("")) {
				if (!spIndustry.getSelectedItem().toString().equals("行业")) {
					if (!spRisk.getSelectedItem().toString().equals("风险")) {
						if (tags.size() > 0) {
							// Prices may be blank one by one; publish is blocked only when all
							// three are null or empty. For example, a year price of "100" with the
							// other two blank passes.
							if (TextUtils.isEmpty(yearPrice)
									&& TextUtils.isEmpty(monthPrice)
									&& TextUtils.isEmpty(jiPrice)) {
								showDialog(R.string.no_prise, true,
										new OnClickListener() {

											@Override
											public void onClick(View v) {
												dialog.dismiss();
											}
										});
							} else {
								publish();
							}
						} else {
							showDialog(R.string.no_tag, true,
									new OnClickListener() {

										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									});
						}
					} else {
						showDialog(R.string.no_fengxian, true,
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
					}
				} else {
					showDialog(R.string.no_hangye, true,
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
				}
			} else {
				showDialog(R.string.no_title, true, new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
			break;
		case R.id.btn_cancel:
			dialog.dismiss();
			break;
		// Only the price dialog's confirm reaches this case, because showDialog replaces the
		// listener on the tip dialog's button of the same id.
		case R.id.btn_dg_confirm:
			setPrice();
			break;
		default:
			break;
		}
	}

	private void showNewTraderLayout() {
		// Clears text left from an earlier entry before the panel is shown again.
		traderContent.setText("");
		if (trader.getTdopr().equals("1")) {
			typeIcon.setImageResource(R.drawable.hongquan);
		} else {
			typeIcon.setImageResource(R.drawable.lvquan);
		}
		openOrClose.setVisibility(View.VISIBLE);
	}

	private void setNewTacticData() {
		// Stamps the entry with the current local time as yyyy-MM-dd HH:mm:ss, appends it,
		// refreshes the list and hides the panel. This relies on trader having been set by a build
		// button.
		trader.setTdoprcontent(traderContent.getText().toString());
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String date = sDateFormat.format(new Date());
		trader.setTdpublishtime(date);
		data.add(trader);
		adapter.notifyDataSetChanged();
		openOrClose.setVisibility(View.GONE);
	}

	private void publish() {
		// params is inherited. Prices are sent as typed, possibly null or empty, and the whole
		// trade list goes as one JSON string.
		params.put("token", UserData.getUserSelf().token);
		params.put("pcTitle", title.getText().toString());
		params.put("pcTrade", (String) spIndustry.getSelectedItem());
		params.put("pcRiskPrefer", (String) spRisk.getSelectedItem());
		params.put("pcMthPrice", monthPrice);
		params.put("pcQaPrice", jiPrice);
		params.put("pcYearPrice", yearPrice);
		params.put("traders", AbJsonUtil.toJson(data));
		params.put("tagIds", getTags());
		httpInstance.post(Constant.HOST_URL + Constant.Code.ADD_POLICY, params,
				new AbsHttpStringResponseListener(this) {

					@Override
					public void onSuccess(int i, String s) {
						Result result = (Result) AbJsonUtil.fromJson(s, Result.class);
						// On a success code, the result dialog's confirm closes the screen.
						// Otherwise the dialog shows the server message and its confirm calls
						// removeDialog.
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							AbToastUtil.showToast(NewTacticActivity.this,
									R.string.publish_success);
							NewTacticActivity.this.showDialog(R.string.success, true,
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											finish();
										}
									});
						} else {
							NewTacticActivity.this.showDialog(result.getRepMsg(), true,
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											removeDialog();
										}
									});
						}
					}

				});
	}

	private String getTags() {
		// Joins tag ids with commas and no trailing separator; for example ids 3 and 7 give "3,7",
		// and no tags give an empty string.
		StringBuilder s = new StringBuilder();
		int length = tags.size();
		for (int i = 0; i < length; i++) {
			if (i == length - 1) {
				s.append(tags.get(i).getTagId());
			} else {
				s.append(tags.get(i).getTagId() + ",");
			}
		}
		return s.toString();
	}

	private String getStrs() {
		StringBuilder s = new StringBuilder();
		int length = strs.size();
		for (int i = 0; i < length; i++) {
			if (i == length - 1) {
				s.append(strs.get(i));
			} else {
				s.append(strs.get(i) + ";");
			}
		}
		return s.toString();
	}

	private void setPrice() {
		// Reads all three fields at once, so an empty field overwrites an earlier value with an
		// empty string.
		yearPrice = year.getText().toString();
		monthPrice = month.getText().toString();
		jiPrice = ji.getText().toString();
		dialog.dismiss();
	}

	public void initDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this)
				.inflate(R.layout.dg_set_price,null);
		// These buttons use the activity's onClick, where the btn_dg_confirm and btn_cancel cases
		// handle them.
		view.findViewById(R.id.btn_dg_confirm).setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		year = (EditText) view.findViewById(R.id.et_year_price);
		month = (EditText) view.findViewById(R.id.et_month_price);
		ji = (EditText) view.findViewById(R.id.et_ji_price);
		builder.setView(view);
		dialog = builder.create();
	}

	/**
	 * Array adapter whose drop-down rows use item_spinner on a black background; it keeps its own
	 * reference to the list to read each row's text.
	 */
	static class SpinnerAdapter<T> extends ArrayAdapter<T> {
		private List<T> data;

		public SpinnerAdapter(Context context, int textViewResourceId,
				List<T> objects) {
			super(context, textViewResourceId, objects);
			this.data = objects;

		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			// Inflates a new row on every call without reusing convertView. The text comes from
			// string concatenation, so a null element shows as "null".
			View view = LayoutInflater.from(getContext()).inflate(
					R.layout.item_spinner, null);
			view.setBackgroundColor(0xFF000000);
			TextView text = (TextView) view.findViewById(R.id.textView1);
			text.setText("" + data.get(position));

			return view;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK leaves tags and strs unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ADD_TAG:
				tags = (List<Tag>) data.getSerializableExtra("data");
				strs = (List<String>) data.getSerializableExtra("5566");
				break;
			default:
				break;
			}
		}
	}

	private List<String> getdata(int resoure) {
		// Copies a string-array resource into a new mutable list for the spinner adapters.
		List<String> list1 = new ArrayList<String>();
		String[] listdata = getResources().getStringArray(resoure);
		for (int i = 0; i < listdata.length; i++) {
			list1.add(listdata[i]);
		}
		return list1;
	}

	@Override
	public void showDialog(final String message, boolean cancelable,
			final View.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		View view = LayoutInflater.from(this).inflate(R.layout.dg_tip_dialog,
				null);

		Button btnDgConfirm = (Button) view.findViewById(R.id.btn_dg_confirm);
		Button btnDgCancel = (Button) view.findViewById(R.id.btn_dg_cancel);
		final TextView tvMessage = (TextView) view
				.findViewById(R.id.tv_message);
		tvMessage.setText(message);

		// With cancelable true the cancel button is hidden, leaving only confirm, which
		// dismisses the dialog and then runs the caller's listener.
		if (cancelable) {
			btnDgCancel.setVisibility(View.GONE);
		}

		builder.setView(view);
		final AlertDialog dialog = builder.create();
		dialog.show();

		// Confirm first dismisses its own dialog, then runs the listener if one was given. The
		// cancel button gets no listener here.
		btnDgConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) listener.onClick(v);
			}
		});

	}
}
