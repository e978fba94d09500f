/*
 * Adapts two lists into one RecyclerView: positions below items.size() are picture cells, and
 * later ones are ad cells. A tap on a picture cell reports its drawable and id to the listener set
 * by setOnItemClickListener.
 */
package com.jalrania.womendesigner.dressphotoSuit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.jalrania.womendesigner.dressphotoSuit.R;
import com.jalrania.womendesigner.dressphotoSuit.model.newMovie1;

import java.util.List;

/**
 * Grid of picture items (newMovie1 and its subclasses) followed by one cell per native ad. Both
 * lists are read live, so ads added later show after notifyDataSetChanged.
 */
public class suit_ofline extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_AD = 1;

    private final LayoutInflater inflater;
    private final List<Object> items;
    private final List<NativeAd> ads;
    /**
     * May be null or set after binding, because it is read only at tap time.
     */
    private OnRecyclerViewItemClickListener listener;

    public suit_ofline(Context context, List<Object> items, List<NativeAd> ads) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.ads = ads;
    }

    /** resId is the tapped item's drawable, data its id. */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int resId, int data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size() + ads.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 items and 2 ads, positions 0 to 9 are items and positions 10 and 11 are ads.
        return position < items.size() ? TYPE_ITEM : TYPE_AD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_ITEM ? R.layout.list_item_cell : R.layout.list_ad_cell;
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // cell.
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ads are indexed from the end of the items: with 10 items, position 10 shows ads.get(0).
        // The ad layout's root must be a TextView, and it shows only the headline.
        if (position >= items.size()) {
            ((TextView) holder.itemView).setText(ads.get(position - items.size()).getHeadline());
            return;
        }
        // Every entry in items must be a newMovie1 or a subclass, and the item layout's root must
        // be an ImageView, or these casts throw.
        final newMovie1 item = (newMovie1) items.get(position);
        ((ImageView) holder.itemView).setImageResource(item.getImage());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, item.getImage(), item.getId());
                }
            }
        });
    }
}
