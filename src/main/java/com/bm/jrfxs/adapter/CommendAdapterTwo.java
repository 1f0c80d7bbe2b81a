/*
 * Binds a list of Commend items to rows that show avatar, nickname, floor number, date, text and a
 * nested block of replies, and handles every click from those rows and from one shared popup menu.
 * getView reuses the row's Holder and hides the reply block; setData then fills the row, and
 * setComment rebuilds the replies from scratch. The row menu button records its position in
 * menuClick and opens the popup, whose delete and comment entries then act on
 * datas.get(menuClick), so the popup must be opened from a row before either entry is used.
 * deleteComment changes datas only after the server reports success, and replying is handed to the
 * hosting StrategyDetailActivity.
 */
package com.bm.jrfxs.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.bm.jrfxs.HttpResult.Result;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.LoginActivity;
import com.bm.jrfxs.activity.StrategyDetailActivity;
import com.bm.jrfxs.bean.Commend;
import com.bm.jrfxs.bean.Reply;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;

import java.util.List;

/**
 * @Package com.bm.jrfxs.adapter
 * @Description: 评论适配器
 */
public class CommendAdapterTwo extends AbsListAdapter<Commend> implements View.OnClickListener {

    /**
     * One popup shared by all rows, created once in the constructor rather than per row.
     */
    protected PopupWindow popupWindow;
    /**
     * Position of the row whose menu button last opened the popup; the popup's delete and comment
     * actions read datas at this index.
     */
    private int menuClick;

    public CommendAdapterTwo(Context context, List<Commend> datas) {
        super(context, datas);
        initPopupMenu();
        initImageLoader();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;

        // A new row inflates the layout and caches its child views in a Holder kept as the view
        // tag; a recycled row takes its Holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_expert_commend_two, null);
            holder = new Holder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.nick = (TextView) convertView.findViewById(R.id.tv_nick);
            holder.floor = (TextView) convertView.findViewById(R.id.tv_floor);
            holder.date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.listView = (ListView) convertView.findViewById(R.id.lv_list_view);
            holder.reply = (LinearLayout) convertView.findViewById(R.id.ll_replay);
            holder.menu = (Button) convertView.findViewById(R.id.btn_menu);

            convertView.setTag(holder);
        } else {

            holder = (Holder) convertView.getTag();
        }
        // Hidden first because a recycled row may still show the previous item's replies;
        // setComment shows the block again only when this item has replies.
        holder.reply.setVisibility(View.GONE);
        setData(holder, position);

