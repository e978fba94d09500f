/*
 * Starts the editor through ColorsViewToolsTest.startEditor and drives it with clicks, dialog rows
 * and synthetic touch events. Results are checked by rendering views into bitmaps and looking for
 * pixels of one exact colour. spot and spotOf find a sticker by the colour of its drawable's
 * middle pixel, and inEdit relies on the red delete control being drawn. touch adds the canvas's
 * window offset to its coordinates, so the activity's normal dispatch decides which view gets each
 * event.
 */
package com.jalrania.womendesigner.dressphotoSuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrania.womendesigner.dressphotoSuit.activities.ColorsView;
import com.jalrania.womendesigner.dressphotoSuit.fragments.BubbleInputDialog;
import com.jalrania.womendesigner.dressphotoSuit.util.Const;
import com.jalrania.womendesigner.dressphotoSuit.view.StickerTextView;
import com.jalrania.womendesigner.dressphotoSuit.view.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/**
 * The editor's stickers, duplicate, text, backgrounds and photo touch, driven through ColorsView as
 * SuitErase1's Done opens it. Touches go to the window; points are in the canvas's coordinates
 * (the photo's parent, which also holds the image stickers).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorsViewStickersTest {

    private static final int PHOTO = ColorsViewToolsTest.PHOTO;

    private ColorsView act;
    private ViewGroup vg;

    @Before
    public void open() {
        // Statics that an earlier editor leaves behind.
        ColorsView.mCurrentView = null;
        ColorsView.tCurrentTextView = null;
        // islock is shared by every sticker, so a lock left on by an earlier test would stop every
        // drag here.
        StickerView.islock = false;
        act = ColorsViewToolsTest.startEditor();
        // vg holds the photo and the image stickers; touch() and all the tests' coordinates are
        // relative to it.
        vg = (ViewGroup) act.findViewById(R.id.iv_back_img).getParent();
    }

    @Test
    public void stickersAddSelectFadeLockAndDelete() {
        // b is picked last, so it becomes the current sticker and the only one in edit.
        StickerView a = pickSticker(1, R.drawable.st02), b = pickSticker(2, R.drawable.st03);
        int ca = colour(R.drawable.st02), cb = colour(R.drawable.st03);
        assertEquals(Arrays.asList(a, b), ColorsView.mViews);
        assertSame(vg, a.getParent());
        assertSame(b, ColorsView.mCurrentView);
        assertTrue(inEdit(b));
        assertFalse(inEdit(a));
        // c holds the centre x, centre y, pixel count, left and top of b's middle colour in the
        // shot.
        float[] c = spot(b, cb);
        assertEquals(vg.getWidth() / 2f, c[0], 2);

        // Drag b aside, then a touch on a moves the edit frame to a.
        drag(c[0], c[1], 150, 0);
        // The left edge of b's colour moved by the full 150 px of the drag.
        assertEquals(c[3] + 150, spot(b, cb)[3], 1);
        tap(c[0], c[1]);
        assertSame(a, ColorsView.mCurrentView);
        assertTrue(inEdit(a));
        assertFalse(inEdit(b));

        // The opacity bar fades the current sticker only.
        ((SeekBar) act.findViewById(R.id.opacity)).setProgress(40);
        // The check expects the alpha to be 1 - 40/100 for a bar at 40.
        assertEquals(0.6f, a.getAlpha(), 0.001f);
        assertEquals(1f, b.getAlpha(), 0f);

        // Locked, a drag leaves it in place; unlocked, it moves again.
        float top = spot(a, ca)[4];
        click(R.id.iv_bglock);
        drag(c[0], c[1], 0, 60);
        // With no tolerance, this proves that no move event translated the sticker while it was
        // locked.
        assertEquals(top, spot(a, ca)[4], 0);
        click(R.id.iv_bglock);
        drag(c[0], c[1], 0, 60);
        assertEquals(top + 60, spot(a, ca)[4], 1);

        // Its delete control (the red one) removes it.
        float[] del = spot(a, Color.RED);
        tap(del[0], del[1]);
        assertNull(a.getParent());
        assertEquals(Collections.singletonList(b), ColorsView.mViews);
    }

    @Test
    public void duplicateAddsThePhotoUnlessStickersAreLocked() {
        click(R.id.duplicate);
        StickerView dup = ColorsView.mCurrentView;
        assertSame(vg, dup.getParent());
        assertTrue(inEdit(dup));
        // The duplicate shows the photo's colour centred on the canvas.
        float[] c = spot(dup, PHOTO);
        assertEquals(vg.getWidth() / 2f, c[0], 1);
        assertEquals(vg.getHeight() / 2f, c[1], 1);

        pickSticker(0, R.drawable.st01);
        click(R.id.iv_bglock);
        int children = vg.getChildCount();
        click(R.id.duplicate);
        // With stickers locked, duplicate adds no child and only shows the toast.
        assertEquals(children, vg.getChildCount());
        assertEquals("Unlock Stickers For Duplicate Photos", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textDoneAddsStyledTextCancelAndEmptyAddNothing() {
        ViewGroup canvas = act.findViewById(R.id.vg_canavas);
        BubbleInputDialog d = openText();
        ((EditText) d.findViewById(R.id.bubble_input_text)).setText("Hi");
        choose(d, R.id.bubble_input_colors, 5); // green
        choose(d, R.id.bubble_input_fonts, 2); // bold
        choose(d, R.id.bubble_input_shadows, 2); // black, 5, 5, 1
        d.findViewById(R.id.bubble_input_done).performClick();
        idle(0);
        assertFalse(d.isShowing());
        assertEquals(1, canvas.getChildCount());
        StickerTextView t = (StickerTextView) canvas.getChildAt(0);
        assertSame(t, ColorsView.tCurrentTextView);
        // ref gets the same text, colour, font and shadow at t's size, and is put in edit like the
        // added sticker. A pixel-exact sameAs then proves the chosen options reached the drawn
        // text.
        StickerTextView ref = new StickerTextView(act);
        ref.setText("Hi");
        ref.setColor(Color.GREEN);
        ref.setFontFace(Typeface.DEFAULT_BOLD);
        ref.setShadow(Color.BLACK, 5, 5, 1);
        ref.setInEdit(true);
        ref.layout(0, 0, t.getWidth(), t.getHeight());
        Bitmap shot = shot(t);
        assertTrue(count(shot, Color.GREEN) > 0);
        assertTrue(shot.sameAs(shot(ref)));

        // Cancel with nothing typed (issue 10) and Done with nothing typed add nothing, and the
        // text tool opens again after each.
        openText().findViewById(R.id.bubble_input_cancel).performClick();
        idle(0);
        assertEquals(0, Const.taxtval);
        assertEquals(1, canvas.getChildCount());
        // Done with an empty field leaves one child, like the earlier Cancel.
        openText().findViewById(R.id.bubble_input_done).performClick();
        idle(0);
        assertEquals(1, canvas.getChildCount());
        openText();
        // The counts show that opening the tool adds a text view at once, and that empty Done or
        // Cancel take it away again.
        assertEquals(2, canvas.getChildCount());
    }

    @Test
    public void backgroundsDialogSetsTheTappedPicture() {
        click(R.id.action_item1);
        Dialog d = ShadowDialog.getLatestDialog();
        // The backgrounds list has 20 cells, and position 1 shows b2.
        View cell = cell(d, 20, 1);
        Bitmap b2 = BitmapFactory.decodeResource(act.getResources(), R.drawable.b2);
        assertTrue(shown(cell).sameAs(b2));
        cell.performClick();
        idle(0);
        assertFalse(d.isShowing());
        // The tapped picture is set on the effect image, not on the dragged photo.
        assertTrue(shown(act.findViewById(R.id.iv_effect_img)).sameAs(b2));
    }

    @Test
    public void photoDragsAndPinchesUntilLocked() {
        View photo = act.findViewById(R.id.iv_back_img);
        // The photo's centre in canvas coordinates, because vg is its parent.
        float x = photo.getLeft() + photo.getWidth() / 2f, y = photo.getTop() + photo.getHeight() / 2f;
        drag(x, y, 40, 30);
        assertEquals(40, photo.getTranslationX(), 1);
        assertEquals(30, photo.getTranslationY(), 1);
        x += 40;
        y += 30;
        long t = SystemClock.uptimeMillis();
        // The pointer index is shifted into the action, so POINTER_DOWN and POINTER_UP refer to
        // the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(t, MotionEvent.ACTION_DOWN, x - 20, y);
        // The fingers start 40 px apart around the centre and move to 80 px apart. The span
        // doubles, giving a scale of 2, while the midpoint stays put, so the translation stays at
        // 40.
        touch(t, MotionEvent.ACTION_POINTER_DOWN | second, x - 20, y, x + 20, y);
        touch(t, MotionEvent.ACTION_MOVE, x - 40, y, x + 40, y);
        touch(t, MotionEvent.ACTION_POINTER_UP | second, x - 40, y, x + 40, y);
        touch(t, MotionEvent.ACTION_UP, x - 40, y);
        assertEquals(2, photo.getScaleX(), 0.02);
        assertEquals(2, photo.getScaleY(), 0.02);
        assertEquals(40, photo.getTranslationX(), 1);

        click(R.id.iv_lock);
        // While the photo is locked, the drag leaves the translation at exactly 40.
        drag(x, y, 40, 30);
        assertEquals(40, photo.getTranslationX(), 0);
        click(R.id.iv_lock);
        drag(x, y, 40, 30);
        // After unlocking, the same drag adds 40 again: 40 + 40 = 80.
        assertEquals(80, photo.getTranslationX(), 1);
    }

    /** Opens the stickers dialog (30 cells), taps the cell at pos, which shows res; returns the new sticker. */
    private StickerView pickSticker(int pos, int res) {
        // The stickers dialog has 30 cells, as the cell check below requires.
        click(R.id.action_item5);
        Dialog d = ShadowDialog.getLatestDialog();
        View cell = cell(d, 30, pos);
        assertTrue(shown(cell).sameAs(BitmapFactory.decodeResource(act.getResources(), res)));
        cell.performClick();
        idle(0);
        assertFalse(d.isShowing());
        StickerView s = ColorsView.mCurrentView;
        assertTrue(count(shot(s), colour(res)) > 0);
        return s;
    }

    private View cell(Dialog d, int count, int pos) {
        idle(0);
        assertTrue(d.isShowing());
        RecyclerView list = d.findViewById(R.id.recycler_view);
        assertEquals(count, list.getAdapter().getItemCount());
        // A holder exists only for a laid-out position, so the list is scrolled and the looper run
        // before asking for it.
        list.scrollToPosition(pos);
        idle(0);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private BubbleInputDialog openText() {
        Dialog before = ShadowDialog.getLatestDialog();
        click(R.id.text);
        idle(200);
        Dialog d = ShadowDialog.getLatestDialog();
        // Comparing with the dialog open before the click makes sure this click opened a new
        // dialog, not a leftover one.
        assertTrue(d != before && d instanceof BubbleInputDialog && d.isShowing());
        return (BubbleInputDialog) d;
    }

    private void click(int id) {
        act.findViewById(id).performClick();
        idle(0);
    }

    private static void choose(Dialog d, int row, int index) {
        ((ViewGroup) d.findViewById(row)).getChildAt(index).performClick();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Bitmap shown(View image) {
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
    }

    private int colour(int res) {
        Bitmap b = BitmapFactory.decodeResource(act.getResources(), res);
        // The middle pixel is used as the sticker's marker colour. Shots are searched for exact
        // matches of it.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static Bitmap shot(View v) {
        // The image stickers fill the canvas, so pixel positions in this shot are canvas
        // coordinates.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static int count(Bitmap b, int colour) {
        return (int) spotOf(b, colour)[2];
    }

    /** Centre x, y, number, left and top of the pixels of exactly that colour. */
    private static float[] spotOf(Bitmap b, int colour) {
        int w = b.getWidth();
        int[] px = new int[w * b.getHeight()];
        b.getPixels(px, 0, w, 0, 0, w, b.getHeight());
        // top starts at -1 for "not found". Rows are scanned in order, so the first match sets it.
        // left starts at the width, above any real column.
        float x = 0, y = 0, n = 0, left = w, top = -1;
        for (int i = 0; i < px.length; i++) {
            if (px[i] == colour) {
                x += i % w;
                y += i / w;
                n++;
                left = Math.min(left, i % w);
                top = top < 0 ? i / w : top;
            }
        }
        // With no match, n is 0, so the centre becomes 0/0, which is NaN, while the count is still
        // a correct 0.
        return new float[]{x / n, y / n, n, left, top};
    }

    /** Where a view (full-canvas sticker) shows that colour. */
    private static float[] spot(View v, int colour) {
        float[] s = spotOf(shot(v), colour);
        // The assertion keeps NaN centres from reaching a tap or a comparison.
        assertTrue(s[2] > 0);
        return s;
    }

    /** In edit the sticker draws its frame with the red delete control. */
    private static boolean inEdit(StickerView s) {
        return count(shot(s), Color.RED) > 0;
    }

    private void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, x, y);
        touch(t, MotionEvent.ACTION_UP, x, y);
    }

    private void drag(float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, x, y);
        touch(t, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        touch(t, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(t, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /** Sends a touch of one or two fingers (x, y pairs in the canvas) to the window. */
    private void touch(long down, int action, float... xy) {
        int n = xy.length / 2;
        int[] at = new int[2];
        // The canvas's offset in the window turns canvas points into window points for dispatch.
        vg.getLocationInWindow(at);
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i] + at[0];
            coords[i].y = xy[2 * i + 1] + at[1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Every event of a gesture shares the down time. After the pointers come meta state 0,
        // button state 0, precisions 1, device 0, edge flags 0, a touchscreen source and flags 0.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, n, props, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        act.dispatchTouchEvent(e);
        e.recycle();
        // The looper is run after each event, so work the views post runs before the next step.
        idle(0);
    }
}
