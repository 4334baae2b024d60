/*
 * Lists solid-colour chat backgrounds, each a view filled from the entry's colour string, plus a
 * check mark on the selected one. selectItem checks one entry and notifies each row with payload
 * 1. No payload overload exists here, so RecyclerView's default hands every notified row to the
 * plain onBindViewHolder, which does a full bind. Taps report the position and entry to the
 * listener.
 */
package com.garsatro.im.module.main.chatbg.adapter;

import android.content.Context;
import android.graphics.Color;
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

/**
 * 聊天背景纯色
 */
public class BgPureColorAdapter extends RecyclerView.Adapter {


    public LayoutInflater inflater;
    public ChatBgSelectListener listener;
    public List<ChatBgBean> beans;

    public BgPureColorAdapter(Context context, ChatBgSelectListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * 选中某一项
     */
    public void selectItem(int position) {
        // A position outside the list leaves every entry unchecked.
        if (beans != null && !beans.isEmpty()) {
            for (int i = 0; i < beans.size(); i++) {
                ChatBgBean bean = beans.get(i);
                if (i == position) {
                    bean.setCheck(true);
                } else {
                    bean.setCheck(false);
                }
                beans.set(i, bean);
                // The payload goes unused in this adapter, so all rows are fully rebound, each
                // parsing its colour again.
                notifyItemChanged(i, 1);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list means zero rows.
        return (beans == null) ? 0 : beans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PureColorViewHolder viewHolder = (PureColorViewHolder) holder;
        viewHolder.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_set_chat_bg_pure_color, null);
        return new PureColorViewHolder(view);
    }

    public void setBeans(List<ChatBgBean> beans) {
        this.beans = beans;
    }

    public class PureColorViewHolder extends RecyclerView.ViewHolder {

        public View colorView;
        public ImageView checkView;

        public PureColorViewHolder(@NonNull View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.iscbpc_iv);
            checkView = itemView.findViewById(R.id.iscbgpc_iv_check);
        }

        public void bind(final int position) {
            final ChatBgBean bean = beans.get(position);
            if (bean == null) {
                return;
            }
            //如果被选中
            if (bean.isCheck()) {
                checkView.setVisibility(View.VISIBLE);
            } else {
                checkView.setVisibility(View.GONE);
            }
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException on an unknown string. A null colour string fails here as
            // well.
            colorView.setBackgroundColor(Color.parseColor(bean.getColor()));
            // The listener sits on the colour view rather than on the whole row, so taps outside
            // the swatch are not reported.
            colorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onChatBgSelected(position, bean);
                    }
                }
            });
        }
    }
}
