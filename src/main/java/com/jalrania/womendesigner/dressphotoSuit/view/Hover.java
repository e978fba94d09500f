package com.jalrania.womendesigner.dressphotoSuit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.jalrania.womendesigner.dressphotoSuit.activities.SuitErase1;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The erase view of SuitErase1. It shows the picture centred and edits a copy of it: mode 0
 * erases under a round brush, UNERASE_MODE brings the original pixels back, MAGIC_MODE erases
 * every pixel close to the colour picked with the finger and MAGIC_MODE_RESTORE brings such
 * pixels back. In MOVING_MODE the view does not edit; the screen moves and zooms it with a touch
 * listener. The brush works circleSpace pixels above the finger, so the finger does not hide it.
 */
public class Hover extends View {
    public static final int UNERASE_MODE = 1;
    public static final int MAGIC_MODE = 2;
    public static final int MAGIC_MODE_RESTORE = 3;
    public static final int MOVING_MODE = 4;
    /**
     * The screen sets this to MOVING_MODE before it snapshots the view, so the brush cursor is
     * left out of the picture. The next editing touch sets it back to the current mode.
     */
    public static int screencapt1;

    // Each step keeps a whole copy of the picture, so the history is kept short.
    private static final int MAX_HISTORY = 10;

    private final Bitmap original;
    private Bitmap bitmap;
    private final int bmW, bmH;
    private final float left, top;
    private int mode = 0;
    // Starting values match the ones the screen's reset puts on its sliders.
    private int eraseOffset = 30;
    private int circleSpace = 0;
    private int eraseSmooth = 0;
    private int magicThreshold = 0;

    // Pictures before each step that can be undone, and after each step that can be redone.
    private final ArrayList<Bitmap> undoList = new ArrayList<>();
    private final ArrayList<Bitmap> redoList = new ArrayList<>();

    // The picture when the current brush stroke began, and how strongly the stroke has covered
    // each pixel so far (0..255), so overlapping dabs do not harden the soft edge.
    private Bitmap strokeBase;
    private final byte[] strokeMask;
    private float lastX, lastY;

    // The picture before the last colour pick, and the picked colour. The threshold slider
    // recomputes the pick from them until another step is made.
    private Bitmap magicBase;
    private int magicColor;

    private boolean showCursor = false;
    private float cursorX, cursorY;
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Hover(Context context, Bitmap bm, int bmW, int bmH, int viewW, int viewH) {
        super(context);
        this.original = bm;
        this.bitmap = copyOf(bm);
        this.bmW = bmW;
        this.bmH = bmH;
        // Offsets that centre the picture; touches are shifted by them into bitmap pixels. A
        // 1080-wide view with an 800-wide picture gives left = 140.
        this.left = (viewW - bmW) / 2f;
        this.top = (viewH - bmH) / 2f;
        // One coverage byte per bitmap pixel, indexed y * bmW + x.
        strokeMask = new byte[bmW * bmH];
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(3);
        cursorPaint.setColor(Color.RED);
    }

    public void switchMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public int getMode() {
        return mode;
    }

    public void setEraseOffset(int eraseOffset) {
        this.eraseOffset = eraseOffset;
        invalidate();
    }

    public void setCircleSpace(int circleSpace) {
        this.circleSpace = circleSpace;
    }

    public void setEraseSmooth(int eraseSmooth) {
        this.eraseSmooth = eraseSmooth;
    }

    public void setMagicThreshold(int magicThreshold) {
        this.magicThreshold = magicThreshold;
    }

