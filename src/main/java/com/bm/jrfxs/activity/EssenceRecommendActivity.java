/*
 * Featured-recommendation screen (精华推荐). It fills its content area with the ac_essence_recommend
 * layout and hosts an EssenceFragment in fg_data, under the essence_recommend title.
 */
package com.bm.jrfxs.activity;

import android.os.Bundle;

import com.bm.jrfxs.R;
import com.bm.jrfxs.fragment.EssenceFragment;

/**
 * 精华推荐
 *
 */
public class EssenceRecommendActivity extends TitleBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_essence_recommend, false);
		// The fragment is added only on first creation. After a restore, the FragmentManager
		// brings back the earlier one, so adding again would stack a duplicate. commitNow applies
		// the transaction synchronously.
		if (savedInstanceState == null)
			getFragmentManager().beginTransaction().add(R.id.fg_data, new EssenceFragment()).commitNow();
	}

	@Override
	protected void initTitle() {
		title.setText(R.string.essence_recommend);
	}
}
