/*
 * Runs the background-erasing screen: it reads a cropped PNG from disk once the main layout has
 * been measured, scales it to fit the panel, and hands it to a Hover view whose modes are switched
 * here (mode 0, UNERASE_MODE, MAGIC_MODE and MOVING_MODE). Tool buttons change Hover's mode, swap
 * the visible control row (main1 or main2) and restyle every neumorphic button so only the chosen
 * one looks raised. Undo, redo and reset call straight into Hover and then refresh their enabled
 * state from it. State is shared with other screens through static fields in Const, above all
 * bmp_view, whose non-null value gates the tool, reset, done and panel-toggle handlers. Done
 * captures bottomlayer into Const.bmp_view and opens ColorsView, showing an interstitial first
 * when one is loaded and the shared counter has reached five.
 */
package com.jalrania.womendesigner.dressphotoSuit.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import com.jalrania.womendesigner.dressphotoSuit.R;
import com.jalrania.womendesigner.dressphotoSuit.util.Const;
import com.jalrania.womendesigner.dressphotoSuit.util.DisplayMetricsHandler;
import com.jalrania.womendesigner.dressphotoSuit.util.ZoomMultiTouchListener;
import com.jalrania.womendesigner.dressphotoSuit.view.Hover;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import soup.neumorphism.NeumorphCardView;

public class SuitErase1 extends AppCompatActivity {
    /**
     * Static, so one Hover is shared by every instance of this activity; it stays null until the
     * layout callback creates it in setBitmapHeightAndWidth.
     */
    static Hover mHover;
    /**
     * Static undo, redo and reset containers shared across instances; throughout this class
     * setEnabled(false) paired with alpha 0.5 marks an unavailable action, and setEnabled(true)
     * with alpha 1.0 an available one.
     */
    public static LinearLayout txtRedo;
    public static LinearLayout txtReset;
    public static LinearLayout txtUndo;
    /**
     * Set in setBitmapHeightAndWidth to 110 dp in pixels, for example 330 when the density is 3.0.
     */
    int actionBarHeight;
    private LinearLayout arrwlay;
    /**
     * Image handed to Hover: starts as Const.bmp_view, is replaced by the decoded profile.png,
     * then by the result of scaling it to the panel.
     */
    Bitmap bitmap;
    /**
     * Set to 60 dp in pixels, for example 180 when the density is 3.0.
     */
    int bottombarHeight;
    private RelativeLayout bottomlayer;
    private RelativeLayout closeView1;
    private LinearLayout erase;
    private ImageView eraseimg;
    private LinearLayout l1;
    /**
     * Display density scale factor, read in setBitmapHeightAndWidth and used for the two bar
     * heights.
     */
    double mDensity;
    private InterstitialAd mInterstitialAd;
    private LinearLayout magic;
    private ImageView magicimg;
    /**
     * main1 is the control row shown for the erase and repair tools; main2 replaces it for the
     * magic tool, and zoom hides both.
     */
    private LinearLayout main1;
    private LinearLayout main2;
    private RelativeLayout mainLayout;
    private NeumorphCardView neuerase;
    private NeumorphCardView neumagic;
    private NeumorphCardView neuredo;
    private NeumorphCardView neurepair;
    private NeumorphCardView neureset;
    private NeumorphCardView neuundo;
    private NeumorphCardView neuzoom;
    private ImageView redoimg;
    private LinearLayout repair;
    private ImageView repairimg;
    private ImageView resetimg;
    private SeekBar sbAutoErasePortion;
    private SeekBar sbEraseSize;
    private SeekBar sbOffset;
    private SeekBar sbShadeSize;
    private ImageView seekid;
    Bitmap topBitmap;
    private ImageView topView1;
    private ImageView undoimg;
    /**
     * Hover's layout size: viewHeight is the measured mainLayout height, viewWidth the full screen
     * width in pixels.
     */
    int viewHeight;
    int viewWidth;
    private LinearLayout zoom;
    private ImageView zoomimg;

    /**
     * Width of the scaled bitmap, derived from Const.HEIGHT so the source aspect ratio is kept.
     */
    int final_width = 0;
    /**
     * Measured height of mainLayout, captured in the first global layout pass; it is 0 until that
     * pass has run.
     */
    int image_height = 0;

    /**
     * When true, back leaves at once without the confirmation dialog.
     */
    boolean imagesaved = false;


    /**
     * Remember which drawing tool is active so undo and redo can re-highlight it after their own
     * press feedback: erase and reset set eraseSelected, repair sets repairSelected, while magic
     * and zoom clear both.
     */
    boolean eraseSelected = true;
    boolean repairSelected = false;

    /**
     * Outline width given to whichever button is highlighted.
     */
    float stroke = 7f;
    /**
     * Outline colour for the highlighted button.
     */
    int selectedColor = Color.rgb(224, 229, 236);



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge drawing is turned on here, so root_layout is padded below by the system bar
        // insets to keep controls clear of the status and navigation bars; the insets are returned
        // unconsumed so children still see them.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_erase3);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Requests finalization and a collection before this screen starts allocating image
        // buffers.
        freeMemory();
        // The interstitial load is started early because it completes asynchronously and must be
        // ready by the time Done checks mInterstitialAd.
        LoadIntAd();
        this.arrwlay = findViewById(R.id.arrwlay);

        this.erase = findViewById(R.id.erase);
        this.seekid = findViewById(R.id.seekid);

        this.eraseimg = findViewById(R.id.eraseimg);
        this.zoomimg = findViewById(R.id.zoomimg);
        this.magicimg = findViewById(R.id.auotimg);
        this.repairimg = findViewById(R.id.repairimg);
        this.undoimg = findViewById(R.id.undoimg);
        this.redoimg = findViewById(R.id.redoimg);
        this.resetimg = findViewById(R.id.resetimg);

