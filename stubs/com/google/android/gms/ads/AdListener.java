// Stand-in for Google Mobile Ads: listener of an AdLoader; told of every load's failure (no fill).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
