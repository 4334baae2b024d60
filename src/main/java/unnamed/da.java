package unnamed;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * The target of a load as the app's listeners ({@link q9}) receive it.
 */
public interface da<R> extends Target<R> {

    /** The target itself when it is a da, else a da that hands every call on to it. */
    static <R> da<R> of(final Target<R> target) {
        if (target == null || target instanceof da) {
            return (da<R>) target;
        }
        return new da<R>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                target.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                target.onLoadFailed(errorDrawable);
            }

            @Override
            public void onResourceReady(@NonNull R resource, @Nullable Transition<? super R> transition) {
                target.onResourceReady(resource, transition);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                target.onLoadCleared(placeholder);
            }

            @Override
            public void getSize(@NonNull SizeReadyCallback cb) {
                target.getSize(cb);
            }

            @Override
            public void removeCallback(@NonNull SizeReadyCallback cb) {
                target.removeCallback(cb);
            }

            @Override
            public void setRequest(@Nullable Request request) {
                target.setRequest(request);
            }

            @Nullable
            @Override
            public Request getRequest() {
                return target.getRequest();
            }

            @Override
            public void onStart() {
                target.onStart();
            }

            @Override
            public void onStop() {
                target.onStop();
            }

            @Override
            public void onDestroy() {
                target.onDestroy();
            }
        };
    }
}
