/*
 * Shows the about screen: a title, a fixed version label, and either an update dot or a version
 * text depending on whether ImCacheManager reports a pending sync; tapping the update row runs a
 * manual update check.
 */
package com.garsatro.im.module.main.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;

import unnamed.ImCacheManager;

/**
 * des:关于我们
 **/

public class AboutActivity extends AppBaseActivity {
    public TextView versionNameTv,new_version_tv;
    public ImageView update_point_iv;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public void initData() {
        // Binding must come first: it fills update_point_iv and new_version_tv, which the branch
        // below dereferences.
        ButterKnife.bind(this);
        setTitleText(getResources().getString(R.string.about_we));
        versionNameTv = (TextView) findViewById(R.id.aa_tv_version_name);
        // Fixed literal, not read from the installed package.
        versionNameTv.setText("3.6.1");
        if(ImCacheManager.getInstance().isPendingSync()){
            update_point_iv.setVisibility(View.VISIBLE);
            new_version_tv.setVisibility(View.GONE);
        }else{
            update_point_iv.setVisibility(View.GONE);
            new_version_tv.setVisibility(View.VISIBLE);
        }
    }

    public void onViewClick(){
        checkUpdateManually();
    }
}
