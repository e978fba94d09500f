/*
 * Hands its lists straight to suit_ofline. Its listener interface extends the parent's without
 * adding methods, so either listener type fits.
 */
package com.jalrania.womendesigner.dressphotoSuit.adapter;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

/**
 * The suit_ofline grid under its own listener type.
 */
public class OfflineAdapt1 extends suit_ofline {

    public OfflineAdapt1(Context context, List<Object> items, List<NativeAd> ads) {
        super(context, items, ads);
    }

    public interface OnRecyclerViewItemClickListener extends suit_ofline.OnRecyclerViewItemClickListener {
    }
}
