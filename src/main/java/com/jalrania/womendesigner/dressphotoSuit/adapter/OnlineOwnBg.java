/*
 * Same as the parent grid: the constructor only passes its three arguments up, and the listener
 * interface adds no methods.
 */
package com.jalrania.womendesigner.dressphotoSuit.adapter;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

/**
 * The suit_ofline grid under its own listener type.
 */
public class OnlineOwnBg extends suit_ofline {

    public OnlineOwnBg(Context context, List<Object> items, List<NativeAd> ads) {
        super(context, items, ads);
    }

    public interface OnRecyclerViewItemClickListener extends suit_ofline.OnRecyclerViewItemClickListener {
    }
}
