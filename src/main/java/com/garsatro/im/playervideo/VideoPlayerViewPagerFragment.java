/*
 * Runs a full-screen dialog that pages through media items and plays the visible one through the
 * shared VideoPlayerManager. Callers set mediaItems and startIndex, and may set itemTitleProvider
 * and skipAutoResume, before the view is built. bindViews wires the pager, and selectPage runs for
 * the start page and on each page change. For each page it sets the title, moves the player into
 * that page's tagged container and starts playback. onStart and onStop resume and pause the player
 * unless skipAutoResume is set, and onDetach destroys it.
 */
package com.garsatro.im.playervideo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.entity.DataSource;
import com.garsatro.im.R;
import com.garsatro.im.playervideo.adapter.PlayPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemTitleProvider;
import unnamed.LabelValue;
import unnamed.VideoPlayerManager;

public class VideoPlayerViewPagerFragment extends DialogFragment {

    public List<LabelValue> mediaItems = new ArrayList<>();
    public int startIndex;
    public ViewPager viewPager;
    /**
     * A one-shot flag: onStop skips the pause while it is set, and onStart skips the resume and
     * then clears it.
     */
    public boolean skipAutoResume;
    public TextView titleText;
    public ItemTitleProvider itemTitleProvider;
    /**
     * Created fresh in onCreate; selectPage adds non-null titles from itemTitleProvider.
     */
    public List<String> playedKeys;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playedKeys = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is added, which happens
        // when this view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.activity_view_pager_play, null);
        bindViews(view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        VideoPlayerManager.getInstance().destroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();

        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        WindowManager.LayoutParams windowParams = window.getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 为获取屏幕宽、高
        windowParams.width = dm.widthPixels;
        windowParams.height = dm.heightPixels;
        window.setAttributes(windowParams);

        // The manager is bound to the host activity on every start, before any resume.
        VideoPlayerManager.getInstance().attachActivity(getActivity());
        if (!this.skipAutoResume && VideoPlayerManager.getInstance().isPaused()) {
            VideoPlayerManager.getInstance().resume();
        }
        this.skipAutoResume = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (VideoPlayerManager.getInstance().getState() == 6) {
            return;
        }
        if (!this.skipAutoResume) {
            VideoPlayerManager.getInstance().pause();
        }
    }

    public final void bindViews(View view) {
        viewPager = view.findViewById(R.id.viewPager);
        titleText = view.findViewById(R.id.tv_title_darkMode);
        View backBtn = view.findViewById(R.id.iv_back_darkMode);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        PlayerConfig.playRecord(true);
        // Only page selection matters here; scroll callbacks are left empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        PlayPagerAdapter playPagerAdapter = new PlayPagerAdapter(getActivity(), mediaItems);
        viewPager.setAdapter(playPagerAdapter);
        viewPager.setCurrentItem(startIndex);
        // selectPage is posted rather than called directly, so it runs after this binding pass; it
        // looks up its container by tag among the pager's page views.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                selectPage(startIndex);
            }
        });
    }

    /**
     * index must lie within mediaItems. The steps run in order: prepare the player, attach it to
     * the page container, then play.
     */
    public final void selectPage(int index) {
        //1、准备数据
        LabelValue item = mediaItems.get(index);
        titleText.setText(item.getLabel());


        //2、设置View容器
        FrameLayout frameLayout = viewPager.findViewWithTag(item.getValue());
        //3、根据当前需要展示的内容，管理一下播放器
        VideoPlayerManager.getInstance().prepare(getActivity(), 3);
        //4、将View容器设置给播放器
        VideoPlayerManager.getInstance().attachContainer(frameLayout);

        String itemKey = item.getValue();
        // The provider is asked only when the item's key is not already in playedKeys.
        if(itemTitleProvider!=null && !playedKeys.contains(itemKey)){
            String title = itemTitleProvider.provideTitle(index, item);
            if(title!=null) {
                playedKeys.add(title);
            }
        }

        //5、设置播放数据源
        VideoPlayerManager.getInstance().play(new DataSource(itemKey), true);

    }

}
