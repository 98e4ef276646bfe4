/*
 * Opens one video file, whose path comes in the launching intent, and starts playing it at once
 * with standard playback controls.
 */
package com.solnelor.recover.images.Activity;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.solnelor.recover.images.R;

/**
 * Plays one found video; the "data" extra holds its path.
 */
public class FoundedMovieScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_mpfour_start);

        VideoView videoView = findViewById(R.id.videoView1);
        // The MediaController supplies the on-screen play, pause and seek bar; without it the
        // video plays with no controls.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("data"));
        videoView.start();
    }
}
