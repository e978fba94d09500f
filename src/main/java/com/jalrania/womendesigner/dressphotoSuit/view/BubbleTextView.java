package com.jalrania.womendesigner.dressphotoSuit.view;

import android.content.Context;
import android.graphics.Typeface;

/**
 * A text sticker under the names ColorsView's unused text callback calls.
 */
public class BubbleTextView extends StickerTextView {

    public BubbleTextView(Context context) {
        super(context);
    }

    public void setTextcolor(int color) {
        setColor(color);
    }

    public void setTextFont(Typeface typeface) {
        setFontFace(typeface);
    }

    /**
     * Takes the size in sp; setTextSizeSp turns it into pixels with the display's font scaling.
     */
    public void Fontsize(float size) {
        setTextSizeSp(size);
    }
}
