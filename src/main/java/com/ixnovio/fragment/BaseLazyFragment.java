package com.ixnovio.fragment;

import android.support.v4.app.Fragment;

/**
 * Pager page that loads lazily: isVisible follows setUserVisibleHint, and lazyload() runs each
 * time the page becomes visible (subclasses decide whether they are ready).
 */
public abstract class BaseLazyFragment extends Fragment {

	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisibleToUser) {
			lazyload();
		}
	}

	protected abstract void lazyload();
}
