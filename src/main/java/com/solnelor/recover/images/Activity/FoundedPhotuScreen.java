/*
 * Shows one image file at full size in the layout's ImageView, loading it with Glide from the path
 * in the launching intent.
 */
package com.solnelor.recover.images.Activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solnelor.recover.images.R;

import java.io.File;

/**
 * Shows one found photo; the "data" extra holds its path.
 */
public class FoundedPhotuScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_photu);

        ImageView imageView = findViewById(R.id.image);
        String path = getIntent().getStringExtra("data");
        // Both Glide caches are skipped, so a file that changed on disk under the same path is
        // read anew rather than served from an earlier cached copy; the placeholder shows until
        // decoding ends.
        Glide.with(this)
                .load(new File(path))
                .placeholder(R.drawable.no_preview_thumb)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imageView);
    }
}
