/*
 * Lets the user pick one image from the device, browsing MediaStore folder by folder. loadFolders
 * queries once at start and fills folders. A folder tap copies that folder's paths into files and
 * switches mode. The adapter reads mode on every call, so each switch is followed by
 * notifyDataSetChanged. Back and the screen's back button walk the same two levels, and the picked
 * path goes back to the caller as a file Uri.
 */
package com.jalrania.womendesigner.dressphotoSuit.activities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.jalrania.womendesigner.dressphotoSuit.R;
import com.jalrania.womendesigner.dressphotoSuit.galleryutils.GalleryModel;
import com.jalrania.womendesigner.dressphotoSuit.galleryutils.Helper;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Picks one image from the device's MediaStore. The grid first lists the image folders; a tap on
 * a folder lists its images, and a tap on an image returns RESULT_OK with the image's file Uri as
 * the result data. Back from the images returns to the folders; back from the folders cancels.
 */
public class GalleryActivity extends AppCompatActivity {

    /**
     * Thumbnails are decoded at about this size in pixels, so the grid never holds full-size
     * images.
     */
    private static final int THUMB_SIZE = 200;

    private GridView gridView;
    private TextView title;
    /**
     * Filled once by loadFolders and kept while browsing, so returning from a folder needs no new
     * query.
     */
    private final ArrayList<GalleryModel> folders = new ArrayList<>();
    /**
     * Paths of the open folder; empty in MODE_FOLDER.
     */
    private final ArrayList<String> files = new ArrayList<>();
    /**
     * Decides what the grid shows and what a tap means; starts on the folder list.
     */
    private int mode = Helper.MODE_FOLDER;
    private final GalleryAdapter adapter = new GalleryAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_gallery);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        title = findViewById(R.id.gallery_title);
        gridView = findViewById(R.id.gallery_grid);
        // Shares the system back logic, so this button also leaves an open folder before it leaves
        // the screen.
        findViewById(R.id.gallery_back).setOnClickListener(v -> onBackPressed());

        // Loading before setAdapter means the first layout already counts the folders; loading
        // later would need notifyDataSetChanged.
        loadFolders();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mode == Helper.MODE_FOLDER) {
                    GalleryModel folder = folders.get(position);
                    files.clear();
                    // A copy of the folder's list, so clearing files on back leaves the folder
                    // itself intact.
                    files.addAll(folder.folderImages);
                    mode = Helper.MODE_FILES;
                    title.setText(folder.folderName);
                    adapter.notifyDataSetChanged();
                    // Moves the grid back to the first cell instead of keeping the folder list's
                    // position.
                    gridView.setSelection(0);
                } else {
                    Intent data = new Intent();
                    // The cursor gives file-system paths, so the result is a file Uri rather than
                    // a content Uri.
                    data.setData(Uri.fromFile(new File(files.get(position))));
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    /**
     * Groups every image in MediaStore by its bucket (folder) name. A folder's cover is the first
     * of its images that the query returns.
     */
    private void loadFolders() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        LinkedHashMap<String, GalleryModel> byName = new LinkedHashMap<>();
        // No selection and no sort order: every external image, in the provider's default order.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null);
        if (cursor != null) {
            // getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks either
            // column.
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int bucketColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataColumn);
                // Rows without a path are skipped, so they never become a cover or a grid cell.
                if (path == null) {
                    continue;
                }
                String name = cursor.getString(bucketColumn);
                // A null bucket name is a valid LinkedHashMap key, so such images share one folder
                // whose name is null.
                GalleryModel folder = byName.get(name);
                if (folder == null) {
                    folder = new GalleryModel();
                    folder.folderName = name;
                    folder.folderImagePath = path;
                    byName.put(name, folder);
                }
                folder.folderImages.add(path);
            }
            cursor.close();
        }
        folders.clear();
        // LinkedHashMap keeps the folders in the order their first image appeared in the cursor.
        folders.addAll(byName.values());
    }

    /**
     * Reads only the image size first, then decodes with the largest power-of-two sample that
     * keeps both sides at least THUMB_SIZE. For 1000 x 800, sample 2 gives 500 x 400 and sample 4
     * gives 250 x 200. Sample 8 would give 125 x 100, so 4 is used and the thumbnail is 250 x 200.
     */
    private static Bitmap decodeThumb(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= THUMB_SIZE && options.outHeight / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void onBackPressed() {
        // Inside a folder, back only returns to the folder list; folders is reused, so nothing is
        // queried again.
        if (mode == Helper.MODE_FILES) {
            mode = Helper.MODE_FOLDER;
            files.clear();
            title.setText("Gallery");
            adapter.notifyDataSetChanged();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Shows the folders (cover thumbnail and name) in MODE_FOLDER, and the open folder's images
     * in MODE_FILES.
     */
    private class GalleryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Both counts depend on mode, which is why every mode change is followed by
            // notifyDataSetChanged.
            return mode == Helper.MODE_FOLDER ? folders.size() : files.size();
        }

        @Override
        public Object getItem(int position) {
            return mode == Helper.MODE_FOLDER ? folders.get(position) : files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled, so each bind sets both the image and the name's visibility.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.gallery_cell, parent, false);
            }
            ImageView image = convertView.findViewById(R.id.gallery_cell_image);
            TextView name = convertView.findViewById(R.id.gallery_cell_name);
            if (mode == Helper.MODE_FOLDER) {
                GalleryModel folder = folders.get(position);
                // A thumbnail is decoded from disk on every bind, on the calling thread.
                image.setImageBitmap(decodeThumb(folder.folderImagePath));
                name.setText(folder.folderName);
                // Set back to visible because a recycled cell may come from the image list, where
                // the name was hidden.
                name.setVisibility(View.VISIBLE);
            } else {
                image.setImageBitmap(decodeThumb(files.get(position)));
                name.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
