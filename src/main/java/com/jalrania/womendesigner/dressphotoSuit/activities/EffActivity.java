/*
 * Applies one of four colour effects to the flattened editor image and shows it, redrawing from
 * the unchanged source on each button press. showEffect is the single path: it records the choice
 * in Const.ef1, builds the result bitmap and shows it. Done hands that result to the share screen
 * and leaves this screen open. The finish override resets the shared flag however the screen
 * closes.
 */
package com.jalrania.womendesigner.dressphotoSuit.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.jalrania.womendesigner.dressphotoSuit.R;
import com.jalrania.womendesigner.dressphotoSuit.util.Const;

/**
 * Effects screen for the flattened editor image in Const.finalbitmap. Const.ef1 is the chosen
 * effect, counted from 1 (the original image); ColorsView sets it to 1 on every opening. Done puts
 * the result in Const.finalimg and opens the share screen. Leaving clears Const.effectselect, so
 * the editor's effects button works again.
 */
public class EffActivity extends AppCompatActivity {

    /**
     * Colour matrices in button order: original (none), grayscale, sepia, invert.
     */
    private static final float[][] EFFECTS = {
            null,
            {0.299f, 0.587f, 0.114f, 0, 0,
                    0.299f, 0.587f, 0.114f, 0, 0,
                    0.299f, 0.587f, 0.114f, 0, 0,
                    0, 0, 0, 1, 0},
            {0.393f, 0.769f, 0.189f, 0, 0,
                    0.349f, 0.686f, 0.168f, 0, 0,
                    0.272f, 0.534f, 0.131f, 0, 0,
                    0, 0, 0, 1, 0},
            {-1, 0, 0, 0, 255,
                    0, -1, 0, 0, 255,
                    0, 0, -1, 0, 255,
                    0, 0, 0, 1, 0}};
    /**
     * Button i selects effect i + 1, so this order must match the order of EFFECTS.
     */
    private static final int[] BUTTONS = {R.id.eff_original, R.id.eff_gray, R.id.eff_sepia, R.id.eff_invert};

    private ImageView image;
    /**
     * The bitmap on screen. For the original effect it is Const.finalbitmap itself, not a copy.
     */
    private Bitmap result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_eff);

        // EdgeToEdge lets content run under the system bars, so the root is padded by their insets
        // to keep the controls clear. The insets are then passed on unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        image = findViewById(R.id.eff_image);
        for (int i = 0; i < BUTTONS.length; i++) {
            // Copied into a final local so each listener keeps its own 1-based effect number.
            final int effect = i + 1;
            findViewById(BUTTONS[i]).setOnClickListener(v -> showEffect(effect));
        }
        findViewById(R.id.eff_back).setOnClickListener(v -> finish());
        findViewById(R.id.eff_done).setOnClickListener(v -> {
            Const.finalimg = result;
            startActivity(new Intent(EffActivity.this, share.class));
        });

        showEffect(Const.ef1);
    }

    private void showEffect(int effect) {
        Const.ef1 = effect;
        // Each matrix is 4x5 in row order: an output channel is its row times (R, G, B, A), plus
        // the row's last entry. Gray turns pure red (255, 0, 0) into about 76 in every channel.
        // Invert turns a red of 200 into -200 + 255 = 55.
        float[] matrix = EFFECTS[effect - 1];
        if (matrix == null) {
            result = Const.finalbitmap;
        } else {
            Bitmap src = Const.finalbitmap;
            // A fresh bitmap on each press, so effects never stack: every effect filters the
            // untouched source.
            result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            new Canvas(result).drawBitmap(src, 0, 0, paint);
        }
        image.setImageBitmap(result);
    }

    @Override
    public void finish() {
        // Runs for the back button and for any other call to finish.
        Const.effectselect = false;
        super.finish();
    }
}
