/*
 * Drives a four-section expandable home list. The constructor takes string resource ids for the
 * group headers and a list whose entries 0 to 3 are lists of headline TitleData, news TitleData,
 * Expert and Post items. initSonData casts these into typed fields and is rerun by both notify
 * methods, so replaced inner lists are picked up. getChildView inflates or reuses one shared row
 * layout and resets its images, then setData dispatches on the group index to a binder that
 * chooses which views are visible and fills them. Avatar taps open an expert or person page, with
 * the user id as the "data" extra.
 */
package com.bm.jrfxs.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.ExpertDetailActivity;
import com.bm.jrfxs.activity.PersonShowActivity;
import com.bm.jrfxs.bean.Expert;
import com.bm.jrfxs.bean.Post;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnovio.entity.TitleData;

import java.util.ArrayList;
import java.util.List;

public class HomeExpandAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
	private Context context;
	private LayoutInflater inflater;
	private TacticAdapter tacticAdapter;
	/**
	 * Each entry is passed to TextView.setText(int), so it must be a string resource id; the array
	 * length sets the number of groups.
	 */
	private int[] group;
	/**
	 * Outer list indexed by group. getChildrenCount and getChild read it directly, while the
	 * binders read the typed fields cast from it.
	 */
	private List<Object> child;
	private ImageLoader abImageLoader;
	private List<TitleData> mTitleData, news;
	private List<Expert> expert;
	private List<Post> post;

	public HomeExpandAdapter(Context context, int[] group, List<Object> child) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.group = group;
		this.child = child;
		tacticAdapter = new TacticAdapter(context);
		initSonData();
		abImageLoader = ImageLoader.getInstance();
	}

	private void initSonData() {
		// An empty outer list leaves the typed fields as they were (null on the first call); a
		// non-empty one must hold at least four entries or get(3) throws.
		if (child.size() != 0) {
			mTitleData = (ArrayList<TitleData>) child.get(0);
			news = (List<TitleData>) child.get(1);
			expert = (List<Expert>) child.get(2);
			post = (List<Post>) child.get(3);
		}
	}

	@Override
	public int getGroupCount() {
		return group.length;
	}

	/**
	 * 每个分组者的成员数量
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// Groups past the end of the outer list, or with a null entry, report no children; for
		// example, five header ids with four lists give group 4 zero rows.
		if (groupPosition < child.size() && child.get(groupPosition) != null) {
			return ((List<Object>) child.get(groupPosition)).size();
		} else {
			return 0;
		}
	}

	/**
	 * 组者
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return child.get(groupPosition);
	}

	/**
	 * 获取组中某个成员
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((List<Object>) child.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// The header text is set in both branches because a recycled header view may have shown
		// another group.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_group, null);
			TextView tv_group = (TextView) convertView
					.findViewById(R.id.tv_group);
			tv_group.setText(group[groupPosition]);
		} else {
			TextView tv_group = (TextView) convertView
					.findViewById(R.id.tv_group);
			tv_group.setText(group[groupPosition]);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_home1, null);
			findView(holder, convertView, groupPosition, childPosition);
		} else {
			// A recycled view whose tag is not a Holder is not reused; a fresh row is inflated
			// instead.
			Object tag = convertView.getTag();
			if (tag instanceof Holder)
				holder = (Holder) convertView.getTag();
			else {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.item_home1, null);
				findView(holder, convertView, groupPosition, childPosition);
			}
		}
		// Both images are reset to the placeholder before binding, because the binders load an
		// image only when a URL is non-null and would otherwise leave the previous row's picture.
		holder.avatar.setImageResource(R.drawable.def_no);
		holder.bigAvatar.setImageResource(R.drawable.def_no);
		// The type button appears only in the expert group, index 2.
		if (groupPosition == 0 || groupPosition == 1 || groupPosition == 3) {
			holder.type.setVisibility(View.GONE);
		} else {
			holder.type.setVisibility(View.VISIBLE);
		}
		setData(groupPosition, childPosition, holder);
		return convertView;
	}

	public void findView(Holder holder, View convertView, int groupPosition,
			int childPosition) {
		holder.avatarName = (LinearLayout) convertView
				.findViewById(R.id.ll_avatar_nick);
		holder.bigAvatar = (ImageView) convertView
				.findViewById(R.id.iv_big_avatar);
		holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
		holder.avatarV = (ImageView) convertView.findViewById(R.id.usericonv);
		// This no-op listener is replaced by the expert and post binders; headline and news rows
		// keep it.
		holder.avatar.setOnClickListener(this);
		holder.name = (TextView) convertView.findViewById(R.id.tv_name);
		holder.nick = (TextView) convertView.findViewById(R.id.top_tv_nick);
		holder.nick1 = (TextView) convertView.findViewById(R.id.tv_nick1);
		holder.content = (TextView) convertView.findViewById(R.id.tv_content);
		holder.date = (TextView) convertView.findViewById(R.id.tv_date);
		holder.type = (Button) convertView.findViewById(R.id.btn_type);
		// The layout's original button background is kept so setExpertData can restore it after
		// switching to the marked background.
		holder.typeBg = holder.type.getBackground();
		convertView.setTag(holder);
	}

	private void setData(int groupPosition, int childPosition, Holder holder) {
		// Group indexes outside 0 to 3 bind nothing and leave the row as recycled.
		switch (groupPosition) {
		case 0:
			setTopData(childPosition, holder);
			break;
		case 1:
			setNewsData(childPosition, holder);
			break;
		case 2:
			setExpertData(childPosition, holder);
			break;
		case 3:
			setOpinionData(childPosition, holder);
			break;
		}
	}

	private void setExpertData(int childPosition, Holder holder) {
		final Expert item = expert.get(childPosition);
		// The avatar's tag is set, but the click listener below captures the item directly instead
		// of reading the tag.
		holder.avatar.setTag(item);
		holder.bigAvatar.setVisibility(View.GONE);
		holder.avatarName.setVisibility(View.VISIBLE);
		holder.nick.setVisibility(View.GONE);
		holder.nick1.setVisibility(View.VISIBLE);
		holder.name.setVisibility(View.VISIBLE);
		if (item.getExpertImg() != null)
			abImageLoader.displayImage(item.getExpertImg(), holder.avatar);
		holder.name.setText(item.getNickName());
		holder.nick1.setText(item.getOpnTitle());
		// Keeps characters 5 to 15 of the publish time; a string shorter than 16 characters throws
		// StringIndexOutOfBoundsException.
		holder.date.setText(item.getOpnPublishTime().substring(5, 16));
		holder.date.setVisibility(View.VISIBLE);
		// Two full-width spaces are prefixed as a first-line indent, as in the other binders.
		holder.content.setText("　　" + item.getOpnPubContent());

		String type = item.getIsRecom();
		// A null isRecom falls to the recommend label. Only "0" shows the marked label with its
		// own background and a width of 40 px; the recommend label gets the layout's ones back.
		if (type != null && type.equals("0")) {
			holder.type.setText(R.string.has_mark);
			holder.type.setBackgroundResource(R.drawable.lanse);
			holder.type.setWidth(40);
		} else {
			holder.type.setText(R.string.recommend);
			holder.type.setBackgroundDrawable(holder.typeBg);
			holder.type.setMinWidth(0);
			holder.type.setMaxWidth(Integer.MAX_VALUE);
		}

		// Replaces the listener set in findView, so a tap opens the expert page with this item's
		// user id.
		holder.avatar.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ExpertDetailActivity.class);
				intent.putExtra("data", item.getUsersId());
				context.startActivity(intent);
			}
		});
	}

	private void setTopData(int childPosition, Holder holder) {
		TitleData item = mTitleData.get(childPosition);
		holder.avatarName.setVisibility(View.GONE);
		holder.bigAvatar.setVisibility(View.VISIBLE);
		holder.nick1.setVisibility(View.GONE);
		holder.name.setVisibility(View.GONE);
		holder.nick.setVisibility(View.VISIBLE);
		if (item.getNewsThumbnail() != null)
			abImageLoader.displayImage(item.getNewsThumbnail(),holder.bigAvatar);
		holder.nick.setText(item.getNewsTitle());
		holder.date.setText(item.getUpdatetime());
		// For headline rows the date text is filled but hidden; setNewsData does the same.
		holder.date.setVisibility(View.GONE);
		holder.content.setText("　　" + item.getNewsAbstract());

	}

	private void setOpinionData(int childPosition, Holder holder) {
		final Post item = post.get(childPosition);
		holder.avatar.setTag(item);
		holder.bigAvatar.setVisibility(View.GONE);
		holder.avatarName.setVisibility(View.VISIBLE);
		holder.nick.setVisibility(View.GONE);
		holder.nick1.setVisibility(View.VISIBLE);
		holder.name.setVisibility(View.VISIBLE);
		if (item.getUserImg() != null)
			abImageLoader.displayImage(item.getUserImg(), holder.avatar);
		// Identity "0" hides the badge icon and opens the person page; any other value shows the
		// badge and opens the expert page. A null identity throws here.
		if (item.getIdentity().equals("0")) {
			holder.avatarV.setVisibility(View.INVISIBLE);
			holder.avatar.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PersonShowActivity.class);
					intent.putExtra("data", item.getUsersId());
					context.startActivity(intent);
				}
			});
		} else {
			holder.avatarV.setVisibility(View.VISIBLE);
			holder.avatar.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ExpertDetailActivity.class);
					intent.putExtra("data", item.getUsersId());
					context.startActivity(intent);
				}
			});
		}
		holder.name.setText(item.getNickName());
		holder.nick1.setText(item.getPostTitle());
		holder.date.setText(item.getPostPublishTime());
		holder.date.setVisibility(View.VISIBLE);
		holder.content.setText("　　" + item.getPostContent());
	}

	private void setNewsData(int childPosition, Holder holder) {
		TitleData item = news.get(childPosition);
		holder.avatarName.setVisibility(View.GONE);
		holder.nick1.setVisibility(View.GONE);
		holder.name.setVisibility(View.GONE);
		holder.bigAvatar.setVisibility(View.VISIBLE);
		holder.nick.setVisibility(View.VISIBLE);
		if (item.getNewsThumbnail() != null)
			abImageLoader.displayImage(item.getNewsThumbnail(),holder.bigAvatar);
		holder.nick.setText(item.getNewsTitle());
		holder.date.setText(item.getUpdatetime());
		holder.date.setVisibility(View.GONE);
		holder.content.setText("　　" + item.getNewsAbstract());

	}

	/**
	 * 是否选中
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every row reports itself selectable so the list delivers child clicks.
		return true;
	}

	class Holder {
		LinearLayout avatarName;
		ImageView bigAvatar, avatar, avatarV;
		Button type;
		Drawable typeBg;
		TextView tv, date, nick, nick1, name, content;
	}

	@Override
	public void notifyDataSetInvalidated() {
		// The typed fields are recast before the superclass notifies, so the redrawn rows read the
		// current inner lists.
		initSonData();
		super.notifyDataSetInvalidated();
	}
	
	@Override
	public void notifyDataSetChanged() {
		initSonData();
		super.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
	}
}
