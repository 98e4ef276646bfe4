/*
 * Home screen of the recovery tool. Each of its four buttons opens one screen by an explicit
 * intent: the photo, video or audio scan, or the screen of recovered data.
 */
package com.solnelor.recover.images.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.solnelor.recover.images.MusicFiles;
import com.solnelor.recover.images.PhotoFiles;
import com.solnelor.recover.images.R;
import com.solnelor.recover.images.VideoFiles;

/**
 * Recovery home: one button per scan (photos, videos, audio) and one for the recovered data.
 */
public class HomeScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_home);

        // No extras are added to these intents, so the opened screens get nothing from here but
        // the intent itself.
        findViewById(R.id.re_image).setOnClickListener(v -> startActivity(new Intent(this, PhotoFiles.class)));
        findViewById(R.id.re_video).setOnClickListener(v -> startActivity(new Intent(this, VideoFiles.class)));
        findViewById(R.id.re_audio).setOnClickListener(v -> startActivity(new Intent(this, MusicFiles.class)));
        findViewById(R.id.re_data).setOnClickListener(v -> startActivity(new Intent(this, FoundedInfoScreen.class)));
    }
}
