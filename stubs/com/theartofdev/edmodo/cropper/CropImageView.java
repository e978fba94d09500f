// Stand-in for Android-Image-Cropper's CropImageView: shows a bitmap fitted in the view under a
// crop rectangle (at first the whole bitmap) that the user drags: inside moves it, near a corner
// resizes it. rotateImage turns the bitmap; getCroppedImage gives the part under the rectangle.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The library's crop window also resizes from its side edges; this stub resizes only from corners,
 * and has no aspect-ratio lock or zoom.
 */
public class CropImageView extends View {

    private static final int DRAG_NONE = 0;
    private static final int DRAG_MOVE = 1;
    private static final int DRAG_CORNER = 2;

    private Bitmap bitmap;
    // The crop rectangle, in bitmap pixels.
    private final RectF cropRect = new RectF();
    // Bitmap pixels to view pixels (the bitmap fitted and centred).
    private final Matrix drawMatrix = new Matrix();
    private final RectF viewRect = new RectF();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // How near a corner (view pixels) a finger must land to resize.
    private final float cornerRadius;
    private float scale = 1;
    private int dragMode = DRAG_NONE;
    private boolean dragLeft, dragTop;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        cornerRadius = 24 * density;
        shadePaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            cropRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        invalidate();
    }

    /** Turns the bitmap by the given degrees (clockwise); the crop rectangle turns with it. */
    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix rotation = new Matrix();
        rotation.postRotate(degrees);
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        rotation.mapRect(bounds);
        rotation.mapRect(cropRect);
        cropRect.offset(-bounds.left, -bounds.top);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true);
        if (!cropRect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            cropRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        invalidate();
    }

    /** The part of the bitmap under the crop rectangle, or null with no bitmap. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int left = Math.min(Math.round(cropRect.left), bitmap.getWidth() - 1);
        int top = Math.min(Math.round(cropRect.top), bitmap.getHeight() - 1);
        int width = Math.max(1, Math.min(Math.round(cropRect.right), bitmap.getWidth()) - left);
        int height = Math.max(1, Math.min(Math.round(cropRect.bottom), bitmap.getHeight()) - top);
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    private void updateMatrix() {
        scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        drawMatrix.setScale(scale, scale);
        drawMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
                (getHeight() - bitmap.getHeight() * scale) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        updateMatrix();
        canvas.drawBitmap(bitmap, drawMatrix, bitmapPaint);
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawMatrix.mapRect(image);
        drawMatrix.mapRect(viewRect, cropRect);
        canvas.drawRect(image.left, image.top, image.right, viewRect.top, shadePaint);
        canvas.drawRect(image.left, viewRect.bottom, image.right, image.bottom, shadePaint);
        canvas.drawRect(image.left, viewRect.top, viewRect.left, viewRect.bottom, shadePaint);
        canvas.drawRect(viewRect.right, viewRect.top, image.right, viewRect.bottom, shadePaint);
        canvas.drawRect(viewRect, framePaint);
        float mark = cornerRadius / 4;
        canvas.drawCircle(viewRect.left, viewRect.top, mark, framePaint);
        canvas.drawCircle(viewRect.right, viewRect.top, mark, framePaint);
        canvas.drawCircle(viewRect.left, viewRect.bottom, mark, framePaint);
        canvas.drawCircle(viewRect.right, viewRect.bottom, mark, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        updateMatrix();
        // The finger in bitmap pixels.
        float[] point = {event.getX(), event.getY()};
        Matrix inverse = new Matrix();
        drawMatrix.invert(inverse);
        inverse.mapPoints(point);
        float x = point[0];
        float y = point[1];
        float reach = cornerRadius / scale;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the nearest corner within reach resizes; a press elsewhere inside the
                // rectangle, near a side edge included, moves the whole rectangle, where the
                // library would move just that edge.
                dragLeft = Math.abs(x - cropRect.left) < Math.abs(x - cropRect.right);
                dragTop = Math.abs(y - cropRect.top) < Math.abs(y - cropRect.bottom);
                float cornerX = dragLeft ? cropRect.left : cropRect.right;
                float cornerY = dragTop ? cropRect.top : cropRect.bottom;
                if (Math.hypot(x - cornerX, y - cornerY) <= reach) {
                    dragMode = DRAG_CORNER;
                } else if (cropRect.contains(x, y)) {
                    dragMode = DRAG_MOVE;
                } else {
                    dragMode = DRAG_NONE;
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;

            case MotionEvent.ACTION_MOVE:
                if (dragMode == DRAG_MOVE) {
                    float dx = Math.max(-cropRect.left, Math.min(x - lastX, bitmapWidth - cropRect.right));
                    float dy = Math.max(-cropRect.top, Math.min(y - lastY, bitmapHeight - cropRect.bottom));
                    cropRect.offset(dx, dy);
                } else if (dragMode == DRAG_CORNER) {
                    float minWidth = Math.min(reach, bitmapWidth);
                    float minHeight = Math.min(reach, bitmapHeight);
                    if (dragLeft) {
                        cropRect.left = Math.max(0, Math.min(x, cropRect.right - minWidth));
                    } else {
                        cropRect.right = Math.min(bitmapWidth, Math.max(x, cropRect.left + minWidth));
                    }
                    if (dragTop) {
                        cropRect.top = Math.max(0, Math.min(y, cropRect.bottom - minHeight));
                    } else {
                        cropRect.bottom = Math.min(bitmapHeight, Math.max(y, cropRect.top + minHeight));
                    }
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = DRAG_NONE;
                return true;
        }
        return true;
    }
}
