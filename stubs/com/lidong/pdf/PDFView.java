// Stand-in for the lidong android-pdf-view library (not served): downloads a PDF to the cache, counts its pages, shows one page at a time (swipe to turn) and reports load and page changes.
package com.lidong.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lidong.pdf.listener.OnDrawListener;
import com.lidong.pdf.listener.OnLoadCompleteListener;
import com.lidong.pdf.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnPageChangeListener onPageChangeListener;
    private OnDrawListener onDrawListener;
    private File file;
    private int pageCount;
    private int currentPage;
    private Bitmap pageBitmap;
    private float downX;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#EEEEEE"));
    }

    public File getFile() {
        return file;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** downloads url into the cache as fileName, then shows page 1 */
    public void fileFromLocalStorage(OnPageChangeListener pageChange, OnLoadCompleteListener loadComplete,
                                     OnDrawListener draw, String url, String fileName) {
        this.onPageChangeListener = pageChange;
        this.onDrawListener = draw;
        File target = new File(getContext().getCacheDir(), fileName);
        new Thread(() -> {
            try {
                if (url.startsWith("http")) {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                        copy(in, out);
                    }
                } else {
                    try (InputStream in = new FileInputStream(url); OutputStream out = new FileOutputStream(target)) {
                        copy(in, out);
                    }
                }
                int pages = countPages(target);
                main.post(() -> {
                    file = target;
                    pageCount = pages;
                    if (loadComplete != null) {
                        loadComplete.loadComplete(pages);
                    }
                    showPage(pages > 0 ? 1 : 0);
                });
            } catch (Exception e) {
                main.post(() -> {
                    if (loadComplete != null) {
                        loadComplete.loadComplete(0);
                    }
                });
            }
        }).start();
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }

    /** pages as the renderer counts them, else the page objects in the file */
    static int countPages(File f) throws java.io.IOException {
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            return renderer.getPageCount();
        } catch (Throwable ignored) {
            // no renderer here: count "/Type /Page" objects
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(f)) {
            copy(in, bytes);
        }
        Matcher m = Pattern.compile("/Type\\s*/Page(?!s)").matcher(new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1));
        int count = 0;
        while (m.find()) {
            count++;
        }
        return count;
    }

    private void showPage(int page) {
        currentPage = page;
        pageBitmap = null;
        if (file != null && page > 0) {
            try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer renderer = new PdfRenderer(fd);
                 PdfRenderer.Page p = renderer.openPage(page - 1)) {
                Bitmap bmp = Bitmap.createBitmap(p.getWidth(), p.getHeight(), Bitmap.Config.ARGB_8888);
                bmp.eraseColor(Color.WHITE);
                p.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                pageBitmap = bmp;
            } catch (Throwable ignored) {
                // drawn as a blank page with its number
            }
        }
        if (onPageChangeListener != null && page > 0) {
            onPageChangeListener.onPageChanged(page, pageCount);
        }
        invalidate();
    }

    /**
     * Turns one page per horizontal swipe longer than a sixth of the view width, for example more
     * than 180 px on a 1080 px wide view. There is no pinch zoom or continuous scrolling, unlike
     * the library's PDFView.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float slop = getWidth() / 6f;
                if (dx < -slop && currentPage < pageCount) {
                    showPage(currentPage + 1);
                } else if (dx > slop && currentPage > 1) {
                    showPage(currentPage - 1);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentPage == 0) {
            return;
        }
        float w = getWidth() - 32;
        float h = pageBitmap != null ? w * pageBitmap.getHeight() / pageBitmap.getWidth() : w * 1.414f;
        if (pageBitmap != null) {
            canvas.drawBitmap(pageBitmap, null, new android.graphics.RectF(16, 16, 16 + w, 16 + h), paint);
        } else {
            paint.setColor(Color.WHITE);
            canvas.drawRect(16, 16, 16 + w, 16 + h, paint);
            paint.setColor(Color.GRAY);
            paint.setTextSize(18 * getResources().getDisplayMetrics().density);
            String text = currentPage + " / " + pageCount;
            canvas.drawText(text, 16 + (w - paint.measureText(text)) / 2, 16 + h / 2, paint);
        }
        if (onDrawListener != null) {
            onDrawListener.onLayerDrawn(canvas, w, h, currentPage);
        }
    }
}
