package com.garsatro.im.widget.subscaleview;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a large image file: it is decoded at a sample size that fits the screen, and the load
 * listener hears when it is shown.
 */
public class SubsamplingScaleImageView extends AppCompatImageView {

    public OnSuperLargeImageLoadListener loadListener;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setOnSuperLargeImageLoadListener(OnSuperLargeImageLoadListener listener) {
        this.loadListener = listener;
    }

    /** Decodes the source and shows it; the listener is told once it is shown. */
    public void setImage(ImageSource source) {
        Bitmap bitmap = decode(source);
        if (bitmap == null) {
            return;
        }
        setImageBitmap(bitmap);
        if (loadListener != null) {
            loadListener.loadSuccess();
        }
    }

    private Bitmap decode(ImageSource source) {
        ContentResolver resolver = getContext().getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(source.uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            Log.w("SubsamplingScaleImage", "cannot read " + source.uri + ": " + e);
            return null;
        }
        int maxSide = Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try (InputStream in = resolver.openInputStream(source.uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            Log.w("SubsamplingScaleImage", "cannot read " + source.uri + ": " + e);
            return null;
        }
    }

    /** Told when a large image is shown. */
    public interface OnSuperLargeImageLoadListener {
        void loadSuccess();
    }
}
