/*
 * Shows a full-screen dialog for cropping one shared bitmap, taken from Const.bmp_view, in one of
 * three modes chosen from the bottom navigation: free crop with rotation, crop at a fixed aspect
 * ratio, or a pan, zoom and rotate view that is cut out through a shape mask. The second and third
 * tabs take the current free-crop result as their input, so edits made in the first tab carry
 * forward. When OK is pressed, the result comes from whichever crop view is visible. It is written
 * to Const.background_view when Const.getpicsts is 1, or to Const.bmp_view otherwise, and then
 * pushed into ColorsView's static views. An interstitial ad is loaded when the view is created and
 * may be shown before that hand-off, once the shared Const.Ad_Ctr counter reaches five.
 */
package com.jalrania.womendesigner.dressphotoSuit.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalrania.womendesigner.dressphotoSuit.R;
import com.jalrania.womendesigner.dressphotoSuit.activities.ColorsView;
import com.jalrania.womendesigner.dressphotoSuit.util.Const;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

import soup.neumorphism.NeumorphCardView;

/**
 * Runs as a DialogFragment, but onCreate gives it a full-screen theme and onStart stretches its
 * window to match the parent, so it covers the host screen.
 */
public class Crop extends DialogFragment {

    /**
     * Static, so it is shared by every instance of this fragment; each onCreateView reassigns it
     * to the layout of the newest view.
     */
    private static RelativeLayout mainlayout;
    private CropImageView mCropImageView;
    private ImageCropView imageCropView;
    private NeumorphCardView rotate, rotate1;
    private ImageView mImageView, shape;
    /**
     * The transform currently applied to mImageView. savedMatrix holds a snapshot taken when a
     * gesture starts, so each move event is rebuilt from that snapshot rather than piling changes
     * onto the last frame.
     */
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * The gesture state of the touch handler: NONE, DRAG for one finger, or ZOOM after a second
     * finger lands at least 10 px from the first.
     */
    private int mode = NONE;
    /**
     * start is the first finger's position at ACTION_DOWN and is the origin of drag offsets; mid
     * is the pivot used for scaling.
     */
    private PointF start = new PointF();
    private PointF mid = new PointF();
    /**
     * The distance between the two fingers when the second finger went down; each zoom step
     * divides the current distance by this value.
     */
    private float oldDist = 1f;
    /**
     * initialRotation is the angle of the line between the first two pointers when the second
     * pointer went down; newRot is the latest such angle.
     */
    private float initialRotation = 0f;
    private float newRot = 0f;
    /**
     * Non-null only from a second pointer going down until any pointer lifts. Only its nullness is
     * read, as a gate for rotation.
     */
    private float[] lastEvent = null;
    private LinearLayout shape1, shape2, shape3, shape4, shape5, shape6, shape7, shape8, shape9,
            shape10, shape11, shape12;
    private BottomNavigationView bottomNavigationView;
    private Button crop1, crop2, crop3, crop4, crop5, crop6, crop7, crop8, crop9, crop10;
    private RelativeLayout cs, cropratio, cropshap;
    /**
     * Shared by all ratio and shape buttons and recomputed on every click, so it only ever holds
     * the last target scroll offset.
     */
    private int scrollX;
    private HorizontalScrollView ratioscroll, shapescroll;
    /**
     * A fresh snapshot of the touched view, redrawn on every touch event.
     */
    private Bitmap bmap;
    /**
     * Null until a load succeeds, and cleared again once an ad is shown, dismissed or fails, so
     * the same ad is never shown twice.
     */
    private InterstitialAd mInterstitialAd;
    private final String TAG = "Interstitial_ad";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_crop, container, false);
        // Pads the root layout by the system bar insets so the content is not drawn under the
        // status or navigation bars. The insets are returned unconsumed so child views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(view.findViewById(R.id.root_layout),
                (v, insets) -> {
                    Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                    return insets;
                });

        // Applies fade-in and fade-out animations to the host activity's pending transition.
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        mainlayout = view.findViewById(R.id.mainlayout);
        final StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        imageCropView = view.findViewById(R.id.image);
        mImageView = view.findViewById(R.id.mainimg);
        mCropImageView = view.findViewById(R.id.CropImageView);

        System.out.println("Const.bmp_view");
        bottomNavigationView = view.findViewById(R.id.navigation);
        bottomNavigationView.getMenu().getItem(0).setChecked(false);
        // Starts the asynchronous ad load early, so an ad may already be ready by the time OK is
        // pressed.
        LoadIntAd();
        // With a bitmap supplied, all three crop views start from the same image. Const.cropres is
        // set to 1 here, and the OK handler does nothing unless it is 1. Without a bitmap, the
        // main layout is hidden.
        if (Const.bmp_view != null) {
            Const.cropres= 1;
            mainlayout.setVisibility(View.VISIBLE);
            imageCropView.setImageBitmap(Const.bmp_view);
            mImageView.setImageBitmap(Const.bmp_view);
            mCropImageView.setImageBitmap(Const.bmp_view);

        } else {
            mainlayout.setVisibility(View.GONE);
        }

        shape1 = view.findViewById(R.id.shape1);
        shape2 = view.findViewById(R.id.shape2);
        shape3 = view.findViewById(R.id.shape3);
        shape4 = view.findViewById(R.id.shape4);
        shape5 = view.findViewById(R.id.shape5);
        shape6 = view.findViewById(R.id.shape6);
        shape7 = view.findViewById(R.id.shape7);
        shape8 = view.findViewById(R.id.shape8);
        shape9 = view.findViewById(R.id.shape9);
        shape10 = view.findViewById(R.id.shape10);
        shape11 = view.findViewById(R.id.shape11);
        shape12 = view.findViewById(R.id.shape12);
        crop1 = view.findViewById(R.id.crop1);
        crop2 = view.findViewById(R.id.crop2);
        crop3 = view.findViewById(R.id.crop3);
        crop4 = view.findViewById(R.id.crop4);
        crop5 = view.findViewById(R.id.crop5);
        crop6 = view.findViewById(R.id.crop6);
        crop7 = view.findViewById(R.id.crop7);
        crop8 = view.findViewById(R.id.crop8);
        crop9 = view.findViewById(R.id.crop9);
        crop10 = view.findViewById(R.id.crop10);
        cs = view.findViewById(R.id.cropshape);
        shape = view.findViewById(R.id.shape);

        // Starts with the first mask drawable and the first shape button highlighted, which is the
        // same state that shape1's click handler produces.
        shape.setBackgroundResource(R.drawable.crop1);
        shape1.setBackgroundResource(R.drawable.bgstickers);


        rotate1 = view.findViewById(R.id.rotateleft);
        rotate1.setVisibility(View.VISIBLE);
        // Rotates only the free-crop view, by 90 degrees counter-clockwise per tap. It is guarded
        // so that nothing happens when neither an image URI nor a bitmap is present.
        rotate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Const.imguri != null || Const.bmp_view != null) {
                    mCropImageView.rotateImage(-90);
                }

            }
        });

        rotate = view.findViewById(R.id.rotateright);
        rotate.setVisibility(View.VISIBLE);
        // The clockwise counterpart of the left-rotate button, with the same guard.
        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Const.imguri != null || Const.bmp_view != null) {
                    mCropImageView.rotateImage(90);
                }

            }
        });
        // Lets one finger pan mImageView and two fingers zoom and rotate it by editing matrix. The
        // transformed view is what the shape-mask path captures on OK.
        mImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking with ACTION_MASK strips the pointer-index bits, so ACTION_POINTER_DOWN
                // and ACTION_POINTER_UP match whichever finger caused them.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Saves the transform at the start of the gesture; later DRAG moves apply
                        // the total offset from start to this snapshot.
                        savedMatrix.set(matrix);
                        start.set(event.getX(), event.getY());
                        mode = DRAG;
                        lastEvent = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Zoom only starts if the fingers are more than 10 px apart, which keeps
                        // oldDist away from tiny values that would turn small finger motions into
                        // huge scale factors.
                        oldDist = spacing(event);
                        if (oldDist > 10f) {
                            savedMatrix.set(matrix);
                            midPoint(mid, event);
                            mode = ZOOM;
                        }
                        // Records both pointer positions and the starting angle. This happens even
                        // when the spacing check fails, so rotation can still be armed.
                        lastEvent = new float[4];
                        lastEvent[0] = event.getX(0);
                        lastEvent[1] = event.getX(1);
                        lastEvent[2] = event.getY(0);
                        lastEvent[3] = event.getY(1);
                        // The angle at which a two-finger twist starts; rotation amounts are
                        // measured from it.
                        initialRotation = rotation(event);

                        break;

                    // Lifting the last finger ends the gesture. The matrix keeps its value, so the
                    // next gesture builds on it.
                    case MotionEvent.ACTION_UP:
                        mode = NONE;
                        lastEvent = null;
                        break;

                    // Lifting one of several fingers also sets mode to NONE, so the remaining
                    // finger does not drag until a new ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        mode = NONE;
                        lastEvent = null;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        // Rebuilds from the snapshot and then translates by the full offset. For
                        // example, a start of (100,100) and a current point of (130,80) shift the
                        // saved transform by (30,-20), no matter how many move events came in
                        // between.
                        if (mode == DRAG) {
                            matrix.set(savedMatrix);
                            float dx = event.getX() - start.x;
                            float dy = event.getY() - start.y;
                            matrix.postTranslate(dx, dy);
                        }

                        else if (mode == ZOOM) {
                            // The scale is the current spacing over the spacing at the start. For
                            // example, fingers that start 100 px apart and are now 150 px apart
                            // scale the saved transform by 1.5 around mid.
                            float newDist = spacing(event);
                            if (newDist > 10f) {
                                matrix.set(savedMatrix);
                                float scale = (newDist / oldDist);
                                matrix.postScale(scale, scale, mid.x, mid.y);
                            }

                            // By Java precedence, this holds either when lastEvent is set and
                            // exactly two pointers are down, or when exactly three pointers are
                            // down whatever lastEvent is.
                            if (lastEvent != null && event.getPointerCount() == 2 ||
                                    event.getPointerCount() == 3) {
                                newRot = rotation(event);
                                // The total twist since the second finger landed, in degrees.
                                // Positive values follow the screen's y-down direction.
                                float r = newRot - initialRotation;

                                // Reads the translation (indices 2 and 5) and x-scale (index 0)
                                // from the 3x3 matrix to build a rotation pivot: the translated
                                // origin plus half the view's size times the x-scale.
                                float[] values = new float[9];
                                matrix.getValues(values);
                                float tx = values[2];
                                float ty = values[5];
                                float sx = values[0];
                                // The width and height are halved with integer division before
                                // scaling. For example, a 401 px wide view with sx 2 gives xc =
                                // 200 * 2 = 400. The height offset is also scaled by sx, not by
                                // the y-scale.
                                float xc = (v.getWidth() / 2) * sx;
                                float yc = (v.getHeight() / 2) * sx;
                                matrix.postRotate(r, tx + xc, ty + yc);
                            }
                        }

                        break;
                }

                // Applied after every event, including DOWN and UP, so the view always shows the
                // current matrix.
                mImageView.setImageMatrix(matrix);
                // Redraws the whole view into a new RGB_565 bitmap on every touch event. That
                // format has no alpha channel.
                bmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
                Canvas c = new Canvas(bmap);
                v.draw(c);

                // Returning true claims the gesture, so this view receives the following MOVE and
                // UP events.
                return true;
            }
        });

        cropratio = view.findViewById(R.id.cropratio);
        cropshap = view.findViewById(R.id.cropshap);
        ratioscroll = view.findViewById(R.id.ratioscroll);
        shapescroll = view.findViewById(R.id.shapescroll);
        // Each ratio button centres itself in ratioscroll, highlights itself, clears the other
        // nine buttons (resource 0 removes a background) and sets the crop frame ratio. For
        // example, a button at left 500 with width 100 in a 400 px wide scroller gives scrollX =
        // 500 - 200 + 50 = 350.
        crop1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollX = crop1.getLeft() - (ratioscroll.getWidth() / 2) + (crop1.getWidth() / 2);
                ratioscroll.smoothScrollTo(scrollX, 0);
                crop1.setBackgroundResource(R.drawable.bgstickers);
                crop2.setBackgroundResource(0);
                crop3.setBackgroundResource(0);
                crop4.setBackgroundResource(0);
                crop5.setBackgroundResource(0);
                crop6.setBackgroundResource(0);
                crop7.setBackgroundResource(0);
                crop8.setBackgroundResource(0);
                crop9.setBackgroundResource(0);
                crop10.setBackgroundResource(0);
                // Square crop frame.
                imageCropView.setAspectRatio(1, 1);
            }
        });
        crop2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollX = crop2.getLeft() - (ratioscroll.getWidth() / 2) + (crop2.getWidth() / 2);
                ratioscroll.smoothScrollTo(scrollX, 0);
                crop2.setBackgroundResource(R.drawable.bgstickers);
                crop1.setBackgroundResource(0);
                crop3.setBackgroundResource(0);
                crop4.setBackgroundResource(0);
                crop5.setBackgroundResource(0);
                crop6.setBackgroundResource(0);
                crop7.setBackgroundResource(0);
                crop8.setBackgroundResource(0);
                crop9.setBackgroundResource(0);
                crop10.setBackgroundResource(0);
                // Same pattern as crop1, with a portrait 2:3 frame.
                imageCropView.setAspectRatio(2, 3);
            }
        });
        crop3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollX = crop3.getLeft() - (ratioscroll.getWidth() / 2) + (crop3.getWidth() / 2);
                ratioscroll.smoothScrollTo(scrollX, 0);
                crop3.setBackgroundResource(R.drawable.bgstickers);
                crop2.setBackgroundResource(0);
                crop1.setBackgroundResource(0);
                crop4.setBackgroundResource(0);
                crop5.setBackgroundResource(0);
                crop6.setBackgroundResource(0);
                crop7.setBackgroundResource(0);
                crop8.setBackgroundResource(0);
                crop9.setBackgroundResource(0);
                crop10.setBackgroundResource(0);
                // Portrait 3:4 frame.
                imageCropView.setAspectRatio(3, 4);
            }
        });
        crop4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollX = crop4.getLeft() - (ratioscroll.getWidth() / 2) + (crop4.getWidth() / 2);
                ratioscroll.smoothScrollTo(scrollX, 0);
                crop4.setBackgroundResource(R.drawable.bgstickers);
                crop2.setBackgroundResource(0);
                crop3.setBackgroundResource(0);
                crop1.setBackgroundResource(0);
                crop5.setBackgroundResource(0);
                crop6.setBackgroundResource(0);
                crop7.setBackgroundResource(0);
                crop8.setBackgroundResource(0);
                crop9.setBackgroundResource(0);
                crop10.setBackgroundResource(0);
                // Landscape 4:3, the transpose of crop3.
                imageCropView.setAspectRatio(4, 3);
            }
        });
        crop5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollX = crop5.getLeft() - (ratioscroll.getWidth() / 2) + (crop5.getWidth() / 2);
                ratioscroll.smoothScrollTo(scrollX, 0);
                crop5.setBackgroundResource(R.drawable.bgstickers);
                crop2.setBackgroundResource(0);
                crop3.setBackgroundResource(0);
                crop4.setBackgroundResource(0);
                crop1.setBackgroundResource(0);
                crop6.setBackgroundResource(0);
                crop7.setBackgroundResource(0);
                crop8.setBackgroundResource(0);
                crop9.setBackgroundResource(0);
                crop10.setBackgroundResource(0);
                // Given as 4:6, which is the same proportion as crop2's 2:3.
                imageCropView.setAspectRatio(4, 6);
            }
        });
        crop6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollX = crop6.getLeft() - (ratioscroll.getWidth() / 2) + (crop6.getWidth() / 2);
                ratioscroll.smoothScrollTo(scrollX, 0);
                crop6.setBackgroundResource(R.drawable.bgstickers);
                crop2.setBackgroundResource(0);
                crop3.setBackgroundResource(0);
                crop4.setBackgroundResource(0);
                crop5.setBackgroundResource(0);
                crop1.setBackgroundResource(0);
                crop7.setBackgroundResource(0);
                crop8.setBackgroundResource(0);
                crop9.setBackgroundResource(0);
                crop10.setBackgroundResource(0);
                // Given as 6:4, which is landscape 3:2.
                imageCropView.setAspectRatio(6, 4);
            }
        });
        crop7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollX = crop7.getLeft() - (ratioscroll.getWidth() / 2) + (crop7.getWidth() / 2);
                ratioscroll.smoothScrollTo(scrollX, 0);
                crop7.setBackgroundResource(R.drawable.bgstickers);
                crop2.setBackgroundResource(0);
                crop3.setBackgroundResource(0);
                crop4.setBackgroundResource(0);
                crop5.setBackgroundResource(0);
                crop6.setBackgroundResource(0);
                crop1.setBackgroundResource(0);
                crop8.setBackgroundResource(0);
                crop9.setBackgroundResource(0);
                crop10.setBackgroundResource(0);
                // Near-square portrait 7:8 frame.
                imageCropView.setAspectRatio(7, 8);
            }
        });
        crop8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollX = crop8.getLeft() - (ratioscroll.getWidth() / 2) + (crop8.getWidth() / 2);
                ratioscroll.smoothScrollTo(scrollX, 0);
                crop8.setBackgroundResource(R.drawable.bgstickers);
                crop2.setBackgroundResource(0);
                crop3.setBackgroundResource(0);
                crop4.setBackgroundResource(0);
                crop5.setBackgroundResource(0);
                crop6.setBackgroundResource(0);
                crop7.setBackgroundResource(0);
                crop1.setBackgroundResource(0);
                crop9.setBackgroundResource(0);
                crop10.setBackgroundResource(0);
                // Near-square landscape 8:7 frame.
                imageCropView.setAspectRatio(8, 7);
            }
        });
        crop9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollX = crop9.getLeft() - (ratioscroll.getWidth() / 2) + (crop9.getWidth() / 2);
                ratioscroll.smoothScrollTo(scrollX, 0);
                crop9.setBackgroundResource(R.drawable.bgstickers);
                crop2.setBackgroundResource(0);
                crop3.setBackgroundResource(0);
                crop4.setBackgroundResource(0);
                crop5.setBackgroundResource(0);
                crop6.setBackgroundResource(0);
                crop7.setBackgroundResource(0);
                crop8.setBackgroundResource(0);
                crop1.setBackgroundResource(0);
                crop10.setBackgroundResource(0);
                // Tall 9:16 frame.
                imageCropView.setAspectRatio(9, 16);
            }
        });
        crop10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollX = crop10.getLeft() - (ratioscroll.getWidth() / 2) + (crop10.getWidth() / 2);
                ratioscroll.smoothScrollTo(scrollX, 0);
                crop10.setBackgroundResource(R.drawable.bgstickers);
                crop2.setBackgroundResource(0);
                crop3.setBackgroundResource(0);
                crop4.setBackgroundResource(0);
                crop5.setBackgroundResource(0);
                crop6.setBackgroundResource(0);
                crop7.setBackgroundResource(0);
                crop8.setBackgroundResource(0);
                crop9.setBackgroundResource(0);
                crop1.setBackgroundResource(0);
                // Wide 16:9 frame.
                imageCropView.setAspectRatio(16, 9);
            }
        });


        // Each shape button centres itself in shapescroll and highlights itself as the ratio
        // buttons do. It then sets the matching mask drawable as the background of shape, which OK
        // captures as the mask for the cut-out.
        shape1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollX = shape1.getLeft() - (shapescroll.getWidth() / 2) + (shape1.getWidth() / 2);
                shapescroll.smoothScrollTo(scrollX, 0);
                shape1.setBackgroundResource(R.drawable.bgstickers);
                shape2.setBackgroundResource(0);
                shape3.setBackgroundResource(0);
                shape4.setBackgroundResource(0);
                shape5.setBackgroundResource(0);
                shape6.setBackgroundResource(0);
                shape7.setBackgroundResource(0);
                shape8.setBackgroundResource(0);
                shape9.setBackgroundResource(0);
                shape10.setBackgroundResource(0);
                shape11.setBackgroundResource(0);
                shape12.setBackgroundResource(0);
                // The mask for shape1 is the same drawable that onCreateView sets at start.
                shape.setBackgroundResource(R.drawable.crop1);
            }
        });
        shape2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollX = shape2.getLeft() - (shapescroll.getWidth() / 2) + (shape2.getWidth() / 2);
                shapescroll.smoothScrollTo(scrollX, 0);
                shape2.setBackgroundResource(R.drawable.bgstickers);
                shape1.setBackgroundResource(0);
                shape3.setBackgroundResource(0);
                shape4.setBackgroundResource(0);
                shape5.setBackgroundResource(0);
                shape6.setBackgroundResource(0);
                shape7.setBackgroundResource(0);
                shape8.setBackgroundResource(0);
                shape9.setBackgroundResource(0);
                shape10.setBackgroundResource(0);
                shape11.setBackgroundResource(0);
                shape12.setBackgroundResource(0);
                // From here on, each shape button differs from shape1's only in which button is
                // highlighted and which mask drawable is applied.
                shape.setBackgroundResource(R.drawable.crop2);
            }
        });
        shape3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollX = shape3.getLeft() - (shapescroll.getWidth() / 2) + (shape3.getWidth() / 2);
                shapescroll.smoothScrollTo(scrollX, 0);
                shape3.setBackgroundResource(R.drawable.bgstickers);
                shape2.setBackgroundResource(0);
                shape1.setBackgroundResource(0);
                shape4.setBackgroundResource(0);
                shape5.setBackgroundResource(0);
                shape6.setBackgroundResource(0);
                shape7.setBackgroundResource(0);
                shape8.setBackgroundResource(0);
                shape9.setBackgroundResource(0);
                shape10.setBackgroundResource(0);
                shape11.setBackgroundResource(0);
                shape12.setBackgroundResource(0);
                shape.setBackgroundResource(R.drawable.crop3);
            }
        });
        shape4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollX = shape4.getLeft() - (shapescroll.getWidth() / 2) + (shape4.getWidth() / 2);
                shapescroll.smoothScrollTo(scrollX, 0);
                shape4.setBackgroundResource(R.drawable.bgstickers);
                shape2.setBackgroundResource(0);
                shape3.setBackgroundResource(0);
                shape1.setBackgroundResource(0);
                shape5.setBackgroundResource(0);
                shape6.setBackgroundResource(0);
                shape7.setBackgroundResource(0);
                shape8.setBackgroundResource(0);
                shape9.setBackgroundResource(0);
                shape10.setBackgroundResource(0);
                shape11.setBackgroundResource(0);
                shape12.setBackgroundResource(0);
                shape.setBackgroundResource(R.drawable.crop4);
            }
        });
        shape5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollX = shape5.getLeft() - (shapescroll.getWidth() / 2) + (shape5.getWidth() / 2);
                shapescroll.smoothScrollTo(scrollX, 0);
                shape5.setBackgroundResource(R.drawable.bgstickers);
                shape2.setBackgroundResource(0);
                shape3.setBackgroundResource(0);
                shape4.setBackgroundResource(0);
                shape1.setBackgroundResource(0);
                shape6.setBackgroundResource(0);
                shape7.setBackgroundResource(0);
                shape8.setBackgroundResource(0);
                shape9.setBackgroundResource(0);
                shape10.setBackgroundResource(0);
                shape11.setBackgroundResource(0);
                shape12.setBackgroundResource(0);
                shape.setBackgroundResource(R.drawable.crop5);
            }
        });
        shape6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollX = shape6.getLeft() - (shapescroll.getWidth() / 2) + (shape6.getWidth() / 2);
                shapescroll.smoothScrollTo(scrollX, 0);
                shape6.setBackgroundResource(R.drawable.bgstickers);
                shape2.setBackgroundResource(0);
                shape3.setBackgroundResource(0);
                shape4.setBackgroundResource(0);
                shape5.setBackgroundResource(0);
                shape1.setBackgroundResource(0);
                shape7.setBackgroundResource(0);
                shape8.setBackgroundResource(0);
                shape9.setBackgroundResource(0);
                shape10.setBackgroundResource(0);
                shape11.setBackgroundResource(0);
                shape12.setBackgroundResource(0);
                shape.setBackgroundResource(R.drawable.crop6);
            }
        });
        shape7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollX = shape7.getLeft() - (shapescroll.getWidth() / 2) + (shape7.getWidth() / 2);
                shapescroll.smoothScrollTo(scrollX, 0);
                shape7.setBackgroundResource(R.drawable.bgstickers);
                shape2.setBackgroundResource(0);
                shape3.setBackgroundResource(0);
                shape4.setBackgroundResource(0);
                shape5.setBackgroundResource(0);
                shape6.setBackgroundResource(0);
                shape1.setBackgroundResource(0);
                shape8.setBackgroundResource(0);
                shape9.setBackgroundResource(0);
                shape10.setBackgroundResource(0);
                shape11.setBackgroundResource(0);
                shape12.setBackgroundResource(0);
                shape.setBackgroundResource(R.drawable.crop7);
            }
        });
        shape8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollX = shape8.getLeft() - (shapescroll.getWidth() / 2) + (shape8.getWidth() / 2);
                shapescroll.smoothScrollTo(scrollX, 0);
                shape8.setBackgroundResource(R.drawable.bgstickers);
                shape2.setBackgroundResource(0);
                shape3.setBackgroundResource(0);
                shape4.setBackgroundResource(0);
                shape5.setBackgroundResource(0);
                shape6.setBackgroundResource(0);
                shape7.setBackgroundResource(0);
                shape1.setBackgroundResource(0);
                shape9.setBackgroundResource(0);
                shape10.setBackgroundResource(0);
                shape11.setBackgroundResource(0);
                shape12.setBackgroundResource(0);
                shape.setBackgroundResource(R.drawable.crop8);
            }
        });
        shape9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollX = shape9.getLeft() - (shapescroll.getWidth() / 2) + (shape9.getWidth() / 2);
                shapescroll.smoothScrollTo(scrollX, 0);
                shape9.setBackgroundResource(R.drawable.bgstickers);
                shape2.setBackgroundResource(0);
                shape3.setBackgroundResource(0);
                shape4.setBackgroundResource(0);
                shape5.setBackgroundResource(0);
                shape6.setBackgroundResource(0);
                shape7.setBackgroundResource(0);
                shape8.setBackgroundResource(0);
                shape1.setBackgroundResource(0);
                shape10.setBackgroundResource(0);
                shape11.setBackgroundResource(0);
                shape12.setBackgroundResource(0);
                shape.setBackgroundResource(R.drawable.crop9);
            }
        });
        shape10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollX = shape10.getLeft() - (shapescroll.getWidth() / 2) + (shape10.getWidth() / 2);
                shapescroll.smoothScrollTo(scrollX, 0);
                shape10.setBackgroundResource(R.drawable.bgstickers);
                shape2.setBackgroundResource(0);
                shape3.setBackgroundResource(0);
                shape4.setBackgroundResource(0);
                shape5.setBackgroundResource(0);
                shape6.setBackgroundResource(0);
                shape7.setBackgroundResource(0);
                shape8.setBackgroundResource(0);
                shape9.setBackgroundResource(0);
                shape1.setBackgroundResource(0);
                shape11.setBackgroundResource(0);
                shape12.setBackgroundResource(0);
                shape.setBackgroundResource(R.drawable.crop10);
            }
        });
        shape11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollX = shape11.getLeft() - (shapescroll.getWidth() / 2) + (shape11.getWidth() / 2);
                shapescroll.smoothScrollTo(scrollX, 0);
                shape11.setBackgroundResource(R.drawable.bgstickers);
                shape2.setBackgroundResource(0);
                shape3.setBackgroundResource(0);
                shape4.setBackgroundResource(0);
                shape5.setBackgroundResource(0);
                shape6.setBackgroundResource(0);
                shape7.setBackgroundResource(0);
                shape8.setBackgroundResource(0);
                shape9.setBackgroundResource(0);
                shape1.setBackgroundResource(0);
                shape10.setBackgroundResource(0);
                shape12.setBackgroundResource(0);
                shape.setBackgroundResource(R.drawable.crop11);
            }
        });
        shape12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollX = shape12.getLeft() - (shapescroll.getWidth() / 2) + (shape12.getWidth() / 2);
                shapescroll.smoothScrollTo(scrollX, 0);
                shape12.setBackgroundResource(R.drawable.bgstickers);
                shape2.setBackgroundResource(0);
                shape3.setBackgroundResource(0);
                shape4.setBackgroundResource(0);
                shape5.setBackgroundResource(0);
                shape6.setBackgroundResource(0);
                shape7.setBackgroundResource(0);
                shape8.setBackgroundResource(0);
                shape9.setBackgroundResource(0);
                shape1.setBackgroundResource(0);
                shape11.setBackgroundResource(0);
                shape10.setBackgroundResource(0);
                shape.setBackgroundResource(R.drawable.crop12);
            }
        });


        // Closes without producing a result, but still adds to Const.Ad_Ctr, so backing out counts
        // toward the ad threshold without ever showing an ad.
        LinearLayout back = view.findViewById(R.id.imgBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Const.Ad_Ctr++;
                dismiss();
            }
        });

        // Produces the crop result from whichever crop view is visible, stores it in Const, and
        // then updates ColorsView and closes, either straight away or after an interstitial ad.
        LinearLayout ok = view.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing unless a bitmap was supplied when the view was created, since that
                // is where this class sets cropres to 1.
                if (Const.cropres == 1) {
                    Const.tabsts = 0;
                    Const.okval = 1;
                    // The checks run in this order, so the ratio view wins over the free-crop view
                    // if both are visible. The shape path runs only when neither is visible.
                    if (imageCropView.getVisibility() == View.VISIBLE) {
                        Bitmap croppedImage = imageCropView.getCroppedImage();
                        // Limits the longer side to 600 px while keeping the proportions; see
                        // getResizedBitmap.
                        Bitmap resized = getResizedBitmap(croppedImage, 600);
                        // A getpicsts of 1 sends the result to the background slot; any other
                        // value replaces the main bitmap.
                        if (Const.getpicsts == 1) {
                            Const.background_view = resized;
                        } else {
                            Const.bmp_view = resized;
                        }
                    } else if (mCropImageView.getVisibility() == View.VISIBLE) {

                        Bitmap croppedImage = mCropImageView.getCroppedImage();
                        Bitmap resized = getResizedBitmap(croppedImage, 600);
                        if (Const.getpicsts == 1) {
                            Const.background_view = resized;
                        } else {
                            Const.bmp_view = resized;
                        }
                    } else {
                        // Captures mImageView as it is drawn, with the pan, zoom and rotate matrix
                        // applied. The bitmap is taken from the drawing cache before the cache is
                        // destroyed.
                        mImageView.setDrawingCacheEnabled(true);
                        mImageView.buildDrawingCache();
                        Bitmap bmp = mImageView.getDrawingCache();
                        Bitmap main = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight());
                        mImageView.destroyDrawingCache();

                        // Captures the shape view's background, which is the mask picked from the
                        // shape list, in the same way.
                        shape.setDrawingCacheEnabled(true);
                        shape.buildDrawingCache();
                        Bitmap bmp1 = shape.getDrawingCache();
                        Bitmap overlay = Bitmap.createBitmap(bmp1, 0, 0, bmp1.getWidth(), bmp1.getHeight());
                        shape.destroyDrawingCache();

                        // Combines the two captures and writes the result to Const itself, so
                        // unlike the other two paths this one does not call getResizedBitmap.
                        imageshape(main, overlay);
                    }
                    // The counter is shared with the back button. For example, four back taps
                    // followed by an OK bring it to 5, and an ad is shown if one has loaded. With
                    // no ad loaded, the else branch runs and the counter keeps rising.
                    Const.Ad_Ctr++;
                    if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                        mInterstitialAd.show(getActivity());
                        // The callback is attached after show(). The dialog is updated and
                        // dismissed once the ad is dismissed or fails to show. The ColorsView
                        // update is repeated in the else branch for the no-ad path.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                                // Resets the counter and starts loading the next ad, so another ad
                                // is possible only after five more OK or back presses.
                                Const.Ad_Ctr = 0;
                                LoadIntAd();
                                // Puts the stored result into ColorsView's static views. This uses
                                // background_view or bmp_view, which are not cleared by the resets
                                // that run after show().
                                if (Const.getpicsts == 1) {
                                    ColorsView.backgroundimg = 1;
                                    ColorsView.mGrabImage.setScaleType(ImageView.ScaleType.FIT_XY);
                                    ColorsView.mGrabImage.setImageBitmap(Const.background_view);
                                    ColorsView.mGrabbglock.setVisibility(View.VISIBLE);
                                    ColorsView.mGrabfadebar.setVisibility(View.INVISIBLE);
                                    ColorsView.mGrabimgfadebar.setVisibility(View.INVISIBLE);
                                    ColorsView.blur.setProgress(0);
                                } else {
                                    ColorsView.mGrabImg1.setImageBitmap(Const.bmp_view);
                                    ColorsView.mGrabimgfadebar.setVisibility(View.VISIBLE);
                                    ColorsView.barimgOpacity.setProgress(0);
                                }
                                // Used because this callback fires after a full-screen ad, by
                                // which point the host may already have saved its state, and a
                                // plain dismiss() could then throw.
                                dismissAllowingStateLoss();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                                // Reuses the dismiss handling, so the result still reaches
                                // ColorsView and the dialog still closes when the ad cannot be
                                // shown.
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("TAG", "The ad was shown.");
                                // Clears the reference as soon as the ad appears, before
                                // dismissal.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                            }
                        });
                    } else {
                        // The path with no ad loaded or the counter below 5: the result goes to
                        // ColorsView straight away and the dialog closes.
                        if (Const.getpicsts == 1) {
                            ColorsView.backgroundimg = 1;
                            ColorsView.mGrabImage.setScaleType(ImageView.ScaleType.FIT_XY);
                            ColorsView.mGrabImage.setImageBitmap(Const.background_view);
                            ColorsView.mGrabbglock.setVisibility(View.VISIBLE);
                            ColorsView.mGrabfadebar.setVisibility(View.INVISIBLE);
                            ColorsView.mGrabimgfadebar.setVisibility(View.INVISIBLE);
                            ColorsView.blur.setProgress(0);
                        } else {
                            ColorsView.mGrabImg1.setImageBitmap(Const.bmp_view);
                            ColorsView.mGrabimgfadebar.setVisibility(View.VISIBLE);
                            ColorsView.barimgOpacity.setProgress(0);
                        }
                        dismissAllowingStateLoss();

                    }
                    // These resets run right after show() in the ad path, before the ad callbacks.
                    // They leave cropres at 0, so a second OK tap before closing does nothing.
                    Const.imgsts = 0;
                    Const.cropres = 0;
                    Const.imguri = null;
                }
            }
        });
