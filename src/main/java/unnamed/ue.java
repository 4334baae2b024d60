package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.target.Target;

/**
 * The app's Glide request manager (Glide makes one per context through the app's generated
 * module): its builders are {@link te}. {@code b()} loads as a bitmap, {@code c()} as a drawable,
 * {@code a(model)} loads a drawable, {@code a(view)} and {@code a(target)} clear.
 */
public class ue extends RequestManager {

    public ue(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode,
              @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    public <R> te<R> as(@NonNull Class<R> resourceClass) {
        return new te<>(glide, this, resourceClass, context);
    }

    public te<Bitmap> b() {
        return asBitmap();
    }

    public te<Drawable> c() {
        return asDrawable();
    }

    public te<Drawable> a(Object model) {
        return c().a(model);
    }

    public void a(View view) {
        clear(view);
    }

    public void a(Target<?> target) {
        clear(target);
    }

    @NonNull
    @Override
    public te<Bitmap> asBitmap() {
        return (te<Bitmap>) super.asBitmap();
    }

    @NonNull
    @Override
    public te<Drawable> asDrawable() {
        return (te<Drawable>) super.asDrawable();
    }

    @NonNull
    @Override
    public te<java.io.File> asFile() {
        return (te<java.io.File>) super.asFile();
    }

    @NonNull
    @Override
    public te<java.io.File> downloadOnly() {
        return (te<java.io.File>) super.downloadOnly();
    }

    @NonNull
    @Override
    public te<Drawable> load(@Nullable Object model) {
        return asDrawable().load(model);
    }

    @NonNull
    @Override
    public te<Drawable> load(@Nullable String string) {
        return asDrawable().load(string);
    }

    @NonNull
    @Override
    public te<Drawable> load(@Nullable android.net.Uri uri) {
        return asDrawable().load(uri);
    }

    @NonNull
    @Override
    public te<Drawable> load(@Nullable java.io.File file) {
        return asDrawable().load(file);
    }

    @NonNull
    @Override
    public te<Drawable> load(@Nullable Integer resourceId) {
        return asDrawable().load(resourceId);
    }
}
