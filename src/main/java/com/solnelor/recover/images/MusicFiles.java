/*
 * Scans external storage for files whose names end in an audio-like extension, lists them with
 * name and size, and lets the user play, filter by age, recover or delete them. onCreate shows a
 * scanning dialog, and one second later scanAudioFiles walks the storage on a background thread
 * through getFile, filling the static folderInformations; back on the main thread an AudioAdapter
 * is attached and the dialog closes. Menu items either restore the full list or run one of three
 * AsyncTask filters that keep entries dated after a 30-, 60- or 90-day cutoff, and each result
 * replaces the adapter while shownFolderInformations follows it. Long presses build a selection in
 * the adapter's SparseBooleanArray that drives an action mode for bulk recover or delete. One
 * MediaPlayer field plays a file inside a dialog, and the activity's run method moves the seek bar
 * once a second.
 */
package com.solnelor.recover.images;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.solnelor.recover.images.util.BottomToggleViewer;
import com.solnelor.recover.images.util.FolderInformation;
import com.solnelor.recover.images.util.StorageResources;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.io.FileUtils;

/**
 * Implements Runnable so that new Thread(this) runs the seek bar updater in run; musicOn and the
 * resume branch of the play button each start one.
 */
public class MusicFiles extends AppCompatActivity implements Runnable {
    final Activity myactivity = this;
    /**
     * Full scan result, replaced with a new list on every scanAudioFiles call. The filters read
     * it, and single and bulk deletes remove entries from it.
     */
    public static ArrayList<FolderInformation> folderInformations;
    /**
     * Row taps index into this list, so it must be the same list the current adapter shows or a
     * position would map to a different file.
     */
    public static ArrayList<FolderInformation> shownFolderInformations;
    File storageRoot;
    File file;
    ListView listView;
    Context context;
    Dialog playerDialog;
    Dialog scanDialog;
    ActionMode actionMode;
    AudioAdapter customAdapter;
    /**
     * Released and set to null by clearMediaPlayer; musicOn creates a new player when it finds
     * null.
     */
    MediaPlayer player = new MediaPlayer();
    /**
     * Only ever set to false in this class, so every musicOn call sets the data source and
     * prepares again.
     */
    boolean prepared = false;
    /**
     * True means the next play tap loads the file through musicOn instead of pausing or resuming.
     */
    private boolean firstPlay = true;
    /**
     * Playback position in milliseconds, saved on pause and restored with seekTo on resume; the
     * completion listener resets it to 0.
     */
    private int resumePosition = 0;
    String fileName;
    TextView titleText;
    TextView timeLabel;
    SeekBar bar;
    LottieAnimationView lottieAnimationView;
    LinearLayout mainLayout;

    Uri uri;
    ImageView playButton, closeButton;

    /**
     * Converts a byte count to a two-decimal string in the first unit, from KB up, whose value is
     * below 512. For example, 300000 bytes gives 300000/1024 = 292.97 KB, and 1000000 bytes gives
     * 976.56 after one step, which is not below 512, so one more division gives 0.95 MB.
     */
    public static String getBytesString(long size) {
        String[] quantifiers = new String[]{
                "KB", "MB", "GB", "TB"
        };
        // Held as a double so that each division keeps its fraction; sizes under 1 KB still report
        // in KB, e.g. 100 bytes becomes 0.10 KB.
        double spaceLeft = size;
        for (int i = 0; i < 4; i++) {
            spaceLeft /= 1024;
            // The threshold of 512 rather than 1024 switches to the next unit early, so 600 KB
            // already shows as 0.59 MB.
            if (spaceLeft < 512) {
                // String.format without a locale uses the device default, so the decimal separator
                // can be a comma.
                return String.format("%.2f", spaceLeft) + " " + quantifiers[i];
            }
        }
        // Only reached when the value is still 512 or more after four divisions, i.e. at 512 TB
        // and above.
        return "";
    }

    /**
     * After this the field is null, so callers here check player for null first; the next musicOn
     * call builds a new player.
     */
    public void clearMediaPlayer() {
        player.stop();
        player.release();
        player = null;

    }

             /*ActionMode ActionBar on List Click method---------------*/

    public void onListItemSelect(int position) {
        try {
            customAdapter.toggleSelection(position);// Toggle the selection

            boolean hasCheckedItems = customAdapter.getSelectedCount() > 0;// Check if any items are already selected or not
            if (hasCheckedItems && actionMode == null) {
                // there are some selected items, start the actionMode
                actionMode = startSupportActionMode(new BottomToggleViewer(myactivity, customAdapter, false));
            } else if (!hasCheckedItems && actionMode != null) {
                // there no selected items, finish the actionMode
                actionMode.finish();

            }
            // The title is refreshed on every toggle so it shows the current count; when the count
            // reaches zero, finish has been called above, but the field is still non-null until
            // something clears it.
            if (actionMode != null) {
                actionMode.setTitle(String.valueOf(customAdapter
                        .getSelectedCount() + " selected"));// Set action mode
            }
        } catch (Exception e) {

        }
    }

/*----------------------------------Copy Files -------------------------------------*/

