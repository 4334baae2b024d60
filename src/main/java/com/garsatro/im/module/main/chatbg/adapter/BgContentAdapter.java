/*
 * Shows chat-background choices as rows, each with an image loaded from a resource id stored as a
 * string and a check mark that animates in and out. setBeans stores a reference to the caller's
 * list, and each view holder reads that list live when it binds. selectItem flips the check flags
 * on the entries and then redraws every row. A tap on an image only reports the row's position and
 * entry to the listener, and selection changes only through selectItem.
 */
package com.garsatro.im.module.main.chatbg.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garsatro.im.R;
import com.garsatro.im.module.main.bean.ChatBgBean;

import java.util.List;

import unnamed.ChatBgSelectListener;

public class BgContentAdapter extends RecyclerView.Adapter {

    public LayoutInflater inflater;
    public ChatBgSelectListener listener;
    public List<ChatBgBean> beans;


    public BgContentAdapter(Context context, ChatBgSelectListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows bind until setBeans is called.
        return (beans == null) ? 0 : beans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        viewHolder.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_set_chat_bg_content, null);
        return new ContentViewHolder(view);
    }

    public void setBeans(List<ChatBgBean> beans) {
        this.beans = beans;
    }

    /**
     * 选中某一项，已选中的项再次选中则取消选中
     */
    public boolean selectItem(int position) {
        // A null list or a position past the end returns false and leaves the flags alone. A
        // negative position matches no index, so the loop clears every flag and returns false.
        if (beans == null || position >= beans.size()) {
            return false;
        }
        // res turns true only when the target entry was unchecked before the call. Example with
        // flags [false, true, false]: selectItem(1) clears all three and returns false, while
        // selectItem(2) gives [false, false, true] and returns true.
        boolean res = false;
        for (int i = 0; i < beans.size(); i++) {
            ChatBgBean bean = beans.get(i);
            if (i == position && !bean.isCheck()) {
                bean.setCheck(true);
                res = true;
            } else {
                bean.setCheck(false);
            }
        }
        // Every row rebinds, so every checked row replays its pop-in animation, not only the one
        // that changed.
        notifyDataSetChanged();
        return res;
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public ImageView checkView;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iscbc_iv);
            checkView = itemView.findViewById(R.id.iscbc_iv_check);
        }

        public void bind(final int position) {
            // The entry is read at bind time, and a null entry leaves the row showing whatever it
            // held before.
            final ChatBgBean bean = beans.get(position);
            if (bean == null) {
                return;
            }
            //如果被选中
            if (bean.isCheck()) {
                checkView.setVisibility(View.VISIBLE);
                checkView.setImageResource(R.mipmap.btn_yiyuan);
                PropertyValuesHolder holder1;
                PropertyValuesHolder holder0;
                // Both axes grow from 0 through 0.5 to 1 over 300 ms.
                holder0 = PropertyValuesHolder.ofFloat("scaleX", 0f, 0.5f, 1f);
                holder1 = PropertyValuesHolder.ofFloat("scaleY", 0f, 0.5f, 1f);
                ObjectAnimator.ofPropertyValuesHolder(checkView, holder0, holder1).setDuration(300).start();
            } else {
                //如果控件可见，需要隐藏
                if (checkView.getVisibility() == View.VISIBLE) {
                    PropertyValuesHolder holder1;
                    PropertyValuesHolder holder0;
                    holder0 = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.5f, 0f);
                    holder1 = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.5f, 0f);
                    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(checkView, holder0, holder1).setDuration(300);
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // GONE is set only after the shrink ends, so the mark stays visible
                            // while it scales down.
                            checkView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animator.start();
                }
            }
            // The image resource id is stored as a decimal string. parseInt throws
            // NumberFormatException if the string is not numeric.
            int imageId = Integer.parseInt(bean.getImgResId());
            image.setImageResource(imageId);

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Gives the listener the position captured at bind time and the bound
                        // entry. No check flag changes here.
                        listener.onChatBgSelected(position, bean);
                    }
                }
            });

        }
    }
}
