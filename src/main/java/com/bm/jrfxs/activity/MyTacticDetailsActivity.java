/*
 * Reuses the strategy detail screen for the user's own strategy. It supplies its own four tab
 * fragments built from the inherited relId, hides the buy button after the parent's views are set
 * up, and sets a fixed title.
 */
package com.bm.jrfxs.activity;

import android.view.View;

import com.bm.jrfxs.R;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.fragment.DiscussFragment;
import com.bm.jrfxs.fragment.InvestFragment;
import com.bm.jrfxs.fragment.PersonTradeFragment;
import com.bm.jrfxs.fragment.StrategySummaryFragment;

import java.util.ArrayList;

public class MyTacticDetailsActivity extends StrategyDetailActivity {

	@Override
	protected void initTabFragment() {
		String useId = UserData.getUserSelf().id;
		fragments = new ArrayList<>();
		// All tabs share relId; only the trade tab also receives the current user's id.
		fragments.add(new StrategySummaryFragment(relId));
		fragments.add(new PersonTradeFragment(relId, useId));
		fragments.add(new InvestFragment(relId));
		fragments.add(new DiscussFragment(relId,"3"));
	}

	@Override
	protected void initViews() {
		super.initViews();
		// 隐藏 “购买” 按钮
		findViewById(R.id.tv_has_buy).setVisibility(View.GONE);
	}

	@Override
	protected void initTitle() {
		title.setText(R.string.view_modify_strategy);
	}

}
