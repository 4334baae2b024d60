/*
 * Lets the user preview and save a chat background, either a picked image (with an optional
 * blurred copy) or a pure color (with an optional pattern picked from a horizontal list).
 * initStatusBar reads the intent and chooses the mode. The mode also sets the checkbox label, and
 * handleSelectCheck later uses that label to decide what a tap does. The pattern list sits in a
 * frame whose height is animated between 0 and listHeight. Tapping the pattern list or the blur
 * toggle updates selectedBean or the checkbox, and the confirm button saves the chosen background
 * as JSON for the current chat.
 */
package com.garsatro.im.module.main.chatbg;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.ChatBgDBBean;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.main.bean.ChatBgBean;
import com.garsatro.im.module.main.chatbg.adapter.BgContentAdapter;
import com.garsatro.im.widget.SmoothCheckBox;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCall;
import unnamed.BaseTask;
import unnamed.TaskCanceller;
import unnamed.HttpTask;
import unnamed.ToastUtil;
import unnamed.BgImageDownloader;
import unnamed.ChatBgSelectListener;
import unnamed.ImCacheManager;
import unnamed.ImageRequestManager;
import unnamed.CacheStrategy;
import unnamed.ServerConfig;
import unnamed.DensityUtil;
import unnamed.ImageCacheManager;
import unnamed.LoadOptions;
import unnamed.FileUtil;
import unnamed.ImageUtil;
import unnamed.LogUtil;
import unnamed.ResultCallback;

public class SetChatBackGroundContentActivity extends AppBaseActivity implements ChatBgSelectListener, Animator.AnimatorListener {

    /**
     * Only created in pure-color mode, so it stays null in image mode and every use checks for
     * null.
     */
    public BgContentAdapter bgAdapter;
    /**
     * Tracks whether the pattern list is meant to be open. It is set before the animation starts,
     * so onAnimationEnd sees the target state.
     */
    public boolean recyclerExpanded;
    /**
     * Holds the latest download started by loadBgPreview, so that onDestroy can cancel it.
     */
    public BaseTask task;
    /**
     * At most one of these two flags drives setup: initStatusBar checks imageMode first, so
     * pureColorMode is ignored when both are true.
     */
    public boolean pureColorMode;
    public boolean imageMode;
    public String color;
    /**
     * The blurred copy's file path. It stays null when imgPath does not point to an existing file,
     * and then the blur toggle does nothing.
     */
    public String imgPath;
    public String vaguePath;
    /**
     * Names the style folder used in the pattern URLs and local paths, e.g. "3" gives style_3.
     */
    public String colorIndex;
    public int listHeight;
    public ValueAnimator expandAnimator;
    public ValueAnimator collapseAnimator;
    public int chatUid;
    public int chatGid;
    /**
     * The pattern or color the user picked in pure-color mode. It is null after the pattern is
     * cleared, and btSure then saves a bean with only the color.
     */
    public ChatBgBean selectedBean;