    public void invalidateView() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, left, top, null);
        // No cursor in moving mode, nor while screencapt1 asks for a snapshot without it.
        if (showCursor && mode != MOVING_MODE && screencapt1 != MOVING_MODE) {
            canvas.drawCircle(cursorX, cursorY, isBrushMode() ? brushRadius() : 10, cursorPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == MOVING_MODE) {
            // Not consumed: in moving mode the view makes no edit.
            return false;
        }
        cursorX = event.getX();
        cursorY = event.getY() - circleSpace;
        showCursor = true;
        float x = cursorX - left;
        float y = cursorY - top;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Any editing touch ends the cursor-free snapshot state.
                screencapt1 = mode;
                if (isBrushMode()) {
                    // The copy pushed here is the picture before the stroke; every dab of the
                    // stroke blends from it.
                    pushUndo();
                    strokeBase = undoList.get(undoList.size() - 1);
                    // Fresh coverage per stroke, so a new stroke can erase further over an earlier
                    // one.
                    Arrays.fill(strokeMask, (byte) 0);
                    dab(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // strokeBase is null when the stroke began outside a brush mode or a reset came in
                // between.
                if (isBrushMode() && strokeBase != null) {
                    line(lastX, lastY, x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isBrushMode()) {
                    if (strokeBase != null) {
                        line(lastX, lastY, x, y);
                        strokeBase = null;
                    }
                } else {
                    // The colour is picked where the finger is lifted, so the pointer above it
                    // can be aimed first.
                    pickColor((int) x, (int) y);
                }
                ((SuitErase1) getContext()).updateUndoButton();
                ((SuitErase1) getContext()).updateRedoButton();
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private boolean isBrushMode() {
        return mode == 0 || mode == UNERASE_MODE;
    }

    private int brushRadius() {
        // At least 1 pixel, so a slider at 0 still brushes.
        return Math.max(1, eraseOffset);
    }

    private void pushUndo() {
        undoList.add(copyOf(bitmap));
        // Beyond MAX_HISTORY the oldest step is dropped and can no longer be undone.
        if (undoList.size() > MAX_HISTORY) {
            undoList.remove(0);
        }
        // A new step ends redo, and the threshold slider no longer reworks the previous pick.
        redoList.clear();
        magicBase = null;
    }

    // Brushes along the finger's path with dabs a quarter of the radius apart.
    private void line(float x0, float y0, float x1, float y1) {
        // With radius 40, dabs are 10 pixels apart; a 35-pixel move gives ceil(3.5) = 4 dabs.
        float step = Math.max(1f, brushRadius() / 4f);
        int n = Math.max(1, (int) Math.ceil(Math.hypot(x1 - x0, y1 - y0) / step));
        // Starts at i = 1: the start point was already dabbed by the previous event.
        for (int i = 1; i <= n; i++) {
            dab(x0 + (x1 - x0) * i / n, y0 + (y1 - y0) * i / n);
        }
    }

    // One round dab at (cx, cy) in bitmap pixels. The edge fades over eraseSmooth pixels.
    private void dab(float cx, float cy) {
        int r = brushRadius();
        int x0 = Math.max(0, (int) Math.floor(cx - r));
        int y0 = Math.max(0, (int) Math.floor(cy - r));
        // Exclusive bounds clipped to the picture; a dab wholly outside it returns below.
        int x1 = Math.min(bmW, (int) Math.ceil(cx + r) + 1);
        int y1 = Math.min(bmH, (int) Math.ceil(cy + r) + 1);
        if (x0 >= x1 || y0 >= y1) {
            return;
        }
        int w = x1 - x0;
        int h = y1 - y0;
        int[] base = new int[w * h];
        int[] orig = new int[w * h];
        int[] out = new int[w * h];
        strokeBase.getPixels(base, 0, w, x0, y0, w, h);
        original.getPixels(orig, 0, w, x0, y0, w, h);
        bitmap.getPixels(out, 0, w, x0, y0, w, h);
        float inner = Math.max(0, r - eraseSmooth);
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                // Distance from the pixel's centre, not its corner.
                float d = (float) Math.hypot(x0 + i + 0.5f - cx, y0 + j + 0.5f - cy);
                int cover;
                if (d <= inner) {
                    cover = 255;
                } else if (d >= r) {
                    continue;
                } else {
                    // Linear fade: with r = 20 and eraseSmooth = 5, inner is 15 and a pixel at
                    // 17.5 gets 255 * 2.5 / 5 = 127.
                    cover = (int) (255 * (r - d) / (r - inner));
                }
                int p = (y0 + j) * bmW + x0 + i;
                // Only a stronger cover changes a pixel, and the result is always computed from
                // strokeBase, so overlapping dabs keep the strongest cover instead of adding up.
                if (cover <= (strokeMask[p] & 0xff)) {
                    continue;
                }
                strokeMask[p] = (byte) cover;
                int k = j * w + i;
                if (mode == UNERASE_MODE) {
                    // Unerase moves the stroke-start pixel towards the original by the cover.
                    out[k] = mix(base[k], orig[k], cover);
                } else {
                    // Erasing keeps the colour and scales only the alpha; full cover gives alpha
                    // 0.
                    int alpha = Color.alpha(base[k]) * (255 - cover) / 255;
                    out[k] = (base[k] & 0x00ffffff) | (alpha << 24);
                }
            }
        }
        bitmap.setPixels(out, 0, w, x0, y0, w, h);
    }

    // a moved towards b by amount/255, weighting the colours by their alpha so that a clear
    // pixel does not darken the restored one.
    private static int mix(int a, int b, int amount) {
        float wa = Color.alpha(a) * (255 - amount) / 255f;
        float wb = Color.alpha(b) * amount / 255f;
        float alpha = wa + wb;
        // Both sides fully clear: there is no colour to weigh, so the result is clear.
        if (alpha == 0) {
            return 0;
        }
        return Color.argb(Math.round(alpha),
                Math.round((Color.red(a) * wa + Color.red(b) * wb) / alpha),
                Math.round((Color.green(a) * wa + Color.green(b) * wb) / alpha),
                Math.round((Color.blue(a) * wa + Color.blue(b) * wb) / alpha));
    }

    private void pickColor(int x, int y) {
        // A lift outside the picture picks nothing and adds no step.
        if (x < 0 || y < 0 || x >= bmW || y >= bmH) {
            return;
        }
        pushUndo();
        magicBase = undoList.get(undoList.size() - 1);
        // Taken from the original, so a spot already erased still yields the colour it had.
        magicColor = original.getPixel(x, y);
        if (mode == MAGIC_MODE) {
            magicEraseBitmap();
        } else {
            magicRestoreBitmap();
        }
    }

    /**
     * Erases, from the picture as it was before the last pick, every pixel whose original colour
     * is within the threshold of the picked colour.
     */
    public void magicEraseBitmap() {
        magicApply(true);
    }

    /**
     * Brings back, on the picture as it was before the last pick, the original of every pixel
     * whose colour is within the threshold of the picked colour.
     */
    public void magicRestoreBitmap() {
        magicApply(false);
    }

    private void magicApply(boolean erase) {
        // Nothing to rework once another step, undo, redo or reset has cleared the base.
        if (magicBase == null) {
            return;
        }
        int[] px = new int[bmW * bmH];
        int[] orig = new int[bmW * bmH];
        // Starting from magicBase every time lets the threshold grow or shrink the selection
        // without effects piling up.
        magicBase.getPixels(px, 0, bmW, 0, 0, bmW, bmH);
        original.getPixels(orig, 0, bmW, 0, 0, bmW, bmH);
        for (int i = 0; i < px.length; i++) {
            int c = orig[i];
            // Every channel must be within the threshold, and alpha is not compared; threshold 0
            // matches the exact colour only.
            if (Math.abs(Color.red(c) - Color.red(magicColor)) <= magicThreshold
                    && Math.abs(Color.green(c) - Color.green(magicColor)) <= magicThreshold
                    && Math.abs(Color.blue(c) - Color.blue(magicColor)) <= magicThreshold) {
                px[i] = erase ? px[i] & 0x00ffffff : c;
            }
        }
        bitmap.setPixels(px, 0, bmW, 0, 0, bmW, bmH);
    }

    public void undo() {
        if (undoList.isEmpty()) {
            return;
        }
        // The bitmaps move between the lists without copies; the one shown is always owned by
        // neither list.
        redoList.add(bitmap);
        bitmap = undoList.remove(undoList.size() - 1);
        magicBase = null;
        invalidate();
    }

    public void redo() {
        if (redoList.isEmpty()) {
            return;
        }
        undoList.add(bitmap);
        bitmap = redoList.remove(redoList.size() - 1);
        magicBase = null;
        invalidate();
    }

    public boolean checkUndoEnable() {
        return !undoList.isEmpty();
    }

    public boolean checkRedoEnable() {
        return !redoList.isEmpty();
    }

    /**
     * Back to the original picture, with no history.
     */
    public void reset() {
        // A fresh copy, so the original itself is never edited.
        bitmap = copyOf(original);
        undoList.clear();
        redoList.clear();
        magicBase = null;
        strokeBase = null;
        invalidate();
    }

    /**
     * A new bitmap of the edited picture, erased pixels transparent.
     */
    public Bitmap save() {
        return copyOf(bitmap);
    }

    private static Bitmap copyOf(Bitmap b) {
        // A mutable ARGB_8888 copy with alpha, so pixels can be written and made transparent.
        Bitmap copy = b.copy(Bitmap.Config.ARGB_8888, true);
        copy.setHasAlpha(true);
        return copy;
    }
}
