package com.jalrania.womendesigner.dressphotoSuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrania.womendesigner.dressphotoSuit.activities.SuitCut1;
import com.jalrania.womendesigner.dressphotoSuit.activities.SuitErase1;
import com.jalrania.womendesigner.dressphotoSuit.util.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The cut screen, started as HomeAcitivity's Next starts it: the photo layer in Const.mBitmap,
 * the suit layer in Const.frame. The photo is red on its left half and blue on its right half.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SuitCutTest {

    /**
     * w360dp at xhdpi (2x) is 720 px, so W spans the screen width.
     */
    static final int W = 720, H = 640, RED = Color.rgb(200, 30, 30), BLUE = Color.rgb(30, 30, 200);

    private SuitCut1 start() {
        Bitmap photo = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        photo.eraseColor(RED);
        int[] blue = new int[W / 2 * H];
        java.util.Arrays.fill(blue, BLUE);
        // Stride and width W/2, starting at x=W/2: the right 360 columns become blue and the left
        // 360 stay red.
        photo.setPixels(blue, 0, W / 2, W / 2, 0, W / 2, H);
        Const.mBitmap = photo;
        // A fully clear suit layer of the same size as the photo.
        Const.frame = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        Const.Ad_Ctr = 0;
        SuitCut1 a = Robolectric.buildActivity(SuitCut1.class).setup().get();
        idle(100); // the screen clicks zoom 50 ms after it opens
        return a;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** One finger through the points (x, y, x, y, ...), given in the coordinates of v. */
    static void gesture(View v, float... xy) {
        long t = SystemClock.uptimeMillis();
        // Three points give DOWN, MOVE, MOVE, UP, with the UP at the third point.
        for (int i = 0; i <= xy.length; i += 2) { // down, moves, up where the last move ended
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xy.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // For the UP, j stays at the last pair. With no points, j is -2 and the read throws.
            int j = Math.min(i, xy.length - 2);
            // Event times t+i rise with each event.
            MotionEvent e = MotionEvent.obtain(t, t + i, action, xy[j], xy[j + 1], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        idle(50);
    }

    static void click(SuitCut1 a, int id) {
        a.findViewById(id).performClick();
        idle(50);
    }

    /** True while the "Please Cut it" hint is on the screen. */
    static boolean hintShown(View v) {
        // Only an exact text match counts, and only while the view and all its parents are
        // visible.
        if (v instanceof TextView && "Please Cut it".contentEquals(((TextView) v).getText())) {
            return v.isShown();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hintShown(((ViewGroup) v).getChildAt(i))) return true;
            }
        }
        return false;
    }

    static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /**
     * The upper bounds are exclusive. A result of 0 means the whole region is fully clear.
     */
    static int maxAlpha(Bitmap b, int x0, int y0, int x1, int y1) {
        int max = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) max = Math.max(max, Color.alpha(b.getPixel(x, y)));
        }
        return max;
    }

    static void assertColor(int expected, int actual) {
        // Green is not compared, since both colours have 30 there. Alpha above 240 means nearly
        // opaque.
        assertTrue(Integer.toHexString(actual), Color.alpha(actual) > 240
                && Math.abs(Color.red(actual) - Color.red(expected)) < 8
                && Math.abs(Color.blue(actual) - Color.blue(expected)) < 8);
    }

    @Test
    public void cutKeepsInsideOfTraceAfterHintAndReset() {
        SuitCut1 a = start();
        View decor = a.getWindow().getDecorView();
        ViewGroup layer = a.findViewById(R.id.bottomlayer1);

        // OK with nothing traced: the hint shows, is still there a moment later, and we stay.
        click(a, R.id.done);
        // A second after the click, the hint must still be on the screen.
        idle(1000);
        assertTrue(hintShown(decor));
        assertFalse(a.isFinishing());

        // Cut, trace, Reset: the trace is gone from the screen and OK still asks for a cut.
        click(a, R.id.cut);
        gesture(layer, 400, 160, 640, 560, 160, 560);
        // The trace is drawn white. After Reset, the photo's blue shows at the same point, since
        // x=403 lies in the blue half.
        assertEquals(Color.WHITE, draw(layer.getChildAt(0)).getPixel(403, 165));
        click(a, R.id.reset);
        assertColor(BLUE, draw(layer.getChildAt(0)).getPixel(403, 165));
        click(a, R.id.done);
        assertFalse(a.isFinishing());

        // A triangle away from the top-left corner; the finger lifts where it did not start.
        click(a, R.id.cut);
        gesture(layer, 400, 160, 640, 560, 160, 560);
        click(a, R.id.done);
        Bitmap cut = Const.bmp_view;
        assertEquals(W, cut.getWidth());
        // At y=424 the triangle's sides run at x≈242 and x≈558. Both test points lie inside it,
        // one on each side of the red/blue split at x=360.
        assertColor(RED, cut.getPixel(340, 424));
        assertColor(BLUE, cut.getPixel(460, 424));
        // Outside the trace the cut is clear, both in the top-left corner and at the top-right
        // pixel.
        assertEquals(0, maxAlpha(cut, 0, 0, 120, 120));
        assertEquals(0, Color.alpha(cut.getPixel(W - 1, 0)));
        assertEquals(SuitErase1.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void zoomDragMovesPictureIntoCut() {
        SuitCut1 a = start();
        ViewGroup layer = a.findViewById(R.id.bottomlayer1);
        int[] at = new int[2];
        // The drag goes to the decor view in window coordinates, so it is offset by the layer's
        // place in the window.
        layer.getLocationInWindow(at);
        // A finger on the screen drags the photo 80 px right.
        gesture(a.getWindow().getDecorView(),
                at[0] + 300, at[1] + 300, at[0] + 340, at[1] + 300, at[0] + 380, at[1] + 300);
        click(a, R.id.cut);
        // A square from 160 to 560 that ends 10 px short of its start.
        gesture(layer, 160, 160, 560, 160, 560, 560, 160, 560, 160, 170);
        click(a, R.id.done);
        // Where the photo was blue, the moved photo is red.
        assertColor(RED, Const.bmp_view.getPixel(400, 360));
        assertColor(BLUE, Const.bmp_view.getPixel(480, 360));
    }

    @Test
    public void closeViewTapHidesIt() {
        SuitCut1 a = start();
        View close = a.findViewById(R.id.closeView);
        assertTrue(close.isShown());
        close.performClick();
        assertFalse(close.isShown());
    }
}
