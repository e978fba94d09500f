/*
 * Lets the user trace a freehand cut over the shared bitmap in Const.mBitmap, shown beneath a
 * frame image, then masks the cut and hands the result on to SuitErase1. onCreate copies the
 * bitmap into Const.bmp_view and builds a FreeCropView over it through setlayout. The cut button
 * snapshots that layer into newBitmap and lays a fresh FreeCropView over the snapshot through
 * setlayout2. The ok button masks newBitmap with the traced FreeCropView.points in applyCutMask
 * and publishes the result to Const.bmp_view and Const.cut_bmp_view, so cut has to run before ok.
 * Navigation then happens either directly or after an interstitial ad, gated by the shared counter
 * Const.Ad_Ctr.
 */
package com.jalrania.womendesigner.dressphotoSuit.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.jalrania.womendesigner.dressphotoSuit.R;
import com.jalrania.womendesigner.dressphotoSuit.util.AppUtility;
import com.jalrania.womendesigner.dressphotoSuit.util.Const;
import com.jalrania.womendesigner.dressphotoSuit.util.MultiTouchListener;
import com.jalrania.womendesigner.dressphotoSuit.util.ZoomMultiTouchListener;
import com.jalrania.womendesigner.dressphotoSuit.view.FreeCropView;

import java.io.File;

import soup.neumorphism.NeumorphCardView;

/**
 * Screen for the cut step; it also listens for clicks itself, but only closeView is routed to its
 * own onClick.
 */
public class SuitCut1 extends AppCompatActivity implements View.OnClickListener {
    /**
     * topBitmap is the frame drawn on top; newBitmap is the snapshot of bottomLayer taken by the
     * cut button, which applyCutMask later masks.
     */
    private Bitmap topBitmap, newBitmap;
    private LinearLayout reset, ok, cut, zoom;
    private ImageView image2,zoomimg,our_image,cutimg,resetimg;
    private Bitmap freecrop;
    /**
     * freecropview and freeCropView2 are rebuilt by setlayout over the original image, while
     * freeCropView3 is built by setlayout2 over the cut snapshot.
     */
    private FreeCropView freecropview, freeCropView2, freeCropView3;
    private int width, height;
    FreeCropView freeCropView;
    /**
     * x and y copy location's entries once, at class initialization, when both are still 0, and
     * they do not follow later writes into location.
     */
    public static int[] location = new int[2];
    AppUtility appUtility;
    private int dis_width,dis_height,width1,height1;

