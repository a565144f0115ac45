/*
 * Draws a grey ring, a green arc for progress/max and a white percentage text in the middle. The
 * setters validate and store the values under the object lock, and setProgress requests a redraw.
 * onDraw reads max and progress to size the arc and the text.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条，中间显示百分比
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Defaults to 100; setMax keeps it at or above 0.
     */
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setMax(int max) {
        // A negative max throws; zero is allowed, and onDraw then shows no arc and 0%.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Progress above max is clamped, so 150 with max 100 stores 100.
        this.progress = Math.min(progress, max);
        // postInvalidate, unlike invalidate, may be called off the UI thread, so progress can be
        // updated from a worker thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float ringWidth = 4 * density;
        // Only the width sets the ring's size and centre, so the circle sits at (w/2, w/2)
        // whatever the height.
        float centre = getWidth() / 2f;
        // The radius is pulled in by one full stroke width. With width 100 px at density 2, the
        // ring is 8 px wide, the radius is 42 and the outer edge is at 46 px from the centre.
        float radius = centre - ringWidth;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawCircle(centre, centre, radius, paint);
        paint.setColor(Color.parseColor("#14CC61"));
        oval.set(centre - radius, centre - radius, centre + radius, centre + radius);
        // The arc starts at -90°, the top, and sweeps clockwise: 25 of 100 gives 90°. A max of 0
        // gives no arc instead of a division by zero.
        canvas.drawArc(oval, -90, max == 0 ? 0 : 360f * progress / max, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(Color.WHITE);
        paint.setTextSize(14 * density);
        // Integer division truncates, so 2 of 3 shows 66%.
        String text = (max == 0 ? 0 : progress * 100 / max) + "%";
        // Text is centred horizontally by its measured width. Adding a third of the text size
        // lowers the baseline so the glyphs sit roughly on the centre line.
        canvas.drawText(text, centre - paint.measureText(text) / 2, centre + paint.getTextSize() / 3, paint);
    }
}
