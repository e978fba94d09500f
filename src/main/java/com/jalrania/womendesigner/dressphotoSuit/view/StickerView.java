package com.jalrania.womendesigner.dressphotoSuit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * An image sticker. The view fills its parent and draws its bitmap through a matrix, so the
 * sticker can be dragged, scaled and rotated inside it. The content is laid out around (0, 0), so
 * the matrix maps the content centre. A touch outside the sticker is not consumed and reaches the
 * views below. In edit mode a frame is drawn with three controls: delete (top left), top (top
 * right) and scale/rotate (bottom right). StickerViewText reuses all of this for text.
 */
public class StickerView extends View {

    /**
     * While true no sticker can be dragged, scaled or rotated.
     */
    public static boolean islock;

    private static final int NONE = 0, DRAG = 1, CORNER = 2, PINCH = 3;

    private Bitmap mBitmap;
    private final Matrix mMatrix = new Matrix();
    /**
     * False until the first draw with a size; setBitmap clears it so a new bitmap is placed
     * afresh.
     */
    private boolean mPlaced;
    private boolean mInEdit;
    private OperationListener mListener;

    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mControlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final int mTouchSlop;

    private int mMode = NONE;
    private float mDownX, mDownY, mLastX, mLastY, mLastSpan, mLastAngle;
    private boolean mMoved;

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 12 * density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(density);
        mFramePaint.setColor(Color.WHITE);
        mIconPaint.setStyle(Paint.Style.STROKE);
        mIconPaint.setStrokeWidth(2 * density);
        mIconPaint.setStrokeCap(Paint.Cap.ROUND);
        mIconPaint.setColor(Color.WHITE);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mPlaced = false;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        mListener = listener;
    }

    public void setInEdit(boolean inEdit) {
        mInEdit = inEdit;
        invalidate();
    }

    // The hooks below are what StickerViewText replaces to show text and use its own listener.

    protected float contentWidth() {
        // No bitmap gives an empty content, which no touch can hit.
        return mBitmap == null ? 0 : mBitmap.getWidth();
    }

    protected float contentHeight() {
        return mBitmap == null ? 0 : mBitmap.getHeight();
    }

    /**
     * Draws the content centred on (0, 0); the canvas already carries the sticker's matrix.
     */
    protected void drawContent(Canvas canvas) {
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, -mBitmap.getWidth() / 2f, -mBitmap.getHeight() / 2f, null);
        }
    }

    protected boolean controlsShown() {
        return mInEdit;
    }

    protected void edit() {
        if (mListener != null) {
            mListener.onEdit(this);
        }
    }

    /**
     * A tap on the content without movement.
     */
    protected void click() {
    }

    protected void delete() {
        if (mListener != null) {
            mListener.onDeleteClick();
        }
    }

    protected void top() {
        if (mListener != null) {
            mListener.onTop(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mPlaced && getWidth() > 0) {
            // A new sticker starts in the centre, shrunk to at most half the view if it is larger.
            float scale = Math.min(1f, Math.min(getWidth() / 2f / contentWidth(), getHeight() / 2f / contentHeight()));
            mMatrix.setScale(scale, scale);
            mMatrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
            mPlaced = true;
        }
        canvas.save();
        canvas.concat(mMatrix);
        drawContent(canvas);
        canvas.restore();

        float[] c = corners();
        // The frame follows edit mode alone; the controls may also be held back by controlsShown.
        if (mInEdit) {
            Path frame = new Path();
            frame.moveTo(c[0], c[1]);
            frame.lineTo(c[2], c[3]);
            frame.lineTo(c[4], c[5]);
            frame.lineTo(c[6], c[7]);
            frame.close();
            canvas.drawPath(frame, mFramePaint);
        }
        if (controlsShown()) {
            float r = mRadius / 2;
            // Delete: a red circle with a cross.
            drawControl(canvas, c[0], c[1], Color.RED);
            canvas.drawLine(c[0] - r, c[1] - r, c[0] + r, c[1] + r, mIconPaint);
            canvas.drawLine(c[0] - r, c[1] + r, c[0] + r, c[1] - r, mIconPaint);
            // Top: a blue circle with an upward chevron.
            drawControl(canvas, c[2], c[3], Color.BLUE);
            canvas.drawLine(c[2] - r, c[3] + r / 2, c[2], c[3] - r / 2, mIconPaint);
            canvas.drawLine(c[2], c[3] - r / 2, c[2] + r, c[3] + r / 2, mIconPaint);
            // Scale and rotate: a green circle with a diagonal.
            drawControl(canvas, c[4], c[5], 0xFF2E7D32);
            canvas.drawLine(c[4] - r, c[5] - r, c[4] + r, c[5] + r, mIconPaint);
        }
    }

    private void drawControl(Canvas canvas, float x, float y, int color) {
        mControlPaint.setColor(color);
        canvas.drawCircle(x, y, mRadius, mControlPaint);
    }

    /**
     * The content's corners in view coordinates: top left, top right, bottom right, bottom left.
     */
    private float[] corners() {
        float w = contentWidth() / 2, h = contentHeight() / 2;
        float[] pts = {-w, -h, w, -h, w, h, -w, h};
        mMatrix.mapPoints(pts);
        return pts;
    }

    private boolean onControl(float x, float y, float cx, float cy) {
        // Hits count up to 1.5 radii from a control's centre, a little beyond the drawn circle.
        return Math.hypot(x - cx, y - cy) <= mRadius * 1.5f;
    }

    private boolean onContent(float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the touch into content coordinates, where the content spans ±width/2 and ±height/2
        // at any rotation.
        mMatrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return Math.abs(p[0]) <= contentWidth() / 2 && Math.abs(p[1]) <= contentHeight() / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mMode = NONE;
                // Controls are tested before the content, in the order delete, top, scale, so a
                // control over the content wins.
                if (controlsShown()) {
                    float[] c = corners();
                    if (onControl(x, y, c[0], c[1])) {
                        delete();
                        return true;
                    }
                    if (onControl(x, y, c[2], c[3])) {
                        // Moves this view last in its parent so it draws above the other stickers.
                        bringToFront();
                        top();
                        return true;
                    }
                    if (onControl(x, y, c[4], c[5])) {
                        mMode = CORNER;
                    }
                }
                if (mMode == NONE) {
                    if (!onContent(x, y)) {
                        // Not consumed, so the touch reaches the views below.
                        return false;
                    }
                    // Only a touch on a sticker not yet in edit asks the listener to select it.
                    if (!mInEdit) {
                        edit();
                    }
                    mMode = DRAG;
                }
                mDownX = x;
                mDownY = y;
                mLastX = x;
                mLastY = y;
                mMoved = false;
                return true;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a drag becomes a pinch; a second finger during the scale control changes
                // nothing.
                if (mMode == DRAG && event.getPointerCount() == 2) {
                    mMode = PINCH;
                    mLastSpan = span(event);
                    mLastAngle = angle(event);
                    mLastX = (event.getX(0) + event.getX(1)) / 2;
                    mLastY = (event.getY(0) + event.getY(1)) / 2;
                    // A pinch never counts as a tap.
                    mMoved = true;
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                // Set even while locked, so a locked drag is still not taken for a tap.
                if (Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
                    mMoved = true;
                }
                if (islock) {
                    return true;
                }
                if (mMode == DRAG) {
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                    mLastX = x;
                    mLastY = y;
                } else if (mMode == CORNER) {
                    // Scale by the change of the control's distance from the centre, and rotate by
                    // the change of its angle around the centre.
                    float[] centre = {0, 0};
                    // The content centre in view coordinates, the pivot for the control's scale
                    // and turn.
                    mMatrix.mapPoints(centre);
                    float cx = centre[0], cy = centre[1];
                    double before = Math.hypot(mLastX - cx, mLastY - cy);
                    // Skips the scale when the last point lies on the centre, which would divide
                    // by zero.
                    if (before > 0) {
                        scale((float) (Math.hypot(x - cx, y - cy) / before), cx, cy);
                    }
                    // The control moving from straight right of the centre to straight below it
                    // turns the sticker 90 degrees clockwise on screen.
                    float turn = (float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(mLastY - cy, mLastX - cx));
                    mMatrix.postRotate(turn, cx, cy);
                    mLastX = x;
                    mLastY = y;
                } else if (mMode == PINCH && event.getPointerCount() >= 2) {
                    float mx = (event.getX(0) + event.getX(1)) / 2;
                    float my = (event.getY(0) + event.getY(1)) / 2;
                    float span = span(event), angle = angle(event);
                    // Follows the midpoint first, then scales and rotates around the new midpoint.
                    mMatrix.postTranslate(mx - mLastX, my - mLastY);
                    if (mLastSpan > 0) {
                        scale(span / mLastSpan, mx, my);
                    }
                    mMatrix.postRotate(angle - mLastAngle, mx, my);
                    mLastX = mx;
                    mLastY = my;
                    mLastSpan = span;
                    mLastAngle = angle;
                }
                invalidate();
                return true;

            case MotionEvent.ACTION_POINTER_UP:
                if (mMode == PINCH && event.getPointerCount() == 2) {
                    // The finger that stays goes on dragging.
                    int rest = event.getActionIndex() == 0 ? 1 : 0;
                    mMode = DRAG;
                    mLastX = event.getX(rest);
                    mLastY = event.getY(rest);
                }
                return true;

            case MotionEvent.ACTION_UP:
                // A tap only when a drag never moved beyond the touch slop.
                if (mMode == DRAG && !mMoved) {
                    click();
                }
                mMode = NONE;
                return true;

            case MotionEvent.ACTION_CANCEL:
                mMode = NONE;
                return true;
        }
        // Other actions are consumed.
        return true;
    }

    /**
     * Scales around (px, py), but never below the size of a control, so the sticker stays
     * reachable.
     */
    private void scale(float factor, float px, float py) {
        // mapRadius(1) gives the matrix's scale, so size is the diagonal on screen. A 300×400
        // content at scale 0.2 is 100 across; with mRadius 36, a factor of 0.5 would make it 50,
        // below 72, and is refused.
        float size = (float) Math.hypot(contentWidth(), contentHeight()) * mMatrix.mapRadius(1f);
        // Growing is always allowed.
        if (factor < 1 && size * factor < mRadius * 2) {
            return;
        }
        mMatrix.postScale(factor, factor, px, py);
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        // Angle of the line from the first finger to the second, in degrees.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
