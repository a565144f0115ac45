/*
 * Records finger movement as one Path, draws it in black on each invalidate and can render it onto
 * white as a PNG. onTouchEvent extends the path and sets isCanvce once a stroke has content, and
 * clear resets both. save draws the same path and paint onto a bitmap. The listeners report the
 * first touch of a new signature and a successful save.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 手写签名板：手指轨迹画成黑色线条，可清除，可保存为 PNG
 */
public class LinePathView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * The previous touch point, used as the control point of the next smoothing curve.
     */
    private float lastX, lastY;
    /** 是否已经签名（画过线） */
    private boolean isCanvce = false;
    private SignPathListener signPathListener;
    private SaveFilePathListener saveFilePathListener;

    public LinePathView(Context context) {
        this(context, null);
    }

    public LinePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Fires only while nothing is drawn yet, so once per signature; after clear the
                // next touch fires it again.
                if (!isCanvce && signPathListener != null) {
                    signPathListener.startSign();
                }
                // Each new touch starts a separate stroke within the same path, so earlier strokes
                // remain.
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Curves toward the midpoint of the previous and current points, with the previous
                // point as control, which rounds off corners: from (0,0) to (10,20) the segment
                // ends at (5,10).
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                isCanvce = true;
                break;
            case MotionEvent.ACTION_UP:
                // Ends the stroke at the true lift-off point, since moves stop short at midpoints;
                // a tap with no move still marks the pad as signed.
                path.lineTo(x, y);
                isCanvce = true;
                break;
            // ACTION_CANCEL and multi-touch actions add nothing to the path.
            default:
                break;
        }
        invalidate();
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    public boolean isCanvce() {
        return isCanvce;
    }

    /** 清除签名 */
    public void clear() {
        path.reset();
        isCanvce = false;
        invalidate();
    }

    /** 把签名画到白底图片上，写成 PNG 文件，成功后回调 saveSuccess */
    public void save(String filePath) {
        // Clamped to 1 because createBitmap rejects a zero size, as on a view not yet laid out.
        int w = Math.max(getWidth(), 1);
        int h = Math.max(getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filled white first so the saved image has an opaque background under the strokes.
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(path, paint);
        File file = new File(filePath);
        if (file.getParentFile() != null) {
            // Creates missing parent directories so the output stream can open.
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A write failure returns without calling saveSuccess, and the finally block still
            // recycles the bitmap.
            return;
        } finally {
            bitmap.recycle();
        }
        // Reached only after the stream closed without an IOException.
        if (saveFilePathListener != null) {
            saveFilePathListener.saveSuccess();
        }
    }

    public void setSignPathListener(SignPathListener signPathListener) {
        this.signPathListener = signPathListener;
    }

    public void setSaveFilePathListener(SaveFilePathListener saveFilePathListener) {
        this.saveFilePathListener = saveFilePathListener;
    }

    public interface SignPathListener {
        void startSign();
    }

    public interface SaveFilePathListener {
        void saveSuccess();
    }
}
