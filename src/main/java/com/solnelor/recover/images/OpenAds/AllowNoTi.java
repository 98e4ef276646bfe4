/*
 * Gates the home screen on notifications. A tap on the button goes straight home if notifications
 * are already enabled; otherwise it asks for POST_NOTIFICATIONS. The permission result opens home
 * only when the first grant result is PERMISSION_GRANTED. openHome finishes this activity, so Back
 * from the home screen does not return here.
 */
package com.solnelor.recover.images.OpenAds;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import com.solnelor.recover.images.Activity.HomeScreen;
import com.solnelor.recover.images.R;

/**
 * Shown instead of the recovery home while notifications are off. The button asks for the
 * notification permission; once notifications are allowed the home screen opens.
 */
public class AllowNoTi extends AppCompatActivity {

    /**
     * Matched in onRequestPermissionsResult to tell this request apart from any other.
     */
    private static final int REQUEST_NOTIFICATIONS = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notificationallow);

        findViewById(R.id.allowlaout).setOnClickListener(v -> {
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                openHome();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_NOTIFICATIONS);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied request, or a cancelled one with empty grantResults, leaves the user on this
        // screen to tap again.
        if (requestCode == REQUEST_NOTIFICATIONS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openHome();
        }
    }

    private void openHome() {
        startActivity(new Intent(this, HomeScreen.class));
        finish();
    }
}
