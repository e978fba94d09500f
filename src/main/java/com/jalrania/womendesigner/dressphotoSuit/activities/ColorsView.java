/*
 * Runs the photo-suit editing screen: a background image (mGrabImage) lies under a draggable photo
 * layer (mGrabImg1), and image and text stickers are stacked above them inside the `first` layout.
 * onCreate picks up shared Const state left by earlier screens, such as the photo in
 * Const.bmp_view and a pending sticker in Const.stickerbmp, and wires every tool button. Each tool
 * repaints the six neumorphic button highlights, takes the current sticker and text out of edit
 * mode, then acts. Most tools raise Const.Ad_Ctr, and once it reaches five with an interstitial
 * loaded, the action waits for the ad's dismiss callback. Save, wallpaper and effects all capture
 * `first` through its drawing cache.
 */
package com.jalrania.womendesigner.dressphotoSuit.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.jalrania.womendesigner.dressphotoSuit.R;
import com.jalrania.womendesigner.dressphotoSuit.adapter.OfflineAdapt1;
import com.jalrania.womendesigner.dressphotoSuit.adapter.OnlineOwnBg;
import com.jalrania.womendesigner.dressphotoSuit.fragments.BubbleInputDialog;
import com.jalrania.womendesigner.dressphotoSuit.fragments.Crop;
import com.jalrania.womendesigner.dressphotoSuit.model.newitem;
import com.jalrania.womendesigner.dressphotoSuit.model.ownitem;
import com.jalrania.womendesigner.dressphotoSuit.util.AppUtility;
import com.jalrania.womendesigner.dressphotoSuit.util.Const;
import com.jalrania.womendesigner.dressphotoSuit.util.MultiTouchListener;
import com.jalrania.womendesigner.dressphotoSuit.view.BubbleTextView;
import com.jalrania.womendesigner.dressphotoSuit.view.StickerTextView;
import com.jalrania.womendesigner.dressphotoSuit.view.StickerView;
import com.jalrania.womendesigner.dressphotoSuit.view.StickerViewText;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import soup.neumorphism.NeumorphCardView;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Many fields are static, so values such as mCurrentView, mViews and the seek bars persist with
 * the class and are replaced, not merged, when onCreate runs again for a new instance.
 */
