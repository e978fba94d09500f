/*
 * Holds the sticker's text as lines split on newlines and draws them with one centre-aligned
 * TextPaint, while StickerView places the result through its matrix. contentWidth and
 * contentHeight give StickerView the box it uses to place the sticker, hit-test touches, draw the
 * frame and set the minimum scale. Because of this, any change of text, size or font also changes
 * that box.
 */
package com.jalrania.womendesigner.dressphotoSuit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;

import com.jalrania.womendesigner.dressphotoSuit.util.Const;

/**
 * The text of a text sticker: one or more lines, centred, with colour, font, gradient and shadow.
 * It starts in Const.tcolor at Const.tsize sp.
 */
public class StickerTextView extends StickerViewText {

    private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final float mPadding;
    private String[] mLines = {""};

    public StickerTextView(Context context) {
        super(context);
        // Eight density-independent pixels turned into screen pixels. For example, a density of 2
        // gives 16 px of padding on each side.
        mPadding = 8 * getResources().getDisplayMetrics().density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Const.tcolor);
        setTextSizeSp(Const.tsize);
    }

    void setTextSizeSp(float size) {
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        invalidate();
    }

    public void setText(String text) {
        // A limit of -1 keeps trailing empty strings. "Hi\n" therefore gives two lines, and the
        // box grows by one line of spacing.
        mLines = text.split("\n", -1);
        invalidate();
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setFontFace(Typeface typeface) {
        mPaint.setTypeface(typeface);
        invalidate();
    }

    /**
     * A null shader goes back to the plain colour.
     */
    public void setShader(Shader shader) {
        mPaint.setShader(shader);
        invalidate();
    }

    /**
     * A radius of 0 removes the shadow.
     */
    public void setShadow(int color, int dx, int dy, int radius) {
        mPaint.setShadowLayer(radius, dx, dy, color);
        invalidate();
    }

    @Override
    protected float contentWidth() {
        float width = 0;
        for (String line : mLines) {
            width = Math.max(width, mPaint.measureText(line));
        }
        // The widest line sets the width, so lines of different lengths are each centred inside
        // the same box.
        return width + 2 * mPadding;
    }

    @Override
    protected float contentHeight() {
        return mLines.length * mPaint.getFontSpacing() + 2 * mPadding;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // The content is centred on (0, 0), so the first line starts half the box height above it.
        // For two lines with 20 px spacing and 8 px padding, the height is 56 and top is -28 + 8 =
        // -20.
        float top = -contentHeight() / 2 + mPadding;
        for (String line : mLines) {
            // ascent() is negative, so top - ascent is the baseline under the line's top edge. An
            // x of 0 with CENTER alignment centres each line on the sticker's centre.
            canvas.drawText(line, 0, top - mPaint.ascent(), mPaint);
            top += mPaint.getFontSpacing();
        }
    }
}
