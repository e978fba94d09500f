/*
 * Robolectric tests for the HomeAcitivity camera screen: capture, gallery pick, touch handling,
 * flips, save, Next and back. The PhotoCamera shadow replaces Camera.open, setParameters and
 * takePicture, and it is steered by the static jpeg and busy fields, which open() resets before
 * each test. The Media provider answers MediaStore queries with rows that a test adds. open()
 * declares one back camera, puts a 10x10 half-green suit in Const.suit_view, starts the activity
 * and fires the surface callbacks, so the screen opens its camera. Helpers build two-colour
 * bitmaps, encode them as JPEG, compare colours within a tolerance and send multi-finger touches.
 * The tests then read the results from static fields on HomeAcitivity and Const.
 */
package com.jalrania.womendesigner.dressphotoSuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalrania.womendesigner.dressphotoSuit.activities.GalleryActivity;
import com.jalrania.womendesigner.dressphotoSuit.activities.HomeAcitivity;
import com.jalrania.womendesigner.dressphotoSuit.activities.SuitCut1;
import com.jalrania.womendesigner.dressphotoSuit.util.AppUtility;
import com.jalrania.womendesigner.dressphotoSuit.util.Const;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The camera screen: capture, gallery pick, touch, flips, save, Next and back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {HomeAcitivityTest.PhotoCamera.class, ColorsViewToolsTest.MediaBitmap.class})
public class HomeAcitivityTest {

    /** Robolectric's camera (empty JPEG), unless a test gives it a JPEG to hand to the picture callback. */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        /**
         * The bytes to hand to the picture callback. When null, Robolectric's own takePicture runs
         * instead.
         */
        static byte[] jpeg;
        /**
         * While true, every open call throws. lenses() sets it back to false.
         */
        static boolean busy;

        /** A camera that another app holds, or that is not allowed yet, fails to open. */
        @Implementation
        protected static Camera open(int id) {
            // Throws a RuntimeException, as Camera.open does when it cannot connect.
            if (busy) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            return ShadowCamera.open(id);
        }

        @Implementation
        protected static Camera open() {
            // The no-argument open maps to camera 0, so busy applies to it as well.
            return open(0);
        }

