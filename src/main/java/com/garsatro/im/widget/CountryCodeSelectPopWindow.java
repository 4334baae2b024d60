/*
 * Shows a full-screen popup with a list of strings and a letter side bar, and hands the row that
 * is tapped to a callback. The constructor stores the list and the callback, then initWindow
 * inflates the layout and sets up the window. initView then connects the RecyclerView,
 * CountryCodeAdapter and SideBar. Touching a letter scrolls the list to the adapter's position for
 * that letter. drawGroupsList uses both codeAdapter and sideBar, so it works only after initView
 * has run; after that it can be called again to rebuild the rows and the index.
 */
package com.garsatro.im.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garsatro.im.R;
import com.garsatro.im.module.adapter.CountryCodeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家区号选择 pop
 */
public class CountryCodeSelectPopWindow extends PopupWindow {
    public LayoutInflater mInflater;
    public List<String> countryInfoList = new ArrayList<>();
    public View infoView;
    public Context context;
    public CountryCodeAdapter codeAdapter;
    public SideBar sideBar;
    public List<String> kIndex;
    /**
     * Receives the tapped row's string; it may be null, in which case taps do nothing.
     */
    public OnCountryCodeSelectCallBack codeSelectCallBack;

    public CountryCodeSelectPopWindow(Context context, List<String> infoList, OnCountryCodeSelectCallBack codeSelectCallBack) {
        super(context);
        this.context = context;
        this.countryInfoList = infoList;
        this.codeSelectCallBack = codeSelectCallBack;
        mInflater = LayoutInflater.from(context);
        initWindow();
    }


    private void initView() {
        RecyclerView mRecyclerView = (RecyclerView) infoView.findViewById(R.id.country_code_rv);
        sideBar = (SideBar) infoView.findViewById(R.id.letter_sb);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        codeAdapter = new CountryCodeAdapter(context);
        mRecyclerView.setAdapter(codeAdapter);
        drawGroupsList(countryInfoList);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // An offset of 0 puts the first row for that letter at the top of the list.
                mLayoutManager.scrollToPositionWithOffset(codeAdapter.getPositionForCharacter(s), 0);
            }
        });
        codeAdapter.setOnItemClickListener(new CountryCodeAdapter.OnCountryCodeClickListener() {
            @Override
            public void onItemClick(int id, String country) {
                if (codeSelectCallBack != null) {
                    codeSelectCallBack.onSelectResult(country);
                }
            }
        });
    }

    private void initWindow() {
        infoView = mInflater.inflate(R.layout.view_country_code_select, null);
        this.setContentView(infoView);
        // With clipping disabled, the window may extend past the screen bounds, for example under
        // the status bar.
        this.setClippingEnabled(false);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Gives the full-screen popup an opaque white background.
        this.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        // Focusable, so the popup receives key events such as back.
        this.setFocusable(true);
        initView();
    }

    public void drawGroupsList(List<String> citys) {
        // Rebuilds the rows before reading the index characters, so the letters match the new
        // list.
        codeAdapter.buildRows(citys);
        codeAdapter.notifyDataSetChanged();
        kIndex = codeAdapter.getIndexCharacters();
        // A null or empty index leaves the side bar's earlier letters unchanged.
        if (kIndex == null) {
            return;
        }
        if (kIndex.size() > 0) {
            sideBar.setLetters(kIndex);
        }
    }

    public interface OnCountryCodeSelectCallBack {
        void onSelectResult(String selectInfo);
    }
}
