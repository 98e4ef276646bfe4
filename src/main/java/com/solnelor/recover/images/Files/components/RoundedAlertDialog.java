/*
 * Wraps a view that the caller built in a DialogFragment that has no title, a transparent window
 * and a width of 90% of the screen. getInstance puts the view and the listener straight into
 * fields on the new instance. show, dismissSilently and onDismiss share the silent flag. show
 * clears it, dismissSilently sets it, and onDismiss reads it to decide whether the listener is
 * told. A silent close therefore mutes only the one dismissal that follows it.
 */
package com.solnelor.recover.images.Files.components;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A dialog around a view that the caller inflated (its rounded card is the view's root). The
 * listener hears when it is shown and when it goes away, unless it is dismissed silently.
 */
public class RoundedAlertDialog extends DialogFragment {

    public interface AlertDialogListener {
        void show();

        void dismiss();
    }

    private View view;
    private AlertDialogListener listener;
    private boolean silent;

    public static RoundedAlertDialog getInstance(View view, AlertDialogListener listener) {
        RoundedAlertDialog dialog = new RoundedAlertDialog();
        dialog.view = view;
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The same view object may still be attached to an earlier dialog's window, for example
        // when this instance is shown again. Detaching it first avoids the IllegalStateException
        // that ViewGroup.addView throws for a child that already has a parent.
        if (view != null && view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a dialog or a window there is nothing to style, so the default look stays.
        if (getDialog() == null) return;
        Window window = getDialog().getWindow();
        if (window == null) return;
        // A transparent window background lets the root view's own rounded corners show instead of
        // the window's rectangle.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width is truncated to an int. On a 1080 px wide display, 1080 * 0.9 = 972 px. The
        // height follows the content.
        window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Cleared here so that a dialog closed silently before still reports its next dismissal.
        silent = false;
        super.show(manager, tag);
        // FragmentManager commits the show transaction asynchronously, so the listener hears show
        // before the dialog is actually on screen.
        if (listener != null) listener.show();
    }

    /**
     * Closes the dialog; the listener's dismiss follows, as it does for Back or a touch outside.
     */
    @Override
    public void dismiss() {
        // Only an added fragment is dismissed; a call before show or after removal does nothing.
        if (isAdded()) super.dismiss();
    }

    public void dismissSilently() {
        // Set before super.dismiss, because onDismiss reads the flag while the dialog goes away.
        silent = true;
        if (isAdded()) super.dismiss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // dismiss(), Back and a touch outside all arrive here with silent false; only
        // dismissSilently skips the listener.
        if (!silent && listener != null) listener.dismiss();
    }
}
