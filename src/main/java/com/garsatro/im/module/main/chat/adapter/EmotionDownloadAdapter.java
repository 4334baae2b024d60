/*
 * Lists downloadable emotion packs with a search row first and a refresh/upload row last. Position
 * 0 is the search row, positions 1 to n show emotions[position - 1], and position n + 1 is the
 * footer; with no packs only the search row appears. Each pack row shows the title, the count, up
 * to five preview images (the local file when one exists for the hash, otherwise the URL) and an
 * add/added button. The searching flag is shared by the search row and cancelSearch, and
 * updateCollected flips a pack's collected state and redraws its row. All taps go to the
 * EmotionDownloadListener.
 */
package com.garsatro.im.module.main.chat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasano.app.executor.URLConstants;
import com.brasano.app.executor.response.EmotionInfoBean;
import com.brasano.app.executor.response.SearchEmotionInfoResponse;
import com.garsatro.im.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppFileManager;
import unnamed.DensityUtil;
import unnamed.GlideImageUtil;

public class EmotionDownloadAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater;
    public List<SearchEmotionInfoResponse> emotions;
    public Context context;
    public EmotionDownloadListener listener;
    /**
     * Screen width minus 70dp, split five ways for the preview images. For example, if dpToPx(70)
     * is 210 px on a 1080 px screen, each preview is (1080 - 210) / 5 = 174 px wide.
     */
    public int itemWidth;
    /**
     * When true the search row hides its search field. A tap on the field sets it, and
     * cancelSearch clears it.
     */
    public boolean searching;

    /**
     * Callbacks for the pack row's add/cancel button and preview strip, for the footer's refresh
     * and upload, and for the search field.
     */
    public interface EmotionDownloadListener {
        void onAddClick(SearchEmotionInfoResponse info);

        void onCancelCollect(SearchEmotionInfoResponse info);

        void onItemClick(SearchEmotionInfoResponse info);

        void onRefreshClick();

        void onUploadClick();

        void onSearchClick();

    }

    public EmotionDownloadAdapter(Context context, EmotionDownloadListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        itemWidth = (DensityUtil.getScreenWidth(context) - DensityUtil.dpToPx(context, 70.0F)) / 5;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 1 row, only the search row; n packs give n + 2 rows. For
        // example, 3 packs give rows 0 to 4, with packs at 1 to 3 and the footer at 4.
        return emotions != null && !emotions.isEmpty() ? emotions.size() + 2 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is search, 1 is a pack and 2 is the footer. With no packs only position 0 exists,
        // so emotions.size() is not reached while the list is null.
        if (position == 0) {
            return 0;
        } else if (position <= emotions.size()) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Pack rows bind i - 1 to skip the search row; the other rows ignore the index.
        if (viewHolder instanceof EmotionDownloadViewHolder) {
            ((EmotionDownloadViewHolder) viewHolder).bind(i - 1);
        } else if (viewHolder instanceof EmotionDownloadRefreshViewHolder) {
            ((EmotionDownloadRefreshViewHolder) viewHolder).bind(i);
        } else if (viewHolder instanceof EmotionDownloadSearchViewHolder) {
            ((EmotionDownloadSearchViewHolder) viewHolder).bind(i);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == 0) {
            // All three layouts are inflated with a null parent, so the root layout_ attributes
            // are not applied against the RecyclerView.
            View v = inflater.inflate(R.layout.item_emotion_search, null);
            return new EmotionDownloadSearchViewHolder(v);
        } else if (i == 1) {
            View v = inflater.inflate(R.layout.item_emotion_download, null);
            return new EmotionDownloadViewHolder(v);
        } else {
            View v = inflater.inflate(R.layout.item_emotion_refresh, null);
            return new EmotionDownloadRefreshViewHolder(v);
        }
    }

    public class EmotionDownloadRefreshViewHolder extends RecyclerView.ViewHolder {

        public TextView refreshView;
        public TextView uploadView;

        public EmotionDownloadRefreshViewHolder(@NonNull View itemView) {
            super(itemView);
            refreshView = (TextView) itemView.findViewById(R.id.ier_tv_emotion_refresh);
            uploadView = (TextView) itemView.findViewById(R.id.ier_tv_emotion_upload);
        }

        /**
         * Wires the refresh and upload taps; the position is not used.
         */
        public void bind(int i) {
            refreshView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onRefreshClick();
                    }
                }
            });
            uploadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onUploadClick();
                    }
                }
            });
        }
    }

    public class EmotionDownloadViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView numView;
        public TextView addView;
        public LinearLayout emotionLayout;

        public EmotionDownloadViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.ied_tv_name);
            numView = (TextView) itemView.findViewById(R.id.ied_tv_num);
            addView = (TextView) itemView.findViewById(R.id.ied_tv_add);
            emotionLayout = (LinearLayout) itemView.findViewById(R.id.ied_ll_emotion_layout);
        }

        public void bind(int i) {
            // Guards against an index past the end if the list shrank before this rebind.
            if (i >= emotions.size()) {
                return;
            }
            SearchEmotionInfoResponse emotionInfo = emotions.get(i);
            if (emotionInfo != null) {
                String title = emotionInfo.getTitle();
                nameView.setText(title);
                int num = emotionInfo.getNum();
                // The count text is built as the common string, then the number, then the
                // an_expression string.
                String mNum = context.getResources().getString(R.string.common);
                mNum += num;
                mNum += context.getResources().getString(R.string.an_expression);
                numView.setText(mNum);

                List<EmotionInfoBean> beans = emotionInfo.getPicList();
                // Recycled holders still contain the previous pack's previews, so they are cleared
                // before the new ones are added.
                emotionLayout.removeAllViews();
                if (beans != null && beans.size() > 0) {
                    // Shows at most five previews. The first has no left margin and the rest have
                    // 10dp; null beans are skipped.
                    for (int j = 0; j < beans.size() && j < 5; j++) {
                        EmotionInfoBean bean = beans.get(j);
                        if (bean != null) {
                            // The URL from URLConstants.d is replaced by the local emotion path
                            // for this hash whenever that file exists.
                            String url = URLConstants.d(bean.getUrl());
                            String hash = bean.getHash();
                            String path = AppFileManager.getInstance().getEmotionPath(hash);
                            File file = new File(path);
                            if (file.exists()) {
                                url = path;
                            }
                            ImageView imageView = new ImageView(context);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                            if (j == 0) {
                                params.leftMargin = 0;
                            } else {
                                params.leftMargin = DensityUtil.dpToPx(context, 10.0F);
                            }
                            imageView.setLayoutParams(params);
                            GlideImageUtil.displayUrlImage(context, url, imageView);
                            emotionLayout.addView(imageView);
                        }
                    }
                }

                // This label also decides the button's action, because the click handler below
                // compares the text shown.
                if (emotionInfo.isCollected()) {
                    addView.setText(R.string.emotion_add_yes);
                } else {
                    addView.setText(R.string.emotion_add);
                }
            }
            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is re-read when the tap happens and reduced by one for the
                    // search row. A removed holder (NO_POSITION gives -2) or an index past the
                    // list is ignored.
                    int index = getAdapterPosition() - 1;
                    if (index >= emotions.size() || index < 0) {
                        return;
                    }
                    // Text equal to the emotion_add_yes label means the pack is already collected,
                    // so the tap cancels the collection; any other text adds the pack.
                    String title = (String) ((TextView) v).getText();
                    SearchEmotionInfoResponse emotionInfo = emotions.get(index);
                    if (listener != null) {
                        if (context.getResources().getString(R.string.emotion_add_yes).equals(title)) {
                            listener.onCancelCollect(emotionInfo);
                        } else {
                            listener.onAddClick(emotionInfo);
                        }
                    }
                }
            });
            // Tapping the preview strip opens the pack through onItemClick, using the same
            // position check as the button.
            emotionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = getAdapterPosition() - 1;
                    if (index >= emotions.size() || index < 0) {
                        return;
                    }
                    SearchEmotionInfoResponse emotionInfo = emotions.get(index);
                    if (listener != null) {
                        listener.onItemClick(emotionInfo);
                    }
                }
            });
        }
    }

    public class EmotionDownloadSearchViewHolder extends RecyclerView.ViewHolder {

        public TextView searchView;

        public EmotionDownloadSearchViewHolder(@NonNull View itemView) {
            super(itemView);
            searchView = (TextView) itemView.findViewById(R.id.vci_et_search_emotion);
        }

        public void bind(int i) {
            // Three leading spaces are added, and the first is replaced by an 11dp search icon
            // through an ImageSpan over [0, 1).
            SpannableString hnf = new SpannableString("   " + context.getResources().getText(R.string.emotion_search));
            Drawable drawableLeft = context.getResources().getDrawable(R.mipmap.indexmall_search);
            drawableLeft.setBounds(0, 0, DensityUtil.dpToPx(context, 11.0F), DensityUtil.dpToPx(context, 11.0F));
            ImageSpan span = new ImageSpan(drawableLeft, ImageSpan.ALIGN_BASELINE);
            hnf.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            searchView.setHint(hnf);

            // Visibility follows searching on every bind, so a rebound row keeps the current
            // state.
            if (searching) {
                searchView.setVisibility(View.GONE);
            } else {
                searchView.setVisibility(View.VISIBLE);
            }

            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hides itself at once and sets searching, so later rebinds keep the field
                    // hidden until cancelSearch.
                    searchView.setVisibility(View.GONE);
                    searching = true;
                    if (listener != null) {
                        listener.onSearchClick();
                    }
                }
            });
        }
    }

    /**
     * Clears the flag and rebinds row 0, the search row, which makes the field visible again.
     */
    public void cancelSearch() {
        searching = false;
        notifyItemChanged(0);
    }

    /**
     * Null becomes a new empty list, and a non-null list is kept by reference. No notify is sent,
     * so the caller must refresh the view.
     */
    public void setEmotions(List<SearchEmotionInfoResponse> emotions) {
        this.emotions = emotions == null ? new ArrayList<SearchEmotionInfoResponse>() : emotions;
    }

    /**
     * Changes the first pack whose id matches, then redraws its row at index + 1. If no pack
     * matches, index stays -1, so row 0, the search row, is the one redrawn.
     */
    public void updateCollected(int id, boolean isCollected) {
        if (emotions == null) {
            return;
        }
        int index = -1;
        for (int i = 0; i < emotions.size(); i++) {
            SearchEmotionInfoResponse info = emotions.get(i);
            if (id == info.getId()) {
                info.setCollected(isCollected);
                emotions.set(i, info);
                index = i;
                break;
            }
        }
        notifyItemChanged(index + 1);
    }
}
