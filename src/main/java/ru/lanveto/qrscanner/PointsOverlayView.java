/*
 * Draws each point from the latest setPoints call as a yellow filled circle of radius 7 over the
 * view's normal content. Every constructor runs initPaint, so paint exists before any draw.
 * setPoints replaces the array and invalidates the view so draw runs again with the new points.
 */
package ru.lanveto.qrscanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class PointsOverlayView extends View {
    private Paint paint;
    PointF[] points;

    public PointsOverlayView(Context context) {
        super(context);
        initPaint();
    }

    public PointsOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public PointsOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // No points have been set yet, or the caller passed null, so only the base content is
        // drawn.
        if (points != null) {
            for (PointF point : points) {
                canvas.drawCircle(point.x, point.y, 7.0f, paint);
            }
        }
    }

    public void setPoints(PointF[] pointsList) {
        points = pointsList;
        invalidate();
    }

}