        /** As a device does, refuses a focus mode that the camera does not list (here only "auto"). */
        @Implementation
        protected void setParameters(Camera.Parameters parameters) {
            // Before throwing, the focus mode is reset to auto, so a retry with the same
            // Parameters object succeeds.
            if (!parameters.getSupportedFocusModes().contains(parameters.getFocusMode())) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                throw new RuntimeException("setParameters failed");
            }
            super.setParameters(parameters);
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback callback) {
            if (jpeg == null) {
                super.takePicture(shutter, raw, callback);
            } else {
                // Only the JPEG callback runs, and it gets a null camera. Shutter and raw are
                // never called.
                callback.onPictureTaken(jpeg, null);
            }
        }
    }

    /** MediaStore's provider: the rows a test puts in. */
    public static class Media extends ContentProvider {
        /**
         * Two columns: the file path (DATA) and the folder name (BUCKET_DISPLAY_NAME).
         */
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});

        @Override public boolean onCreate() { return true; }
        /**
         * Returns the same cursor whatever the projection, selection or sort order.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return rows; }
        /**
         * Writes do nothing: insert gives null and delete and update report 0 rows.
         */
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    // Holds the gallery JPEGs. JUnit deletes the folder after each test.
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private HomeAcitivity home;

    /** Opens the camera screen as the suit grid does and lets the platform create its camera surface. */
    @Before
    public void open() {
        // One back-facing camera with id 0.
        lenses(Camera.CameraInfo.CAMERA_FACING_BACK);
        PhotoCamera.jpeg = null;
        // A 10x10 suit with a green left half and a clear right half; the flip and save tests
        // check both halves.
        Const.suit_view = halves(10, 10, Color.GREEN, Color.TRANSPARENT, false);
        home = Robolectric.buildActivity(HomeAcitivity.class).setup().get();
        SurfaceView surface = home.findViewById(R.id.cameSurface);
        // Fires surfaceCreated and then surfaceChanged at the view's size, the order in which the
        // platform reports a surface that has appeared.
        surface(surface, true);
        shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBX_8888, surface.getWidth(), surface.getHeight());
        idle();
    }

    /** The device's cameras, their facings in id order, none of them busy. */
    static void lenses(int... facings) {
        // ShadowCamera keeps its camera infos in static state, so the previous test's cameras are
        // cleared first.
        ShadowCamera.clearCameraInfo();
        for (int id = 0; id < facings.length; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facings[id];
            ShadowCamera.addCameraInfo(id, info);
        }
        PhotoCamera.busy = false;
    }

    /** What the platform does when the camera surface is shown (created) or hidden (destroyed). */
    static void surface(SurfaceView view, boolean created) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // Loops over a copy, so a callback that adds or removes callbacks does not break the
        // iteration.
        for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) {
            if (created) {
                c.surfaceCreated(holder);
            } else {
                c.surfaceDestroyed(holder);
            }
        }
    }

    private static void idle() {
        // Moves the main looper's clock one second ahead and runs every task due by then.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** a fills the left (or top) half, b the rest. */
    private static Bitmap halves(int w, int h, int a, int b, boolean topBottom) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The whole bitmap is filled with b first, then a is painted over one half. Example:
        // halves(40, 20, RED, BLUE, true) paints red over rows 0 to 10 of 20.
        bmp.eraseColor(b);
        Paint paint = new Paint();
        paint.setColor(a);
        new Canvas(bmp).drawRect(0, 0, topBottom ? w : w / 2f, topBottom ? h / 2f : h, paint);
        return bmp;
    }

    private static byte[] jpeg(Bitmap bmp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 is still lossy JPEG, which is why the tests compare colours with near().
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    private static boolean near(int pixel, int colour) {
        // Each channel, alpha included, must lie within 39 of the expected value. TRANSPARENT has
        // alpha 0, so a match also needs a low alpha.
        return Math.abs(Color.red(pixel) - Color.red(colour)) < 40 && Math.abs(Color.green(pixel) - Color.green(colour)) < 40
                && Math.abs(Color.blue(pixel) - Color.blue(colour)) < 40 && Math.abs(Color.alpha(pixel) - Color.alpha(colour)) < 40;
    }

    private static Bitmap bitmap(ImageView v) {
        // Throws ClassCastException if the view's drawable is not a BitmapDrawable.
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    private int visibility(int id) {
        return home.findViewById(id).getVisibility();
    }

    /** Back camera, portrait: a 40x20 JPEG, red on top, blue below; shown upright it is 20x40, blue left, red right. */
    private Bitmap capture() {
        PhotoCamera.jpeg = jpeg(halves(40, 20, Color.RED, Color.BLUE, true));
        home.findViewById(R.id.btnCapture).performClick();
        idle();
        // The photo is read from HomeAcitivity's static image view.
        return bitmap(HomeAcitivity.mGrabyl_Img2);
    }

    /** Fingers at x,y pairs, in the view's own coordinates. */
    private static void touch(View v, int action, float... xy) {
        // The values are read as x,y pairs, and a trailing odd value is dropped by the integer
        // division.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Each pointer id equals its index, so the pointer index bits in an action line up
            // with the coordinates.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The action is passed unchanged, with any pointer index bits the caller put in.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    @Test
    public void dragAndPinchMoveAndScalePhotoAndBackClearsAppData() throws Exception {
        View photo = home.findViewById(R.id.image2);
        // Dragging from (100,100) to (150,130) should move the view by (50,30).
        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        touch(photo, MotionEvent.ACTION_MOVE, 150, 130);
        touch(photo, MotionEvent.ACTION_UP, 150, 130);
        assertEquals(50, photo.getTranslationX(), 0.5f);
        assertEquals(30, photo.getTranslationY(), 0.5f);
        // Two fingers 100 px apart turn a quarter and spread to 200 px about the same centre.
        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        // The pointer index 1 is shifted into the action, which marks a second finger going down
        // at (200,100) while the first stays at (100,100).
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        // The fingers end 200 px apart (scale 2) about the same midpoint (150,100). So the
        // translation stays at 50, and the asserted rotation stays 0 despite the quarter turn.
        touch(photo, MotionEvent.ACTION_MOVE, 150, 0, 150, 200);
        assertEquals(2, photo.getScaleX(), 0.01f);
        assertEquals(2, photo.getScaleY(), 0.01f);
        assertEquals(0, photo.getRotation(), 0.01f);
        assertEquals(50, photo.getTranslationX(), 0.5f);

        // One file in the cache directory and one in the files directory, both of which back
        // should remove.
        File cached = new File(home.getCacheDir(), "c.tmp");
        File kept = new File(home.getFilesDir(), "f.tmp");
        assertTrue(cached.createNewFile() && kept.createNewFile());
        home.findViewById(R.id.imgback).performClick();
        assertTrue(home.isFinishing());
        // Polls up to 100 times at 50 ms, about 5 seconds, so the checks do not depend on the
        // deletion finishing within the click.
        for (int i = 0; i < 100 && (kept.exists() || cached.exists()); i++) {
            Thread.sleep(50);
        }
        assertFalse(cached.exists());
        assertFalse(kept.exists());
    }

    @Test
    public void emptyJpegReopensCameraScreen() {
        // With jpeg null the shadow's takePicture yields an empty JPEG, and the screen finishes
        // and restarts itself.
        home.findViewById(R.id.btnCapture).performClick();
        assertTrue(home.isFinishing());
        Intent again = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeAcitivity.class.getName(), again.getComponent().getClassName());
        // Builds the restarted screen from the recorded intent to check that its preview surface
        // shows.
        Activity reopened = Robolectric.buildActivity(HomeAcitivity.class, again).setup().get();
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.cameSurface).getVisibility());
    }

    @Test
    public void capturedJpegShowsUprightPhotoAndNextHandsLayersToCut() {
        // The 40x20 JPEG (red on top) comes out 20x40, so x=4 falls in the blue left half and x=15
        // in the red right half.
        Bitmap shown = capture();
        assertEquals(20, shown.getWidth());
        assertEquals(40, shown.getHeight());
        assertTrue(near(shown.getPixel(4, 20), Color.BLUE));
        assertTrue(near(shown.getPixel(15, 20), Color.RED));
        // Once a photo is shown, the preview hides and the Next and flip buttons appear.
        assertEquals(View.INVISIBLE, visibility(R.id.cameSurface));
        assertEquals(View.VISIBLE, visibility(R.id.next));
        assertEquals(View.VISIBLE, visibility(R.id.bgflip));

        home.findViewById(R.id.next).performClick();
        assertEquals(SuitCut1.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        View layer = home.findViewById(R.id.bottomlayer);
        // Const.mBitmap is the bottom layer at the layer view's size.
        assertEquals(layer.getWidth(), Const.mBitmap.getWidth());
        assertEquals(layer.getHeight(), Const.mBitmap.getHeight());
        // Samples 40 px either side of the centre: the photo is blue left and red right, and the
        // suit in Const.frame is green left and clear right.
        int cx = Const.mBitmap.getWidth() / 2, cy = Const.mBitmap.getHeight() / 2;
        assertTrue(near(Const.mBitmap.getPixel(cx - 40, cy), Color.BLUE));
        assertTrue(near(Const.mBitmap.getPixel(cx + 40, cy), Color.RED));
        assertTrue(near(Const.frame.getPixel(cx - 40, cy), Color.GREEN));
        assertTrue(near(Const.frame.getPixel(cx + 40, cy), Color.TRANSPARENT));
    }

    @Test
    public void saveWritesShownPictureAsJpegOnlyForAPhoto() throws Exception {
        // The folder named by AppUtility.photodir under the public Pictures directory.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AppUtility.photodir);
        ArrayList<View> found = new ArrayList<>();
        // Finds the Save button by its text and takes the first match.
        home.getWindow().getDecorView().findViewsWithText(found, "Save", View.FIND_VIEWS_WITH_TEXT);
        View save = found.get(0);
        save.performClick(); // live preview: nothing to save
        assertFalse(dir.exists() && dir.list().length > 0);

        capture();
        save.performClick();
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        // The name is IMG_ followed by 8 digits, an underscore, 6 digits and .jpg.
        assertTrue(saved[0].getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        Bitmap picture;
        try (FileInputStream in = new FileInputStream(saved[0])) {
            picture = BitmapFactory.decodeStream(in);
        }
        View frame = home.findViewById(R.id.framelayer);
        // The saved picture is as wide as the frame layer.
        assertEquals(frame.getWidth(), picture.getWidth());
        int cx = picture.getWidth() / 2, cy = picture.getHeight() / 2;
        assertTrue(near(picture.getPixel(cx - 40, cy), Color.GREEN)); // the suit over the photo
        assertTrue(near(picture.getPixel(cx + 40, cy), Color.RED)); // the photo through the suit's clear half
    }

    @Test
    public void galleryPickShowsImageUnderSuitAndCancelKeepsScreen() throws Exception {
        // Registered under the "media" authority, the one MediaStore uses, so the gallery's
        // queries reach these rows.
        Media media = Robolectric.buildContentProvider(Media.class).create("media").get();
        // Two folders: Trip holds a and b, Pets holds c.
        String[] names = {"Trip/a.jpg", "Pets/c.jpg", "Trip/b.jpg"};
        for (String name : names) {
            File f = new File(tmp.getRoot(), name);
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Every file has a blue left half. Only b.jpg has a red right half, which lets the
                // test tell which file was loaded.
                out.write(jpeg(halves(60, 30, Color.BLUE, name.endsWith("b.jpg") ? Color.RED : Color.BLUE, false)));
            }
            // The path goes in DATA and the parent folder's name in BUCKET_DISPLAY_NAME.
            media.rows.addRow(new Object[]{f.getPath(), f.getParentFile().getName()});
        }

        home.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), ask.intent.getComponent().getClassName());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, ask.intent).setup().get();
        GridView grid = gallery.findViewById(R.id.gallery_grid);
        idle();
        // The three rows group into two folders, listed in the order they first appear.
        assertEquals(2, grid.getCount()); // Trip, Pets
        assertTrue(grid.performItemClick(grid.getChildAt(0), 0, 0));
        idle();
        assertEquals(2, grid.getCount()); // a, b
        // Inside a folder, gallery_back goes back to the folder list instead of finishing.
        gallery.findViewById(R.id.gallery_back).performClick(); // back to the folders
        idle();
        assertEquals(2, grid.getCount());
        assertFalse(gallery.isFinishing());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle();
        // Item 1 in Trip is b.jpg, whose file Uri comes back with RESULT_OK.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        Intent picked = shadowOf(gallery).getResultIntent();
        assertEquals(Uri.fromFile(new File(tmp.getRoot(), "Trip/b.jpg")), picked.getData());

        // Hands the gallery's result to the camera screen as the platform would.
        shadowOf(home).receiveResult(ask.intent, Activity.RESULT_OK, picked);
        idle();
        Bitmap shown = bitmap(HomeAcitivity.mGrabyl_Img2);
        assertEquals(60, shown.getWidth());
        // The pixel at (50,15) lies in the right half, so red proves b.jpg was the file loaded.
        assertTrue(near(shown.getPixel(50, 15), Color.RED));
        assertSame(home.findViewById(R.id.bottomlayer), HomeAcitivity.mGrabyl_Img2.getParent());
        assertSame(Const.suit_view, bitmap(home.findViewById(R.id.image3)));
        assertEquals(View.INVISIBLE, visibility(R.id.cameSurface));
        assertEquals(View.VISIBLE, visibility(R.id.next));
        assertEquals(View.VISIBLE, visibility(R.id.bgflip));

        // Back from the folders cancels, and the screen keeps its photo.
        home.findViewById(R.id.gallery).performClick();
        ask = shadowOf(home).getNextStartedActivityForResult();
        gallery = Robolectric.buildActivity(GalleryActivity.class, ask.intent).setup().get();
        // At the folder level, back finishes the gallery with RESULT_CANCELED.
        gallery.findViewById(R.id.gallery_back).performClick();
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gallery).getResultCode());
        shadowOf(home).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick leaves the same bitmap instance on screen.
        assertSame(shown, bitmap(HomeAcitivity.mGrabyl_Img2));
    }

    @Test
    public void flipsMirrorPhotoAndSuitAndLensGoesBackToPreview() {
        capture();
        // bgflip mirrors the photo left to right, which swaps its red and blue halves.
        home.findViewById(R.id.bgflip).performClick();
        Bitmap flipped = bitmap(HomeAcitivity.mGrabyl_Img2);
        assertTrue(near(flipped.getPixel(4, 20), Color.RED));
        assertTrue(near(flipped.getPixel(15, 20), Color.BLUE));

        // suitflip mirrors the suit, which moves its green half to the right.
        home.findViewById(R.id.suitflip).performClick();
        Bitmap suit = bitmap(home.findViewById(R.id.image3));
        assertTrue(near(suit.getPixel(2, 5), Color.TRANSPARENT));
        assertTrue(near(suit.getPixel(7, 5), Color.GREEN));

        // cameracng goes back to the live preview, hides the photo and hides the Next and flip
        // buttons.
        home.findViewById(R.id.cameracng).performClick();
        idle();
        assertEquals(View.VISIBLE, visibility(R.id.cameSurface));
        assertEquals(View.GONE, HomeAcitivity.mGrabyl_Img2.getVisibility());
        assertEquals(View.INVISIBLE, visibility(R.id.next));
        assertEquals(View.INVISIBLE, visibility(R.id.bgflip));
        // In preview mode bgflip leaves the last photo's bitmap as it was.
        home.findViewById(R.id.bgflip).performClick(); // no flip of the live preview
        assertSame(flipped, bitmap(HomeAcitivity.mGrabyl_Img2));
        // From the preview the capture button takes a new photo.
        assertTrue(near(capture().getPixel(4, 20), Color.BLUE));
    }

    @Test
    public void captureBearsAReleasedOrUnopenedCamera() {
        // Takes a photo first, so the screen is showing a picture when its surface goes away.
        capture();
        // The hidden surface releases the camera; capture goes back to the preview all the same.
        surface(home.findViewById(R.id.cameSurface), false);
        home.findViewById(R.id.btnCapture).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.cameSurface));
        assertEquals(View.GONE, HomeAcitivity.mGrabyl_Img2.getVisibility());

        // A camera that fails to open leaves nothing to take.
        PhotoCamera.busy = true;
        // busy is true only while surfaceCreated runs, so only that open fails. Capture then keeps
        // the preview and does not finish, unlike the empty-JPEG case.
        surface(home.findViewById(R.id.cameSurface), true);
        PhotoCamera.busy = false;
        home.findViewById(R.id.btnCapture).performClick();
        idle();
        assertEquals(View.VISIBLE, visibility(R.id.cameSurface));
        assertFalse(home.isFinishing());
    }
}
