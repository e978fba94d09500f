/*
 * Presents thirty bundled suit drawables in a two-column grid and, on a tap, makes the chosen
 * image the current suit before reopening HomeAcitivity. The item list from loadst feeds a
 * suit_ofline adapter, and initEvent3 handles the click. A click may first show an interstitial
 * ad, depending on the shared counter Const.Ad_Ctr and whether an ad has loaded. addBgItem clears
 * the earlier image state in Const and the app cache, decodes the drawable into Const.suit_view,
 * starts HomeAcitivity and finishes. Native ads load alongside and are added to a static list that
 * the adapter also displays.
 */
package com.jalrania.womendesigner.dressphotoSuit.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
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

public class inneroffSuitActivity1 extends AppCompatActivity {

    private newMovie1 menust;
    private RecyclerView m_Recycler11;
    private suit_ofline stadapter;
    private LinearLayout imgBack;
    final Context context = this;
    //suit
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
            R.drawable.suit29, R.drawable.suit30
    };
    private int[] FileNameStrings = new int[0];

    private List<Object> mstItems = new ArrayList<>();
    /**
     * Being static, this list keeps native ads from earlier instances of this activity, and each
     * new adapter receives them.
     */
    public static List<NativeAd> mNativeAds2 = new ArrayList<>();
    private AdLoader adLoader2;
    /**
     * Turned on in onCreate and off by the first handled tap, so each instance of this screen acts
     * on a single selection.
     */
    private boolean okSelect = false;
    private final String TAG = "TAG_FOR_AD";
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.my_stickphoto);

        // Edge-to-edge lets content sit under the status and navigation bars, so the root is
        // padded by those insets.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // The interstitial load starts before the grid is built, so it has the longest head start
        // before the first tap.
        LoadIntAd();
        freeMemory();
        okSelect = true;
        m_Recycler11 = findViewById(R.id.recycler_view);
        initComponent();
        loadnativeAdnew();
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        m_Recycler11.setLayoutManager(layoutManager);
        FileNameStrings = FileNameStrings1;
        loadst();
        offlinebg_views();
    }

    /**
     * Builds entries in array order, so an item's position matches its index into FileNameStrings.
     */
    private void loadst() {
        for (int row = 0; row < FileNameStrings.length; ++row) {
            int k = FileNameStrings[row];
            Log.d("contdada " + row, "k:asasas " + k);
            menust = new newMovie1(row, "Stickers",
                    k, row);
            mstItems.add(menust);
        }
    }

    /**
     * These calls only request finalization and collection; the runtime decides whether memory is
     * reclaimed.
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

                // Leaving by the back button also moves the shared counter toward the ad
                // threshold.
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
                if (okSelect) {
                    okSelect = false;
                    Const.Ad_Ctr += 1;

                    // The ad shows only once Ad_Ctr reaches 5 after this tap's increment and a
                    // loaded ad exists. Example: counter 4 with an ad ready makes it 5 and the ad
                    // shows; counter 2 makes it 3 and the suit applies at once.
                    if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                        mInterstitialAd.show(inneroffSuitActivity1.this);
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
     * Const.imguri and Const.bmp_view are cleared first, so Const.suit_view is the only image
     * state left. The drawable is then decoded into it before HomeAcitivity is started and this
     * activity finishes.
     */
    private void addBgItem(int data) {
        Const.imguri = null;
        Const.bmp_view = null;
        deleteCache(context);
        Const.suit_view = BitmapFactory.decodeResource(this.getResources(), data);
        Const.nav = 0;
        Const.bglock = 1;
        Const.stickval = 1;
        startActivity(new Intent(
                inneroffSuitActivity1.this,
                HomeAcitivity.class));
        finish();
    }

    /**
     * Exceptions from the cache sweep are discarded, so the selection continues whether or not
     * deletion succeeds.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Removes children before their parent and returns false at the first entry that cannot be
     * deleted, leaving the rest. With the cache directory as input it also attempts to delete that
     * directory. A null or missing path returns false.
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

    private void loadnativeAdnew() {
        AdLoader.Builder builder2 = new AdLoader.Builder(this, getString(R.string.nativeid));
        adLoader2 = builder2.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {

                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {

                        Log.d("MainActivity00", "add10000000: " + mNativeAds2.size());
                        // Each native ad that arrives is appended to the static list, and the
                        // adapter is told to redraw so the ad can appear.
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
        // Sends a single request; a failed load is only logged, with no retry here.
        adLoader2.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Runs asynchronously; until onAdLoaded fires, mInterstitialAd is null and taps apply the suit
     * without an ad.
     */
    public void LoadIntAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, context.getString(R.string.interstial), adRequest, new InterstitialAdLoadCallback() {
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
}
