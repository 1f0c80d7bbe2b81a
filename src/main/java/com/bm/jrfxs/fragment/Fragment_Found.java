/*
 * Shows a fixed two-row list in which row 0 leads to TacticsActivity and row 1 leads to
 * ProjectActivity, whether the user taps the list item, the row container or the row's button. The
 * title bar's right-hand text opens ReferServiceActivity. onCreateView looks up the views and
 * onActivityCreated wires them, so the second relies on the first having run. Once each row's
 * circular image has been laid out, the adapter measures it and wraps the row's body text in a
 * leading-margin span sized from it, so the text flows beside the picture. onResume and onPause
 * report page start and end to the analytics agent.
 */
package com.bm.jrfxs.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.ProjectActivity;
import com.bm.jrfxs.activity.ReferServiceActivity;
import com.bm.jrfxs.activity.TacticsActivity;
import com.bm.jrfxs.utils.CircleImageView;
import com.bm.jrfxs.utils.MyLeadingMarginSpan2;
import com.umeng.analytics.MobclickAgent;

/**
 * 功能：发现界面
 */
@SuppressLint("CutPasteId")
public class Fragment_Found extends Fragment {
	private ListView lv_search;
	private SeasrchAdapter adapter;
	private TextView tv_title_top_title;
	private TextView tv_title_refer;
	/**
	 * The same name goes to both onPageStart and onPageEnd, so the analytics agent can pair the
	 * two calls.
	 */
	private String mPageName = "Fragment_Found";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_found, null);
		lv_search = (ListView) view.findViewById(R.id.lv_search);
		tv_title_top_title = (TextView) view.findViewById(R.id.tv_title_top_title);
		tv_title_refer = (TextView) view.findViewById(R.id.tv_title_refer);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		adapter = new SeasrchAdapter();
		lv_search.setAdapter(adapter);
		lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only positions 0 and 1 exist, because getCount returns 2. Any other position
				// would do nothing.
				if (position == 0) {
					startActivity(new Intent(getActivity(), TacticsActivity.class));
				} else if (position == 1) {
					startActivity(new Intent(getActivity(), ProjectActivity.class));

				}
			}
		});
		tv_title_top_title.setText("发现");
		tv_title_refer.setText("咨询");
		tv_title_refer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ReferServiceActivity.class));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	/**
	 * Serves two static rows with no backing data list; getItem and getItemId both return the
	 * position itself.
	 */
	class SeasrchAdapter extends BaseAdapter {

		/**
		 * These fields are shared by all rows. The image size holds the most recent measurement,
		 * and hloder holds whichever row was bound or measured last; makeSpan reads both.
		 */
		private int mImageWidth;
		private int mImageHeight;
		private SpannableString mSpannableString;
		private ViewHloder hloder;

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View contentView, ViewGroup arg2) {
			// A recycled row reuses the holder stored in its tag, so findViewById runs only when a
			// row is first inflated.
			if (contentView == null) {
				contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_found, null);
				hloder = new ViewHloder();
				hloder.rl_found = (RelativeLayout) contentView.findViewById(R.id.rl_item_found);
				hloder.bt_search_insert = (Button) contentView.findViewById(R.id.bt_search_insert);
				hloder.civ_image = (CircleImageView) contentView.findViewById(R.id.civ_image);
				hloder.tv_search_content = (TextView) contentView.findViewById(R.id.tv_search_content);
				hloder.tv_search_name = (TextView) contentView.findViewById(R.id.tv_search_name);
				contentView.setTag(hloder);
			} else {
				hloder = (ViewHloder) contentView.getTag();
			}
			// This local copy pins the holder for this row. The shared hloder field is overwritten
			// by every getView call, and the layout callback may fire after another row has been
			// bound.
			final ViewHloder rowHolder = hloder;
			hloder.civ_image.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Removing the listener first means the span is built only once for this
					// registration. Without it, every later layout pass would rebuild the text.
					// Each getView call registers a new listener.
					rowHolder.civ_image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					mImageWidth = rowHolder.civ_image.getMeasuredWidth();
					mImageHeight = rowHolder.civ_image.getMeasuredHeight();
					// Points the shared field back at the measured row, because makeSpan reads
					// hloder rather than taking a parameter.
					hloder = rowHolder;
					// 创建自定义LeadingMarginSpan2
					makeSpan();
				}
			});

			// Row container clicks use the same routing as list item clicks. Row 0 opens Tactics,
			// row 1 opens Project, and anything else does nothing.
			hloder.rl_found.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (position == 0) {
						final Intent intent = new Intent(getActivity(), TacticsActivity.class);
						startActivity(intent);
					} else if (position == 1) {

						final Intent intent = new Intent(getActivity(), ProjectActivity.class);
						startActivity(intent);
					}
				}
			});
			hloder.bt_search_insert.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position == 0) {
						startActivity(new Intent(getActivity(), TacticsActivity.class));
					} else if (position == 1) {
						startActivity(new Intent(getActivity(), ProjectActivity.class));

					}
				}
			});

			// Defaults to the tactics title. Only position 1 switches to the project title.
			int resId = R.string.tatics;
			switch (position) {
			case 0:
				break;
			case 1:
				resId = R.string.project;
				break;

			default:
				break;
			}
			hloder.tv_search_name.setText(resId);
			return contentView;
		}

		/**
		 * Caches a row's child views and is stored as the row view's tag.
		 */
		class ViewHloder {
			RelativeLayout rl_found;
			CircleImageView civ_image;
			Button bt_search_insert;
			TextView tv_search_name;
			TextView tv_search_content;

		}

		/**
		 * Indents the first mLine lines of the body text by the image width plus 5 px, using the
		 * size measured in the layout callback.
		 */
		protected void makeSpan() {
			String text = hloder.tv_search_content.getText().toString();
			// 33 equals Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
			int flag = 33;
			int start = 0;
			// end is one less than the length, so the last character falls outside the span.
			int end = text.length() - 1;

			float fontSpacing = hloder.tv_search_content.getPaint().getFontSpacing();
			// The cast truncates. For example, an image 120 px high with 40 px font spacing gives
			// 3 indented lines, and 130 px also gives 3.
			int mLine = (int) (mImageHeight / fontSpacing);
			MyLeadingMarginSpan2 what = new MyLeadingMarginSpan2(mImageWidth + 5, mLine);
			mSpannableString = new SpannableString(text);
			mSpannableString.setSpan(what, start, end, flag);
			hloder.tv_search_content.setText(mSpannableString);
		}
	}
}
