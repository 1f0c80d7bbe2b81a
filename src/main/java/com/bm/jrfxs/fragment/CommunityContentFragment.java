/*
 * A TweetsView created from a context alone, passing null as its second constructor argument.
 */
package com.bm.jrfxs.fragment;

import android.content.Context;
import android.widget.AdapterView;

public class CommunityContentFragment extends TweetsView implements AdapterView.OnItemClickListener {

	public CommunityContentFragment(Context context) {
		super(context, null);
	}
}
