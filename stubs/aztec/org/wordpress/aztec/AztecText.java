// Replaces Aztec's AztecText (org.wordpress:aztec, not served): a text view that shows HTML with links, images, videos and plugins.
package org.wordpress.aztec;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import org.wordpress.aztec.formatting.LinkFormatter;
import org.wordpress.aztec.plugins.IAztecPlugin;
import org.wordpress.aztec.spans.AztecImageSpan;
import org.wordpress.aztec.spans.AztecMediaSpan;
import org.wordpress.aztec.spans.AztecVideoSpan;
import org.wordpress.aztec.spans.UnknownHtmlSpan;

import java.util.ArrayList;
import java.util.List;

public class AztecText extends EditText {

    public interface OnLinkTappedListener {
        void onLinkTapped(View widget, String url);
    }

    public interface OnImageTappedListener {
        void onImageTapped(AztecAttributes attrs, int naturalWidth, int naturalHeight);
    }

    public interface OnVideoTappedListener {
        void onVideoTapped(AztecAttributes attrs);
    }

    private final List<IAztecPlugin> plugins = new ArrayList<>();
    private Html.ImageGetter imageGetter;
    private LinkFormatter linkFormatter;
    private OnImageTappedListener onImageTappedListener;
    private OnVideoTappedListener onVideoTappedListener;
    private int drawableLoading;
    private int drawableFailed;
    private boolean linkTapEnabled;
    private boolean inCalypsoMode;
    private boolean focusOnVisible = true;

    public AztecText(Context context) {
        super(context);
        setMovementMethod(EnhancedMovementMethod.getInstance());
    }

    public AztecText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(EnhancedMovementMethod.getInstance());
    }

    public AztecText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMovementMethod(EnhancedMovementMethod.getInstance());
    }

    public List<IAztecPlugin> getPlugins() {
        return plugins;
    }

    public Html.ImageGetter getImageGetter() {
        return imageGetter;
    }

    public void setImageGetter(Html.ImageGetter imageGetter) {
        this.imageGetter = imageGetter;
    }

    public LinkFormatter getLinkFormatter() {
        return linkFormatter;
    }

    public void setLinkFormatter(LinkFormatter linkFormatter) {
        this.linkFormatter = linkFormatter;
    }

    public int getDrawableLoading() {
        return drawableLoading;
    }

    public void setDrawableLoading(int drawableLoading) {
        this.drawableLoading = drawableLoading;
    }

    public int getDrawableFailed() {
        return drawableFailed;
    }

    public void setDrawableFailed(int drawableFailed) {
        this.drawableFailed = drawableFailed;
    }

    public int getMaxImagesWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getMinImagesWidth() {
        return 0;
    }

    public boolean isLinkTapEnabled() {
        return linkTapEnabled;
    }

    public void setLinkTapEnabled(boolean linkTapEnabled) {
        this.linkTapEnabled = linkTapEnabled;
    }

    public boolean isInCalypsoMode() {
        return inCalypsoMode;
    }

    public void setInCalypsoMode(boolean inCalypsoMode) {
        this.inCalypsoMode = inCalypsoMode;
    }

    public void setCalypsoMode(boolean inCalypsoMode) {
        this.inCalypsoMode = inCalypsoMode;
    }

    public void setFocusOnVisible(boolean focusOnVisible) {
        this.focusOnVisible = focusOnVisible;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (focusOnVisible && visibility == VISIBLE && isShown()) requestFocus();
    }

    /** The tap listener is shared by all views through EnhancedMovementMethod. */
    public void setOnLinkTappedListener(OnLinkTappedListener listener) {
        EnhancedMovementMethod.linkTappedListener = listener;
    }

    public void setOnImageTappedListener(OnImageTappedListener listener) {
        this.onImageTappedListener = listener;
    }

    public void setOnVideoTappedListener(OnVideoTappedListener listener) {
        this.onVideoTappedListener = listener;
    }

    /** Shows the HTML; images are then loaded through the image getter. */
    public void fromHtml(String source) {
        setText(Html.fromHtml(source, plugins, linkFormatter));
        if (imageGetter == null) return;
        Spannable text = getText();
        // Only image spans get a drawable here, so videos stay without a thumbnail; the library
        // also loads video thumbnails through its VideoThumbnailGetter, which this stub never
        // uses.
        for (AztecImageSpan span : text.getSpans(0, text.length(), AztecImageSpan.class)) {
            String src = span.getAttributes().getValue("src");
            if (src == null) continue;
            imageGetter.loadImage(src, new Html.ImageGetter.Callbacks() {
                @Override
                public void onImageLoading(Drawable drawable) {
                    show(drawable != null ? drawable : placeholder(drawableLoading));
                }

                @Override
                public void onImageFailed() {
                    show(placeholder(drawableFailed));
                }

                @Override
                public void onImageLoaded(Drawable drawable) {
                    show(drawable);
                }

                private void show(Drawable drawable) {
                    span.setDrawable(drawable);
                    post(() -> refreshText(false));
                }
            }, getMaxImagesWidth(), getMinImagesWidth());
        }
    }

    private Drawable placeholder(int resId) {
        return resId == 0 ? null : getContext().getDrawable(resId);
    }

    /** Lays the text out again, e.g. after a span's drawable changed. */
    public void refreshText(boolean keepSelection) {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        setText(getText());
        if (keepSelection && start >= 0 && end <= length()) setSelection(start, end);
    }

    /**
     * Empty, so a tap on unknown HTML does nothing in this stub; in Aztec this tap opens a dialog
     * for editing that HTML.
     */
    public void onUnknownHtmlTapped(UnknownHtmlSpan unknownHtmlSpan) {
    }

    /** Called by EnhancedMovementMethod for a tapped image or video. */
    void onMediaTapped(AztecMediaSpan span) {
        Drawable drawable = span.getDrawable();
        if (span instanceof AztecVideoSpan) {
            if (onVideoTappedListener != null) onVideoTappedListener.onVideoTapped(span.getAttributes());
        } else if (onImageTappedListener != null) {
            onImageTappedListener.onImageTapped(span.getAttributes(),
                    drawable != null ? drawable.getIntrinsicWidth() : -1, drawable != null ? drawable.getIntrinsicHeight() : -1);
        }
    }
}
