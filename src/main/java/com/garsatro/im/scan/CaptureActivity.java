package com.garsatro.im.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.google.zxing.Result;
import com.tangxiaolv.telegramgallery.GalleryActivity;
import com.tangxiaolv.telegramgallery.GalleryConfig;

import java.util.ArrayList;

import unnamed.ImageUtil;

/**
 * Scans a QR code with the camera (CaptureFragment) or reads one from a picture of the album
 * ("Album" in the title bar). Returns RESULT_OK with the extras result_type 1 and result_string (the
 * code's text), or result_type 2 when the picked picture holds no code.
 */
public class CaptureActivity extends AppBaseActivity implements CaptureFragment.ScanListener {

    public static final int REQUEST_ALBUM = 1;

    public CaptureFragment captureFragment;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_capture;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public void initData() {
        setTitleTextRes(R.string.scan_title);
        setRightText(getString(R.string.chat_album));
        showRightText();
        captureFragment = new CaptureFragment();
        captureFragment.setScanListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.capture_container, captureFragment).commit();
    }

    @Override
    public void onRightClick() {
        GalleryActivity.openActivity(this, REQUEST_ALBUM, new GalleryConfig.Build().singlePhoto(true).build());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra("PHOTOS");
            if (photos == null || photos.isEmpty()) {
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(photos.get(0));
            Result result = bitmap == null ? null : ImageUtil.decodeBarcode(bitmap);
            returnResult(result == null ? null : result.getText());
        }
    }

    @Override
    public void onScanResult(String text) {
        returnResult(text);
    }

    public final void returnResult(String text) {
        Bundle bundle = new Bundle();
        bundle.putInt("result_type", text == null ? 2 : 1);
        bundle.putString("result_string", text);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
}
