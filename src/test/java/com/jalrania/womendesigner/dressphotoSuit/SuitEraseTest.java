package com.jalrania.womendesigner.dressphotoSuit;

import static com.jalrania.womendesigner.dressphotoSuit.SuitCutTest.draw;
import static com.jalrania.womendesigner.dressphotoSuit.SuitCutTest.gesture;
import static com.jalrania.womendesigner.dressphotoSuit.SuitCutTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalrania.womendesigner.dressphotoSuit.activities.ColorsView;
import com.jalrania.womendesigner.dressphotoSuit.activities.SuitCut1;
import com.jalrania.womendesigner.dressphotoSuit.activities.SuitErase1;
import com.jalrania.womendesigner.dressphotoSuit.util.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The erase screen, started as SuitCut1's OK starts it: the cut picture in Const.bmp_view, the
 * photo in Const.mBitmap and the suit layer in Const.frame. The cut picture (as wide as the
 * screen, so it is shown 1:1) is red, with a near-red square at its top left, and blue on its
 * right half.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SuitEraseTest {

    /**
     * The screen is 360dp at xhdpi, 720 px wide, so a 720-wide picture needs no scaling. NEAR is
     * 20, 20 and 10 off RED per channel and BLUE is 170 off in red and blue; the magic-erase check
     * relies on the first passing a threshold of 30 and the second not.
     */
    static final int W = 720, H = 640, RED = Color.rgb(200, 30, 30), NEAR = Color.rgb(220, 50, 40),
            BLUE = Color.rgb(30, 30, 200);

    SuitErase1 a;
    View hover;
    int left, top; // where the picture's (0, 0) is in the erase view

    private void start() {
        Bitmap cut = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        cut.eraseColor(RED);
        // Sized for the right half (360 × 640) and reused for the 100 × 100 square, which needs
        // far fewer.
        int[] px = new int[W / 2 * H];
        java.util.Arrays.fill(px, BLUE);
        // Stride and width W / 2, starting at x = W / 2, fill columns 360 to 719 of every row with
        // blue.
        cut.setPixels(px, 0, W / 2, W / 2, 0, W / 2, H);
        java.util.Arrays.fill(px, NEAR);
        cut.setPixels(px, 0, 100, 0, 0, 100, 100);
        // Blank photo and suit layer of the picture's size; only the cut picture carries colour.
        Const.mBitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        Const.frame = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        Const.bmp_view = cut;
        Const.cut_bmp_view = cut;
        Const.okval = 1;
        Const.Ad_Ctr = 0;
        a = Robolectric.buildActivity(SuitErase1.class).setup().get();
        idle(100);
        hover = ((ViewGroup) a.findViewById(R.id.mainLayout)).getChildAt(0);
        // The offsets assume the picture is centred in the view: half the leftover width and
        // height. They need the layout done by the idle above.
        left = (hover.getWidth() - W) / 2;
        top = (hover.getHeight() - H) / 2;
    }

    /** Taps a control the user can reach: shown and enabled. */
    private void tap(int id) {
        View v = a.findViewById(id);
        // Fails with the control's resource name when it is hidden or disabled, instead of
        // clicking it anyway.
        assertTrue(a.getResources().getResourceEntryName(id), v.isShown() && v.isEnabled());
        v.performClick();
        idle(150);
    }

    /** A finger across the picture along row y, from x0 to x1 (picture pixels). */
    private void stroke(int x0, int x1, int y) {
        // Three points on row y (start, midpoint, end); stroke(150, 300, 300) passes x = 150, 225
        // and 300.
        gesture(hover, left + x0, top + y, left + (x0 + x1) / 2f, top + y, left + x1, top + y);
    }

    /** The picture's pixel at (x, y) as the erase view shows it. */
    private int shown(int x, int y) {
        return draw(hover).getPixel(left + x, top + y);
    }

    /**
     * Undo and redo count as on only when enabled and fully opaque, so a dimmed but enabled button
     * counts as off.
     */
    private boolean on(int id) {
        View v = a.findViewById(id);
        return v.isEnabled() && v.getAlpha() == 1f;
    }

    @Test
    public void eraseRepairAndMagicErase() {
        start();
        tap(R.id.erase);
        stroke(150, 300, 300);
        tap(R.id.zoom); // zoom writes the edited picture (save()) back to Const.bmp_view
        // Row 300 was stroked; row 400, 100 pixels below, stays red.
        assertEquals(0, Color.alpha(Const.bmp_view.getPixel(220, 300)));
        assertEquals(RED, Const.bmp_view.getPixel(220, 400));

        tap(R.id.repair);
        stroke(150, 300, 300);
        // Repair brings back the cut picture's red where it was erased.
        assertEquals(RED, shown(220, 300));

        // Threshold 30: the touched red and the near red go, the blue stays.
        tap(R.id.magic);
        ((SeekBar) a.findViewById(R.id.sb_AutoErasePortion)).setProgress(30);
        // A start and end at one point make a tap; it lands on red, away from the blue half.
        gesture(hover, left + 200, top + 420, left + 200, top + 420);
        assertEquals(0, Color.alpha(shown(200, 400)));
        // (50, 50) lies in the near-red square, so the similar colour goes too.
        assertEquals(0, Color.alpha(shown(50, 50)));
        assertEquals(BLUE, shown(500, 400));
    }

    @Test
    public void undoRedoResetAndDone() {
        start();
        assertFalse(on(R.id.undolayout));
        tap(R.id.erase);
        stroke(150, 300, 300);
        assertTrue(on(R.id.undolayout));
        assertFalse(on(R.id.redolayout));
        tap(R.id.repair);
        stroke(150, 300, 300);

        tap(R.id.undolayout); // the repair is undone
        assertEquals(0, Color.alpha(shown(220, 300)));
        assertTrue(on(R.id.undolayout) && on(R.id.redolayout));
        tap(R.id.undolayout); // and the erase
        assertEquals(RED, shown(220, 300));
        assertFalse(on(R.id.undolayout));
        tap(R.id.redolayout); // the erase again
        assertEquals(0, Color.alpha(shown(220, 300)));
        assertTrue(on(R.id.undolayout) && on(R.id.redolayout));

        tap(R.id.done);
        assertEquals(ColorsView.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        int x = hover.getLeft() + left, y = hover.getTop() + top; // the picture in the snapshot
        assertEquals(0, Color.alpha(Const.bmp_view.getPixel(x + 220, y + 300)));
        assertEquals(RED, Const.bmp_view.getPixel(x + 220, y + 400));

        // Reset brings back the unedited picture and empties both histories.
        tap(R.id.ireset);
        assertEquals(RED, shown(220, 300));
        assertFalse(on(R.id.undolayout) || on(R.id.redolayout));
        tap(R.id.erase); // the history starts again after a reset
        stroke(150, 300, 300);
        tap(R.id.undolayout);
        // A single erase after the reset leaves nothing more to undo, so no earlier step survived
        // it.
        assertFalse(on(R.id.undolayout));
    }

    @Test
    public void backAsksAndYesReturnsToCut() {
        start();
        Bitmap photo = Const.mBitmap;
        tap(R.id.imgback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure ?", ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
        dialog.findViewById(R.id.buttonyes).performClick();
        assertEquals(SuitCut1.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // Yes puts the photo object itself back in both fields.
        assertSame(photo, Const.bmp_view);
        assertSame(photo, Const.mBitmap);
    }
}
