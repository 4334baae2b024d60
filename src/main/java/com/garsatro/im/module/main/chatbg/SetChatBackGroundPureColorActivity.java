/*
 * Shows a three-column grid of pure colors for the same chat targets as the main background
 * screen, and passes the tapped color to SetChatBackGroundContentActivity. initStatusBar detects
 * dark mode and fills colorList through loadColorPalette, and only then builds one adapter item
 * per color. onResume marks the item whose color string equals the one saved for the chat.
 */
package com.garsatro.im.module.main.chatbg;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brasano.sqlitedatabuffer.bean.ChatBgDBBean;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.main.bean.ChatBgBean;
import com.garsatro.im.module.main.chatbg.adapter.BgPureColorAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatBgSelectListener;
import unnamed.ImCacheManager;
import unnamed.LogUtil;

public class SetChatBackGroundPureColorActivity extends AppBaseActivity implements ChatBgSelectListener {

    @BindView(R.id.ascbpc_tv_recycler_view)
    public RecyclerView recyclerView;

    public GridLayoutManager layoutManager;
    public BgPureColorAdapter bgAdapter;
    public int chatUid;
    public int chatGid;
    public ChatBgDBBean currentBg;
    /**
     * Set from the night bit of the current configuration; it only changes the first palette
     * color.
     */
    public boolean isDarkMode;

    /**
     * Eighteen color strings in grid order, so an item's position in the grid is its index here.
     */
    public List<String> colorList;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_set_chat_bg_pure_color;
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        ButterKnife.bind(this);
        setTitleTextRes(R.string.set_bg_pure_color_title);
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            isDarkMode= true;
        }
        Intent intent=getIntent();
        chatGid=intent.getIntExtra("chatGid",0);
        // Same precedence as the main screen: a positive chatGid wins and chatUid stays 0.
        if(chatGid<=0){
            chatUid=intent.getIntExtra("chatUid",0);
        }
        layoutManager=new GridLayoutManager(SetChatBackGroundPureColorActivity.this, 3);
        bgAdapter=new BgPureColorAdapter(SetChatBackGroundPureColorActivity.this,SetChatBackGroundPureColorActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(bgAdapter);
        // Must come before initBgList, which calls colorList.size() and would fail on a null list.
        loadColorPalette();
        initBgList();
    }

    @Override
    public void onChatBgSelected(int position, ChatBgBean bean) {
        LogUtil.warnWithTag("SetChatBackGroundMainActivity","position = "+position+" ; color = "+bean.getColor());
        Intent intent=new Intent(SetChatBackGroundPureColorActivity.this,SetChatBackGroundContentActivity.class);
            intent.putExtra("chatUid",chatUid);
            intent.putExtra("chatGid",chatGid);
            intent.putExtra("setPureColor",true);
            intent.putExtra("color",bean.getColor());
            // colorIndex is the 1-based position as text; for example, position 0 gives '1'.
            intent.putExtra("colorIndex",String.valueOf(position+1));
            startActivity(intent);
    }

    /**
     * Linear search by exact, case-sensitive string match. Returns -1 when colorList is null or
     * nothing matches; for example, '#ffa3dec9' gives 1.
     */
    public final int indexOfColor(String color){
        int result=-1;
        if(colorList==null){
            return result;
        }
        int index=0;
        for(String s:colorList){
            if(s!=null&&s.equals(color)){
                result=index;
                break;
            }
            index++;
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(chatGid==0&&chatUid==0){
            currentBg=ImCacheManager.getInstance().getDefaultChatBackground();
        }else{
            if(chatGid<=0){
                currentBg=ImCacheManager.getInstance().getChatBackgroundByUid(chatUid);
            }else{
                currentBg=ImCacheManager.getInstance().getChatBackgroundByGid(chatGid);
            }
        }
        // A saved color missing from this palette, such as the light-mode first color while in
        // dark mode, gives index -1 and no mark. With no saved background, the selection is left
        // as it was.
        if(currentBg!=null&&bgAdapter!=null) {
            String color = currentBg.getColor();
            LogUtil.warnWithTag("SetChatBackGroundMainActivity", " color = " + color + " ; url  =" + currentBg.getUrl());
            if(!TextUtils.isEmpty(color)){
                int index = indexOfColor(color);
                bgAdapter.selectItem(index);
            }else{
                bgAdapter.selectItem(-1);
            }
        }
    }

    public final void initBgList(){
        List<ChatBgBean> list=buildBgList();
        bgAdapter.setBeans(list);
    }

    public final List<ChatBgBean> buildBgList(){
        List<ChatBgBean> list=new ArrayList<>();
        for(int i=0;i<colorList.size();i++){
            ChatBgBean bean=new ChatBgBean();
            bean.setColor(colorList.get(i));
            list.add(bean);
        }
        return list;
    }

    public final void loadColorPalette(){
        // Creates the list only when absent and then appends to it, so each call adds the whole
        // palette again.
        if(colorList==null){
            colorList=new ArrayList<>();
        }
        // Only the first entry differs between modes; the other seventeen are shared.
        if(isDarkMode){
            colorList.add("#131011");
        }else{
            colorList.add("#fff5f5f5");
        }
        colorList.add("#ffa3dec9");
        colorList.add("#ffc7d99b");
        colorList.add("#ff92bfdb");
        colorList.add("#ff95b1db");
        colorList.add("#ffffb6b9");
        colorList.add("#ffeacd76");
        colorList.add("#ff86cc98");
        colorList.add("#ffc3a7d9");
        colorList.add("#ffbee887");
        colorList.add("#ff4bc4a5");
        colorList.add("#fff0dd92");
        colorList.add("#ffffb790");
        colorList.add("#ffc6cfff");
        colorList.add("#fff3d7ca");
        colorList.add("#fffdb87d");
        colorList.add("#ff92d5f0");
        colorList.add("#fff4a9c7");
    };
}
