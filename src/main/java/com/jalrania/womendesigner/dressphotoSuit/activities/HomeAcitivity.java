/*
 * Runs a camera screen that puts a photo, taken with the old Camera API or picked from a gallery
 * screen, under a suit image and passes both on to the next screens. The SurfaceHolder callbacks
 * open, size and release the lens. The capture button either takes a picture through the JPEG
 * callback or returns to the live preview. That choice rests on static flags such as mGrabyl_Capt,
 * captureRequested and hasPhoto, which the button listeners, the picture callbacks and the gallery
 * result all read and write. The next button snapshots the photo layer and the suit layer into
 * Const for SuitCut1, and a counter in Const, shared by several buttons, decides when a loaded
 * interstitial ad is shown before moving on.
 */
package com.jalrania.womendesigner.dressphotoSuit.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.jalrania.womendesigner.dressphotoSuit.R;
import com.jalrania.womendesigner.dressphotoSuit.util.AppUtility;
import com.jalrania.womendesigner.dressphotoSuit.util.ClearApplicationData;
import com.jalrania.womendesigner.dressphotoSuit.util.Const;
import com.jalrania.womendesigner.dressphotoSuit.util.SuitTouchListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import soup.neumorphism.NeumorphCardView;
import soup.neumorphism.NeumorphFloatingActionButton;

/**
 * The activity is its own SurfaceHolder callback, so the surface lifecycle methods below open,
 * configure and release the camera; its onClick saves the framed picture, while the seek bar and
 * touch handlers return without acting.
 */
