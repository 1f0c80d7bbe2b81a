/*
 * A row of seven radio buttons labelled with consecutive day numbers starting at date; buttons
 * whose day would pass 31 are hidden. When a button becomes checked and flag is true, the checked
 * button is passed to the hosting CalendarActivity2 through updateRadioButton.
 */
package com.bm.jrfxs.fragment;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.CalendarActivity2;

public class CalendarTabView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Gates the forwarding in onCheckedChanged; it starts true.
	 */
	private boolean flag = true;
	
	protected CalendarActivity2 activity;
	
	protected RadioButton[] radioButtons;
	
	protected int date;
	
	public CalendarTabView(Context context, int date) {
		super(context);
		// The context must be a CalendarActivity2, otherwise this cast throws ClassCastException.
		this.activity = (CalendarActivity2) context;
		this.date = date;
		// Seven slots, filled in initView in the layout's order rb_date1 to rb_date7.
		radioButtons = new RadioButton[7];
		initView();
	}
	
	/** 设置 */
	private void setFlag(boolean flag2) {
		flag = flag2;
	}

	private void initView() {
		inflate(getContext(), R.layout.v_calendar_tab, this);
		RadioGroup group = (RadioGroup) findViewById(R.id.rg_radio_group);
		group.setOnCheckedChangeListener(this);
		radioButtons[0] = (RadioButton) findViewById(R.id.rb_date1);
		radioButtons[1] = (RadioButton) findViewById(R.id.rb_date2);
		radioButtons[2] = (RadioButton) findViewById(R.id.rb_date3);
		radioButtons[3] = (RadioButton) findViewById(R.id.rb_date4);
		radioButtons[4] = (RadioButton) findViewById(R.id.rb_date5);
		radioButtons[5] = (RadioButton) findViewById(R.id.rb_date6);
		radioButtons[6] = (RadioButton) findViewById(R.id.rb_date7);
		setText();
	}

	/** 根据日期点 设置文字 */
	private void setText() {
		for (int i = 0; i < 7; i++) {
			// Days past 31 are hidden. For example, date 28 labels buttons 28 to 31 and hides the
			// fifth to seventh buttons.
			if (date + i <= 31) {
				radioButtons[i].setText(String.valueOf(date + i));
			} else {
				radioButtons[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (flag) {
			// The checked id is looked up within this view to get the button itself.
			int id = group.getCheckedRadioButtonId();
			RadioButton radioButton = (RadioButton) findViewById(id);
			activity.updateRadioButton(radioButton);
		}
	}

}
