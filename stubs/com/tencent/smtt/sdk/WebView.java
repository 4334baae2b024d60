// Stand-in for Tencent X5 (TBS, not on Maven Central; its browser core is native code): the X5 WebView.
// With no X5 core loaded it is the platform WebView, as the real one falls back to, and
// getX5WebViewExtension() answers null.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IX5WebViewExtension getX5WebViewExtension() {
        return null;
    }
}
