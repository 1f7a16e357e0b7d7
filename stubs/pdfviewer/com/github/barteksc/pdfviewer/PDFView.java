// Replaces barteksc android-pdf-viewer's PDFView (not served): shows the pages of a PDF, rendered by Android's PdfRenderer.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.IOException;

/**
 * Pages scroll here as rows of a ListView, each one drawn as a bitmap; the library's PDFView is a
 * RelativeLayout that draws the pages itself.
 */
public class PDFView extends ListView {

    public interface OnLoadCompleteListener {
        void loadComplete(int nbPages);
    }

    public interface OnErrorListener {
        void onError(Throwable t);
    }

    private PdfRenderer renderer;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDividerHeight(0);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    public int getPageCount() {
        return renderer == null ? 0 : renderer.getPageCount();
    }

    public class Configurator {
        private final Uri uri;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;

        Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            onError = listener;
            return this;
        }

        /**
         * Opens the file and calls onLoad or onError before returning, on the calling thread. The
         * library's load decodes the document in a background task and calls the listeners later.
         */
        public void load() {
            close();
            ParcelFileDescriptor file = null;
            try {
                file = getContext().getContentResolver().openFileDescriptor(uri, "r");
                renderer = new PdfRenderer(file);
            } catch (IOException | RuntimeException | LinkageError e) { // LinkageError: a host without native PDF support
                try {
                    if (file != null) file.close();
                } catch (IOException ignored) {
                }
                setAdapter(null);
                if (onError != null) onError.onError(e);
                return;
            }
            setAdapter(new PageAdapter());
            if (onLoad != null) onLoad.loadComplete(renderer.getPageCount());
        }
    }

    private class PageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
            view.setAdjustViewBounds(true);
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            try (PdfRenderer.Page page = renderer.openPage(position)) {
                Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                view.setImageBitmap(bitmap);
            }
            return view;
        }
    }

    private void close() {
        if (renderer != null) renderer.close();
        renderer = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setAdapter(null);
        close();
    }
}