    public void copyDirectory(String sourceLocation, String targetLocation) throws IOException {
        try {
            File source = new File(sourceLocation);
            // The target is the target folder plus the source's own name, so copying /a/song.mp3
            // into /x/Audio produces /x/Audio/song.mp3.
            File target = new File(new File(targetLocation, source.getName()).toString());

            // Directories are rebuilt level by level through recursion; each child is copied into
            // the new target folder.
            if (source.isDirectory()) {
                if (!target.exists()) {
                    // mkdir creates this one level only; its parent is the target folder passed in
                    // by the caller.
                    target.mkdir();
                }
                // copy folder
                for (String children : source.list()) {
                    copyDirectory(new File(source, children).toString(), target.toString());
                    // Passes the target directory path to the storage helper after each child
                    // copy, so a folder with three children triggers three calls.
                    StorageResources.scanFile(MusicFiles.this, target.toString());
                }
            } else {
                // Plain files go straight to fileWriter; a path that does not exist is also
                // treated as a file here.
                fileWriter(source, target);
            }
        } catch (Exception e) {
            // The exception is printed and then rethrown, so recover returns false and the popup
            // shows its failure message.
            e.printStackTrace();
            throw e;
        }
    }

    public void fileWriter(File source, File target) throws IOException {
        // Copy to the target file.
        try {
            // FileUtils.copyFile creates the parent directory if needed and overwrites an existing
            // target. Failures are printed and passed on to the caller.
            FileUtils.copyFile(source, target);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    // Scan Audio Files
    public void getFile(File dir) {
        // listFiles returns null for a plain file or an unreadable folder, which ends the
        // recursion at that entry.
        File listFile[] = dir.listFiles();
        if (listFile != null && listFile.length > 0) {

            // Each entry is first descended into, then its own name is checked, so files in nested
            // folders are found at any depth.
            for (File aListFile : listFile) {
                // The walk runs off the main thread and stops once the screen is left.
                if (isFinishing()) {
                    return;
                }
                getFile(aListFile);

                // The suffix test is case-sensitive, so a name ending in .MP3 does not match any
                // of these extensions.
                if (aListFile.getName().endsWith(".mp3") || aListFile.getName().endsWith(".ogg") || aListFile.getName().endsWith(".wav") ||
                        aListFile.getName().endsWith(".wma") || aListFile.getName().endsWith(".flac") || aListFile.getName().endsWith(".m4a") ||
                        aListFile.getName().endsWith(".mid") || aListFile.getName().endsWith(".mov") || aListFile.getName().endsWith(".amr") ||
                        aListFile.getName().endsWith(".aac") || aListFile.getName().endsWith(".au") || aListFile.getName().endsWith(".aif") ||
                        aListFile.getName().endsWith(".raw") || aListFile.getName().endsWith(".dvf") || aListFile.getName().endsWith(".vox") ||
                        aListFile.getName().endsWith(".cda") || aListFile.getName().endsWith(".gsm") || aListFile.getName().endsWith(".dss") ||
                        aListFile.getName().endsWith(".wmv")) {
                    // Entries are added on the walking thread; the adapter over this list is
                    // attached to the ListView only after the walk ends.
                    folderInformations.add(getFileItem(aListFile));

                }

            }
        }
    }


    /* Build the FolderInformation (name, date, size, path) of a file */

    public FolderInformation getFileItem(File s) {
        // The date is stored as a dd/MM/yyyy string. The month filters parse it back with the same
        // pattern, so both must change together.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        // lastModified is in milliseconds and is formatted in the default time zone; the time of
        // day is dropped, leaving only the day.
        String dateString = formatter.format(s.lastModified());
        return new FolderInformation(s.getName(), dateString, s.length(), s.getPath(), false);
    }

    /* Show the player dialog for an audio file */

    public void showPlayerDialog(final String path, final int position) {
        // The caller must have created playerDialog and set its play_music layout before calling this.
        Window window = playerDialog.getWindow();
        // The transparent window background lets the shape drawn by the play_music layout show
        // instead of the default dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        playerDialog.show();

        titleText = playerDialog.findViewById(R.id.mAudioTxt);
        timeLabel = playerDialog.findViewById(R.id.textView);
        bar = playerDialog.findViewById(R.id.seekbar);
        playButton = playerDialog.findViewById(R.id.button);
        closeButton = playerDialog.findViewById(R.id.mClose);
        // The file and fileName fields are overwritten on every dialog opened, so they always
        // describe the most recently opened file.
        file = new File(path);
        fileName = file.getName();
        titleText.setText(fileName);
        // Closing stops and releases the player and sets it to null, so the next dialog's first
        // tap creates a fresh player in musicOn.
        closeButton.setOnClickListener(view -> {

            playButton.setImageDrawable(ContextCompat.getDrawable(MusicFiles.this, android.R.drawable.ic_media_play));
            playerDialog.dismiss();
            if (player != null) {
                bar.setProgress(0);
                player.stop();
                clearMediaPlayer();
                bar.setProgress(0);
            }

        });

        // Reset on every dialog opened, so the first tap always loads this dialog's path instead
        // of resuming the previous file.
        firstPlay = true;
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three states: the first tap loads and starts playback, a tap while playing
                // pauses, and a tap while paused resumes at the saved position.
                if (firstPlay) {
                    firstPlay = false;
                    musicOn(path);
                } else if (player.isPlaying()) {
                    player.pause();
                    // The position is saved after pausing, so the resume branch restarts from
                    // exactly where playback stopped.
                    resumePosition = player.getCurrentPosition();
                    playButton.setImageResource(R.drawable.ic_play);
                } else {
                    playButton.setImageResource(R.drawable.ic_pause);
                    player.seekTo(resumePosition);
                    player.start();
                    // A new updater thread is needed on resume because run returns as soon as
                    // isPlaying is false, i.e. at the pause.
                    new Thread(MusicFiles.this).start();
                }
            }
        });


