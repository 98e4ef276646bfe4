/*
 * Reuses the photo selection bar's menu handling for the audio list by binding recover, delete and
 * close to MusicFiles.AudioAdapter's methods.
 */
package com.solnelor.recover.images.util;

import android.app.Activity;

import com.solnelor.recover.images.MusicFiles;

/**
 * Selection bar of the audio list.
 */
public class BottomToggleViewer extends BottomNavModeReturnPhone {

    public BottomToggleViewer(Activity activity, MusicFiles.AudioAdapter adapter, boolean isListView) {
        super(adapter::recoverSelected, adapter::deleteRows, () -> {
            adapter.removeSelection();
            adapter.setNullToActionMode();
        });
    }
}
