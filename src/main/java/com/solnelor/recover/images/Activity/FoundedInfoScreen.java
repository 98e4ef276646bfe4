package com.solnelor.recover.images.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.solnelor.recover.images.MovieWatcherScreen;
import com.solnelor.recover.images.MpthreeDetectedScreen;
import com.solnelor.recover.images.R;

/**
 * Recovered data: the recovered videos and the recovered audio, one list at a time. Both
 * fragments are added once and only shown or hidden.
 */
public class FoundedInfoScreen extends AppCompatActivity {

    private Fragment videoScreen;
    private Fragment musicScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragments take this activity in their constructors, which the fragment manager
        // cannot call when it restores saved state, so they are made anew each time instead.
        super.onCreate(null);
        setContentView(R.layout.screen_detected_info);

        videoScreen = new MovieWatcherScreen(this);
        musicScreen = new MpthreeDetectedScreen(this);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.pager, videoScreen)
                .add(R.id.pager, musicScreen)
                .hide(musicScreen)
                .commit();

        findViewById(R.id.recoveredVideo).setOnClickListener(v -> show(videoScreen, musicScreen));
        findViewById(R.id.recoveredMusic).setOnClickListener(v -> show(musicScreen, videoScreen));
    }

    private void show(Fragment shown, Fragment hidden) {
        getSupportFragmentManager().beginTransaction().show(shown).hide(hidden).commit();
    }
}