//Navigation Bar************
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                // Switches between the three crop modes by showing one tool panel and hiding the
                // others. Every case is skipped when there is neither an image URI nor a bitmap.
                switch (item.getItemId()) {
                    // Free crop: the rotate buttons and mCropImageView are shown, and the ratio
                    // and shape panels are hidden.
                    case R.id.action_item1:
                        if (Const.imguri != null || Const.bmp_view != null) {
                            rotate.setVisibility(View.VISIBLE);
                            rotate1.setVisibility(View.VISIBLE);
                            imageCropView.setVisibility(View.GONE);
                            cs.setVisibility(View.GONE);
                            mCropImageView.setVisibility(View.VISIBLE);
                            cropshap.setVisibility(View.GONE);
                            cropratio.setVisibility(View.GONE);

                        }

                        break;
                    case R.id.action_item2:
                        if (Const.imguri != null || Const.bmp_view != null) {
                            rotate.setVisibility(View.GONE);
                            rotate1.setVisibility(View.GONE);
                            // Feeds the current free-crop result, rotations included, into the
                            // ratio view, so the ratio crop starts from what the first tab
                            // produced.
                            Bitmap croppedImage = mCropImageView.getCroppedImage();
                            imageCropView.setImageBitmap(croppedImage);
                            mCropImageView.setVisibility(View.GONE);
                            imageCropView.setVisibility(View.VISIBLE);

                            cs.setVisibility(View.GONE);
                            cropratio.setVisibility(View.VISIBLE);
                            cropshap.setVisibility(View.GONE);
                        }

                        break;
                    case R.id.action_item3:
                        if (Const.imguri != null || Const.bmp_view != null) {

                            rotate.setVisibility(View.GONE);
                            rotate1.setVisibility(View.GONE);
                            // Feeds the free-crop result into the pan and zoom view, but does not
                            // reset matrix, so a transform from an earlier visit to this tab still
                            // applies.
                            Bitmap croppedImage = mCropImageView.getCroppedImage();
                            mImageView.setImageBitmap(croppedImage);
                            mCropImageView.setVisibility(View.GONE);
                            cs.setVisibility(View.VISIBLE);
                            imageCropView.setVisibility(View.GONE);
                            cropshap.setVisibility(View.VISIBLE);
                            cropratio.setVisibility(View.GONE);

                        }

                        break;
                }
                // Returning true marks the tapped item as selected.
                return true;
            }
        });
        return view;
    }


    //On Config Changed*******************
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Both orientations recreate the host activity, which rebuilds this dialog from scratch.
        // Only the log text differs.
        int orientation = newConfig.orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getActivity().recreate();
                Log.e("On Config Change", "LANDSCAPE");
                break;
            case Configuration.ORIENTATION_PORTRAIT:
            default:
                getActivity().recreate();
                Log.e("On Config Change", "PORTRAIT");
                break;
        }
    }


    /**
     * The straight-line distance between the first two pointers. For example, pointers at (0,0)
     * and (30,40) give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the pivot into the given point. The pivot is the centre of mImageView; for example, a
     * 600x800 view gives (300,400).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(mImageView.getWidth() / 2, mImageView.getHeight() / 2);
    }

    /**
     * The angle of the line from pointer 1 to pointer 0, from atan2, in degrees within -180 to
     * 180. For example, a delta of (10,10) gives 45.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Cuts the photo through the mask and stores the result in the same Const slot that the OK
     * handler chooses by getpicsts.
     */
    private void imageshape(Bitmap photo, Bitmap mask) {
        // Scales the photo to the mask's size so their pixels line up one to one, even if that
        // stretches the photo's proportions.
        Bitmap scaledphoto = Bitmap.createScaledBitmap(photo, mask.getWidth(), mask.getHeight(), true);
        // ARGB_8888 is used because the cut-out needs an alpha channel for the erased areas.
        Bitmap resultingImage = Bitmap.createBitmap(scaledphoto.getWidth(), scaledphoto.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultingImage);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With DST_OUT, each photo pixel keeps alpha times one minus the mask's alpha. Opaque mask
        // pixels erase the photo, and transparent ones leave it untouched.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(scaledphoto, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);

        if (Const.getpicsts == 1) {
            Const.background_view = resultingImage;
        } else {
            Const.bmp_view = resultingImage;
        }
    }

    /**
     * Reports whether the crop view's current bitmap is at least as wide or at least as tall as
     * requested, so one side meeting the size is enough. For example, a 500x300 image against
     * 400x400 gives true. With no bitmap it gives false.
     */
    private boolean isPossibleCrop(int width, int height) {
        Bitmap cropImage = imageCropView.getViewBitmap();

        if (cropImage == null) {
            return false;
        }

        int cropImageWidth = cropImage.getWidth();
        int cropImageHeight = cropImage.getHeight();

        return cropImageWidth >= width || cropImageHeight >= height;
    }

    /**
     * Fits the longer side to maxSize and scales the other side in proportion, truncated to an
     * int. For example, 1200x800 gives a ratio of 1.5 and a result of 600x400, and 800x1200 gives
     * 400x600. Small images are enlarged the same way.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {

        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        System.out.println("bitmapRatio" + bitmapRatio);
        // A ratio of exactly 1 takes the else branch, so a square comes out as maxSize by maxSize.
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }    //getorientaion

    /**
     * Reads only the image dimensions, not the pixels, and returns 2 when the file is taller than
     * it is wide, or 1 otherwise. Any exception, or a file that cannot be decoded (which leaves
     * the sizes unset), also gives 1.
     */
    private int getOrientation(Uri imageUri) {
        int orientation = 1;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            File file = new File(imageUri.getPath());
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);

            if (options.outHeight > options.outWidth) {
                orientation = 2; //portrait
            }
        } catch (Exception e) {
        }
        return orientation;
    }

    /**
     * Recursively clears the app's cache directory. Any exception is swallowed, so the caller gets
     * no indication of failure.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes children depth first, because a directory can only be removed once it is empty. It
     * returns false at the first child that fails, leaving the rest in place, and also returns
     * false for null or a path that is neither a file nor a directory.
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
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }


    /**
     * Run at start rather than at creation because the dialog's window exists by now. MATCH_PARENT
     * on both axes makes it fill the screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    /**
     * STYLE_NORMAL with a full-screen theme without an action bar must be set here, before the
     * dialog is created, for it to apply.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = DialogFragment.STYLE_NORMAL;
        int theme = R.style.Theme_AppCompat_Light_NoActionBar_FullScreen;
        setStyle(style, theme);
    }

    /**
     * Requests an interstitial for the ad unit in the string resource. The result arrives later on
     * a callback, which stores the ad or clears the field; nothing waits for it.
     */
    public void LoadIntAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getContext(), getString(R.string.interstial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(TAG, loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });

    }

}
