package com.brasano.filemanager.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garsatro.im.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import unnamed.ExtensionFileFilter;
import unnamed.MessageConfig;
import unnamed.PathKeys;
import unnamed.ToastUtil;

/**
 * Lists the folders and files under a start path (only files with the allowed suffixes; hidden
 * ones when allowed) and returns the picked files' paths as the String list extra
 * {@link PathKeys#pathsKey}. In single mode a tap on a file returns it; in multi mode taps select
 * files and the confirm button returns them. Set by {@code unnamed.FilePickerBuilder} through the
 * "param" extra.
 */
public class LFilePickerActivity extends AppCompatActivity {

    public MessageConfig param;
    public File currentDir;
    public File rootDir;
    public final List<File> files = new ArrayList<>();
    public final ArrayList<String> selectedPaths = new ArrayList<>();
    public TextView pathView;
    public TextView emptyView;
    public Button confirmButton;
    public RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lfile_picker);
        param = (MessageConfig) getIntent().getSerializableExtra("param");
        if (param == null) {
            param = new MessageConfig();
        }
        if (!TextUtils.isEmpty(param.getTitle())) {
            ((TextView) findViewById(R.id.lfile_tv_title)).setText(param.getTitle());
        }
        String start = param.getSubtitle();
        rootDir = TextUtils.isEmpty(start) ? Environment.getExternalStorageDirectory() : new File(start);
        pathView = findViewById(R.id.lfile_tv_path);
        emptyView = findViewById(R.id.lfile_tv_empty);
        confirmButton = findViewById(R.id.lfile_btn_confirm);
        findViewById(R.id.lfile_ll_address).setVisibility(param.isVisible() ? View.VISIBLE : View.GONE);
        confirmButton.setVisibility(isMultiMode() ? View.VISIBLE : View.GONE);

        RecyclerView recyclerView = findViewById(R.id.lfile_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FileAdapter();
        recyclerView.setAdapter(adapter);

        findViewById(R.id.lfile_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.lfile_tv_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File parent = currentDir.getParentFile();
                if (parent != null && !currentDir.equals(rootDir)) {
                    showDir(parent);
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selectedPaths);
            }
        });
        showDir(rootDir);
    }

    /** Multi mode is mode 1 (FilePickerBuilder.withMultiMode(true)). */
    public boolean isMultiMode() {
        return param.getCount() == 1;
    }

    public void showDir(File dir) {
        currentDir = dir;
        pathView.setText(dir.getAbsolutePath());
        files.clear();
        File[] listed = dir.listFiles(new ExtensionFileFilter(param.getTags()));
        if (listed != null) {
            for (File f : listed) {
                if (f.isHidden() && !param.isEnabled()) {
                    continue;
                }
                if (f.isDirectory() && !param.isActive()) {
                    continue;
                }
                files.add(f);
            }
        }
        // Folders first, then files, each by name.
        File[] sorted = files.toArray(new File[0]);
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        files.clear();
        files.addAll(Arrays.asList(sorted));
        emptyView.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    public void onFileClicked(File file) {
        if (file.isDirectory()) {
            showDir(file);
            return;
        }
        long maxSize = param.getTimestamp();
        if (maxSize > 0 && file.length() > maxSize) {
            ToastUtil.showToast(this, getString(R.string.lfile_too_large, maxSize / 1024 / 1024));
            return;
        }
        if (!isMultiMode()) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(file.getAbsolutePath());
            finishWith(paths);
            return;
        }
        String path = file.getAbsolutePath();
        if (!selectedPaths.remove(path)) {
            selectedPaths.add(path);
        }
        confirmButton.setText(getString(R.string.lfile_confirm_count, selectedPaths.size()));
        adapter.notifyDataSetChanged();
    }

    public void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(PathKeys.pathsKey, paths);
        data.putExtra(PathKeys.topPathKey, currentDir.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }

    /** One row per folder or file: the name, folders in bold, selected files highlighted. */
    public class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                    getResources().getDisplayMetrics());
            row.setPadding(pad, pad, pad, pad);
            row.setTextSize(15);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final File file = files.get(position);
            TextView row = (TextView) holder.itemView;
            boolean selected = selectedPaths.contains(file.getAbsolutePath());
            row.setText(file.isDirectory() ? file.getName() + "/" : file.getName());
            row.setTypeface(null, file.isDirectory() ? Typeface.BOLD : Typeface.NORMAL);
            row.setTextColor(selected ? Color.WHITE : Color.parseColor("#222222"));
            row.setBackgroundColor(selected ? Color.parseColor("#1565C0") : Color.TRANSPARENT);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFileClicked(file);
                }
            });
        }

        @Override
        public int getItemCount() {
            return files.size();
        }
    }
}
