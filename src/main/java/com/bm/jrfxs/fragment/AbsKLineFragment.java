/*
 * Builds the view as a padded WebView on the app background color, with JavaScript, DOM storage,
 * database and app cache turned on. Subclasses supply a string through setImageView, which this
 * class itself never calls or loads.
 */
package com.bm.jrfxs.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bm.jrfxs.R;

public abstract class AbsKLineFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		WebView imageView = new WebView(getActivity());
		imageView.setBackgroundColor(getResources().getColor(
				R.color.background_color));
		WebSettings webSetting = imageView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setDomStorageEnabled(true);
		webSetting.setDatabaseEnabled(true);
		webSetting.setAppCacheEnabled(true);
		// getDimension returns pixels for the current screen, and the int cast drops any fraction;
		// the same value pads all four sides.
		int padding = (int) getResources().getDimension(
				R.dimen.element_margin_10);
		imageView.setPadding(padding, padding, padding, padding);
		return imageView;
	}

	protected abstract String setImageView();

}
