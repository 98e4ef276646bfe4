/*
 * Lists the audio files kept in the Downloads/RecoveredData/Audio folder, plays a chosen file in a
 * dialog, and deletes files. onCreateView reads the folder into paths, and the inner adapter
 * shares that list by reference. Each row's play icon builds the dialog and passes its path to
 * showPlayerDialog, where the first button tap calls musicOn to load and start a MediaPlayer and
 * later taps pause or resume it. While a track plays, run polls the player on a background thread
 * to move the seek bar. The player field is shared by the dialog, the polling thread and
 * onDestroy, and long clicks toggle row selections held in the adapter.
 */
package com.solnelor.recover.images;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.solnelor.recover.images.Activity.FoundedInfoScreen;
import com.solnelor.recover.images.util.Adshandler;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements Runnable so the fragment itself is the polling task that musicOn and the resume tap
 * start on new threads.
 */
public class MpthreeDetectedScreen extends Fragment implements Runnable {


    View rootView;
    ListView listView;
    File[] files;
    TextView timeLabel,titleTxt;
    /**
     * Absolute paths filled by onCreateView and handed to every adapter this fragment creates.
     */
    final ArrayList<String> paths = new ArrayList<>();
    FolderSameViewer fileAdapter;
    CardView deleteButton;
    SeekBar seekBar;
    /**
     * Starts as an unprepared player, and musicOn loads the first chosen file into it.
     */
    MediaPlayer player = new MediaPlayer();
    ActionMode actionMode;
    RelativeLayout relativeLayout;
    boolean playBlocked = false;
    Context context;
    Dialog dialog;
    LinearLayout closeButton;
    /**
     * True until the first tap on the dialog's button, which loads the file; later taps only pause
     * or resume. showPlayerDialog and the failure path in musicOn set it back to true.
     */
    private boolean firstPlay = true;
    private File currentFile;
    /**
     * Milliseconds into the track where the last pause stopped. A resume seeks here, and
     * completion resets it to 0 so the next resume starts from the beginning.
     */
    private int savedPosition = 0;
    final Activity activity;
    ImageView button,mClose;
    String fileName;

    public MpthreeDetectedScreen(FoundedInfoScreen foundedInfoScreen)
    {

        this.activity = foundedInfoScreen;
    }

    /**
     * Always divides at least once, so the smallest unit is KB. For example, 600 bytes gives
     * 0.586, which prints as "0.59 KB".
     */
    public static String getBytesString(long size) {
        double value = size;
        String[] units = {"KB", "MB", "GB", "TB"};
        int i = 0;
        while (true) {
            value /= 1024.0d;
            // A value of 512 or more moves up one unit. For example, 614400 bytes is 600 after one
            // division, so it goes on to 0.59 and prints "0.59 MB".
            if (value < 512.0d) {
                break;
            }
            i++;
            // Once the value is still 512 or more after the TB step, no unit is left and no size
            // text is produced.
            if (i >= 4) {
                return "";
            }
        }
        return String.format("%.2f", value) + " " + units[i];
    }


    /**
     * Leaves the player null. Every later use must check for null, and musicOn creates a new
     * player when it finds none.
     */
    public void clearMediaPlayer() {
        this.player.stop();
        this.player.release();
        this.player = null;
    }

