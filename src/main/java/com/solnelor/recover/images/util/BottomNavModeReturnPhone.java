package com.solnelor.recover.images.util;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import com.solnelor.recover.images.PhotoFiles;
import com.solnelor.recover.images.R;

/**
 * Selection bar of the photo list: recovers or deletes the selected items, and clears the
 * selection when it closes.
 */
public class BottomNavModeReturnPhone implements ActionMode.Callback {

    private final PhotoFiles.ConsumerProns adapter;

    public BottomNavModeReturnPhone(Activity activity, PhotoFiles.ConsumerProns adapter, boolean isListView) {
        this.adapter = adapter;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_contextual_action_bar, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.menu_recover_image) {
            adapter.recoverImages();
            return true;
        } else if (item.getItemId() == R.id.menu_delete_image) {
            adapter.deleteRows();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        adapter.removeSelection();
        adapter.setNullToActionMode();
    }
}
