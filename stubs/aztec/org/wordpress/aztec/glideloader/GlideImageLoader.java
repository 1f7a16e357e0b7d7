// Replaces Aztec's glide-loader GlideImageLoader (not served): loads <img> sources with Glide (served).
package org.wordpress.aztec.glideloader;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import org.wordpress.aztec.Html;

public class GlideImageLoader implements Html.ImageGetter {
    private final Context context;

    public GlideImageLoader(Context context) {
        this.context = context;
    }

    @Override
    public void loadImage(String source, Html.ImageGetter.Callbacks callbacks, int maxWidth, int minWidth) {
        callbacks.onImageLoading(null);
        load(context, source, maxWidth, minWidth, callbacks);
    }

    /** Loads at most maxWidth wide; a smaller result is shown at least minWidth wide. */
    static void load(Context context, String source, int maxWidth, int minWidth, Html.ImageGetter.Callbacks callbacks) {
        Glide.with(context).load(source).downsample(DownsampleStrategy.CENTER_INSIDE).into(new CustomTarget<Drawable>(maxWidth, maxWidth) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                int width = Math.max(1, resource.getIntrinsicWidth());
                int height = Math.max(1, resource.getIntrinsicHeight());
                int shown = Math.min(maxWidth, Math.max(width, minWidth));
                resource.setBounds(0, 0, shown, height * shown / width);
                callbacks.onImageLoaded(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                callbacks.onImageFailed();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
