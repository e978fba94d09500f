/*
 * A text-sticker editor dialog that builds four rows of tappable choices and keeps the current
 * ones in fields. Every choice updates its fields and calls preview, which reapplies all of them
 * to the text box. The caller must call setBubbleTextView and setCompleteCallBack before Done or
 * Cancel is used, then read the choices through the getters. Const.tsize sets the text size and
 * the gradient length, and Const.tcolor sets the starting colour.
 */
package com.jalrania.womendesigner.dressphotoSuit.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrania.womendesigner.dressphotoSuit.R;
import com.jalrania.womendesigner.dressphotoSuit.util.Const;
import com.jalrania.womendesigner.dressphotoSuit.util.FontCache;
import com.jalrania.womendesigner.dressphotoSuit.view.StickerViewText;

/**
 * Asks for the text of a text sticker with its colour, font, shadow and gradient. The box shows
 * the choices as they are made. Done and Cancel (also back) call the CompleteCallBack with the
 * view given to setBubbleTextView; Cancel first sets Const.taxtval to 112. Closing clears
 * Const.stickerselect3, so the text tool can be used again.
 */
public class BubbleInputDialog extends Dialog {

    /**
     * Each entry becomes a plain coloured square in the colour row, in this order.
     */
    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, 0xFFFF9800, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, 0xFF9C27B0, Color.MAGENTA, Color.GRAY};
    /**
     * Shadows as {colour, dx, dy, radius}; the first is none.
     */
    private static final int[][] SHADOWS = {{0, 0, 0, 0}, {0x99000000, 3, 3, 4}, {Color.BLACK, 5, 5, 1},
            {Color.WHITE, 0, 0, 10}, {0xFFFF4081, 0, 0, 10}};
    /**
     * Gradients as {start colour, end colour}.
     */
    private static final int[][] GRADIENTS = {{Color.RED, Color.YELLOW}, {Color.BLUE, Color.CYAN},
            {0xFF9C27B0, 0xFFFF4081}, {Color.GREEN, Color.BLUE}, {0xFFFF9800, Color.MAGENTA}};

    private final EditText mText;
    /**
     * Side of every choice cell in pixels, 40 dp; at density 2.0 that is 80 px.
     */
    private final int mSwatch;
    private StickerViewText mBubbleTextView;
    private CompleteCallBack mCompleteCallBack;

    /**
     * Starts from whatever Const.tcolor holds when the dialog is built.
     */
    private int mTextColor = Const.tcolor;
    private Typeface mTextFont = Typeface.DEFAULT;
    /**
     * All zero until a shadow is chosen; a zero radius means no shadow, the same as the first
     * SHADOWS entry.
     */
    private int mScolor, mSx, mSy, mSr;
    /**
     * Zero when no gradient is chosen, as after the first choice in the gradient row.
     */
    private int mScolor1, mScolor2;
    private Bitmap mSbitmap;
    private Shader mTextShader;

    public interface CompleteCallBack {
        void onComplete(View view, String text);
    }

    public BubbleInputDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bubble_input_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mText = findViewById(R.id.bubble_input_text);
        mSwatch = (int) (40 * context.getResources().getDisplayMetrics().density);

        LinearLayout colors = findViewById(R.id.bubble_input_colors);
        for (final int color : COLORS) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            addChoice(colors, swatch, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTextColor = color;
                    preview();
                }
            });
        }

        LinearLayout fonts = findViewById(R.id.bubble_input_fonts);
        Typeface[] faces = {Typeface.DEFAULT, FontCache.get(context, "fonts/AdventPro-ExtraLight.ttf"),
                Typeface.DEFAULT_BOLD, Typeface.SERIF, Typeface.MONOSPACE};
        for (final Typeface face : faces) {
            TextView sample = sample(context);
            sample.setTypeface(face);
            addChoice(fonts, sample, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTextFont = face;
                    preview();
                }
            });
        }

        LinearLayout shadows = findViewById(R.id.bubble_input_shadows);
        for (final int[] shadow : SHADOWS) {
            TextView sample = sample(context);
            // setShadowLayer takes radius, dx, dy and colour, hence indices 3, 1, 2 and 0; each
            // sample shows its own shadow.
            sample.setShadowLayer(shadow[3], shadow[1], shadow[2], shadow[0]);
            addChoice(shadows, sample, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mScolor = shadow[0];
                    mSx = shadow[1];
                    mSy = shadow[2];
                    mSr = shadow[3];
                    preview();
                }
            });
        }

        // The first gradient choice, a plain sample, turns the gradient off.
        LinearLayout gradients = findViewById(R.id.bubble_input_gradients);
        addChoice(gradients, sample(context), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears all four gradient fields together, so the getters report no gradient and
                // preview drops the shader.
                mScolor1 = 0;
                mScolor2 = 0;
                mSbitmap = null;
                mTextShader = null;
                preview();
            }
        });
        // The text gradient runs sideways and mirrors every three text heights.
        final float span = 3 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, Const.tsize,
                context.getResources().getDisplayMetrics());
        for (final int[] gradient : GRADIENTS) {
            // The swatch is drawn once here, and a tap hands this same bitmap out through
            // getsbitmap.
            final Bitmap bitmap = Bitmap.createBitmap(mSwatch, mSwatch, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            // CLAMP across exactly the swatch width, so the square shows the whole blend once.
            paint.setShader(new LinearGradient(0, 0, mSwatch, 0, gradient[0], gradient[1], Shader.TileMode.CLAMP));
            new Canvas(bitmap).drawRect(0, 0, mSwatch, mSwatch, paint);
            ImageView swatch = new ImageView(context);
            swatch.setImageBitmap(bitmap);
            addChoice(gradients, swatch, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mScolor1 = gradient[0];
                    mScolor2 = gradient[1];
                    mSbitmap = bitmap;
                    // Built on each tap from the shared span. With Const.tsize at 20 sp and a
                    // scale of 2.0, span is 120 px. The colours then blend from 0 to 120 px, blend
                    // back by 240 px, and repeat.
                    mTextShader = new LinearGradient(0, 0, span, 0, gradient[0], gradient[1], Shader.TileMode.MIRROR);
                    preview();
                }
            });
        }

        findViewById(R.id.bubble_input_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done runs the callback and dismisses; this is not a cancel, so the cancel
                // listener does not run.
                mCompleteCallBack.onComplete(mBubbleTextView, getText());
                dismiss();
            }
        });
        findViewById(R.id.bubble_input_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() fires the cancel listener below, the same path the system back key
                // takes, and then dismisses.
                cancel();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Set before the callback, so the callback sees 112 when it runs for a cancel; the
                // text typed so far is still passed.
                Const.taxtval = 112;
                mCompleteCallBack.onComplete(mBubbleTextView, getText());
            }
        });
        // Applies the starting colour and default font before the dialog is shown.
        preview();
    }

    private TextView sample(Context context) {
        TextView sample = new TextView(context);
        sample.setText("Aa");
        sample.setGravity(Gravity.CENTER);
        return sample;
    }

    private void addChoice(LinearLayout row, View choice, View.OnClickListener listener) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mSwatch, mSwatch);
        // A margin of one eighth of the cell on each side; 80 px cells get 10 px.
        params.setMargins(mSwatch / 8, mSwatch / 8, mSwatch / 8, mSwatch / 8);
        choice.setOnClickListener(listener);
        row.addView(choice, params);
    }

    /**
     * Shows the current choices in the text box.
     */
    private void preview() {
        mText.setTextColor(mTextColor);
        mText.setTypeface(mTextFont);
        // With the starting zero radius this clears any shadow layer.
        mText.setShadowLayer(mSr, mSx, mSy, mScolor);
        // While a shader is set, it paints the text in place of the text colour; null brings the
        // plain colour back. Changing the paint does not redraw by itself, hence invalidate.
        mText.getPaint().setShader(mTextShader);
        mText.invalidate();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop runs once the dialog is hidden, however it closed.
        Const.stickerselect3 = false;
    }

    public void setBubbleTextView(StickerViewText bubbleTextView) {
        mBubbleTextView = bubbleTextView;
    }

    public void setCompleteCallBack(CompleteCallBack completeCallBack) {
        mCompleteCallBack = completeCallBack;
    }

    public String getText() {
        return mText.getText().toString();
    }

    public int getTextColor() {
        return mTextColor;
    }

    public Typeface getTextfont() {
        return mTextFont;
    }

    public float getTextSize() {
        // Read from Const at call time; the dialog has no size choice.
        return Const.tsize;
    }

    public int getscolor() {
        return mScolor;
    }

    public int getsx() {
        return mSx;
    }

    public int getsy() {
        return mSy;
    }

    public int getsr() {
        return mSr;
    }

    /**
     * The swatch of the chosen gradient, or null without a gradient.
     */
    public Bitmap getsbitmap() {
        return mSbitmap;
    }

    public int getScolor1() {
        return mScolor1;
    }

    public int getScolor2() {
        return mScolor2;
    }

    /**
     * The gradient for the text, or null without one.
     */
    public Shader getTextShader() {
        return mTextShader;
    }
}
