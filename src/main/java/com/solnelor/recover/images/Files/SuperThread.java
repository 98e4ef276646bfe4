/*
 * Runs one background job with an optional modal progress dialog. When a title was given, execute
 * shows the dialog, runs the listener's onProgress on a new thread, then on the UI thread
 * dismisses the dialog and passes the returned map to onEnd. The worker may call setProgress to
 * update the dialog's message and bar. setListener must be called before execute.
 */
package com.solnelor.recover.images.Files;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import com.solnelor.recover.images.Files.components.ThemeTextView;
import com.solnelor.recover.images.R;

import java.util.HashMap;

/**
 * Runs the listener's onProgress on a worker thread and then its onEnd on the UI thread. With a
 * title, a progress dialog shows while it runs.
 */
public class SuperThread {

    public interface ESLThreadListener {
        HashMap<String, Object> onProgress();

        void onEnd(HashMap<String, Object> data);
    }

    private final Activity activity;
    private final String title;
    private ESLThreadListener listener;
    private Dialog dialog;
    private ThemeTextView alertMessageTextView;
    private ProgressBar alertProgressbar;

    public SuperThread(Activity activity) {
        this(activity, null);
    }

    public SuperThread(Activity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    public void setListener(ESLThreadListener listener) {
        this.listener = listener;
    }

    /**
     * Posts to the UI thread, so it may be called from onProgress. It does nothing when no dialog
     * exists, as with no title or after the job has ended; percent is measured against a max of
     * 100.
     */
    public void setProgress(String message, int percent) {
        activity.runOnUiThread(() -> {
            if (dialog == null) return;
            alertMessageTextView.setText(message);
            alertProgressbar.setProgress(percent);
        });
    }

    public void execute() {
        // No dialog is shown for an activity that is finishing; the job still runs.
        if (title != null && !activity.isFinishing()) {
            View view = LayoutInflater.from(activity).inflate(R.layout.file_view_alert_progress, null);
            ThemeTextView alertTitleTextView = view.findViewById(R.id.alertTitleTextView);
            alertMessageTextView = view.findViewById(R.id.alertMessageTextView);
            alertProgressbar = view.findViewById(R.id.alertProgressbar);
            alertTitleTextView.setText(title);
            alertMessageTextView.setText("");
            alertProgressbar.setMax(100);
            alertProgressbar.setProgress(0);
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            // Not cancelable, so the back key cannot dismiss the dialog while the job runs.
            dialog.setCancelable(false);
            dialog.show();
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

        new Thread(() -> {
            HashMap<String, Object> data = null;
            try {
                // An exception in onProgress is logged and onEnd still runs, with a null map, so
                // onEnd must handle null.
                data = listener.onProgress();
            } catch (Exception e) {
                Utilities.Loge("SuperThread", String.valueOf(e));
            }
            final HashMap<String, Object> result = data;
            activity.runOnUiThread(() -> {
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                // Clearing the field makes any later setProgress call find null and skip.
                dialog = null;
                listener.onEnd(result);
            });
        }).start();
    }
}
