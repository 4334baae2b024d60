/*
 * Shows a full-screen, bottom-anchored dialog that lists phone codes, with a letter side bar for
 * jumping through them. onCreateView inflates the layout, reads phoneCodeList from the arguments
 * and binds the views. onActivityCreated then builds the adapter and fills it through
 * updateCountryCodes, and onStart styles the window. The caller receives the chosen code or a
 * cancel through SelectListener; the fragment does not dismiss itself in either case.
 */
package com.garsatro.im.module.main.message;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.garsatro.im.R;
import com.garsatro.im.module.adapter.CountryCodeAdapter;
import com.garsatro.im.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

public class PhoneCodeSelectFragment extends DialogFragment {

    public RecyclerView country_code_rv;

    public SideBar sideBar;

    public RelativeLayout cancel_view;

    /**
     * Index letters taken from the adapter after each rebuild, and passed to the side bar.
     */
    public List<String> letters;
    public CountryCodeAdapter countryCodeAdapter;


    /**
     * Replaced in onCreateView from the arguments before onActivityCreated reads it.
     */
    public List<String> phoneCodes = new ArrayList<>();
    public Context context;
    public SelectListener selectListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        country_code_rv.setLayoutManager(layoutManager);
        countryCodeAdapter = new CountryCodeAdapter(context);
        country_code_rv.setAdapter(countryCodeAdapter);
        updateCountryCodes(phoneCodes);

        // The side bar reports a letter. The adapter maps it to a row position, and that row is
        // scrolled to the top with offset 0.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //滚动RecyclerView到索引位置
                layoutManager.scrollToPositionWithOffset(countryCodeAdapter.getPositionForCharacter(s), 0);

            }
        });

        countryCodeAdapter.setOnItemClickListener(new CountryCodeAdapter.OnCountryCodeClickListener() {
            @Override
            public void onItemClick(int position, String phoneCode) {
                // With no listener set, taps on codes and on the cancel area do nothing.
                if(selectListener != null){
                    selectListener.onSelectResult(phoneCode);
                }
            }
        });

        cancel_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectListener != null){
                    selectListener.onSelectCancel();
                }
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // A transparent background, MATCH_PARENT width and height, and bottom gravity make the
        // dialog cover the screen while staying anchored at the bottom.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        setStatusBarStyle();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM; //显示在底部
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_country_code_select, container);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        getDialog().getWindow().setWindowAnimations(R.style.AnimBottom);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);


        // The arguments must hold phoneCodeList; the list is stored for onActivityCreated, which
        // runs after this.
        phoneCodes = getArguments().getStringArrayList("phoneCodeList");

        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Rebuilds the adapter rows from the list, then reads the adapter's index letters. The side
     * bar is updated only when there is at least one letter, so a null or empty index leaves its
     * earlier letters in place.
     */
    public void updateCountryCodes(List<String> chatMemberList) {

        countryCodeAdapter.buildRows(chatMemberList);
        countryCodeAdapter.notifyDataSetChanged();

        letters = countryCodeAdapter.getIndexCharacters();
        if(letters == null){
            return;
        }

        if(letters.size() > 0){
            sideBar.setLetters(letters);
        }
    }


    /**
     * On API 21 and above the dialog window draws behind a white status bar with layout-fullscreen
     * and light-status-bar flags. Older versions get only a translucent status bar.
     */
    public final void setStatusBarStyle(){
        if(Build.VERSION.SDK_INT >= 21){//5.0以上版本修改状态栏
            Window window = getDialog().getWindow();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }else{
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void setSelectListener(SelectListener selectListener){
        this.selectListener = selectListener;
    }

    public interface SelectListener{
        void onSelectResult(String selectedCountryCode);
        void onSelectCancel();
    }

}
