/*
 * Shows the finished image. On send it saves the image as a JPEG in the app cache and offers it to
 * other apps through the system chooser. shareImage rewrites the same cache file each time. The
 * finish override resets Const.saveselect for the back button and for any other close.
 */
package com.jalrania.womendesigner.dressphotoSuit.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.jalrania.womendesigner.dressphotoSuit.R;
import com.jalrania.womendesigner.dressphotoSuit.util.Const;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the finished image in Const.finalimg and shares it as a JPEG. The image is written to the
 * app's cache and handed out through the FileProvider "<package>.fileprovider". Leaving clears
 * Const.saveselect, so the editor's save button works again.
 */
public class share extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_share);

        // Pads the root by the system-bar insets, since EdgeToEdge draws under the bars, and
        // passes the insets on unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        ImageView image = findViewById(R.id.share_image);
        image.setImageBitmap(Const.finalimg);
        findViewById(R.id.share_back).setOnClickListener(v -> finish());
        findViewById(R.id.share_send).setOnClickListener(v -> shareImage());
    }

    private void shareImage() {
        File dir = new File(getCacheDir(), "shared");
        // The result of mkdirs is not checked; when the folder already exists it returns false and
        // the write still works.
        dir.mkdirs();
        // A fixed name, so each share overwrites the previous file.
        File file = new File(dir, "share.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting.
            Const.finalimg.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // If the write fails, the error is logged and nothing is shared.
            return;
        }
        // FileProvider turns the cache path into a content Uri. The authority must match a
        // provider declared for this package, and the file must lie inside one of that provider's
        // configured paths.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content Uri without holding any storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share image"));
    }

    @Override
    public void finish() {
        Const.saveselect = false;
        super.finish();
    }
}
