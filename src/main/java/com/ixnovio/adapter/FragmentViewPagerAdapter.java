/*
 * Supplies pages for a ViewPager: page 0 is a ZhiBo_Fragment and every later page is an
 * AllNews_Fragment that receives its tab title under the "args" key. The page count comes from the
 * fragment list and the titles from the GridViewTitle list, so both must be passed through the
 * three-argument constructor before the pager asks for pages or titles.
 */
package com.ixnovio.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixnovio.entity.GridViewTitle;
import com.ixnovio.fragment.AllNews_Fragment;
import com.ixnovio.fragment.ZhiBo_Fragment;

import java.util.List;

public class FragmentViewPagerAdapter extends FragmentPagerAdapter{
	private List<Fragment> list;
	private List<GridViewTitle> titles;
	private FragmentManager fm;
	

	public FragmentViewPagerAdapter(FragmentManager fm) {
		super(fm);
		this.fm = fm;
	}

	public FragmentViewPagerAdapter(FragmentManager fm,List<Fragment> list,List<GridViewTitle> titles) {
		super(fm);
		this.fm = fm;
		this.list = list;
		this.titles = titles;
		
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new ZhiBo_Fragment();	// 直播fragment
			break;
		default:
			fragment = new AllNews_Fragment();	// 其他fragment
			Bundle bundle = new Bundle();
			bundle.putString("args", titles.get(position).getGrid_title());
			fragment.setArguments(bundle);
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo wraps positions past the title count; for example, position 5 with 4 titles
		// shows title 1.
		return titles.get(position%titles.size()).getGrid_title(); 
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager treat each current page as removed when
		// notifyDataSetChanged is called, so the pages are instantiated again after the data
		// changes.
		return POSITION_NONE;
	}
	

}