    public RelativeLayout viewGroup;
    public ImageView imageView;
    public LinearLayout llSelectCheck;
    public SmoothCheckBox checkBox;
    public View view;
    public TextView tvSelectCheck;
    public FrameLayout flRecyclerView;
    public RecyclerView recyclerView;
    public Button btCancel;
    public Button btSure;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_set_chat_bg_content;
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // A group id takes priority: the user id is read only when no positive group id came in.
        // If neither is positive, both fall back to 1.
        chatGid = intent.getIntExtra("chatGid", 0);
        if(chatGid <= 0) {
            chatUid = intent.getIntExtra("chatUid", 0);
        }
        if(chatGid <= 0 && chatUid <= 0) {
            chatUid = chatGid = 1;
        }
        imageMode = intent.getBooleanExtra("setImg", false);
        pureColorMode = intent.getBooleanExtra("setPureColor", false);
        if(imageMode) {
            setTitleTextRes(R.string.set_bg_title);
            tvSelectCheck.setText(R.string.set_bg_vague);
            imgPath = intent.getStringExtra("setImgPath");
            ImageRequestManager.bindLoading(this).load(imgPath).apply(LoadOptions.withDisk(CacheStrategy.NONE)).into(imageView);
            // The blur path is derived only for an existing file, e.g. bgDir/a.png gives
            // bgDir/vaguea.png. A file outside bgDir gets vaguea.png inside bgDir through
            // getBgFilePath.
            if(FileUtil.isFileExists(imgPath)) {
                //模糊背景路径
                String imageName= imgPath.substring(imgPath.lastIndexOf("/") + 1);
                if(imgPath.indexOf(ImageCacheManager.getInstance().getBgDir().getAbsolutePath()) >= 0) {
                    String imgVague = imgPath.substring(0, imgPath.lastIndexOf("/") + 1) + "vague" + imageName;
                    vaguePath = imgVague;
                } else {
                    String imgVague = "vague" + imageName;
                    vaguePath = ImageCacheManager.getInstance().getBgFilePath(imgVague);
                }
                LogUtil.warnWithTag("SetChatBackGroundContentActivity", " imgVaguePath = " + vaguePath);
            }

        } else if(pureColorMode) {
            setTitleTextRes(R.string.set_bg_pure_color_title);
            colorIndex = intent.getStringExtra("colorIndex");
            color = intent.getStringExtra("color");
            tvSelectCheck.setText(R.string.set_bg_pattern);
            // Color.parseColor throws if the "color" extra is missing or malformed, so this mode
            // needs a valid color string.
            viewGroup.setBackgroundColor(Color.parseColor(color));
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            bgAdapter = new BgContentAdapter(this, this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(bgAdapter);
            List<ChatBgBean> chatBgBeans = createChatBgList();
            bgAdapter.setBeans(chatBgBeans);
            bgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The list opens to a height of 120dp. The frame starts at height 0, so the list is hidden
        // until showRecyclerView runs.
        listHeight = DensityUtil.dpToPx(this, 120.0F);
        expandAnimator = ValueAnimator.ofInt(0, listHeight);
        collapseAnimator = ValueAnimator.ofInt(listHeight, 0);

        // Both animators share this activity as listener, so onAnimationEnd runs after opening and
        // after closing. It refreshes the adapter only in the open case.
        expandAnimator.addListener(this);
        collapseAnimator.addListener(this);

        ViewGroup.LayoutParams params = flRecyclerView.getLayoutParams();
        params.height = 0;
        flRecyclerView.setLayoutParams(params);

        llSelectCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSelectCheck();
            }
        });

        // Passes the list's drag and fling state on to swipeConfig when it exists, and clears it
        // when scrolling goes idle.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    //闲置状态
                    if(swipeConfig != null) {
                        swipeConfig.setScrolling(false);
                    }
                } else if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    //拖拽状态
                    if(swipeConfig != null) {
                        swipeConfig.setScrolling(true);
                    }
                } else if (newState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    //惯性滚动状态
                    if(swipeConfig != null) {
                        swipeConfig.setScrolling(true);
                    }
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSelectCheck();
            }
        });

        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String chatBgJsonStr = null;
                // In image mode a checked box saves the blurred copy's path instead of the
                // original. In color mode the current color is always written into the saved bean,
                // even when a pattern was picked.
                if(imageMode) {
                    ChatBgBean chatBgBean = new ChatBgBean();
                    if(checkBox.isChecked()) {
                        chatBgBean.setPath(vaguePath);
                    } else {
                        chatBgBean.setPath(imgPath);
                    }
                    chatBgJsonStr = JSON.toJSONString(chatBgBean);
                } else {
                    if(selectedBean == null) {
                        selectedBean = new ChatBgBean();
                    }
                    selectedBean.setColor(color);
                    chatBgJsonStr = JSON.toJSONString(selectedBean);
                }
                // Removes the old setting for this chat before inserting the new one. It then
                // reloads every stored background into ImCacheManager, so the in-memory cache
                // matches the database.
                SQLiteOpenManager.getInstance().deleteAllSetForChatBg(chatUid, chatGid);
                SQLiteOpenManager.getInstance().insertDataToChatBg(chatUid, chatGid, chatBgJsonStr);
                ToastUtil.showToast(SetChatBackGroundContentActivity.this, getResources().getString(R.string.set_success));
                List<ChatBgDBBean> chatBgDBBeanList = SQLiteOpenManager.getInstance().selectAllDataForChatBg();
                ImCacheManager.getInstance().setChatBackgrounds(chatBgDBBeanList);
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if(recyclerExpanded) {
            if(bgAdapter != null) {
                bgAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskCanceller.cancel(task, "SetChatBackGroundContentActivity");
    }

    /**
     * Builds five pattern entries for the current colorIndex. For colorIndex "3" and i = 2, the
     * URL is the CDN base plus /background/style/style_3/2.png, and the local path is
     * bgDir/style_3/2.png.
     */
    public final List<ChatBgBean> createChatBgList() {
        List<ChatBgBean> list = new ArrayList<>();
        ChatBgBean bgBean;
        for(int i = 1; i <= 5; i++) {
            bgBean = new ChatBgBean();
            String url = ServerConfig.getCdnUrl() + "/background/style/style_" + colorIndex + "/" + i + ".png";
            bgBean.setUrl(url);
            String path = ImageCacheManager.getInstance().getBgDir().getAbsolutePath() + "/style_" + colorIndex + "/" + i + ".png";
            bgBean.setPath(path);
            // Each entry gets a bundled thumbnail resource by position. The id is stored as a
            // string on the bean.
            int imgResId = 0;
            if(i == 1) {
                imgResId = R.mipmap.bg_pic_1;
            } else if(i == 2) {
                imgResId = R.mipmap.bg_pic_2;
            } else if(i == 3) {
                imgResId = R.mipmap.bg_pic_3;
            } else if(i == 4) {
                imgResId = R.mipmap.bg_pic_4;
            } else if(i == 5) {
                imgResId = R.mipmap.bg_pic_5;
            }
            bgBean.setImgResId(String.valueOf(imgResId));
            bgBean.setColor(color);
            list.add(bgBean);
        }

        return list;
    }

    /**
     * Animates the frame's height from listHeight down to 0 over 250 ms, changing the layout
     * params and asking for a new layout on each frame.
     */
    public final void hideRecyclerView() {
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ViewGroup.LayoutParams params = flRecyclerView.getLayoutParams();
                int height = (int) valueAnimator.getAnimatedValue();
                params.height = height;
                flRecyclerView.requestLayout();
            }
        });
        recyclerExpanded = false;
        collapseAnimator.setDuration(250);
        collapseAnimator.start();
    }

    /**
     * The action depends on the label shown next to the checkbox, which initStatusBar set to
     * either the pattern text or the blur text.
     */
    public final void handleSelectCheck() {
        final String text = tvSelectCheck.getText().toString();
        if(getResources().getString(R.string.set_bg_pattern).equals(text)) {
            // Closing the list while a pattern is checked also clears the selection, the checkbox,
            // the preview and selectedBean. Confirming afterwards then saves the color only.
            if(recyclerExpanded) {
                if(checkBox.isChecked()) {
                    if(bgAdapter != null) {
                        bgAdapter.selectItem(-1);
                        checkBox.setChecked(false, true);
                        imageView.setImageResource(-1);
                        selectedBean = null;
                    }
                }
                hideRecyclerView();
            } else {
                showRecyclerView();
            }
        } else if(getResources().getString(R.string.set_bg_vague).equals(text)) {
            // When unchecking, the original image is reloaded. When checking, the blurred file is
            // made once by blurring the original with radius 15 and saving it, and later taps just
            // decode the saved file.
            if(checkBox.isChecked()) {
                checkBox.setChecked(false, true);
                ImageRequestManager.bindLoading(this).load(imgPath).apply(LoadOptions.withDisk(CacheStrategy.NONE)).into(imageView);
            } else if(vaguePath != null) {
                checkBox.setChecked(true, true);
                if(!new File(vaguePath).exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                    bitmap = ImageUtil.blurBitmap(this, bitmap, 15.0F);
                    FileUtil.saveBitmap(vaguePath,bitmap);
                    imageView.setImageBitmap(bitmap);
                } else {
                    Bitmap bmp = BitmapFactory.decodeFile(vaguePath);
                    imageView.setImageBitmap(bmp);
                }
            }
        }
    }

    /**
     * Mirrors hideRecyclerView, growing the frame from 0 to listHeight over 250 ms.
     */
    public final void showRecyclerView() {
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ViewGroup.LayoutParams params = flRecyclerView.getLayoutParams();
                int height = (int) valueAnimator.getAnimatedValue();
                params.height = height;
                flRecyclerView.requestLayout();
            }
        });
        recyclerExpanded = true;
        expandAnimator.setDuration(250);
        expandAnimator.start();
    }

    @Override
    public void onChatBgSelected(int pos, ChatBgBean newBean) {
        boolean selected = false;
        if(bgAdapter != null) {
            selected = bgAdapter.selectItem(pos);
        }
        // The box is checked only when the item became selected while the box was unchecked. Every
        // other case clears it.
        if(selected && !checkBox.isChecked()) {
            checkBox.setChecked(true, true);
        } else {
            checkBox.setChecked(false, true);
        }
        if(selected) {
            selectedBean = newBean;
            final String bgPath = newBean.getPath();
            // A pattern already on disk is shown directly. Otherwise it is downloaded first and
            // shown in loadBgPreview's callback.
            if(new File(bgPath).exists()) {
                ImageRequestManager.bindLoading(this).load(bgPath).apply(LoadOptions.withDisk(CacheStrategy.NONE)).into(imageView);
            } else {
                loadBgPreview(newBean);
            }
        } else {
            // When nothing is selected, the preview is cleared and only the tapped bean's color is
            // kept to be saved.
            imageView.setImageResource(-1);
            ChatBgBean pureColorBean = new ChatBgBean();
            pureColorBean.setColor(newBean.getColor());
            selectedBean = pureColorBean;
        }
    }

    // Downloads the missing background image and shows it once the download succeeded
    public final void loadBgPreview(final ChatBgBean newBean) {
        // The downloader takes a list, so the single bean is wrapped in one. The preview loads
        // from newBean's path only when the result is Boolean true.
        List<ChatBgBean> beans = new ArrayList<>();
        beans.add(newBean);
        BgImageDownloader bgImageDownloader = new BgImageDownloader(this, beans);
        task = new HttpTask<BgImageDownloader>(bgImageDownloader, new ResultCallback() {
            @Override
            public void onResult(ApiCall task, Object result) {
                if(result != null && (Boolean)result) {
                    ImageRequestManager.bindLoading(SetChatBackGroundContentActivity.this).load(newBean.getPath()).apply(LoadOptions.withDisk(CacheStrategy.NONE)).into(imageView);
                }
            }
        }, this, "SetChatBackGroundContentActivity", true);
        task.execute();
    }
}
