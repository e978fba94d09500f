/*
 * Robolectric tests drive the ColorsView editor through its tools: background colour and none,
 * photo opacity, blur, flip, wallpaper, exit, an own background from the gallery or the camera
 * that ends in the Crop fragment, effects, and the save that leads to the share screen. Every test
 * except the lens test opens the editor through startEditor, which resets the static fields in
 * Const and ColorsView that the screens read, because those fields outlive each test. The click
 * helpers drain the main looper after each click, so posted work has run before a test reads
 * views, bitmaps or started intents. MediaBitmap, Wallpaper and the Media provider let the tests
 * inspect decoded pictures, the wallpaper and the saved bytes.
 */
package com.jalrania.womendesigner.dressphotoSuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.jalrania.womendesigner.dressphotoSuit.activities.CameraActivity;
import com.jalrania.womendesigner.dressphotoSuit.activities.ColorsView;
import com.jalrania.womendesigner.dressphotoSuit.activities.EffActivity;
import com.jalrania.womendesigner.dressphotoSuit.activities.GalleryActivity;
import com.jalrania.womendesigner.dressphotoSuit.activities.share;
import com.jalrania.womendesigner.dressphotoSuit.fragments.Crop;
import com.jalrania.womendesigner.dressphotoSuit.util.AppUtility;
import com.jalrania.womendesigner.dressphotoSuit.util.Const;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** The editor's tools, its own background from gallery and camera, effects and save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ColorsViewToolsTest.MediaBitmap.class, HomeAcitivityTest.PhotoCamera.class})
public class ColorsViewToolsTest {

    /** An interstitial that has loaded and is due at the next counted action, then fails to show. */
    static class FailingAd extends InterstitialAd {
        /**
         * Holds the callback the editor registers, so that fail can report to it later; it stays
         * null until setFullScreenContentCallback runs, so fail may only follow a counted action.
         */
        private FullScreenContentCallback callback;

        /**
         * Writes this ad into the screen's private mInterstitialAd field by reflection and sets
         * the shared counter to 4, which makes the ad due at the next counted action.
         */
        static FailingAd dueIn(Object screen) throws ReflectiveOperationException {
            FailingAd ad = new FailingAd();
            // getDeclaredField looks only at the runtime class itself, not its superclasses, and
            // throws NoSuchFieldException if the field is declared elsewhere.
            Field field = screen.getClass().getDeclaredField("mInterstitialAd");
            field.setAccessible(true);
            field.set(screen, ad);
            // Const.Ad_Ctr is static, so this value stays in place for later code in the same
            // process until something changes it.
            Const.Ad_Ctr = 4;
            return ad;
        }

        /**
         * Showing does nothing, so no ad screen opens and the editor waits on its callback until
         * the test calls fail.
         */
        @Override
        public void show(Activity activity) {
        }

        /**
         * Keeps the callback instead of handing it on, so the test decides when the show fails.
         */
        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        /**
         * Reports a failed show with an AdError that carries only a message.
         */
        void fail() {
            callback.onAdFailedToShowFullScreenContent(new AdError("The ad failed to show."));
            // Drains the looper so whatever the editor starts in response has run before the test
            // checks started activities.
            idle();
        }
    }

    /** Robolectric's MediaStore.Images.Media.getBitmap gives a blank 100x100 picture; this decodes the Uri as Android does. */
    @Implements(MediaStore.Images.Media.class)
    public static class MediaBitmap {
        /**
         * Opens the Uri through the resolver and decodes it. The try-with-resources closes the
         * stream, and decodeStream returns null for data it cannot decode.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * Robolectric's own WallpaperManager shadow cannot load on SDK 35 (it names a class of SDK 36);
     * this one keeps a copy of what is handed over, as the system stores it.
     */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /**
         * Static so a test can read it after the activity has run; it holds only the last bitmap
         * handed over, and setWallpaperAsksFirst sets it to null before use.
         */
        static Bitmap set;