    /**
     * Toggles the row in the adapter and then keeps any open action mode in step with the new
     * count.
     */
    public void onListItemSelect(int position) {
        try {
            this.fileAdapter.toggleSelection(position);
            boolean hasCheckedItems = this.fileAdapter.getSelectedCount() > 0;
            // The condition reduces to no rows being selected while an action mode is open, and in
            // that case the mode is closed.
            if ((!hasCheckedItems || this.actionMode != null) && !hasCheckedItems && this.actionMode != null) {
                this.actionMode.finish();
            }
            if (this.actionMode != null) {
                this.actionMode.setTitle((this.fileAdapter.getSelectedCount()) + " selected");
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Expects the dialog field to already hold a dialog with the play_music layout; the row's play
     * listener sets that up just before calling this.
     */
    public void showPlayerDialog(String path) {
        this.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.dialog.show();

        titleTxt = this.dialog.findViewById(R.id.mAudioTxt);
        timeLabel = this.dialog.findViewById(R.id.textView);
        seekBar = this.dialog.findViewById(R.id.seekbar);
        button = this.dialog.findViewById(R.id.button);
        mClose = this.dialog.findViewById(R.id.mClose);



        currentFile = new File(path);
        fileName = currentFile.getName();
        titleTxt.setText(fileName);
        // Closing resets the button and the bar, then releases the player, so the next file starts
        // in a new player created by musicOn.
        mClose.setOnClickListener(v -> {

            seekBar.setProgress(0);
            button.setImageDrawable(ContextCompat.getDrawable(getActivity(), android.R.drawable.ic_media_play));
            dialog.dismiss();
            if (player != null) {
                clearMediaPlayer();
                seekBar.setProgress(0);
            }
        });
        // Reset on every open so the first tap in a new dialog loads its file instead of resuming
        // the old one.
        firstPlay = true;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (firstPlay) {
                    firstPlay = false;
                    musicOn(path);
                } else {
                    // Pausing records the position so the resume branch can seek back to it.
                    if (player.isPlaying()) {

                        player.pause();
                        savedPosition = player.getCurrentPosition();
                        button.setImageResource(R.drawable.ic_play);
                    } else {
                        button.setImageResource(R.drawable.ic_pause);
                        player.seekTo(savedPosition);
                        player.start();

                        // The polling loop ends once playback is paused, so each resume starts a
                        // new thread.
                        Thread thread = new Thread(MpthreeDetectedScreen.this);
                        thread.start();
                    }
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                timeLabel.setVisibility(View.VISIBLE);

                // Progress is in milliseconds and is rounded up to whole seconds. For example,
                // 65500 gives 66, which shows as 1:06 because 6 is padded with a 0.
                int ceil = (int) Math.ceil(i / 1000.0F);

                if (ceil % 60 < 10) {
                    timeLabel.setText(ceil / 60 + ":0" + ceil % 60);
                } else {
                    timeLabel.setText(ceil / 60 + ":" + ceil % 60);
                }

                // Keep the time label centred above the seek bar thumb
                double ratio = (double) i / (double) seekBar.getMax();
                int offset = seekBar.getThumbOffset();
                // Example: with bar x 0, thumb offset 20, width 400 and ratio 0.5, xpos is
                // 0+20+180-10 = 190. A label 80 wide is then placed at 190-20 = 170.
                float xpos = seekBar.getX() + offset + (int) Math.round(ratio * (seekBar.getWidth() - 2 * offset))
                        - Math.round(ratio * offset);
                timeLabel.setX(xpos - Math.round(ratio * timeLabel.getWidth() / 2));


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                timeLabel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A drag is applied only while playing. When paused, resume still seeks to
                // savedPosition, not to the dragged point.
                if (player != null && player.isPlaying()) {
                    player.seekTo(seekBar.getProgress());
                }
            }
        });
    }


    @Override

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.sceen_mp3_show_recover, viewGroup, false);
        // The folder is listed anew each time the view is made.
        paths.clear();
        Adshandler.loadBanner(getActivity(),rootView.findViewById(R.id.frame_bannerAds));
        try {
            relativeLayout = rootView.findViewById(R.id.main_fl);
            // Creates the folder if it is missing, so the listing below finds it, even when it is
            // empty.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/RecoveredData/Audio");
            if (!file.exists()) {
                file.mkdirs();
            }

            context = getActivity().getApplicationContext();
            listView = rootView.findViewById(R.id.list_file);


            File file2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/RecoveredData/Audio");
            if (file2.exists()) {
                this.files = file2.listFiles();
                // listFiles returns null when the folder cannot be read. In that case only a toast
                // is shown and paths stays empty.
                if (this.files != null) {
                    for (int i = 0; i < this.files.length; i++) {
                        if (this.files[i] != null) {
                            this.paths.add(this.files[i].getAbsolutePath());
                        }
                    }
                    this.fileAdapter = new FolderSameViewer(this.paths);
                    this.listView.setAdapter(this.fileAdapter);
                } else {
                    Toast.makeText(this.context, "Please First Recovered At-least One Image..", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception unused2) {
        }
        // A plain click changes the selection only while an action mode is open; otherwise it does
        // nothing.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            try {
                if (MpthreeDetectedScreen.this.actionMode != null) {
                    MpthreeDetectedScreen.this.onListItemSelect(position);
                }
            } catch (Exception unused) {
            }
        });
        // A long click toggles the row's selection, and returning true keeps the click from going
        // on to the plain-click handler.
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            try {
                MpthreeDetectedScreen.this.onListItemSelect(position);
            } catch (Exception unused) {
            }
            return true;
        });
        try {
            // Sets the adapter again whatever happened above, so the list is bound even when the
            // folder could not be read.
            this.fileAdapter = new FolderSameViewer(this.paths);
            this.listView.setAdapter(this.fileAdapter);
        } catch (Exception unused2) {
        }
        return this.rootView;
    }


        public void onBackPressed() {
        }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player may already be null after the dialog was closed, so it is released only if
        // present.
        if (this.player != null) clearMediaPlayer();
    }

    @Override
    public void onResume() {
        // A new adapter over the same paths list starts with no selected rows and redraws the list
        // each time the fragment resumes.
        this.fileAdapter = new FolderSameViewer(this.paths);
        this.listView.setAdapter(this.fileAdapter);
        super.onResume();
    }


    public void musicOn(String path) {
        try {
            // A player that is still playing is released and the bar is zeroed, so the new file is
            // loaded into a fresh player.
            if (!(this.player == null || !this.player.isPlaying())) {
                clearMediaPlayer();
                seekBar.setProgress(0);
            }

            if (!this.playBlocked) {
                if (this.player == null) {
                    this.player = new MediaPlayer();
                }
                this.button.setImageDrawable(ContextCompat.getDrawable(getContext(), android.R.drawable.ic_media_pause));


                // prepare runs synchronously, so the duration read just below is already known.
                this.player.setDataSource(path);

                this.player.prepare();
                this.player.setVolume(0.5f, 0.5f);
                this.player.setLooping(false);
                this.player.setOnCompletionListener(mp -> savedPosition = 0);
                // The bar's maximum is the duration in milliseconds, the same unit run writes as
                // progress and the label converts to seconds.
                this.seekBar.setMax(this.player.getDuration());
                this.player.start();
                new Thread(this).start();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The next tap loads the file again instead of resuming a player that never started.
            this.player.reset();
            firstPlay = true;
            this.button.setImageResource(R.drawable.ic_play);
            Toast.makeText(getContext(), "Cannot play this file", Toast.LENGTH_SHORT).show();
        }
    }


    // Moves the seek bar once a second while the track is playing
    public void run() {
        // Position and duration are read once before the loop, and the loop then checks the player
        // on each pass. Any exception, including one from a player released meanwhile, ends the
        // thread.
        int currentPosition = this.player.getCurrentPosition();
        int duration = this.player.getDuration();
        while (this.player != null && this.player.isPlaying() && currentPosition < duration) {
            try {
                Thread.sleep(1000);
                currentPosition = this.player.getCurrentPosition();
                this.seekBar.setProgress(currentPosition);
            } catch (Exception unused) {
                return;
            }
        }
    }

    /**
     * Adapter over the fragment's path list that also keeps which row positions are selected.
     */
    public class FolderSameViewer extends BaseAdapter {
        final Context mContext;
        ArrayList<String> paths;
        /**
         * Holds only selected positions, because deselecting removes the key, so its size is the
         * number of selected rows.
         */
        final SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();

        public FolderSameViewer(ArrayList<String> arrayList) {
            // This is the fragment's own list, not a copy, so removals here change the fragment's paths too.
            this.paths = arrayList;
            this.mContext = MpthreeDetectedScreen.this.getContext();
        }

        @Override
        public int getCount() {
            return this.paths.size();
        }

        @Override
        public Object getItem(int i) {
            return this.paths;
        }

        @Override
        public long getItemId(int i) {
            return (long) this.paths.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {


            ViewHolder viewHolder;
            // A recycled row reuses the child views stored in its tag instead of looking them up
            // again.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.random, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.tvSize = view.findViewById(R.id.time);
                viewHolder.musicName = view.findViewById(R.id.MusicName);
                viewHolder.imageView = view.findViewById(R.id.iv_more);
                viewHolder.imageView.setVisibility(View.VISIBLE);
                viewHolder.mImgPlay = view.findViewById(R.id.mImgPlay);

                view.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Listeners are set again on every bind because a recycled row may still carry a
            // listener for an older position.
            viewHolder.mImgPlay.setOnClickListener(view1 -> {
                // The dialog is stored in the fragment field before showPlayerDialog runs, because
                // that method reads it from there.
                dialog = new Dialog(getContext(), android.R.style.Theme_Material_Dialog_MinWidth);

                dialog.setContentView(R.layout.play_music);
                // Back and outside touches do not close it, so only the close icon dismisses the
                // dialog and releases the player.
                dialog.setCancelable(false);
                String path = this.paths.get(position);
                Log.e("audio--", path);
                showPlayerDialog(path);
            });

            viewHolder.tvSize.setText(getBytesString(new File(this.paths.get(position)).length()));
            viewHolder.musicName.setText(new File(this.paths.get(position)).getName());
            Log.e("path", this.paths.get(position));
            // The selection colour is applied, and cleared, only below API level 23.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                view.setBackgroundColor(this.sparseBooleanArray.get(position) ? Color.BLUE : Color.TRANSPARENT);
            }

            viewHolder.imageView.setOnClickListener(view1 -> {
                PopupMenu popupMenu = new PopupMenu(MpthreeDetectedScreen.this.getContext(), view1);
                popupMenu.getMenuInflater().inflate(R.menu.delete_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(menuItem -> {
                    int itemId = menuItem.getItemId();
                    // Any menu item other than delete is consumed without doing anything.
                    if (itemId != R.id.delete) {
                        return true;
                    }
                    final Dialog deleteDialog = new Dialog(getContext(), android.R.style.Theme_Material_Dialog_MinWidth);
                    deleteDialog.setContentView(R.layout.popup_remove);
                    deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    deleteDialog.show();
                    closeButton = deleteDialog.findViewById(R.id.dia_close);
                    closeButton.setOnClickListener(v -> deleteDialog.cancel());
                    deleteButton = deleteDialog.findViewById(R.id.delete_btn);
                    deleteButton.setOnClickListener(v -> {
                        String filePath = paths.get(position);
                        // The file is removed from disk before its entry, and then the list is
                        // redrawn; a file that stays on disk keeps its entry.
                        if (new File(filePath).delete()) {
                            this.paths.remove(position);
                            notifyDataSetChanged();
                            Toast.makeText(getActivity(), "Sucessfully Deleted", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "Delete Failed", Toast.LENGTH_SHORT).show();
                        }
                        deleteDialog.dismiss();
                    });
                    deleteDialog.show();
                    return true;
                });
                popupMenu.show();
            });
            return view;
        }

        public void delete(int i) {
            // The index points into the array listed in onCreateView, not into paths.
            MpthreeDetectedScreen.this.files[i].delete();
            notifyDataSetChanged();
        }

        public void deleteRows() {
            SparseBooleanArray selectedIds = MpthreeDetectedScreen.this.fileAdapter.getSelectedIds();
            // SparseBooleanArray keeps its keys in ascending order, so walking backwards removes
            // higher positions first and leaves the lower pending indexes in place within paths.
            for (int i = selectedIds.size() - 1; i >= 0; i--) {
                if (selectedIds.valueAt(i)) {
                    this.delete(selectedIds.keyAt(i));
                    this.paths.remove(selectedIds.keyAt(i));


                    notifyDataSetChanged();
                }
            }
            // The count is the number of stored keys, which are all selected rows, whether or not
            // their files were removed.
            Toast.makeText(MpthreeDetectedScreen.this.getContext(), selectedIds.size() + " item deleted.", Toast.LENGTH_SHORT).show();
            MpthreeDetectedScreen.this.actionMode.finish();
        }

        public int getSelectedCount() {
            // Matches the number of selected rows because selectView deletes keys instead of
            // storing false.
            return this.sparseBooleanArray.size();
        }

        public void selectView(int position, boolean value) {
            if (value) {
                this.sparseBooleanArray.put(position, value);
            } else {
                this.sparseBooleanArray.delete(position);
            }
            notifyDataSetChanged();
        }

        public void toggleSelection(int position) {
            // An absent key reads as false, so the first toggle selects the row and the second
            // removes it.
            this.selectView(position, !this.sparseBooleanArray.get(position));
        }

        public SparseBooleanArray getSelectedIds() {
            return this.sparseBooleanArray;
        }

        private class ViewHolder {
            ImageView imageView, mImgPlay;
            TextView musicName;
            TextView tvSize;

            private ViewHolder() {

            }

        }
    }


}
