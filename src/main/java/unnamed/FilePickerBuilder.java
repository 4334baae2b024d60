/*
 * Collects file-picker settings through chained with-methods and launches LFilePickerActivity for
 * a result from whichever Activity, framework Fragment or support Fragment is set. start checks
 * that a host is present, builds the intent, attaches a Bundle holding every setting packed into a
 * MessageConfig under the key "param", and starts it with requestCode. When more than one host is
 * set, the first found wins: activity, then fragment, then supportFragment.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.brasano.filemanager.ui.LFilePickerActivity;

public class FilePickerBuilder {

    public Activity activity;
    public Fragment fragment;
    /**
     * Of the three host fields, only activity has a setter here; the others are public fields
     * assigned directly.
     */
    public android.support.v4.app.Fragment supportFragment;

    public int requestCode;
    /**
     * Settings with no setter stay null or zero and are still copied into the MessageConfig.
     */
    public String title,  subtitle, rootPath, path, suffix, prefix;
    public int theme, toolbarTextStyle, mode, maxCount, fileType;
    public long maxFileSize;
    public boolean showHidden, showFolder, showAddressBar;
    public String[] allowedSuffixes;

    public FilePickerBuilder() {
        // Defaults applied before any with-call: the picker's own theme and toolbar text style,
        // with hidden files, folders and the address bar all shown.
        theme = FilePickerStyle.LFileTheme;
        toolbarTextStyle = FilePickerStyle.LFileToolbarTextStyle;
        showHidden = true;
        showAddressBar = true;
        showFolder = true;
    }

    public FilePickerBuilder withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public FilePickerBuilder withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public FilePickerBuilder withMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public FilePickerBuilder withPath(String path) {
        this.path = path;
        return this;
    }

    public FilePickerBuilder withMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
        return this;
    }

    public FilePickerBuilder withShowFolder(boolean showFolder) {
        this.showFolder = showFolder;
        return this;
    }

    /**
     * Writes the same path field as withPath, so whichever of the two is called last wins.
     */
    public FilePickerBuilder withStartPath(String path) {
        this.path = path;
        return this;
    }

    /**
     * Writes the same maxCount field as withMaxCount.
     */
    public FilePickerBuilder withMaxNum(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** Multi mode (mode 1) selects several files and confirms; single mode (0) returns the tapped file. */
    public FilePickerBuilder withMultiMode(boolean multiMode) {
        // Example: withMultiMode(true) stores mode 1, which reaches the picker through
        // MessageConfig's count slot.
        this.mode = multiMode ? 1 : 0;
        return this;
    }

    public final Intent createIntent() {
        Intent intent;

        if (activity != null) {
            intent = new Intent(activity, LFilePickerActivity.class);
        } else if (fragment != null) {
            intent = new Intent(fragment.getActivity(), LFilePickerActivity.class);
        } else {
            // createIntent assumes at least one host is set; start checks this before calling it.
            intent = new Intent(supportFragment.getActivity(), LFilePickerActivity.class);
        }
        return intent;
    }

    @NonNull
    public final Bundle createArguments() {
        // The MessageConfig slots do not share the builder's field names: prefix goes to
        // description, subtitle to url, rootPath to summary, mode to count, maxCount to index,
        // theme to position, maxFileSize to timestamp and suffix to imageUrl. Whatever reads this
        // bundle has to use the same mapping.
        MessageConfig config = new MessageConfig();
        config.setTitle(title);
        config.setDescription(prefix);
        config.setUrl(subtitle);
        config.setSummary(rootPath);
        config.setTags(allowedSuffixes);
        config.setCode(toolbarTextStyle);
        config.setSubtitle(path);
        config.setCount(mode);
        config.setIndex(maxCount);
        config.setLevel(fileType);
        config.setPosition(theme);
        config.setTimestamp(maxFileSize);
        config.setImageUrl(suffix);
        config.setActive(showFolder);
        config.setEnabled(showHidden);
        config.setVisible(showAddressBar);

        Bundle args = new Bundle();
        // putSerializable only accepts a Serializable, so MessageConfig must implement it for this
        // to compile.
        args.putSerializable("param", config);
        return args;
    }

    public void start() {
        if (activity == null && fragment == null && supportFragment == null) {
            // Checked here so createIntent and the launch below always have a host to use.
            throw new RuntimeException("You must pass Activity or Fragment by withActivity or withFragment or withSupportFragment method");
        }
        Intent intent = createIntent();
        intent.putExtras(createArguments());
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            supportFragment.startActivityForResult(intent, requestCode);
        }
    }

}
