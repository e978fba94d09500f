// Stand-in for the ImageCropView library: shows a bitmap fitted in the view under a centred frame
// of the set aspect ratio (1:1 at first), as large as fits; getCroppedImage gives the part under it.
package com.naver.android.helloyako.imagecrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The library's view lets the user zoom and drag the image under the frame; this stub has no touch
 * handling, so the frame always covers the centred largest region of the set aspect ratio.
 */
public class ImageCropView extends View {

    private Bitmap bitmap;
    private int aspectX = 1;
    private int aspectY = 1;
    private final Matrix drawMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        invalidate();
    }

    /** The part of the bitmap under the frame, or null with no bitmap. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        // The crop therefore depends only on the bitmap size and aspect ratio, never on what the
        // user did, unlike the library.
        Rect frame = frame();
        return Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
    }

    public Bitmap getViewBitmap() {
        return bitmap;
    }

    // The largest rectangle of the aspect ratio that fits in the bitmap, centred, in bitmap pixels.
    private Rect frame() {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int width = bitmapWidth;
        int height = bitmapHeight;
        if ((long) bitmapWidth * aspectY > (long) bitmapHeight * aspectX) {
            width = Math.max(1, Math.round((float) bitmapHeight * aspectX / aspectY));
        } else {
            height = Math.max(1, Math.round((float) bitmapWidth * aspectY / aspectX));
        }
        int left = (bitmapWidth - width) / 2;
        int top = (bitmapHeight - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        drawMatrix.setScale(scale, scale);
        drawMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
                (getHeight() - bitmap.getHeight() * scale) / 2);
        canvas.drawBitmap(bitmap, drawMatrix, bitmapPaint);
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawMatrix.mapRect(image);
        RectF frame = new RectF(frame());
        drawMatrix.mapRect(frame);
        canvas.drawRect(image.left, image.top, image.right, frame.top, shadePaint);
        canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, shadePaint);
        canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }
}