public class HomeAcitivity extends AppCompatActivity implements Callback, OnClickListener, OnTouchListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Mirror button row; it is shown together with next when a photo replaces the live preview,
     * and hidden again when the preview returns.
     */
    public static LinearLayout bgsflip;
    private static final int REQU_ACCOUNT = 112;
    static boolean includeFrame = true;
    /**
     * Live preview surface; several handlers test whether it is visible to tell preview mode from
     * photo mode.
     */
    public static SurfaceView mGrabyl_CamSurface;
    /**
     * Set by the lens-switch button so that the following capture press takes a picture even
     * though mGrabyl_Capt is already true; the capture path clears it after use.
     */
    static boolean captureRequested;
    /**
     * False means the next capture press takes a picture; true means a press returns to the
     * preview unless captureRequested is set. It is static, so it outlives one instance.
     */
    public static boolean mGrabyl_Capt;
    LinearLayout back8;
    /**
     * In this class it is only read and set false; the lens-switch button picks its branch by it.
     */
    public static boolean mGrabyl_Capt1;
    /**
     * Static flag set once a picture or gallery image is loaded; next and the mirror button act
     * only when it is set and the preview surface is hidden.
     */
    static boolean hasPhoto;
    /**
     * Holds the photo; the capture button and the gallery result replace it with a new view, so
     * other code has to reach it through this field and not through a saved reference.
     */
    public static ImageView mGrabyl_Img2;
    /**
     * Suit overlay image whose bitmap comes from Const.suit_view or from a default drawable.
     */
    public static ImageView mImgVal;
    public static LinearLayout next;
    ImageView capimg;
    private LinearLayout back;
    private LinearLayout captureButton;
    private LinearLayout suit;
    private LinearLayout suitflip;
    private LinearLayout gallery;
    private LinearLayout cameracng;
    private ImageView flipimg;
    private ImageView galleryimg;
    private ImageView suitimg;
    private ImageView suitflipimg;
    private ImageView turnimg;
    String filesavepath;
    Animation bounceAnimation;
    private Animation pulseAnimation;
    private Bitmap imageBitmap;
    RelativeLayout bottomlayer;
    RelativeLayout mAppframeView;
    private FrameLayout frameLayer;
    private NeumorphCardView neumorph_flip;
    NeumorphFloatingActionButton sflip;
    private NeumorphCardView neumorph_suit;
    private NeumorphCardView neumorph_turn;
    private NeumorphCardView neumorph_gallery,numsflip;
    private final boolean DEBUG = true;
    private final String TAG = "android";
    /**
     * Request code matched in onActivityResult for the GalleryActivity result.
     */
    private static final int REQUEST_GALLERY = 2222;
    private Camera camera = null;
    private SurfaceHolder surfaceHolder = null;
    /**
     * True from a started preview in surfaceChanged until stopPreview, so surfaceChanged only
     * stops a preview that is running.
     */
    private boolean previewing = false;
    /**
     * Names the lens that the next surfaceCreated opens when there are at least two cameras;
     * surfaceCreated flips it after each open, so repeated surface creation alternates the lenses.
     */
    private boolean openBackCamera;
    private Camera.PictureCallback cameraPictureCallbackJpeg;
    Camera.PictureCallback cameraPictureCallbackJpeg1;
    private boolean multipleCameras;
    /**
     * Becomes true five seconds after onCreate; until then surfaceChanged does not switch to
     * continuous focus.
     */
    private boolean setfocus = false;
    /**
     * Set once the first focus request is scheduled or made, so the lens-switch button schedules
     * its delayed focus call only on the first tap.
     */
    private boolean change = false;
    /**
     * Rotation and mirror steps for front captures (cameraMatrix) and back captures (backMatrix);
     * both are reset after each capture so that rotations from one shot do not pile onto the next.
     */
    private Matrix cameraMatrix, backMatrix;
    private DisplayMetrics screenMetrics;
    private int screenHeight, screenWidth, nextPosition;
    private int cameraCount;
    Bitmap cameraBitmap;
    /**
     * cameraselect is true from a capture press until the picture callback runs, which blocks a
     * second takePicture in between; istablet is set from the screen size class in surfaceCreated.
     */
    private boolean cameraselect, istablet;

    private Bitmap frameBitmap, displayBitmap;
    private ImageView mainView, mainView1;
    private Display display = null;
    private int displayWidth;
    private int displayHeight;
    private OrientationEventListener myorientationevent;

    /**
     * 1 when the front lens is open and 0 otherwise; the picture callback uses it to choose the
     * front or the back transform.
     */
    private int cameraId;
    /**
     * Null until an ad loads, and null again once an ad is shown, dismissed or fails to show.
     */
    private InterstitialAd mInterstitialAd;
    private final String TAG1 = "Interstitial_ad";
    private LinearLayout msuits;
    /**
     * Stroke width and colour drawn round a neumorphic button while it is shown as pressed.
     */
    float stroke=15f;
    int selectedColor = Color.rgb(224, 229, 236);

    private LayoutInflater layoutInflater = null;
    private View controlView = null;
    private ActionBar.LayoutParams layoutParams = null;

    /**
     * The constructor only builds the two picture callbacks; they use views and matrices that
     * onCreate assigns, and onCreate runs before any takePicture call can be made.
     */
    public HomeAcitivity() {
        // Receives the JPEG from the capture button's takePicture, turns it upright for the open
        // lens and shows it in place of the live preview.
        cameraPictureCallbackJpeg  = new Camera.PictureCallback() {
            private int reqWidth;
            private int reqHeight;


            @Override
            public void onPictureTaken(byte[] bytes, Camera localCamera) {
                // Cleared first so that the capture button accepts presses again once a picture
                // has arrived.
                cameraselect = false;


                if (displayBitmap != null) {
                    displayBitmap = null;
                }
                // An empty JPEG restarts the activity and stops here.
                if (bytes.length == 0) {

                    // The static flags keep their values across this restart.
                    finish();
                    startActivity(new Intent(HomeAcitivity.this, HomeAcitivity.class));
                    return;
                }



                // Switches from preview to photo mode: the surface is hidden and the photo, next
                // and the mirror button are shown.
                mGrabyl_CamSurface.setVisibility(SurfaceView.INVISIBLE);

                mGrabyl_Img2.setVisibility(View.VISIBLE);
                next.setVisibility(View.VISIBLE);

                bgsflip.setVisibility(View.VISIBLE);

                BitmapFactory.Options optionJpeg = new BitmapFactory.Options();

                System.out.println("resized.length" + bytes.length);

                // The options are left at their defaults, so the whole JPEG is decoded at full
                // size.
                cameraBitmap = BitmapFactory.decodeByteArray(bytes, 0,
                        bytes.length, optionJpeg);
                optionJpeg.inJustDecodeBounds = false;


                // surfaceCreated flipped this flag when it opened the lens, and flipping it back
                // makes the next surface creation reopen the same lens. For example, opening the
                // back lens leaves the flag false, a capture sets it true, and surfaceCreated then
                // opens the back lens again.
                openBackCamera = !openBackCamera;

                if (displayBitmap != null) {
                    displayBitmap.recycle();
                    displayBitmap = null;
                    System.gc();
                }

                // Front lens: the bitmap is rotated by the display rotation and then mirrored
                // left-right. At ROTATION_0 the net result is 270 degrees plus the mirror, and at
                // ROTATION_270 it is 180 plus the mirror. Other rotations add only the mirror to
                // any rotation that surfaceChanged left in cameraMatrix, for example 270 degrees
                // at ROTATION_180.
                if (cameraId == 1) {
                    int rotate = HomeAcitivity.this.getWindowManager().getDefaultDisplay().getRotation();
                    System.out.println("camGrabyl_Id11"+rotate);
                    if(rotate ==Surface.ROTATION_0)
                    {
                        cameraMatrix.postRotate(270);

                    }
                    else if(rotate==Surface.ROTATION_270)
                    {
                        cameraMatrix.postRotate(180);

                    }
                    cameraMatrix.postScale(-1, 1);

                    // createBitmap applies the matrix with filtering; a 4000x3000 JPEG turned by
                    // 270 degrees gives a 3000x4000 bitmap.
                    displayBitmap = Bitmap.createBitmap(cameraBitmap, 0, 0,
                            cameraBitmap.getWidth(), cameraBitmap.getHeight(),
                            cameraMatrix, true);
                } else {
                    // Back lens: the bitmap is rotated 90 degrees at ROTATION_0 and 180 at
                    // ROTATION_270, with no mirror; at other rotations backMatrix is used as it
                    // stands, and surfaceChanged only ever resets it.
                    int rotate = HomeAcitivity.this.getWindowManager().getDefaultDisplay().getRotation();
                    System.out.println("camGrabyl_Id11"+rotate);
                    if(rotate ==Surface.ROTATION_0)
                    {
                        backMatrix.postRotate(90);

                    }else if(rotate==Surface.ROTATION_270){
                        backMatrix.postRotate(180);

                    }
                    displayBitmap = Bitmap.createBitmap(cameraBitmap, 0, 0,
                            cameraBitmap.getWidth(), cameraBitmap.getHeight(),
                            backMatrix, true);

                }



                mGrabyl_Img2.setScaleType(ImageView.ScaleType.FIT_CENTER);
                mGrabyl_Img2.setImageBitmap(displayBitmap);
                // Reset here so that the next capture starts from an unrotated matrix.
                cameraMatrix.reset();
                backMatrix.reset();
                // Marks photo mode, so the next capture press returns to the preview instead of
                // taking another picture.
                mGrabyl_Capt = true;
                hasPhoto = true;


            }
        };
        // Second callback that ignores the picture data and puts the screen back into live preview
        // state; its matrix edits are reset before anything uses them, and takePicture in this
        // class is only given the first callback.
        cameraPictureCallbackJpeg1 = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] bytes, Camera localCamera) {
                cameraselect = false;

                if (displayBitmap != null)
                {
                    displayBitmap = null;

                }

                // The same empty-picture restart as in the first callback.
                if(bytes.length==0){
                    finish();
                    startActivity(new Intent(HomeAcitivity.this, HomeAcitivity.class));
                    return;
                }

                mGrabyl_CamSurface.setVisibility(SurfaceView.INVISIBLE);

                if(cameraId==0){

                    cameraMatrix.postRotate(90);
                }
                else {
                    cameraMatrix.preScale(1, -1);
                    cameraMatrix.postRotate(90);
                }

                mGrabyl_CamSurface.setVisibility(SurfaceView.VISIBLE);

                // Leaves the surface visible and the photo gone, then hides next and the mirror
                // button because there is no photo for them to act on.
                mGrabyl_Img2.setVisibility(View.GONE);
                cameraMatrix.reset();
                backMatrix.reset();
                mGrabyl_Capt = true;
                hasPhoto = true;
                next.setVisibility(View.INVISIBLE);
                bgsflip.setVisibility(View.INVISIBLE);

            }
            public Bitmap rotate(Bitmap source, int angle) {
                int w = source.getWidth();
                int h = source.getHeight();

                Matrix mtx = new Matrix();
                mtx.postRotate(angle);

                return Bitmap.createBitmap(source, 0, 0, w, h, mtx, true);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        display = getWindowManager().getDefaultDisplay();
        // Edge-to-edge drawing is enabled before the layout is set, and the inset listener pads
        // root_layout by the system bar sizes so that content stays clear of the bars.
        EdgeToEdge.enable(this);
        setContentView(R.layout.display);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        Resources resources = this.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        displayWidth = metrics.widthPixels;
        displayHeight = metrics.heightPixels;

       // Starts loading an interstitial at once, so one can be ready by the time the shared
       // counter reaches its threshold.
       LoadIntAd();


        // Shrinks to 90 percent about the centre in 150 ms and then reverses; three repeats give
        // four passes, 600 ms in all. The pulse below runs 500 ms per pass without end.
        bounceAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        bounceAnimation.setDuration(150);
        bounceAnimation.setInterpolator(new LinearInterpolator());
        bounceAnimation.setRepeatCount(3);
        bounceAnimation.setRepeatMode(Animation.REVERSE);

        pulseAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulseAnimation.setDuration(500);
        pulseAnimation.setInterpolator(new LinearInterpolator());
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setRepeatMode(Animation.REVERSE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Android 13 (API 33) and later ask for READ_MEDIA_IMAGES and CAMERA; older versions ask
        // for read and write external storage and CAMERA. Both paths only send the request and
        // carry on without waiting for the answer.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.TIRAMISU){
            boolean permission13 = checkPermission13();
            if (permission13)
                Log.d("Permision granted", "permissioon granted");

            else {
                requestPermission13();
            }
        }else {
            boolean permissionOld = checkPermissionOld();
            if (permissionOld)
                Log.d("Permision granted", "permissioon granted");

            else {
                requestPermissionOld();
            }
        }



        setfocus = false;
        change = false;
        // Continuous focus is held back for five seconds; after that, surfaceChanged applies it
        // whenever the surface changes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setfocus = true;
            }
        }, 5000L);
        mGrabyl_CamSurface = findViewById(R.id.cameSurface);
        // Registering this activity as the callback hands surface creation, change and destruction
        // to the camera methods below.
        surfaceHolder = mGrabyl_CamSurface.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(3);
        cameraMatrix = new Matrix();
        backMatrix = new Matrix();

        // screenWidth and screenHeight feed the picture size check and the front-lens orientation
        // check in surfaceCreated.
        screenMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
        screenHeight = screenMetrics.heightPixels;
        screenWidth = screenMetrics.widthPixels;


        layoutInflater = LayoutInflater.from(this);

        this.layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        // The second layout is laid over the first, and findViewById below searches both, so the
        // controls can come from either layout; its root_layout gets the same inset padding.
        this.controlView = this.layoutInflater.inflate(R.layout.second, null);
        this.addContentView(this.controlView, layoutParams);
        ViewCompat.setOnApplyWindowInsetsListener(this.controlView.findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        mImgVal=findViewById(R.id.image3);
        // Set again further down, with a fallback drawable for when Const.suit_view is null.
        mImgVal .setImageBitmap(Const.suit_view);

        bgsflip = findViewById(R.id.bgflip);

        next = findViewById(R.id.next);
        next.setVisibility(View.INVISIBLE);

        bgsflip.setVisibility(View.INVISIBLE);
        cameraselect = false;
        back =  findViewById(R.id.imgback);
        suit = findViewById(R.id.suit);
        cameracng =  findViewById(R.id.cameracng);
        suitflip =  findViewById(R.id.suitflip);
        gallery =  findViewById(R.id.gallery);

        flipimg =  findViewById(R.id.flipimg);
        suitimg =  findViewById(R.id.suitimg);
        turnimg =  findViewById(R.id.trunimg);
        galleryimg =  findViewById(R.id.galleryimg);
        suitflipimg = findViewById(R.id.suitflipimg);



        neumorph_flip = findViewById(R.id.neumorph_flip);
        neumorph_suit = findViewById(R.id.neumorph_suit);
        neumorph_turn = findViewById(R.id.neumorph_turn);
        neumorph_gallery = findViewById(R.id.neumorph_gallery);
        numsflip =  findViewById(R.id.numsflip);
        mAppframeView = findViewById(R.id.eraserlayer);
        bottomlayer =  findViewById(R.id.bottomlayer);
        frameLayer =  findViewById(R.id.framelayer);
        capimg =findViewById(R.id.capimg);

        // Two or more cameras enable the alternating front and back open in surfaceCreated.
        cameraCount = Camera.getNumberOfCameras();
        // Each button starts unpressed, with a small icon, 5 dp padding and shape type 0. The
        // press handlers switch to a pressed icon, 10 dp padding, shape 2 and a stroke, then
        // restore this look from a delayed task.
        suitimg.setImageResource(R.drawable.suitb);
        suitimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));
        neumorph_suit.setShapeType(0);
        neumorph_suit.getBackgroundColor().withAlpha(20);

        turnimg.setImageResource(R.drawable.turncamfade);
        turnimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));
        neumorph_turn.setShapeType(0);
        neumorph_turn.getBackgroundColor().withAlpha(20);

        galleryimg.setImageResource(R.drawable.icgallery);
        galleryimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));
        neumorph_gallery.setShapeType(0);
        neumorph_gallery.getBackgroundColor().withAlpha(20);


        suitflipimg.setImageResource(R.drawable.suit_flip);
        suitflipimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));
        numsflip.setShapeType(0);
        numsflip.getBackgroundColor().withAlpha(20);

        flipimg.setImageResource(R.drawable.flipsm);
        flipimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));
        neumorph_flip.setShapeType(0);
        neumorph_flip.getBackgroundColor().withAlpha(20);

        captureButton =  findViewById(R.id.btnCapture);
        mGrabyl_Img2 =  findViewById(R.id.image2);
        // SuitTouchListener handles touches on the photo; a new instance is attached each time the
        // photo view is replaced.
        mGrabyl_Img2.setOnTouchListener(new SuitTouchListener());
        mGrabyl_Capt = false;
        // Asks for garbage collection and empties the app cache directory on entry.
        freeMemory();
        deleteCache(getBaseContext());
        // Back: counts toward the ad threshold, drops the shared image state, runs
        // ClearApplicationData, empties the cache directory and closes without showing an ad.
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Const.Ad_Ctr++;
                cameraselect = false;
                Const.bmp_view = null;
                new ClearApplicationData(HomeAcitivity.this).execute();
                Const.imguri = null;
                freeMemory();
                deleteCache(getBaseContext());
                finish();
            }
        });
        // Mirror button: shows a pressed look for 400 ms, then mirrors the current photo
        // left-right by building a new bitmap with an x scale of -1.
        bgsflip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.Ad_Ctr++;
                cameraselect = false;
                  flipimg.setImageResource(R.drawable.flip);
                flipimg.setPadding(convertDpToPx(10),convertDpToPx(10),convertDpToPx(10),convertDpToPx(10));
                  neumorph_flip.setShapeType(2);
                  neumorph_flip.setStrokeColor(ColorStateList.valueOf(selectedColor));
                  neumorph_flip.setStrokeWidth(stroke);
                  neumorph_flip.getBackgroundColor().withAlpha(20);
                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        flipimg.setImageResource(R.drawable.flipsm);
                        flipimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));
                        neumorph_flip.setShapeType(0);
                        neumorph_flip.getBackgroundColor().withAlpha(20);

                    }
                }, 400);
                try {
                    // Acts only in photo mode; if the drawable is not a BitmapDrawable the cast
                    // throws, and the exception is printed and ignored.
                    if (hasPhoto&& mGrabyl_CamSurface.getVisibility() != SurfaceView.VISIBLE) {
                        Matrix m = new Matrix();
                        m.postScale(-1, 1);   // Horizontal flip
                        BitmapDrawable drawable = (BitmapDrawable) mGrabyl_Img2.getDrawable();
                        Bitmap bmp = drawable.getBitmap();
                        Bitmap bmp2 = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
                        mGrabyl_Img2.setImageBitmap(bmp2);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

            }});

        // Next: in photo mode it snapshots the photo layer into Const.mBitmap and the suit image
        // into Const.frame, then opens SuitCut1, with an interstitial ad in between when one is
        // ready.
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasPhoto && mGrabyl_CamSurface.getVisibility() != SurfaceView.VISIBLE) {
                    includeFrame = true;
                    cameraselect = false;
                    // A view turned to -180 degrees about Y is drawn mirrored, so its cached
                    // snapshot is mirrored again with an x scale of -1; onCreate sets both
                    // rotations to 0.
                    if (mainView.getRotationY() == -180)
                    {
                        bottomlayer.setDrawingCacheEnabled(true);
                        Bitmap flipped = Bitmap.createBitmap(bottomlayer.getDrawingCache());
                        Matrix transform = new Matrix();
                        transform.preScale(-1, 1);
                        Const.mBitmap = Bitmap.createBitmap(flipped, 0, 0, flipped.getWidth(), flipped.getHeight(), transform, true);
                    }
                    else {
                        bottomlayer.setDrawingCacheEnabled(true);
                        Const.mBitmap = Bitmap.createBitmap(bottomlayer.getDrawingCache());

                    }
                    if (mainView1.getRotationY()==-180)
                    {

                        mImgVal.setDrawingCacheEnabled(true);
                        Bitmap flipped = Bitmap.createBitmap(mImgVal.getDrawingCache());
                        Matrix transform = new Matrix();
                        transform.preScale(-1, 1);
                        Const.frame = Bitmap.createBitmap(flipped, 0, 0, flipped.getWidth(), flipped.getHeight(), transform, true);
                    }
                    else{

                        mImgVal.setDrawingCacheEnabled(true);
                        Const.frame = Bitmap.createBitmap(mImgVal.getDrawingCache());

                    }
                    // Both snapshots are taken before the drawing caches are turned off.
                    mImgVal.setDrawingCacheEnabled(false);
                    bottomlayer.setDrawingCacheEnabled(false);
                    // With imgsts equal to 4 the activity finishes, and the navigation below still
                    // runs.
                    if (Const.imgsts == 4) {
                        finish();
                    }
                    Const.viewstop = true;
                    Const.stop = true;
                    frameBitmap = null;
                    Const.imguri = null;
                    Const.Ad_Ctr++;

                    // The counter lives in Const and several buttons raise it; starting from 0,
                    // four counted taps plus this one make 5, and a loaded ad is then shown.
                    // Dismissal resets the counter to 0 and loads the next ad.
                    if (mInterstitialAd != null && Const.Ad_Ctr>=5) {
                        mInterstitialAd.show(HomeAcitivity.this);

                        // The callback is set after show(). Navigation to SuitCut1 happens when the
                        // ad is dismissed or fails to show.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                                Log.d(TAG1, "The ad was dismissed.");
                                Const.Ad_Ctr=0;
                                LoadIntAd();
                                Intent intent = new Intent(getApplicationContext(), SuitCut1.class);
                                startActivity(intent);

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d(TAG1, "The ad was shown.");
                                mInterstitialAd = null;
                                Log.d(TAG1, "The ad was dismissed.");

                            }
                        });
                    }
                    else{

                        // With no ad ready, or the counter below 5, the app goes straight to
                        // SuitCut1.
                        Intent intent = new Intent(getApplicationContext(), SuitCut1.class);
                        startActivity(intent);

                    }

                }
            }
        });

        // Suit button: shows its pressed look for 200 ms, counts toward the ad threshold and opens
        // inneroffSuitActivity, behind an interstitial when one is loaded and the counter is 5 or
        // more.
        suit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                cameraselect = false;
                suitimg.setImageResource(R.drawable.suit);
                suitimg.setPadding(convertDpToPx(10),convertDpToPx(10),convertDpToPx(10),convertDpToPx(10));
                neumorph_suit.setShapeType(2);
                neumorph_suit.setStrokeColor(ColorStateList.valueOf(selectedColor));
                neumorph_suit.setStrokeWidth(stroke);
                neumorph_suit.getBackgroundColor().withAlpha(20);

                new Handler().postDelayed(new Runnable() {
                    public void run() {


                        suitimg.setImageResource(R.drawable.suitb);
                        suitimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));
                        neumorph_suit.setShapeType(0);
                        neumorph_suit.getBackgroundColor().withAlpha(20);


                }
            }, 200);

                Const.Ad_Ctr++;

                // The same ad gate as next; navigation waits for the dismiss or failure callback.
                if (mInterstitialAd != null && Const.Ad_Ctr>=5) {
                    mInterstitialAd.show(HomeAcitivity.this);

                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            mInterstitialAd = null;
                            Log.d(TAG1, "The ad was dismissed.");
                            Const.Ad_Ctr=0;
                            LoadIntAd();
                            Intent intent = new Intent(getApplicationContext(), inneroffSuitActivity.class);
                            startActivity(intent);

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            mInterstitialAd = null;
                            Log.d("TAG", "The ad failed to show.");
                            onAdDismissedFullScreenContent();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            Log.d(TAG1, "The ad was shown.");
                            mInterstitialAd = null;
                            Log.d(TAG1, "The ad was dismissed.");

                        }
                    });
                }
                else{


                    Intent intent = new Intent(getApplicationContext(), inneroffSuitActivity.class);
                    startActivity(intent);
                }


            }
        });
        // Lens switch: schedules continuous focus on first use and shows a pressed look for 500
        // ms. It then either restarts the preview on the open lens or swaps lenses by recreating
        // the camera.
        cameracng.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                cameraselect = false;
                // The focus request runs 500 ms later; setFocus acts only while the surface is
                // visible and prints any camera exception.
                if (!change) {
                    change = true;
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            setFocus("continuous-picture");
                        }
                    }, 500L);
                }
                turnimg.setImageResource(R.drawable.turncamfade1);
                turnimg.setPadding(convertDpToPx(10),convertDpToPx(10),convertDpToPx(10),convertDpToPx(10));
                neumorph_turn.setShapeType(2);
                neumorph_turn.setStrokeColor(ColorStateList.valueOf(selectedColor));
                neumorph_turn.setStrokeWidth(stroke);
                neumorph_turn.getBackgroundColor().withAlpha(20);
                new Handler().postDelayed(new Runnable() {
                    public void run() {


                        turnimg.setImageResource(R.drawable.turncamfade);
                        turnimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));
                        neumorph_turn.setShapeType(0);
                        neumorph_turn.getBackgroundColor().withAlpha(20);

                    }
                }, 500);
                    HomeAcitivity.mGrabyl_CamSurface.setVisibility(SurfaceView.VISIBLE);
                    // captureRequested makes the following capture press take a picture, even
                    // though both branches leave mGrabyl_Capt true.
                    HomeAcitivity.captureRequested = true;
                    captureButton.setClickable(true);
                    // This branch keeps the current lens and only restarts its preview, leaving
                    // the photo hidden.
                    if (mGrabyl_Capt1 || cameraPictureCallbackJpeg1 == null) {
                        mGrabyl_CamSurface.setVisibility(SurfaceView.VISIBLE);
                        camera.startPreview();
                        mGrabyl_Img2.setVisibility(View.GONE);
                        next.setVisibility(View.INVISIBLE);

                        bgsflip.setVisibility(View.INVISIBLE);
                        mGrabyl_Capt1 = false;
                        mGrabyl_Capt = true;
                    } else {
                        HomeAcitivity.mGrabyl_CamSurface.setVisibility(SurfaceView.VISIBLE);
                        HomeAcitivity.captureRequested = true;
                        HomeAcitivity.this.captureButton.setClickable(true);
                        // Reached when mGrabyl_Capt1 is false. It goes back to the live surface,
                        // turns to the other lens, and the matrix edits are reset straight away.
                        if (!HomeAcitivity.mGrabyl_Capt1) {
                            HomeAcitivity.mGrabyl_CamSurface.setVisibility(SurfaceView.INVISIBLE);
                            // Hiding and showing the surface in one pass does not recreate it, so
                            // the open camera is released and the other lens opened here.
                            if (camera != null) {
                                // surfaceCreated opens whichever lens openBackCamera names. With
                                // no capture in between, that is the other lens, because
                                // surfaceCreated flipped the flag when it last opened one.
                                // surfaceChanged then attaches the preview at the surface's
                                // current size.
                                surfaceDestroyed(surfaceHolder);
                                surfaceCreated(surfaceHolder);
                                surfaceChanged(surfaceHolder, 0, mGrabyl_CamSurface.getWidth(), mGrabyl_CamSurface.getHeight());
                            }
                            if (HomeAcitivity.this.cameraId == 0) {
                                HomeAcitivity.this.cameraMatrix.postRotate(90f);
                            } else {
                                HomeAcitivity.this.change = true;
                                HomeAcitivity.this.cameraMatrix.preScale(1, -1);
                                HomeAcitivity.this.cameraMatrix.postRotate(90f);
                            }
                            HomeAcitivity.mGrabyl_CamSurface.setVisibility(SurfaceView.VISIBLE);
                            mGrabyl_Img2.setVisibility(View.GONE);
                            HomeAcitivity.this.cameraMatrix.reset();
                            HomeAcitivity.this.backMatrix.reset();
                            // After a switch the preview is showing, mGrabyl_Capt is true and
                            // captureRequested is true, so the next capture press takes a picture;
                            // hasPhoto becomes true, but next and the mirror button still require
                            // the surface to be hidden.
                            HomeAcitivity.mGrabyl_Capt = true;
                            HomeAcitivity.hasPhoto = true;
                            next.setVisibility(View.INVISIBLE);

                            bgsflip.setVisibility(View.INVISIBLE);
                        } else {
                            HomeAcitivity.mGrabyl_CamSurface.setVisibility(SurfaceView.VISIBLE);
                            HomeAcitivity.this.camera.startPreview();
                            mGrabyl_Img2.setVisibility(View.GONE);
                            next.setVisibility(View.INVISIBLE);
                            bgsflip.setVisibility(View.INVISIBLE);
                            HomeAcitivity.mGrabyl_Capt1 = false;
                            HomeAcitivity.mGrabyl_Capt = true;
                        }
                    }
            }
        });

        // Suit mirror: shows a pressed look for 200 ms and mirrors the suit overlay bitmap
        // left-right; it runs in both preview and photo mode.
        suitflip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Const.Ad_Ctr++;
                cameraselect = false;
                suitflipimg.setImageResource(R.drawable.suit_flip1);
                suitflipimg.setPadding(convertDpToPx(10),convertDpToPx(10),convertDpToPx(10),convertDpToPx(10));
                numsflip.setShapeType(2);
                numsflip.setStrokeColor(ColorStateList.valueOf(selectedColor));
                numsflip.setStrokeWidth(stroke);
                numsflip.getBackgroundColor().withAlpha(20);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        suitflipimg.setImageResource(R.drawable.suit_flip);
                        suitflipimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));
                        numsflip.setShapeType(0);
                        numsflip.getBackgroundColor().withAlpha(20);
                    }
                }, 200);
                    Matrix m = new Matrix();
                    m.postScale(-1, 1);   // Horizontal flip
                    BitmapDrawable drawable = (BitmapDrawable) mImgVal.getDrawable();
                    Bitmap bmp = drawable.getBitmap();
                    Bitmap bmp2 = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
                    mImgVal.setImageBitmap(bmp2);
            }
        });

        // Gallery: disables itself for 500 ms so that a second tap cannot start a second picker,
        // then opens GalleryActivity for a result that onActivityResult handles.
        gallery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraselect = false;
                Const.Ad_Ctr++;
                gallery.setClickable(false);

                galleryimg.setImageResource(R.drawable.gallery);
                galleryimg.setPadding(convertDpToPx(10),convertDpToPx(10),convertDpToPx(10),convertDpToPx(10));
                neumorph_gallery.setShapeType(2);
                neumorph_gallery.setStrokeColor(ColorStateList.valueOf(selectedColor));
                neumorph_gallery.setStrokeWidth(stroke);
                neumorph_gallery.getBackgroundColor().withAlpha(20);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gallery.setClickable(true);

                    }
                }, 500);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        galleryimg.setImageResource(R.drawable.icgallery);
                        galleryimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));
                        neumorph_gallery.setShapeType(0);
                        neumorph_gallery.getBackgroundColor().withAlpha(20);
                    }
                }, 200);
                final Intent intent = new Intent(HomeAcitivity.this,GalleryActivity.class);
                startActivityForResult(intent,REQUEST_GALLERY);

            }
        });

        if(cameraCount < 2){
            multipleCameras = false;
        }
        else{
            multipleCameras = true;
        }
        // Const.suit_view, when it has been set, replaces the default suit drawable.
        if(Const.suit_view!=null)
        {
            System.out.println("Const.Suit_view"+Const.suit_view);
            mImgVal .setImageBitmap(Const.suit_view);

        }
        else{
            mImgVal .setImageResource(R.drawable.suit1);
        }

        // frameBitmap has not been assigned yet, so Const.frame starts out null here, and next
        // fills it.
        Const.frame = frameBitmap;
        captureButton.setClickable(true);

        // mainView and mainView1 keep the first photo view and the suit view; their Y rotation of
        // 0 means next takes unmirrored snapshots.
        mainView = mGrabyl_Img2;
        mainView.setRotationY(0);
        mainView1 = mImgVal ;
        mainView1.setRotationY(0);
        // hasPhoto is static, so a recreated activity shows next and the mirror button only if a
        // photo was loaded earlier and the surface is not visible.
        if(hasPhoto&& HomeAcitivity.mGrabyl_CamSurface.getVisibility() != SurfaceView.VISIBLE){
            next.setVisibility(View.VISIBLE);
            bgsflip.setVisibility(View.VISIBLE);
        }
        else{
            next.setVisibility(View.INVISIBLE);
            bgsflip.setVisibility(View.INVISIBLE);
        }

        // Capture: replaces the photo view with a fresh full-size ImageView and touch listener,
        // resets the mirror button, then either takes a picture or returns to the preview. Trace:
        // with mGrabyl_Capt false a press takes a picture and the callback sets it true; the next
        // press returns to the preview and sets it false again.
        captureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomlayer.removeView(mGrabyl_Img2);

                FrameLayout.LayoutParams layoutParams =new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
                mGrabyl_Img2=new ImageView(HomeAcitivity.this);
                mGrabyl_Img2.setLayoutParams(layoutParams);
                bottomlayer.addView(mGrabyl_Img2);

                mGrabyl_Img2.setScaleType(ImageView.ScaleType.FIT_CENTER);
                mGrabyl_Img2.setOnTouchListener(new SuitTouchListener());



                flipimg.setImageResource(R.drawable.flipsm);
                flipimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));
                neumorph_flip.setShapeType(0);
                neumorph_flip.getBackgroundColor().withAlpha(20);
                System.out.println("mGrabyl_Capt"+mGrabyl_Capt);
                System.out.println("mGrabyl_Cap"+captureRequested);
                Log.d("cameraPictu "+cameraPictureCallbackJpeg,"imgae"+cameraPictureCallbackJpeg);
                // cameraselect stays true from here until the picture callback runs, so taps in
                // between are ignored.
                if (v.getId() == R.id.btnCapture &&cameraPictureCallbackJpeg!= null&&!cameraselect) {
                    // With no open camera (it failed to open) there is nothing to take.
                    if (camera == null && (!mGrabyl_Capt || captureRequested)) return;
                    cameraselect = true;
                    if (!mGrabyl_Capt) {

                        camera.takePicture(null, null, cameraPictureCallbackJpeg);
                    } else if (captureRequested) {

                        camera.takePicture(null, null, cameraPictureCallbackJpeg);
                        captureRequested = false;
                    } else {
                        // Photo mode with no pending request: goes back to the live preview, ready
                        // to take the next picture.
                        mGrabyl_CamSurface.setVisibility(SurfaceView.VISIBLE);
                        // The camera is released while the surface is hidden; showing the surface
                        // opens it again.
                        if (camera != null) camera.startPreview();
                        mGrabyl_Img2.setVisibility(View.GONE);
                        next.setVisibility(View.INVISIBLE);
                        bgsflip.setVisibility(View.INVISIBLE);
                        cameraselect = false;
                        cameraMatrix.reset();
                        backMatrix.reset();
                        mGrabyl_Capt = false;

                    }
                }
            }
        });
    }

    /**
     * Scales by the horizontal dpi over the default 160 dpi; at an xdpi of 320, 5 dp gives 10 px,
     * and at 420 it gives round(13.125) = 13 px.
     */
    private int convertDpToPx(int dp) {
        return Math.round(dp * (getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }



    @Override
    public boolean onTouch(View v, MotionEvent event) {


        return false;
    }


    /**
     * In photo mode, saves the framelayer drawing as a quality-100 JPEG under public Pictures, in
     * the AppUtility.photodir folder. The file is named IMG_ plus a yyyyMMdd_HHmmss time stamp,
     * and the media scanner is then asked to index it.
     */
    @Override
    public void onClick(View view) {
        if(hasPhoto&& mGrabyl_CamSurface.getVisibility() != SurfaceView.VISIBLE)
        {
            includeFrame = false;
            frameLayer = findViewById(R.id.framelayer);
            frameLayer.setDrawingCacheEnabled(true);
            imageBitmap = frameLayer.getDrawingCache();
            BitmapDrawable bitmapDrawable = new BitmapDrawable(imageBitmap);
            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AppUtility.photodir);
            // Create the storage directory if it doesn't exist
            if (mediaStorageDir.exists() || mediaStorageDir.mkdirs()) {
                File mediaFile;
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                mediaFile = new File(mediaStorageDir.getPath()+ File.separator + "IMG_"+ timeStamp + ".jpg");
                Log.e("PATH", mediaFile.getAbsolutePath());
                frameLayer.setDrawingCacheEnabled(true);
                // The cache is read a second time just before writing, and it is turned off after
                // compressing.
                imageBitmap = frameLayer.getDrawingCache();
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(mediaFile);
                    imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    frameLayer.setDrawingCacheEnabled(false);
                    Toast.makeText(getApplicationContext(), "Save Successfully: "+mediaFile.getAbsolutePath(),Toast.LENGTH_SHORT).show();
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    filesavepath = mediaFile.getAbsolutePath();
                    // Scanning lets gallery apps see the new file; the listener only logs the path
                    // and the URI.
                    MediaScannerConnection.scanFile(this,
                            new String[] { mediaFile.getAbsolutePath() }, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                    Log.i("ExternalStorage", "Scanned " + path + ":");
                                    Log.i("ExternalStorage", "-> uri=" + uri);
                                }
                            });
                } catch (FileNotFoundException e) {
                    Log.e("GREC", e.getMessage(), e); }
                catch (IOException e) {
                    Log.e("GREC", e.getMessage(), e); }
            } else {
                Log.d("MyCameraApp","failed to create directory");
            }
            // The matrices are reset so that the next capture starts unrotated.
            cameraMatrix.reset();
            backMatrix.reset();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the request code and a non-null intent are checked, so any result that carries data
        // loads the image.
        if (requestCode == REQUEST_GALLERY && intent != null) {
            try {
                // If the load fails, the screen is left as it is.
                displayBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), intent.getData());
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            mGrabyl_Img2.setVisibility(View.VISIBLE);
            next.setVisibility(View.VISIBLE);
            bgsflip.setVisibility(View.VISIBLE);

            // The photo view is replaced by one sized to the image: full width, content height
            // with adjusted view bounds, and centred in bottomlayer.
            bottomlayer.removeView(mGrabyl_Img2);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            HomeAcitivity.mGrabyl_Img2 = new ImageView(HomeAcitivity.this);
            HomeAcitivity.mGrabyl_Img2.setLayoutParams(layoutParams);

            bottomlayer.setGravity(Gravity.CENTER);

            HomeAcitivity.mGrabyl_Img2.setScaleType(ImageView.ScaleType.FIT_CENTER);
            HomeAcitivity.mGrabyl_Img2.setAdjustViewBounds(true);
            bottomlayer.addView(HomeAcitivity.mGrabyl_Img2);
            HomeAcitivity.mGrabyl_Img2.setOnTouchListener(new SuitTouchListener());

            mGrabyl_CamSurface.setVisibility(View.INVISIBLE);
            mGrabyl_Img2.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mGrabyl_Img2.setImageBitmap(displayBitmap);

            // Leaves the screen in photo mode with mGrabyl_Capt true and captureRequested false,
            // so the next capture press returns to the live preview.
            HomeAcitivity.hasPhoto = true;
            mGrabyl_Capt1 = false;
            mGrabyl_Capt = true;
            captureRequested = false;
            captureButton.setClickable(true);
        } else {
            Log.w("android", "RESULT_CANCELED");
        }
    }


    /**
     * Asks the runtime to run pending finalizers and to collect garbage; these are requests that
     * the VM handles as it chooses.
     */
    public void freeMemory(){
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();

    }

    /**
     * Empties the app's cache directory and ignores any exception.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {}
    }

    /**
     * Deletes depth first, each child and then the directory itself. It returns false at the first
     * child that fails and leaves the rest in place; null, or a path that is neither a file nor a
     * directory, gives false.
     */
    public boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }
    /**
     * The same cleanup as the back button, but it does not count toward the ad threshold.
     */
    @Override
    public void onBackPressed() {
        Const.bmp_view = null;
        Const.imguri = null;
        freeMemory();
        new ClearApplicationData(HomeAcitivity.this).execute();
        deleteCache(getBaseContext());
        finish();


    }


    /**
     * Restarts the preview for the new surface and rotates it to match the display.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged");

        // stop preview before making changes
        if (previewing) {
            camera.stopPreview();
            previewing = false;
        }

        if (camera != null) {
            try {
                // The preview is bound to the holder field, which onCreate took from the preview
                // surface view.
                camera.setPreviewDisplay(surfaceHolder);

                // Clearing both matrices drops rotation left by earlier changes; only the last two
                // rotation cases below add to cameraMatrix.
                cameraMatrix.reset();
                backMatrix.reset();

                int iRot = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
                System.out.println("rotationrotation"+iRot);
                // Display rotation 0 uses 90 degrees, 270 uses 180, 90 uses 0, and 180 (the else
                // case) uses 270, which front captures then also find in cameraMatrix.
                if (iRot == Surface.ROTATION_0) {

                    camera.setDisplayOrientation(90);

                } else if (iRot == Surface.ROTATION_270) {

                    camera.setDisplayOrientation(180);
                }  else if (iRot == Surface.ROTATION_90){

                    camera.setDisplayOrientation(0);
                    cameraMatrix.postRotate(0);
                }  else {

                    camera.setDisplayOrientation(270);
                    cameraMatrix.postRotate(270);

                }


                Camera.Parameters parameters = camera.getParameters();

                // A 16:9 size that fits in free memory is chosen, or else the first supported
                // size; the parameters are applied only when a size comes back.
                Camera.Size previewFrameSize = determineBestPreviewSize(parameters);

                if (previewFrameSize != null) {
                    parameters.setPreviewSize(previewFrameSize.width, previewFrameSize.height);
                    camera.setParameters(parameters);
                    camera.startPreview();
                }

                camera.startPreview();
                // After the five-second delay, each surface change also switches to
                // continuous-picture focus.
                if (setfocus) {
                    change = true;
                    setFocus("continuous-picture");
                }
                previewing = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks a preview size by the rule in determineBestSize.
     */
    public static Camera.Size determineBestPreviewSize(Camera.Parameters parameters) {
        return determineBestSize(parameters.getSupportedPreviewSizes());
    }

    public static Camera.Size determineBestPictureSize(Camera.Parameters parameters) {
        return determineBestSize(parameters.getSupportedPictureSizes());
    }

    /**
     * Chooses the widest size that counts as 16:9 and whose width times height times 256 is below
     * the free heap; if none qualifies, the first listed size is used. For example, 1440x1080
     * fails the ratio (90 against 120). 1920x1080 needs 530,841,600 bytes and is kept only if that
     * much is free; otherwise 1280x720 (235,929,600) can win. An empty list throws.
     */
    protected static Camera.Size determineBestSize(List<Camera.Size> sizes){

        // Free heap is the maximum heap minus the memory in use now.
        long usedMemory = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
        long availableMemory = Runtime.getRuntime().maxMemory() - usedMemory;

        Camera.Size bestSize = null;
        for (Camera.Size currentSize : sizes) {
            long iMemNeeded = (long) currentSize.height * currentSize.width * 256;

            boolean canHandleIt = iMemNeeded < availableMemory;
            boolean better = (bestSize == null || currentSize.width > bestSize.width);
            // Integer division makes this check loose: 854x480 passes because 854/16 and 480/9
            // both give 53.
            boolean fits16By9 = (currentSize.width / 16 == currentSize.height / 9);

            if (canHandleIt && better && fits16By9) {
                bestSize = currentSize;
            }
        }

        // Taken when no size fits both the memory limit and the ratio.
        if (bestSize == null) {
            return sizes.get(0);
        }

        return bestSize;
    }



    /**
     * Opens the lens that openBackCamera chooses and toggles that flag. An open failure is
     * swallowed and leaves camera null, which the capture button and the calls below allow for.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated");

        // With fewer than two cameras the default lens is opened each time, and cameraId is 0.
        if (multipleCameras) {
            if (openBackCamera) {
                Log.d("FFFtuyi", "BackCamera");
                cameraId = 0;
                try {
                    camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                    openBackCamera = false;
                } catch (Exception e) {
                }
            } else {
                Log.d("FFFtuyi", "OpenCamera");
                cameraId = 1;
                try {
                    camera = Camera
                            .open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                    openBackCamera = true;
                } catch (Exception e) {
                }
            }
        } else {

            Log.d("FFFtuyi", "Open1");
            try {
                camera = Camera.open();
            } catch (Exception e) {
            }
            cameraId = 0;
        }
        // Large and extra-large screen classes count as tablets.
        int scrnSize = this.getBaseContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        boolean isLargeScreen = (scrnSize == Configuration.SCREENLAYOUT_SIZE_LARGE);
        boolean isXLargeScreen = (scrnSize == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        istablet = isLargeScreen || isXLargeScreen;

        myorientationevent = new OrientationEventListener(getBaseContext(), SensorManager.SENSOR_DELAY_NORMAL) {

            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;
                }

                if (istablet) {
                    return;
                }
            }
        };
        // Only a display rotation of 0 takes the first branch; everything in that branch is inside
        // a catch, including use of a null camera.
        int rotation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
        if (rotation == Surface.ROTATION_0) {
            try {
                Camera.Parameters params = camera.getParameters();

                Camera.Size bestPictureFrameSize = determineBestPictureSize(params);

                int jpgQuality = 100;

                params.setJpegQuality(jpgQuality);

                // MaxWidth takes the height of the current picture size; for example, 4000x3000
                // against a 1080 px wide screen switches to the best size, because 3000 > 1080.
                int MaxWidth = params.getPictureSize().height;
                int MaxHeight = params.getPictureSize().width;

                if (MaxWidth > screenWidth) {
                    params.setPictureSize(bestPictureFrameSize.width, bestPictureFrameSize.height);
                }

                if (cameraId == 1) {
                    // Front-lens orientation by screen size: 1080x2340 gets 90, 768x1024 gets 270
                    // (width between 600 and 800 and height below 1280), and 720x1280 falls
                    // through to 90.
                    if (screenWidth > 720 && screenHeight > 1280) {
                        camera.setDisplayOrientation(90);
                    } else if (screenWidth > 600 && screenHeight < 1280 && screenWidth < 800) {
                        camera.setDisplayOrientation(270);
                    } else {
                        camera.setDisplayOrientation(90);

                    }
                } else if (cameraId == 0) {
                    camera.setDisplayOrientation(90);
                }

                camera.setParameters(params);

            } catch (Exception e) {

            }

        } else if (camera != null) {

            // Other rotations need an open camera; this branch always applies the best picture
            // size and leaves the preview unrotated.
            Camera.Parameters params = camera.getParameters();

            Camera.Size bestPictureFrameSize = determineBestPictureSize(params);

            params.setPictureSize(bestPictureFrameSize.width, bestPictureFrameSize.height);

            camera.setDisplayOrientation(0);

            int jpgQuality = 100;

            params.setJpegQuality(jpgQuality);
            camera.setParameters(params);

        }
    }

    /**
     * Stops and releases the lens; with no camera the exception is swallowed and the fields keep
     * their values.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfacedistroy");
        try {
            camera.stopPreview();
            camera.release();
            camera = null;
            previewing = false;
        } catch (Exception e) {

        }



    }

    /**
     * Home and back both clear the shared state and finish; returning false leaves the event
     * unconsumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            Const.viewstop = false;
            Const.stop = false;
            mGrabyl_Capt = false;

            Const.bmp_view = null;
            Const.imguri = null;
            freeMemory();
            new ClearApplicationData(HomeAcitivity.this).execute();
            deleteCache(getBaseContext());
            finish();

        } else if(keyCode==KeyEvent.KEYCODE_BACK){
            Const.viewstop = false;
            Const.stop = false;
            mGrabyl_Capt = false;

            Const.bmp_view = null;
            Const.imguri = null;
            freeMemory();
            new ClearApplicationData(HomeAcitivity.this).execute();
            deleteCache(getBaseContext());
            finish();

        }
        return false;
    }

    /**
     * Counts as granted only when both image reading and the camera are granted.
     */
    private  boolean checkPermission13() {
        int result = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_MEDIA_IMAGES);
        int result1 = ContextCompat.checkSelfPermission(this,android.Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    private  void requestPermission13() {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_MEDIA_IMAGES,android.Manifest.permission.CAMERA}, REQU_ACCOUNT);
    }
    /**
     * Before API 33, read storage, camera and write storage must all be granted.
     */
    private  boolean checkPermissionOld() {
        int result =ContextCompat.checkSelfPermission(this,android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(this,android.Manifest.permission.CAMERA);
        int result2 = ContextCompat.checkSelfPermission(this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED&& result2 == PackageManager.PERMISSION_GRANTED;
    }

    private  void requestPermissionOld() {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,android.Manifest.permission.CAMERA,android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQU_ACCOUNT);
    }

    /**
     * Runs only while the preview is visible. The best picture size is set in one setParameters
     * call and the focus mode in a second, so a rejected focus mode, caught and printed below,
     * leaves the size change in place.
     */
    private void setFocus(String type) {

        if (mGrabyl_CamSurface.getVisibility() == SurfaceView.VISIBLE) {

            try {

                Camera.Parameters parameters = camera.getParameters();
                Camera.Size bestPictureFrameSize = determineBestPictureSize(parameters);

                parameters.setPictureSize(bestPictureFrameSize.width, bestPictureFrameSize.height);
                camera.setParameters(parameters);
                parameters.setFocusMode(type);
                camera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Loads an interstitial with the unit id from the string resource interstial; the field holds
     * the ad on success and is set to null on failure, and the next and suit buttons read it.
     */
    public void LoadIntAd()
    {

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this,getString(R.string.interstial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.

                        mInterstitialAd = interstitialAd;

                        Log.i(TAG1, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error

                         Log.i(TAG1, loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });

    }




}
