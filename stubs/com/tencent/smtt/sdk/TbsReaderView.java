// Stand-in for Tencent X5 (TBS, not on Maven Central; its document reader is native code): a document view.
// This reader shows plain-text documents: preOpen answers whether it can show a file type, openFile shows
// the file named by the "filePath" entry of the bundle.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private static final List<String> TEXT_TYPES = Arrays.asList("txt", "log", "csv", "json", "xml", "md");

    private final TextView textView;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        ScrollView scroll = new ScrollView(context);
        textView = new TextView(context);
        scroll.addView(textView);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean preOpen(String fileType, boolean unused) {
        return fileType != null && TEXT_TYPES.contains(fileType.toLowerCase(Locale.ROOT));
    }

    public void openFile(Bundle bundle) {
        String path = bundle.getString("filePath");
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            textView.setText(out.toString("UTF-8"));
        } catch (IOException e) {
            textView.setText(e.toString());
        }
    }

    public void onStop() {
        textView.setText(null);
    }
}
