/*
 * Binds Post entries into community list rows, caching each row's views in a Holder and filling
 * them in setData. The avatar comes from the expert or user image through the imageLoader set up
 * by initImageLoader in the constructor. Tapping the avatar opens ExpertInfoActivity only for
 * posts whose identity is "1".
 */
package com.bm.jrfxs.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.ExpertInfoActivity;
import com.bm.jrfxs.bean.Post;

import java.util.List;

/**
 * The adapter uses raw AbsListAdapter, so items come back as Object and are cast to Post in
 * setData.
 */
public class TieziAdapter extends AbsListAdapter {

	public TieziAdapter(Context c, List d) {
		super(c, d);
		initImageLoader();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_communtiy_list, null);
			holder = new Holder();
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.iv_avatar);
			//vip认证
			holder.avatarV=(ImageView) convertView.findViewById(R.id.usericonv);
			holder.tag=(TextView) convertView.findViewById(R.id.tv_tag1);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.nick = (TextView) convertView.findViewById(R.id.tv_nick);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.collection = (TextView) convertView
					.findViewById(R.id.tv_commend);
			holder.zan = (TextView) convertView.findViewById(R.id.tv_zan);
			holder.comment = (TextView) convertView
					.findViewById(R.id.tv_collection);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		setData(holder, position);
		return convertView;
	}

	protected void setData(Holder holder, int position) {
			final Post item = (Post)getItem(position);
			if (item.getExpertImg() != null) {
			imageLoader.displayImage(item.getExpertImg(), holder.avatar);
			}
			// When both images are set, the user image is requested last and so is the one the
			// avatar ends up showing.
			if (item.getUserImg() != null) {
				imageLoader.displayImage(item.getUserImg(), holder.avatar);
			}
			// With no image at all, a pending load from the row's earlier use is cancelled before
			// the default is set, so that load cannot overwrite it.
			if (item.getExpertImg() == null && item.getUserImg() == null) {
				imageLoader.cancelDisplayTask(holder.avatar);
				holder.avatar.setImageResource(R.drawable.def_no);
			}
			// Identity must be non-null. "0" hides the verification icon, and other values show
			// it.
			if(item.getIdentity().equals("0")){
				holder.avatarV.setVisibility(View.INVISIBLE);
			} else {
				holder.avatarV.setVisibility(View.VISIBLE);
			}
			// The listener captures this bind's item, so a recycled row opens the profile of the
			// post it now shows.
			holder.avatar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Other identity values make the tap do nothing. The user id is passed under
					// the key "expertId".
					if(item.getIdentity().equals("1")){
					Intent intent=new Intent(context,ExpertInfoActivity.class);
					intent.putExtra("expertId", item.getUsersId());
					context.startActivity(intent);
					}
				}
			});
			holder.name.setText(item.getNickName());
			// The title gets a bracketed label in front, and the content gets two full-width
			// spaces as a first-line indent.
			holder.nick.setText("【标题】"+item.getPostTitle());
			holder.date.setText(item.getPostPublishTime());
			holder.tag.setText(item.getTagStr());
			holder.content.setText("　　"+item.getPostContent());
			holder.collection.setText(item.getStoreNum());
			holder.zan.setText(item.getLikesNum());
			holder.comment.setText(item.getCommentNum());
		
	}

	class Holder {
		 ImageView avatar;
		 //vip认证
		 ImageView avatarV;
		 //标签
		 TextView tag;
		 TextView name;
		 TextView nick;
		 TextView date;
		 TextView content;
		 TextView collection;
		 TextView zan;
		 TextView comment;
    
	}

}
