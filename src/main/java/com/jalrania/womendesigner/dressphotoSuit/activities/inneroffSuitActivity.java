/*
 * Shows a two-column grid of thirty built-in suit drawables, and turns the one the user taps into
 * the current suit bitmap, with ads around that choice. onCreate builds the item list with loadst,
 * hands it to a suit_ofline adapter in offlinebg_views, and wires clicks in initEvent3. A click
 * may first show an interstitial ad, gated by the shared counter Const.Ad_Ctr. addBgItem then
 * clears the cache, decodes the chosen drawable into Const.suit_view, sets it straight on
 * HomeAcitivity.mImgVal and closes the screen. Native ads load in the background and are added to
 * a static list that the adapter shows alongside the suits.
 */
package com.jalrania.womendesigner.dressphotoSuit.activities;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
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
import com.jalrania.womendesigner.dressphotoSuit.adapter.suit_ofline;
import com.jalrania.womendesigner.dressphotoSuit.model.newMovie1;
import com.jalrania.womendesigner.dressphotoSuit.util.Const;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class inneroffSuitActivity extends AppCompatActivity {

    private newMovie1 menust;
    private RecyclerView m_Recycler11;
    private suit_ofline stadapter;
    private LinearLayout imgBack;
    final Context context = this;
    /**
     * Grid source in display order; onCreate copies this into FileNameStrings before loadst reads
     * it, so the grid holds 30 entries.
     */
    private int[] FileNameStrings1 = {R.drawable.suit1,
            R.drawable.suit2, R.drawable.suit3, R.drawable.suit4,
            R.drawable.suit5, R.drawable.suit6,
            R.drawable.suit7, R.drawable.suit8,
            R.drawable.suit9, R.drawable.suit10,
            R.drawable.suit11, R.drawable.suit12,
            R.drawable.suit13, R.drawable.suit14,
            R.drawable.suit15, R.drawable.suit16,
            R.drawable.suit17, R.drawable.suit18,
            R.drawable.suit19, R.drawable.suit20,
            R.drawable.suit21, R.drawable.suit22,
            R.drawable.suit23, R.drawable.suit24,
            R.drawable.suit25, R.drawable.suit26,
            R.drawable.suit27, R.drawable.suit28,
            R.drawable.suit29, R.drawable.suit30};
    private int[] FileNameStrings = new int[0];

    private List<Object> mstItems = new ArrayList<>();
    /**
     * Static, so native ads loaded by earlier instances of this screen stay in the list and are
     * passed to each new adapter.
     */
    public static List<NativeAd> mNativeAds2 = new ArrayList<>();
    private AdLoader adLoader2;
    /**
     * Gate for item clicks: set true once in onCreate and set false on the first handled click, so
     * later taps on this screen are ignored.
     */
    private boolean okSelect = false;
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;
    private final String TAG = "Interstitial_ad";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.my_stickphoto);

        // Because edge-to-edge drawing places content under the system bars, the root view is
        // padded by their insets to keep the grid and back button visible.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        freeMemory();
        m_Recycler11 = findViewById(R.id.recycler_view);
        initComponent();
        loadnativeAdnew();
        LoadIntAd();
        okSelect = true;

        // offlinebg_views later replaces this with another two-column vertical manager when it
        // attaches the adapter.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        m_Recycler11.setLayoutManager(layoutManager);
        FileNameStrings = FileNameStrings1;
        loadst();
        offlinebg_views();
    }

    private void loadst() {
        // One newMovie1 is built per drawable id, in array order, so mstItems position matches the
        // index into FileNameStrings.
        for (int row = 0; row < FileNameStrings.length; ++row) {
            int k = FileNameStrings[row];
            Log.d("contdada " + row, "k:asasas " + k);
            menust = new newMovie1(row, "Stickers",
                    k, row);
            mstItems.add(menust);
        }
    }

    /**
     * Only asks the runtime to run finalizers and collect garbage; neither call guarantees that
     * memory is freed.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    void initComponent() {
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Going back counts toward the interstitial threshold, just as a grid tap does.
                Const.Ad_Ctr += 1;
                finish();
            }
        });

    }
    public void offlinebg_views() {
        stadapter = new suit_ofline(context, mstItems, mNativeAds2);
        StaggeredGridLayoutManager layoutManager2 = new StaggeredGridLayoutManager(
                2, StaggeredGridLayoutManager.VERTICAL);
        m_Recycler11.setLayoutManager(layoutManager2);
        m_Recycler11.setAdapter(stadapter);
        initEvent3();
    }
    private void initEvent3() {
        stadapter.setOnItemClickListener(new suit_ofline.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int resId, int data) {
                // Taps arriving after the first handled one skip everything below, so only one
                // selection and at most one ad happen per screen.
                if (okSelect) {
                    okSelect = false;
                    Const.Ad_Ctr += 1;

                    // Example: with Ad_Ctr at 3, a tap makes it 4 and the suit applies at once; at
                    // 4, a tap makes it 5 and the ad shows if one has finished loading. If no ad
                    // has loaded, the counter keeps climbing and the next eligible tap is skipped
                    // by the okSelect gate anyway.
                    if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                        mInterstitialAd.show(inneroffSuitActivity.this);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                                Const.Ad_Ctr = 0;
                                LoadIntAd();
                                addBgItem(resId);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                                addBgItem(resId);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("TAG", "The ad was shown.");


                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                            }
                        });

                    } else {
                        addBgItem(resId);
                    }
                }
            }
        });
    }

    /**
     * Loading is asynchronous: mInterstitialAd stays null until onAdLoaded runs, and any tap
     * before then goes straight to addBgItem.
     */
    public  void LoadIntAd(){
        adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context,context.getString(R.string.interstial), this.adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                Log.i(TAG, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                mInterstitialAd = null;
            }
        });
    }

    /**
     * The resource id from the click is decoded at full size into the shared Const.suit_view, then
     * set directly on HomeAcitivity's static image view before this screen finishes. Const.nav,
     * bglock and stickval are set in the same step.
     */
    private void addBgItem(int data){
        deleteCache(context);
        Const.suit_view = BitmapFactory.decodeResource(this.getResources(), data);
        float dpi = getResources().getDisplayMetrics().density;
        Matrix matrix = new Matrix();
        Const.nav = 0;
        Const.bglock =1;
        Const.stickval = 1;
        HomeAcitivity.mImgVal.setImageBitmap(Const.suit_view);
        finish();
    }

    /**
     * Any exception raised while clearing the cache is swallowed, so a failed cleanup never blocks
     * applying the suit.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {}
    }

    /**
     * Deletes depth-first: each child is removed before its parent, and the walk stops with false
     * at the first entry that cannot be deleted. Given the app cache directory, it also tries to
     * remove that directory itself. Null or nonexistent paths return false.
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

    private void loadnativeAdnew() {
        AdLoader.Builder builder2 = new AdLoader.Builder(this, getString(R.string.nativeid));
        adLoader2 = builder2.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {

                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {

                        Log.d("MainActivity00", "add10000000: " + mNativeAds2.size());
                        // Each loaded native ad is appended and the adapter is asked to redraw, so
                        // ads appear in the grid as they arrive.
                        mNativeAds2.add(nativeAd);
                        stadapter.notifyDataSetChanged();
                        if (!adLoader2.isLoading()) {
                            Log.d("NativeAd", "loaded1111: " + mNativeAds2.size());
                        }
                    }
                })
                .withAdListener(
                        new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError errorCode) {

                                Log.d("NativeAd", "add1error load another.");
                                adLoader2.isLoading();
                            }
                        })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .build())
                .build();
        // One request is sent with default options; on failure only a log line is written and no
        // retry is issued here.
        adLoader2.loadAd(new AdRequest.Builder().build());

    }

}
