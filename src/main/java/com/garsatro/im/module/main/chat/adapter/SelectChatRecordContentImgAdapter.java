/*
 * Shows a chat's image and video messages as a grid of thumbnail cells, grouped by day, with check
 * boxes for picking messages. setMessages turns the message list into ContentItem cells, adds one
 * placeholder cell to any day whose cell count is not a multiple of four, and tags each cell with
 * its day's message count. ImgViewHolder.bind works out a local path or server URL for each cell
 * and loads it with Glide, and a tap is just passed to the ChatMessageListener. Selection is held
 * both in each item's flag and in selectedPositions. toggleSelection, removeMessage and
 * clearSelection keep the two in step, and a payload of 1 redraws only the check box.
 */
package com.garsatro.im.module.main.chat.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.URLConstants;
import com.garsatro.im.R;
import com.garsatro.im.module.main.bean.ChatFriendVideoFileBean;
import com.garsatro.im.module.main.bean.ChatMessageBean;
import com.tangxiaolv.telegramgallery.Components.CheckBox;
import com.tangxiaolv.telegramgallery.Utils.AndroidUtilities;
import com.tangxiaolv.telegramgallery.Utils.LayoutHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ChatMessageListener;
import unnamed.TimeUtils;
import unnamed.MessageType;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import unnamed.SenderType;
import unnamed.DensityUtil;
import unnamed.ImageCacheManager;
import unnamed.FileUtil;

/**
 * There is one view type: onCreateViewHolder always builds an ImgViewHolder, and both bind paths
 * cast the holder to it without checking.
 */
public class SelectChatRecordContentImgAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Gets onStatusChanged with the tapped cell's position. The adapter does not change selection
     * on a tap itself.
     */
    private ChatMessageListener listener;

    /**
     * Cells in display order, rebuilt by setMessages. Placeholders sit among the message cells, so
     * an index here is a cell position, not a message index.
     */
    private List<ContentItem> items;
    /**
     * Selected cell positions as decimal strings, in the order they were selected. They index into
     * items, so removeMessage shifts them, but setMessages does not reset them.
     */
    private List<String> selectedPositions;

    public SelectChatRecordContentImgAdapter(Context context, ChatMessageListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.items = new ArrayList<>();
        this.selectedPositions = new ArrayList<>();
        DensityUtil.dpToPx(this.context, 15.0F);
    }

    /**
     * Flips the item's selected flag and keeps selectedPositions in step: the position is added
     * when selecting and removed when deselecting. The flag decides the branch, so the same
     * position is never added twice.
     */
    public void toggleSelection(int position) {
        ContentItem contentItem = items.get(position);
        boolean isSelected = contentItem.isSelected();
        if (isSelected) {
            contentItem.setSelected(false);
            // The argument is a String, so List.remove(Object) drops the entry that is equal to
            // it. Passing an int would instead remove by index.
            if (selectedPositions != null
                    && selectedPositions.size() > 0)
                selectedPositions.remove(position + "");
        } else {
            selectedPositions.add(position + "");
            contentItem.setSelected(true);
        }
        items.set(position, contentItem);
        // Payload 1 goes to the payload-aware onBindViewHolder, which only updates the check box,
        // so the thumbnail is not loaded again.
        notifyItemChanged(position, 1);
    }

    public List<ContentItem> getItems() {
        return items;
    }

    /**
     * Builds the list in selection order, not display order. It returns an empty list if nothing
     * is selected, and null only if selectedPositions is null.
     */
    public List<ChatMessageBean> getSelectedMessages() {
        if (selectedPositions != null) {
            List<ChatMessageBean> selectedMessages = new ArrayList<>();
            for (String pos : selectedPositions) {
                if (TextUtils.isEmpty(pos))
                    continue;
                int posInt = Integer.parseInt(pos);
                // Skips stored positions that fall outside the current items, for example after
                // setMessages has replaced the list with a shorter one.
                if (posInt < items.size()) {
                    ContentItem contentItem = items.get(posInt);
                    if (contentItem != null
                            && contentItem.getMessage() != null)
                        selectedMessages.add(contentItem.getMessage());
                }
            }
            return selectedMessages;
        }
        return null;
    }

    public int getSelectedCount() {
        if (selectedPositions != null) {
            return selectedPositions.size();
        } else {
            return 0;
        }
    }

    /**
     * Reports whether check boxes are showing, judged by the first cell. selectAll and
     * clearSelection set every cell the same way, and cells made by setMessages start hidden, so
     * this reads false until selectAll is called.
     */
    public boolean isFirstItemSelectable() {
        if (items != null
                && items.size() > 0)
            return items.get(0).isCheckVisible();
        return false;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        protected TitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds one grid cell: a thumbnail, a video marker, and a check box that is created in code
     * rather than inflated.
     */
    public class ImgViewHolder extends RecyclerView.ViewHolder {
        FrameLayout groupLayout;
        ImageView videoIcon;
        ImageView imageView;

        CheckBox checkBox;

        ImgViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * The check box is added to groupLayout at 24dp, pinned to the top-right corner with 4dp
         * margins, and starts hidden. Visibility and checked state are set on every bind.
         */
        private void bindViews(View itemView) {
            groupLayout = (FrameLayout) itemView.findViewById(R.id.iscrci_rl_group);
            imageView = (ImageView) itemView.findViewById(R.id.iscrci_iv_img);
            videoIcon = (ImageView) itemView.findViewById(R.id.iscrci_iv_video_icon);
            int checkXbox = R.drawable.checkbig;
            checkBox = new CheckBox(context, checkXbox);
            checkBox.setSize(24);
            checkBox.setCheckOffset(AndroidUtilities.dp(1));
            checkBox.setDrawBackground(true);
            checkBox.setColor(0xff007aff);
            checkBox.setVisibility(View.GONE);
            groupLayout.addView(checkBox, LayoutHelper.createFrame(24, 24, Gravity.RIGHT | Gravity.TOP, 0, 4, 4, 0));
        }

        public void bind(final ContentItem item, final int position) {
            // The listener receives the holder's current adapter position. Placeholder cells
            // ignore clicks.
            groupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position captured at bind time can be stale after notifyItemRemoved
                        // shifts cells without rebinding them, so the live adapter position is
                        // read at tap time.
                        int currentPosition = getAdapterPosition();
                        if (!item.isPlaceholder() && currentPosition != RecyclerView.NO_POSITION) {
                            listener.onStatusChanged(currentPosition);
                        }
                    }
                }
            });

            // A placeholder only hides its image and check box and returns before the Glide
            // request, so no thumbnail is loaded for it.
            if (item.isPlaceholder()) {
                imageView.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);
                return;
            } else {
                imageView.setVisibility(View.VISIBLE);
            }
            String imagePath = null;
            boolean selected = item.isSelected();
            ChatMessageBean message = item.getMessage();
            // type的详细说明,参考MessageType
            String msg;
            boolean needDownload = false;
            if (item.isCheckVisible()) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
            if (selected) {
                checkBox.setChecked(true, true);
            } else {
                checkBox.setChecked(false, false);
            }
            int type = message.getType();
            int sendType = message.getIsSend();// 收发类型
            // Messages sent by this user may still point at a local file, so these branches look
            // at local storage first. Every other sender value falls to the else branch, which
            // builds server URLs first.
            if (sendType == SenderType.me.getValue()) {
                if (type == MessageType.img.getValue() || type == MessageType.origin_Img.getValue()) {
                    videoIcon.setVisibility(View.GONE);
                    imagePath = message.getMsg();
                    String cachedPath = message.getPath();
                    // Prefers an existing file in ImageCacheManager's cache. Otherwise a msg that
                    // is neither an external-storage path nor an http URL is treated as a server
                    // key and turned into a URL. A local path or full URL is used as it is.
                    if (!TextUtils.isEmpty(cachedPath) && new File(ImageCacheManager.getInstance().getCachedPath(cachedPath)).exists())
                        imagePath = ImageCacheManager.getInstance().getCachedPath(cachedPath);
                    else if (!FileUtil.isInExternalStorage(imagePath) && !FileUtil.isHttpUrl(imagePath)) {
                        imagePath = URLConstants.getImageUrl(imagePath);
                    }
                } else if (type == MessageType.video.getValue()) {
                    videoIcon.setVisibility(View.VISIBLE);
                    String remarks;
                    imagePath = message.getMsg();
                    // A local video path is kept as the image source, and the remarks JSON is only
                    // parsed.
                    if (!TextUtils.isEmpty(imagePath) && FileUtil.isInExternalStorage(imagePath)) {
                        remarks = message.getRemarks();
                    } else {
                        // For a video that is not stored locally, the JSON comes from remarks when
                        // msg is empty or a URL. Otherwise msg itself is taken as the JSON.
                        if (TextUtils.isEmpty(imagePath) || FileUtil.isHttpUrl(imagePath) || FileUtil.isInExternalStorage(imagePath)) {
                            remarks = message.getRemarks();
                        } else {
                            remarks = imagePath;
                        }
                        // With no JSON the method returns here, so no Glide request is made for
                        // this cell.
                        if (remarks == null) {
                            return;
                        }
                        // From here the thumbnail can only come from the parsed bean, so imagePath
                        // stays null if parsing fails.
                        imagePath = null;
                        needDownload = true;
                    }
                    ChatFriendVideoFileBean chatFriendVideoFileBean = null;
                    // A parse failure is swallowed and leaves the bean null.
                    try {
                        chatFriendVideoFileBean = JSON.parseObject(remarks, new TypeReference<ChatFriendVideoFileBean>() {
                        }.getType());
                    } catch (Exception ignored) {
                    }
                    if (chatFriendVideoFileBean != null) {
                        if (needDownload) {
                            String videoThumb = chatFriendVideoFileBean.getMsg();
                            // The bean's msg is a thumbnail key turned into a URL by
                            // getThumbnailUrl. An empty or null key is passed through unchanged.
                            imagePath = videoThumb != null && !videoThumb.isEmpty() ? URLConstants.getThumbnailUrl(videoThumb) : videoThumb;
                        }
                        chatFriendVideoFileBean.getFileTime();
                    } else {
                        if (!needDownload) {
                            message.getLength();
                        }
                    }
                }
            } else {
                // For received images the server URL comes first, and it is replaced by the local
                // copy only when getPath names an existing file on external storage.
                if (type == MessageType.img.getValue() || type == MessageType.origin_Img.getValue()) {
                    videoIcon.setVisibility(View.GONE);
                    msg = message.getMsg();
                    imagePath = URLConstants.getImageUrl(msg);
                    String cachedPath = message.getPath();
                    if (!TextUtils.isEmpty(cachedPath) && FileUtil.isInExternalStorage(cachedPath)) {
                        if (new File(cachedPath).exists())
                            imagePath = cachedPath;
                    }

                    boolean isOriginal = MessageType.origin_Img.getValue() == message.getType();
                    int imgWidth = message.getWidth();
                    int aspectRatio = 1;
                    if (imgWidth > 0)
                        aspectRatio = (message.getHeight() / imgWidth);
                } else if (type == MessageType.video.getValue()) {
                    videoIcon.setVisibility(View.VISIBLE);
                    // For received videos, msg itself is the JSON describing the video file.
                    String remarks = message.getMsg();
                    ChatFriendVideoFileBean chatFriendVideoFileBean = null;
                    try {
                        chatFriendVideoFileBean = JSON.parseObject(remarks, new TypeReference<ChatFriendVideoFileBean>() {
                        }.getType());
                    } catch (Exception ignored) {
                    }

                    if (chatFriendVideoFileBean != null) {
                        String videoThumb = chatFriendVideoFileBean.getMsg();
                        imagePath = videoThumb != null && !videoThumb.isEmpty() ? URLConstants.getThumbnailUrl(videoThumb) : videoThumb;
                        // When the thumbnail URL is empty or not http, it is passed through
                        // getFileUrl. An empty key therefore ends up as getFileUrl of an empty or
                        // null value.
                        if (TextUtils.isEmpty(imagePath) || !FileUtil.isHttpUrl(imagePath)) {
                            imagePath = URLConstants.getFileUrl(imagePath);
                        }
                    }
                }
            }
            // Loads imagePath as a bitmap, shows load_fail on error, and caches the fetched source
            // data on disk (DiskCacheStrategy.DATA).
            Glide.with(context)
                    .asBitmap()
                    .apply(new RequestOptions()
                            .error(R.mipmap.load_fail))
                    .load(imagePath)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA))
                    .into(imageView);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // No parent is passed, so the item root gets its layout params from the RecyclerView's
        // layout manager rather than from the root's layout_ attributes.
        View view = inflater.inflate(R.layout.item_select_chat_record_content_img, null);
        RecyclerView.ViewHolder holder = new ImgViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ContentItem item = items.get(position);
        ImgViewHolder imgHolder = (ImgViewHolder) holder;
        imgHolder.bind(item, position);
    }

    /**
     * Rebuilds items from the messages, which are expected in time order, since a day group ends
     * whenever the next message falls on another day. A null list leaves items unchanged, and
     * selection state is not reset here.
     */
    public void setMessages(List<ChatMessageBean> messages) {
        if (messages == null)
            return;
        items = new ArrayList<>();
        int groupSize = 0;// 当天分组内的消息数
        int dateGroupSize = 0;// 本组起始位置
        ChatMessageBean lastMessage = null;// 上一项消息
        for (int i = 0; i < messages.size(); i++) {
            ChatMessageBean message = messages.get(i);
            // The first message, and any message on the same day as the one before it, joins the
            // current group.
            if (lastMessage == null
                    || TimeUtils.isSameDay(lastMessage.getTime(), message.getTime())) {
                groupSize++;// 在同一天,分组自增
            } else {
                if (groupSize > 0) {
                    // 最近的一组有多少消息
                    int cursor = items.size() - dateGroupSize;// 光标,本组内消息的数量
                    // cursor counts the cells of the closing group. For example, 5 messages give 5
                    // % 4 = 1, so one placeholder is added and the group spans 6 cells. A single
                    // placeholder is added whatever the remainder.
                    boolean needEmptyItem = cursor % 4 != 0;
                    if (needEmptyItem) {
                        ContentItem lastItem = items.get(items.size() - 1);
                        ContentItem emptyItem = new ContentItem();
                        emptyItem.setPlaceholder(true);// 空白占位符
                        emptyItem.setType(1);
                        // The placeholder reuses the group's last message, so code that reads
                        // messages from cells sees that message twice.
                        emptyItem.setMessage(lastItem.getMessage());
                        items.add(emptyItem);
                    }
                    // Marks where the next group starts, counting the placeholder.
                    dateGroupSize = items.size();
                    // Only cells still at 0 get the count, which means this group's cells, since
                    // earlier groups already hold a positive count. The placeholder also gets the
                    // message count, 5 in the example above, not the cell count.
                    for (ContentItem contentItem : items) {
                        if (contentItem.getGroupSize() > 0)
                            continue;
                        contentItem.setGroupSize(groupSize);
                    }
                }
                // The current message opens the new group, so the count starts at 1.
                groupSize = 1;// 日期不同,清空日期分组,要新建
            }
            ContentItem item = new ContentItem();
            item.setType(1);
            item.setMessage(message);
            item.setSelected(false);
            items.add(item);
            lastMessage = message;
        }
        // Closes the last group the same way, because the loop only closes a group when it meets a
        // later day.
        if (groupSize > 0) {
            // 最近的一组有多少条
            int cursor = items.size() - dateGroupSize;// 光标,本组内消息的数量
            boolean needEmptyItem = cursor % 4 != 0;
            if (needEmptyItem) {
                ContentItem lastItem = items.get(items.size() - 1);
                ContentItem emptyItem = new ContentItem();
                emptyItem.setPlaceholder(true);// 空白占位符
                emptyItem.setType(1);
                emptyItem.setMessage(lastItem.getMessage());
                items.add(emptyItem);
            }
            for (ContentItem contentItem : items) {
                if (contentItem.getGroupSize() > 0)
                    continue;
                contentItem.setGroupSize(groupSize);
            }
        }
    }

    /**
     * Empties the position list only. Each item's selected flag and check box stay as they are,
     * and nothing is redrawn.
     */
    public void clearSelectedPositions() {
        if (selectedPositions != null)
            selectedPositions.clear();
    }

    /**
     * Leaves selection mode: hides every check box, unchecks every item, and redraws the whole
     * list.
     */
    public void clearSelection() {
        if (selectedPositions != null)
            selectedPositions.clear();
        if (items != null) {
            for (int position = 0; position < items.size(); position++) {
                final ContentItem item = items.get(position);
                if (item != null) {
                    item.setCheckVisible(false);
                    item.setSelected(false);
                    items.set(position, item);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Shows every check box but leaves every item unchecked, and does not touch selectedPositions.
     */
    public void selectAll() {
        if (items != null) {
            for (int position = 0; position < items.size(); position++) {
                final ContentItem item = items.get(position);
                if (item != null) {
                    item.setCheckVisible(true);// 全部显示
                    item.setSelected(false);// 全部未选中
                    items.set(position, item);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Only the first payload is read and cast to an int. A missing or empty payload, as with
        // notifyDataSetChanged or notifyItemChanged(i), gives -1 and a full bind.
        int updateType = (payloads == null || payloads.isEmpty()) ? -1 : (int) payloads.get(0);
        final ContentItem item = items.get(position);
        ImgViewHolder imgHolder = (ImgViewHolder) holder;
        if (updateType == 1) {
            // 需要更新选中状态
            boolean selected = item.isSelected();
            if (item.isCheckVisible()) {
                imgHolder.checkBox.setVisibility(View.VISIBLE);
            } else {
                imgHolder.checkBox.setVisibility(View.GONE);
            }
            if (selected) {
                imgHolder.checkBox.setChecked(true, true);
            } else {
                imgHolder.checkBox.setChecked(false, false);
            }
        } else {
            imgHolder.bind(item, position);
        }
    }

    /**
     * Collects the message of every cell whose type is not 2. setMessages gives every cell type 1,
     * so placeholders contribute their repeated message too. Returns null when there are no cells.
     */
    public List<ChatMessageBean> getContentMessages() {
        if (items != null
                && items.size() > 0) {
            List<ChatMessageBean> contentMessages = new ArrayList<>();
            for (ContentItem contentItem : items) {
                if (contentItem != null
                        && contentItem.getType2() != 2)
                    contentMessages.add(contentItem.getMessage());
            }
            return contentMessages;
        }
        return null;
    }

    /**
     * One grid cell. It wraps a message with its check box state, placeholder flag, and the
     * message count of its day group.
     */
    public class ContentItem {
        int type;
        ChatMessageBean message;

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        boolean selected;

        public void setPlaceholder(boolean placeholder) {
            isPlaceholder = placeholder;
        }

        boolean isPlaceholder;

        public int getType2() {
            return type;
        }

        public boolean isSelected() {
            return selected;
        }

        public boolean isPlaceholder() {
            return isPlaceholder;
        }

        public boolean isCheckVisible() {
            return checkVisible;
        }

        boolean checkVisible;

        public ChatMessageBean getMessage() {
            return message;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setCheckVisible(boolean checkVisible) {
            this.checkVisible = checkVisible;
        }

        public void setMessage(ChatMessageBean message) {
            this.message = message;
        }

        public int getGroupSize() {
            return groupSize;
        }

        public void setGroupSize(int groupSize) {
            this.groupSize = groupSize;
        }

        /**
         * Message count of the cell's day group as set by setMessages. It is 0 until assigned, and
         * removeMessage decrements it.
         */
        int groupSize;

    }

    /**
     * Removes the cell of the first message with this id, then shifts later selected positions and
     * lowers group counts. Placeholders are neither added nor removed here.
     */
    public void removeMessage(String msgId) {
        if (TextUtils.isEmpty(msgId))
            return;
        if (items == null)
            return;
        int position = -1;
        // The loop stops at the first match, and a placeholder always comes after the real cell
        // whose message it copies, so the real cell is the one removed.
        for (int i = 0; i < getItemCount(); i++) {
            ContentItem item = items.get(i);
            if (item != null) {
                ChatMessageBean message = item.getMessage();
                if (message != null
                        && msgId.equals(message.getMsgId())) {
                    position = i;
                    break;
                }
            }
        }
        if (position > -1) {
            items.remove(position);
            notifyItemRemoved(position);
            if (selectedPositions != null) {
                // Drops the removed position, then moves later ones down by one. For example, with
                // "3" and "7" selected, removing cell 5 leaves "3" and "6".
                selectedPositions.remove(position + "");
                for (int i = 0; i < selectedPositions.size(); i++) {
                    String pos = selectedPositions.get(i);
                    if (!TextUtils.isEmpty(pos) && Integer.parseInt(pos) > position)
                        selectedPositions.set(i, (Integer.parseInt(pos) - 1) + "");
                }
            }
            // Decrements every positive group count from the removed index back to 0, which
            // includes earlier days' cells, and redraws each one fully. Removing cell 5 changes
            // cells 0 to 5 in the new list, and an emptied list skips the loop because the start
            // index is -1.
            for (int i = Math.min(position, items.size() - 1); i >= 0; i--) {
                ContentItem item = items.get(i);
                if (item != null) {
                    if (item.getGroupSize() > 0) {
                        item.setGroupSize(item.getGroupSize() - 1);
                        items.set(i, item);
                        notifyItemChanged(i);
                    }
                }
            }
        }
    }
}
