/*
 * Shows groups of tag names in an expandable list where each child row packs up to four
 * checkboxes, and keeps the user's picks in select. getChildView hides all four slots, then
 * setChildData fills the ones that map to real tags, tagging each with an Item of group and tag
 * index and restoring its checked state from select. Clicks go to onClick, which toggles that Item
 * in select and refuses a fourth pick with a dialog.
 */
package com.bm.jrfxs.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.Item;

import java.util.ArrayList;
import java.util.List;

public class AddKindAdapter extends AbsExpandListAdapter<String, String>
		implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	
	private Resources resources;
	
	// 缓存选中的标签
	public List<Item> select;
	
	public AddKindAdapter(Context context, List<String> group,
			List<List<String>> child) {
		super(context, group, child);
		resources = context.getResources();
		select = new ArrayList<Item>();
	}
	
	/**
	 * Rows needed is the tag count divided by four, rounded up: 10 tags give 2 full rows plus 1,
	 * so 3.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		
		List<String> t = child.get(groupPosition);
		int size = t.size();
		int count = size / 4;
		if (size % 4 != 0) {
			count++;
		}
		return count;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		GroupHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_add_kind_group, null);
			holder = new GroupHolder();
			holder.group = (TextView) convertView.findViewById(R.id.tv_group);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		holder.group.setText(group.get(groupPosition));
		
		return convertView;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		ChildHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_add_kind, null);
			holder = new ChildHolder();
			
			holder.tags[0] = (CheckBox) convertView.findViewById(R.id.tv_tag1);
			holder.tags[1] = (CheckBox) convertView.findViewById(R.id.tv_tag2);
			holder.tags[2] = (CheckBox) convertView.findViewById(R.id.tv_tag3);
			holder.tags[3] = (CheckBox) convertView.findViewById(R.id.tv_tag4);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		
		// Recycled rows may carry tags from a longer row; hiding all four first leaves the unused
		// slots of a short last row blank, and INVISIBLE keeps their space.
		for (int i = 0; i < 4; i++) {
			holder.tags[i].setVisibility(View.INVISIBLE);
		}
		
		setChildData(holder, groupPosition, childPosition);
		
		return convertView;
	}
	
	// 每一行最多显示4个标签
	private void setChildData(ChildHolder holder, int groupPosition,
			int childPosition) {
		// Row r starts at tag index 4r, so row 2 of a group with 10 tags shows indices 8 and 9,
		// then stops.
		int i = childPosition * 4;
		List<String> item = child.get(groupPosition);
		for (int j = 0; j < 4; j++) {
			if (i < item.size()) {
				holder.tags[j].setVisibility(View.VISIBLE);
				holder.tags[j].setText(item.get(i));
				holder.tags[j].setOnClickListener(this);
				Item tagItem = new Item();
				tagItem.groupPos = groupPosition;
				// childPos holds the tag's index in the group list, not the row number, so select
				// entries stay valid whichever row shows them.
				tagItem.childPos = i;
				holder.tags[j].setTag(tagItem);
				// The checked state is reset on every bind, since a recycled checkbox keeps
				// whatever state it last had.
				setState(holder.tags[j], tagItem);
				i++;
			} else {
				return;
			}
		}
	}
	
	/**
	 * Checks the box only when some Item in select compares equal to item.
	 */
	public void setState(CheckBox tag, Item item) {
		
		boolean flag = false;
		for (Item i : select) {
			if (i.compareTo(item) == 0) {
				flag = true;
				break;
			}
		}
		if (flag) {
			tag.setChecked(true);
		} else {
			tag.setChecked(false);
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}
	
	@Override
	public void onClick(View v) {
		
		Item item = (Item) v.getTag();
		// size is taken before any removal, so the limit below counts the picks held when the
		// click came.
		int size = select.size();
		boolean flag = false;
		for (int i = 0; i < size; i++) {
			
			Item t = select.get(i);
			if (t.compareTo(item) == 0) {
				flag = true;
				select.remove(i);
				break;
			}
		}
		
		if (!flag) { // 原来没有选中状态
			// A new pick when three are already held: the click has toggled the box on, so it is
			// switched back off and a notice is shown; select never grows past three.
			if (size == 3) { // 只能选择3个标签，超过了就不能再加
				((CheckBox) v).setChecked(false);
				showDialog(context.getResources().getString(R.string.tag_limit), true, null);
			} else {
				select.add(item);
			}
		}
	}
	
	public List<Item> getSelect() {
		return select;
	}
	
	class GroupHolder {
		TextView group;
		
		ImageView go;
	}
	
	class ChildHolder {
		public CheckBox[] tags = new CheckBox[4];
	}
	
	/**
	 * When flag is true only the confirm button shows; a supplied listener replaces the default
	 * dismiss on confirm, so that button then leaves the dialog open unless the listener closes
	 * it.
	 */
	public void showDialog(String message, boolean flag,
			View.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final View view = LayoutInflater.from(context).inflate(R.layout.dg_tip_dialog, null);
		Button btnDgConfirm = (Button) view.findViewById(R.id.btn_dg_confirm);
		Button btnDgCancel = (Button) view.findViewById(R.id.btn_dg_cancel);
		TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
		tvMessage.setText(message);
		if (flag) {
			btnDgCancel.setVisibility(View.GONE);
		}
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		dialog.show();
		
		if (listener == null) {
			btnDgConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} else {
			btnDgConfirm.setOnClickListener(listener);
		}
		
		btnDgCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
	}
}
