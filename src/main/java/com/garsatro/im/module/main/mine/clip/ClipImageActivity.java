package com.garsatro.im.module.main.mine.clip;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.LogUtil;
import unnamed.ToastUtil;

/**
 * Crops a picture for an avatar: shows the square in the middle of the picture named by the
 * "pass_path" extra; the title bar's right text writes that square to a JPEG file and returns
 * RESULT_OK with its path as "result_path". Back returns RESULT_CANCELED.
 */
public class ClipImageActivity extends AppBaseActivity {

    private static final int MAX_SIDE = 800;

    public ImageView imageView;
    public Bitmap square;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_clip_image;
    }

    @Override
    public void initData() {
        setTitleTextRes(R.string.clip_image_title);
        setRightText(getResources().getString(R.string.complete));
        showRightText();
        imageView = findViewById(R.id.clip_image_iv);
        square = centreSquare(getIntent().getStringExtra("pass_path"));
        if (square == null) {
            ToastUtil.showToastResId(this, R.string.clip_image_failed);
            finish();
            return;
        }
        imageView.setImageBitmap(square);
    }

    @Override
    public void onRightClick() {
        if (square == null) {
            return;
        }
        File out = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            LogUtil.warnWithTag("ClipImageActivity", "writing the crop failed : " + e);
            ToastUtil.showToastResId(this, R.string.clip_image_failed);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("result_path", out.getAbsolutePath()));
        finish();
    }

    /**
     * The largest centred square of the picture, decoded at most MAX_SIDE pixels wide; null when the
     * file is not a picture.
     */
    public static Bitmap centreSquare(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.min(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap full = BitmapFactory.decodeFile(path, options);
        if (full == null) {
            return null;
        }
        int side = Math.min(full.getWidth(), full.getHeight());
        Bitmap crop = Bitmap.createBitmap(full, (full.getWidth() - side) / 2, (full.getHeight() - side) / 2, side, side);
        if (side > MAX_SIDE) {
            crop = Bitmap.createScaledBitmap(crop, MAX_SIDE, MAX_SIDE, true);
        }
        return crop;
    }
}
