// Replaces Aztec's glide-loader GlideVideoThumbnailLoader (not served): loads video thumbnails with Glide (served).
package org.wordpress.aztec.glideloader;

import android.content.Context;
import android.graphics.drawable.Drawable;

import org.wordpress.aztec.Html;

public class GlideVideoThumbnailLoader implements Html.VideoThumbnailGetter {
    private final Context context;

    public GlideVideoThumbnailLoader(Context context) {
        this.context = context;
    }

    @Override
    public void loadVideoThumbnail(String source, Html.VideoThumbnailGetter.Callbacks callbacks, int maxWidth, int minWidth) {
        callbacks.onThumbnailLoading(null);
        GlideImageLoader.load(context, source, maxWidth, minWidth, new Html.ImageGetter.Callbacks() {
            @Override
            public void onImageLoading(Drawable drawable) {
            }

            @Override
            public void onImageFailed() {
                callbacks.onThumbnailFailed();
            }

            @Override
            public void onImageLoaded(Drawable drawable) {
                callbacks.onThumbnailLoaded(drawable);
            }
        });
    }
}
