/*
 * ActionMode callback that turns the contextual bar's two menu items into three Runnables:
 * recover, delete, and a close step that runs when the mode ends. The public constructor binds
 * them to the photo adapter's methods. Subclasses pass their own adapter's methods through the
 * protected constructor, so the menu handling is shared.
 */
package com.solnelor.recover.images.util;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import com.solnelor.recover.images.PhotoFiles;
import com.solnelor.recover.images.R;

/**
 * Selection bar of the photo list (and, through its subclasses, of the video and audio lists):
 * recovers or deletes the selected items, and clears the selection when it closes.
 */
public class BottomNavModeReturnPhone implements ActionMode.Callback {

    private final Runnable recover;
    private final Runnable delete;
    private final Runnable close;

    public BottomNavModeReturnPhone(Activity activity, PhotoFiles.PhotoAdapter adapter, boolean isListView) {
        this(adapter::recoverSelected, adapter::deleteRows, () -> {
            adapter.removeSelection();
            adapter.setNullToActionMode();
        });
    }

    protected BottomNavModeReturnPhone(Runnable recover, Runnable delete, Runnable close) {
        this.recover = recover;
        this.delete = delete;
        this.close = close;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning true lets the action mode start; false would cancel it.
        mode.getMenuInflater().inflate(R.menu.menu_contextual_action_bar, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returns false because the menu never changes after it is created, so there is nothing to
        // refresh.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.menu_recover_image) {
            recover.run();
            return true;
        } else if (item.getItemId() == R.id.menu_delete_image) {
            delete.run();
            return true;
        }
        // Any other item is left for the mode to handle.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Runs however the mode ends, whether by its close button, by Back or from code, so the
        // adapter's selection is cleared each time.
        close.run();
    }
}
