/*
 * Runs a full-screen photo capture screen on the legacy android.hardware.Camera API. A SurfaceView
 * shows the live preview, a capture button takes a JPEG, and the decoded bitmap, rotated and (for
 * camera 1) mirrored, is shown in place of the preview. The surface callbacks own the camera's
 * lifetime: surfaceCreated opens a lens, surfaceChanged sets orientation, preview size and focus
 * and starts the preview, and surfaceDestroyed releases it, so hiding the surface after a capture
 * frees the camera and showing it opens one again. Flags such as captured, captureFlag and
 * cameraClicked decide whether the next capture press shoots or goes back to the preview. The OK
 * button hands the result bitmap over through Const.CAMERA_BITMAP and closes with result code
 * 1111.
 */
package com.jalrania.womendesigner.dressphotoSuit.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.jalrania.womendesigner.dressphotoSuit.R;
import com.jalrania.womendesigner.dressphotoSuit.util.Const;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import soup.neumorphism.NeumorphCardView;

public class CameraActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    /**
     * Static, so it outlives this instance; the flip button sets it so that the next capture press
     * takes a picture even when captured is already true.
     */
    static boolean captureFlag = false;
    private int screenWidth, screenHeight;
    /**
     * Static flag that enables the OK button's hand-over; set after a capture and by the flip
     * button's reopen path.
     */
    static boolean pictureTaken = false;
    /**
     * Starts false, so on a multi-camera device the first surfaceCreated opens camera 1;
     * surfaceCreated and pictureCallback both toggle it.
     */
    private boolean openBackCamera;
    private Bitmap capturedBitmap;
    /**
     * The rotated or mirrored copy of capturedBitmap that the OK button publishes through
     * Const.CAMERA_BITMAP.
     */
    private Bitmap resultBitmap;
    private boolean hasMultipleCameras;
    /**
     * Id of the lens last chosen in surfaceCreated (0 or 1). pictureCallback reads it to pick
     * matrix or backMatrix, and the flip button reads it as well.
     */
    private int cameraId;
    /**
     * When true, the flip button only restarts the preview on the open camera instead of switching
     * lenses.
     */
    private boolean capturedAgain;
    private DisplayMetrics displayMetrics;
    /**
     * matrix transforms camera 1 captures and backMatrix transforms camera 0 captures; both are
     * reset after each use so transforms don't pile up.
     */
    private Matrix matrix, backMatrix;
    /**
     * True from a capture press until onPictureTaken runs, so repeated taps cannot issue a second
     * takePicture while one is pending.
     */
    private Boolean cameraClicked;
    private LayoutInflater inflater = null;
    private View controlView = null;
    private ActionBar.LayoutParams layoutParams = null;
    private final String TAG = "android";
    private Camera camera = null;
    private SurfaceView cameraSurface = null;
    private SurfaceHolder surfaceHolder = null;
    private LinearLayout captureCamera, imgBack, imgOk,flipCamera;
    /**
     * previewing records a running preview so surfaceChanged can stop it first; captured true
     * means a picture is showing, and the next capture press then returns to the preview.
     */
    private boolean previewing = false, captured;
    private ImageView captureImage = null, mainView, mainView1, image3, turnimg;
    private int cameraCount;
    /**
     * setfocus turns true 500 ms after onCreate and lets surfaceChanged apply focus; change
     * records that focus was applied, after which the flip button no longer schedules its own.
     */
    private boolean setfocus = false, change = false;
    private NeumorphCardView neumorph_turn;
    private RelativeLayout bottomlayer;
    static boolean resultSet = true;
    /**
     * Passed to setResult as the result code, not as a request code.
     */
    private int REQUEST_CAMERA = 1111;

    /**
     * Builds the preview surface, inflates the control overlay on top of it, and wires the back,
     * OK, flip and capture buttons to the shared capture state.
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        EdgeToEdge.enable(this);
        setContentView(R.layout.display);

        // Pads the root layout by the system bar insets, since edge-to-edge drawing would
        // otherwise put content under the bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        cameraClicked = false;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        setfocus = false;
        change = false;
        // Focus changes are held back for the first 500 ms; until then surfaceChanged skips
        // setFocus.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                setfocus = true;
            }
        }, 500);

        cameraSurface = findViewById(R.id.cameSurface);
        surfaceHolder = cameraSurface.getHolder();
        // Registers this activity for surface events; the camera is opened only when
        // surfaceCreated fires, not here.
        surfaceHolder.addCallback(CameraActivity.this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);


        matrix = new Matrix();
        backMatrix = new Matrix();
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        inflater = LayoutInflater.from(this);
        layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        // The controls are inflated with no parent and added as a second content view over the
        // display layout, so they draw on top of the preview.
        controlView = inflater.inflate(
                R.layout.camera_activity, null);
        addContentView(controlView, layoutParams);

        // The overlay has its own root_layout, which needs the same inset padding as the one
        // underneath.
        ViewCompat.setOnApplyWindowInsetsListener(controlView.findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        image3=findViewById(R.id.image3);
        imgOk=findViewById(R.id.next);
        imgOk.setVisibility(View.INVISIBLE);
        imgBack=findViewById(R.id.imgback);
        flipCamera=findViewById(R.id.cameracng);
        neumorph_turn=controlView.findViewById(R.id.neumorph_turn);
        bottomlayer=findViewById(R.id.bottomlayer);
        // Read here and turned into hasMultipleCameras below; surfaceCreated alternates lenses
        // only when two or more exist.
        cameraCount = Camera.getNumberOfCameras();
        turnimg=controlView.findViewById(R.id.trunimg);
        captureCamera = findViewById(R.id.btnCapture);
        captureImage = findViewById(R.id.image2);
        captured = false;
        cameraClicked = false;
        turnimg.setImageResource(R.drawable.turncamfade);
        // 5 dp inset for the flip icon in its idle state; the press animation widens it to 10 dp
        // for 500 ms.
        turnimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));
        neumorph_turn.setShapeType(0);
        neumorph_turn.getBackgroundColor().withAlpha(20);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a capture (or the flip reopen path) has set pictureTaken.
                if(pictureTaken) {
                    resultSet = true;
                    Intent intent = new Intent();
                    // The bitmap goes out through a static field, not through the Intent, which
                    // carries no extras.
                    Const.CAMERA_BITMAP=resultBitmap;
                    setResult(REQUEST_CAMERA, intent);
                    finish();
                }
            }
        });
            // Flips lenses by forcing the surface callbacks by hand, then puts the screen back
            // into preview mode.
            flipCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the first flip schedules a delayed continuous-picture focus; after that
                    // change stays true.
                    if (!change) {

                        change = true;

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                setFocus("continuous-picture");
                            }
                        }, 250);
                    }
                    // Pressed look for the flip button, undone by the runnable 500 ms later.
                    turnimg.setImageResource(R.drawable.turncamfade1);
                    turnimg.setPadding(convertDpToPx(10),convertDpToPx(10),convertDpToPx(10),convertDpToPx(10));
                    neumorph_turn.setShapeType(2);
                    neumorph_turn.setStrokeColor(ColorStateList.valueOf(Color.rgb(224,229,236)));
                    neumorph_turn.setStrokeWidth(15);
                    neumorph_turn.getBackgroundColor().withAlpha(20);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            turnimg.setImageResource(R.drawable.turncamfade);
                            turnimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));
                            neumorph_turn.setShapeType(0);
                            neumorph_turn.getBackgroundColor().withAlpha(20);
                        }
                    },500);
                    cameraSurface.setVisibility(View.VISIBLE);
                    // Makes the next capture press shoot at once, even though captured is set true
                    // below.
                    captureFlag = true;
                    cameraClicked = false;
                    captureCamera.setClickable(true);

                    captureImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // pictureCallbackAlt is assigned when the activity is built, so this branch is
                    // chosen by capturedAgain.
                    if (capturedAgain || pictureCallbackAlt == null) {

                        cameraSurface.setVisibility(View.VISIBLE);
                        camera.startPreview();
                        captureImage.setVisibility(View.GONE);
                        imgOk.setVisibility(View.INVISIBLE);

                        capturedAgain = false;
                        captured = true;

                    } else {

                        cameraSurface.setVisibility(View.VISIBLE);
                        captureFlag = true;
                        captureCamera.setClickable(true);

                        if (!capturedAgain) {

                            // Hidden while the lens is swapped, then shown again further down.
                            cameraSurface.setVisibility(View.INVISIBLE);
                            // Hiding and showing the surface in one pass does not recreate it, so
                            // the open camera is released and the other lens opened here.
                            if (camera != null) {
                                surfaceDestroyed(surfaceHolder);
                                surfaceCreated(surfaceHolder);
                                surfaceChanged(surfaceHolder, 0, cameraSurface.getWidth(), cameraSurface.getHeight());
                            }
                            if (cameraId == 0)
                                matrix.postRotate(90);
                            else {
                                matrix.preScale(1, -1);
                                matrix.postRotate(90);
                            }

                            cameraSurface.setVisibility(View.VISIBLE);
                            captureImage.setVisibility(View.GONE);
                            matrix.reset();
                            backMatrix.reset();
                            captured = true;
                            // Marking pictureTaken here lets the OK button act after a flip even
                            // before a new capture.
                            pictureTaken = true;
                            imgOk.setVisibility(View.INVISIBLE);
                        } else {

                            cameraSurface.setVisibility(View.VISIBLE);
                            camera.startPreview();
                            captureImage.setVisibility(View.GONE);
                            imgOk.setVisibility(View.INVISIBLE);

                            capturedAgain = false;
                            captured = true;

                        }
                    }


                }
            });

        // Set here in onCreate, before surfaceCreated reads it.
        if (cameraCount < 2)
            hasMultipleCameras = false;
        else
            hasMultipleCameras = true;

        captureCamera.setClickable(true);
        mainView = captureImage;
        mainView.setRotationY(0);

        mainView1 = image3;
        mainView1.setRotationY(0);

        // pictureTaken is static, so a picture from an earlier instance can leave it true; OK is
        // shown only if the preview is also hidden.
        if((pictureTaken)&&(cameraSurface.getVisibility()!=View.VISIBLE))
            imgOk.setVisibility(View.VISIBLE);
        else
            imgOk.setVisibility(View.INVISIBLE);

        // Handles both taking a picture and going back to the preview, chosen by captured and
        // captureFlag.
        captureCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each press swaps in a new ImageView inside bottomlayer, and the captureImage
                // field then points at it, so callbacks update the new view.
                captureImage.setImageResource(0);
                bottomlayer.removeView(captureImage);
                FrameLayout.LayoutParams captureLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);

                captureImage = new ImageView(CameraActivity.this);
                captureImage.setLayoutParams(captureLayoutParams);
                captureImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                bottomlayer.addView(captureImage);

                // cameraClicked blocks a second press until onPictureTaken resets it.
                if (v.getId() == R.id.btnCapture && pictureCallback != null && !cameraClicked) {

                    // With no open camera (it failed to open) there is nothing to take.
                    if (camera == null && (!captured || captureFlag)) return;
                    cameraClicked = true;

                    // Trace: on first press captured is false, so a picture is taken;
                    // onPictureTaken sets captured true, the second press (captureFlag false) goes
                    // back to the preview and clears captured, and the third press shoots again.
                    if (!captured) {

                        camera.takePicture(null, null, pictureCallback);

                    } else {

                        // Set by the flip button, so the first press after a flip shoots at once
                        // and clears the flag.
                        if (captureFlag) {

                            camera.takePicture(null, null, pictureCallback);
                            captureFlag = false;

                        } else {

                            cameraSurface.setVisibility(View.VISIBLE);
                            // The camera is released while the surface is hidden; showing the
                            // surface opens it again.
                            if (camera != null) camera.startPreview();
                            captureImage.setVisibility(View.GONE);
                            imgOk.setVisibility(View.INVISIBLE);

                            matrix.reset();
                            backMatrix.reset();
                            // No picture is pending on this path, so the press guard is released
                            // here rather than in onPictureTaken.
                            cameraClicked = false;
                            captured = false;
                            Log.d("Check_for_cameraone", String.valueOf(cameraSurface.getWidth()) + "  " + String.valueOf(cameraSurface.getHeight()));
                        }
                    }
                }
            }
        });
    }

    /**
     * Clears the app's cache directory, the directory itself included; any exception is swallowed.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first and stops at the first child that cannot be deleted, returning false;
     * null or a path that is neither a file nor a directory also returns false.
     */
    public boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {

                boolean success = deleteDir(new File(dir, children[i]));

                if (!success)
                    return false;
            }
            // Children are removed first because File.delete fails on a non-empty directory.
            return dir.delete();
        } else if (dir != null && dir.isFile())
            return dir.delete();
        else
            return false;
    }


    /**
     * Applies orientation, preview size and focus to the open camera and (re)starts the preview;
     * the width and height arguments are not used.
     */
    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

        Log.d(TAG, "surfaceChanged");
        // A running preview must stop before setPreviewDisplay and setParameters are changed.
        if (previewing) {
            camera.stopPreview();
            previewing = false;
        }

        if (camera != null) {
            try {

                // Throws IOException if the surface cannot take the preview; the catch below then
                // leaves previewing false.
                camera.setPreviewDisplay(surfaceHolder);
                matrix.reset();
                backMatrix.reset();
                // Display rotation maps to preview orientation: ROTATION_0 gives 90, ROTATION_90
                // gives 0, ROTATION_270 gives 180, and the remaining case (180) gives 270. This
                // overrides the orientation set in surfaceCreated.
                int rotation = getWindowManager().getDefaultDisplay().getRotation();
                System.out.println("rotationrotation" + rotation);
                if (rotation == Surface.ROTATION_0) {// for portrait mode.
                    camera.setDisplayOrientation(90);
                } else if (rotation == Surface.ROTATION_90) {//for landscape
                    camera.setDisplayOrientation(0);
                    matrix.postRotate(0);
                } else if (rotation == Surface.ROTATION_270) {
                    camera.setDisplayOrientation(180);
                } else {
                    camera.setDisplayOrientation(270);
                    matrix.postRotate(270);

                }

                // determineBestSize returns a size from the list, so this holds unless the device
                // lists no preview sizes, in which case get(0) throws.
                Camera.Parameters parameters = camera.getParameters();
                Camera.Size size = determineBestPreviewSize(parameters);

                if (size != null) {

                    parameters.setPreviewSize(size.width, size.height);
                    camera.setParameters(parameters);
                    camera.startPreview();
                }

                camera.startPreview();

                // Within the first 500 ms after onCreate focus is left as is; later calls apply
                // continuous-picture focus and mark change so the flip button skips its own.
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
     * Opens a camera for the new surface and sets its picture size, JPEG quality and a first
     * display orientation.
     */
    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {

        Log.d(TAG, "surfaceCreated");

        // openBackCamera true opens camera 0, the back lens, and false opens camera 1. The flag
        // then flips, so each surface creation alternates lenses.
        if (hasMultipleCameras) {
            if (openBackCamera) { //Set Back Camera
                cameraId = 0;
                try {
                    camera = Camera.open(0);
                    openBackCamera = false;
                } catch (Exception e) {

                }
            } else { // Set Front Camera
                cameraId = 1;
                try {
                    camera = Camera.open(1);
                    openBackCamera = true;
                } catch (Exception e) {

                }
            }
        } else {
            // On single-camera devices Camera.open() returns the first back-facing camera, or null
            // if there is none; the calls below and the capture button allow for a null camera.
            try {
                camera = Camera.open();
            } catch (Exception e) {
            }
            // Set even if open failed, so cameraId may name a lens that is not open.
            cameraId = 0;
        }

        // getOrientation returns the same Surface.ROTATION_* value as getRotation.
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        // This branch sits inside a try, so a null camera throws and is swallowed; the other
        // branch checks for null instead.
        if (display.getOrientation() == Surface.ROTATION_0) {

            try {
                Camera.Parameters parameters = camera.getParameters();
                Camera.Size size = determineBestPictureSize(parameters);
                parameters.setJpegQuality(100);
                // Reads the default picture size before any change; only its height is used below.
                int getHeight = parameters.getPictureSize().height;
                int getWidth = parameters.getPictureSize().width;

                // The best size replaces the default only when the default is taller than the
                // screen is wide, for example a height of 3000 on a 1080 px wide screen.
                if (getHeight > screenWidth)
                    parameters.setPictureSize(size.width, size.height);

                // For camera 1 the orientation depends on screen pixels: 1080x2400 gives 90, while
                // 720x1184 (width between 600 and 800, height under 1280) gives 270, and anything
                // else gives 90.
                if (cameraId == 1) {
                    if ((screenWidth > 720) && (screenHeight > 1280))
                        camera.setDisplayOrientation(90);
                    else if ((screenWidth > 600) && (screenHeight < 1280) && (screenWidth < 800))
                        camera.setDisplayOrientation(270);
                    else
                        camera.setDisplayOrientation(90);
                } else if (cameraId == 0) {
                    camera.setDisplayOrientation(90);
                }

                camera.setParameters(parameters);
            } catch (Exception E) {
            }

        } else if (camera != null) {

            // Outside portrait the best picture size is always applied, with no height test.
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = determineBestPictureSize(parameters);
            parameters.setPictureSize(size.width, size.height);
            camera.setDisplayOrientation(0);
            parameters.setJpegQuality(100);
            camera.setParameters(parameters);
        }
    }

    /**
     * Stops and releases the camera whenever the surface goes away, including when it is hidden
     * after a capture.
     */
    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {

        // With no camera the first call throws and is caught, so previewing keeps its value.
        try {
            camera.stopPreview();
            camera.release();
            camera = null;
            previewing = false;
        } catch (Exception e) {

        }
    }

    /**
     * Turns the JPEG from a capture into resultBitmap, shows it in place of the preview, and marks
     * the screen as captured.
     */
    Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] bytes, Camera camera) {

            cameraClicked = false;

            // This only drops the reference. The recycle check further down therefore never
            // sees a non-null resultBitmap.
            if (resultBitmap != null)
                resultBitmap = null;

            // An empty JPEG restarts the activity and stops here.
            if (bytes.length == 0) {
                CameraActivity.this.finish();
                CameraActivity.this.startActivity(new Intent(CameraActivity.this, CameraActivity.class));
                return;
            }

            // The OK button becomes visible as soon as a non-empty picture arrives.
            captureImage.setImageResource(0);
            captureImage.setVisibility(View.VISIBLE);
            imgOk.setVisibility(View.VISIBLE);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoded at full size with default options; the inJustDecodeBounds assignment after
            // this does not affect the decode.
            capturedBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            options.inJustDecodeBounds = false;
            cameraClicked = false;

            // This toggles openBackCamera on every capture. surfaceCreated reads the flag to
            // choose which camera to open next, so the next open picks the other lens.
            openBackCamera = !openBackCamera;

            if (resultBitmap != null) {
                resultBitmap.recycle();
                resultBitmap = null;
                System.gc();
            }

            // Camera 1 in portrait: rotate 270, then mirror horizontally. A 4000x3000 capture
            // comes out 3000x4000; ROTATION_270 rotates 180 instead, and other rotations only
            // mirror.
            if (cameraId == 1) {
                int rotation = getWindowManager().getDefaultDisplay().getRotation();
                System.out.println("camGrabyl_Id11" + rotation);
                if (rotation == Surface.ROTATION_0) {// for portrait mode.
                    matrix.postRotate(270);
                } else if (rotation == Surface.ROTATION_270) {
                    matrix.postRotate(180);

                }
                // postScale runs after the rotation, so the flip is across the vertical axis of
                // the already rotated image.
                matrix.postScale(-1, 1);
                // Filtering is on, so the rotated copy is smoothed; capturedBitmap is kept
                // alongside it.
                resultBitmap = Bitmap.createBitmap(capturedBitmap, 0, 0, capturedBitmap.getWidth(), capturedBitmap.getHeight(), matrix, true);

            } else {
                // Camera 0 gets no mirroring: 90 in portrait, 180 in ROTATION_270, otherwise the
                // image is copied as is.
                int rotation = getWindowManager().getDefaultDisplay().getRotation();
                System.out.println("camGrabyl_Id11" + rotation);
                if (rotation == Surface.ROTATION_0) {// for portrait mode.
                    backMatrix.postRotate(90);
                } else if (rotation == Surface.ROTATION_270) {
                    backMatrix.postRotate(180);

                }

                resultBitmap = Bitmap.createBitmap(capturedBitmap, 0, 0, capturedBitmap.getWidth(), capturedBitmap.getHeight(), backMatrix, true);
            }

            // Hiding the SurfaceView destroys its surface, so surfaceDestroyed releases the camera
            // here.
            cameraSurface.setVisibility(View.INVISIBLE);
            captureImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            captureImage.setAdjustViewBounds(true);
            captureImage.setImageBitmap(resultBitmap);

            // Cleared so the next capture starts from identity plus whatever surfaceChanged sets.
            matrix.reset();
            backMatrix.reset();
            // With captured true and captureFlag false, the next capture press goes back to the
            // preview.
            captured = true;
            pictureTaken = true;
        }
    };

    /**
     * Handles a picture without decoding it: clears resultBitmap, hides preview, image and OK, and
     * marks the state as captured.
     */
    Camera.PictureCallback pictureCallbackAlt = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] bytes, Camera camera) {

            if (resultBitmap != null)
                resultBitmap = null;

            if (bytes.length == 0) {
                CameraActivity.this.finish();
                CameraActivity.this.startActivity(new Intent(CameraActivity.this, CameraActivity.class));
                return;
            }

            cameraSurface.setVisibility(View.INVISIBLE);

            if (cameraId == 0) {
                matrix.postRotate(90);
            } else {
                matrix.preScale(1, -1);
                matrix.postRotate(90);
            }
            captureImage.setVisibility(View.GONE);

            matrix.reset();
            backMatrix.reset();
            // Both flags are set even though no bitmap was made, so resultBitmap stays null.
            captured = true;
            pictureTaken = true;
            imgOk.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Applies the best picture size and then the given focus mode, such as continuous-picture, to
     * the open camera.
     */
    private void setFocus(String effect) {

        // The picture size is written and applied before the focus mode, so two setParameters
        // calls are made, and a device that rejects the focus mode still takes the size. Errors,
        // including a camera released in the meantime, are caught.
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = determineBestPictureSize(parameters);
            parameters.setPictureSize(size.width, size.height);
            camera.setParameters(parameters);

            parameters.setFocusMode(effect);
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Preview and picture sizes go through the same selection rule.
     */
    public static Camera.Size determineBestPreviewSize(Camera.Parameters parameters) {
        return determineBestSize(parameters.getSupportedPreviewSizes());
    }

    public static Camera.Size determineBestPictureSize(Camera.Parameters parameters) {
        return determineBestSize(parameters.getSupportedPictureSizes());
    }

    // Picks the widest 16:9 size whose estimated buffer fits in the free heap, else the first size.
    protected static Camera.Size determineBestSize(List<Camera.Size> sizes) {

        // Stays null until a size passes all three tests; the fallback then uses the first listed
        // size.
        Camera.Size bestSize = null;

        // Heap in use is the total heap minus the free part; availableMemory is the headroom left
        // before the heap limit.
        long usedMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        long availableMemory = Runtime.getRuntime().maxMemory() - usedMemory;

        for (Camera.Size currentSize : sizes) {

            // Estimate is width times height times 256, widened to long first so large sizes
            // cannot overflow int; 1920x1080 gives 530,841,600 bytes.
            long newArea = (long) currentSize.width * currentSize.height * 256;

            // Integer division makes this a loose test: 1920x1080 gives 120 and 120, 1920x1088
            // also gives 120 and 120, while 4000x3000 gives 250 and 333 and fails.
            boolean isDesiredRatio = (currentSize.width / 16) == (currentSize.height / 9);
            // Strictly wider wins, so among equal widths the first listed size is kept.
            boolean isBetterSize = (bestSize == null) || currentSize.width > bestSize.width;
            boolean isSafe = newArea < availableMemory;
            if (isDesiredRatio && isBetterSize && isSafe)
                bestSize = currentSize;
        }

        // An empty list makes get(0) throw IndexOutOfBoundsException.
        if (bestSize == null)
            return sizes.get(0);
        return bestSize;
    }

    /**
     * Scales by the physical horizontal dpi over 160 and rounds; at an xdpi of 320, 5 dp becomes
     * 10 px.
     */
    private int convertDpToPx(int dp) {
        return Math.round(dp * (getResources().getDisplayMetrics().xdpi / (float)
                DisplayMetrics.DENSITY_DEFAULT));
    }

}
