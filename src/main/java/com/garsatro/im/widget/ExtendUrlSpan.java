package com.garsatro.im.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;

import com.garsatro.im.module.x5webview.X5WebViewActivity;

public class ExtendUrlSpan extends URLSpan {

    public ExtendUrlSpan(String url) {
        super(url);
    }

    public ExtendUrlSpan(Parcel src) {
        super(src);
    }

    @Override
    public void onClick(View widget) {
        String url = getURL();
        boolean isContain = false;
        if(!TextUtils.isEmpty(url)){
            // A plain substring check anywhere in the text, so "mailto:" followed by "http" also
            // matches, while an empty or null URL never does.
            if(url.indexOf("rtsp://")>=0||url.indexOf("http")>=0){
                isContain = true;
            }
        }
        if(isContain){
            Context context =widget.getContext();
            Intent intent = new Intent(context, X5WebViewActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }else{
            // The default URLSpan click opens the URL through an ACTION_VIEW intent.
            super.onClick(widget);
        }
    }
}
