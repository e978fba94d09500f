/*
 * Robolectric tests for the Crop dialog, run against the editor's shared static state. Before each
 * test, openCrop starts a fresh editor and picks a picture as its background, which yields a live
 * Crop fragment. tap and tab work the dialog's views and then drain the main looper, so fragment
 * changes land before any assertion. ok() presses OK and checks the shared outcome: the dialog is
 * gone, Const.background_view is the bitmap the editor's image view shows, and
 * ColorsView.backgroundimg is 1. Each test steers the crop (rotation, ratio tab, shape tab, a
 * failing ad, cancel) and then checks the sizes and pixel colours of the result.
 */
package com.jalrania.womendesigner.dressphotoSuit;

import static com.jalrania.womendesigner.dressphotoSuit.ColorsViewToolsTest.idle;
import static com.jalrania.womendesigner.dressphotoSuit.ColorsViewToolsTest.pickOwnBackground;
import static com.jalrania.womendesigner.dressphotoSuit.ColorsViewToolsTest.picture;
import static com.jalrania.womendesigner.dressphotoSuit.ColorsViewToolsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalrania.womendesigner.dressphotoSuit.activities.ColorsView;
import com.jalrania.womendesigner.dressphotoSuit.fragments.Crop;
import com.jalrania.womendesigner.dressphotoSuit.util.Const;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;

/** The Crop dialog, opened from the editor's own background with a 400x300 picture, red left half, blue right. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ColorsViewToolsTest.MediaBitmap.class)
public class CropTest {

    /**
     * A fresh editor activity for each test, built in openCrop.
     */
    private ColorsView editor;
    private ImageView background;
    private Crop crop;

    @Before
    public void openCrop() throws IOException {
        editor = ColorsViewToolsTest.startEditor();
        // The editor's image view; tests compare its shown bitmap with Const.background_view.
        background = editor.findViewById(R.id.iv_effect_img);
        // The cancel test reassigns this after a second pick, so tap() always drives the dialog
        // that is currently open.
        crop = pickOwnBackground(editor, picture("crop.png", 400, 300));
    }

    private void tap(int id) {
        // requireView throws once the fragment has no view, so tap only works while the dialog is
        // still open.
        crop.requireView().findViewById(id).performClick();
        // Drains the main looper so the click's posted work, such as closing the fragment,
        // finishes before the caller asserts.
        idle();
    }

    private void tab(int id) {
        ((BottomNavigationView) crop.requireView().findViewById(R.id.navigation)).setSelectedItemId(id);
        idle();
    }

    /** OK closes the dialog and makes the result the editor's background. */
    private Bitmap ok() {
        tap(R.id.ok);
        // The dialog is found by its "Crop" tag, so null means it has been removed.
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("Crop"));
        assertSame(Const.background_view, shown(background));
        assertEquals(1, ColorsView.backgroundimg);
        return Const.background_view;
    }

    private static void assertSize(int width, int height, Bitmap bitmap) {
        // Expected width and height come first, then the bitmap under test.
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
    }

    @Test
    public void freeCropRotates() {
        CropImageView free = crop.requireView().findViewById(R.id.CropImageView);
        // A right turn makes the 400x300 picture 300x400, and its red left half becomes the top.
        tap(R.id.rotateright);
        Bitmap turned = free.getCroppedImage();
        assertSize(300, 400, turned);
        assertEquals(Color.RED, turned.getPixel(150, 50));
        assertEquals(Color.BLUE, turned.getPixel(150, 350));
        // Two left turns after one right turn leave a single left turn from the start, so the red
        // half now lies at the bottom.
        tap(R.id.rotateleft);
        tap(R.id.rotateleft);
        turned = free.getCroppedImage();
        assertSize(300, 400, turned);
        assertEquals(Color.BLUE, turned.getPixel(150, 50));

        Bitmap result = ok();
        // The applied result is 1.5 times the 300x400 crop (450x600) and keeps the crop's
        // orientation: blue on top, red below.
        assertSize(450, 600, result);
        assertEquals(Color.BLUE, result.getPixel(225, 50));
        assertEquals(Color.RED, result.getPixel(225, 550));
    }

    @Test
    public void ratioCropGivesASquare() {
        // The ratio tab starts from the free crop, turned here.
        tap(R.id.rotateright);
        // The rotated free crop carries into the ratio tab, so this square still has red on top
        // and blue below.
        tab(R.id.action_item2);
        tap(R.id.crop1);
        Bitmap result = ok();
        assertSize(600, 600, result);
        assertEquals(Color.RED, result.getPixel(300, 100));
        assertEquals(Color.BLUE, result.getPixel(300, 500));
    }

    @Test
    public void shapeCropKeepsTheInside() {
        // Switches to the shape tab.
        tab(R.id.action_item3);
        // crop3 is a square with round corners, larger than crop1's circle.
        tap(R.id.shape3);
        Bitmap result = ok();
        // Inside the shape the picture shows through (red at the centre, blue to the right, red
        // near one corner), while points at the corner and the top edge come out fully
        // transparent.
        assertSize(280, 280, result);
        assertEquals(Color.RED, result.getPixel(140, 140));
        assertEquals(Color.BLUE, result.getPixel(230, 140));
        assertEquals(Color.RED, result.getPixel(42, 42));
        assertEquals(0, Color.alpha(result.getPixel(3, 3)));
        assertEquals(0, Color.alpha(result.getPixel(140, 3)));
    }

    @Test
    public void okGoesOnWhenADueAdFailsToShow() throws ReflectiveOperationException {
        // With the ad that dueIn sets up, OK leaves the dialog open until the ad reports its
        // failure.
        ColorsViewToolsTest.FailingAd ad = ColorsViewToolsTest.FailingAd.dueIn(crop);
        tap(R.id.ok);
        assertNotNull(editor.getSupportFragmentManager().findFragmentByTag("Crop"));
        ad.fail();
        // Only after fail() does the dialog close and the crop become the shown background.
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("Crop"));
        assertSame(Const.background_view, shown(background));
    }

    @Test
    public void cancelKeepsTheBackground() throws IOException {
        // First applies a crop, so there is a background for the cancel to keep.
        Bitmap before = ok();
        crop = pickOwnBackground(editor, picture("other.png", 200, 200));
        // imgBack closes the dialog but leaves both the stored background and the shown one as the
        // same bitmap instance.
        tap(R.id.imgBack);
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("Crop"));
        assertSame(before, Const.background_view);
        assertSame(before, shown(background));
    }
}
