/*
 * Renders group notices in a RecyclerView. Each row shows the author's avatar and name, the time,
 * a top tag, emoji-parsed text, the first image and first file with counts, likes and a comment
 * list. Rows take a full bind or a partial one chosen by an Integer payload: 1 closes the row's
 * "more" popup, 2 rebuilds its comments and 3 refreshes its like icon and count. selectedPosition
 * holds the single row whose popup is open; opening another row sends payload 1 to the old one.
 * Clicks go to NoticeActionListener by adapter position, and toggleZan and addComment change the
 * bean in place, then ask for the matching partial bind.
 */
package com.garsatro.im.module.main.chat.group.notice.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasano.app.executor.response.FriendDetailedInfo;
import com.brasano.app.executor.response.GroupNoticeCommentDataBean;
import com.brasano.app.executor.response.GroupNoticeDataBean;
import com.brasano.app.executor.response.GroupNoticeFileDataBean;
import com.brasano.app.executor.response.GroupNoticeImgDataBean;
import com.garsatro.im.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.EmojiParser;
import unnamed.GlideImageUtil;
import unnamed.ImCacheManager;
import unnamed.NoticeActionListener;
import com.bumptech.glide.request.RequestOptions;
import unnamed.ServerConfig;
import unnamed.TimeUtils;
import unnamed.UserPrefs;
import unnamed.FileUtil;