public class ColorsView extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Image sticker in edit mode. setCurrentEdit and each sticker's onEdit replace it, and
     * barOpacityOnSeekBarChangeListener calls setAlpha on it with no null check, so a sticker must
     * exist before the sticker fade bar is moved.
     */
    public static StickerView mCurrentView;
    /**
     * Background grid dialog built by bgCatOwnimgs; addBgItem dismisses it at the end, so a
     * background can only be applied once this dialog has been created.
     */
    public static Dialog mBgName_online;
    /**
     * Native ads appended by loadNativeAd as each one arrives and handed to both grid adapters.
     * Being static, the list keeps growing across instances; nothing in this class removes
     * entries.
     */
    public static List<NativeAd> mNativeAds2 = new ArrayList<>();
    /**
     * Text sticker in edit mode, the text counterpart of mCurrentView. Every tool click takes it
     * out of edit and hides its controls when it is non-null.
     */
    public static StickerViewText tCurrentTextView;
    /**
     * Image stickers in stacking order, recreated empty in onCreate. The three adders append, the
     * delete handlers remove, and onTop moves an entry to the end.
     */
    public static ArrayList<View> mViews;
    /**
     * mGrabImage shows the background, mGrabImg1 the photo layer; mGrablock toggles dragging of
     * the photo and mGrabbglock toggles StickerView.islock.
     */
    public static ImageView mGrabImage, mGrabImg1, mGrablock, mGrabbglock;
    /**
     * barOpacity fades the current sticker and barimgOpacity fades the photo layer; both map
     * progress p to alpha 1 - p / barOpacity.getMax(), so progress 0 is fully opaque.
     */
    public static SeekBar barOpacity, barimgOpacity;
    public static Bitmap mGrabsticker;
    /**
     * Blur bar whose progress is passed unchanged to fastblur as the radius.
     */
    public static SeekBar blur;
    /**
     * Panels inside seekbarlayout: mGrabfadebar holds the sticker fade bar, mGrabblurbar the blur
     * bar and mGrabimgfadebar the photo fade bar; tools switch each between VISIBLE, INVISIBLE and
     * GONE.
     */
    public static ScrollView mGrabfadebar, mGrabimgfadebar, mGrabblurbar;
    /**
     * Set to 1 by addmyphotoSticker and to 0 by addStickerBitmap, so it records which of the two
     * added an image sticker last.
     */
    public static int photosticker;
    /**
     * True after the colour tool opens its picker, false again after the background grid opens.
     */
    public static boolean colorclick;
    public static RelativeLayout seekbarlayout;
    /**
     * Starting colour handed to the colour picker each time it opens.
     */
    public static int tcolor = Color.BLACK;
    /**
     * 1 once addBgItem applies a bundled picture, 0 after the colour or none tool; while it is 0
     * the blur tool shows a toast instead of opening, since fastblur works on
     * Const.background_view.
     */
    public static int backgroundimg;
    public static Dialog mGrabdialg1;
    public static Typeface mGrabfont;
    public static LinearLayout meffects;
    public static final String TAG = "MainActivity";
    /**
     * Screen size in pixels measured in onCreate and used to place the photo focus point.
     */
    static int mGrabwidth,mGrabheight;
    /**
     * Request code passed to both permission request helpers.
     */
    private static final int REQU_ACCOUNT = 112;
    /**
     * One-shot guard for the background tool: set when its dialog opens so a second tap does
     * nothing, and cleared by that dialog's back button, back key and item click.
     */
    private boolean stickerselect;
    /**
     * One-shot guard for the sticker tool, cleared by the sticker dialog's back button, back key
     * and item selection, and again in addStickerofline.
     */
    private boolean sticker_select1;
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private static final int REQUEST_CAMERA = 1111;
    private static final int REQUEST_GALLERY = 2222;
    private RelativeLayout ptoolbar;
    private AdRequest adRequest;
    private FrameLayout vgtext;
    private AdLoader adLoader2;
    /**
     * Last progress of whichever fade bar moved; onCreate seeds it from barOpacity.
     */
    private int alpha;
    private int blurimg;
    private LinearLayout catlayer;
    private LinearLayout mstickers;
    private LinearLayout mbgs;
    private LinearLayout mownBgs;
    private LinearLayout save;
    private RecyclerView m_Recycler5;
    private RecyclerView m_Recycler2;
    private RecyclerView m_Recycler1;
    private RecyclerView m_Recyclerown;
    private ViewGroup vg;
    private Animation mGrabAnim;
    private BubbleInputDialog mBubbleInputDialog;
    /**
     * The 30 bundled sticker drawables; the sticker tool turns each into a newitem whose first
     * value is its index in this array.
     */
    private int[] FileNameStick1 = {R.drawable.st01, R.drawable.st02, R.drawable.st03, R.drawable.st04, R.drawable.st05, R.drawable.st06, R.drawable.st07, R.drawable.st08, R.drawable.st09, R.drawable.st10,
            R.drawable.st11, R.drawable.st12, R.drawable.st13, R.drawable.st14, R.drawable.st15, R.drawable.st16, R.drawable.st17, R.drawable.st18, R.drawable.st19, R.drawable.st20,
            R.drawable.st21, R.drawable.st22, R.drawable.st23, R.drawable.st24, R.drawable.st25, R.drawable.st26, R.drawable.st27, R.drawable.st28, R.drawable.st29, R.drawable.st30};

    private ImageView flipimg, setwalimg, nonebgimg, bgcolorimg, duplimg, blurimg1;

    private LinearLayout text, setwal, nonebg, duplicate, folder, flip;
    private NeumorphCardView neuflip, neusetwal, neunonebg, neubgcolor, neudupl, neublur;
    private ImageView homebtn;
    private HorizontalScrollView menu1;
    /**
     * Scroll offset that centres the tapped button in the horizontal menu; each tool recomputes
     * it.
     */
    private int scrollX;

    private int framelock = 0;
    /**
     * 0 while the photo layer can be dragged, 1 after the photo lock removes its touch listener.
     */
    private int lockked = 0;

    private Bitmap  mGrabBmp1;

    private int mImageWidth;

    private Uri imageUri;
    private int mImageHeight;

    /**
     * WallpaperManager fetched anew on every imgsetwall call.
     */
    private WallpaperManager mGrabWManager;


    /**
     * Fades the photo layer. The scale comes from barOpacity.getMax(), so with a max of 100,
     * progress 25 gives 1 - 25/100 = 0.75 alpha and progress 100 makes the photo fully
     * transparent.
     */
    SeekBar.OnSeekBarChangeListener barimgOpacityOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // alpha is shared with the sticker fade listener, so it holds whichever bar moved
            // last.
            alpha=barimgOpacity.getProgress();
            float width = 1 - (float) alpha / barOpacity.getMax();
            System.out.println("alpha"+width);
            mGrabImg1.setAlpha(width);
            System.out.println("aaaimg" +mGrabImg1.getAlpha());

        }
    };

    /**
     * Titles for the 20 background items. bgname, mGrabimgs and mGrabNumbers are read at the same
     * index k by ownImages, which loops up to mGrabimgs.length, so all three must keep the same
     * length.
     */
    private String[] bgname = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "a1", "b1", "c1", "d1", "e1", "f1", "g1", "h1", "i1", "j1"};


    /**
     * Bundled background drawables offered in the background grid; the chosen resource id comes
     * back to addBgItem.
     */
    private int[] mGrabimgs = {
            R.drawable.b1,
            R.drawable.b2,
            R.drawable.b3,
            R.drawable.b4,
            R.drawable.b5,
            R.drawable.b6,
            R.drawable.b7,
            R.drawable.b8,
            R.drawable.b9,
            R.drawable.b10,
            R.drawable.b11,
            R.drawable.b12,
            R.drawable.b13,
            R.drawable.b14,
            R.drawable.b15,
            R.drawable.b16,
            R.drawable.b17,
            R.drawable.b18,
            R.drawable.b19,
            R.drawable.b20,
    };

    /**
     * Category ids for the background items, index-aligned with mGrabimgs, e.g. index 0 pairs b1
     * with id 1.
     */
    private int[] mGrabNumbers = {
            1,
            2,
            3,
            4,
            5,
            6,
            7,
            8,
            9,
            10,
            11,
            12,
            13,
            14,
            15,
            16,
            17,
            18,
            19,
            20,
    };

    /**
     * Colour chosen last in the colour picker, painted behind the transparent image.
     */
    private int backgroundColor = -1;
    /**
     * Bitmap last put into mGrabImage by the colour or none tool.
     */
    private Bitmap mGrabGrab_fr;

    /**
     * Fades the current sticker: progress 40 of 100 gives alpha 0.6. It reads mCurrentView
     * directly, which is why only the sticker adders and onTop make this fade panel visible.
     */
    SeekBar.OnSeekBarChangeListener barOpacityOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Progress is read from the bar rather than the callback argument; both give the same
            // value here.
            alpha=barOpacity.getProgress();
            float width = 1 - (float) alpha / barOpacity.getMax();
            System.out.println("alpha"+width);
            mCurrentView.setAlpha(width);
            System.out.println("aaa" +mCurrentView.getAlpha());

        }
    };

    /**
     * Built once in onCreate so that the photo, scaled by mScaleFactor, would have its centre on
     * the focus point.
     */
    private Matrix mMatrix = new Matrix();

    /**
     * Photo scale and the point its centre is aimed at; onCreate and onConfigurationChanged set
     * the focus from the display size.
     */
    private float mScaleFactor = 1.f;
    private float mFocusX = 0.f;
    private float mFocusY = 0.f;
    /**
     * The activity as a Context, for dialogs and listeners created inside anonymous classes where
     * this means the inner object.
     */
    final Context context = this;
    private List<Object> movies04;


    /**
     * mRecyclerViewOwn feeds the background grid and mRecyclerViewItems1 the sticker grid; the
     * adapters read these lists, so they must be filled before a dialog is built.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    private List<Object> mRecyclerViewOwn = new ArrayList<>();
    private List<Object> mRecyclerViewItems1 = new ArrayList<>();

    private LinearLayout first;
    private Bitmap blurred;
    private Bitmap setwall;
    boolean imagesaved=false;
    private Bitmap duplicatebitmap;

    /**
     * The one loaded interstitial, or null. Each show path sets it to null so the same ad is not
     * shown twice, and LoadIntAd fills it again after dismissal.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Records which grid dialog made the last ad-gated selection.
     */
    private String DIALOG_TYPE = "";


    /**
     * Stroke width and stroke colour drawn around the highlighted tool button.
     */
    private float stroke=7;
    private int selectedColor=Color.rgb(224, 229, 236);

    /**
     * Guard for the own-photo picker: set when it opens, cleared by its camera, gallery and
     * dismiss handlers so it can open again.
     */
    private boolean cameraselect;
    private LinearLayout ownbg;
    /**
     * 0 while stickers can be handled, 1 after the sticker lock sets StickerView.islock; the
     * duplicate tool refuses to add a copy while it is 1.
     */
    private int bglockked = 0;
    private TextView txtTitle;
    private OfflineAdapt1 moffline_Gallery;
    private RecyclerView online_Recyclest;
    /**
     * One-shot guards armed when the sticker or background grid opens, so a fast double tap on a
     * grid item adds only one item.
     */
    private boolean okSelectSticker;
    private boolean okSelectBg;
    private ownitem ownmenu;
    private OnlineOwnBg ownbgadapter;
    private newitem menustck;
    private Dialog dialog1;


    /**
     * Builds the editor from shared Const state. Order matters: views must be found before
     * listeners touch them, ownImages must fill mRecyclerViewOwn before the background grid can
     * list anything, and mGrabImg1 must hold Const.bmp_view before its drawable size is read for
     * mMatrix.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Drawing under the system bars is switched on before the layout is set; the insets
        // listener below pads root_layout by the bar sizes so the tools stay clear of them.
        EdgeToEdge.enable(this);
        setContentView(R.layout.start);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // get Display
        DisplayMetrics metrics = new DisplayMetrics();
        // Screen size from the default display; on a 1080 x 1920 screen the focus below becomes
        // (540, 800).
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
         mGrabwidth = metrics.widthPixels;
         mGrabheight = metrics.heightPixels;
        // The hidden-seek-bar flag in Const starts false on each new screen.
        Const.hideseekbar = false;
        Log.d("mGrabwidth" + mGrabwidth, "mGrabheight" + mGrabheight);

        movies04 = new ArrayList<>();
        mRecyclerViewOwn = new ArrayList<>();
        Display display = getWindowManager().getDefaultDisplay();
        // Focus point: the horizontal centre and a point 1/2.4 of the way down, e.g. 1920 / 2.4 =
        // 800.
        mFocusX = mGrabwidth/2.f;
        mFocusY = mGrabheight/2.4f;
        Log.d("mFocusX:value: " + mFocusX, "mFocusX: mFocusY " + mFocusY);

        
        ptoolbar = findViewById(R.id.ptoolbar);
        m_Recycler2 = findViewById(R.id.recycler_view);
        m_Recycler5 = findViewById(R.id.recycler_viewsticker);
        catlayer = findViewById(R.id.ptoolbarcat);
        vgtext = findViewById(R.id.vg_canavas);

        // The one-shot tool guards are cleared so each tool can open once on this fresh screen.
        stickerselect=false;
        sticker_select1=false;
        Const.saveselect = false;
        Const.effectselect = false;
        Const.stickerselect3 = false;

        mbgs = findViewById(R.id.action_item1);
        mbgs.setClickable(true);
        mstickers = findViewById(R.id.action_item5);
        mstickers.setClickable(true);
        mownBgs = findViewById(R.id.action_item2);
        meffects = findViewById(R.id.action_item6);
        cameraselect = false;
        // No background picture is carried over from an earlier run of the screen.
        Const.background_view = null;

        mGrabImage = findViewById(R.id.iv_effect_img);
        mGrabbglock = findViewById(R.id.iv_bglock);

        seekbarlayout = findViewById(R.id.seekbarlayout);
        ownbg = findViewById(R.id.ownbg);
        mGrabfadebar= findViewById(R.id.horizontalScrollView2);
        mGrabblurbar = findViewById(R.id.horizontalScrollView3);
        mGrabimgfadebar = findViewById(R.id.horizontalScrollView4);
        mGrablock = findViewById(R.id.iv_lock);
        // The photo reference is captured once here; the duplicate tool copies this bitmap, not
        // whatever Const.bmp_view holds later, e.g. after the effects tool stores the composed
        // canvas there.
        duplicatebitmap= Const.bmp_view;
        // Native ads start loading now so the grid dialogs can mix them in, and ownImages fills
        // the background list that bgCatOwnimgs shows later.
        loadNativeAd();
        ownImages();
        
        // First interstitial request; until it loads, mInterstitialAd is null and every ad-gated
        // tool acts at once.
        LoadIntAd();

        neuflip = findViewById(R.id.neuflipimg);
        neusetwal = findViewById(R.id.neusetwal);
        neunonebg = findViewById(R.id.neunonebg);
        neubgcolor = findViewById(R.id.neubgcolor);
        neudupl = findViewById(R.id.neudupl);
        neublur = findViewById(R.id.neublur);

        flipimg = findViewById(R.id.flipimg);
        setwalimg = findViewById(R.id.setwalimg);
        nonebgimg = findViewById(R.id.nonebgimg);
        bgcolorimg = findViewById(R.id.bgcolorimg);
        duplimg = findViewById(R.id.duplimg);
        blurimg1 = findViewById(R.id.blurimg1);
        // The photo lock only appears when a photo was handed in.
        if (Const.bmp_view != null) {
            mGrablock.setVisibility(View.VISIBLE);
        }

        // With Const.bglock at 1, both fade panels are hidden if the sticker fade panel is
        // showing.
        if (Const.bglock == 1) {
            if (mGrabfadebar.getVisibility() == View.VISIBLE) {
                mGrabfadebar.setVisibility(View.INVISIBLE);
                mGrabimgfadebar.setVisibility(View.INVISIBLE);
            }


        }
        text = findViewById(R.id.text);
        flip = findViewById(R.id.flip);
        nonebg = findViewById(R.id.nonebg);
        folder = findViewById(R.id.folder);
        homebtn = findViewById(R.id.home);
        duplicate = findViewById(R.id.duplicate);
        save = findViewById(R.id.action_item7);

        setwal = findViewById(R.id.setwal);
        menu1 = findViewById(R.id.menu);

        // Touching the background takes the current sticker out of edit mode.
        mGrabImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }


                // Returning false leaves the image view's own touch handling in place.
                return false;
            }
        });


        // Wallpaper tool: highlights its button and asks for confirmation before imgsetwall
        // captures the canvas.
        setwal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.Ad_Ctr++;
                // Centres the tapped button: with left 600, menu width 1000 and button width 100,
                // scrollX = 600 - 500 + 50 = 150, which brings the button's middle to the menu's
                // middle.
                scrollX = (setwal.getLeft() - menu1.getWidth() / 2 + setwal.getWidth() / 2);
                menu1.smoothScrollTo(scrollX, 0);
                // Highlight pattern shared by every tool: the chosen button gets its alternate
                // icon, 10 dp padding, shape type 2 and the stroke, while each other button
                // returns to its plain icon, 5 dp padding and shape type 0.
                setwalimg.setImageResource(R.drawable.setwalsm1);
                setwalimg.setPadding(convertDpToPx(10), convertDpToPx(10), convertDpToPx(10), convertDpToPx(10));
                neusetwal.setShapeType(2);
                neusetwal.setStrokeColor(ColorStateList.valueOf(selectedColor));
                neusetwal.setStrokeWidth(stroke);
                neusetwal.getBackgroundColor().withAlpha(20);

                flipimg.setImageResource(R.drawable.flipsm);
                flipimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neuflip.setShapeType(0);
                neuflip.getBackgroundColor().withAlpha(20);

                nonebgimg.setImageResource(R.drawable.nonebg);
                nonebgimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neunonebg.setShapeType(0);
                neunonebg.getBackgroundColor().withAlpha(20);

                bgcolorimg.setImageResource(R.drawable.bgcolor);
                bgcolorimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neubgcolor.setShapeType(0);
                neubgcolor.getBackgroundColor().withAlpha(20);

                blurimg1.setImageResource(R.drawable.icblur);
                blurimg1.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neublur.setShapeType(0);
                neublur.getBackgroundColor().withAlpha(20);

                duplimg.setImageResource(R.drawable.dupliicate);
                duplimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neudupl.setShapeType(0);
                neudupl.getBackgroundColor().withAlpha(20);


                // Item backgrounds are cleared and the category bar and blur panel hidden, so only
                // this tool's dialog is in view.
                text.setBackgroundResource(0);
                nonebg.setBackgroundResource(0);
                folder.setBackgroundResource(0);
                homebtn.setBackgroundResource(0);
                duplicate.setBackgroundResource(0);
                save.setBackgroundResource(0);
                flip.setBackgroundResource(0);
                ptoolbar.setVisibility(View.GONE);
                mGrabblurbar.setVisibility(View.GONE);
                mbgs.setBackgroundResource(0);
                mstickers.setBackgroundResource(0);
                ownbg.setBackgroundResource(0);
                mownBgs.setBackgroundResource(0);
                meffects.setBackgroundResource(0);

                // Edit handles are dropped before the canvas is captured, so they are not drawn
                // into the wallpaper.
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                if (tCurrentTextView != null) {
                    tCurrentTextView.setInEdit(false);
                    tCurrentTextView.setControlsVisibility(false);

                }

                // Confirmation dialog built fresh on each tap.
                final Dialog dialog = new Dialog(ColorsView.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.crop_exit1);

                TextView txt = dialog.findViewById(R.id.textView);
                // The message is set in code on the shared yes/cancel layout.
                txt.setText("Do You Want to Set this as wallpaper ?");
                txt.setGravity(Gravity.CENTER);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                ColorsView.this.setFinishOnTouchOutside(true);
                dialog.setCancelable(true);
                // Yes closes the dialog and then sets the wallpaper; cancel only closes it.
                NeumorphCardView dialogButton1 = dialog.findViewById(R.id.buttonyes);
                NeumorphCardView dialogButton2 = dialog.findViewById(R.id.buttoncancel);

                dialogButton1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.cancel();
                        imgsetwall();

                    }
                });

                dialogButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.show();
        
            }
        });


        // Own-photo tool: opens a picker with camera and gallery choices; cameraselect stops a
        // second tap from stacking a second picker.
        ownbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The whole tool, including the ad counter, runs only while no picker is open.
                if (!cameraselect) {
                    cameraselect = true;
                    Const.Ad_Ctr++;

                    // scrollX is computed now but applied only after the highlights change.
                    scrollX = (ownbg.getLeft() - menu1.getWidth() / 2 + ownbg.getWidth() / 2);

                    flipimg.setImageResource(R.drawable.flipsm);
                    flipimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                    neuflip.setShapeType(0);
                    neuflip.getBackgroundColor().withAlpha(20);

                    setwalimg.setImageResource(R.drawable.setwalsm);
                    setwalimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                    neusetwal.setShapeType(0);
                    neusetwal.getBackgroundColor().withAlpha(20);

                    nonebgimg.setImageResource(R.drawable.nonebg);
                    nonebgimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                    neunonebg.setShapeType(0);
                    neunonebg.getBackgroundColor().withAlpha(20);

                    bgcolorimg.setImageResource(R.drawable.bgcolor);
                    bgcolorimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                    neubgcolor.setShapeType(0);
                    neubgcolor.getBackgroundColor().withAlpha(20);

                    blurimg1.setImageResource(R.drawable.icblur);
                    blurimg1.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                    neublur.setShapeType(0);
                    neublur.getBackgroundColor().withAlpha(20);

                    duplimg.setImageResource(R.drawable.dupliicate);
                    duplimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                    neudupl.setShapeType(0);
                    neudupl.getBackgroundColor().withAlpha(20);

                    menu1.smoothScrollTo(scrollX, 0);

                    mbgs.setBackgroundResource(0);
                    mstickers.setBackgroundResource(0);
                    ptoolbar.setVisibility(View.GONE);
                    mGrabblurbar.setVisibility(View.GONE);
                    mownBgs.setBackgroundResource(0);
                    meffects.setBackgroundResource(0);

                    text.setBackgroundResource(0);
                    nonebg.setBackgroundResource(0);
                    folder.setBackgroundResource(0);
                    duplicate.setBackgroundResource(0);
                    save.setBackgroundResource(0);
                    setwal.setBackgroundResource(0);
                    flip.setBackgroundResource(0);

                    // freeMemory requests garbage collection and deleteCache empties the app cache
                    // directory before a new photo is loaded.
                    freeMemory();
                    deleteCache(getApplicationContext());

                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                    if (tCurrentTextView != null) {
                        tCurrentTextView.setInEdit(false);
                        tCurrentTextView.setControlsVisibility(false);

                    }


                    catlayer.setVisibility(View.GONE);




                    // Kept in a field so the camera and gallery handlers can dismiss it.
                    dialog1 = new Dialog(ColorsView.this);
                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog1.setContentView(R.layout.getimg);
                    // The window animation style is set after the content view, on the dialog's
                    // own window.
                    dialog1.getWindow().setWindowAnimations(R.style.DialogAnimation);


                    ImageView camera = dialog1.findViewById(R.id.camera);
                    camera.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The picker closes before the permission check, so a refused
                            // permission leaves the user on the editor.
                            dialog1.dismiss();
                            cameraselect = false;
                            // Android 13 and later need READ_MEDIA_IMAGES plus CAMERA; older
                            // versions need read and write external storage plus CAMERA. Without
                            // them the request is made and nothing else happens, so the user taps
                            // again after granting.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                if (checkPermission13()) {
                                    Intent intent = new Intent(ColorsView.this, CameraActivity.class);
                                    startActivityForResult(intent, REQUEST_CAMERA);
                                } else
                                    requestPermission13();
                            } else {
                                if (checkPermissionOld()) {
                                    Intent intent = new Intent(ColorsView.this, CameraActivity.class);
                                    startActivityForResult(intent, REQUEST_CAMERA);
                                } else
                                    requestPermissionOld();
                            }

                        }
                    });

                    ImageView gallery = dialog1.findViewById(R.id.gallery);
                    gallery.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The gallery button is disabled for 500 ms to swallow repeated taps
                            // while the picker closes.
                            gallery.setClickable(false);
                            dialog1.dismiss();
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    gallery.setClickable(true);
                                }
                            }, 500);
                            // Cleared here as well as in the dismiss listener, so the guard is
                            // free even before the dismiss callback runs.
                            cameraselect = false;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                if (checkPermission13()) {
                                    Intent intent = new Intent(ColorsView.this, GalleryActivity.class);
                                    startActivityForResult(intent, REQUEST_GALLERY);
                                } else
                                    requestPermission13();

                            } else {
                                if (checkPermissionOld()) {
                                    Intent intent = new Intent(ColorsView.this, GalleryActivity.class);
                                    startActivityForResult(intent, REQUEST_GALLERY);
                                } else
                                    requestPermissionOld();
                            }
                        }
                    });

                    // Dismissing by any route clears cameraselect, so the tool can open the picker
                    // again.
                    dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            cameraselect = false;
                        }
                    });

                    dialog1.show();

                }
            }
        });


        // background color picker
        folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Background colour tool: after the highlight reset it opens a colour picker
                // starting at tcolor; choosing a colour replaces the background image.
                Const.Ad_Ctr++;

                scrollX = (folder.getLeft() - menu1.getWidth() / 2 + folder.getWidth() / 2);
                menu1.smoothScrollTo(scrollX, 0);

                flipimg.setImageResource(R.drawable.flipsm);
                flipimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neuflip.setShapeType(0);
                neuflip.getBackgroundColor().withAlpha(20);

                setwalimg.setImageResource(R.drawable.setwalsm);
                setwalimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neusetwal.setShapeType(0);
                neusetwal.getBackgroundColor().withAlpha(20);

                nonebgimg.setImageResource(R.drawable.nonebg);
                nonebgimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neunonebg.setShapeType(0);
                neunonebg.getBackgroundColor().withAlpha(20);

                bgcolorimg.setImageResource(R.drawable.bgcolor1);
                bgcolorimg.setPadding(convertDpToPx(10), convertDpToPx(10), convertDpToPx(10), convertDpToPx(10));

                neubgcolor.setShapeType(2);
                neubgcolor.setStrokeColor(ColorStateList.valueOf(selectedColor));
                neubgcolor.setStrokeWidth(stroke);
                neubgcolor.getBackgroundColor().withAlpha(20);

                blurimg1.setImageResource(R.drawable.icblur);
                blurimg1.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neublur.setShapeType(0);
                neublur.getBackgroundColor().withAlpha(20);

                duplimg.setImageResource(R.drawable.dupliicate);
                duplimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neudupl.setShapeType(0);
                neudupl.getBackgroundColor().withAlpha(20);


                text.setBackgroundResource(0);
                nonebg.setBackgroundResource(0);
                homebtn.setBackgroundResource(0);
                duplicate.setBackgroundResource(0);
                save.setBackgroundResource(0);
                setwal.setBackgroundResource(0);
                flip.setBackgroundResource(0);
                ptoolbar.setVisibility(View.GONE);
                mGrabblurbar.setVisibility(View.GONE);
                mbgs.setBackgroundResource(0);
                mstickers.setBackgroundResource(0);
                ownbg.setBackgroundResource(0);
                mownBgs.setBackgroundResource(0);
                meffects.setBackgroundResource(0);

                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }

                if (tCurrentTextView != null) {
                    tCurrentTextView.setInEdit(false);
                    tCurrentTextView.setControlsVisibility(false);

                }

                // colorclick marks that the colour tool ran; the photo fade panel and
                // seekbarlayout are hidden while the picker is up.
                colorclick=true;
                seekbarlayout.setVisibility(View.INVISIBLE);
                mGrabimgfadebar.setVisibility(View.INVISIBLE);
                int initialcolor = tcolor;
                // Cancel leaves the background unchanged; only onOk applies a colour.
                AmbilWarnaDialog ambilWarnaDialog = new AmbilWarnaDialog(context, initialcolor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        // A colour is not a picture, so backgroundimg goes to 0 and the blur tool
                        // will refuse.
                        backgroundimg = 0;

                        backgroundColor = color;
                        // The transparent drawable fills the image view and the chosen colour
                        // shows through as its background.
                        mGrabGrab_fr = BitmapFactory.decodeResource(getResources(), R.drawable.transclr);
                        mGrabImage.setImageBitmap(mGrabGrab_fr);
                        mGrabImage.setBackgroundColor(backgroundColor);
                    }
                });
                ambilWarnaDialog.show();

            }
        });

        homebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Home tool: resets the highlights, drops any pending sticker in Const.stickerbmp
                // and leaves through the same exit check as the back key.
                Const.Ad_Ctr++;

                flipimg.setImageResource(R.drawable.flipsm);
                flipimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neuflip.setShapeType(0);
                neuflip.getBackgroundColor().withAlpha(20);

                setwalimg.setImageResource(R.drawable.setwalsm);
                setwalimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neusetwal.setShapeType(0);
                neusetwal.getBackgroundColor().withAlpha(20);

                nonebgimg.setImageResource(R.drawable.nonebg);
                nonebgimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neunonebg.setShapeType(0);
                neunonebg.getBackgroundColor().withAlpha(20);

                bgcolorimg.setImageResource(R.drawable.bgcolor);
                bgcolorimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neubgcolor.setShapeType(0);
                neubgcolor.getBackgroundColor().withAlpha(20);

                blurimg1.setImageResource(R.drawable.icblur);
                blurimg1.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neublur.setShapeType(0);
                neublur.getBackgroundColor().withAlpha(20);

                duplimg.setImageResource(R.drawable.dupliicate);
                duplimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neudupl.setShapeType(0);
                neudupl.getBackgroundColor().withAlpha(20);

                // Cleared so the sticker is not handed to the next editor screen.
                Const.stickerbmp=null;
                onBackPressed1();

            }
        });

        //None bg
        nonebg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // None tool: removes the background picture and keeps the blur tool closed by
                // setting backgroundimg to 0.
                Const.Ad_Ctr++;
                scrollX = (nonebg.getLeft() - menu1.getWidth() / 2 + nonebg.getWidth() / 2);
                menu1.smoothScrollTo(scrollX, 0);

                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                if (tCurrentTextView != null) {
                    tCurrentTextView.setInEdit(false);
                    tCurrentTextView.setControlsVisibility(false);

                }

                flipimg.setImageResource(R.drawable.flipsm);
                flipimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neuflip.setShapeType(0);
                neuflip.getBackgroundColor().withAlpha(20);

                setwalimg.setImageResource(R.drawable.setwalsm);
                setwalimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neusetwal.setShapeType(0);
                neusetwal.getBackgroundColor().withAlpha(20);

                nonebgimg.setImageResource(R.drawable.nonebg1);
                nonebgimg.setPadding(convertDpToPx(10), convertDpToPx(10), convertDpToPx(10), convertDpToPx(10));

                neunonebg.setShapeType(2);
                neunonebg.setStrokeColor(ColorStateList.valueOf(selectedColor));
                neunonebg.setStrokeWidth(stroke);
                neunonebg.getBackgroundColor().withAlpha(20);

                bgcolorimg.setImageResource(R.drawable.bgcolor);
                bgcolorimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neubgcolor.setShapeType(0);
                neubgcolor.getBackgroundColor().withAlpha(20);

                blurimg1.setImageResource(R.drawable.icblur);
                blurimg1.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neublur.setShapeType(0);
                neublur.getBackgroundColor().withAlpha(20);

                duplimg.setImageResource(R.drawable.dupliicate);
                duplimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neudupl.setShapeType(0);
                neudupl.getBackgroundColor().withAlpha(20);


                backgroundimg = 0;

                text.setBackgroundResource(0);
                folder.setBackgroundResource(0);
                homebtn.setBackgroundResource(0);
                duplicate.setBackgroundResource(0);
                save.setBackgroundResource(0);
                setwal.setBackgroundResource(0);
                flip.setBackgroundResource(0);
                ptoolbar.setVisibility(View.GONE);
                mGrabblurbar.setVisibility(View.GONE);
                mbgs.setBackgroundResource(0);
                mstickers.setBackgroundResource(0);
                ownbg.setBackgroundResource(0);
                mownBgs.setBackgroundResource(0);
                meffects.setBackgroundResource(0);

                // The none1 drawable is set both as image and as view background, so no earlier
                // colour stays behind it.
                mGrabGrab_fr = BitmapFactory.decodeResource(getResources(), R.drawable.none1);
                mGrabImage.setImageBitmap(mGrabGrab_fr);
                mGrabImage.setBackgroundResource(R.drawable.none1);

            }
        });

        duplicate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Duplicate tool: adds another movable copy of the photo captured in onCreate.
                Const.Ad_Ctr++;
                scrollX = (duplicate.getLeft() - menu1.getWidth() / 2 + duplicate.getWidth() / 2);
                menu1.smoothScrollTo(scrollX, 0);

                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                if (tCurrentTextView != null) {
                    tCurrentTextView.setInEdit(false);
                    tCurrentTextView.setControlsVisibility(false);

                }

                flipimg.setImageResource(R.drawable.flipsm);
                flipimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neuflip.setShapeType(0);
                neuflip.getBackgroundColor().withAlpha(20);

                setwalimg.setImageResource(R.drawable.setwalsm);
                setwalimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neusetwal.setShapeType(0);
                neusetwal.getBackgroundColor().withAlpha(20);

                nonebgimg.setImageResource(R.drawable.nonebg);
                nonebgimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neunonebg.setShapeType(0);
                neunonebg.getBackgroundColor().withAlpha(20);

                bgcolorimg.setImageResource(R.drawable.bgcolor);
                bgcolorimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neubgcolor.setShapeType(0);
                neubgcolor.getBackgroundColor().withAlpha(20);

                duplimg.setImageResource(R.drawable.duplicatec);
                duplimg.setPadding(convertDpToPx(10), convertDpToPx(10), convertDpToPx(10), convertDpToPx(10));

                neudupl.setShapeType(2);
                neudupl.setStrokeColor(ColorStateList.valueOf(selectedColor));
                neudupl.setStrokeWidth(stroke);
                neudupl.getBackgroundColor().withAlpha(20);

                blurimg1.setImageResource(R.drawable.icblur);
                blurimg1.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neublur.setShapeType(0);
                neublur.getBackgroundColor().withAlpha(20);


                text.setBackgroundResource(0);
                nonebg.setBackgroundResource(0);
                folder.setBackgroundResource(0);
                homebtn.setBackgroundResource(0);
                save.setBackgroundResource(0);
                setwal.setBackgroundResource(0);
                flip.setBackgroundResource(0);
                ptoolbar.setVisibility(View.GONE);
                mGrabblurbar.setVisibility(View.GONE);
                mbgs.setBackgroundResource(0);
                mstickers.setBackgroundResource(0);
                ownbg.setBackgroundResource(0);
                mownBgs.setBackgroundResource(0);
                meffects.setBackgroundResource(0);

                // A copy is added only when a photo exists and the sticker lock is off; otherwise
                // the toast shows, which also happens when there is simply no photo.
                if (duplicatebitmap != null && bglockked != 1) {
                    addmyphotoSticker(duplicatebitmap);
                } else {
                    Toast.makeText(getApplication(), "Unlock Stickers For Duplicate Photos", Toast.LENGTH_SHORT).show();
                }

            }
        });

        flip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flip tool: mirrors the current background left to right.
                Const.Ad_Ctr++;
                scrollX = (flip.getLeft() - menu1.getWidth() / 2 + flip.getWidth() / 2);
                menu1.smoothScrollTo(scrollX, 0);

                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                if (tCurrentTextView != null) {
                    tCurrentTextView.setInEdit(false);
                    tCurrentTextView.setControlsVisibility(false);

                }

                flipimg.setImageResource(R.drawable.flip);
                flipimg.setPadding(convertDpToPx(10), convertDpToPx(10), convertDpToPx(10), convertDpToPx(10));

                neuflip.setShapeType(2);
                neuflip.setStrokeColor(ColorStateList.valueOf(selectedColor));
                neuflip.setStrokeWidth(stroke);
                neuflip.getBackgroundColor().withAlpha(20);

                setwalimg.setImageResource(R.drawable.setwalsm);
                setwalimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neusetwal.setShapeType(0);
                neusetwal.getBackgroundColor().withAlpha(20);

                nonebgimg.setImageResource(R.drawable.nonebg);
                nonebgimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neunonebg.setShapeType(0);
                neunonebg.getBackgroundColor().withAlpha(20);

                bgcolorimg.setImageResource(R.drawable.bgcolor);
                bgcolorimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neubgcolor.setShapeType(0);
                neubgcolor.getBackgroundColor().withAlpha(20);

                blurimg1.setImageResource(R.drawable.icblur);
                blurimg1.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neublur.setShapeType(0);
                neublur.getBackgroundColor().withAlpha(20);

                duplimg.setImageResource(R.drawable.dupliicate);
                duplimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neudupl.setShapeType(0);
                neudupl.getBackgroundColor().withAlpha(20);


                text.setBackgroundResource(0);
                nonebg.setBackgroundResource(0);
                folder.setBackgroundResource(0);
                homebtn.setBackgroundResource(0);
                duplicate.setBackgroundResource(0);
                save.setBackgroundResource(0);
                setwal.setBackgroundResource(0);
                ptoolbar.setVisibility(View.GONE);
                mGrabblurbar.setVisibility(View.GONE);
                mbgs.setBackgroundResource(0);
                mstickers.setBackgroundResource(0);
                ownbg.setBackgroundResource(0);
                mownBgs.setBackgroundResource(0);
                meffects.setBackgroundResource(0);

                // mirror the background horizontally
                if (Const.background_view != null) {
                    // postScale(-1, 1) negates x, so createBitmap with this matrix yields the
                    // image reversed left to right.
                    Matrix matrix = new Matrix();
                    matrix.postScale(-1.0f, 1.0f);
                    // The image view's drawable must be a BitmapDrawable here, as set by
                    // addBgItem, showImage or the blur listener.
                    Bitmap bitmap = ((BitmapDrawable) mGrabImage.getDrawable()).getBitmap();
                    Const.background_view = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    // Storing the result back in Const.background_view makes a second tap flip it
                    // back and makes blur start from the mirrored picture.
                    mGrabImage.setImageBitmap(Const.background_view);
                }

            }
        });

        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Text tool guarded by Const.stickerselect3, which onCreate clears and this
                // handler sets.
                if (!Const.stickerselect3) {
                    Const.stickerselect3 = true;

                    scrollX = (text.getLeft() - menu1.getWidth() / 2 + text.getWidth() / 2);
                    menu1.smoothScrollTo(scrollX, 0);

                    flipimg.setImageResource(R.drawable.flipsm);
                    flipimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                    neuflip.setShapeType(0);
                    neuflip.getBackgroundColor().withAlpha(20);

                    setwalimg.setImageResource(R.drawable.setwalsm);
                    setwalimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                    neusetwal.setShapeType(0);
                    neusetwal.getBackgroundColor().withAlpha(20);

                    nonebgimg.setImageResource(R.drawable.nonebg);
                    nonebgimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                    neunonebg.setShapeType(0);
                    neunonebg.getBackgroundColor().withAlpha(20);

                    bgcolorimg.setImageResource(R.drawable.bgcolor);
                    bgcolorimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                    neubgcolor.setShapeType(0);
                    neubgcolor.getBackgroundColor().withAlpha(20);

                    blurimg1.setImageResource(R.drawable.icblur);
                    blurimg1.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                    neublur.setShapeType(0);
                    neublur.getBackgroundColor().withAlpha(20);

                    duplimg.setImageResource(R.drawable.dupliicate);
                    duplimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                    neudupl.setShapeType(0);
                    neudupl.getBackgroundColor().withAlpha(20);


                    nonebg.setBackgroundResource(0);
                    folder.setBackgroundResource(0);
                    homebtn.setBackgroundResource(0);
                    duplicate.setBackgroundResource(0);
                    save.setBackgroundResource(0);
                    setwal.setBackgroundResource(0);
                    flip.setBackgroundResource(0);
                    ptoolbar.setVisibility(View.GONE);
                    mGrabblurbar.setVisibility(View.GONE);
                    mbgs.setBackgroundResource(0);
                    mstickers.setBackgroundResource(0);
                    ownbg.setBackgroundResource(0);
                    mownBgs.setBackgroundResource(0);
                    meffects.setBackgroundResource(0);

                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                    if (tCurrentTextView != null) {
                        tCurrentTextView.setInEdit(false);
                        tCurrentTextView.setControlsVisibility(false);

                    }

                    freeMemory();
                    deleteCache(getApplicationContext());

                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                    if (tCurrentTextView != null) {
                        tCurrentTextView.setInEdit(false);
                        tCurrentTextView.setControlsVisibility(false);

                    }

                    // Const.taxtval starts at 0 for each new text; the text dialog's onComplete
                    // removes the new sticker when it holds 112.
                    Const.taxtval = 0;

                    // Ad gate used by most tools: the counter rises on each use, and once it
                    // reaches 5 with an ad loaded, the ad is shown and the action runs only from
                    // onAdDismissedFullScreenContent, which resets the counter and requests the
                    // next ad. A counter at 4 becomes 5 here and shows the ad; at 3 it becomes 4
                    // and the dialog opens at once.
                    Const.Ad_Ctr++;
                    if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                        mInterstitialAd.show(ColorsView.this);
                        // The callback is attached right after show(); the dismiss handler is
                        // where the tool continues.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {

                                Const.Ad_Ctr = 0;

                                // Set the ad reference to null so you don't show the ad a second time.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");

                                LoadIntAd();

                                openTextDialog();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // If the ad fails to show, the text dialog opens as on dismiss.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                                // A failed show runs the dismiss path, so the text dialog still
                                // opens and a new ad is requested.
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("TAG", "The ad was shown.");
                                // The reference is dropped as soon as the ad is on screen, so no
                                // other tool can reach the same ad meanwhile.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                            }
                        });
                    } else {
                        openTextDialog();
                    }
                }

            }
        });

       

        if (Const.background_view != null)

        {

            Log.d("Const.background_view: " + Const.background_view.getWidth(), "Const.background_view: " + Const.background_view.getHeight());
            mGrabImage.setImageBitmap(Const.background_view);

        }

        if (Const.cropimg != null) {
            // get the cropped image which is then displayed in the image view

            showImage(Const.cropimg);
        }



        // Photo layer: shows the photo passed in Const.bmp_view and can be dragged through
        // MultiTouchListener.
        mGrabImg1 = findViewById(R.id.iv_back_img);

        // A null Const.bmp_view leaves the view without a drawable, and the size lookup below
        // depends on one.
        mGrabImg1.setImageBitmap(Const.bmp_view);
        barOpacity=findViewById(R.id.opacity);
        blur=findViewById(R.id.blur);
        barimgOpacity=findViewById(R.id.imgopacity);
        // Start values of the fade and blur bars, read before their listeners are attached.
        alpha = barOpacity.getProgress();
        blurimg = blur.getProgress();
        // Fresh sticker list for this screen; the static field from a previous screen is replaced.
        mViews = new ArrayList<>();
        first = findViewById(R.id.first);
        // Image stickers go into the photo's parent, so they share its container and are captured
        // with it.
        vg = (ViewGroup) mGrabImg1.getParent();
        mGrablock = findViewById(R.id.iv_lock);
        mGrabbglock = findViewById(R.id.iv_bglock);
        // A sticker handed over in Const.stickerbmp is added below, once the containers exist.
        mGrabsticker = Const.stickerbmp;




        // Dragging starts enabled, matching lockked 0.
        mGrabImg1.setOnTouchListener(new MultiTouchListener());
        // With Const.bgtouch set, the blur panel toggles: shown with seekbarlayout when it was
        // INVISIBLE, otherwise every panel is hidden.
        if (Const.bgtouch) {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            if (tCurrentTextView != null) {
                tCurrentTextView.setInEdit(false);
                tCurrentTextView.setControlsVisibility(false);
            }
            if (mGrabblurbar.getVisibility() == View.INVISIBLE) {
                seekbarlayout.setVisibility(View.VISIBLE);
                mGrabfadebar.setVisibility(View.INVISIBLE);
                mGrabimgfadebar.setVisibility(View.INVISIBLE);
                mGrabblurbar.setVisibility(View.VISIBLE);

            } else {
                mGrabfadebar.setVisibility(View.INVISIBLE);
                mGrabimgfadebar.setVisibility(View.INVISIBLE);
                mGrabblurbar.setVisibility(View.INVISIBLE);
                seekbarlayout.setVisibility(View.INVISIBLE);
            }

        }

        // The handed-over sticker becomes the current edit item through addStickerBitmap.
        if (mGrabsticker != null) {
            addStickerBitmap(mGrabsticker);
        }
        // Listeners are attached after the start values are read, so reading them runs no fade or
        // blur code.
        barOpacity.setOnSeekBarChangeListener(barOpacityOnSeekBarChangeListener);
        barimgOpacity.setOnSeekBarChangeListener(barimgOpacityOnSeekBarChangeListener);
        blur.setOnSeekBarChangeListener(blurOnSeekBarChangeListener);


        // Intrinsic size of the photo drawable, used to centre it.
        Drawable d = mGrabImg1.getDrawable();
        mImageHeight = d.getIntrinsicHeight();
        mImageWidth = d.getIntrinsicWidth();


        // Half the scaled photo size. For an 800 x 600 photo at scale 1 with focus (540, 800), the
        // translation is (540 - 400, 800 - 300) = (140, 500), which puts the photo's centre on the
        // focus.
        float scaledImageFocusX = mImageWidth * mScaleFactor/2.f;
        float scaledImageFocusY = mImageHeight * mScaleFactor/2.f;

        // Scale first, then translate, so the translation works in already-scaled pixels.
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        mMatrix.postTranslate(mFocusX - scaledImageFocusX, mFocusY - scaledImageFocusY);

        // Dialog for BubbleTextView text, separate from the one openTextDialog creates for text
        // stickers.
        mBubbleInputDialog = new BubbleInputDialog(this);
        mBubbleInputDialog.setCompleteCallBack(new BubbleInputDialog.CompleteCallBack() {
            @Override
            public void onComplete(View view, String text) {
                // Empty input becomes the text Welcome; colour, font and size are then copied from
                // the dialog onto the view.
                if (mBubbleInputDialog.getText().equals("")) {
                    ((BubbleTextView) view).setText("Welcome");
                } else {
                    ((BubbleTextView) view).setText(text);

                }

                int textcolor = mBubbleInputDialog.getTextColor();
                Typeface textfont = mBubbleInputDialog.getTextfont();
                float textSize = mBubbleInputDialog.getTextSize();

                ((BubbleTextView) view).setTextcolor(textcolor);
                ((BubbleTextView) view).setTextFont(textfont);
                ((BubbleTextView) view).Fontsize(textSize);

            }
        });

        // Font loaded from the app assets and shared through a static field.
        mGrabfont = Typeface.createFromAsset(this.getAssets(), "fonts/AdventPro-ExtraLight.ttf");

        // The same four views are looked up again, so the static fields point at this screen's
        // views.
        seekbarlayout = findViewById(R.id.seekbarlayout);
        mGrabfadebar = findViewById(R.id.horizontalScrollView2);
        mGrabblurbar = findViewById(R.id.horizontalScrollView3);
        mGrabimgfadebar = findViewById(R.id.horizontalScrollView4);
        // Press animation: scales to 90 percent about the view's centre over 150 ms; repeat count
        // 3 with REVERSE plays it four times, shrink, grow, shrink, grow, for 600 ms in all.
        mGrabAnim = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mGrabAnim.setDuration(150);
        mGrabAnim.setInterpolator(new LinearInterpolator());
        mGrabAnim.setRepeatCount(3);
        mGrabAnim.setRepeatMode(Animation.REVERSE);




        // Photo lock: from state 0 it shows the closed icon and removes the touch listener so the
        // photo stops moving; the next tap installs a new MultiTouchListener and shows the open
        // icon.
        mGrablock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (lockked == 0) {
                    mGrablock.setImageResource(R.drawable.ic_lock_white_24dp);
                    // Removing the listener is what freezes the photo; the icon only reflects it.
                    mGrabImg1.setOnTouchListener(null);
                    lockked = 1;
                } else {
                    lockked = 0;
                    Log.d("lockked: " + lockked, "lockked: " + lockked);
                    Log.d("framelock:... " + framelock, "bglockked:... " + bglockked);
                    mGrablock.setImageResource(R.drawable.ic_lock_open_white_24dp);
                    mGrabImg1.setOnTouchListener(new MultiTouchListener());

                }

            }
        });

        // Sticker lock: flips StickerView.islock, a static flag shared by all sticker views, and
        // bglockked, which the duplicate tool checks.
        mGrabbglock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (bglockked == 0) {
                    mGrabbglock.setImageResource(R.drawable.ic_lock_white_24dp);
                    // Set on the class, so the lock applies to every sticker at once, including
                    // ones added later.
                    StickerView.islock = true;
                    bglockked = 1;
                } else {
                    bglockked = 0;
                    mGrabbglock.setImageResource(R.drawable.ic_lock_open_white_24dp);
                    StickerView.islock = false;
                }

            }
        });

    }


    /**
     * Blurs the background on every bar change, on the UI thread and over the full image. Each
     * change starts again from Const.background_view, not from the last blurred result, so
     * lowering the bar reduces the blur; progress 0 runs no blur pass and shows an unblurred copy.
     */
    SeekBar.OnSeekBarChangeListener blurOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

           int blurProgress = blur.getProgress();

           // blurred holds only the displayed result; Const.background_view stays unblurred for
           // the next change.
           blurred = fastblur(Const.background_view, blurProgress);
            Log.e("seek......",""+blurProgress);
            mGrabImage.setImageBitmap(blurred);

        }
    };

    /**
     * Opens the text input dialog and, 100 ms later, creates a text sticker, binds it to the
     * dialog, adds it to vgtext and makes it current.
     */
    private void openTextDialog() {

        System.out.println("textview sticker");

        // A local dialog, separate from the mBubbleInputDialog field, so the text sticker's
        // callbacks read this dialog's values.
        BubbleInputDialog mBubbleInputDialog = new BubbleInputDialog(this);
        mBubbleInputDialog.show();

        // The sticker is built after the dialog is showing, 100 ms later, and then attached to it.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                // Controls start hidden; setCurrentEdit below turns them on once the sticker is in
                // the layout.
                final StickerViewText tv_sticker = new StickerTextView(ColorsView.this);
                tv_sticker.setControlsVisibility(false);
                tv_sticker.setOperationListener(new StickerViewText.OperationListener() {
                    // Tapping this text makes it current and takes the image sticker out of edit
                    // mode.
                    @Override
                    public void onEdit(StickerViewText editedText) {

                        if (mCurrentView != null) {
                            mCurrentView.setInEdit(false);
                        }
                        // tCurrentTextView is non-null here because setCurrentEdit ran when this
                        // sticker was added.
                        tCurrentTextView.setInEdit(false);
                        tCurrentTextView.setControlsVisibility(false);
                        tCurrentTextView = tv_sticker;
                        tCurrentTextView.setInEdit(true);
                        tCurrentTextView.setControlsVisibility(true);
                    }

                    @Override
                    public void onClick(StickerViewText clickedText) {

                    }

                    @Override
                    public void onDeleteClick() {

                    }

                    @Override
                    public void onTop(StickerViewText topText) {

                    }
                });

                // The dialog is told which text sticker it edits before its completion callback is
                // set.
                mBubbleInputDialog.setBubbleTextView(tv_sticker);
                mBubbleInputDialog.setCompleteCallBack(new BubbleInputDialog.CompleteCallBack() {
                    @Override
                    public void onComplete(View view, String text) {
                        // Empty text removes the sticker from its parent unless Const.taxtval is
                        // 112; a taxtval of 112 removes it and resets the value to 0. The text and
                        // the chosen style are then applied to the view the dialog returned.
                        tv_sticker.setControlsVisibility(true);

                        if (mBubbleInputDialog.getText().equals("") && Const.taxtval != 112) {

                            ((ViewGroup)tv_sticker.getParent()).removeView(tv_sticker);

                        }
                        if (Const.taxtval == 112)
                        {
                            ((ViewGroup)tv_sticker.getParent()).removeView(tv_sticker);
                            Const.taxtval=0;
                        }
                        else {
                            ((StickerTextView) view).setText(text);

                        }
                        ((StickerTextView) view).setText(text);


                        // Shadow colour, x and y offsets and radius, plus text colour, font, size
                        // and shader, as chosen in the dialog.
                        int scolor = mBubbleInputDialog.getscolor();
                        int sx = mBubbleInputDialog.getsx();
                        int sy = mBubbleInputDialog.getsy();
                        int sr = mBubbleInputDialog.getsr();
                        int textcolor = mBubbleInputDialog.getTextColor();
                        Typeface textfont = mBubbleInputDialog.getTextfont();
                        float textSize = mBubbleInputDialog.getTextSize();

                        Bitmap sbitmap = mBubbleInputDialog.getsbitmap();


                        int Scolor1 = mBubbleInputDialog.getScolor1();
                        int Scolor2 = mBubbleInputDialog.getScolor2();

                        Shader textShader = mBubbleInputDialog.getTextShader();


                        ((StickerTextView) view).setColor(textcolor);
                        ((StickerTextView) view).setFontFace(textfont);
                        ((StickerTextView) view).setShader(textShader);
                        ((StickerTextView) view).setShadow(scolor, sx, sy, sr);

                    }

                });
                // Text stickers join vgtext rather than the photo container used by image
                // stickers.
                vgtext.addView(tv_sticker);
                // The StickerViewText overload runs, showing the new text's controls.
                setCurrentEdit(tv_sticker);


            }
        }, 100);


    }

    /**
     * dp to px with the screen's horizontal dpi over 160: at xdpi 320, 10 dp gives 10 * 2 = 20 px;
     * at xdpi 420, 5 dp gives 13.125, rounded to 13.
     */
    private int convertDpToPx(int dp) {
        Resources r = getResources();
        float px = dp * (r.getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }



    /**
     * Dispatches the bottom action items by view id: background grid, blur, stickers, effects and
     * save. Each guarded case runs once until its flag is cleared.
     */
    public void layOnClick(View view) {

        switch (view.getId()) {

            // Background grid: shows the bundled backgrounds in a full-screen dialog, ad gated.
            case R.id.action_item1:

                if(!stickerselect) {

                    stickerselect=true;

                    // Const.Sticker_bg_value is 2 for the background grid and 1 for the sticker
                    // grid.
                    Const.Sticker_bg_value = 2;

                    flipimg.setImageResource(R.drawable.flipsm);
                    flipimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                    neuflip.setShapeType(0);
                    neuflip.getBackgroundColor().withAlpha(20);

                    setwalimg.setImageResource(R.drawable.setwalsm);
                    setwalimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                    neusetwal.setShapeType(0);
                    neusetwal.getBackgroundColor().withAlpha(20);

                    nonebgimg.setImageResource(R.drawable.nonebg);
                    nonebgimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                    neunonebg.setShapeType(0);
                    neunonebg.getBackgroundColor().withAlpha(20);

                    bgcolorimg.setImageResource(R.drawable.bgcolor);
                    bgcolorimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                    neubgcolor.setShapeType(0);
                    neubgcolor.getBackgroundColor().withAlpha(20);

                    blurimg1.setImageResource(R.drawable.icblur);
                    blurimg1.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                    neublur.setShapeType(0);
                    neublur.getBackgroundColor().withAlpha(20);

                    duplimg.setImageResource(R.drawable.dupliicate);
                    duplimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                    neudupl.setShapeType(0);
                    neudupl.getBackgroundColor().withAlpha(20);


                    mstickers.setBackgroundResource(0);
                    ownbg.setBackgroundResource(0);
                    mownBgs.setBackgroundResource(0);
                    meffects.setBackgroundResource(0);

                    text.setBackgroundResource(0);
                    nonebg.setBackgroundResource(0);
                    folder.setBackgroundResource(0);
                    duplicate.setBackgroundResource(0);
                    save.setBackgroundResource(0);
                    setwal.setBackgroundResource(0);
                    flip.setBackgroundResource(0);

                    freeMemory();
                    deleteCache(getApplicationContext());

                    // colorclick goes back to false because a picture background is being picked.
                    colorclick=false;

                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                    if (tCurrentTextView != null) {
                        tCurrentTextView.setInEdit(false);
                        tCurrentTextView.setControlsVisibility(false);

                    }

                    // Position values in Const are set to 1 before the dialog opens.
                    Const.position = 1;
                    Const.tab6position = 1;
                    Const.Ad_Ctr++;
                    if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                        mInterstitialAd.show(ColorsView.this);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {

                                Const.Ad_Ctr = 0;

                                // Set the ad reference to null so you don't show the ad a second time.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");

                                LoadIntAd();

                                // The background dialog opens only after the ad is dismissed or
                                // fails to show.
                                bgCatOwnimgs(mRecyclerViewOwn);
                                // Category and sticker lists and both bottom panels are hidden
                                // while the dialog covers the screen.
                                m_Recycler5.setVisibility(View.GONE);
                                m_Recycler2.setVisibility(View.GONE);
                                catlayer.setVisibility(View.GONE);
                                ptoolbar.setVisibility(View.GONE);
                                mGrabblurbar.setVisibility(View.GONE);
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
                                Log.d("TAG", "The ad was shown.");
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                            }
                        });
                    } else {
                        bgCatOwnimgs(mRecyclerViewOwn);
                        m_Recycler5.setVisibility(View.GONE);
                        m_Recycler2.setVisibility(View.GONE);
                        catlayer.setVisibility(View.GONE);
                        ptoolbar.setVisibility(View.GONE);
                        mGrabblurbar.setVisibility(View.GONE);
                    }
                }

                break;

            // Blur toggle with no one-shot guard: a tap hides the blur panel when it shows,
            // otherwise it shows the panel only if a background picture is set.
            case R.id.action_item2:

                Const.Ad_Ctr++;
                flipimg.setImageResource(R.drawable.flipsm);
                flipimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neuflip.setShapeType(0);
                neuflip.getBackgroundColor().withAlpha(20);

                setwalimg.setImageResource(R.drawable.setwalsm);
                setwalimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neusetwal.setShapeType(0);
                neusetwal.getBackgroundColor().withAlpha(20);

                nonebgimg.setImageResource(R.drawable.nonebg);
                nonebgimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neunonebg.setShapeType(0);
                neunonebg.getBackgroundColor().withAlpha(20);

                bgcolorimg.setImageResource(R.drawable.bgcolor);
                bgcolorimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neubgcolor.setShapeType(0);
                neubgcolor.getBackgroundColor().withAlpha(20);

                blurimg1.setImageResource(R.drawable.icblurc);
                blurimg1.setPadding(convertDpToPx(10), convertDpToPx(10), convertDpToPx(10), convertDpToPx(10));

                neublur.setShapeType(2);
                neublur.setStrokeColor(ColorStateList.valueOf(selectedColor));
                neublur.setStrokeWidth(stroke);
                neublur.getBackgroundColor().withAlpha(20);

                duplimg.setImageResource(R.drawable.dupliicate);
                duplimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                neudupl.setShapeType(0);
                neudupl.getBackgroundColor().withAlpha(20);


                mbgs.setBackgroundResource(0);
                mstickers.setBackgroundResource(0);
                ownbg.setBackgroundResource(0);
                meffects.setBackgroundResource(0);

                text.setBackgroundResource(0);
                nonebg.setBackgroundResource(0);
                folder.setBackgroundResource(0);
                duplicate.setBackgroundResource(0);
                save.setBackgroundResource(0);
                setwal.setBackgroundResource(0);
                flip.setBackgroundResource(0);

                freeMemory();
                deleteCache(getApplicationContext());

                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                if (tCurrentTextView != null) {
                    tCurrentTextView.setInEdit(false);
                    tCurrentTextView.setControlsVisibility(false);

                }

                catlayer.setVisibility(View.GONE);
                m_Recycler5.setVisibility(View.GONE);

                // The panel's current visibility decides the direction of the toggle.
                if (mGrabblurbar.getVisibility() == View.VISIBLE) {
                    ptoolbar.setVisibility(View.GONE);
                    mGrabblurbar.setVisibility(View.GONE);
                } else {
                    // backgroundimg 0 means no bundled picture was applied since the last colour
                    // or none tap.
                    if(backgroundimg==0){
                        Toast.makeText(getApplicationContext(),"Set Background Before Blur",Toast.LENGTH_SHORT).show();
                    }else {
                        ptoolbar.setVisibility(View.VISIBLE);
                        mGrabblurbar.setVisibility(View.VISIBLE);
                    }
                }


                break;


            // Sticker grid: rebuilds the list of 30 bundled stickers and opens it, ad gated.
            case R.id.action_item5:

                if(!sticker_select1) {
                    sticker_select1=true;

                    flipimg.setImageResource(R.drawable.flipsm);
                    flipimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                    neuflip.setShapeType(0);
                    neuflip.getBackgroundColor().withAlpha(20);

                    setwalimg.setImageResource(R.drawable.setwalsm);
                    setwalimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                    neusetwal.setShapeType(0);
                    neusetwal.getBackgroundColor().withAlpha(20);

                    nonebgimg.setImageResource(R.drawable.nonebg);
                    nonebgimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                    neunonebg.setShapeType(0);
                    neunonebg.getBackgroundColor().withAlpha(20);

                    bgcolorimg.setImageResource(R.drawable.bgcolor);
                    bgcolorimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                    neubgcolor.setShapeType(0);
                    neubgcolor.getBackgroundColor().withAlpha(20);

                    blurimg1.setImageResource(R.drawable.icblur);
                    blurimg1.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                    neublur.setShapeType(0);
                    neublur.getBackgroundColor().withAlpha(20);

                    duplimg.setImageResource(R.drawable.dupliicate);
                    duplimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                    neudupl.setShapeType(0);
                    neudupl.getBackgroundColor().withAlpha(20);

                    // Marks the grid as the sticker kind, as opposed to 2 for backgrounds.
                    Const.Sticker_bg_value = 1;
                    mbgs.setBackgroundResource(0);
                    ownbg.setBackgroundResource(0);
                    mownBgs.setBackgroundResource(0);
                    meffects.setBackgroundResource(0);

                    text.setBackgroundResource(0);
                    nonebg.setBackgroundResource(0);
                    folder.setBackgroundResource(0);
                    duplicate.setBackgroundResource(0);
                    save.setBackgroundResource(0);
                    setwal.setBackgroundResource(0);
                    flip.setBackgroundResource(0);

                    freeMemory();
                    deleteCache(getApplicationContext());

                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                    if (tCurrentTextView != null) {
                        tCurrentTextView.setInEdit(false);
                        tCurrentTextView.setControlsVisibility(false);

                    }

                    // Tab position value in Const set to 2 for the sticker grid.
                    Const.tab2position = 2;

                    m_Recycler5.setVisibility(View.GONE);
                    catlayer.setVisibility(View.GONE);
                    ptoolbar.setVisibility(View.GONE);
                    mGrabblurbar.setVisibility(View.GONE);
                    m_Recycler2.setVisibility(View.GONE);

                    // The list is cleared once it holds 30 or more, so reopening does not append
                    // duplicates: a first open fills 30 items, a second finds 30, clears, and
                    // fills 30 again.
                    if (mRecyclerViewItems1.size() >= 30) {
                        mRecyclerViewItems1.clear();
                    }
                    for (int k = 0; k < FileNameStick1.length; k++) {
                        Log.d("contdada " + k, "k:asasas " + FileNameStick1[k]);
                        // The drawable id is passed twice, and the index k is the item's first
                        // value.
                        menustck = new newitem(k, "Stickers", FileNameStick1[k], FileNameStick1[k]);
                        mRecyclerViewItems1.add(menustck);
                    }


                    Const.Ad_Ctr++;
                    if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                        mInterstitialAd.show(ColorsView.this);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {

                                Const.Ad_Ctr = 0;

                                // Set the ad reference to null so you don't show the ad a second time.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");

                                LoadIntAd();

                                offlinegallery(mRecyclerViewItems1);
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
                                Log.d("TAG", "The ad was shown.");
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                            }
                        });
                    } else {

                        offlinegallery(mRecyclerViewItems1);
                    }

                }

                break;

            // Effects tool: captures the canvas into Const.bmp_view and Const.finalbitmap, drops
            // any pending sticker and opens EffActivity.
            case R.id.action_item6:

                if(!Const.effectselect) {
                    Const.effectselect = true;

                    flipimg.setImageResource(R.drawable.flipsm);
                    flipimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                    neuflip.setShapeType(0);
                    neuflip.getBackgroundColor().withAlpha(20);

                    setwalimg.setImageResource(R.drawable.setwalsm);
                    setwalimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                    neusetwal.setShapeType(0);
                    neusetwal.getBackgroundColor().withAlpha(20);

                    nonebgimg.setImageResource(R.drawable.nonebg);
                    nonebgimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                    neunonebg.setShapeType(0);
                    neunonebg.getBackgroundColor().withAlpha(20);

                    bgcolorimg.setImageResource(R.drawable.bgcolor);
                    bgcolorimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                    neubgcolor.setShapeType(0);
                    neubgcolor.getBackgroundColor().withAlpha(20);

                    blurimg1.setImageResource(R.drawable.icblur);
                    blurimg1.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                    neublur.setShapeType(0);
                    neublur.getBackgroundColor().withAlpha(20);

                    duplimg.setImageResource(R.drawable.dupliicate);
                    duplimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                    neudupl.setShapeType(0);
                    neudupl.getBackgroundColor().withAlpha(20);

                    mbgs.setBackgroundResource(0);
                    mstickers.setBackgroundResource(0);
                    ownbg.setBackgroundResource(0);
                    mownBgs.setBackgroundResource(0);

                    text.setBackgroundResource(0);
                    nonebg.setBackgroundResource(0);
                    folder.setBackgroundResource(0);
                    duplicate.setBackgroundResource(0);
                    save.setBackgroundResource(0);
                    setwal.setBackgroundResource(0);
                    flip.setBackgroundResource(0);
                    ptoolbar.setVisibility(View.GONE);
                    mGrabblurbar.setVisibility(View.GONE);

                    freeMemory();
                    deleteCache(getApplicationContext());
                    // Const.tabsts is reset to 0 before the effects screen opens.
                    Const.tabsts = 0;

                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                    if (tCurrentTextView != null) {
                        tCurrentTextView.setInEdit(false);
                        tCurrentTextView.setControlsVisibility(false);

                    }

                    // Drawing-cache capture of `first`: enable, build, derive a bitmap of the full
                    // cache size, then destroy the cache.
                    first.setDrawingCacheEnabled(true);
                    first.buildDrawingCache();
                    Bitmap b = first.getDrawingCache();
                    Bitmap bmp = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight());
                    // Const.bmp_view now holds the composed canvas, not just the photo;
                    // duplicatebitmap still refers to the photo captured in onCreate.
                    Const.bmp_view = bmp;
                    Const.finalbitmap = Const.bmp_view;

                    first.destroyDrawingCache();
                    // Cleared so the effects screen does not hand the old sticker back.
                    Const.stickerbmp = null;

                    Const.Ad_Ctr++;
                    if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                        mInterstitialAd.show(ColorsView.this);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {

                                Const.Ad_Ctr = 0;

                                // Set the ad reference to null so you don't show the ad a second time.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");

                                LoadIntAd();

                                Intent intent = new Intent(ColorsView.this, EffActivity.class);
                                startActivity(intent);
                                Const.ef1 = 1;
                            }

                            // If the ad fails to show, the effects screen opens as on dismiss.
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d("TAG", "The ad failed to show.");
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("TAG", "The ad was shown.");
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                            }
                        });
                    } else {
                        startActivity(new Intent(ColorsView.this, EffActivity.class));
                        Const.ef1 = 1;
                    }

                }
                break;

            // Save tool: captures the canvas into Const.finalimg, writes it with imgsave, then
            // opens the share screen, ad gated.
            case R.id.action_item7:

                    if(!Const.saveselect) {
                        Const.saveselect = true;

                        flipimg.setImageResource(R.drawable.flipsm);
                        flipimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                        neuflip.setShapeType(0);
                        neuflip.getBackgroundColor().withAlpha(20);

                        setwalimg.setImageResource(R.drawable.setwalsm);
                        setwalimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                        neusetwal.setShapeType(0);
                        neusetwal.getBackgroundColor().withAlpha(20);

                        nonebgimg.setImageResource(R.drawable.nonebg);
                        nonebgimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                        neunonebg.setShapeType(0);
                        neunonebg.getBackgroundColor().withAlpha(20);

                        bgcolorimg.setImageResource(R.drawable.bgcolor);
                        bgcolorimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                        neubgcolor.setShapeType(0);
                        neubgcolor.getBackgroundColor().withAlpha(20);

                        blurimg1.setImageResource(R.drawable.icblur);
                        blurimg1.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                        neublur.setShapeType(0);
                        neublur.getBackgroundColor().withAlpha(20);

                        duplimg.setImageResource(R.drawable.dupliicate);
                        duplimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

                        neudupl.setShapeType(0);
                        neudupl.getBackgroundColor().withAlpha(20);

                        if (mCurrentView != null) {
                            mCurrentView.setInEdit(false);
                        }
                        if (tCurrentTextView != null) {
                            tCurrentTextView.setInEdit(false);
                            tCurrentTextView.setControlsVisibility(false);

                        }

                        text.setBackgroundResource(0);
                        nonebg.setBackgroundResource(0);
                        folder.setBackgroundResource(0);
                        homebtn.setBackgroundResource(0);
                        duplicate.setBackgroundResource(0);
                        setwal.setBackgroundResource(0);
                        flip.setBackgroundResource(0);
                        ptoolbar.setVisibility(View.GONE);
                        mGrabblurbar.setVisibility(View.GONE);
                        mbgs.setBackgroundResource(0);
                        mstickers.setBackgroundResource(0);
                        ownbg.setBackgroundResource(0);
                        mownBgs.setBackgroundResource(0);
                        meffects.setBackgroundResource(0);

                        // Same capture sequence as the effects tool, taken after edit handles were
                        // turned off above.
                        first.setDrawingCacheEnabled(true);
                        first.buildDrawingCache();
                        Bitmap b = first.getDrawingCache();
                        Bitmap finalbmp1 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight());
                        first.destroyDrawingCache();
                        Const.finalimg = finalbmp1;

                        // imgsave captures the drawing cache again itself, so the file and
                        // Const.finalimg come from the same view state.
                        imgsave();

                        Const.Ad_Ctr++;
                        if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {

                            mInterstitialAd.show(ColorsView.this);
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {

                                    Const.Ad_Ctr = 0;

                                    // Set the ad reference to null so you don't show the ad a second time.
                                    mInterstitialAd = null;
                                    Log.d("TAG", "The ad was dismissed.");

                                    LoadIntAd();

                                    Intent intent = new Intent(ColorsView.this, share.class);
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
                                    Log.d("TAG", "The ad was shown.");
                                    mInterstitialAd = null;
                                    Log.d("TAG", "The ad was dismissed.");
                                }
                            });
                        } else {
                            // Without an ad the share screen opens straight after saving.
                            startActivity(new Intent(this, share.class));
                        }
                    }
                break;



        }
    }

    /**
     * Applies a bundled background chosen in the grid; mBgName_online must exist, since it is
     * dismissed at the end.
     */
    private void addBgItem(int resid) {

        deleteCache(context);

        // The background bitmap is decoded at the drawable's resource size, and this is what blur
        // and flip work on.
        Const.background_view = BitmapFactory.decodeResource(getResources(), resid);

        // Marks a picture background, which lets the blur tool open.
        backgroundimg = 1;

        mGrabImage.setImageBitmap(Const.background_view);

        // seekbarlayout shows with both fade panels hidden.
        seekbarlayout.setVisibility(View.VISIBLE);
        mGrabfadebar.setVisibility(View.INVISIBLE);
        mGrabimgfadebar.setVisibility(View.INVISIBLE);
       // Blur resets to 0; if the bar was elsewhere, this fires blurOnSeekBarChangeListener, which
       // at radius 0 redraws the new background unblurred.
       blur.setProgress(0);
        // Closing the grid ends the selection; stickerselect was already cleared by the item
        // click.
        mBgName_online.dismiss();

    }

    /**
     * Adds a bundled sticker by drawable id from the sticker grid and then closes that grid;
     * mGrabdialg1 must exist, so this runs from offlinegallery's item click.
     */
    private void addStickerofline(int Cati) {

        // Clears the sticker guard so the sticker tool can open again.
        sticker_select1=false;
        // deleteCache runs on each sticker add.
        deleteCache(getApplicationContext());

        StickerView stickeriView = new StickerView(this);
        // The sticker gets no outside touch listener.
        stickeriView.setOnTouchListener(null);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),Cati);

        stickeriView.setImageResource(Cati);

        // The sticker lock appears once there is a sticker to lock.
        mGrabbglock.setVisibility(View.VISIBLE);

        Log.d("mViews: " + mViews, "mViews: " + mViews);

        stickeriView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {

                // Deleting removes the sticker from mViews and from the photo container and hides
                // the photo lock and fade panel.
                mViews.remove(stickeriView);
                ((ViewGroup)mGrabImg1.getParent()).removeView(stickeriView);

                mGrablock.setVisibility(View.GONE);
                mGrabfadebar.setVisibility(View.GONE);
            }

            @Override
            public void onEdit(StickerView stickeriView) {
                if (tCurrentTextView != null) {
                    tCurrentTextView.setInEdit(false);
                    tCurrentTextView.setControlsVisibility(false);

                }

                // mCurrentView was set by setCurrentEdit when this sticker was added, so it is
                // non-null once any sticker can be tapped.
                mCurrentView.setInEdit(false);
                mCurrentView = stickeriView;
                mCurrentView.setInEdit(true);

            }

            @Override
            public void onTop(StickerView stickeriView) {
                // Moves the tapped sticker to the end of mViews and returns early if it is already
                // last; only the list order changes here. With [A, B, C], onTop(A) gives [B, C,
                // A].
                int position = mViews.indexOf(stickeriView);
                if (position == mViews.size() - 1) {
                    return;
                }
                // remove(int) takes the entry at that index, so the cast returns the same sticker.
                StickerView stickerView = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerView);

                seekbarlayout.setVisibility(View.VISIBLE);
                mGrabfadebar.setVisibility(View.VISIBLE);
                mGrabimgfadebar.setVisibility(View.INVISIBLE);
                mGrablock.setVisibility(View.VISIBLE);

            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Full-size layout params, so the sticker view covers the whole container.
        vg.addView(stickeriView, params);
        mViews.add(stickeriView);

        seekbarlayout.setVisibility(View.VISIBLE);
        mGrabfadebar.setVisibility(View.VISIBLE);
        mGrabimgfadebar.setVisibility(View.INVISIBLE);
        mGrablock.setVisibility(View.VISIBLE);

        setCurrentEdit(stickeriView);

        // Progress 0 is fully opaque, so the new sticker starts unfaded.
        barOpacity.setProgress(0);

        // The sticker grid closes after the sticker is in place.
        mGrabdialg1.cancel();


    }

    /**
     * Sets the wallpaper from the drawing cache of `first`; an IOException from setBitmap is
     * caught and the Setwall Done toast is skipped.
     */
    private void imgsetwall() {


        if (setwall != null) {
            setwall = null;
        }
        first.setDrawingCacheEnabled(true);
        // The cache is read after edit handles were turned off by the wallpaper tool.
        setwall = first.getDrawingCache();
        Drawable d = new BitmapDrawable(setwall);
        if (mGrabWManager != null) {
            mGrabWManager = null;
        }

        mGrabWManager = WallpaperManager.getInstance(context);
        mGrabWManager.setWallpaperOffsetSteps(1, 1);
        // Asks for a wallpaper the size of the capture, e.g. 1080 x 1600 when `first` has that
        // size.
        mGrabWManager.suggestDesiredDimensions(setwall.getWidth(), setwall.getHeight());
        try {
            // setBitmap can throw IOException, which is why the toast and cache switch-off sit
            // inside the try.
            mGrabWManager.setBitmap(setwall);
            first.setDrawingCacheEnabled(false);

            Toast.makeText(context, "Setwall Done", Toast.LENGTH_SHORT).show();

        } catch (IOException e) {
        }

    }

    /**
     * Adds an image sticker from a bitmap, used for the sticker handed over in Const.stickerbmp.
     */
    public void addStickerBitmap(Bitmap bitmap) {
        // 0 marks a handed-over sticker, as opposed to a duplicated photo.
        photosticker = 0;

        StickerView stickeriView = new StickerView(this);

        stickeriView.setOnTouchListener(null);

        // The bitmap is given to the view rather than a resource id, unlike addStickerofline.
        stickeriView.setBitmap(bitmap);

        Log.d("mViews: " + mViews, "mViews: " + mViews);

        stickeriView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {

                mViews.remove(stickeriView);
                ((ViewGroup)mGrabImg1.getParent()).removeView(stickeriView);
                // The photo lock and sticker fade panel hide on delete, as with bundled stickers.
                mGrablock.setVisibility(View.GONE);
                mGrabfadebar.setVisibility(View.GONE);
            }

            @Override
            public void onEdit(StickerView stickeriView) {
                if (tCurrentTextView != null) {
                    tCurrentTextView.setInEdit(false);
                    tCurrentTextView.setControlsVisibility(false);

                }

                mCurrentView.setInEdit(false);
                mCurrentView = stickeriView;
                mCurrentView.setInEdit(true);

            }

            @Override
            public void onTop(StickerView stickeriView) {
                int position = mViews.indexOf(stickeriView);
                if (position == mViews.size() - 1) {
                    return;
                }
                // Same reordering as in addStickerofline: the tapped sticker goes to the end of
                // mViews.
                StickerView stickerView = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerView);

                seekbarlayout.setVisibility(View.VISIBLE);
                mGrabfadebar.setVisibility(View.VISIBLE);
                mGrabimgfadebar.setVisibility(View.INVISIBLE);
                mGrablock.setVisibility(View.VISIBLE);

            }
        });


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        vg.addView(stickeriView, params);
        mViews.add(stickeriView);
        // Made current before the panels show, so the fade bar acts on this sticker.
        setCurrentEdit(stickeriView);

        seekbarlayout.setVisibility(View.VISIBLE);
        mGrabfadebar.setVisibility(View.VISIBLE);
        mGrabimgfadebar.setVisibility(View.INVISIBLE);
        mGrablock.setVisibility(View.VISIBLE);

        barOpacity.setProgress(0);

    }

    /**
     * Full-screen sticker grid dialog: two staggered columns over the given items with native ads
     * mixed in, and an item click that adds the chosen sticker once, ad gated.
     */
    private void offlinegallery(final List<Object> mRecyclerViewItems) {
        mGrabdialg1 = new Dialog(ColorsView.this, R.style.dialog_style);

        mGrabdialg1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Edge-to-edge and insets padding repeat onCreate's setup for the dialog's own
        // root_layout.
        EdgeToEdge.enable(this);
        mGrabdialg1.setContentView(R.layout.recycle);
        ViewCompat.setOnApplyWindowInsetsListener(mGrabdialg1.findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // The dialog window fills the screen and has a transparent background, so only the layout
        // draws.
        mGrabdialg1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mGrabdialg1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Outside touches and cancel close the dialog without clearing sticker_select1.
        mGrabdialg1.setCancelable(true);
        mGrabdialg1.setCanceledOnTouchOutside(true);
        mGrabdialg1.show();

        TextView txtdialog = mGrabdialg1.findViewById(R.id.txtTitle);

        LinearLayout dialogButton1 = mGrabdialg1.findViewById(R.id.imgBack);

        // Arms the one-shot click guard for this opening.
        okSelectSticker = true;

        txtdialog.setText("STICKERS");

        // The back button counts toward the ad counter and clears the sticker guard before
        // closing.
        dialogButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.Ad_Ctr++;
                sticker_select1 = false;

                mGrabdialg1.cancel();

            }
        });

        // Back clears sticker_select1 and closes the dialog.
        mGrabdialg1.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    sticker_select1 = false;

                    mGrabdialg1.dismiss();
                }
                // Returning true for every key means the dialog consumes all key events.
                return true;
            }
        });

        m_Recycler1 = mGrabdialg1.findViewById(R.id.recycler_view);
        // A second list in the layout, kept invisible here.
        online_Recyclest = mGrabdialg1.findViewById(R.id.recycler_view1);

        m_Recycler1.setVisibility(View.VISIBLE);
        // Only the bundled grid is shown.
        online_Recyclest.setVisibility(View.INVISIBLE);

        // The adapter reads the items and the shared native ad list.
        moffline_Gallery = new OfflineAdapt1(ColorsView.this, mRecyclerViewItems, mNativeAds2);


        // Two columns, scrolling vertically.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        m_Recycler1.setLayoutManager(gridLayoutManager);
        m_Recycler1.setAdapter(moffline_Gallery);

        moffline_Gallery.setOnItemClickListener(new OfflineAdapt1.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int catid, int category) {

                // okSelectSticker lets one click through per opening.
                if (okSelectSticker) {
                    okSelectSticker = false;
                    sticker_select1 = false;
                    // The catid argument is stored in Const.stickercatid and used by
                    // addStickerofline as the drawable id.
                    Const.stickercatid = catid;
                    DIALOG_TYPE="STICKERS";
                    Const.Ad_Ctr++;
                    if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                        mInterstitialAd.show(ColorsView.this);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Set the ad reference to null so you don't show the ad a second time.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");

                                LoadIntAd();

                                // Here the counter resets after the next ad is requested; either
                                // way the next ad needs five more uses.
                                Const.Ad_Ctr = 0;

                                sticker_select1 = false;

                                addStickerofline(catid);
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
                                Log.d("TAG", "The ad was shown.");
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                            }
                        });
                    } else {
                        // Without an ad the sticker is added straight away.
                        sticker_select1 = false;
                        addStickerofline(catid);
                    }
                }

            }
        });

    }

    /**
     * Empties the app cache directory through deleteDir; any exception is swallowed, so a failure
     * leaves files in place without notice.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth first, children before their directory, and stops with false at the first
     * child that cannot be removed. For cache/a/b.txt it deletes b.txt, then a, then cache itself.
     */
    public boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            // list() gives names, not paths, so each child is rebuilt as new File(dir, name).
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            // A directory is removed only after all its children, so the cache root itself is
            // deleted too.
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            // Null or a path that is neither file nor directory returns false.
            return false;
        }
    }

    /**
     * Builds one ownitem per background from the three aligned arrays, e.g. index 10 gives title
     * a1, drawable b11 and id 11. Items are appended, so each further call would list every
     * background again.
     */
    private void ownImages() {

        for (int k = 0; k < mGrabimgs.length; k++) {
            String ttle = bgname[k];
            int resid = mGrabimgs[k];
            int catid = mGrabNumbers[k];

            Log.d("contdada " + k, "k:asasas " + resid);
            // The resource id is passed twice, and the category id comes first.
            ownmenu = new ownitem(catid, ttle, resid, resid);

            mRecyclerViewOwn.add(ownmenu);

        }
    }


    /**
     * Binds the background grid. m_Recyclerown must already be found in mBgName_online, and
     * ownbglistclick must run afterwards because it sets its listener on the adapter created here.
     */
    private void loadOwn() {
        // Create a grid layout with two columns
        mRecyclerViewOwn = getRecyclerViewOwnitems();
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        m_Recyclerown.setLayoutManager(gridLayoutManager);
        // Fixed size lets the grid skip relayout of the RecyclerView itself when items change.
        m_Recyclerown.setHasFixedSize(true);
        // No item animator, so items appear without change animations.
        m_Recyclerown.setItemAnimator(null);
        ownbgadapter = new OnlineOwnBg(ColorsView.this, mRecyclerViewOwn, mNativeAds2);
        // Set the adapter
        m_Recyclerown.setAdapter(ownbgadapter);

    }

    /**
     * Builds and shows the full-screen background dialog; loadOwn takes the list from the
     * mRecyclerViewOwn field through getRecyclerViewOwnitems.
     */
    private void bgCatOwnimgs(final List<Object> mRecyclerViewOwn) {

        // Kept in a static field so addBgItem can dismiss it.
        mBgName_online = new Dialog(ColorsView.this, R.style.dialog_style);

        mBgName_online.requestWindowFeature(Window.FEATURE_NO_TITLE);
        EdgeToEdge.enable(this);
        mBgName_online.setContentView(R.layout.bgnameonlin);
        ViewCompat.setOnApplyWindowInsetsListener(mBgName_online.findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });


        // The dialog window fills the screen and has a transparent background.
        mBgName_online.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mBgName_online.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        mBgName_online.setCancelable(true);
        mBgName_online.setCanceledOnTouchOutside(true);
        mBgName_online.show();
        // Const.bgonline and Const.bgsre are set to 1 while the dialog is built.
        Const.bgonline = 1;
        m_Recyclerown = mBgName_online.findViewById(R.id.recycler_view);
        txtTitle = mBgName_online.findViewById(R.id.txtTitle);
        txtTitle.setText("BACKGROUNDS");
        // Arms the one-shot click guard for this opening.
        okSelectBg = true;

        LinearLayout dialogButton1 = mBgName_online.findViewById(R.id.imgBack);

        dialogButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.Ad_Ctr++;
                // The background item stays clickable and its guard is cleared, so the tool can
                // open again.
                mbgs.setClickable(true);
                stickerselect = false;
                mBgName_online.dismiss();

            }
        });

        // Must follow the findViewById for m_Recyclerown and precede ownbglistclick.
        loadOwn();

        // Back clears stickerselect and closes; returning true for every key consumes all key
        // events.
        mBgName_online.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    stickerselect = false;
                    mBgName_online.dismiss();
                }
                return true;
            }
        });

        Const.bgsre = 1;
        m_Recyclerown.setVisibility(View.VISIBLE);

        // The adapter exists now, so its click listener can be set.
        ownbglistclick();

        mBgName_online.show();

    }

    /**
     * Sets the background item click: okSelectBg lets one click through, and the chosen drawable
     * id reaches addBgItem directly or after the ad.
     */
    private void ownbglistclick() {

        mbgs.setClickable(true);
        ownbgadapter.setOnItemClickListener(new OnlineOwnBg.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, int resid, int catid) {
                // stickerselect is cleared on any click, even one the guard ignores.
                stickerselect = false;
                if (okSelectBg) {
                    okSelectBg = false;

                    DIALOG_TYPE = "BACKGROUNDS";
                    Const.Ad_Ctr++;
                    if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                        mInterstitialAd.show(ColorsView.this);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Set the ad reference to null so you don't show the ad a second time.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");

                                LoadIntAd();

                                Const.Ad_Ctr = 0;

                                // The ad path applies the background from the dismiss callback,
                                // after the counter reset.
                                addBgItem(resid);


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
                                Log.d("TAG", "The ad was shown.");
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                            }
                        });
                    } else {
                        addBgItem(resid);
                    }

                }
            }
        });

    }

    /**
     * Requests an interstitial asynchronously; until onAdLoaded runs, mInterstitialAd stays null
     * and ad-gated tools act at once.
     */
    public void LoadIntAd() {
        adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from the string resources.
        InterstitialAd.load(this, getString(R.string.interstial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // Replaces any earlier reference with the new ad.
                mInterstitialAd = interstitialAd;
                Log.i(TAG, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                // A failed load leaves no ad, so tools keep acting at once until the next request
                // succeeds.
                mInterstitialAd = null;
            }
        });
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Object> getRecyclerViewOwnitems() {
        return mRecyclerViewOwn;
    }

    /**
     * Duplicates the stored photo as a movable sticker. Unlike addStickerBitmap, deleting it does
     * not hide the lock or the fade bar.
     */
    public void addmyphotoSticker(Bitmap bitmap) {
        // 1 marks a duplicated photo, as opposed to a handed-over sticker.
        photosticker = 1;

        StickerView stickeriView = new StickerView(this);

        stickeriView.setOnTouchListener(null);

        stickeriView.setBitmap(bitmap);

        Log.d("mViews: " + mViews, "mViews: " + mViews);

        stickeriView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {

                // Deleting only removes the sticker; the lock and fade panel keep their state.
                mViews.remove(stickeriView);
                ((ViewGroup)mGrabImg1.getParent()).removeView(stickeriView);
            }

            @Override
            public void onEdit(StickerView stickeriView) {
                if (tCurrentTextView != null) {
                    tCurrentTextView.setInEdit(false);
                    tCurrentTextView.setControlsVisibility(false);

                }

                mCurrentView.setInEdit(false);
                mCurrentView = stickeriView;
                mCurrentView.setInEdit(true);

            }

            @Override
            public void onTop(StickerView stickeriView) {
                int position = mViews.indexOf(stickeriView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerView = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerView);

                seekbarlayout.setVisibility(View.VISIBLE);
                mGrabfadebar.setVisibility(View.VISIBLE);
                mGrabimgfadebar.setVisibility(View.INVISIBLE);
                mGrablock.setVisibility(View.VISIBLE);

            }
        });


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        vg.addView(stickeriView, params);
        mViews.add(stickeriView);
        setCurrentEdit(stickeriView);

        seekbarlayout.setVisibility(View.VISIBLE);
        mGrabfadebar.setVisibility(View.VISIBLE);
        mGrabimgfadebar.setVisibility(View.INVISIBLE);
        mGrablock.setVisibility(View.VISIBLE);

        barOpacity.setProgress(0);

    }

    /**
     * Builds a camera intent that writes to Pictures/IMG_FOLDER/profile_img.jpg in public storage
     * and remembers that URI in imageUri.
     */
    public Intent getPickImageChooserIntent() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File imageFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "IMG_FOLDER");
        try {
            // Returns null only when the folder is missing and cannot be made; an exception here
            // is printed and the intent is still built.
            if (!imageFolder.exists() && !imageFolder.mkdirs()) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A file URI to a fixed name, so each capture replaces the previous file.
        imageUri = Uri.fromFile(new File(imageFolder.getPath() + File.separator + "profile_img.jpg"));
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        return captureIntent;
    }

    /**
     * File URI for a fixed file in the external cache directory, or null when that directory is
     * unavailable.
     */
    private Uri getCaptureImageOutputUri() {
        File getImage = getExternalCacheDir();
        if (getImage != null) {
            return Uri.fromFile(new File(getImage.getPath(), " img.jpg"));
        }
        return null;
    }

    /**
     * Picks the URI of an image result, falling back to the cache output URI.
     */
    public Uri getPickImageResultUri(Intent data) {
        if (data != null && data.getData() != null) {
            String action = data.getAction();
            // A returned data URI wins unless the action is image capture; a camera result with no
            // data falls through to the cache file.
            if (action == null || !action.equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
                return data.getData();
            }
        }
        return getCaptureImageOutputUri();
    }

    public Intent getPickImageChooserIntentgallery() {
        // Gallery pick intent over the external image store.
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * Shows a bitmap as the background and stores it in Const.background_view so flip and blur
     * work on it.
     */
    private void showImage(Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        Const.background_view = bitmap;
        mGrabImage.setImageDrawable(drawable);
    }

    /**
     * Back key: resets highlights and cameraselect, sets Const.viewstop and Const.stop, then
     * leaves at once if imagesaved is true or asks Are you sure first.
     */
    @Override
    public void onBackPressed() {
        cameraselect = false;
        Const.viewstop = true;
        Const.stop = true;

        flipimg.setImageResource(R.drawable.flipsm);
        flipimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

        neuflip.setShapeType(0);
        neuflip.getBackgroundColor().withAlpha(20);

        setwalimg.setImageResource(R.drawable.setwalsm);
        setwalimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

        neusetwal.setShapeType(0);
        neusetwal.getBackgroundColor().withAlpha(20);

        nonebgimg.setImageResource(R.drawable.nonebg);
        nonebgimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

        neunonebg.setShapeType(0);
        neunonebg.getBackgroundColor().withAlpha(20);

        bgcolorimg.setImageResource(R.drawable.bgcolor);
        bgcolorimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

        neubgcolor.setShapeType(0);
        neubgcolor.getBackgroundColor().withAlpha(20);

        blurimg1.setImageResource(R.drawable.icblur);
        blurimg1.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

        neublur.setShapeType(0);
        neublur.getBackgroundColor().withAlpha(20);

        duplimg.setImageResource(R.drawable.dupliicate);
        duplimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

        neudupl.setShapeType(0);
        neudupl.getBackgroundColor().withAlpha(20);

        // With imagesaved true the screen closes without asking.
        if (imagesaved) {

            Const.tabsts = 0;

            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            if (tCurrentTextView != null) {
                tCurrentTextView.setInEdit(false);
                tCurrentTextView.setControlsVisibility(false);

            }

            finish();

        } else {

            // Exit confirmation; yes finishes the screen and cancel keeps the editor open.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.crop_exit);

            TextView txt = dialog.findViewById(R.id.textView);
            txt.setText("Are you sure ?");
            txt.setGravity(Gravity.CENTER);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            this.setFinishOnTouchOutside(true);
            dialog.setCancelable(true);
            NeumorphCardView dialogButton1 = dialog.findViewById(R.id.buttonyes);
            NeumorphCardView dialogButton2 = dialog.findViewById(R.id.buttoncancel);

            dialogButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Const.tabsts returns to 0 before the screen closes.
                    Const.tabsts = 0;

                    // imagesaved is false again on the way out.
                    imagesaved = false;
                    dialog.cancel();
                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                    if (tCurrentTextView != null) {
                        tCurrentTextView.setInEdit(false);
                        tCurrentTextView.setControlsVisibility(false);

                    }

                    finish();
                }
            });

            dialogButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();

                }
            });

            dialog.show();
        }
    }


    /**
     * Exit path for the home button: the same steps as onBackPressed, except that cameraselect is
     * left as it is.
     */
    public void onBackPressed1() {
        Const.viewstop = true;
        Const.stop = true;

        flipimg.setImageResource(R.drawable.flipsm);
        flipimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

        neuflip.setShapeType(0);
        neuflip.getBackgroundColor().withAlpha(20);

        setwalimg.setImageResource(R.drawable.setwalsm);
        setwalimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

        neusetwal.setShapeType(0);
        neusetwal.getBackgroundColor().withAlpha(20);

        nonebgimg.setImageResource(R.drawable.nonebg);
        nonebgimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

        neunonebg.setShapeType(0);
        neunonebg.getBackgroundColor().withAlpha(20);

        bgcolorimg.setImageResource(R.drawable.bgcolor);
        bgcolorimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

        neubgcolor.setShapeType(0);
        neubgcolor.getBackgroundColor().withAlpha(20);

        blurimg1.setImageResource(R.drawable.icblur);
        blurimg1.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

        neublur.setShapeType(0);
        neublur.getBackgroundColor().withAlpha(20);

        duplimg.setImageResource(R.drawable.dupliicate);
        duplimg.setPadding(convertDpToPx(5), convertDpToPx(5), convertDpToPx(5), convertDpToPx(5));

        neudupl.setShapeType(0);
        neudupl.getBackgroundColor().withAlpha(20);

        if (imagesaved) {

            Const.tabsts = 0;

            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            if (tCurrentTextView != null) {
                tCurrentTextView.setInEdit(false);
                tCurrentTextView.setControlsVisibility(false);

            }

            finish();

        } else {

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.crop_exit);

            TextView txt = dialog.findViewById(R.id.textView);
            txt.setText("Are you sure ?");
            txt.setGravity(Gravity.CENTER);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            this.setFinishOnTouchOutside(true);
            dialog.setCancelable(true);
            NeumorphCardView dialogButton1 = dialog.findViewById(R.id.buttonyes);
            NeumorphCardView dialogButton2 = dialog.findViewById(R.id.buttoncancel);

            dialogButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Const.tabsts = 0;

                    imagesaved = false;
                    dialog.cancel();
                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                    if (tCurrentTextView != null) {
                        tCurrentTextView.setInEdit(false);
                        tCurrentTextView.setControlsVisibility(false);

                    }

                    finish();
                }
            });

            dialogButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();

                }
            });

            dialog.show();
        }
    }

    /*** Blur Bitmap */
    public Bitmap fastblur(Bitmap sentBitmap, int radius) {

        // Blurs in place on one pixel array over shrinking radii, radius, radius/2 and so on down
        // to 1, e.g. 10, 5, 2, 1. Each pass replaces every pixel at least r from each edge by the
        // mean of its eight neighbours at distance r, leaving the centre itself out; pixels within
        // r of an edge keep their value for that pass.
        Bitmap bitmap = sentBitmap;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // w * h ints: a 1080 x 1920 image needs about 2 million entries, roughly 8 MB.
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        // Integer halving ends the passes: radius 10 gives passes at 10, 5, 2 and 1, and radius 0
        // gives none.
        for (int r = radius; r >= 1; r /= 2) {
            // Rows and columns stop r short of each edge, so every index below stays inside the
            // array.
            for (int i = r; i < h - r; i++) {
                for (int j = r; j < w - r; j++) {
                    int tl = pix[(i - r) * w + j - r];
                    int tr = pix[(i - r) * w + j + r];
                    int tc = pix[(i - r) * w + j];
                    int bl = pix[(i + r) * w + j - r];
                    int br = pix[(i + r) * w + j + r];
                    int bc = pix[(i + r) * w + j];
                    int cl = pix[i * w + j - r];
                    int cr = pix[i * w + j + r];

                    // Each channel is masked, summed over the eight samples and shifted right by
                    // 3, i.e. divided by 8; the red sum, at most 8 * 0xFF0000, still fits an int.
                    // Blue values 0,0,0,0,255,255,255,255 sum to 1020, and 1020 >> 3 = 127. Alpha
                    // is forced to 0xFF, and because updates happen during the scan, later pixels
                    // already see blurred neighbours above and to the left.
                    pix[(i * w) + j] =
                            0xFF000000
                                    | (((tl & 0xFF0000)
                                    + (tr & 0xFF0000)
                                    + (tc & 0xFF0000)
                                    + (bl & 0xFF0000)
                                    + (br & 0xFF0000)
                                    + (bc & 0xFF0000)
                                    + (cl & 0xFF0000)
                                    + (cr & 0xFF0000))
                                    >> 3)
                                    & 0xFF0000
                                    | (((tl & 0x00FF00)
                                    + (tr & 0x00FF00)
                                    + (tc & 0x00FF00)
                                    + (bl & 0x00FF00)
                                    + (br & 0x00FF00)
                                    + (bc & 0x00FF00)
                                    + (cl & 0x00FF00)
                                    + (cr & 0x00FF00))
                                    >> 3)
                                    & 0x00FF00
                                    | (((tl & 0x0000FF)
                                    + (tr & 0x0000FF)
                                    + (tc & 0x0000FF)
                                    + (bl & 0x0000FF)
                                    + (br & 0x0000FF)
                                    + (bc & 0x0000FF)
                                    + (cl & 0x0000FF)
                                    + (cr & 0x0000FF))
                                    >> 3);
                }
            }
        }
        // The result goes into a new bitmap of the same size and config; the source is only read.
        Bitmap ubitmap = Bitmap.createBitmap(w, h, bitmap.getConfig());
        ubitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return ubitmap;
    }

    /**
     * Makes an image sticker current; both current items leave edit mode first, so at most one
     * item shows edit handles.
     */
    private void setCurrentEdit(StickerView stickeriView) {

        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (tCurrentTextView != null) {
            tCurrentTextView.setInEdit(false);
            tCurrentTextView.setControlsVisibility(false);

        }

        mCurrentView = stickeriView;
        mCurrentView.setInEdit(true);

    }

    /**
     * Text counterpart of the method above that also shows the text sticker's controls.
     */
    private void setCurrentEdit(StickerViewText text) {

        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (tCurrentTextView != null) {
            tCurrentTextView.setInEdit(false);
            tCurrentTextView.setControlsVisibility(false);

        }

        tCurrentTextView = text;
        tCurrentTextView.setInEdit(true);
        tCurrentTextView.setControlsVisibility(true);

    }

    /**
     * Writes the canvas of `first` as a quality-100 JPEG named IMG_ plus a yyyyMMdd_HHmmss
     * timestamp. Android 10 and later insert it through MediaStore under DCIM/AppUtility.photodir;
     * older versions write the file under external storage and ask the media scanner to index it.
     */
    public String imgsave() {

        FileOutputStream out = null;

        // Caching is enabled before the branch; each branch reads the cache itself.
        first.setDrawingCacheEnabled(true);

        // Q is Android 10, the level that introduced RELATIVE_PATH.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)  {

            first.setDrawingCacheEnabled(true);
            mGrabBmp1 = first.getDrawingCache();

            ContentResolver resolver = getContentResolver();
            ContentValues contentValues = new ContentValues();
            // The name carries the JPEG extension and the leading separator.
            String fileName = File.separator + "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            // The file lands in a folder named by AppUtility.photodir inside DCIM.
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator +
                    AppUtility.photodir);
            // The insert returns the URI the stream is opened on.
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

            try {
                // Stream errors are printed, and this branch then returns null.
                OutputStream fos = resolver.openOutputStream(imageUri);
                mGrabBmp1.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                first.setDrawingCacheEnabled(false);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


        } else {

            // Older path: the folder sits directly under the external storage root.
            String root2 =  Environment.getExternalStorageDirectory().getAbsolutePath();
            File myDir = new File(root2, AppUtility.photodir);

            // Make sure the Pictures directory exists.
            if (myDir.exists() || myDir.mkdirs()) {

                // Same name pattern as the MediaStore branch.
                final File file = new File(myDir.getPath() + File.separator + "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
                Log.e("PATH", file.getAbsolutePath());
                first.setDrawingCacheEnabled(true);
                mGrabBmp1 = first.getDrawingCache();
                try {
                    out = new FileOutputStream(file);
                    // Quality 100 keeps the JPEG at the highest quality setting.
                    mGrabBmp1.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    first.setDrawingCacheEnabled(false);
                    out.flush();
                    out.close();

                } catch (FileNotFoundException e) {
                    Log.e("GREC", e.getMessage(), e);
                    // On a write error the scan is skipped and null is returned.
                    return null;
                } catch (IOException e) {
                    Log.e("GREC", e.getMessage(), e);
                    return null;
                }
                // The scan runs asynchronously; its callback only logs the path and URI.
                MediaScannerConnection.scanFile(this,
                        new String[]{file.getAbsolutePath()},
                        null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                Log.i("ExternalStorage", "-> uri=" + uri);
                            }
                        });
                // A path is returned only on the older-version branch. On Android 10 and above,
                // and when the folder cannot be made or the file written, the method returns null.
                return file.getAbsolutePath();
            }

        }

        // Reached on Android 10 and later after saving, and when the older branch cannot make its
        // folder.
        Log.d("MyCameraApp", "failed to create directory");
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape recomputes the focus; portrait keeps the value from onCreate.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            Display display = getWindowManager().getDefaultDisplay();
            // Height and width take swapped roles compared with onCreate, before the 2 and 2.4
            // divisors are applied.
            mFocusX = display.getHeight() / 2.f;
            mFocusY = display.getWidth() / 2.4f;
            Log.d("mFocusX:Landscape: " + mFocusX, "mFocusX: Landscape " + mFocusY);
        }
    }

    /**
     * Clearing the bundle drops saved view and fragment state, so a recreated screen starts from
     * onCreate and Const alone.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after the superclass has filled the bundle, so everything it wrote is removed.
        outState.clear();
    }

    /**
     * Requests finalization and garbage collection; the runtime treats these as hints.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Requests one native ad; each ad that arrives is appended to mNativeAds2.
     */
    private void loadNativeAd() {
        adLoader2 = new AdLoader.Builder(ColorsView.this, getString(R.string.nativeid))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {

                        Log.d("MainActivity00", "add10000000: " + mNativeAds2.size());
                        // Appended, never replaced, so the grids see every ad loaded so far.
                        mNativeAds2.add(nativeAd);
                        // The loading state is only logged.
                        if (!adLoader2.isLoading()) {

                            Log.d("NativeAd", "loaded1111: " + mNativeAds2.size());

                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("NativeAd", "add1error load another.");
                        adLoader2.isLoading();
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();


        // Starts the request; results arrive later through the listeners above.
        adLoader2.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Android 13 and later: true only when both media-image read and camera are granted.
     */
    private boolean checkPermission13() {
        int readPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_MEDIA_IMAGES);
        int cameraPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        return (readPermission == PackageManager.PERMISSION_GRANTED && cameraPermission == PackageManager.PERMISSION_GRANTED);
    }
    /**
     * Asks for both permissions together; the result arrives with REQU_ACCOUNT.
     */
    private void requestPermission13() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA}, REQU_ACCOUNT);

    }

    /**
     * Older versions: true only when read storage, camera and write storage are all granted.
     */
    private boolean checkPermissionOld() {

        int readPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        int writePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return (readPermission == PackageManager.PERMISSION_GRANTED && cameraPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED);
    }
    /**
     * Asks for all three permissions together under the same request code.
     */
    private void requestPermissionOld() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQU_ACCOUNT);

    }
    /**
     * Handles camera and gallery results; either becomes Const.bmp_view and opens the Crop dialog
     * fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both results need non-null data.
        if (requestCode == REQUEST_CAMERA && data != null) {
            // The camera result takes its bitmap from Const.CAMERA_BITMAP rather than from the
            // intent.
            Const.bmp_view = Const.CAMERA_BITMAP;
            Const.imgsts = 1;
            Const.getpicsts = 1;
            // Const.imgsts and Const.getpicsts are both 1 when the crop dialog opens.
            Crop myDialog = new Crop();
            myDialog.show(getSupportFragmentManager(), "Crop");


        } else if (requestCode == REQUEST_GALLERY && data != null) {
            // The gallery result decodes the picked URI into a full bitmap.
            Bitmap bitmap = null;
            try {
                // If reading fails, the crop dialog does not open.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // Const.bmp_view is replaced only after a successful read.
            Const.bmp_view = bitmap;

            Const.imgsts = 1;
            Const.getpicsts = 1;
            Crop myDialog = new Crop();
            myDialog.show(getSupportFragmentManager(), "Crop");




        }
    }
    /**
     * Returns false so the event continues to the view's own handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }





    /**
     * Connectivity check: true only when an active network exists and its type is Wi-Fi or mobile;
     * any other type or no active network gives false.
     */
    public static class InternetConnection {

        /**
         * CHECK WHETHER INTERNET CONNECTION IS AVAILABLE OR NOT
         */
        public static boolean checkConnection(Context context) {
            // The connectivity service is looked up through the caller's context.
            final ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo wifi = connMgr
                    .getActiveNetworkInfo();

            // A null active network means no connection.
            if (wifi != null) {
                if (wifi.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                } else if (wifi.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return true;
                }
            }

            return false;
        }
    }

}
