package com.jalrania.womendesigner.dressphotoSuit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a bitmap at 1:1 from the top left corner and lets the finger trace the outline to cut.
 * Every traced point, in bitmap pixels, goes to the shared points list, which SuitCut1 turns into
 * the cut mask. A touch listener set from outside takes the touches instead, so no trace is made.
 */
public class FreeCropView extends View {
    /**
     * The latest trace, shared by all instances. Each new view starts it empty.
     */
    public static List<Point> points = new ArrayList<>();

    private final Bitmap bitmap;
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FreeCropView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        // The list is static, so clearing it here drops any trace left by an earlier view; only
        // the newest view's trace reaches the cut.
        points.clear();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(Color.WHITE);
        paint.setPathEffect(new DashPathEffect(new float[]{15, 10}, 0));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for the bitmap's own size so it shows 1:1, unless the parent's spec limits it.
        setMeasuredDimension(resolveSize(bitmap.getWidth(), widthMeasureSpec),
                resolveSize(bitmap.getHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Truncated to whole pixels. The bitmap is drawn unscaled at (0, 0), so view pixels are
        // bitmap pixels.
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Lifting the finger and tracing on continues the same outline, as the cut uses
                // all points as one shape.
                if (points.isEmpty()) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                break;
            default:
                // Other actions, such as cancel, add no point but still consume the touch.
                return true;
        }
        points.add(new Point(x, y));
        invalidate();
        return true;
    }

    public void resetPath() {
        // Clears the shared trace too, so the next cut starts from nothing.
        points.clear();
        path.reset();
        invalidate();
    }

    /**
     * The trace marks the part to keep, so the cut keeps the inside of it.
     */
    public static boolean isInsideCut() {
        return true;
    }
}
