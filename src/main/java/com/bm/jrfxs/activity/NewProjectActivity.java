/*
 * Builds a form for composing and publishing a trading plan: title, industry and risk spinners,
 * four price fields, three date/time fields, chosen tags and a list of open/close operations. Tags
 * come back from AddKindActivity through onActivityResult, and dates are picked in a bottom wheel
 * dialog that writes into the chosen field. Each confirmed operation is kept in an in-memory
 * Trader list, and the whole list is redrawn into a LinearLayout through DynamicTradeAdapter.
 * Publishing checks the fields one after another, stopping at the first one missing, then posts
 * every value plus the tag ids and operations as JSON to the plan endpoint.
 */
package com.bm.jrfxs.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbDialogUtil;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.wheel.AbWheelView;
import com.bm.jrfxs.HttpResult.Result;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.adapter.DynamicTradeAdapter;
import com.bm.jrfxs.bean.Tag;
import com.bm.jrfxs.bean.Trader;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.utils.MyUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NewProjectActivity extends BaseTwoActivity implements
		View.OnClickListener {

	private ImageView ivTitleBack;
	private TextView tvTitleRight;
	private TextView tvTitleTop; // 顶部计划文字
	/**
	 * Tag strings returned by the tag screen; sent back to it joined with ";" when the tag button
	 * is tapped again.
	 */
	private List<java.lang.String> strs = null;
	private EditText et_sale_price;
	private EditText et_shouyi_price;
	private EditText et_init_price;
	private EditText et_stop_line;
	private Spinner spIndustry;
	private Spinner spRisk;
	private EditText et_newproject_title; //标题

	private LinearLayout traderList;
	private DynamicTradeAdapter adapter;
	/**
	 * Operations confirmed so far; the same list backs the adapter and is sent as the "traders"
	 * JSON.
	 */
	private List<Trader> data;
	private ImageView typeIcon;
	private EditText traderContent;

	private RelativeLayout openOrClose;
	/**
	 * Operation being composed; replaced with a new Trader on every build tap and read when the
	 * operation is confirmed.
	 */
	private Trader trader;
	private static final int ADD_TAG = 1;
	public static final int PICK_DATE = 2;
	private static final int START_TIME = 11;
	private static final int END_TIME = 12;
	private static final int BUY_DATE = 13;
	private TextView tv_newproject_begin;
	private TextView tv_newproject_end;
	private TextView tv_newproject_time;
	/**
	 * Which date field the picker targets: START_TIME, END_TIME or BUY_DATE, set by onClick before
	 * chooseDate runs.
	 */
	private int seletTime;
	private View mTimeView2;
	/**
	 * Shared builder; showDialog reuses it, setting a new view and creating a new dialog each
	 * time.
	 */
	AlertDialog.Builder builder;
	AlertDialog dialog;
	/**
	 * Selected tags whose ids are sent as "tagIds"; publishing is refused while it is empty.
	 */
	private List<Tag> tags;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_new_project);
		initViews();
		// The builder is created after initViews, so it is only valid from here on; showDialog
		// must not run before onCreate finishes.
		builder = new AlertDialog.Builder(this);
		tags = new ArrayList<Tag>();
		dialog = builder.create();
	}

	private void initViews() {
		ivTitleBack = (ImageView) findViewById(R.id.iv_title_back);
		ivTitleBack.setOnClickListener(this);
		tvTitleRight = (TextView) findViewById(R.id.tv_title_top_right);
		tvTitleRight.setText(R.string.new_tactic_publish);
		tvTitleRight.setOnClickListener(this);
		tvTitleTop = (TextView) findViewById(R.id.tv_title_top);
		tvTitleTop.setText(R.string.publish_plan);

		strs = new ArrayList<>();
		et_sale_price = (EditText) findViewById(R.id.et_sale_price);
		et_shouyi_price = (EditText) findViewById(R.id.et_shouyi_price);
		et_init_price = (EditText) findViewById(R.id.et_init_price);
		et_stop_line = (EditText) findViewById(R.id.et_stop_line);
		// Phone input type gives a numeric keypad that still allows symbols.
		et_stop_line.setInputType(InputType.TYPE_CLASS_PHONE);
		
		spIndustry = (Spinner) findViewById(R.id.sp_newtactic_industry);
		// The closed spinner uses the spinner_checked_text layout through ArrayAdapter, while
		// SpinnerAdapter only replaces the drop-down rows.
		ArrayAdapter<java.lang.String> arrayAdapter = new SpinnerAdapter<java.lang.String>(
				this, R.layout.spinner_checked_text,
				getdata(R.array.array_industry));
		spIndustry.setAdapter(arrayAdapter);

		spRisk = (Spinner) findViewById(R.id.sp_newtactic_risk);

		ArrayAdapter<java.lang.String> arrayAdapter2 = new SpinnerAdapter<java.lang.String>(
				this, R.layout.spinner_checked_text, getdata(R.array.array_risk));
		spRisk.setAdapter(arrayAdapter2);

		et_newproject_title = (EditText) findViewById(R.id.et_newproject_title);

		traderList = (LinearLayout) findViewById(R.id.ll_trader_list);
		data = new ArrayList<>();
		// Sharing the list with the adapter means every data.add is visible to adapter.getView
		// without notifying it.
		adapter = new DynamicTradeAdapter(this, data);

		// 新操作布局
		typeIcon = (ImageView) findViewById(R.id.iv_icon);
		traderContent = (EditText) findViewById(R.id.tv_dynamictrade_content);

		openOrClose = (RelativeLayout) findViewById(R.id.rl_open_or_close);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置显示的日期时间样式
		Calendar calendar = Calendar.getInstance();// 获取当前日期时间
		// All three date fields start at the current time in the pattern above, so publishing
		// without picking dates sends that same moment three times.
		java.lang.String date = format.format(calendar.getTime());// 按照上面指定的样式转换成字符串

		tv_newproject_begin = (TextView) findViewById(R.id.tv_newproject_begin);
		tv_newproject_end = (TextView) findViewById(R.id.tv_newproject_end);
		tv_newproject_time = (TextView) findViewById(R.id.tv_newproject_time);

		// 设置默认时间为系统时间
		tv_newproject_begin.setText(date);
		tv_newproject_end.setText(date);
		tv_newproject_time.setText(date);

		findViewById(R.id.btn_build_pingcang).setOnClickListener(this);
		findViewById(R.id.btn_build_jiancang).setOnClickListener(this);
		findViewById(R.id.btn_newproject_cancel).setOnClickListener(this);
		findViewById(R.id.btn_newproject_confirm).setOnClickListener(this);
		findViewById(R.id.tv_add_tag).setOnClickListener(this);
		findViewById(R.id.rl_start_time).setOnClickListener(this);
		findViewById(R.id.rl_end_time).setOnClickListener(this);
		findViewById(R.id.rl_buy_date).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_start_time:
			seletTime = START_TIME;
			chooseDate();
			break;
		case R.id.rl_end_time:
			seletTime = END_TIME;
			chooseDate();
			break;
		case R.id.rl_buy_date:
			seletTime = BUY_DATE;
			chooseDate();
			break;
		case R.id.tv_add_tag: // 添加标签
			Intent intent = new Intent(NewProjectActivity.this,
					AddKindActivity.class);
			// Existing tags are passed back only when some were chosen, so the first visit gets no
			// "strs" extra.
			if (strs.size() > 0) {
				intent.putExtra("strs", getStrs());
			}
			startActivityForResult(intent, ADD_TAG);
			break;
		case R.id.btn_newproject_cancel:
			openOrClose.setVisibility(View.GONE);
			break;
		case R.id.btn_newproject_confirm:
			// Only an exactly empty string is rejected; whitespace-only content is accepted.
			if (!traderContent.getText().toString().equals("")) {
				setNewTacticData();
			} else {
				Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_build_jiancang:
			// 建仓
			trader = new Trader();
			// "1" marks a build (red icon) and "0" a close (green icon); showNewTraderLayout
			// chooses the icon from this value.
			trader.setTdopr("1");
			showNewTraderLayout();
			break;
		case R.id.btn_build_pingcang:
			// 平仓
			trader = new Trader();
			trader.setTdopr("0");
			showNewTraderLayout();
			break;
		case R.id.iv_title_back:
			setExit();
			break;

		case R.id.tv_title_top_right:

			// Checks run in a fixed order and stop at the first failure with its own message:
			// title, industry, risk, sale price, expected profit, initial money, stop line, then
			// tags. Only the title is trimmed, so the price fields accept spaces.
			if (!et_newproject_title.getText().toString().trim().equals("")) {// 判断标题
				// The spinners compare against their placeholder labels, so the first entries of
				// the string arrays must stay "行业" and "风险" or an unchosen spinner passes.
				if (!spIndustry.getSelectedItem().toString().equals("行业")) {// 判断是否 选择行业
					if (!spRisk.getSelectedItem().toString().equals("风险")) {// 判断是否
																			// 选择风险偏好
						if (!et_sale_price.getText().toString().equals("")) {// 判断 交易模式
							if (!et_shouyi_price.getText().toString().equals("")) {// 判断
																		// 策略收益
								if (!et_init_price.getText().toString()
										.equals("")) {// 判断 策略资金
									if (!et_stop_line.getText().toString()
											.equals("")) {
										// 判断 策略止损
										if (tags.size() > 0) {
											publishPlan();
										} else {
											showDialog(R.string.no_tag, true,
													new View.OnClickListener() {
														@Override
														public void onClick(
																View v) {
														}
													});
										}
									} else {
										showDialog(R.string.no_dixian, true,
												new View.OnClickListener() {
													@Override
													public void onClick(View v) {
													}
												});
									}
								} else {
									showDialog(R.string.no_zijin, true,
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
												}
											});
								}
							} else {
								showDialog(R.string.no_shouyi, true,
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
											}
										});
							}
						} else {
							showDialog(R.string.no_price, true,
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
										}
									});
						}
					} else {
						showDialog(R.string.no_fengxian, true,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
									}
								});
					}
				} else {
					showDialog(R.string.no_hangye, true,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							});
				}
			} else {
				showDialog(R.string.no_title, true,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
			}
			break;

		}
	}

	/**
	 * Joins strs with ";" and no trailing separator, for example ["a","b","c"] gives "a;b;c"; an
	 * empty list gives "".
	 */
	private java.lang.String getStrs() {
		StringBuilder s = new StringBuilder();
		int length = strs.size();
		for (int i = 0; i < length; i++) {
			if (i == length - 1) {
				s.append(strs.get(i));
			} else {
				s.append(strs.get(i)).append(";");
			}
		}
		return s.toString();
	}

	/**
	 * 保存新的操作
	 */
	private void setNewTacticData() {
		// Needs trader set by a build tap first; pressing confirm twice without a new build tap
		// adds the same Trader instance to data again.
		trader.setTdoprcontent(traderContent.getText().toString());
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		java.lang.String date = sDateFormat.format(new java.util.Date());
		trader.setTdpublishtime(date);
		data.add(trader);
		openOrClose.setVisibility(View.GONE);
		int len = data.size();

		// Rebuilds every row from scratch instead of appending, so each confirm costs one getView
		// per entry; with no convertView nothing is recycled.
		traderList.removeAllViews();
		for (int i = 0; i < len; i++) {
			traderList.addView(adapter.getView(i, null, null));
		}
	}

	/**
	 * 显示操作界面
	 */
	private void showNewTraderLayout() {
		// Clears text left over from the previous operation before the panel is shown again.
		traderContent.setText("");
		if (trader.getTdopr().equals("1")) {
			// 建仓
			typeIcon.setImageResource(R.drawable.hongquan);
		} else {
			typeIcon.setImageResource(R.drawable.lvquan);
		}
		openOrClose.setVisibility(View.VISIBLE);

	}

	/**
	 * 提交策略
	 */
	private void publishPlan() {
		// params and httpInstance come from BaseTwoActivity; the token is read from the current
		// user, so a user must be logged in.
		params.put("token", UserData.getUserSelf().token);
		params.put("planTitle", et_newproject_title.getText().toString());
		// The casts hold because both spinners are filled with String lists by getdata.
		params.put("planTrade", (java.lang.String) spIndustry.getSelectedItem());
		params.put("planRiskPrefer",
				(java.lang.String) spRisk.getSelectedItem());

		params.put("planPrice", et_sale_price.getText().toString());
		params.put("planExpProfit", et_shouyi_price.getText().toString());
		params.put("planStopLine", et_stop_line.getText().toString());
		params.put("planInitMoney", et_init_price.getText().toString());
		// getTags already returns a comma-joined string, so toJson sends it as one JSON string
		// value and not as an array.
		params.put("tagIds", AbJsonUtil.toJson(getTags()));
		params.put("traders", AbJsonUtil.toJson(data));
		params.put("planStartTime", tv_newproject_begin.getText().toString());
		params.put("planEndTime", tv_newproject_end.getText().toString());

		params.put("planBuyEndTime", tv_newproject_time.getText().toString());
		httpInstance.post(Constant.HOST_URL + Constant.Code.PUBLISH_PLAN,
				params, new AbsHttpStringResponseListener(this) {
					@Override
					public void onSuccess(int statusCode, java.lang.String response) {
						Result result = (Result) AbJsonUtil.fromJson(response,
								Result.class);
						// Success and failure both show a single-button dialog; on success its
						// confirm finishes the screen, otherwise it only closes the dialog.
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							AbToastUtil.showToast(NewProjectActivity.this,
									R.string.publish_success);
							showDialog(R.string.success, true,
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											NewProjectActivity.this.finish();
										}
									});
						} else {
							showDialog(result.getRepMsg(), true,
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// showDialog has already dismissed its own dialog
											// before this runs; removeDialog is the base class's
											// call.
											removeDialog();
										}
									});
						}
					}

				});

	}

	/**
	 * Joins tag ids with ",", for example tags with ids 3 and 7 give "3,7"; no tags give "".
	 */
	private java.lang.String getTags() {
		StringBuilder s = new StringBuilder();
		int length = tags.size();
		for (int i = 0; i < length; i++) {
			if (i == length - 1) {
				s.append(tags.get(i).getTagId());
			} else {
				s.append(tags.get(i).getTagId()).append(",");
			}
		}
		return s.toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK, so cancelled results leave tags, strs and the dates unchanged.
		if (resultCode == -1) {
			switch (requestCode) {
			case ADD_TAG:
				// Both lists are replaced, not merged, so the tag screen's result is the full new
				// selection.
				tags = (List<Tag>) data.getSerializableExtra("data");
				strs = (List<java.lang.String>) data.getSerializableExtra("5566");
				break;
			case PICK_DATE:
				// Writes into the field chosen by seletTime, the same field chooseDate would pick
				// for the current value.
				dealChooseDateResult(data.getStringExtra("time"));
			}
		}
	}

	private void dealChooseDateResult(java.lang.String time) {
		// Unknown seletTime values, including the initial 0, change no field.
		switch (seletTime) {
		case START_TIME:
			tv_newproject_begin.setText(time);
			break;
		case END_TIME:
			tv_newproject_end.setText(time);
			break;
		case BUY_DATE:
			tv_newproject_time.setText(time);
			break;

		default:
			break;
		}
	}

	/**
	 * Fills the wheel dialog with the current date and time so the wheels start at now, and gives
	 * MyUtil the target TextView to write the chosen value into.
	 */
	public void initWheelTime(View mTimeView, TextView mText) {

		// 时间选择器
		AbWheelView mWheelViewMD = (AbWheelView) mTimeView
				.findViewById(R.id.wheelView1);
		AbWheelView mWheelViewMM = (AbWheelView) mTimeView
				.findViewById(R.id.wheelView2);
		AbWheelView mWheelViewHH = (AbWheelView) mTimeView
				.findViewById(R.id.wheelView3);

		Button okBtn = (Button) mTimeView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mTimeView.findViewById(R.id.cancelBtn);

		// All three wheels share the same selection highlight drawable.
		mWheelViewMD.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));
		mWheelViewMM.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));
		mWheelViewHH.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));

		// Date.getYear() counts years since 1900, getMonth() is 0-based (January = 0), and
		// getDate() is the day of the month.
		java.util.Date d = new java.util.Date(Calendar.getInstance()
				.getTimeInMillis());

		// 初始化时间日期滚轮
		MyUtil.initWheelTimePicker(this, mText, mWheelViewMD, mWheelViewMM,
				mWheelViewHH, okBtn, cancelBtn, d.getYear(), d.getMonth(),
				d.getDate(), d.getHours(), d.getMinutes(), true);

	}

	/**
	 * 返回监听
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onBackPressed() {
		// Only delegates, so back leaves without the exit handling the title back button runs
		// through setExit.
		super.onBackPressed();

	}

	/**
	 * 选择日期方法
	 */
	private void chooseDate() {
		// Falls back to the start field if seletTime matches no case.
		TextView t = tv_newproject_begin;
		switch (seletTime) {
		case START_TIME:
			t = tv_newproject_begin;
			break;
		case END_TIME:
			t = tv_newproject_end;
			break;
		case BUY_DATE:
			t = tv_newproject_time;
			break;

		default:
			break;
		}
		// A new picker layout is inflated on each call; mTimeView2 only keeps the latest one.
		mTimeView2 = getLayoutInflater()
				.inflate(R.layout.choose_three, null);
		initWheelTime(mTimeView2, t);
		AbDialogUtil.showDialog(mTimeView2, Gravity.BOTTOM);
	}

	/**
	 * Copies a string-array resource into a mutable ArrayList for the spinner adapters.
	 */
	private List<java.lang.String> getdata(int resoure) {

		List<java.lang.String> list1 = new ArrayList<java.lang.String>();
		java.lang.String[] listdata = getResources().getStringArray(resoure);
		for (int i = 0; i < listdata.length; i++) {
			list1.add(listdata[i]);
		}
		return list1;
	}

	/**
	 * Keeps its own reference to the item list so drop-down rows can read items by position.
	 */
	static class SpinnerAdapter<T> extends ArrayAdapter<T> {
		private List<T> data;

		public SpinnerAdapter(Context context, int textViewResourceId,
				List<T> objects) {
			super(context, textViewResourceId, objects);
			data = objects;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call, ignoring convertView, and given a black
			// background.
			View view = LayoutInflater.from(getContext()).inflate(
					R.layout.item_spinner, null);
			view.setBackgroundColor(Color.BLACK);
			TextView text = (TextView) view.findViewById(R.id.textView1);
			// Appending "" turns the item into a String, so a null item shows as "null".
			text.setText(data.get(position) + "");
			return view;
		}
	}

	/**
	 * With flag true, only the confirm button shows. Confirm dismisses this dialog instance, then
	 * runs the caller's listener.
	 */
	@Override
	public void showDialog(java.lang.String message, boolean flag,
			final View.OnClickListener listener) {

		// Overrides the base dialog helper with the tip layout; every call builds a new view and a
		// new dialog from the shared builder.
		View view = LayoutInflater.from(this).inflate(R.layout.dg_tip_dialog,
				null);
		Button btnDgConfirm = (Button) view.findViewById(R.id.btn_dg_confirm);
		Button btnDgCancel = (Button) view.findViewById(R.id.btn_dg_cancel);
		TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
		tvMessage.setText(message);
		if (flag) {
			btnDgCancel.setVisibility(View.GONE);
		}
		builder.setView(view);
		// This local dialog hides the field of the same name, so the click handler dismisses
		// exactly the dialog it belongs to.
		final AlertDialog dialog = builder.create();
		dialog.show();
		btnDgConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// A null listener is allowed; the dialog then only closes.
				if (listener != null) listener.onClick(v);
			}
		});

	}

}
