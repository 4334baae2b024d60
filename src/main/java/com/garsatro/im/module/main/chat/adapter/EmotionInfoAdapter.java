/*
 * Binds a list of EmotionInfoBean items to rows with two ImageViews that both show the same
 * emotion picture. The picture comes from a local file named by the item's hash when that file
 * exists, and from its server URL otherwise. Taps and long presses on the main image go to an
 * OnEmotionActionListener, together with the item at the holder's current adapter position.
 * removeItem and updateCollected find an item by hash and refresh the view, while setItems swaps
 * the list without any refresh.
 */
package com.garsatro.im.module.main.chat.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brasano.app.executor.URLConstants;
import com.brasano.app.executor.response.EmotionInfoBean;
import com.garsatro.im.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppFileManager;
import unnamed.GlideImageUtil;

/**
 * 表情
 */
public class EmotionInfoAdapter extends RecyclerView.Adapter{
	
	public Context context;//上下文
	public List<EmotionInfoBean> items;//数据
	public LayoutInflater inflater;
	public OnEmotionActionListener listener;//表情操作监听
	
	/**
	 * items may be null, in which case getItemCount reports zero. The inflater is only created for
	 * a non-null context, and onCreateViewHolder returns null without it.
	 */
	public EmotionInfoAdapter(Context context, List<EmotionInfoBean> items) {
		this.context = context;
		this.items = items;
		if (context != null) {
			this.inflater = LayoutInflater.from(context);
		}
		Handler handler = new Handler();
	}

	public void setSpacing(float spacing) {

	}

	@Override
	public int getItemCount() {
		return items == null ?0:items.size();
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		if(holder instanceof EmotionViewHolder){
			((EmotionViewHolder) holder).bind(position);
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View layout = inflater == null ? null : inflater.inflate(R.layout.item_emotion_info_layout, null);
		if(layout == null){
			return null;
		}
		return new EmotionViewHolder(layout);
	}
	
	public void setListener(OnEmotionActionListener listener) {
		this.listener = listener;
	}
	
	public List<EmotionInfoBean> getItems() {
		return items;
	}
	
	public void setItems(List<EmotionInfoBean> items) {
		// A null list is replaced by an empty one. No notify is issued, so callers must refresh
		// the view themselves.
		this.items = items == null ? new ArrayList<EmotionInfoBean>() : items;
	}
	
	/**
	 * Only the first item whose hash matches is removed, and then the whole list is redrawn. A
	 * null hash or a null list does nothing.
	 */
	public void removeItem(String hash) {
		if (items != null && hash != null) {
			int index = -1;
			for (int i = 0; i < items.size(); i ++) {
				EmotionInfoBean item = items.get(i);
				if (hash.equals(item.getHash())) {
					index = i; break;
				}
			}
			
			if (index > -1) {
				items.remove(index);
				notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * The matching bean is changed in place and stored back at its index, and then only that row
	 * is redrawn.
	 */
	public void updateCollected(String hash, boolean collected) {
		if (items != null && hash != null) {
			int index = -1;
			for (int i = 0; i < items.size(); i ++) {
				EmotionInfoBean item = items.get(i);
				if (hash.equals(item.getHash())) {
					item.setCollected(collected);
					items.set(i, item);
					index = i;
					break;
				}
			}
			
			// 刷新对应项
			notifyItemChanged(index);
		}
	}
	
	public interface OnEmotionActionListener {
		void onItemClick(EmotionInfoBean item);
		void onItemLongClick(EmotionInfoBean item, View view);
	}
	
	public class EmotionViewHolder extends RecyclerView.ViewHolder{
		public ImageView emotionImage;
		public ImageView copyImage;

		public EmotionViewHolder(@NonNull View itemView) {
			super(itemView);
			emotionImage = (ImageView) itemView.findViewById(R.id.ieil_emotion_info_imageview);
			copyImage = (ImageView) itemView.findViewById(R.id.ieil_emotion_info_imageview_copy);
		}

		public void bind(int position) {
			// For a position outside items, the recycled views keep whatever they showed before.
			if (position < 0 || position >= items.size()) {
				return;
			}

			// 获取对应项
			EmotionInfoBean item = items.get(position);
			if (item == null) {
				return;
			}

			// 网络地址
			String webName = URLConstants.getFullUrl(item.getUrl());

			// 本地文件
			String localName = item.getHash();
			String localPath = AppFileManager.getInstance().getEmotionPath(localName);

			// 图片加载流程：本地文件不存在时使用网络地址
			String path = TextUtils.isEmpty(localPath) ? null : localPath;
			// Example: if getEmotionPath returns an empty string, or a path with no file on disk,
			// the full URL built from item.getUrl() is loaded instead.
			if (path == null || !new File(path).exists()) {
				path = webName;
			}

			//加载表情
			GlideImageUtil.displayUrlImage(context, path, emotionImage);
			GlideImageUtil.displayUrlImage(context, path, copyImage);

			emotionImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// getAdapterPosition is read at click time rather than captured in bind, so
					// the listener gets the item now at that row. It is negative while the adapter
					// has no position for the holder, hence the check.
					int itemPosition = getAdapterPosition();
					if (itemPosition < 0 || itemPosition >= items.size()) {
						return;
					}

					EmotionInfoBean item = items.get(itemPosition);
					if (listener != null && item != null) {
						listener.onItemClick(item);
					}
				}
			});

			//长按监听
			emotionImage.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					int itemPosition = getAdapterPosition();
					if (itemPosition < 0 || itemPosition >= items.size()) {
						return true;
					}

					EmotionInfoBean item = items.get(itemPosition);
					if (listener != null && item != null) {
						listener.onItemLongClick(item, v);
					}

					// Returning true marks the long press as consumed, even when nothing was
					// reported to a listener.
					return true;
				}
			});

		}
	}
}
