/*
 * Shows one emoji image per name in emojiNames, looking up each name's drawable resource in
 * EmojiResourceMap.emojiResIds. A tap passes the item's adapter position to OnEmojiClickListener,
 * and the listener must map that position back to emojiNames itself.
 */
package com.garsatro.im.module.main.chat.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garsatro.im.R;

import java.util.List;

import unnamed.EmojiResourceMap;
import unnamed.OnEmojiClickListener;

public class EmojiAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater;
    public List<String> emojiNames;
    public OnEmojiClickListener listener;

    public EmojiAdapter(Context context, List<String> emojiNames, OnEmojiClickListener listener) {
        this.emojiNames = emojiNames;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return emojiNames.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof EmojiViewHolder) {
            ((EmojiViewHolder) viewHolder).bind(i);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the layout_ attributes on the item root are not
        // applied against the RecyclerView.
        View v = inflater.inflate(R.layout.item_emoji_layout, null);
        return new EmojiViewHolder(v);
    }

    public class EmojiViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public EmojiViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iel_emoji_imageview);
        }

        public void bind(int i) {
            String emojiName = emojiNames.get(i);
            // Every name must be a key of emojiResIds; a missing key gives null, and intValue then
            // throws.
            imageView.setImageResource(EmojiResourceMap.emojiResIds.get(emojiName).intValue());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // getAdapterPosition is read when the tap happens, so the listener gets
                        // the current position rather than the bound index i.
                        listener.onEmojiClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