        // The bar's max is the track length in milliseconds, set in musicOn, so progress values
        // are positions in milliseconds.
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                timeLabel.setVisibility(View.VISIBLE);
                // Milliseconds are rounded up to whole seconds; for example, 61500 ms gives 62 s,
                // shown as 1:02 by the padded branch below.
                int currentTime = (int) Math.ceil(i / 1000f);
                if (currentTime % 60 < 10) {
                    timeLabel.setText(currentTime / 60 + ":0" + currentTime % 60);
                } else {
                    timeLabel.setText(currentTime / 60 + ":" + currentTime % 60);
                }
                // Places the label over the thumb. With max 200000, progress 100000, width 1000
                // and thumb offset 20, percent is 0.5 and val is round(0.5 × 960) = 480, so the
                // position is 20 + x + 480 - 10 = x + 490.
                double percent = i / (double) seekBar.getMax();
                int offset = seekBar.getThumbOffset();
                int seekWidth = seekBar.getWidth();
                int val = (int) Math.round(percent * (seekWidth - 2 * offset));
                // Keep the time label above the thumb
                float labelPosition = offset + seekBar.getX() + val - Math.round(offset * percent);
                // Shifts the label left by half its width scaled by percent; an 80-pixel label at
                // 0.5 moves left by 20, ending at x + 470.
                timeLabel.setX(labelPosition - Math.round(percent * timeLabel.getWidth() / 2.0));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                timeLabel.setVisibility(View.VISIBLE);

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A drag is applied only while playing; when paused, only the bar moves and the
                // resume branch seeks to resumePosition instead.
                if (player != null && player.isPlaying()) {
                    player.seekTo(seekBar.getProgress());
                }
            }
        });

    }

    /**
     * Requests one native ad with the unit id from the ads_native string resource; the listener
     * fills and shows the my_template view with default styling when the ad arrives.
     */
    public void nativeadload() {

        // Loading is asynchronous, so onCreate continues at once and the template stays hidden
        // until an ad loads.
        AdLoader adLoader = new AdLoader.Builder(this, getResources().getString(R.string.ads_native))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().build();
                        TemplateView template = findViewById(R.id.my_template);
                        template.setStyles(styles);
                        template.setNativeAd(nativeAd);
                        template.setVisibility(View.VISIBLE);
                    }
                }).build();
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Setup order matters: the layout must be set before any findViewById, and the scan dialog
        // must be built before the delayed scan dismisses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_detected_mpthree);
        mainLayout = findViewById(R.id.main_fl);
        // The application context is kept; the adapter reads the checked-row drawable through it.
        context = getApplicationContext();
        nativeadload();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Recovery Music");
        setSupportActionBar(toolbar);
        // The dialog cannot be cancelled by back or outside taps; only its cancel card closes it.
        scanDialog = new Dialog(MusicFiles.this, android.R.style.Theme_Material_Dialog_MinWidth);
        scanDialog.setCancelable(false);
        scanDialog.setContentView(R.layout.popup_detected);
        scanDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        lottieAnimationView = scanDialog.findViewById(R.id.animation_view);

        CardView cancelButton = scanDialog.findViewById(R.id.cancle_btn);
        // Cancelling goes through onBackPressed, which stops any running filter tasks and finishes
        // the activity; the walk then ends at its isFinishing check.
        cancelButton.setOnClickListener(view -> {
            scanDialog.dismiss();
            onBackPressed();
        });
        scanDialog.show();


        // Created on the main thread, so the delayed scanAudioFiles call also runs there and may
        // touch views before starting its own thread.
        final Handler ma1 = new Handler();
        // The scan starts one second later, once the dialog has drawn; scanAudioFiles walks the
        // storage on a background thread.
        ma1.postDelayed(() -> {
            scanAudioFiles();

        }, 1000);

    }

    /**
     * Kept only so onBackPressed can cancel them; each menu tap replaces the reference with a new
     * task.
     */
    private AsyncTask<Void, Void, Void> oneMonthTask, threeMonthTask, twoMonthTask;

    // Scan Audio Files & Show into list
    public void scanAudioFiles() {

        // shownFolderInformations starts as the same list as folderInformations. The filters later
        // point it at their own result, so it always matches the list on screen.
        folderInformations = new ArrayList<>();
        shownFolderInformations = folderInformations;
        listView = findViewById(R.id.list1);
        customAdapter = new AudioAdapter(folderInformations, MusicFiles.this);
        // The root of external storage with a trailing slash; the whole tree below it is walked.
        storageRoot = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/");
        // The walk runs off the main thread; the list and the end of the scanning dialog follow
        // on it.
        new Thread(() -> {
            // Runs on the new thread and only returns after the full tree has been walked or the
            // activity starts finishing.
            getFile(storageRoot);
            runOnUiThread(() -> {
                // Assigned again on the main thread so the list that row taps read is the same
                // list the adapter now shows.
                shownFolderInformations = folderInformations;
                listView.setAdapter(customAdapter);
                scanDialog.dismiss();
            });
        }).start();

        // A plain tap only records the file's Uri; it toggles the row's selection only while the
        // action mode is open.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Log.e("aaaaaaa", ":" + shownFolderInformations.size());
            Log.e("aaaaaaa", ":" + folderInformations.size());
            // Indexes the shown list, not the full one, so a tap on a filtered view maps to the
            // right file.
            File file = new File(String.valueOf(shownFolderInformations.get(position).getPath()));
            uri = Uri.fromFile(file);
            if (actionMode != null) {
                onListItemSelect(position);
            }
        });
        // A long press always toggles the row, which starts the action mode on the first
        // selection.
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            try {
                onListItemSelect(position);
            } catch (Exception e) {

            }

            // Returning true consumes the long press, so no plain click follows it.
            return true;
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each branch returns true to mark the item handled; other ids fall through to the default
        // handling.
        int id = item.getItemId();
        if (id == R.id.all) {
            // The full list gets a new adapter, which also starts with an empty selection.
            shownFolderInformations = folderInformations;
            customAdapter = new AudioAdapter(folderInformations, MusicFiles.this);
            listView.setAdapter(customAdapter);
            return true;
        } else if (id == R.id.onemonth) {
            // An AsyncTask instance runs only once, so every tap creates a new filter task.
            oneMonthTask = new OneMonthFilter().execute();
            return true;
        } else if (id == R.id.threemonth) {
            threeMonthTask = new ThreeMonthFilter().execute();
            return true;
        } else if (id == R.id.twomonth) {
            twoMonthTask = new TwoMonthFilter().execute();
            return true;
        } else if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The system back handling runs first, then all three filter tasks are cancelled with
        // interruption before finish.
        super.onBackPressed();
        // cancel makes isCancelled return true, so the filter loops stop at their next check and
        // onPostExecute is not called for them.
        if (oneMonthTask != null) {
            oneMonthTask.cancel(true);
        }
        if (threeMonthTask != null) {
            threeMonthTask.cancel(true);
        }
        if (twoMonthTask != null) {
            twoMonthTask.cancel(true);
        }
        finish();
    }


    // One Month Data
    private class OneMonthFilter extends AsyncTask<Void, Void, Void> {
        /**
         * Result list for this task only; onPostExecute hands it to a new adapter.
         */
        final ArrayList<FolderInformation> oneMonth = new ArrayList<>();
        ProgressDialog progressDialog;


        @Override
        public Void doInBackground(Void... voids) {
            // Cutoff is the current moment minus 30 days.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_YEAR, -30);

            @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            // Formatting to dd/MM/yyyy and parsing back drops the time of day, so the cutoff is
            // midnight at the start of that day.
            String str = format.format(cal.getTime());
            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date date1 = null;
            try {
                date1 = simpleDateFormat.parse(str);
            } catch (ParseException e) {
                Log.d("EXCEPTION>>>1", e.toString());
            }

            // Filters the full scan list, not the currently shown one, so filters do not stack on
            // each other.
            for (int i = 0; i < folderInformations.size(); i++) {
                if (isCancelled()) {
                    return null;
                }
                Date date2 = null;
                try {

                    @SuppressLint("SimpleDateFormat") SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy");
                    // Parsed with the same pattern used by getFileItem, giving midnight of the
                    // file's day.
                    date2 = format1.parse(folderInformations.get(i).getDate());
                } catch (ParseException e) {
                    Log.d("EXCEPTION>>>2", e.toString());
                }

                // Keeps only days strictly after the cutoff day: a file dated on the cutoff day
                // itself compares equal and is left out.
                if (date1.compareTo(date2) < 0) {
                    oneMonth.add(folderInformations.get(i));
                    // Logs the whole result list after each match.
                    Log.e("====>", String.valueOf(oneMonth));
                }


            }
            return null;
        }


        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Runs on the main thread. Pointing shownFolderInformations at the result makes row taps
            // index the filtered list.
            shownFolderInformations = oneMonth;
            customAdapter = new AudioAdapter(oneMonth, MusicFiles.this);
            listView.setAdapter(customAdapter);
            progressDialog.dismiss();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // ProgressDialog.show already displays the dialog, indeterminate and not cancellable;
            // onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(
                    MusicFiles.this, "One Month Images", "Loading...", true, false);
            // The dialog is already showing from the call above.
            progressDialog.show();
        }
    }

    // Three Month Data
    private class ThreeMonthFilter extends AsyncTask<Void, Void, Void> {
        /**
         * Result list for this task only, shown by onPostExecute in a new adapter.
         */
        final ArrayList<FolderInformation> threeMonth = new ArrayList<>();
        ProgressDialog progressDialog;


        @Override
        public Void doInBackground(Void... voids) {
            Calendar cal = Calendar.getInstance();
            // Same filter as OneMonthFilter, with a 90-day cutoff. It is bound to the "threemonth" menu
            // item.
            cal.add(Calendar.DAY_OF_YEAR, -90);


            @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            String str = format.format(cal.getTime());
            // Logs the cutoff day as text.
            Log.e("str", str);
            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date date1 = null;
            try {
                date1 = simpleDateFormat.parse(str);
            } catch (ParseException e) {
                Log.d("EXCEPTION>>>1", e.toString());
            }

            // Same loop as OneMonthFilter: the full scan list is checked, stopping early once the
            // task is cancelled.
            for (int i = 0; i < folderInformations.size(); i++) {
                if (isCancelled()) {
                    return null;
                }
                Date date2 = null;
                try {
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy");
                    date2 = format1.parse(folderInformations.get(i).getDate());
                } catch (ParseException e) {
                    Log.d("EXCEPTION>>>2", e.toString());
                }

                if (date1.compareTo(date2) < 0) {
                    threeMonth.add(folderInformations.get(i));
                    Log.e("====+>", String.valueOf(threeMonth));
                }

            }
            return null;
        }


        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Pointing the shown list at this result keeps row tap positions in line with the new
            // adapter.
            shownFolderInformations = threeMonth;
            customAdapter = new AudioAdapter(threeMonth, MusicFiles.this);
            listView.setAdapter(customAdapter);
            progressDialog.dismiss();

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Indeterminate and not cancellable; dismissed in onPostExecute.
            progressDialog = ProgressDialog.show(
                    MusicFiles.this, "Three Month Images", "Loading...", true, false);
            progressDialog.show();


        }
    }

    // Two Month Data
    private class TwoMonthFilter extends AsyncTask<Void, Void, Void> {
        /**
         * Result list for this task only, shown by onPostExecute in a new adapter.
         */
        final ArrayList<FolderInformation> twoMonth = new ArrayList<>();
        ProgressDialog progressDialog;


        @Override
        public Void doInBackground(Void... voids) {
            Calendar cal = Calendar.getInstance();
            // Same filter as OneMonthFilter, with a 60-day cutoff. It is bound to the "twomonth" menu item.
            cal.add(Calendar.DAY_OF_YEAR, -60);


            // Used only to turn the cutoff into dd/MM/yyyy text, which is parsed back below to
            // drop the time of day.
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            String str = format.format(cal.getTime());
            Log.e("str", str);
            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date date1 = null;

            try {
                date1 = simpleDateFormat.parse(str);
            } catch (ParseException e) {
                Log.d("EXCEPTION>>>1", e.toString());
            }

            // Same loop as OneMonthFilter, checking the full scan list.
            for (int i = 0; i < folderInformations.size(); i++) {
                if (isCancelled()) {
                    return null;
                }
                Date date2 = null;
                try {
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy");
                    date2 = format1.parse(folderInformations.get(i).getDate());
                } catch (ParseException e) {
                    Log.d("EXCEPTION>>>2", e.toString());
                }

                // Strictly after the cutoff day, so files dated on the cutoff day are excluded.
                if (date1.compareTo(date2) < 0) {
                    twoMonth.add(folderInformations.get(i));
                    Log.e("====+>", String.valueOf(twoMonth));
                }

            }
            return null;
        }


        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Pointing the shown list at this result keeps row tap positions in line with the new
            // adapter.
            shownFolderInformations = twoMonth;
            customAdapter = new AudioAdapter(twoMonth, MusicFiles.this);
            listView.setAdapter(customAdapter);
            progressDialog.dismiss();
        }

        @Override
        public void onPreExecute() {

            super.onPreExecute();
            progressDialog = ProgressDialog.show(
                    MusicFiles.this, "Two Month Images", "Loading...", true, false);
            progressDialog.show();


        }
    }

    // List Data
    public class AudioAdapter extends BaseAdapter {
        /**
         * The list passed in is stored as given, so removals through the adapter change the
         * caller's list; for the full view this is folderInformations itself.
         */
        final ArrayList<FolderInformation> folders;
        /**
         * Keys are row positions; only true values are stored, since selectView deletes a key when
         * it is deselected.
         */
        SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();
        /**
         * The activity passed in, used for Toasts, dialogs and popup menus.
         */
        final Context context;

        public AudioAdapter(ArrayList<FolderInformation> folders, MusicFiles musicFiles) {
            this.context = musicFiles;
            this.folders = folders;

        }

        private class ViewHolder {
            TextView MusicName;
            TextView tvSize;
            ImageView imageView, mImgPlay;
        }

        /**
         * Removes only the file on disk; the caller removes the list entry.
         */
        public void delete(int position) {
            try {
                File file2 = new File(folders.get(position).getPath());
                file2.delete();
                this.notifyDataSetChanged();
            } catch (Exception e) {

            }

        }

        /**
         * Deletes every selected file and its list entries, then closes the action mode.
         */
        public void deleteRows() {
            try {
                SparseBooleanArray selected = MusicFiles.this.customAdapter.getSelectedIds();//Get selected ids on delete click
                // Walks keys from the highest position down so that removing a row does not shift
                // rows still to be handled; with rows 2 and 5 selected, 5 is removed first and 2
                // still points at the same entry.
                for (int i = (selected.size() - 1); i >= 0; i--) {
                    if (selected.valueAt(i)) {
                        delete(selected.keyAt(i));
                        // folders.remove(int) returns the removed entry, which is then also
                        // removed from the full scan list so the all view no longer shows it.
                        folderInformations.remove(folders.remove(selected.keyAt(i)));
                        this.notifyDataSetChanged();
                    }
                }
                // The count is the number of selected rows taken from the selection array.
                Toast.makeText(MusicFiles.this, selected.size() + " item Deleted.", Toast.LENGTH_SHORT).show();
                actionMode.finish();
            } catch (Exception e) {

            }

        }

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Object getItem(int position) {
            return folders;
        }

        @Override
        public long getItemId(int position) {
            return folders.size();
        }


        /**
         * Copies one row's file into Downloads/RecoveredData/Audio and reports the outcome instead
         * of throwing.
         */
        public boolean recover(int position) {
            try {
                // copyDirectory rethrows copy errors, which this catch turns into false.
                MusicFiles.this.copyDirectory(folders.get(position).getPath(), Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/RecoveredData/Audio");
                return true;
            } catch (Exception e) {
                return false;
            }

        }


        /**
         * Copies every selected row and counts only the copies that succeeded.
         */
        public void recoverSelected() {
            try {
                SparseBooleanArray selected = MusicFiles.this.customAdapter.getSelectedIds();//Get selected ids on recover click
                // Only successful copies are counted, so the toast can report fewer items than
                // were selected.
                int recovered = 0;
                for (int i = (selected.size() - 1); i >= 0; i--) {
                    if (selected.valueAt(i)) {
                        if (recover(selected.keyAt(i))) recovered++;
                        this.notifyDataSetChanged();

                    }
                }
                // finish on the action mode then ends the selection mode.
                Toast.makeText(MusicFiles.this, recovered + " item Recovered.", Toast.LENGTH_SHORT).show();
                actionMode.finish();
            } catch (Exception e) {

            }

        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // View holder pattern: the row's child views are looked up once and stored in the
            // view's tag for later reuse.
            ViewHolder holder;
            // A null convertView means no recycled row is available, so a new one is inflated and
            // its holder created.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.random, parent, false);
                holder = new ViewHolder();
                holder.tvSize = convertView.findViewById(R.id.time);
                holder.MusicName = convertView.findViewById(R.id.MusicName);
                holder.imageView = convertView.findViewById(R.id.iv_more);
                holder.mImgPlay = convertView.findViewById(R.id.mImgPlay);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            /*Play the audio file of this row in the player dialog*/

            holder.mImgPlay.setOnClickListener(view -> {
                // Each play tap builds a new dialog and stores it in the activity's field, which
                // showPlayerDialog then uses.
                MusicFiles.this.playerDialog = new Dialog(MusicFiles.this, android.R.style.Theme_Material_Dialog_MinWidth);
                playerDialog.setContentView(R.layout.play_music);
                playerDialog.setCancelable(false);
                // The path is read when the button is tapped, from the position this row was bound
                // to.
                String path = folders.get(position).getPath();
                Log.e("audio--", path);
                showPlayerDialog(path, position);
            });


            // Any failure while filling the text leaves the row's previous text in place.
            try {
                holder.tvSize.setText(getBytesString(folders.get(position).getSize()));
                holder.MusicName.setText(folders.get(position).getName());
            } catch (Exception e) {

            }
            //Set the 'checked' Drawable Image on checked rows and clear it on the others
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Recycled rows must be reset either way: a selected row gets the check drawable
                // as foreground and others get null.
                convertView.setForeground(sparseBooleanArray.get(position) ? MusicFiles.this.context.getResources().getDrawable(R.drawable.right) : null);
            } else {
                // Before API 23 there is no setForeground on a plain View, so selection is shown
                // with a blue background instead.
                convertView.setBackgroundColor(sparseBooleanArray.get(position) ? Color.BLUE : Color.TRANSPARENT);
            }


            // Each row's more button opens a menu for recover, info or delete on that row.
            holder.imageView.setOnClickListener(v -> {
                //creating a popup menu
                PopupMenu popup = new PopupMenu(MusicFiles.this, v);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                //adding click listener
                popup.setOnMenuItemClickListener(item -> {
                    // This instance is replaced with the activity in both recover outcomes before
                    // the Toast uses it.
                    MusicFiles musicFiles = new MusicFiles();

                    String s = new String();
                    if (item.getItemId() == R.id.recover) {
                        try {
                            // mkdir creates only the last folder, Audio, so RecoveredData must
                            // already exist for this call to create it.
                            File dir_file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/RecoveredData/Audio");
                            if (!dir_file.exists()) {

                                dir_file.mkdir();

                            }
                            // Copies into the folder made above; a failure lands in the catch and
                            // shows the failure message.
                            MusicFiles.this.copyDirectory(folders.get(position).getPath(), Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/RecoveredData/Audio");
                            s = "Successfully Recover";
                            musicFiles = MusicFiles.this;
                        } catch (Exception e) {
                            s = "Recover Failed";
                            musicFiles = MusicFiles.this;

                        }
                        Toast.makeText(musicFiles, s, Toast.LENGTH_SHORT).show();

                        return true;
                    }
                   else  if (item.getItemId() == R.id.info) {
                        // Fills the info dialog's views with this row's name, formatted size and
                        // dd/MM/yyyy date before showing it.
                        final PopUpHighlight popUpHighlight = new PopUpHighlight(MusicFiles.this);
                        popUpHighlight.tvName = popUpHighlight.findViewById(R.id.tv_setname);
                        popUpHighlight.tvSize = popUpHighlight.findViewById(R.id.tv_setsize);
                        popUpHighlight.tvDate = popUpHighlight.findViewById(R.id.tv_setdate);
                        popUpHighlight.tvOk = popUpHighlight.findViewById(R.id.tv_ok);
                        popUpHighlight.tvName.setText(folders.get(position).getName());
                        popUpHighlight.tvSize.setText(getBytesString(folders.get(position).getSize()));
                        popUpHighlight.tvDate.setText(folders.get(position).getDate());

                        popUpHighlight.show();
                        // The OK listener is attached after show, once the dialog's views have
                        // been set up.
                        popUpHighlight.tvOk.setOnClickListener(v1 -> popUpHighlight.dismiss());

                        return true;
                    } else if (item.getItemId() == R.id.delete) {

                        // Deletes the file on disk, then removes the entry from the adapter's list
                        // and the same entry from the full scan list.
                        File file2 = new File(folders.get(position).getPath());
                        file2.delete();
                        // folders.remove(position) returns the entry, which is then passed to the
                        // full list's remove.
                        folderInformations.remove(folders.remove(position));
                        this.notifyDataSetChanged();
                    } else {
                        return true;
                    }

                    return true;
                });
                //displaying the popup
                popup.show();
            });


            return convertView;
        }

        /*------------- method for check selection--------------- */

        public void toggleSelection(int position) {
            // A missing key reads as false, so the first toggle of a row selects it.
            selectView(position, !sparseBooleanArray.get(position));
        }

        /*----method for Remove selection/checked views in list on action bar back arrow ---------------*/

        public void removeSelection() {
            // A new array drops all marks at once; notifyDataSetChanged clears the check marks on
            // the visible rows.
            sparseBooleanArray = new SparseBooleanArray();
            notifyDataSetChanged();
        }

        /*-------- add or remove selection for a current list item -----------*/

        public void selectView(int position, boolean value) {
            // Deselecting deletes the key instead of storing false, which keeps getSelectedCount
            // equal to the number of selected rows.
            if (value)
                try {
                    sparseBooleanArray.put(position, value);
                } catch (Exception e) {
                    return;
                }
            else
                sparseBooleanArray.delete(position);
            notifyDataSetChanged();
        }

        /*---------------- Get total selected count--------------- */
        public int getSelectedCount() {
            // Counts stored keys; since only true values are kept, this is the number of selected
            // rows.
            return sparseBooleanArray.size();
        }

/*-----indicates item checked---------*/

        public SparseBooleanArray getSelectedIds() {
            // Returns the adapter's own array, so later changes to the selection show up through
            // this reference.
            return sparseBooleanArray;
        }


        /*-------Make null to ActionMode on Click back arrow / home-------- */

        public void setNullToActionMode() {
            // Clearing the field lets the next selection start a new action mode in
            // onListItemSelect.
            try {

                if (actionMode != null)
                    actionMode = null;
            } catch (Exception e) {

            }
        }
    }

      /*-------1st Time media player----------- */

    public void musicOn(String path) {
        // Sets up and starts the first playback of a path; any failure leaves the player ready for
        // a retry.
        try {
            // Resets the bar when a previous track is still playing on the same player.
            if (player != null && player.isPlaying()) {
                bar.setProgress(0);
            }
            // prepared is never true here, so this block runs on every call.
            if (!prepared) {
                if (player == null) {
                    player = new MediaPlayer();
                }
                playButton.setImageResource(R.drawable.ic_pause);
                // Used on a fresh or reset player: clearMediaPlayer nulls it and the catch below
                // resets it, so both allow a new data source.
                player.setDataSource(path);
                // prepare is synchronous, so loading the file blocks the calling thread until the
                // player is ready.
                player.prepare();
                player.setVolume(0.5f, 0.5f);
                player.setLooping(false);
                // On completion the saved position returns to 0, so the next resume starts from
                // the beginning.
                player.setOnCompletionListener(mp -> resumePosition = 0);
                // The bar max is the duration in milliseconds, matching the millisecond positions
                // the updater writes.
                bar.setMax(player.getDuration());
                player.start();

                // Starts the updater that moves the bar once a second while playback runs.
                new Thread(this).start();

            }
            // Left false after every call, success or failure.
            prepared = false;

        } catch (Exception e) {
            e.printStackTrace();
            // The next tap loads the file again instead of resuming a player that never started.
            player.reset();
            // With firstPlay true, the next tap goes through musicOn again instead of resuming.
            firstPlay = true;
            playButton.setImageResource(R.drawable.ic_play);
            Toast.makeText(MusicFiles.this, "Cannot play this file", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void run() {
        // Current position and duration are read once before the loop; the loop refreshes only the
        // current position.
        int currentPosition = player.getCurrentPosition();
        int total = player.getDuration();

        // Stops as soon as playback pauses or ends, or once the player field is set to null, so
        // each resume needs a new thread.
        while (player != null && player.isPlaying() && currentPosition < total) {
            try {
                // The bar advances in one-second steps, e.g. 0, 1000, 2000 ms.
                Thread.sleep(1000);
                currentPosition = player.getCurrentPosition();
                bar.setProgress(currentPosition);
            } catch (Exception e) {
                // Any exception, such as an interrupt or a player released meanwhile, ends the
                // updater.
                return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player when the activity is destroyed; it is skipped when the close button
        // has already released it.
        if (player != null) clearMediaPlayer();
    }
}
