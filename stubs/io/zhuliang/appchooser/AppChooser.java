// Stand-in for AppChooser (io.zhuliang:appchooser, not on Maven Central): opens a file in another app through
// the system chooser, an ACTION_VIEW intent on a FileProvider content Uri with the file's MIME type, leaving
// out the excluded components.
package io.zhuliang.appchooser;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public class AppChooser {

    private final Activity activity;
    private File file;
    private ComponentName[] excluded;
    private int requestCode = -1;
    private String authority;

    private AppChooser(Activity activity) {
        this.activity = activity;
    }

    public static AppChooser from(Activity activity) {
        return new AppChooser(activity);
    }

    public AppChooser file(File file) {
        this.file = file;
        return this;
    }

    public AppChooser excluded(ComponentName... excluded) {
        this.excluded = excluded;
        return this;
    }

    public AppChooser requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public AppChooser authority(String authority) {
        this.authority = authority;
        return this;
    }

    public void load() {
        Uri uri = authority != null ? FileProvider.getUriForFile(activity, authority, file) : Uri.fromFile(file);
        String name = file.getName();
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(uri, type != null ? type : "*/*");
        view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(view, name);
        if (excluded != null && Build.VERSION.SDK_INT >= 24) {
            chooser.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, excluded);
        }
        activity.startActivityForResult(chooser, requestCode);
    }
}