        @Implementation
        protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
            // Copies as immutable ARGB_8888, so later drawing on or recycling of the caller's
            // bitmap cannot change what the test checks.
            set = fullImage.copy(Bitmap.Config.ARGB_8888, false);
            // Returns a fixed non-zero result, which no test reads.
            return 1;
        }
    }

    // Opaque green fills the whole photo, so a pixel check can tell the photo apart from any
    // background colour used here.
    static final int PHOTO = Color.rgb(0, 200, 0);

    /** Opens the editor as SuitErase1's Done does: the cut photo in Const.bmp_view, its flags set. */
    static ColorsView startEditor() {
        // Sets every static the editor reads when it is created, since values left by an earlier
        // test would otherwise change its start state.
        Const.stickerbmp = null;
        Const.cropimg = null;
        Const.bgtouch = false;
        // A 100x140 photo, filled with PHOTO before it becomes Const.bmp_view.
        Bitmap photo = Bitmap.createBitmap(100, 140, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        ColorsView.backgroundimg = 0;
        Const.tabsts = 0;
        Const.okval = 1;
        Const.bmp_view = photo;
        Const.viewstop = false;
        Const.stop = false;
        Const.imgsts = 0;
        Const.bglock = 1;
        // setup runs create, start, resume and makes the window visible, so views are laid out;
        // idle then runs work posted during start-up.
        ColorsView editor = Robolectric.buildActivity(ColorsView.class).setup().get();
        idle();
        return editor;
    }

    static void idle() {
        // Runs the tasks already due on the main looper; work delayed past the current clock stays
        // queued.
        ShadowLooper.idleMainLooper();
    }

    static void click(Activity activity, int id) {
        // performClick runs the listener synchronously; the idle that follows runs anything the
        // listener posted.
        activity.findViewById(id).performClick();
        idle();
    }

    static void clickInDialog(int id) {
        // Uses the most recently created dialog, so the click that opened the wanted dialog must
        // come just before.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    static Bitmap shown(ImageView view) {
        // Throws ClassCastException if the view holds a drawable other than a BitmapDrawable, and
        // NullPointerException if it holds none.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static Bitmap shot(View view) {
        // Needs a laid-out view; a zero width or height makes createBitmap throw. draw paints the
        // view and its children at their current layout.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    // Each colour channel must differ by less than 40 and alpha is ignored, which allows for JPEG
    // loss and filtering. For example, rgb(255,55,255) against rgb(230,70,250) gives differences
    // 25, 15 and 5, so it passes.
    static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    /** A picture with a red left half and a blue right half. */
    static Bitmap halves(int width, int height) {
        // The picture is filled blue first, and then red covers x from 0 to width/2. For 400 wide,
        // x 0 to 199 is red and x 200 to 399 is blue.
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(picture).drawRect(0, 0, width / 2, height, red);
        return picture;
    }

    static File picture(String name, int width, int height) throws IOException {
        // Stored in the app's files directory, replacing any earlier file of the same name.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG at quality 100 is lossless, so the exact red and blue survive for equality
            // checks after decoding.
            halves(width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static void grantPermissions() {
        // Grants both permissions that the gallery and camera paths check for; without them the
        // editor asks for them instead.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
    }

    /** Own background, then gallery: the GalleryActivity started for its result. */
    static ShadowActivity.IntentForResult openGallery(ColorsView editor) {
        // Two clicks: the own-background tool opens a dialog, and its gallery button starts the
        // next activity for a result.
        click(editor, R.id.ownbg);
        clickInDialog(R.id.gallery);
        // When the permission is missing, the recorded activity is the permission request, as
        // ownBackgroundFromTheGallery shows.
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    /** Own background from the gallery, the picture's file Uri given back; returns the Crop dialog. */
    static Crop pickOwnBackground(ColorsView editor, File picture) {
        grantPermissions();
        ShadowActivity.IntentForResult gallery = openGallery(editor);
        assertEquals(GalleryActivity.class.getName(), gallery.intent.getComponent().getClassName());
        assertEquals(2222, gallery.requestCode);
        // Hands the gallery a RESULT_OK with the file Uri as its data; the editor decodes it
        // through the MediaBitmap shadow.
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
        // Returns null if the editor added no fragment tagged "Crop".
        return (Crop) editor.getSupportFragmentManager().findFragmentByTag("Crop");
    }

    static Bitmap pressOk(Crop crop) {
        // Presses OK in the crop view; the editor's response runs during idle, and the result is
        // read back from Const.background_view.
        crop.requireView().findViewById(R.id.ok).performClick();
        idle();
        return Const.background_view;
    }

    @Test
    public void backgroundColourThenNone() {
        ColorsView editor = startEditor();
        View canvas = editor.findViewById(R.id.first);
        click(editor, R.id.folder);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        View square = picker.findViewById(R.id.ambilwarna_viewSatBri);
        // Top right of the square: full saturation and brightness at hue 0, red.
        square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, square.getWidth(), 0, 0));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The corner pixel at (2, 2) shows the chosen red, while the centre still shows the green
        // photo.
        assertEquals(Color.RED, shot(canvas).getPixel(2, 2));
        assertEquals(PHOTO, shot(canvas).getPixel(canvas.getWidth() / 2, canvas.getHeight() / 2));

        click(editor, R.id.nonebg);
        // With no background the canvas corner turns light grey at 224 in each channel, and the
        // background flag returns to 0.
        assertEquals(Color.rgb(224, 224, 224), shot(canvas).getPixel(2, 2));
        assertEquals(0, ColorsView.backgroundimg);
    }

    @Test
    public void photoOpacityBarShowsAndFadesThePhoto() {
        ColorsView editor = startEditor();
        // The opacity bar's scroll view is visible as soon as the editor opens.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.horizontalScrollView4).getVisibility());
        ((SeekBar) editor.findViewById(R.id.imgopacity)).setProgress(30);
        // Progress 30 gives an alpha of 0.7 on the photo view.
        assertEquals(0.7f, editor.findViewById(R.id.iv_back_img).getAlpha(), 0.01f);
    }

    @Test
    public void blurNeedsABackgroundThenBlursIt() throws IOException {
        ColorsView editor = startEditor();
        View bar = editor.findViewById(R.id.horizontalScrollView3);
        // With no background set, blur shows a toast and leaves its bar hidden.
        click(editor, R.id.action_item2);
        assertEquals("Set Background Before Blur", ShadowToast.getTextOfLatestToast());
        assertNotEquals(View.VISIBLE, bar.getVisibility());

        // A red and blue 400x300 picture becomes the background through the gallery and crop path.
        pressOk(pickOwnBackground(editor, picture("blur.png", 400, 300)));
        click(editor, R.id.action_item2);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ((SeekBar) editor.findViewById(R.id.blur)).setProgress(10);
        Bitmap background = Const.background_view;
        Bitmap blurred = shown(editor.findViewById(R.id.iv_effect_img));
        // Taking x at half the width plus 5 places the point 5 pixels into the blue half, so in
        // the unblurred background red there is 0.
        int x = background.getWidth() / 2 + 5, y = background.getHeight() / 2;
        assertEquals(0, Color.red(background.getPixel(x, y)));
        // Next to where the halves meet, the blur brings red into the blue.
        assertTrue(Color.red(blurred.getPixel(x, y)) > 0);
        assertTrue(Color.blue(blurred.getPixel(x, y)) > 0);

        // A second press of blur hides its bar again.
        click(editor, R.id.action_item2);
        assertNotEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void flipMirrorsTheBackground() throws IOException {
        ColorsView editor = startEditor();
        ImageView image = editor.findViewById(R.id.iv_effect_img);
        // Flip with no background changes nothing: both the stored background and the effect image
        // stay null.
        click(editor, R.id.flip);
        assertNull(Const.background_view);
        assertNull(image.getDrawable());

        pressOk(pickOwnBackground(editor, picture("flip.png", 400, 300)));
        Bitmap before = shown(image);
        // Flip stores a new mirrored bitmap that is the very one the effect image shows.
        click(editor, R.id.flip);
        Bitmap after = Const.background_view;
        assertSame(after, shown(image));
        int width = before.getWidth(), y = before.getHeight() / 2;
        assertEquals(width, after.getWidth());
        assertEquals(before.getHeight(), after.getHeight());
        assertEquals(Color.RED, before.getPixel(10, y));
        assertEquals(Color.BLUE, after.getPixel(10, y));
        // The pixel at width - 11 mirrors x = 10, since (width - 1) - 10 = width - 11, so red has
        // moved to the right side.
        assertEquals(Color.RED, after.getPixel(width - 11, y));
    }

    // Lists the Wallpaper shadow for this test, so the wallpaper handed over can be read.
    @Test
    @Config(shadows = {MediaBitmap.class, Wallpaper.class})
    public void setWallpaperAsksFirst() {
        // Clears any wallpaper left by an earlier run, so the check after cancel proves that
        // nothing was set.
        Wallpaper.set = null;
        ColorsView editor = startEditor();
        View canvas = editor.findViewById(R.id.first);
        click(editor, R.id.setwal);
        assertEquals("Do You Want to Set this as wallpaper ?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView)).getText().toString());
        // Cancel closes the question and sets no wallpaper.
        clickInDialog(R.id.buttoncancel);
        assertNull(Wallpaper.set);

        click(editor, R.id.setwal);
        clickInDialog(R.id.buttonyes);
        Bitmap wall = Wallpaper.set;
        // The wallpaper has the canvas view's size and shows the green photo at its centre.
        assertEquals(canvas.getWidth(), wall.getWidth());
        assertEquals(canvas.getHeight(), wall.getHeight());
        assertEquals(PHOTO, wall.getPixel(wall.getWidth() / 2, wall.getHeight() / 2));
        assertEquals("Setwall Done", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitAsksFirst() {
        ColorsView editor = startEditor();
        click(editor, R.id.home);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure ?", ((TextView) ask.findViewById(R.id.textView)).getText().toString());
        // Cancel closes the question and leaves the editor running.
        clickInDialog(R.id.buttoncancel);
        assertFalse(ask.isShowing());
        assertFalse(editor.isFinishing());

        // Back asks the same question, and yes finishes the editor.
        editor.onBackPressed();
        idle();
        clickInDialog(R.id.buttonyes);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void ownBackgroundFromTheGallery() throws IOException {
        ColorsView editor = startEditor();
        // Without the permissions they are asked for and the gallery is not opened.
        ShadowActivity.IntentForResult asked = openGallery(editor);
        // A permission request is recorded as a started-for-result activity, here with request
        // code 112, whose extra lists the names asked for first.
        assertEquals(112, asked.requestCode);
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES,
                asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        // No gallery was started along with the permission request.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        // A gallery left without a pick opens no crop.
        grantPermissions();
        shadowOf(editor).receiveResult(openGallery(editor).intent, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("Crop"));

        // A picked background reaches the crop uncropped, at 400x300.
        Crop crop = pickOwnBackground(editor, picture("own.png", 400, 300));
        Bitmap offered = ((CropImageView) crop.requireView().findViewById(R.id.CropImageView)).getCroppedImage();
        assertEquals(400, offered.getWidth());
        assertEquals(300, offered.getHeight());
        Bitmap background = pressOk(crop);
        // OK removes the Crop fragment and puts the stored background into the effect image.
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("Crop"));
        assertSame(background, shown(editor.findViewById(R.id.iv_effect_img)));
        // The stored background is 1.5 times the picked size on each side: 400x300 becomes
        // 600x450.
        assertEquals(600, background.getWidth());
        assertEquals(450, background.getHeight());
        // Red at (10, 10) and blue at (590, 10) show that the halves keep their sides through the
        // crop and scale.
        assertEquals(Color.RED, background.getPixel(10, 10));
        assertEquals(Color.BLUE, background.getPixel(590, 10));
        // The background flag reads 1 once an own background is set.
        assertEquals(1, ColorsView.backgroundimg);
    }

    @Test
    public void ownBackgroundFromTheCamera() throws Exception {
        ColorsView editor = startEditor();
        grantPermissions();
        click(editor, R.id.ownbg);
        clickInDialog(R.id.camera);
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), started.intent.getComponent().getClassName());
        // The camera is started for a result with request code 1111, separate from the gallery's
        // 2222.
        assertEquals(1111, started.requestCode);

        // The camera screen is built from the very intent the editor sent.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, started.intent).setup().get();
        // Next stays hidden until a picture has been taken.
        assertNotEquals(View.VISIBLE, camera.findViewById(R.id.next).getVisibility());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        halves(80, 60).compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        // Calls the screen's picture callback directly with an 80x60 JPEG and no Camera object.
        pictureCallback(camera).onPictureTaken(jpeg.toByteArray(), null);
        idle();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.next).getVisibility());
        click(camera, R.id.next);
        assertTrue(camera.isFinishing());
        // The back camera's picture is turned upright for the portrait screen: the left half on top.
        Bitmap photo = Const.CAMERA_BITMAP;
        // Turning the picture a quarter turn swaps its sides: 80x60 becomes 60x80.
        assertEquals(60, photo.getWidth());
        assertEquals(80, photo.getHeight());
        // near allows for JPEG loss; (30, 10) lies in the top half, which holds red, and (30, 70)
        // in the bottom half, which holds blue.
        assertTrue(near(Color.RED, photo.getPixel(30, 10)));
        assertTrue(near(Color.BLUE, photo.getPixel(30, 70)));

        // Hands the camera screen's result code and intent back to the editor as its result.
        shadowOf(editor).receiveResult(started.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        idle();
        Crop crop = (Crop) editor.getSupportFragmentManager().findFragmentByTag("Crop");
        assertNotNull(crop);
        // The editor places the camera bitmap itself, the same object, into Const.bmp_view before
        // opening the crop.
        assertSame(photo, Const.bmp_view);
        Bitmap offered = ((CropImageView) crop.requireView().findViewById(R.id.CropImageView)).getCroppedImage();
        assertEquals(60, offered.getWidth());
        assertEquals(80, offered.getHeight());

        // An empty JPEG (a failed capture) restarts the camera screen.
        CameraActivity failed = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // An empty byte array finishes this screen and starts a new CameraActivity.
        pictureCallback(failed).onPictureTaken(new byte[0], null);
        assertTrue(failed.isFinishing());
        assertEquals(CameraActivity.class.getName(),
                shadowOf(failed).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraFlipsLensAndBearsARefusedFocusOrABusyCamera() {
        HomeAcitivityTest.lenses(Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        SurfaceView surface = camera.findViewById(R.id.cameSurface);
        HomeAcitivityTest.surface(surface, true);
        // Once the surface is created, the last camera opened has id 1.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // Past the first 500 ms a surface change asks for continuous focus, which this front lens lacks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(0, surface.getWidth(), surface.getHeight());

        // The switch button reopens the other lens, and a second of looper time lets delayed work
        // run; camera 0 is then the last one opened.
        click(camera, R.id.cameracng);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        // A camera that fails to open leaves nothing to take.
        HomeAcitivityTest.surface(surface, false);
        // The busy flag is set only while the surface is created again, then cleared so later
        // camera code is unaffected.
        HomeAcitivityTest.PhotoCamera.busy = true;
        HomeAcitivityTest.surface(surface, true);
        HomeAcitivityTest.PhotoCamera.busy = false;
        // Capture without an open camera leaves the screen running.
        click(camera, R.id.btnCapture);
        assertFalse(camera.isFinishing());
        HomeAcitivityTest.lenses();
    }

    private static Camera.PictureCallback pictureCallback(CameraActivity camera) throws Exception {
        // Reads CameraActivity's private pictureCallback field, so tests can deliver JPEG bytes
        // without a camera taking a picture.
        Field field = CameraActivity.class.getDeclaredField("pictureCallback");
        field.setAccessible(true);
        return (Camera.PictureCallback) field.get(camera);
    }

    @Test
    public void effectsChangeThePictureThenShare() {
        ColorsView editor = startEditor();
        View canvas = editor.findViewById(R.id.first);
        // Effects flattens the canvas into Const.finalbitmap, which is also put in Const.bmp_view,
        // at the canvas size, and then starts EffActivity.
        click(editor, R.id.action_item6);
        Bitmap flat = Const.finalbitmap;
        assertSame(flat, Const.bmp_view);
        assertEquals(canvas.getWidth(), flat.getWidth());
        assertEquals(canvas.getHeight(), flat.getHeight());
        int x = flat.getWidth() / 2, y = flat.getHeight() / 2;
        assertEquals(PHOTO, flat.getPixel(x, y));
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(EffActivity.class.getName(), started.getComponent().getClassName());
        // A second press while the effects screen is open starts nothing.
        click(editor, R.id.action_item6);
        assertNull(shadowOf(editor).getNextStartedActivity());

        EffActivity effects = Robolectric.buildActivity(EffActivity.class, started).setup().get();
        ImageView image = effects.findViewById(R.id.eff_image);
        // The effects screen shows the flattened bitmap itself.
        assertSame(flat, shown(image));
        click(effects, R.id.eff_invert);
        Bitmap inverted = shown(image);
        // Invert maps each channel c to 255 - c, so the green rgb(0, 200, 0) becomes rgb(255, 55,
        // 255).
        assertTrue(near(Color.rgb(255, 55, 255), inverted.getPixel(x, y)));
        // Done stores the shown bitmap in Const.finalimg and starts the share screen, which shows
        // that same bitmap.
        click(effects, R.id.eff_done);
        assertSame(inverted, Const.finalimg);
        Intent toShare = shadowOf(effects).getNextStartedActivity();
        assertEquals(share.class.getName(), toShare.getComponent().getClassName());
        share shareScreen = Robolectric.buildActivity(share.class, toShare).setup().get();
        assertSame(inverted, shown(shareScreen.findViewById(R.id.share_image)));

        // Leaving the effects screen lets the editor open it again.
        click(effects, R.id.eff_back);
        click(editor, R.id.action_item6);
        assertEquals(EffActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    /** MediaStore for the save: records the insert and answers with the new image's Uri. */
    public static class Media extends ContentProvider {
        /**
         * The Uri returned for every insert; the output stream a test registers for it receives
         * the saved bytes.
         */
        static final Uri IMAGE = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        /**
         * Static and overwritten by each insert, so it holds only the last values saved.
         */
        static ContentValues inserted;

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) { inserted = values; return IMAGE; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void effectsAndSaveGoOnWhenADueAdFailsToShow() throws Exception {
        // Registers the provider for this test before the editor saves.
        Robolectric.buildContentProvider(Media.class).create("media");
        ColorsView editor = startEditor();
        // An output stream must be registered for IMAGE so the save can write; the bytes written
        // here are not checked.
        shadowOf(editor.getContentResolver()).registerOutputStream(Media.IMAGE, new ByteArrayOutputStream());
        FailingAd ad = FailingAd.dueIn(editor);
        // With the ad due, effects starts nothing until the ad reports its failure, and the
        // effects screen opens after that.
        click(editor, R.id.action_item6);
        assertNull(shadowOf(editor).getNextStartedActivity());
        ad.fail();
        assertEquals(EffActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        // The ad and the counter are set again so that save, too, meets a due ad.
        ad = FailingAd.dueIn(editor);
        // Save likewise waits on the ad and opens the share screen once it fails to show.
        click(editor, R.id.action_item7);
        assertNull(shadowOf(editor).getNextStartedActivity());
        ad.fail();
        assertEquals(share.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveWritesAJpegThenShares() throws IOException {
        Robolectric.buildContentProvider(Media.class).create("media");
        ColorsView editor = startEditor();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The stream registered for IMAGE collects the JPEG the save writes.
        shadowOf(editor.getContentResolver()).registerOutputStream(Media.IMAGE, jpeg);
        View canvas = editor.findViewById(R.id.first);
        click(editor, R.id.action_item7);
        // The insert asks for a JPEG under DCIM in the app's photo folder.
        assertEquals("image/jpeg", Media.inserted.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals(Environment.DIRECTORY_DCIM + File.separator + AppUtility.photodir,
                Media.inserted.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding with options fills outMimeType, which shows that the bytes really are JPEG.
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size(), options);
        assertEquals("image/jpeg", options.outMimeType);
        // The saved picture has the canvas size and, within JPEG tolerance, the photo's green at
        // its centre.
        assertEquals(canvas.getWidth(), saved.getWidth());
        assertEquals(canvas.getHeight(), saved.getHeight());
        assertTrue(near(PHOTO, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)));

        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(share.class.getName(), started.getComponent().getClassName());
        // A second save while the share screen is open starts nothing.
        click(editor, R.id.action_item7);
        assertNull(shadowOf(editor).getNextStartedActivity());
        share shareScreen = Robolectric.buildActivity(share.class, started).setup().get();
        Bitmap showing = shown(shareScreen.findViewById(R.id.share_image));
        // The share screen shows Const.finalimg itself, at the saved size.
        assertSame(Const.finalimg, showing);
        assertEquals(saved.getWidth(), showing.getWidth());
        assertEquals(saved.getHeight(), showing.getHeight());

        click(shareScreen, R.id.share_send);
        // Send starts a chooser that wraps an ACTION_SEND of type image/jpeg.
        Intent chooser = shadowOf(shareScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream Uri opens to a picture as wide as the saved one.
        Bitmap sent = BitmapFactory.decodeStream(shareScreen.getContentResolver().openInputStream(stream));
        assertEquals(saved.getWidth(), sent.getWidth());

        // Leaving the share screen lets the editor save again.
        click(shareScreen, R.id.share_back);
        // After back on the share screen, save starts the share screen again.
        click(editor, R.id.action_item7);
        assertEquals(share.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
