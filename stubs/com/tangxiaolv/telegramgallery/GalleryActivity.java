// Stand-in for telegramgallery (com.library.tangxiaolv:telegramgallery, not on Maven Central): the photo
// picker screen. It lists the device's pictures, newest first: the media store's images and the image files
// under the public Pictures and DCIM folders, less the MIME types the config filters out. A click on a cell
// picks it (single-photo mode: at once, and the screen returns) or toggles it (up to the limit; past it the
// config's hint is shown); "Done" returns the picked files. The result (RESULT_OK) carries the paths as the
// ArrayList<String> extra "PHOTOS" and the "Original" box as the boolean extra "ORIGIN".
package com.tangxiaolv.telegramgallery;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tangxiaolv.telegramgallery.Components.PhotoPickerPhotoCell;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class GalleryActivity extends Activity {

    private static final String EXTRA_CONFIG = "GALLERY_CONFIG";

    private GalleryConfig config;
    private final List<String> photos = new ArrayList<>();
    private final List<String> picked = new ArrayList<>();
    private Button doneButton;
    private CheckBox originBox;
    private BaseAdapter adapter;

    public static void openActivity(Activity activity, int requestCode, GalleryConfig config) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (GalleryConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config == null) {
            config = new GalleryConfig.Build().build();
        }
        photos.addAll(findPhotos());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFF263238);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        bar.addView(cancel);
        TextView title = new TextView(this);
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setText(photos.isEmpty() ? "No photos" : "Photos");
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        originBox = new CheckBox(this);
        originBox.setText("Original");
        originBox.setTextColor(Color.WHITE);
        originBox.setVisibility(config.getOriginCheckBoxVisibility());
        bar.addView(originBox);
        doneButton = new Button(this);
        doneButton.setOnClickListener(v -> returnPicked());
        doneButton.setVisibility(config.isSinglePhoto() ? View.GONE : View.VISIBLE);
        bar.addView(doneButton);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        final int side = getResources().getDisplayMetrics().widthPixels / 3;
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object getItem(int position) {
                return photos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                PhotoPickerPhotoCell cell = convertView instanceof PhotoPickerPhotoCell
                        ? (PhotoPickerPhotoCell) convertView : new PhotoPickerPhotoCell(GalleryActivity.this);
                cell.itemWidth = side;
                cell.setLayoutParams(new AbsListView.LayoutParams(side, side));
                String path = photos.get(position);
                cell.photoImage.setImage("thumb://" + position + ":" + path, null, null);
                int index = picked.indexOf(path);
                cell.checkBox.setVisibility(config.isSinglePhoto() ? View.GONE : View.VISIBLE);
                cell.checkBox.setChecked(index, index >= 0, false);
                return cell;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onPhotoClick(photos.get(position)));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateDone();
    }

    private void onPhotoClick(String path) {
        if (config.isSinglePhoto()) {
            picked.clear();
            picked.add(path);
            returnPicked();
            return;
        }
        if (picked.contains(path)) {
            picked.remove(path);
        } else if (picked.size() >= config.getLimitPickPhoto()) {
            if (config.getHintOfPick() != null) {
                Toast.makeText(this, config.getHintOfPick(), Toast.LENGTH_SHORT).show();
            }
            return;
        } else {
            picked.add(path);
        }
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        doneButton.setText(picked.isEmpty() ? "Done" : "Done (" + picked.size() + ")");
        doneButton.setEnabled(!picked.isEmpty());
    }

    private void returnPicked() {
        Intent data = new Intent();
        data.putExtra("PHOTOS", new ArrayList<>(picked));
        data.putExtra("ORIGIN", originBox.isChecked());
        setResult(RESULT_OK, data);
        finish();
    }

    /** Image files of the device, newest first, without the filtered MIME types. */
    private List<String> findPhotos() {
        Set<String> found = new LinkedHashSet<>();
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                found.add(cursor.getString(0));
            }
        } catch (RuntimeException ignored) {
            // no media store on this device: the folders below are read instead
        }
        for (String dir : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM}) {
            collect(Environment.getExternalStoragePublicDirectory(dir), found);
        }
        List<String> result = new ArrayList<>();
        List<String> filtered = config.getFilterMimeTypes() == null ? Collections.<String>emptyList()
                : Arrays.asList(config.getFilterMimeTypes());
        for (String path : found) {
            String mime = mimeType(path);
            if (path != null && mime != null && !filtered.contains(mime) && new File(path).isFile()) {
                result.add(path);
            }
        }
        Collections.sort(result, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(new File(b).lastModified(), new File(a).lastModified());
            }
        });
        return result;
    }

    private static void collect(File dir, Set<String> out) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f, out);
            } else {
                out.add(f.getAbsolutePath());
            }
        }
    }

    /** The image MIME type of a file name, or null for a file that is not an image. */
    private static String mimeType(String path) {
        if (path == null) {
            return null;
        }
        String name = path.toLowerCase(Locale.ROOT);
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".gif")) {
            return "image/gif";
        }
        if (name.endsWith(".webp")) {
            return "image/webp";
        }
        if (name.endsWith(".bmp")) {
            return "image/bmp";
        }
        return null;
    }
}
