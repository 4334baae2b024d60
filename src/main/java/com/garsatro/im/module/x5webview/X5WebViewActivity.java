/*
 * Shows either a local file or a web page, chosen from the "filePath" and "url" intent extras that
 * initData reads. A file path with an extension opens in an embedded TbsReaderView below API 28,
 * but only when preOpen accepts its suffix and x5WebView has its extension. Otherwise
 * openFileExternally hands the file to another app through an ACTION_VIEW intent and closes this
 * screen. A URL loads in x5WebView below API 28 and in the platform WebView from 28 up, and the
 * unused view is hidden. Back presses step through the visible web view's history before
 * finishing.
 */
package com.garsatro.im.module.x5webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.RioConstant;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.TbsReaderView;
import com.tencent.smtt.sdk.ValueCallback;

import java.io.File;

import unnamed.FileUtil;
import unnamed.LogUtil;

public class X5WebViewActivity extends AppBaseActivity {
    public X5WebView x5WebView;
    public WebView normalWebView;
    public String filePath;
    public String url;
    public FrameLayout containerLayout;
    public TbsReaderView readerView;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_x5webview;
    }

    @Override
    public void initData() {
        containerLayout =  findViewById(R.id.ax_viewgroup);
        x5WebView = findViewById(R.id.ax_webview);
        normalWebView = findViewById(R.id.ax_normal_webview);
        filePath = getIntent().getStringExtra("filePath");
        url = getIntent().getStringExtra("url");
        // The title is the text after the last separator, e.g. "/sdcard/docs/a.pdf" gives "a.pdf";
        // a path whose only separator is at index 0, such as "/a.pdf", leaves the title unset.
        if (filePath != null && !filePath.isEmpty() && filePath.lastIndexOf(File.separator) > 0) {
            String name = filePath.substring(filePath.lastIndexOf(File.separator)+1);
            titleBar.titleText.setText(name);
        } else if (!TextUtils.isEmpty(url)) {
            titleBar.titleText.setText("");
        }
        // The file branch needs a dot past index 0, so "/sdcard/a.pdf" qualifies while a dotless
        // path falls through to the url branch even if its name became the title.
        if (filePath != null && !filePath.isEmpty() && filePath.lastIndexOf(".") > 0) {
            // From API 28 up a file always goes to an external app; the embedded reader is only
            // tried below it.
            if (android.os.Build.VERSION.SDK_INT < 28) {
                readerView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
                    @Override
                    public void onCallBackAction(Integer integer, Object o, Object o1) {
                        LogUtil.warnWithTag("X5WebViewActivity", " integer = " + integer + " ; o = " + o + " ; o1 = " + o1);
                    }
                });
                containerLayout.addView(readerView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                Bundle bundle = new Bundle();
                bundle.putString("filePath", filePath);
                bundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());
                String fileType = FileUtil.getFileSuffix(filePath);
                // The reader opens the file only if preOpen accepts this suffix and x5WebView
                // exposes its extension; if either check fails, the external viewer is used.
                boolean reableTbs = readerView.preOpen(fileType, false);
                IX5WebViewExtension x5webViewExtension = x5WebView.getX5WebViewExtension();
                if (reableTbs && x5webViewExtension != null) {
                    readerView.openFile(bundle);
                } else {
                    openFileExternally();
                }
            } else {
                openFileExternally();
            }
        } else if (!TextUtils.isEmpty(url)) {
            if (android.os.Build.VERSION.SDK_INT < 28){
                x5WebView.loadUrl(url);
                x5WebView.setVisibility(View.VISIBLE);
                normalWebView.setVisibility(View.GONE);
            } else {
                x5WebView.setVisibility(View.GONE);
                normalWebView.setVisibility(View.VISIBLE);
                normalWebView.loadUrl(url);
            }
        }

    }

    /**
     * Builds an ACTION_VIEW intent for filePath, which must be non-null (both callers check it).
     * It then always finishes this activity, whether or not any app could take the intent.
     */
    public final void openFileExternally() {
        File file = new File(filePath);
        String fileType = FileUtil.getFileSuffix(filePath);

        Uri uri;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The read grant lets the receiving app open the content Uri produced below on API 24 and
        // up.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // From API 24 the file is exposed through the FileProvider authority; earlier versions
        // pass a plain file Uri.
        if(Build.VERSION.SDK_INT >= 24){
            uri = FileProvider.getUriForFile(this, RioConstant.fileProviderAuthority, file);
        }else{
            uri = Uri.fromFile(file);
        }

        // An extension MimeTypeMap does not know yields a null type here.
        String mimeType = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileType);
        intent.setDataAndType(uri,mimeType);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.warnWithTag("X5WebViewActivity", "no activity for " + mimeType + " : " + e);
        }
        finish();
    }

    /**
     * These callbacks are held until onActivityResult answers them, and each is cleared after its
     * single answer.
     */
    public ValueCallback<Uri> filePathCallback;
    public ValueCallback<Uri[]> filePathCallbackArray;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // On OK, both callbacks get the chosen Uri; the array form gets a one-element array, which
        // holds null when the result carried no data. On cancel both callbacks are answered with
        // null; other result codes answer neither.
        if (resultCode == RESULT_OK) {

            // On RESULT_OK only request code 0 is answered; callbacks waiting on other codes stay
            // pending.
            if (requestCode == 0) {
                if (this.filePathCallback != null) {
                    Uri uri = null;
                    if (intent != null && resultCode == RESULT_OK) {
                        uri = intent.getData();
                    }
                    this.filePathCallback.onReceiveValue(uri);
                    this.filePathCallback = null;
                }
                if (this.filePathCallbackArray != null) {
                    Uri uri = null;
                    if (intent != null && resultCode == RESULT_OK) {
                        uri = intent.getData();
                    }
                    this.filePathCallbackArray.onReceiveValue(new Uri[]{uri});
                    this.filePathCallbackArray = null;
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (this.filePathCallback != null) {
                this.filePathCallback.onReceiveValue(null);
                this.filePathCallback = null;
            }
            if (this.filePathCallbackArray != null) {
                this.filePathCallbackArray.onReceiveValue(null);
                this.filePathCallbackArray = null;
            }
        }
    }


    @Override
    public void onDestroy() {
        // The X5 view is destroyed before the superclass teardown runs.
        if (x5WebView != null)
            x5WebView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // From API 28, with a URL, the platform WebView's history is used first.
            if (!TextUtils.isEmpty(url) && Build.VERSION.SDK_INT >= 28 && normalWebView.canGoBack()) {
                normalWebView.goBack();
                return true;
            }
            // After that, x5WebView's history is tried. When no history step is taken, the
            // activity finishes, so the back key is always consumed here.
            if (!TextUtils.isEmpty(url) && x5WebView.canGoBack()) {
                x5WebView.goBack();
                return true;
            }
            else
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        super.onStop();
        // readerView exists only when the file took the embedded reader path, so the other paths
        // skip this.
        if (readerView != null) {
            readerView.onStop();
        }
    }

}
