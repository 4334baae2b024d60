/*
 * Lets the user pick a chat background for one private chat, one group, or the default background,
 * from a three-column grid of twelve preset images, a photo from the gallery, or a pure color on a
 * separate screen. initStatusBar reads the chat ids from the intent and builds the grid. onResume
 * loads the saved background from ImCacheManager and marks the matching preset. The clear action
 * deletes the saved rows and reloads the cache from SQLite. Each choice is passed to
 * SetChatBackGroundContentActivity, or to the pure color screen, together with the same chatUid
 * and chatGid.
 */
package com.garsatro.im.module.main.chatbg;

import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.ChatBgDBBean;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.main.bean.ChatBgBean;
import com.garsatro.im.module.main.chatbg.adapter.BgMainAdapter;
import com.tangxiaolv.telegramgallery.GalleryActivity;
import com.tangxiaolv.telegramgallery.GalleryConfig;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCall;
import unnamed.BaseTask;
import unnamed.ThreadPoolManager;
import unnamed.TaskCanceller;
import unnamed.HttpTask;
import unnamed.ToastUtil;
import unnamed.BgImageDownloader;
import unnamed.ChatBgSelectListener;
import unnamed.ImCacheManager;
import unnamed.ImageCacheManager;
import unnamed.DensityUtil;
import unnamed.LogUtil;
import unnamed.ResultCallback;
import unnamed.ServerConfig;

public class SetChatBackGroundMainActivity extends AppBaseActivity implements ChatBgSelectListener {

    @BindView(R.id.ascbm_tv_pure_color)
    public TextView tvPureColor;

    @BindView(R.id.ascbm_tv_album)
    public TextView tvAlbum;

    @BindView(R.id.ascbm_tv_clear)
    public TextView tvClear;

    @BindView(R.id.ascbm_tv_recycler_view)
    public RecyclerView recyclerView;

    /**
     * Identifies the target chat. A chatGid above 0 selects a group, otherwise chatUid selects a
     * private chat, and both 0 mean the default background, which is keyed here as uid 1 and gid
     * 1.
     */
    public int chatUid;
    public int chatGid;
    public GridLayoutManager layoutManager;
    public BgMainAdapter bgAdapter;
    /**
     * Gap in pixels added on every side of each grid cell, so neighbouring cells end up twice this
     * far apart.
     */
    public int itemPadding;
    /**
     * Download task for the preset images, kept so onDestroy can cancel it.
     */
    public BaseTask loadTask;