        this.neuerase = findViewById(R.id.neuerase);
        this.neuzoom = findViewById(R.id.neuzoom);
        this.neumagic = findViewById(R.id.neumagic);
        this.neurepair = findViewById(R.id.neurepair);
        this.neuundo = findViewById(R.id.neuundo);
        this.neuredo = findViewById(R.id.neuredo);
        this.neureset = findViewById(R.id.neureset);

        // Zoom starts highlighted because the screen opens in MOVING_MODE once initTabLayout runs.
        // The highlight recipe used everywhere is the icon ending in c, 10 dp padding, shape type
        // 2 and a selectedColor outline of width stroke; every other button gets its plain icon, 5
        // dp padding and shape type 0.
        zoomimg.setImageResource(R.drawable.zoomc);
        zoomimg.setPadding(convertDpToPx(10),convertDpToPx(10),convertDpToPx(10),convertDpToPx(10));
        neuzoom.setShapeType(2);
        neuzoom.setStrokeColor(ColorStateList.valueOf(selectedColor));
        neuzoom.setStrokeWidth(stroke);
        neuzoom.getBackgroundColor().withAlpha(20);

        this.closeView1 = findViewById(R.id.closeView1);
        this.bottomlayer = findViewById(R.id.bottomlayer1);

        // Const.frame is shown in topView1 as given; this class never changes it afterwards.
        topBitmap = Const.frame;
        this.topView1 = findViewById(R.id.topView1);
        topView1.setImageBitmap(topBitmap);
        // Erase tool: switches Hover to mode 0, the same mode the offset slider accepts, shows
        // main1 together with the slider bar l1, and highlights only the erase button. arrwlay is
        // shown even with no image loaded, because it is set before the Const.bmp_view check.
        erase.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                arrwlay.setVisibility(View.VISIBLE);
                if (Const.bmp_view != null) {
                    // Drops the ZoomMultiTouchListener that zoom mode attaches, so touches on
                    // Hover stop going to that gesture listener before the mode changes.
                    mHover.setOnTouchListener(null);
                    mHover.switchMode(0);
                    main1.setVisibility(View.VISIBLE);
                    l1.setVisibility(View.VISIBLE);
                    main2.setVisibility(View.GONE);

                    eraseimg.setImageResource(R.drawable.icerasec);
                    eraseimg.setPadding(convertDpToPx(10),convertDpToPx(10),convertDpToPx(10),convertDpToPx(10));

                    neuerase.setShapeType(2);
                    neuerase.setStrokeColor(ColorStateList.valueOf(selectedColor));
                    neuerase.setStrokeWidth(stroke);
                    neuerase.getBackgroundColor().withAlpha(20);

                    magicimg.setImageResource(R.drawable.icauto);
                    magicimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                    neumagic.setShapeType(0);
                    neumagic.getBackgroundColor().withAlpha(20);

                    repairimg.setImageResource(R.drawable.icrepair);
                    repairimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                    neurepair.setShapeType(0);
                    neurepair.getBackgroundColor().withAlpha(20);

                    zoomimg.setImageResource(R.drawable.zoom);
                    zoomimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                    neuzoom.setShapeType(0);
                    neuzoom.getBackgroundColor().withAlpha(20);

                    resetimg.setImageResource(R.drawable.reset);
                    resetimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                    neureset.setShapeType(0);
                    neureset.getBackgroundColor().withAlpha(20);

                    undoimg.setImageResource(R.drawable.icundo);
                    undoimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                    neuundo.setShapeType(0);
                    neuundo.getBackgroundColor().withAlpha(20);

                    redoimg.setImageResource(R.drawable.icredo);
                    redoimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                    neuredo.setShapeType(0);
                    neuredo.getBackgroundColor().withAlpha(20);


                    // Undo and redo are made visible again because magic mode hides them; their
                    // enabled state is not refreshed here.
                    txtUndo.setVisibility (View.VISIBLE);
                    txtRedo.setVisibility(View.VISIBLE);

                    txtRedo.setBackgroundResource(0);
                    txtUndo.setBackgroundResource(0);

                    eraseSelected = true;

                    repairSelected = false;
                }
            }
        });

        this.magic = findViewById(R.id.magic);
        // Magic tool: switches Hover to MAGIC_MODE, shows main2 instead of main1, and disables and
        // hides undo and redo for as long as this mode is active.
        magic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arrwlay.setVisibility(View.VISIBLE);
                if (Const.bmp_view != null) {
                    mHover.setOnTouchListener(null);
                    mHover.switchMode(Hover.MAGIC_MODE);
                    main2.setVisibility(View.VISIBLE);
                    l1.setVisibility(View.VISIBLE);
                    main1.setVisibility(View.GONE);
                    txtUndo.setEnabled(false);
                    txtUndo.setAlpha(0.5f);
                    txtRedo.setEnabled(false);
                    txtRedo.setAlpha(0.5f);


                    eraseimg.setImageResource(R.drawable.iceraser);
                    eraseimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                    neuerase.setShapeType(0);
                    neuerase.getBackgroundColor().withAlpha(20);

                    magicimg.setImageResource(R.drawable.icautoc);
                    magicimg.setPadding(convertDpToPx(10),convertDpToPx(10),convertDpToPx(10),convertDpToPx(10));

                    neumagic.setShapeType(2);
                    neumagic.setStrokeColor(ColorStateList.valueOf(selectedColor));
                    neumagic.setStrokeWidth(stroke);
                    neumagic.getBackgroundColor().withAlpha(20);

                    repairimg.setImageResource(R.drawable.icrepair);
                    repairimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                    neurepair.setShapeType(0);
                    neurepair.getBackgroundColor().withAlpha(20);

                    zoomimg.setImageResource(R.drawable.zoom);
                    zoomimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                    neuzoom.setShapeType(0);
                    neuzoom.getBackgroundColor().withAlpha(20);

                    resetimg.setImageResource(R.drawable.reset);
                    resetimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                    neureset.setShapeType(0);
                    neureset.getBackgroundColor().withAlpha(20);

                    undoimg.setImageResource(R.drawable.icundo);
                    undoimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                    neuundo.setShapeType(0);
                    neuundo.getBackgroundColor().withAlpha(20);

                    redoimg.setImageResource(R.drawable.icredo);
                    redoimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                    neuredo.setShapeType(0);
                    neuredo.getBackgroundColor().withAlpha(20);


                    // Hidden as well as disabled, so undo and redo cannot be pressed while the
                    // magic threshold is being adjusted.
                    txtRedo.setVisibility(View.GONE);
                    txtUndo.setVisibility(View.GONE);

                    eraseSelected = false;

                    repairSelected = false;

                    txtUndo.setEnabled(false);
                    txtUndo.setAlpha(0.5f);
                    txtRedo.setEnabled(false);
                    txtRedo.setAlpha(0.5f);

                }
            }
        });

        this.repair = findViewById(R.id.repair);
        // Repair tool: puts Hover in UNERASE_MODE with the same main1 controls as erase, so the
        // offset slider applies here too; it also marks repair as the tool to re-highlight after
        // undo or redo.
        repair.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                arrwlay.setVisibility(View.VISIBLE);
                if (Const.bmp_view != null) {
                    repairSelected = true;
                    eraseSelected = false;
                    mHover.setOnTouchListener(null);
                    mHover.switchMode(Hover.UNERASE_MODE);
                    main1.setVisibility(View.VISIBLE);
                    l1.setVisibility(View.VISIBLE);
                    main2.setVisibility(View.GONE);

                    eraseimg.setImageResource(R.drawable.iceraser);
                    eraseimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                    neuerase.setShapeType(0);
                    neuerase.getBackgroundColor().withAlpha(20);

                    magicimg.setImageResource(R.drawable.icauto);
                    magicimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                    neumagic.setShapeType(0);
                    neumagic.getBackgroundColor().withAlpha(20);

                    repairimg.setImageResource(R.drawable.icrepairc);
                    repairimg.setPadding(convertDpToPx(10),convertDpToPx(10),convertDpToPx(10),convertDpToPx(10));

                    neurepair.setShapeType(2);
                    neurepair.setStrokeColor(ColorStateList.valueOf(selectedColor));
                    neurepair.setStrokeWidth(stroke);
                    neurepair.getBackgroundColor().withAlpha(20);

                    zoomimg.setImageResource(R.drawable.zoom);
                    zoomimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                    neuzoom.setShapeType(0);
                    neuzoom.getBackgroundColor().withAlpha(20);

                    resetimg.setImageResource(R.drawable.reset);
                    resetimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                    neureset.setShapeType(0);
                    neureset.getBackgroundColor().withAlpha(20);

                    undoimg.setImageResource(R.drawable.icundo);
                    undoimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                    neuundo.setShapeType(0);
                    neuundo.getBackgroundColor().withAlpha(20);

                    redoimg.setImageResource(R.drawable.icredo);
                    redoimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                    neuredo.setShapeType(0);
                    neuredo.getBackgroundColor().withAlpha(20);

                    txtUndo.setVisibility (View.VISIBLE);
                    txtRedo.setVisibility(View.VISIBLE);

                    txtRedo.setBackgroundResource(0);
                    txtUndo.setBackgroundResource(0);
                }
            }
        });

        this.zoom = findViewById(R.id.zoom);
        // Zoom tool: clears both tool flags, hides arrwlay, puts Hover in MOVING_MODE, mirrors
        // that mode in the static Hover.screencapt1, hides both control rows and routes gestures
        // to a ZoomMultiTouchListener.
        zoom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                eraseSelected = false;
                repairSelected = false;
                arrwlay.setVisibility(View.GONE);

                if (Const.bmp_view != null) {
                    mHover.switchMode(Hover.MOVING_MODE);
                    Hover.screencapt1 = Hover.MOVING_MODE;
                    main1.setVisibility(View.GONE);
                    main2.setVisibility(View.GONE);
                    mHover.setOnTouchListener(new ZoomMultiTouchListener());
                    // The result of Hover.save() is published to Const.bmp_view so the other
                    // screens and the null checks in this class see the current edit; the
                    // Const.viewstop and Const.stop flags are cleared alongside it.
                    Const.bmp_view = mHover.save();
                    Const.viewstop = false;
                    Const.stop = false;

                    eraseimg.setImageResource(R.drawable.iceraser);
                    eraseimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                    neuerase.setShapeType(0);
                    neuerase.getBackgroundColor().withAlpha(20);

                    magicimg.setImageResource(R.drawable.icauto);
                    magicimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                    neumagic.setShapeType(0);
                    neumagic.getBackgroundColor().withAlpha(20);

                    repairimg.setImageResource(R.drawable.icrepair);
                    repairimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                    neurepair.setShapeType(0);
                    neurepair.getBackgroundColor().withAlpha(20);

                    zoomimg.setImageResource(R.drawable.zoomc);
                    zoomimg.setPadding(convertDpToPx(10),convertDpToPx(10),convertDpToPx(10),convertDpToPx(10));

                    neuzoom.setShapeType(2);
                    neuzoom.setStrokeColor(ColorStateList.valueOf(selectedColor));
                    neuzoom.setStrokeWidth(stroke);
                    neuzoom.getBackgroundColor().withAlpha(20);

                    resetimg.setImageResource(R.drawable.reset);
                    resetimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                    neureset.setShapeType(0);
                    neureset.getBackgroundColor().withAlpha(20);

                    undoimg.setImageResource(R.drawable.icundo);
                    undoimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                    neuundo.setShapeType(0);
                    neuundo.getBackgroundColor().withAlpha(20);

                    redoimg.setImageResource(R.drawable.icredo);
                    redoimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                    neuredo.setShapeType(0);
                    neuredo.getBackgroundColor().withAlpha(20);

                    txtRedo.setVisibility(View.VISIBLE);
                    txtUndo.setVisibility(View.VISIBLE);
                    txtRedo.setBackgroundResource(0);
                    txtUndo.setBackgroundResource(0);

                    mHover.setOnTouchListener(new ZoomMultiTouchListener());
                    Const.bmp_view = mHover.save();
                }
            }
        });

        mainLayout = findViewById(R.id.mainLayout);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // Undo and redo start disabled; updateUndoButton and updateRedoButton enable them once
        // Hover reports history after an action.
        txtRedo = findViewById(R.id.redolayout);
        txtUndo = findViewById(R.id.undolayout);
        txtReset = findViewById(R.id.ireset);

        txtUndo.setEnabled(false);
        txtUndo.setAlpha(0.5f);
        txtRedo.setEnabled(false);
        txtRedo.setAlpha(0.5f);

        sbOffset = findViewById(R.id.sb_Offset);
        sbEraseSize = findViewById(R.id.sbEraseSize);
        sbShadeSize = findViewById(R.id.sb_Smooth);
        sbAutoErasePortion = findViewById(R.id.sb_AutoErasePortion);
        // l1 is the slider bar that the seekid arrow shows and hides.
        l1 = findViewById(R.id.bars);
        ImageView seekid = findViewById(R.id.seekid);


        // Redo: flashes the redo button in its highlighted style, and the Handler posts the revert
        // to the plain style 100 ms later on the looper of the thread that handles the click.
        txtRedo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                redoimg.setImageResource(R.drawable.icredoc);
                redoimg.setPadding(convertDpToPx(10),convertDpToPx(10),convertDpToPx(10),convertDpToPx(10));

                neuredo.setShapeType(2);
                neuredo.setStrokeColor(ColorStateList.valueOf(selectedColor));
                neuredo.setStrokeWidth(stroke);
                neuredo.getBackgroundColor().withAlpha(20);

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        redoimg.setImageResource(R.drawable.icredo);
                        redoimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                        neuredo.setShapeType(0);
                        neuredo.getBackgroundColor().withAlpha(20);
                    }
                }, 100);

                // The flash styling touches only the redo button, so the active tool's highlight
                // is re-applied from eraseSelected and repairSelected, and the backgrounds of the
                // other buttons are cleared.
                if (eraseSelected) {
                    eraseimg.setImageResource(R.drawable.icerasec);
                    eraseimg.setPadding(convertDpToPx(10),convertDpToPx(10),convertDpToPx(10),convertDpToPx(10));

                    neuerase.setShapeType(2);
                    neuerase.setStrokeColor(ColorStateList.valueOf(selectedColor));
                    neuerase.setStrokeWidth(stroke);
                    neuerase.getBackgroundColor().withAlpha(20);

                }
                else {

                    erase.setBackgroundResource(0);
                }

                if (repairSelected) {
                    repairimg.setImageResource(R.drawable.icrepairc);
                    repairimg.setPadding(convertDpToPx(10),convertDpToPx(10),convertDpToPx(10),convertDpToPx(10));

                    neurepair.setShapeType(2);
                    neurepair.setStrokeColor(ColorStateList.valueOf(selectedColor));
                    neurepair.setStrokeWidth(stroke);
                    neurepair.getBackgroundColor().withAlpha(20);
                }
                else {
                    repair.setBackgroundResource(0);
                }

                magic.setBackgroundResource(0);

                txtReset.setBackgroundResource(0);
                zoom.setBackgroundResource(0);

                txtUndo.setBackgroundResource(0);

                Log.e("TAG", "onClickRedo");
                // Hover performs the redo first; both buttons are then refreshed, because a redo
                // can change the undo history as well as the redo history.
                mHover.redo();
                updateUndoButton();
                updateRedoButton();

            }
        });
        // Undo: the same 100 ms press flash as redo, followed by a re-highlight of the active tool
        // and a call into Hover.
        txtUndo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                undoimg.setImageResource(R.drawable.icundoc);
                undoimg.setPadding(convertDpToPx(10),convertDpToPx(10),convertDpToPx(10),convertDpToPx(10));

                neuundo.setShapeType(2);
                neuundo.setStrokeColor(ColorStateList.valueOf(selectedColor));
                neuundo.setStrokeWidth(stroke);
                neuundo.getBackgroundColor().withAlpha(20);

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        undoimg.setImageResource(R.drawable.icundo);
                        undoimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                        neuundo.setShapeType(0);
                        neuundo.getBackgroundColor().withAlpha(20);
                    }
                }, 100);

                // Re-applies the raised shape to the remembered tool at 5 dp padding, without
                // setting its outline again.
                if (eraseSelected) {
                    eraseimg.setImageResource(R.drawable.icerasec);
                    eraseimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                    neuerase.setShapeType(2);
                    neuerase.getBackgroundColor().withAlpha(20);

                } else {
                    erase.setBackgroundResource(0);
                }

                magic.setBackgroundResource(0);

                if (repairSelected) {
                    repairimg.setImageResource(R.drawable.icrepairc);
                    repairimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                    neurepair.setShapeType(2);
                    neurepair.getBackgroundColor().withAlpha(20);
                } else {
                    repair.setBackgroundResource(0);
                }

                txtReset.setBackgroundResource(0);
                zoom.setBackgroundResource(0);

                txtRedo.setBackgroundResource(0);

                Log.e("TAG", "onClickUndo");

                // After Hover.undo(), checkUndoEnable decides whether undo stays available;
                // updateUndoButton then repeats that check and updateRedoButton reads
                // checkRedoEnable.
                mHover.undo();
                if (mHover.checkUndoEnable()) {
                    Log.e("TAG", "if");
                    txtUndo.setEnabled(true);
                    txtUndo.setAlpha(1.0f);


                } else {
                    Log.e("TAG", "else");
                    txtUndo.setEnabled(false);
                    txtUndo.setAlpha(0.5f);

                }

                updateUndoButton();
                updateRedoButton();

            }
        });
        // Reset: highlights the reset button with no delayed revert, so it stays raised until
        // another tool is chosen, and puts every other button in its plain style.
        txtReset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                resetimg.setImageResource(R.drawable.resetc);
                resetimg.setPadding(convertDpToPx(10),convertDpToPx(10),convertDpToPx(10),convertDpToPx(10));

                neureset.setStrokeColor(ColorStateList.valueOf(selectedColor));
                neureset.setStrokeWidth(stroke);
                neureset.setShapeType(2);
                neureset.getBackgroundColor().withAlpha(20);


                eraseimg.setImageResource(R.drawable.iceraser);
                eraseimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                neuerase.setShapeType(0);
                neuerase.getBackgroundColor().withAlpha(20);

                magicimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));
                magicimg.setImageResource(R.drawable.icauto);

                neumagic.setShapeType(0);
                neumagic.getBackgroundColor().withAlpha(20);


                repairimg.setImageResource(R.drawable.icrepair);
                repairimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                neurepair.setShapeType(0);
                neurepair.getBackgroundColor().withAlpha(20);

                zoomimg.setImageResource(R.drawable.zoom);
                zoomimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                neuzoom.setShapeType(0);
                neuzoom.getBackgroundColor().withAlpha(20);


                undoimg.setImageResource(R.drawable.icundo);
                undoimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                neuundo.setShapeType(0);
                neuundo.getBackgroundColor().withAlpha(20);


                redoimg.setImageResource(R.drawable.icredo);
                redoimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                neuredo.setShapeType(0);
                neuredo.getBackgroundColor().withAlpha(20);

                Log.e("TAG", "onClickRedo");

                // With an image loaded, Hover is returned to MAGIC_MODE and reset, both control
                // rows are hidden, and erase becomes the remembered tool for undo and redo
                // styling.
                if (Const.bmp_view != null) {
                    repairSelected = false;
                    eraseSelected = true;
                    main1.setVisibility(View.GONE);
                    main2.setVisibility(View.GONE);
                    mHover.switchMode(Hover.MAGIC_MODE);
                    mHover.reset();

                    txtUndo.setEnabled(false);
                    txtUndo.setAlpha(0.5f);
                    txtRedo.setEnabled(false);
                    txtRedo.setAlpha(0.5f);
                    // setProgress calls each slider's listener whenever the value actually
                    // changes, so these defaults are pushed into Hover. For example, sbEraseSize
                    // going from 50 to 30 calls setEraseOffset(30), and sbAutoErasePortion
                    // dropping to 0 calls setMagicThreshold(0) and then magicEraseBitmap(), since
                    // Hover is now in MAGIC_MODE.
                    sbAutoErasePortion.setProgress(0);
                    sbEraseSize.setProgress(30);
                    sbOffset.setProgress(0);
                    sbShadeSize.setProgress(0);
                }
            }
        });
        // The slider bar is hidden and the image load scheduled only when a shared image exists;
        // without one, every handler guarded by Const.bmp_view does nothing.
        if (Const.bmp_view != null) {
            l1.setVisibility(View.GONE);
            initImageErase();
        }
        // This runs before the layout callback, so bitmap holds Const.bmp_view until
        // initImageErase decodes profile.png, and it keeps this value if reading the file throws
        // IOException.
        bitmap = Const.bmp_view;
        // The back arrow adds one to the shared interstitial counter, as Done does, and then goes
        // through onBackPressed's confirmation logic.
        findViewById(R.id.imgback).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Const.Ad_Ctr = Const.Ad_Ctr + 1;
                onBackPressed();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // ColorsView.backgroundimg is cleared and memory is requested back before the
                // final image is captured for ColorsView.
                ColorsView.backgroundimg = 0;
                freeMemory();
                if (Const.bmp_view != null) {
                    // Const.tabsts and Const.okval are set before navigating; ColorsView is the
                    // screen opened on both Done paths.
                    Const.tabsts = 0;
                    Const.okval = 1;
                    // Hover is committed exactly as the zoom tool does (MOVING_MODE, gesture
                    // listener, save), so the edit is finished before bottomlayer is captured.
                    mHover.switchMode(Hover.MOVING_MODE);
                    Hover.screencapt1 = Hover.MOVING_MODE;
                    main1.setVisibility(View.GONE);
                    main2.setVisibility(View.GONE);
                    mHover.setOnTouchListener(new ZoomMultiTouchListener());
                    Const.bmp_view = mHover.save();
                    Const.viewstop = false;
                    Const.stop = false;
                    mHover.save();
                    // The drawing cache has to be enabled before getDrawingCache can return
                    // bottomlayer's rendered pixels, which include its children; the captured
                    // bitmap replaces the Hover.save() result in Const.bmp_view, and caching is
                    // switched off again afterwards.
                    bottomlayer.setDrawingCacheEnabled(true);
                    Const.bmp_view = Bitmap.createBitmap(bottomlayer.getDrawingCache(true));
                    bottomlayer.setDrawingCacheEnabled(false);

                    // Ad_Ctr is shared and also raised by the back arrow, so for example four
                    // earlier increments plus this Done give 5, and an ad is shown if one has
                    // loaded.
                    Const.Ad_Ctr = Const.Ad_Ctr + 1;

                    if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                        // The callback is attached after show() is called. Navigation to
                        // ColorsView happens on dismissal, or when the ad fails to show.
                        mInterstitialAd.show(SuitErase1.this);

                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                                // The counter restarts at zero and a fresh load begins, because
                                // the interstitial just shown cannot be shown again.
                                Const.Ad_Ctr=0;
                                LoadIntAd();
                                // Navigation happens only here on the ad path, so ColorsView opens
                                // after the ad closes; the toolbar is then reset to its
                                // zoom-highlighted state, as on the direct path.
                                Intent i = new Intent(SuitErase1.this, ColorsView.class);
                                startActivity(i);
                                arrwlay.setVisibility(View.GONE);

                                eraseimg.setImageResource(R.drawable.iceraser);
                                eraseimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                                neuerase.setShapeType(0);
                                neuerase.getBackgroundColor().withAlpha(20);

                                magicimg.setImageResource(R.drawable.icauto);
                                magicimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                                neumagic.setShapeType(0);
                                neumagic.getBackgroundColor().withAlpha(20);

                                repairimg.setImageResource(R.drawable.icrepair);
                                repairimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                                neurepair.setShapeType(0);
                                neurepair.getBackgroundColor().withAlpha(20);

                                zoomimg.setImageResource(R.drawable.zoomc);
                                zoomimg.setPadding(convertDpToPx(10),convertDpToPx(10),convertDpToPx(10),convertDpToPx(10));

                                neuzoom.setShapeType(2);
                                neuzoom.setStrokeColor(ColorStateList.valueOf(selectedColor));
                                neuzoom.setStrokeWidth(stroke);
                                neuzoom.getBackgroundColor().withAlpha(20);

                                resetimg.setImageResource(R.drawable.reset);
                                resetimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                                neureset.setShapeType(0);
                                neureset.getBackgroundColor().withAlpha(20);

                                undoimg.setImageResource(R.drawable.icundo);
                                undoimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                                neuundo.setShapeType(0);
                                neuundo.getBackgroundColor().withAlpha(20);

                                redoimg.setImageResource(R.drawable.icredo);
                                redoimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                                neuredo.setShapeType(0);
                                neuredo.getBackgroundColor().withAlpha(20);


                                txtRedo.setVisibility(View.VISIBLE);
                                txtUndo.setVisibility(View.VISIBLE);
                                txtRedo.setBackgroundResource(0);
                                txtUndo.setBackgroundResource(0);
                                // Const.imgsts and Const.bglock are set as the last step of both
                                // Done paths.
                                Const.imgsts = 0;
                                Const.bglock = 1;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // Called when fullscreen content failed to show.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                                // Reuses the dismissal path so the user still reaches ColorsView,
                                // and a new ad is loaded, even when the ad cannot be shown.
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("TAG", "The ad was shown.");

                                // The reference is dropped as soon as the ad appears; the
                                // dismissal callback, which is registered on the ad object itself,
                                // still runs afterwards.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");

                            }
                        });


                    } else {
                        // With no loaded ad, or with the counter still below 5, the app goes
                        // straight to ColorsView and the toolbar gets the same zoom-highlighted
                        // reset as after an ad is dismissed; the counter is not cleared on this
                        // path.
                        Intent i = new Intent(SuitErase1.this, ColorsView.class);
                        startActivity(i);
                        arrwlay.setVisibility(View.GONE);

                        eraseimg.setImageResource(R.drawable.iceraser);
                        eraseimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                        neuerase.setShapeType(0);
                        neuerase.getBackgroundColor().withAlpha(20);

                        magicimg.setImageResource(R.drawable.icauto);
                        magicimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                        neumagic.setShapeType(0);
                        neumagic.getBackgroundColor().withAlpha(20);

                        repairimg.setImageResource(R.drawable.icrepair);
                        repairimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                        neurepair.setShapeType(0);
                        neurepair.getBackgroundColor().withAlpha(20);

                        zoomimg.setImageResource(R.drawable.zoomc);
                        zoomimg.setPadding(convertDpToPx(10),convertDpToPx(10),convertDpToPx(10),convertDpToPx(10));

                        neuzoom.setShapeType(2);
                        neuzoom.setStrokeColor(ColorStateList.valueOf(selectedColor));
                        neuzoom.setStrokeWidth(stroke);
                        neuzoom.getBackgroundColor().withAlpha(20);

                        resetimg.setImageResource(R.drawable.reset);
                        resetimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                        neureset.setShapeType(0);
                        neureset.getBackgroundColor().withAlpha(20);

                        undoimg.setImageResource(R.drawable.icundo);
                        undoimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                        neuundo.setShapeType(0);
                        neuundo.getBackgroundColor().withAlpha(20);

                        redoimg.setImageResource(R.drawable.icredo);
                        redoimg.setPadding(convertDpToPx(5),convertDpToPx(5),convertDpToPx(5),convertDpToPx(5));

                        neuredo.setShapeType(0);
                        neuredo.getBackgroundColor().withAlpha(20);



                        txtRedo.setVisibility(View.VISIBLE);
                        txtUndo.setVisibility(View.VISIBLE);
                        txtRedo.setBackgroundResource(0);
                        txtUndo.setBackgroundResource(0);
                        Const.imgsts = 0;
                        Const.bglock = 1;
                    }
                }
            }
        });
        // Toggles the slider bar l1 only when an image exists; the arrow shows up1 while the bar
        // is hidden and down1 while it is shown.
        seekid.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Const.bmp_view != null) {
                    if (l1.getVisibility() == View.VISIBLE) {
                        l1.setVisibility(View.GONE);
                        seekid.setImageResource(R.drawable.up1);
                    } else {
                        seekid.setImageResource(R.drawable.down1);
                        l1.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Assigned after the listeners that use them are created; this works because those
        // listeners, and the layout callback that calls initTabLayout, only run after onCreate has
        // returned.
        this.main1 = findViewById(R.id.main1);
        this.main2 = findViewById(R.id.main2);
        // Offset changes reach Hover only in mode 0, which the erase tool selects, or in
        // UNERASE_MODE; in any other mode moving this slider changes nothing in Hover.
        sbOffset.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                if (mHover.getMode() == 0 || Hover.UNERASE_MODE == mHover.getMode()){
                    mHover.setCircleSpace(i);
                    Log.e("OFFSET", "" + i);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Erase-size progress goes to setEraseOffset unchanged in every mode; reset sets it back
        // to 30.
        sbEraseSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                mHover.setEraseOffset(i);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Smoothness progress is passed straight to setEraseSmooth in every mode; reset sets it
        // back to 0.
        sbShadeSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                mHover.setEraseSmooth(i);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Each change stores the new threshold and re-runs the magic operation: MAGIC_MODE erases,
        // MAGIC_MODE_RESTORE restores, and other modes only keep the value. The view is
        // invalidated in every case so it redraws.
        sbAutoErasePortion.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                mHover.setMagicThreshold(seekBar.getProgress());
                if (mHover.getMode() == Hover.MAGIC_MODE) {
                    mHover.magicEraseBitmap();
                } else if (mHover.getMode() == Hover.MAGIC_MODE_RESTORE) {
                    mHover.magicRestoreBitmap();
                }
                mHover.invalidateView();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Scales by the horizontal physical dpi over DENSITY_DEFAULT (160) and rounds, so with xdpi
     * 420 a value of 10 dp gives round(26.25) = 26 px. xdpi is the measured panel density, so the
     * result can differ from scaling by getDisplayMetrics().density.
     */
    private int convertDpToPx(int dp){
        return Math.round(dp*(getResources().getDisplayMetrics().xdpi/ DisplayMetrics.DENSITY_DEFAULT));
    }


    /**
     * Log tag used by the ad-loading callbacks.
     */
    String TAG = "Interstitial_ad";

    /**
     * Loads an interstitial asynchronously with the ad unit id in R.string.interstial; on success
     * mInterstitialAd holds the ad, and on failure it is set to null so Done falls back to direct
     * navigation.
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
                        Log.i(TAG, loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });


    }

    /**
     * This callback runs only for configuration changes the activity handles itself. Either
     * orientation recreates the activity, so the layout and a new Hover are rebuilt; because
     * onSaveInstanceState clears its bundle, the new instance starts from Const state and not from
     * saved view state.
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


    /**
     * Loading waits until mainLayout has been laid out, because its measured height is the panel
     * height used to size the bitmap. The listener removes itself on its first call, so the decode
     * and the creation of Hover happen once per activity instance.
     */
    private void initImageErase() {


        ViewTreeObserver vto = mainLayout.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Removing layout listener to avoid multiple calls

                    image_height = mainLayout.getMeasuredHeight();

                    Log.e("TAG", "relative height view tree:==>" + image_height);


                    Log.e("TAG", "isAlive baaar");
                    // With a cropfile extra, profile.png is read from the directory given in that
                    // extra; otherwise it is read from the app-private imageDir directory, which
                    // getDir creates if it does not exist.
                    if (getIntent().hasExtra("cropfile")) {


                        try {
                            FileInputStream in = new FileInputStream(new File(getIntent().getStringExtra("cropfile"), "profile.png"));
                            bitmap = BitmapFactory.decodeStream(in);
                            in.close();

                        } catch (IOException e) {
                            // On IOException the stack trace is printed and bitmap keeps its
                            // earlier value, Const.bmp_view, which the sizing step then uses.
                            e.printStackTrace();
                        }
                        Log.e("TAG", "bitmap height:===>" + bitmap.getHeight());
                        Log.e("TAG", "bitmap width:===>" + bitmap.getWidth());
                        setBitmapHeightAndWidth();

                    } else {
                        try {
                            Context c = getApplicationContext();
                            ContextWrapper cw = new ContextWrapper(c);
                            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);

                            FileInputStream in = new FileInputStream(new File(directory, "profile.png"));
                            bitmap = BitmapFactory.decodeStream(in);
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        setBitmapHeightAndWidth();
                    }
                }
            });
        }

    }

    /**
     * Fits the bitmap to the panel: the height is the screen-width-scaled height capped at the
     * panel height, and the width follows from the aspect ratio. The work is posted to mainLayout
     * so it runs on the UI thread after the current layout pass, when image_height is already set.
     */
    private void setBitmapHeightAndWidth() {
        mDensity = this.getResources().getDisplayMetrics().density;
        actionBarHeight = (int) (110 * mDensity);
        bottombarHeight = (int) (60 * mDensity);
        mainLayout.post(new Runnable() {
            @Override
            public void run() {
                viewWidth = getResources().getDisplayMetrics().widthPixels;
                viewHeight = image_height;


                int Panel_Height = image_height;
                // n is the height the image would have at the width
                // DisplayMetricsHandler.getScreenWidth reports, in integer arithmetic. For
                // example, a screen width of 1080 and a bitmap of 800x1200 give n = 1080*1200/800
                // = 1620; with a panel of 1400 the cap applies and Const.HEIGHT becomes 1400.
                int n = DisplayMetricsHandler.getScreenWidth() * bitmap.getHeight() / bitmap.getWidth();


                if (n <= Panel_Height) {
                    System.out.println("Height n" + n);
                    Const.HEIGHT = n;
                } else {
                    System.out.println("Height m" + Panel_Height);
                    Const.HEIGHT = Panel_Height;
                }

                // Continuing the example, final_width = ceil(1400*800/1200) = ceil(933.33) = 934;
                // a wide 1200x600 image instead gives n = 540, which fits, so it ends up 1080 by
                // 540.
                final_width = (int) Math.ceil(((float) (Const.HEIGHT) * bitmap.getWidth())
                        / (float) bitmap.getHeight());

                // Passing false as the filter argument scales without bilinear filtering.
                bitmap = Bitmap.createScaledBitmap(bitmap, final_width,
                        Const.HEIGHT, false);
                // Hover receives both the scaled image size and the full panel size, and it is
                // added to mainLayout centred at panel size.
                mHover = new Hover(SuitErase1.this, bitmap, final_width, Const.HEIGHT, viewWidth, viewHeight);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                mHover.setLayoutParams(params);
                mainLayout.addView(mHover);
                // MAGIC_MODE and a circle space of 20 are set first, then initTabLayout switches
                // straight to MOVING_MODE, so the screen opens in zoom with the first save already
                // published.
                mHover.switchMode(Hover.MAGIC_MODE);
                mHover.setCircleSpace(20);
                initTabLayout();


            }
        });
    }


    /**
     * Puts the screen in its opening zoom state: MOVING_MODE, slider bar visible, both rows and
     * arrwlay hidden, gestures routed to ZoomMultiTouchListener, and the first Hover.save() stored
     * in Const.bmp_view. It must run after mHover exists and main1 and main2 are assigned.
     */
    private void initTabLayout() {
        mHover.switchMode(Hover.MOVING_MODE);
        Hover.screencapt1 = Hover.MOVING_MODE;
        l1.setVisibility(View.VISIBLE);
        main1.setVisibility(View.GONE);
        main2.setVisibility(View.GONE);
        arrwlay.setVisibility(View.GONE);
        mHover.setOnTouchListener(new ZoomMultiTouchListener());
        Const.bmp_view = mHover.save();
        Const.viewstop = false;
        Const.stop = false;


    }

    /**
     * Enables undo at full opacity when Hover reports undo history, and otherwise disables it at
     * half opacity; mHover must already exist when this is called.
     */
    public void updateUndoButton() {
        if (mHover.checkUndoEnable ()){
            Log.e("TAG", "updateUndoButton if");
            txtUndo.setEnabled(true);
            txtUndo.setAlpha(1.0f);
        }else {
                Log.e("TAG", "updateUndoButton else");
                txtUndo.setEnabled(false);
                txtUndo.setAlpha(0.5f);
        }
    }
    /**
     * Same rule for redo, driven by checkRedoEnable.
     */
    public void updateRedoButton() {
        if (mHover.checkRedoEnable()) {
            Log.e("TAG", "updateRedoButton if");
            txtRedo.setEnabled(true);
            txtRedo.setAlpha(1.0f);
        }else {
            Log.e("TAG", "updateRedoButton else");
            txtRedo.setEnabled(false);
            txtRedo.setAlpha(0.5f);
        }
    }




    @Override
    public void onBackPressed() {
        // Const.hideseekbar is set on every back path, whether or not the dialog is shown.
        Const.hideseekbar = true;
        // Without a shared image the activity just finishes with a fade. With an image, it
        // finishes at once only if imagesaved is set; otherwise a confirmation dialog is shown
        // first.
        if (Const.bmp_view != null) {
            if (imagesaved) {
                finish();
            } else {

                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The crop_exit layout is reused for this dialog, with its text replaced; a
                // transparent window background lets the layout's own shape show.
                dialog.setContentView(R.layout.crop_exit);
                TextView tv=dialog.findViewById(R.id.textView);
                tv.setText("Are you sure ?");
                tv.setGravity(Gravity.CENTER);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Back or a touch outside closes the dialog with no action, the same as pressing
                // cancel.
                dialog.setCancelable(true);
                NeumorphCardView yes = (NeumorphCardView ) dialog.findViewById(R.id.buttonyes);
                NeumorphCardView no = (NeumorphCardView ) dialog.findViewById(R.id.buttoncancel);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        // Confirming puts Const.mBitmap back into Const.bmp_view in place of the
                        // edited image, then opens SuitCut1 and finishes this activity.
                        Bitmap temp=  Const.mBitmap;
                        Const.bmp_view = temp;
                        Intent i = new Intent(SuitErase1.this, SuitCut1.class);
                        startActivity(i);
                        finish();
                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.show();



            }
        } else {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Only asks the runtime to run finalizers and collect garbage; the runtime may ignore both
     * requests.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Deletes the app cache directory recursively; any exception is caught and ignored, and the
     * result of deleteDir is not returned.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Depth-first delete: each child goes before its parent, and the walk returns false at the
     * first child that cannot be deleted, leaving the rest in place. A plain file is deleted
     * directly; null, or a path that is neither a directory nor a file, returns false.
     */
    public boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            int i = 0;
            while (i < children.length) {
                if (deleteDir(new File(dir, children[i]))) {
                    i++;
                } else {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir == null || !dir.isFile()) {
            return false;
        } else {
            return dir.delete();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clears everything the superclass saved, view state included, so after recreation
        // onCreate rebuilds the screen only from the layout and Const.
        outState.clear();
    }
}
