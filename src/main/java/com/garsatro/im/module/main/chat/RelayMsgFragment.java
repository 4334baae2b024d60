/*
 * Shows a full-screen, bottom-anchored dialog for picking where to relay messages, with a two-page
 * ViewPager: page 0 is a RelayChatFragment and page 1 a RelayContactFragment. onCreateView
 * inflates the layout and builds both pages from the arguments, onActivityCreated sets context and
 * the pager adapter, and onStart styles the window. context must be set before onStart, because
 * setupWindowStyle reads it. A choice from either page goes out as relayCallback.onRelay(relayNum,
 * contacts, relayOperateStatus).
 */
package com.garsatro.im.module.main.chat;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsatro.im.R;
import com.garsatro.im.module.main.bean.RelayContactBean;
import com.garsatro.im.module.main.chat.adapter.CommonPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImCacheManager;

/**
 * 转发聊天记录
 */

public class RelayMsgFragment extends DialogFragment {
    /**
     * Page order for the pager; these indexes are the ones onViewClick selects and onPageScrolled
     * reports.
     */
    public List<Fragment> fragments = new ArrayList<>();

    public ViewPager  relay_vp;
    public TextView   chat_tv;
    public TextView   contact_tv;
    public Context    context;
    public RelayChatFragment    chatFragment;
    public RelayContactFragment contactFragment;

    /**
     * 转发次数
     */
    public int relayNum;

    /**
     * 回调
     */
    public RelayCallback relayCallback;

    /**
     * Read from the arguments in initFragments and passed unchanged to each onRelay call.
     */
    public int relayOperateStatus = 0;


    public RelayMsgFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_relay, container);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        getDialog().getWindow().setWindowAnimations(R.style.AnimBottom);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        ButterKnife.bind(this, view);
        initFragments();
        return view;
    }

    /**
     * getArguments() must not be null, or getInt throws; a missing key gives 0. The same relayNum
     * goes to the chat page through setChatType and to the contact page through setRelayNum. Both
     * child listeners are set here, and adding chat before contact fixes them as pages 0 and 1.
     */
    public final void initFragments() {
        chatFragment = new RelayChatFragment();
        contactFragment = new RelayContactFragment();

        Bundle args = getArguments();
        relayNum = args.getInt("extra_data_relay_num");
        relayOperateStatus = args.getInt("extra_data_relay_operate_status");
        chatFragment.setChatType(relayNum);
        contactFragment.setRelayNum(relayNum);

        chatFragment.setContactListener(chatCallback);
        contactFragment.setRelayListener(contactCallback);

        fragments.add(chatFragment);
        fragments.add(contactFragment);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        Drawable drawable = new ColorDrawable(getResources().getColor(R.color.color_navigation_bar));
        window.setBackgroundDrawable(drawable);
        setupWindowStyle();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * On Lollipop and later the content is laid out under the status bar, which is colored
     * color_navigation_bar. setStatusBarColor needs API 21, so older versions only get a
     * translucent status bar.
     */
    public final void setupWindowStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getDialog().getWindow();
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(context.getResources().getColor(R.color.color_navigation_bar));
        } else {
            Window window = getDialog().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Tab taps select page 0 or 1 and swap the select and unselect shapes and the white and gray
     * text. Cancel clears the ImCacheManager messages before dismissing.
     */
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.chat_tv:
                relay_vp.setCurrentItem(0);
                chat_tv.setBackgroundResource(R.drawable.relay_chat_btn_select_shape);
                chat_tv.setTextColor(context.getResources().getColor(R.color.white));
                contact_tv.setBackgroundResource(R.drawable.relay_contact_btn_unselect_shape);
                contact_tv.setTextColor(context.getResources().getColor(R.color.gray));
                break;
            case R.id.contact_tv:
                relay_vp.setCurrentItem(1);
                chat_tv.setBackgroundResource(R.drawable.relay_chat_btn_unselect_shape);
                contact_tv.setBackgroundResource(R.drawable.relay_contact_btn_select_shape);
                chat_tv.setTextColor(context.getResources().getColor(R.color.gray));
                contact_tv.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case R.id.cancel_tv:
                ImCacheManager.getInstance().clearMessages();
                dismiss();
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // fragments is already filled here because onCreateView ran initFragments. Using the child
        // fragment manager makes this dialog own both pages.
        PagerAdapter adapter = new CommonPagerAdapter(getChildFragmentManager(), fragments);
        relay_vp.setAdapter(adapter);
        relay_vp.setCurrentItem(0);
        adapter.notifyDataSetChanged();
        relay_vp.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Tabs are repainted in onPageScrolled, where position is the leftmost visible page. Dragging
     * from page 0 toward page 1 keeps position 0, so the chat tab stays selected until page 1
     * settles and position becomes 1.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (position == 0) {
                chat_tv.setBackgroundResource(R.drawable.relay_chat_btn_select_shape);
                contact_tv.setBackgroundResource(R.drawable.relay_contact_btn_unselect_shape);
                chat_tv.setTextColor(context.getResources().getColor(R.color.white));
                contact_tv.setTextColor(context.getResources().getColor(R.color.gray));
            } else {
                chat_tv.setBackgroundResource(R.drawable.relay_chat_btn_unselect_shape);
                contact_tv.setBackgroundResource(R.drawable.relay_contact_btn_select_shape);
                chat_tv.setTextColor(context.getResources().getColor(R.color.gray));
                contact_tv.setTextColor(context.getResources().getColor(R.color.white));
            }
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    /**
     * The two child callbacks are the same: each adds the stored relayNum and relayOperateStatus,
     * and does nothing when relayCallback is null.
     */
    public RelayChatFragment.ContactSelectListener chatCallback = new RelayChatFragment.ContactSelectListener() {
        @Override
        public void onContactsSelected(List<RelayContactBean> contacts) {
            if (relayCallback != null) {
                relayCallback.onRelay(relayNum, contacts, relayOperateStatus);
            }
        }
    };

    public RelayContactFragment.OnRelayListener contactCallback = new RelayContactFragment.OnRelayListener() {
        @Override
        public void onContactsSelected(List<RelayContactBean> contacts) {
            if (relayCallback != null) {
                relayCallback.onRelay(relayNum, contacts, relayOperateStatus);
            }
        }
    };


    public interface RelayCallback {
        void onRelay(int num, List<RelayContactBean> contacts, int operateStatus);
    }

    public void setRelayCallback(RelayCallback relayCallback) {
        this.relayCallback = relayCallback;
    }
}
