package com.solnelor.recover.images;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnelor.recover.images.Activity.HomeScreen;
import com.solnelor.recover.images.Files.MainActivity;
import com.solnelor.recover.images.stubs.MediaStoreStandIn;

import org.apache.commons.io.FileUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part, as a device provides it: mounted external storage (one root for the storage directory and the
 * public folders), all-files access, the media provider; then the launcher activity the manifest names.
 */
public final class HostDevice {

    private HostDevice() {}

    /**
     * Mounts an empty external storage and registers the media provider; returns the storage root. The root keeps one
     * path, as on a device: FileProvider caches the paths it resolves for the whole run.
     */
    public static File setUp() {
        File root = new File("target/sdcard").getAbsoluteFile();
        FileUtils.deleteQuietly(root);
        root.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir(root.getPath());
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        return root;
    }

    /** Builds and resumes the activity that the manifest's launcher intent names. */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** The texts of the shown TextViews under the view, in layout order, leaving out what an opaque full-size view covers. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                texts.addAll(0, visibleTexts(child));
                boolean covers = child.isShown() && child.getLeft() <= 0 && child.getTop() <= 0
                        && child.getRight() >= group.getWidth() && child.getBottom() >= group.getHeight()
                        && child.getBackground() instanceof ColorDrawable && ((ColorDrawable) child.getBackground()).getAlpha() == 255;
                if (covers) break;
            }
        }
        return texts;
    }

    /** Draws over the pattern view's cells (0..8, row by row) with one touch: down, moves, up. */
    public static void drawPattern(View view, int... cells) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = view.getPaddingLeft() + (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) * (cells[i] % 3 + 0.5f) / 3;
            float y = view.getPaddingTop() + (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) * (cells[i] / 3 + 0.5f) / 3;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, action, x, y, 0));
            if (i == cells.length - 1) view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10 + 5, MotionEvent.ACTION_UP, x, y, 0));
        }
        ShadowLooper.idleMainLooper();
    }

    /** The launcher on first use: a new pattern (an L over cells 0, 3, 6, 7) drawn twice, which saves it and unlocks. */
    public static MainActivity launchUnlocked() throws ClassNotFoundException {
        MainActivity files = (MainActivity) launch().get();
        View pattern = files.findViewById(R.id.patternLockView);
        drawPattern(pattern, 0, 3, 6, 7);
        drawPattern(pattern, 0, 3, 6, 7);
        return files;
    }

    /** The view under root whose text is the given one. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Builds and resumes the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** From the start: unlock the launcher, tap its recovery button, and land on the recovery home. */
    public static HomeScreen openHome() throws ClassNotFoundException {
        MainActivity files = launchUnlocked();
        withText(files.getWindow().getDecorView(), files.getString(R.string.data_recovery)).performClick();
        return next(files);
    }
}