    /**
     * Background saved for this chat, reloaded from ImCacheManager on each onResume; null when
     * none is found.
     */
    public ChatBgDBBean currentBg;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_set_chat_bg_main;
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        // Binds the @BindView fields, so it must run before any of them is used below.
        ButterKnife.bind(this);
        setTitleTextRes(R.string.set_bg_title);
        itemPadding= DensityUtil.dpToPx(SetChatBackGroundMainActivity.this,5.0F);
        Intent intent=getIntent();
        // The group id is read first and chatUid only when no group is given, so a group always
        // wins and chatUid stays 0 for it.
        chatGid=intent.getIntExtra("chatGid",0);
        if(chatGid<=0){
            chatUid=intent.getIntExtra("chatUid",0);
        }
        layoutManager=new GridLayoutManager(SetChatBackGroundMainActivity.this, 3);
        bgAdapter=new BgMainAdapter(SetChatBackGroundMainActivity.this,SetChatBackGroundMainActivity.this);
        // Every cell gets the same inset on all four sides; at 5dp that is 10dp between
        // neighbouring cells.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left=itemPadding;
                outRect.right=itemPadding;
                outRect.top=itemPadding;
                outRect.bottom=itemPadding;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(bgAdapter);
        // Needs bgAdapter to exist already, because initBgList fills it and starts the download.
        initBgList();
    }

    @Override
    public void initData() {
        super.initData();
        // The clear action starts hidden. It is shown only when a row saved for exactly this chat
        // exists, or the (1,1) default row when neither id is above 1.
        tvClear.setVisibility(View.GONE);
        if(chatUid>1||chatGid>1){
            if(chatUid>1){
                ChatBgDBBean bean=ImCacheManager.getInstance().getChatBackgroundByUid(chatUid);
                if(bean!=null&&bean.getUid()==chatUid){
                    tvClear.setVisibility(View.VISIBLE);
                }
            }else if(chatGid>1){
                ChatBgDBBean bean=ImCacheManager.getInstance().getChatBackgroundByGid(chatGid);
                if(bean!=null&&bean.getGid()==chatGid){
                    tvClear.setVisibility(View.VISIBLE);
                }
            }
        }else{
            ChatBgDBBean bean=ImCacheManager.getInstance().getDefaultChatBackground();
            if(bean!=null&&bean.getUid()==1&&bean.getGid()==1){
                tvClear.setVisibility(View.VISIBLE);
            }
        }
        tvPureColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent toIntent=new Intent(SetChatBackGroundMainActivity.this,SetChatBackGroundPureColorActivity.class);
                toIntent.putExtra("chatUid",chatUid);
                toIntent.putExtra("chatGid", chatGid);
                startActivity(toIntent);
            }
        });
        tvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGallery();
            }
        });
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both ids 0 means the default background, which is stored under uid 1 and gid 1.
                if(SetChatBackGroundMainActivity.this.chatUid==0&&SetChatBackGroundMainActivity.this.chatGid==0){
                    SQLiteOpenManager.getInstance().deleteAllSetForChatBg(1, 1);
                }else{
                    SQLiteOpenManager.getInstance().deleteAllSetForChatBg(SetChatBackGroundMainActivity.this.chatUid, SetChatBackGroundMainActivity.this.chatGid);
                }
                // Reload the cache from the database so later lookups stop seeing the deleted
                // rows, then remove the selection mark from the grid.
                queryAllChatBgFromDb();
                if(bgAdapter!=null){
                    bgAdapter.selectItem(-1);
                }
                ToastUtil.showToast(SetChatBackGroundMainActivity.this,  getResources().getString(R.string.set_bg_clear_yes));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 1 is the one openGallery passes to GalleryActivity.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK && data != null) {
                    final List<String> type_files = (List<String>) data.getSerializableExtra("PHOTOS");
                    if (type_files != null && !type_files.isEmpty()) {
                        // Only the first non-empty path is used, because the loop breaks after
                        // starting the content screen; this matches the single-photo gallery
                        // setting.
                        for (String albumFilePath : type_files) {
                            if(TextUtils.isEmpty(albumFilePath)){
                               continue;
                            }
                            Intent toIntent=new Intent(SetChatBackGroundMainActivity.this,SetChatBackGroundContentActivity.class);
                            toIntent.putExtra("chatUid",chatUid);
                            toIntent.putExtra("chatGid",chatGid);
                            toIntent.putExtra("setImg",true);
                            toIntent.putExtra("setImgPath",albumFilePath);
                            startActivity(toIntent);
                            LogUtil.warnWithTag("SetChatBackGroundMainActivity", "albumFilePath = " + albumFilePath);
                            break;
                        }
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the preset download if it is still running, so its callback does not touch the
        // adapter after the screen is gone.
        TaskCanceller.cancel(loadTask,"SetChatBackGroundMainActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lookup matches the id rules in initStatusBar: both ids 0 reads the default, a positive
        // chatGid reads the group, and otherwise the private chat is read.
        if(chatGid==0&&chatUid==0){
            currentBg=ImCacheManager.getInstance().getDefaultChatBackground();
        }else{
            if(chatGid<=0){
                currentBg=ImCacheManager.getInstance().getChatBackgroundByUid(chatUid);
            }else{
                currentBg=ImCacheManager.getInstance().getChatBackgroundByGid(chatGid);
            }
        }
        if(currentBg!=null&&bgAdapter!=null){
            String path=currentBg.getPath();
            LogUtil.warnWithTag("SetChatBackGroundMainActivity"," path = "+path+" ; url  ="+currentBg.getUrl());
            // Only a non-empty path outside the root's style_ files, containing both a slash and a
            // dot, is parsed as a preset number. Anything else clears the selection. With no saved
            // background, the clear action is hidden.
            if(!TextUtils.isEmpty(path)&&path.indexOf(ImageCacheManager.getInstance().getRootDir().getAbsolutePath()+"/style_")<0&&path.lastIndexOf("/")>0&&path.lastIndexOf(".")>0){
                try {
                    // The file name holds the 1-based background number, optionally after "vague"
                    String name=path.substring(path.lastIndexOf("/")+1,path.lastIndexOf("."));
                    if(!TextUtils.isEmpty(name)&&name.indexOf("vague")>=0){
                        name=name.substring(name.indexOf("vague")+5);
                    }
                    // For '.../colormap/vague3.png' the name becomes '3' and the index 2, the grid
                    // position where buildBgList placed image 3. A name that is not a number
                    // throws and is ignored, leaving both the selection and the clear action
                    // unchanged.
                    int index=Integer.parseInt(name)-1;
                    bgAdapter.selectItem(index);
                    tvClear.setVisibility(View.VISIBLE);
                }catch (Exception e){}
            }else{
                bgAdapter.selectItem(-1);
            }
        }else{
            tvClear.setVisibility(View.GONE);
        }
        // Refreshes the in-memory background cache from SQLite every time the screen comes back.
        queryAllChatBgFromDb();
    }

    /**
     * Fills the adapter with the twelve presets at once, then downloads their images through
     * BgImageDownloader. Only a Boolean true result redraws the grid, so a null or false result
     * leaves the cells as first drawn.
     */
    public final void initBgList(){
        List<ChatBgBean> list=buildBgList();
        bgAdapter.setBeans(list);
        BgImageDownloader aTask=new BgImageDownloader(SetChatBackGroundMainActivity.this,list);
        loadTask = new HttpTask<>(aTask, new ResultCallback() {
            @Override
            public void onResult(ApiCall t, Object o) {
                if(o!=null){
                    Boolean result = (Boolean) o;
                    if(result) {
                        bgAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, SetChatBackGroundMainActivity.this, "SetChatBackGroundMainActivity",true);
        loadTask.execute();
    }

    public final void queryAllChatBgFromDb() {
        // The query and the cache update are handed to ThreadPoolManager instead of running inline
        // on the calling thread.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<ChatBgDBBean> chatBgList = SQLiteOpenManager.getInstance().selectAllDataForChatBg();
                ImCacheManager.getInstance().setChatBackgrounds(chatBgList);
            }
        });
    }

    /**
     * Builds presets numbered 1 to 12, each with its CDN url and a local path under the image
     * cache root's colormap folder. For example, the item at position 3 gets
     * '/background/colormap/4.png' and '<root>/colormap/4.png'.
     */
    public final List<ChatBgBean> buildBgList(){
        List<ChatBgBean> list=new ArrayList<>();
        int currentSelectIndex=-1;
        if(currentBg!=null){
            String path=currentBg.getPath();
            LogUtil.warnWithTag("SetChatBackGroundMainActivity"," path = "+path+" ; url  ="+currentBg.getUrl());
            // When a background is already loaded, its file name is parsed the same way as in
            // onResume and passed to the adapter as the selection; a parse failure is ignored.
            if(!TextUtils.isEmpty(path)&&path.indexOf(ImageCacheManager.getInstance().getRootDir().getAbsolutePath()+"/style_")<0){
                String name=path.substring(path.lastIndexOf("/")+1,path.lastIndexOf("."));
                if(!TextUtils.isEmpty(name)&&name.indexOf("vague")>=0){
                    name=name.substring(name.indexOf("vague")+5);
                }
                try {
                    currentSelectIndex=Integer.parseInt(name)-1;
                    bgAdapter.selectItem(currentSelectIndex);
                }catch (Exception e){}
            }
        }
        for(int i=1;i<=12;i++){
            ChatBgBean bean=new ChatBgBean();
            bean.setUrl(ServerConfig.getCdnUrl()+"/background/colormap/"+i+".png");
            bean.setPath(ImageCacheManager.getInstance().getRootDir().getAbsolutePath()+"/colormap/"+i+".png");
            if(currentSelectIndex==i){
                bean.setCheck(true);
            }
            list.add(bean);
        }
        return list;
    }

    public final void openGallery() {
        // Allows one photo at most, and the same number is written into the hint text.
        int minIndex=1;
        String hintForMin=getString(R.string.select_pic_num_hint_fist)+minIndex+
                getString(R.string.select_pic_and_video_num_hint_last);
        GalleryConfig galleryConfig = new GalleryConfig.Build()
                .singlePhoto(true)
                .limitPickPhoto(minIndex)
                .setOriginCheckBoxVisibility(View.GONE)
                .hintOfPick(hintForMin)
                .build();
        // Request code 1 routes the picked photo to onActivityResult.
        GalleryActivity.openActivity(SetChatBackGroundMainActivity.this, 1, galleryConfig);
    }

    @Override
    public void onChatBgSelected(int position, ChatBgBean bean) {
        LogUtil.warnWithTag("SetChatBackGroundMainActivity","position = "+position+" ; url = "+bean.getPath());
        Intent intent=new Intent(SetChatBackGroundMainActivity.this,SetChatBackGroundContentActivity.class);
            intent.putExtra("chatUid",chatUid);
            intent.putExtra("chatGid",chatGid);
            intent.putExtra("setImg",true);
            intent.putExtra("setImgPath",bean.getPath());
            startActivity(intent);
    }
}