        return convertView;
    }

    /**
     * Fills one row from the item at position. When getUserIcon is null, any pending image load
     * into the reused ImageView is cancelled so an older item's picture cannot arrive late, and
     * the default drawable is shown instead.
     */
    protected void setData(Holder holder, int position) {
        Commend item = getItem(position);

        if (item.getUserIcon() != null) {
            imageLoader.displayImage(item.getUserIcon(), holder.avatar);
        } else {
            imageLoader.cancelDisplayTask(holder.avatar);
            holder.avatar.setImageResource(R.drawable.def_no);
        }
        holder.nick.setText(item.getNickName());
        holder.content.setText(item.getCmtContent());
        holder.date.setText(item.getCmtPublishTime());
        holder.menu.setOnClickListener(this);
        // The position is stored in the button's tag so onClick can tell which row was tapped; it
        // is reset on every bind because rows are recycled.
        holder.menu.setTag(position);
        // The floor label is one-based: position 0 shows "1F", and position 4 shows "5F".
        holder.floor.setText(String.valueOf(position + 1) + "F");

        List<Reply> comments = item.getReplyList();
        if (!comments.isEmpty()) {
            setComment(holder, comments, position);
        }
    }

    /**
     * Removes all old children from the reply block and inflates one item_comment view per reply,
     * so nothing from a previously bound item survives recycling.
     */
    protected void setComment(Holder holder, List<Reply> commentReplyList, int position) {
        if (commentReplyList == null || commentReplyList.size() == 0) {
            return;
        }

        holder.reply.setVisibility(View.VISIBLE);
        holder.reply.removeAllViews();
        int len = commentReplyList.size();
        for (int i = 0; i < len; i++) {

            Reply reply = commentReplyList.get(i);
            View convertView = inflater.inflate(R.layout.item_comment, null);
            ((TextView) convertView.findViewById(R.id.tv_nick)).setText(reply.getFromNickName());

            ((TextView) convertView.findViewById(R.id.tv_contentone)).setText(reply
                    .getRpContent());
            ((TextView) convertView.findViewById(R.id.tv_contenttwo)).setText(reply
                    .getRpContent());
            // With a target nickname, the reply shows the reply label, the target name and the
            // second content view. Without one, only the first content view is shown. Both content
            // views get the same text, so either one can be displayed.
            if (reply.getToNickName() != null) {
                ((TextView) convertView.findViewById(R.id.tv_replay)).setText(reply
                        .getToNickName());
                convertView.findViewById(R.id.label_reply).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.tv_replay).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.tv_contentone).setVisibility(View.GONE);
                convertView.findViewById(R.id.tv_contenttwo).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.tv_contentone).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.tv_contenttwo).setVisibility(View.GONE);

            }
            TextView menu = (TextView) convertView.findViewById(R.id.tv_menu);
            // Logged-out users get no per-reply menu. For logged-in users the tags carry what
            // onClick needs: childId is the reply's index and groupId is the comment's row.
            if (UserData.getUserSelf().isLogin == false) {
                menu.setVisibility(View.GONE);
            } else {
                menu.setOnClickListener(this);
                menu.setTag(R.id.childId, i);
                menu.setTag(R.id.groupId, position);
                // A reply written by the current user gets the delete label and its reply id.
                // Anyone else's reply keeps the layout's own label and carries the author id and
                // comment id, which are used to answer it. onClick tells the two cases apart by
                // the label text.
                if (reply.getRpForm().equals(UserData.getUserSelf().id)) {
                    menu.setText(R.string.underline_delete);
                    menu.setTag(R.id.relId, reply.getReplyId());
                } else {
                    menu.setTag(R.id.userId, reply.getRpForm());
                    menu.setTag(R.id.relId, reply.getCommentId());
                }
            }

            holder.reply.addView(convertView);

        }
    }

    @Override
    public void onClick(View v) {
        // Every click from the rows and from the popup arrives here and is routed by view id. The
        // screen location is read first so the popup can be placed next to the tapped button.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        switch (v.getId()) {

            case R.id.btn_menu:

                // A logged-out user is sent to LoginActivity with a toast instead of getting the
                // menu.
                if (UserData.getUserSelf().isLogin == false) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    AbToastUtil.showToast(context, R.string.no_login);
                } else {
                    menuClick = (Integer) v.getTag();
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        // The popup's right edge is placed at the button's left edge. For example,
                        // a button at x=600 and a 200-pixel-wide popup put the popup at x=400,
                        // level with the top of the button.
                        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0]
                                - popupWindow.getWidth(), location[1]);
                    }
                }
                break;

            case R.id.tv_menu:
                // A reply menu with the delete label deletes that reply with relType "1". Any
                // other label asks the StrategyDetailActivity host to start a reply of type 3,
                // passing the comment id and the reply author's id.
                if (((TextView) v).getText().toString().equals(context.getString(R.string.underline_delete))) {
                    deleteComment("1", (String) v.getTag(R.id.relId),
                            (Integer) v.getTag(R.id.groupId), (Integer) v.getTag(R.id.childId));
                } else {
                    ((StrategyDetailActivity) context).commend(3, (String) v.getTag(R.id.relId),
                            (String) v.getTag(R.id.userId));
                }
                break;


            case R.id.tv_delete:

                // Only the comment's author may delete it; anyone else gets a no-permission toast.
                // A childId of -1 marks a whole-comment delete. The popup is closed in both cases.
                if (!UserData.getUserSelf().id.equals(datas.get(menuClick).getUsersId())) {
                    AbToastUtil.showToast(context, R.string.no_permission);
                } else {
                    deleteComment("0", datas.get(menuClick).getCommentId(),
                            menuClick, -1);
                }

                popupWindow.dismiss();

                break;
            case R.id.tv_comment:
                // Only a StrategyDetailActivity host can start a reply to the whole comment (type
                // 2). With any other host the click does nothing and the popup stays open.
                if (context instanceof StrategyDetailActivity) {
                    ((StrategyDetailActivity) context).commend(2, datas.get(menuClick)
                            .getCommentId(), null);
                    popupWindow.dismiss();
                }
                break;
        }

    }

    public void changeComment(Result result, String commentId) {
    }

    /**
     * @Description: 删除评论
     * @param relType "0" 删除评论, "1" 删除回复
     * @param relId
     * @param menuClick
     * @param childId
     */
    private void deleteComment(final String relType, String relId, final int menuClick, final int childId) {
        // Posts relType and relId to the delete endpoint. On the success code, the local list is
        // changed to match: relType "0" removes the comment at menuClick, and any other value
        // removes the reply at childId inside that comment; the list is then redrawn. Any other
        // code shows the server's message and leaves the data unchanged.
        AbRequestParams params = new AbRequestParams();
        params.put("relType", relType);
        params.put("relId", relId);
        AbHttpUtil.getInstance(context).post(Constant.HOST_URL + Constant.Code.COMMENT_DELETE,
                params, new AbsHttpStringResponseListener(context) {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        Result result = (Result) AbJsonUtil.fromJson(content, Result.class);
                        if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
                            AbToastUtil.showToast(context, R.string.delete_success);
                            if (relType.equals("0")) {
                                datas.remove(menuClick);
                            } else {
                                datas.get(menuClick).getReplyList().remove(childId);
                            }
                            notifyDataSetChanged();
                        } else {
                            AbToastUtil.showToast(context, result.getRepMsg());
                        }
                    }

                });
    }

    /**
     * Builds the shared popup from pw_comment_menu, sized from dimension resources, and sends its
     * delete and comment entries to this adapter's onClick. It is focusable so it receives input,
     * and touches outside it are not set to dismiss it.
     */
    private void initPopupMenu() {
        View view = inflater.inflate(R.layout.pw_comment_menu, null);
        view.findViewById(R.id.tv_delete).setOnClickListener(this);
        view.findViewById(R.id.tv_comment).setOnClickListener(this);
        int width = (int) context.getResources().getDimension(R.dimen.cmd_menu_width);
        int height = (int) context.getResources().getDimension(R.dimen.cmd_menu_height);
        popupWindow = new PopupWindow(view, width, height);
        popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(
                R.color.background_color)));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

    }

    /**
     * The cached child views of one row, stored in that row's tag.
     */
    class Holder {
        ImageView avatar;
        TextView nick;
        TextView floor;
        TextView date;
        TextView content;
        LinearLayout reply;
        ListView listView;
        Button menu;
    }

}
