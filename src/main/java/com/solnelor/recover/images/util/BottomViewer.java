/*
 * Reuses the photo selection bar's menu handling for the video list by binding recover, delete and
 * close to VideoFiles.VideoAdapter's methods.
 */
package com.solnelor.recover.images.util;

import android.app.Activity;

import com.solnelor.recover.images.VideoFiles;

/**
 * Selection bar of the video list.
 */
public class BottomViewer extends BottomNavModeReturnPhone {

    public BottomViewer(Activity activity, VideoFiles.VideoAdapter adapter, boolean isListView) {
        super(adapter::recoverSelected, adapter::deleteRows, () -> {
            adapter.removeSelection();
            adapter.setNullToActionMode();
        });
    }
}