    private RelativeLayout main1, rootRelative,bottomLayer,closeView;
    private NeumorphCardView neureset,neucut,neuzoom;
    static Bitmap Cutbmp;
    public Bitmap cutbitmap;
    private RelativeLayout crop_it;
    /**
     * True once a snapshot has been cut, so repeated cut presses reuse it; zoom, reset and
     * setlayout set it back to false.
     */
    public Boolean cutB = false;
    private LinearLayout rotate;
    float stroke = 7;
    int selectedColor = Color.rgb(224, 229, 236);
    RelativeLayout.LayoutParams layoutParams, layoutParams1;
    public static int x = location[0];
    public static int y = location[1];
    /**
     * Read from FreeCropView.isInsideCut() and picks whether applyCutMask keeps the inside or the
     * outside of the traced path.
     */
    boolean insideCut;
    /**
     * Holds a loaded interstitial, or null until LoadIntAd succeeds or after the ad has been shown
     * or has failed.
     */
    private InterstitialAd mInterstitialAd;
    private static final String TAG = "Interstitial_ad";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_cut2);
        // Pads the root layout by the system-bar insets, so that content drawn edge to edge stays
        // clear of the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // Everything this screen edits comes from static fields in Const; Const.bmp_view is set
        // from Const.mBitmap here and later replaced by the cut result.
        topBitmap = Const.frame;
        Const.bmp_view = Const.mBitmap;
        Cutbmp = Const.bmp_view;
        Const.hideseekbar = true;

        ok = findViewById(R.id.done);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        main1 = findViewById(R.id.rl1);
        resetimg = findViewById(R.id.resetimg);
        cutimg = findViewById(R.id.cutimg);
        zoomimg = findViewById(R.id.zoomimg);
        our_image = findViewById(R.id.our_image);
        neureset = findViewById(R.id.neumorph_reset);
        neucut = findViewById(R.id.neumorph_cut);
        neuzoom = findViewById(R.id.neumorph_zoom);
        appUtility = new AppUtility(this);
        ImageView topView = findViewById(R.id.topView);
        topView.setImageBitmap(topBitmap);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        main1 = findViewById(R.id.rl1);
        bottomLayer = findViewById(R.id.bottomlayer1);
        appUtility = new AppUtility(this);
        // Starts loading an interstitial early, so that one may be ready by the time ok is
        // pressed.
        LoadIntAd();
        /**
         * Cutout Zoom
         */
        zoomimg.setImageResource(R.drawable.zoomc);
        // Styles the zoom button as the selected tool at startup: it gets 10dp padding, shape type
        // 2 and a stroke, while unselected buttons get 5dp and shape type 0.
        zoomimg.setPadding(convertDpToPx(10),convertDpToPx(10),convertDpToPx(10),convertDpToPx(10));
        neuzoom.setShapeType(2);
        neuzoom.setStrokeColor(ColorStateList.valueOf(selectedColor));
        neuzoom.setStrokeWidth(stroke);
        neuzoom.getBackgroundColor().withAlpha(20);
        // Clicks zoom after 50 ms. This works only because zoom is assigned further down in
        // onCreate, and the posted runnable cannot run on the main thread until onCreate has
        // returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                zoom.performClick();
            }
        }, 50);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        // Zoom mode restyles all three tool buttons, then rebuilds the crop view over the original
        // image, discarding any cut snapshot.
        zoom = findViewById(R.id.zoom);
        zoom.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                resetimg.setImageResource(R.drawable.reset);
                resetimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));
                neureset.setShapeType(0);
                neureset.getBackgroundColor().withAlpha(20);
                cutimg.setImageResource(R.drawable.cut);
                cutimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));
                neucut.setShapeType(0);
                neucut.getBackgroundColor().withAlpha(20);
                zoomimg.setImageResource(R.drawable.zoomc);
                zoomimg.setPadding(convertDpToPx(10),convertDpToPx(10),convertDpToPx(10),convertDpToPx(10));
                neuzoom.setShapeType(2);
                neuzoom.setStrokeColor(ColorStateList.valueOf(selectedColor));
                neuzoom.setStrokeWidth(stroke);
                neuzoom.getBackgroundColor().withAlpha(20);

                // The path on the snapshot view is cleared before bottomLayer's views are removed.
                if (freeCropView3 != null) {
                    freeCropView3.resetPath();
                }

                // Removing all views before setlayout matters, because setlayout adds a new
                // FreeCropView on each call; otherwise the views would stack up.
                if (Const.bmp_view != null) {
                    our_image.setImageBitmap(null);
                    bottomLayer.removeAllViews();
                    setlayout();
                    freeCropView2.setOnTouchListener(new MultiTouchListener());
                    cutB = false;
                }
            }

        });

        /**
         * Cutout Reset
         */
        reset = findViewById(R.id.reset);
        // Reset mode highlights the reset button and clears the traced paths. It keeps whichever
        // crop views exist but swaps their touch handling.
        reset.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                resetimg.setImageResource(R.drawable.resetc);
                resetimg.setPadding(convertDpToPx(10),convertDpToPx(10),convertDpToPx(10),convertDpToPx(10));
                neureset.setShapeType(2);
                neureset.setStrokeColor(ColorStateList.valueOf(selectedColor));
                neureset.setStrokeWidth(stroke);
                neureset.getBackgroundColor().withAlpha(20);

                cutimg.setImageResource(R.drawable.cut);
                cutimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));
                neucut.setShapeType(0);
                neucut.getBackgroundColor().withAlpha(20);

                zoomimg.setImageResource(R.drawable.zoom);
                zoomimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));
                neuzoom.setShapeType(0);
                neuzoom.getBackgroundColor().withAlpha(20);

                if (Const.bmp_view != null) {
                        our_image.setImageBitmap(null);
                    if (freeCropView3 != null) {
                        freeCropView3.resetPath();
                        // The touch handler installed on reset consumes every event by returning
                        // true, so the view no longer receives MultiTouchListener gestures. It
                        // only warns on ACTION_DOWN when no points have been traced.
                        View.OnTouchListener motionTouchListener = new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        // FreeCropView.points is a static list shared by every
                                        // FreeCropView, so an empty list means no path has been
                                        // traced on any of them.
                                        if (FreeCropView.points.size() == 0) {
                                            final Snackbar snackbar = Snackbar
                                                    .make(rootRelative, "Please Cut it", Snackbar.LENGTH_LONG);
                                            View view = snackbar.getView();
                                            TextView textView = view.findViewById(R.id.snackbar_text);
                                            textView.setTextColor(Color.WHITE);
                                            snackbar.show();
                                        }
                                        break;
                                    case MotionEvent.ACTION_MOVE:
                                        break;
                                    case MotionEvent.ACTION_UP:
                                        break;
                                    default:

                                        break;
                                } // end switch
                                return true;
                            }
                        };
                        freeCropView3.setOnTouchListener(motionTouchListener);
                        cutB = false;
                    }

                    // The same consuming handler is applied to the view over the original image.
                    if (freecropview != null) {
                        freecropview.resetPath();
                        View.OnTouchListener motionTouchListener = new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        if (FreeCropView.points.size() == 0) {
                                            final Snackbar snackbar = Snackbar
                                                    .make(rootRelative, "Please Cut it", Snackbar.LENGTH_LONG);
                                            View view = snackbar.getView();
                                            TextView textView = view.findViewById(R.id.snackbar_text);
                                            textView.setTextColor(Color.WHITE);
                                            snackbar.show();
                                        }
                                        break;
                                    case MotionEvent.ACTION_MOVE:
                                        break;
                                    case MotionEvent.ACTION_UP:
                                        break;
                                    default:

                                        break;
                                } // end switch
                                return true;
                            }
                        };

                        freecropview.setOnTouchListener(motionTouchListener);
                    }
                }

            }

        });

        /**
         * Cut
         */
        cut = findViewById(R.id.cut);

        // Cut mode highlights the cut button and, the first time it is pressed, replaces the
        // editable layer with a snapshot to trace on.
        cut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                our_image.setImageBitmap(null);

                resetimg.setImageResource(R.drawable.reset);
                resetimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));
                neureset.setShapeType(0);
                neureset.getBackgroundColor().withAlpha(20);

                cutimg.setImageResource(R.drawable.cutc);
                cutimg.setPadding(convertDpToPx(10),convertDpToPx(10),convertDpToPx(10),convertDpToPx(10));
                neucut.setShapeType(2);
                neucut.setStrokeColor(ColorStateList.valueOf(selectedColor));
                neucut.setStrokeWidth(stroke);
                neucut.getBackgroundColor().withAlpha(20);

                zoomimg.setImageResource(R.drawable.zoom);
                zoomimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));
                neuzoom.setShapeType(0);
                neuzoom.getBackgroundColor().withAlpha(20);

                if (Const.bmp_view != null) {


                    // The snapshot is taken only while cutB is false, so pressing cut again keeps
                    // the existing snapshot and its crop view.
                    if (!cutB) {
                        bottomLayer.setDrawingCacheEnabled(true);
                        // createBitmap copies the drawing cache before caching is switched off, so
                        // newBitmap survives the cache being released on the next line.
                        newBitmap = Bitmap.createBitmap(bottomLayer.getDrawingCache(true));
                        bottomLayer.setDrawingCacheEnabled(false);
                        crop_it.removeAllViews();
                        bottomLayer.removeAllViews();
                        our_image.setImageBitmap(null);
                        // freeCropView still refers to the view made by setlayout, so its traced
                        // points are cleared before the snapshot view replaces it.
                        freeCropView.resetPath();
                        // Sizes bottomLayer to newBitmap and adds a FreeCropView over the
                        // snapshot; applyCutMask later relies on newBitmap being set here.
                        setlayout2();

                    }

                    cutB = true;
                }
            }
        });

        /*
         * Back button
         * */
        LinearLayout imgBack = findViewById(R.id.imgBack);
        // The toolbar back button counts toward the ad counter and clears Const.bmp_view; the
        // system back button in onBackPressed only clears it.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.Ad_Ctr = Const.Ad_Ctr + 1;
                Const.bmp_view = null;
                finish();
            }
        });
        // Without an image in Const.bmp_view, the editing area main1 is hidden and no crop view is
        // built.
        if (Const.bmp_view != null) {

            freecrop = Const.bmp_view;

            width = freecrop.getWidth();
            height = freecrop.getHeight();


            System.out.println("width.height" + width + "ff" + height);

            crop_it = findViewById(R.id.crop_it);
            closeView = findViewById(R.id.closeView);
            closeView.setOnClickListener(this);


            rootRelative = findViewById(R.id.rootRelative);
            // rootRelative starts invisible and is shown by the ok handler, which also uses it as
            // the anchor for snackbars.
            rootRelative.setVisibility(View.INVISIBLE);
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            dis_width = displayMetrics.widthPixels;
            dis_height = displayMetrics.heightPixels;

             float displayDensity = getResources().getDisplayMetrics().density;

            freecropview = new FreeCropView(this, freecrop);

            // setlayout builds its own FreeCropView and overwrites the one created just above.
            setlayout();
                main1.setVisibility(View.VISIBLE);
            } else {
                main1.setVisibility(View.GONE);
            }


        // Ok requires at least one traced point. It then masks the snapshot, publishes the result
        // and moves on to SuitErase1.
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Const.bmp_view != null) {
                    // These Const flags are reset and set here for the screens that follow.
                    Const.cutrotate = 0;
                    Const.okval = 1;
                    rootRelative.setVisibility(View.VISIBLE);
                    if (FreeCropView.points.size() == 0) {
                        final Snackbar snackbar = Snackbar
                                .make(rootRelative, "Please Cut it", Snackbar.LENGTH_LONG);
                        View view1 = snackbar.getView();
                        TextView textView = view1.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.WHITE);
                        snackbar.show();
                    } else {
                        // applyCutMask reads newBitmap, so this path expects the cut button to
                        // have produced a snapshot first.
                        insideCut = FreeCropView.isInsideCut();

                        System.out.println("boolean_value" + insideCut);

                        // After the call, cutbitmap holds the masked image, and it becomes the
                        // shared bitmap for the next screen.
                        applyCutMask(insideCut);
                        Const.bmp_view = cutbitmap;
                        Const.cut_bmp_view = cutbitmap;

                        insideCut = FreeCropView.isInsideCut();


                        System.out.println("boolean_value" + insideCut);
                        applyCutMask(insideCut);
                        Const.bmp_view = cutbitmap;
                        Const.cut_bmp_view = cutbitmap;
                        // Each confirmed cut adds one to the counter. The ad is shown only once
                        // the counter reaches 5 and an ad has loaded, for example after five
                        // confirms with no back presses in between.
                        Const.Ad_Ctr = Const.Ad_Ctr + 1;
                        // When no ad is ready or the count is below 5, the else branch navigates
                        // at once.
                        if (mInterstitialAd != null && Const.Ad_Ctr>=5) {
                            mInterstitialAd.show(SuitCut1.this);
                            // The callback is attached after show() is called. On this path,
                            // navigation to the erase screen happens when the ad is dismissed or
                            // fails to show.
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    mInterstitialAd = null;
                                    Log.d("TAG", "The ad was dismissed.");

                                    // Dismissal resets the counter and preloads the next ad before
                                    // leaving for SuitErase1.
                                    Const.Ad_Ctr = 0;
                                    LoadIntAd();
                                    Intent intent = new Intent(getApplicationContext(), SuitErase1.class);
                                    startActivity(intent);
                                    finish();

                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    mInterstitialAd = null;
                                    Log.d("TAG", "The ad failed to show.");
                                    // A failure to show falls through to the dismissal path, so
                                    // the user still reaches SuitErase1.
                                    onAdDismissedFullScreenContent();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    Log.d("TAG", "The ad was shown.");
                                    // The reference is cleared as soon as the ad shows, so no
                                    // later press can show the same ad again.
                                    mInterstitialAd = null;
                                    Log.d("TAG", "The ad was dismissed.");
                                }
                            });
                        }else {

                            Intent intent = new Intent(getApplicationContext(), SuitErase1.class);
                            startActivity(intent);
                            finish();
                            freecropview.resetPath();

                        }

                        // Const.bmp_view now holds the cut result, which is non-null, so the layer
                        // and the crop view get their gesture listeners back.
                        if (Const.bmp_view != null) {

                            bottomLayer.setOnTouchListener(new ZoomMultiTouchListener());
                            freecropview.setOnTouchListener(new MultiTouchListener());
                            cutB = false;
                        }


                    }
                }
            }
        });
    }
    /**
     * Converts dp to pixels using the screen's horizontal dpi over the 160 dpi baseline; for
     * example, 10dp at an xdpi of 320 gives round(10 * 2.0) = 20 px.
     */
    private int convertDpToPx(int dp){
        return Math.round(dp*(getResources().getDisplayMetrics().xdpi/DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Any configuration change rebuilds the activity through recreate, and the same log message is
     * written in both branches.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            recreate();
            Log.e("On Config Change", "PORTRAIT");
        } else {
            recreate();
            Log.e("On Config Change", "PORTRAIT");
        }
    }


    // Masks the captured layer with the traced cut path, keeping either the inside or the outside
    public void applyCutMask(boolean insideCut) {


        System.out.println("ImageCrop=-=-=-=-=-" );
        // The result has the same size and pixel config as the snapshot, so the traced coordinates
        // map one to one onto it.
        Bitmap resultBitmap = Bitmap.createBitmap(newBitmap.getWidth(),
                newBitmap.getHeight(), newBitmap.getConfig());
        Canvas mCanvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        // A blur radius of 60 feathers the edge of the filled path, so the cut has a soft border
        // rather than a hard one.
        paint.setMaskFilter(new BlurMaskFilter(60, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);
        Path path = new Path();
        // Builds the path from the shared traced points, starting with a moveTo at the first
        // point; a default-fill paint closes it when drawing.
        for (int i = 0; i < FreeCropView.points.size(); i++) {
            if (i == 0) path.moveTo(FreeCropView.points.get(i).x, FreeCropView.points.get(i).y);
            path.lineTo(FreeCropView.points.get(i).x, FreeCropView.points.get(i).y);

        }
        System.out.println("points" + FreeCropView.points.size());
        // The filled path is drawn first and acts as the destination alpha for the transfer mode
        // set below.
        mCanvas.drawPath(path, paint);
        // SRC_IN keeps snapshot pixels only where the path was painted, while SRC_OUT keeps them
        // only where it was not.
        if (insideCut) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }

        mCanvas.drawBitmap(newBitmap, 0, 0, paint);



        // The result is handed back through the cutbitmap field rather than returned, so callers
        // read cutbitmap right after calling.
        cutbitmap = resultBitmap;
    }

    /**
     * Builds a fresh FreeCropView over the original image inside bottomLayer and makes it the
     * current crop view.
     */
    private void setlayout() {

        // Set layer Width Height
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomLayer.getLayoutParams();
        // These are bottomLayer's own params object, so resizing it to the image also resizes
        // bottomLayer; crop_it is then given the same object.
        layoutParams.height = freecrop.getHeight();
        layoutParams.width = freecrop.getWidth();
        crop_it.setLayoutParams(layoutParams);

        //Freecrop View
        freecropview = new FreeCropView(this, freecrop);
        bottomLayer.addView(freecropview);

        // All three fields refer to the new view afterward, so later resetPath and listener calls
        // act on it.
        freeCropView2 = freecropview;
        freeCropView = freeCropView2;

        if (Const.bmp_view != null) {

            freeCropView.setOnTouchListener(new MultiTouchListener());

            cutB = false;

        }
    }
    /**
     * Sizes bottomLayer to the cut snapshot and places a FreeCropView over newBitmap for tracing.
     */
    private void setlayout2() {
        // Set Layer Width Height
        layoutParams = (RelativeLayout.LayoutParams) bottomLayer.getLayoutParams();

        // layoutParams and layoutParams1 are the same object, so the snapshot size written below
        // replaces the Const.bmp_view size, and the snapshot size is what gets applied.
        layoutParams1 = (RelativeLayout.LayoutParams) bottomLayer.getLayoutParams();
        layoutParams1.height = Const.bmp_view.getHeight();
        layoutParams1.width = Const.bmp_view.getWidth();

         layoutParams.height = newBitmap.getHeight();
        layoutParams.width = newBitmap.getWidth();
        bottomLayer.setLayoutParams(layoutParams);


        freeCropView3 = new FreeCropView(this, newBitmap);
        bottomLayer.addView(freeCropView3);


    }
    /**
     * Leaves without counting toward the ad and clears the shared image, so the previous screen
     * finds no pending bitmap.
     */
    @Override
    public void onBackPressed() {
        Const.bmp_view = null;
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Only closeView is registered with this listener, and clicking it hides it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeView:
                closeView.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * Reads only the image bounds and returns 2 when the file is taller than it is wide, otherwise
     * 1.
     */
    private int getOrientation(Uri selectedImage) {
        int orientation = 1;
        BitmapFactory.Options dbo = new BitmapFactory.Options();
        dbo.inJustDecodeBounds = true;
        try {
            // inJustDecodeBounds fills in outWidth and outHeight without allocating pixels; on any
            // exception the default of 1 is returned.
            BitmapFactory.decodeFile(new File(selectedImage.getPath()).getAbsolutePath(), dbo);
            int actualOrientation = dbo.outHeight;
            if (actualOrientation > dbo.outWidth) {
                orientation = 2;
            }
        } catch (Exception w) {
        }
        return orientation;
    }
    /**
     * The bundle is emptied after the framework has saved into it, so a recreated instance gets
     * none of the saved view state.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.clear();
    }

    /**
     * Requests an interstitial for the ad unit in the string resource; the loaded ad or null is
     * stored in mInterstitialAd when the callback fires.
     */
    private void LoadIntAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstial), adRequest,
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
                        // A failed load leaves the field null, so the ok handler skips the ad and
                        // navigates directly.
                        mInterstitialAd = null;
                    }
                });
    }
}