public class GroupNoticeListAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list by reference, assigned in setDataList, so removeItem, updateItem,
     * toggleZan and addComment change the caller's list too.
     */
    public List<GroupNoticeDataBean> dataList;
    public LayoutInflater inflater;
    public NoticeActionListener actionListener;
    public Context context;
    /**
     * Turns text into styled text for the notice body and for each comment, in both the full and
     * the partial bind.
     */
    public EmojiParser textParser = new EmojiParser();
    /**
     * Read only in bind, so after setEditable, rows already on screen keep their old "more" button
     * visibility until they are bound again.
     */
    public boolean editable;
    /**
     * Adapter position of the row whose "more" popup is open, or -1 when no popup is open; shared
     * by every holder's click handlers.
     */
    public int selectedPosition;

    public GroupNoticeListAdapter(Context context, NoticeActionListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.actionListener = listener;
        // Starts at -1 so dismissPopup and the click handlers see no open popup at first.
        selectedPosition = -1;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setDataList is
        // called.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Sends payload 1 so the partial bind hides that row's popup, then clears the marker; with no
     * popup open it does nothing.
     */
    public void dismissPopup() {
        if (selectedPosition >= 0) {
            notifyItemChanged(selectedPosition, 1);
            selectedPosition = -1;
        }
    }

    public void removeItem(int position) {

        // An index at or past the end, or a null or empty list, returns quietly instead of
        // throwing.
        if (dataList == null || dataList.isEmpty() || position >= dataList.size()) {
            return;
        }

        dataList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Returns null instead of throwing for an index at or past the end or for a null or empty
     * list.
     */
    public GroupNoticeDataBean getItem(int position) {
        if (dataList == null || dataList.isEmpty() || position >= dataList.size()) {
            return null;
        }

        return dataList.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_group_notice_list, null);
        NoticeViewHolder viewHolder = new NoticeViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NoticeViewHolder viewHolder = (NoticeViewHolder) holder;
        // Full bind with no payloads; all row content comes from NoticeViewHolder.bind.
        GroupNoticeDataBean dataBean = dataList.get(position);

        viewHolder.bind(dataBean, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position, @NonNull List payloads) {


        // -1 means "no partial payload" and falls through to a full bind; only the first payload
        // is read, and it is cast to int, so every payload this adapter posts must be an Integer.
        int type = -1;
        if (payloads != null && !payloads.isEmpty()) {
            type = (int) payloads.get(0);
        }

        final NoticeViewHolder viewHolder = (NoticeViewHolder) holder;
        final GroupNoticeDataBean dataBean = dataList.get(position);

        // Payload 1: hide the popup and reattach the "more" listener, leaving the rest of the row
        // as it is.
        if (type == 1) {

            if (viewHolder.moreToast.getVisibility() == View.VISIBLE) {
                viewHolder.moreToast.setVisibility(View.GONE);
            }

            // The tag is refreshed because the row's position can have shifted since it was bound,
            // for example after removeItem.
            viewHolder.moreButton.setTag(position);
            viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The popup's top button reads "cancel top" when the row is already topped, as
                    // shown by its top tag.
                    if (viewHolder.topTagView.getVisibility() == View.VISIBLE) {
                        viewHolder.topButton.setText(R.string.string_group_notice_top_cancel);
                    } else {
                        viewHolder.topButton.setText(R.string.string_group_notice_top);
                    }

                    // Closes whichever popup is open by sending it payload 1; the marker itself is
                    // rewritten just below.
                    if (selectedPosition >= 0) {
                        notifyItemChanged(selectedPosition, 1);
                    }

                    Object tag = v.getTag();
                    int pos = -1;
                    if (tag != null) {
                        pos = (int) tag;
                    }

                    // Toggles this row's popup; when it closes, the marker is cleared only if it
                    // pointed at this row, so another row's open state isn't lost.
                    if (viewHolder.moreToast.getVisibility() == View.VISIBLE) {

                        viewHolder.moreToast.setVisibility(View.GONE);
                        if (pos == selectedPosition) {
                            selectedPosition = -1;
                        }

                    } else {
                        viewHolder.moreToast.setVisibility(View.VISIBLE);
                        selectedPosition = pos;
                    }
                }
            });

            return;
        } else if (type == 2) {
            // Payload 2: rebuild just the comment list, as after addComment.
            List<GroupNoticeCommentDataBean> comments = dataBean.getCommentList();
            // Old comment views are removed first so a rebind doesn't stack comments on top of the
            // previous ones.
            viewHolder.commentListView.removeAllViews();
            if (comments != null && !comments.isEmpty()) {

                viewHolder.commentListGroup.setVisibility(View.VISIBLE);
                for (GroupNoticeCommentDataBean comment : comments) {
                    View view = inflater.inflate(R.layout.item_group_notice_comment_list, null);
                    TextView nameTv = view.findViewById(R.id.igroc_tv_name);
                    TextView contentTv = view.findViewById(R.id.igroc_tv_content);

                    nameTv.setText(comment.getNickname());
                    contentTv.setText(textParser.parse(context, comment.getContent(), contentTv));
                    viewHolder.commentListView.addView(view);
                }

            } else {
                viewHolder.commentListGroup.setVisibility(View.GONE);
            }

            return;
        }else if (type == 3) {

            // Payload 3: refresh just the like icon and count, as after toggleZan, without
            // reloading the avatar or image.
            int zan = dataBean.getZans();
            boolean hasZan = dataBean.isHasZan();

            if (hasZan) {
                viewHolder.goodIconView.setImageResource(R.mipmap.btn_yidianzan);
            } else {
                viewHolder.goodIconView.setImageResource(R.mipmap.btn_dianzan);
            }

            // A positive count is shown with a leading space, e.g. 4 gives " 4"; zero or below
            // shows the dianzan label instead.
            if (zan > 0) {
                viewHolder.goodCountView.setText(" " + zan);
            } else {
                viewHolder.goodCountView.setText(context.getResources().getString(R.string.dianzan));
            }

            return;
        }

        // Any other payload value gets a full bind.
        viewHolder.bind(dataBean, position);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Does not notify; the caller must refresh the view. The open-popup marker is reset because
     * old positions no longer apply.
     */
    public void setDataList(List<GroupNoticeDataBean> list) {

        this.dataList = list;
        selectedPosition = -1;
    }

    public void updateItem(int position, GroupNoticeDataBean dataBean) {

        if (dataList == null || dataList.isEmpty() || position >= dataList.size()) {
            return;
        }

        // Replaces the bean and asks for a full rebind, since there is no payload.
        dataList.set(position, dataBean);
        notifyItemChanged(position);
    }

    /**
     * Flips the like flag and moves the count to match: liked with 5 goes to unliked with 4,
     * unliked with 0 goes to liked with 1, and the count never drops below 0.
     */
    public void toggleZan(int position) {

        if (dataList == null || dataList.isEmpty() || position >= dataList.size()) {
            return;
        }

        GroupNoticeDataBean dataBean = getItem(position);
        boolean hasZan = dataBean.isHasZan();
        int zan = dataBean.getZans();

        if (hasZan) {
            zan -= 1;

            if (zan < 0) {
                zan = 0;
            }

        } else {
            zan += 1;
        }

        dataBean.setZans(zan);
        dataBean.setHasZan(!hasZan);

        // The bean was changed in place, so this set puts the same object back; the visible
        // refresh comes from payload 3.
        dataList.set(position, dataBean);
        notifyItemChanged(position, 3);
    }

    /**
     * Appends a comment from the current user to the row's bean, with a time in seconds and the
     * delete button shown, then rebuilds only that row's comments.
     */
    public void addComment(int position, String content, String newCommentId) {
        if (dataList == null || dataList.isEmpty() || position >= dataList.size()) {
            return;
        }

        GroupNoticeDataBean dataBean = getItem(position);
        List<GroupNoticeCommentDataBean> commentList = dataBean.getCommentList();

        // A notice with no comments gets a new list, attached to the bean below.
        if (commentList == null) {
            commentList = new ArrayList<>();
        }

        GroupNoticeCommentDataBean commentDataBean = new GroupNoticeCommentDataBean();
        commentDataBean.setContent(content);
        commentDataBean.setNickname(UserPrefs.getNickName());
        //当前时间_秒
        commentDataBean.setAddtime(System.currentTimeMillis() / 1000);
        commentDataBean.setId(newCommentId);
        //添加评论的时候,设置删除按钮true
        commentDataBean.setShowDelBtn(true);
        commentDataBean.setUid(UserPrefs.getUid());

        commentList.add(commentDataBean);

        // Needed when the list was just created, since the bean would otherwise still hold null.
        dataBean.setCommentList(commentList);

        dataList.set(position, dataBean);
        // Payload 2 reaches the comment branch of the partial bind.
        notifyItemChanged(position, 2);
    }

    /**
     * Looks up every view of one notice row once; bind fills them and attaches click handlers that
     * call back into the adapter.
     */
    public class NoticeViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatarView;
        public TextView nameView;
        public TextView updateTimeView;
        public TextView topTagView;
        public FrameLayout moreButton;
        public LinearLayout moreToast;
        public TextView editButton;
        public TextView topButton;
        public TextView deleteButton;
        public TextView contentView;
        public RelativeLayout imageLayout;
        public ImageView imageView;
        public View imageMask;
        public TextView imageCountView;
        public RelativeLayout fileLayout;
        public ImageView fileIconView;
        public TextView fileNameView;
        public TextView fileSizeView;
        public TextView fileMoreView;
        public LinearLayout commentLayout;
        public LinearLayout goodLayout;
        public TextView goodCountView;
        public ImageView goodIconView;
        public FrameLayout commentListGroup;
        public LinearLayout commentListView;

        /**
         * The view ids come from item_group_notice_list, which onCreateViewHolder inflates.
         */
        public NoticeViewHolder(@NonNull View itemView) {
            super(itemView);

            avatarView = (ImageView) itemView.findViewById(R.id.ign_civ_head_img);
            nameView = (TextView) itemView.findViewById(R.id.ign_tv_name);
            updateTimeView = (TextView) itemView.findViewById(R.id.ign_tv_update_time);
            topTagView = (TextView) itemView.findViewById(R.id.ign_tv_is_top);
            moreButton = (FrameLayout) itemView.findViewById(R.id.ign_ll_more);
            moreToast = (LinearLayout) itemView.findViewById(R.id.ign_ll_more_toast);
            editButton = (TextView) itemView.findViewById(R.id.ign_ll_more_toast_edit);
            topButton = (TextView) itemView.findViewById(R.id.ign_ll_more_toast_top);
            deleteButton = (TextView) itemView.findViewById(R.id.ign_ll_more_toast_delete);
            contentView = (TextView) itemView.findViewById(R.id.ign_tv_content);
            imageLayout = (RelativeLayout) itemView.findViewById(R.id.ign_rl_image_view);
            imageView = (ImageView) itemView.findViewById(R.id.ign_image_view);
            imageMask = itemView.findViewById(R.id.ign_tv_image_view_mask);
            imageCountView = itemView.findViewById(R.id.ign_tv_image_view_num);
            fileLayout = (RelativeLayout) itemView.findViewById(R.id.ign_rl_file);
            fileIconView = itemView.findViewById(R.id.ign_iv_file_icon);
            fileNameView = itemView.findViewById(R.id.ign_iv_file_name);
            fileSizeView = itemView.findViewById(R.id.ign_iv_file_size);
            fileMoreView = itemView.findViewById(R.id.ign_iv_file_more);
            TextView commentView = (TextView) itemView.findViewById(R.id.ign_tv_comment);
            commentLayout = itemView.findViewById(R.id.ign_ll_comment_layout);
            goodLayout = itemView.findViewById(R.id.ign_ll_good_layout);
            goodCountView = itemView.findViewById(R.id.ign_tv_good);
            goodIconView = itemView.findViewById(R.id.ign_shine_good_view);
            commentListGroup = (FrameLayout) itemView.findViewById(R.id.ign_fl_comment_list_group);
            commentListView = (LinearLayout) itemView.findViewById(R.id.ign_ll_comment_list);
        }

        /**
         * Grows the view from nothing to 1.6 times its size around its centre over 500 ms, once;
         * since fill-after is off, the view returns to its normal size at the end.
         */
        public final void playScaleAnimation(View view) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1.6f, 0f, 1.6f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);//第一个参数：动画开始的时候，控件在Ｘ轴上的伸缩尺寸
            //第二个参数：动画结束的时候，控件在Ｘ轴上的伸缩尺寸
            //第三个参数：动画开始的时候，控件在Ｙ轴上的伸缩尺寸
            //第四个参数：动画结束的时候，控件在Ｙ轴上的伸缩尺寸
            scaleAnimation.setDuration(500);
            scaleAnimation.setFillAfter(false);//设置动画的结束位置
            scaleAnimation.setRepeatCount(0);
            view.startAnimation(scaleAnimation);
        }

        /**
         * Fills every part of the row from the bean and sets all click handlers; the position is
         * used only as the "more" button tag, and the handlers read getAdapterPosition when
         * clicked.
         */
        public void bind(GroupNoticeDataBean dataBean, int position) {

            int noticeUid = dataBean.getUid();
            // The avatar address is the CDN base joined with the bean's avatar path.
            String avatar = ServerConfig.getCdnUrl() + dataBean.getAvatar();
            GlideImageUtil.displayAvatar(context, noticeUid, avatar, GlideImageUtil.avatarOptions, avatarView);

            //昵称显示
            nameView.setText(dataBean.getNickname());
            // A non-empty remark name from the friend cache replaces the notice's nickname, so
            // what was set just above is overwritten.
            String name = dataBean.getNickname();
            FriendDetailedInfo info = ImCacheManager.getInstance().getFriend(String.valueOf(noticeUid));
            if (info != null && !TextUtils.isEmpty(info.getRemarkName())) {
                name = info.getRemarkName();
            }
            nameView.setText(name);

            //时间显示
            long updateTime = dataBean.getAddtime();
            // The update_yu label is followed by the time formatted as month, day, hour and
            // minute.
            updateTimeView.setText(context.getResources().getString(R.string.update_yu)
                    + TimeUtils.formatMonthDayHourMinute(updateTime));

            //置顶标签
            if (dataBean.isTop()) {
                topTagView.setVisibility(View.VISIBLE);
            } else {
                topTagView.setVisibility(View.GONE);
            }

            //Editable默认是false   more 弹框标识
            moreToast.setVisibility(View.GONE);

            //more 图标 动态显示显示
            if (editable) {
                // Only editable lists show the "more" button; the popup itself was hidden just
                // above, so a recycled row never opens with a stale popup.
                moreButton.setVisibility(View.VISIBLE);
            } else {
                moreButton.setVisibility(View.GONE);
            }


            // The tag holds the bound position, which the click handler reads to set
            // selectedPosition.
            moreButton.setTag(position);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (topTagView.getVisibility() == View.VISIBLE) {
                        topButton.setText(R.string.string_group_notice_top_cancel);
                    } else {
                        topButton.setText(R.string.string_group_notice_top);
                    }

                    // Any popup already open, even on this row, gets payload 1 before this row's
                    // popup is toggled.
                    if (selectedPosition >= 0) {
                        notifyItemChanged(selectedPosition, 1);
                    }
                    Object tag = v.getTag();
                    int pos = -1;
                    if (tag != null) {
                        pos = (int) tag;
                    }

                    // Toggles the popup; a close clears the marker only if it still points at this
                    // row.
                    if (moreToast.getVisibility() == View.VISIBLE) {
                        moreToast.setVisibility(View.GONE);

                        if (pos == selectedPosition) {
                            selectedPosition = -1;
                        }
                    } else {
                        moreToast.setVisibility(View.VISIBLE);
                        selectedPosition = pos;
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap anywhere on the row first closes any open popup.
                    if (selectedPosition >= 0) {
                        notifyItemChanged(selectedPosition, 1);
                        selectedPosition = -1;
                    }

                    if (actionListener != null) {
                        // The position is read at click time, so a row moved after binding still
                        // reports where it is now.
                        int position = getAdapterPosition();
                        actionListener.onItemClick(position);
                    }
                }
            });

            goodLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (actionListener != null) {


                        // The icon is flipped ahead of the data, because the bean still holds the
                        // old like state at this point.
                        ImageView img1 = v.findViewById(R.id.ign_shine_good_view);

                        int position1 = getAdapterPosition();
                        // A row being removed or not yet laid out has no position, and the click
                        // is ignored.
                        if (position1 == RecyclerView.NO_POSITION) {
                            return;
                        }

                        GroupNoticeDataBean gnDataBean = getItem(position1);
                        boolean hasZan1 = gnDataBean.isHasZan();
                        if (hasZan1) {
                            img1.setImageResource(R.mipmap.btn_dianzan);
                        } else {
                            img1.setImageResource(R.mipmap.btn_yidianzan);
                        }

                        // The grow animation plays on the new icon as feedback for the tap.
                        playScaleAnimation(img1);

                        actionListener.onZanClick(position1);
                    }
                }
            });

            //edit编辑  或者  top置顶  或者delete删除
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The popup is closed before the action is sent, though selectedPosition is
                    // left as it was.
                    moreToast.setVisibility(View.GONE);

                    if (actionListener != null) {
                        int position = getAdapterPosition();
                        actionListener.onEditClick(position);
                    }
                }
            });

            topButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreToast.setVisibility(View.GONE);

                    if (actionListener != null) {
                        int position = getAdapterPosition();
                        actionListener.onTopClick(position);
                    }
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreToast.setVisibility(View.GONE);

                    if (actionListener != null) {
                        int position = getAdapterPosition();
                        actionListener.onDeleteClick(position);
                    }

                }
            });

            //评论
            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (actionListener != null) {
                        int position = getAdapterPosition();
                        actionListener.onCommentClick(position);
                    }
                }
            });

            //内容
            String content = dataBean.getContent();
            // The body is hidden when empty or null, so no blank space is left.
            if (!TextUtils.isEmpty(content)) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(textParser.parse(context, content, contentView));

            } else {
                contentView.setVisibility(View.GONE);
            }

            //图片列表
            List<GroupNoticeImgDataBean> imgList = dataBean.getPicList();
            // Only the first image is loaded; with more than one, a mask and count appear, e.g. 3
            // images give "+3" followed by the zhang label.
            if (imgList != null && imgList.size() > 0) {
                imageLayout.setVisibility(View.VISIBLE);
                int imgSize = imgList.size();
                if (imgSize > 1) {
                    imageMask.setVisibility(View.VISIBLE);
                    imageCountView.setVisibility(View.VISIBLE);
                    imageCountView.setText("+" + imgSize + context.getResources().getString(R.string.zhang));
                } else {
                    imageCountView.setVisibility(View.GONE);
                    imageMask.setVisibility(View.GONE);
                }


                String imgUrl = imgList.get(0).getOutUrl();
                // A relative path gets the CDN base; http addresses and paths on external storage
                // are used as they are.
                if (!FileUtil.isHttpUrl(imgUrl) && !FileUtil.isInExternalStorage(imgUrl)) {
                    imgUrl = ServerConfig.getCdnUrl() + imgUrl;
                }

                RequestOptions requestOptions = new RequestOptions();

                // load_fail is shown as the placeholder while the image loads.
                GlideImageUtil.displayWithOptions(context, imgUrl, requestOptions.placeholder(R.mipmap.load_fail), imageView);

            } else {
                imageLayout.setVisibility(View.GONE);
            }

            //文件
            List<GroupNoticeFileDataBean> fileList = dataBean.getFileList();
            // Only the first file's name, icon and formatted size are shown.
            if (fileList != null && fileList.size() > 0) {
                fileLayout.setVisibility(View.VISIBLE);

                GroupNoticeFileDataBean fileDataBean = fileList.get(0);
                String fileType = fileDataBean.getFileType();
                String fileName = fileDataBean.getFileName();
                long fileSize = fileDataBean.getFileSize();
                fileNameView.setText(fileName);

                int fileIconId = FileUtil.getFileIconRes(fileType);
                fileIconView.setImageResource(fileIconId);

                String size = FileUtil.formatFileSize(fileSize);
                fileSizeView.setText(size);


                // With more than one file, a note shows the total, e.g. 3 files give the nei_fu
                // label, then 3, then the ge_wen_jian label.
                if (fileList.size() > 1) {
                    fileMoreView.setVisibility(View.VISIBLE);
                    fileMoreView.setText(context.getResources().getString(R.string.nei_fu) + fileList.size()
                            + context.getResources().getString(R.string.ge_wen_jian));
                } else {
                    // The text is cleared as well as hidden, so a recycled row keeps no old count.
                    fileMoreView.setText("");
                    fileMoreView.setVisibility(View.GONE);
                }

            } else {
                fileLayout.setVisibility(View.GONE);
            }


            // The same like display as the payload 3 branch, run here on a full bind.
            int zan = dataBean.getZans();
            boolean hasZan = dataBean.isHasZan();

            if (hasZan) {
                goodIconView.setImageResource(R.mipmap.btn_yidianzan);
            } else {
                goodIconView.setImageResource(R.mipmap.btn_dianzan);
            }

            if (zan > 0) {
                goodCountView.setText(" " + zan);
            } else {
                goodCountView.setText(context.getResources().getString(R.string.dianzan));
            }


            //评论列表显示
            List<GroupNoticeCommentDataBean> comments = dataBean.getCommentList();
            // Recycled holders still carry their previous row's comment views, so these must be
            // removed before adding.
            commentListView.removeAllViews();
            if (comments != null && !comments.isEmpty()) {

                commentListGroup.setVisibility(View.VISIBLE);
                for (GroupNoticeCommentDataBean comment : comments) {
                    // Each comment gets its own inflated row with its nickname and emoji-parsed
                    // content.
                    View view = inflater.inflate(R.layout.item_group_notice_comment_list, null);
                    TextView nameTv = view.findViewById(R.id.igroc_tv_name);
                    TextView contentTv = view.findViewById(R.id.igroc_tv_content);

                    nameTv.setText(comment.getNickname());
                    contentTv.setText(textParser.parse(context, comment.getContent(), contentTv));
                    commentListView.addView(view);
                }

            } else {
                commentListGroup.setVisibility(View.GONE);
            }
        }
    }
}
