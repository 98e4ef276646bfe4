/*
 * Scans external storage in a background task for files whose names end in common video extensions
 * or .gif. It shows them in a grid where each entry can be opened, copied into
 * Downloads/RecoveredData/Video, inspected or deleted. ScanTask fills the static
 * folderInformations list and builds a VideoAdapter; each date filter task builds a new list from
 * that full result and swaps in a new adapter. shownFolderInformations follows whichever list the
 * grid shows, so click positions map to the right entry. A long press, or a tap while selecting,
 * toggles rows in the adapter's selection, and an action mode built with BottomViewer drives batch
 * delete and recover.
 */
package com.solnelor.recover.images;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solnelor.recover.images.Activity.FoundedMovieScreen;
import com.solnelor.recover.images.util.Adshandler;
import com.solnelor.recover.images.util.BottomViewer;
import com.solnelor.recover.images.util.FolderInformation;
import com.solnelor.recover.images.util.StorageResources;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.io.FileUtils;

public class VideoFiles extends AppCompatActivity {
    /**
     * folderInformations holds the full scan result; shownFolderInformations is the list the grid is
     * currently showing.
     */
    public static ArrayList<FolderInformation> folderInformations, shownFolderInformations;
    /**
     * Non-null while a selection is active: onListItemSelect starts it on the first checked row
     * and finishes it when none remain, and setNullToActionMode clears the reference.
     */
    ActionMode actionMode;
    CardView cancelButton,deleteButton,recoverButton;
    SharedPreferences sharedPreferences;
    File file;
    GridView gridView;
    LottieAnimationView lottieAnimationView;
    LinearLayout closeButton,mainLayout;
    Dialog dialog;
    /**
     * The running scan task; getFile polls its cancelled flag from the background thread, and
     * onBackPressed cancels it.
     */
    private ScanTask operation;
    /**
     * Set by adload when an interstitial has loaded and reset to null on failure; batch delete and
     * recover show it only when non-null.
     */
    private InterstitialAd mInterstitialAd;
    Context context;
    final Activity myactivity = this;
    Uri uri;
    /**
     * Grid position of the last tapped row, read later by goToNext to pick the entry and pass it
     * on.
     */
    int position;
    /**
     * Toggles one row and keeps the action mode in step with the selected count. For example, the
     * first long press gives a count of 1 and starts the action mode titled "1 selected";
     * unchecking that row gives 0 and finishes it. Any exception is swallowed, so a bad position
     * leaves the screen as it was.
     */
    public void onListItemSelect(int position) {
        try {
            customAdapter.toggleSelection(position);//Toggle the state of selection
            boolean hasCheckedItems = customAdapter.getSelectedCount() > 0;//Check if any items are already selected or not


            if (hasCheckedItems && actionMode == null)
                // there are some selected items, start the actionMode
                actionMode = startSupportActionMode(new BottomViewer(myactivity,customAdapter,false));
            else if (!hasCheckedItems && actionMode != null)
                // there no selected items, finish the actionMode
                actionMode.finish();
            if (actionMode != null)
                //set action mode title on item selection
                actionMode.setTitle(customAdapter.getSelectedCount() + " selected");
        } catch (Exception ignored) {
        }
    }

    /**
     * Replaced whenever the grid's list changes; handlers and the action mode reach the current
     * adapter through this field.
     */
    VideoAdapter customAdapter;



    /**
     * Walks storage off the main thread behind a modal dialog. Touch cannot dismiss the dialog;
     * its cancel button goes through onBackPressed, which cancels this task so getFile stops
     * early, and a cancelled AsyncTask does not run onPostExecute.
     */
    private class ScanTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();

                dialog = new Dialog(VideoFiles.this, android.R.style.Theme_Material_Dialog_MinWidth);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.popup_mpfour_detected);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                lottieAnimationView = dialog.findViewById(R.id.animation_view);
                cancelButton = dialog.findViewById(R.id.cancle_btn);
                cancelButton.setOnClickListener(view -> onBackPressed());
                dialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // A fresh list for each run; getFile appends to this field directly, so it must exist
            // before the walk starts.
            folderInformations = new ArrayList<>();
            gridView = findViewById(R.id.list1);

            // Both fields point at the same list at first. A later filter replaces only
            // shownFolderInformations.
            shownFolderInformations = folderInformations;
            customAdapter = new VideoAdapter(folderInformations,VideoFiles.this);

            // The walk starts at the root of primary external storage and descends into every
            // subdirectory that listFiles can read.
            String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
            file = new File(filepath);
            getFile(file);

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Listeners are attached only here, after the walk has finished, so no tap reaches the
            // grid before the adapter is set.
            if (VideoFiles.this!=null){
            gridView.setAdapter(customAdapter);
            gridView.setOnItemClickListener((parent, view, position, id) -> {


               VideoFiles.this.position = position;
                // The entry is looked up in shownFolderInformations, so after a filter the
                // position indexes the filtered list.
                uri = Uri.fromFile(new File(shownFolderInformations.get(position).getPath()));

                // While a selection is active, taps change the selection instead of opening the
                // video.
                if (actionMode != null) {
                    onListItemSelect(position);
                } else {
                    goToNext();

                }


            });
            gridView.setOnItemLongClickListener((parent, view, position, id) -> {
                try {

                    onListItemSelect(position);
                } catch (Exception ignored) {
                }
                // Returning true consumes the long press so the item click listener does not also
                // fire for it.
                return true;
            });
            dialog.dismiss();}

        }
    }





    /**
     * Divides by 1024 before the first check, so the smallest unit is KB, and stops at the first
     * unit where the value is below 512. For example, 300,000 bytes gives 292.97 KB, while
     * 1,048,576 bytes gives 1024 KB, which is not below 512, so it goes on to 1.00 MB. A value
     * still 512 or more after the TB step returns an empty string.
     */
    public static String getBytesString(long size) {
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        for (int i = 0; i < 4; i++) {
            value /= 1024.0d;
            if (value < 512.0d) {
                // String.format uses the default locale, so the decimal separator can be a comma.
                return String.format("%.2f", value) + " " + units[i];
            }
        }
        return "";
    }
    /**
     * Copies sourceLocation into targetLocation under its own name. For example, copyDirectory("/x/a.mp4",
     * "/d") writes "/d/a.mp4". Directories recurse child by child. Exceptions are printed and
     * passed to the caller.
     */
    public void copyDirectory(String sourceLocation, String targetLocation) throws IOException {
        try {
            File source = new File(sourceLocation);
            // The copy keeps the source's own name inside the target directory.
            File target = new File(new File(targetLocation, source.getName()).toString());
            if (source.isDirectory()) {

                if (!target.exists()) {
                    // mkdir creates only the last path level, so for a directory copy the target's
                    // parent must already exist.
                    target.mkdir();

                }
                for (String file : source.list()) {

                    File srcFile = new File(source, file);


                    copyDirectory(srcFile.toString(), target.toString());
                    // StorageResources.scanFile is called on the target directory once per child,
                    // right after that child is copied.
                    StorageResources.scanFile(this, target.toString());
                }

            } else {

                fileWriter(source, target);
            }

        } catch (Exception e1) {
            // Printed and rethrown so the caller decides the outcome: recover turns it into false,
            // and the popup's recover button shows a failure toast.
            e1.printStackTrace();
            throw e1;
        }

    }
    /**
     * Starts FoundedMovieScreen only from the callback passed to Adshandler.showAd, so the screen
     * opens once that step calls back.
     */
    public void goToNext() {
        Adshandler.showAd(VideoFiles.this, new Adshandler.OnClose() {
            @Override
            public void onclick() {
                Intent newintent = new Intent(VideoFiles.this, FoundedMovieScreen.class);
                // The path and the position both refer to shownFolderInformations, the list shown at
                // the time of the tap.
                newintent.putExtra("data", shownFolderInformations.get(position).getPath());
                newintent.putExtra("position", position);
                startActivity(newintent);
            }
        });
    }
    public void fileWriter(File sourceFile, File targetFile) throws IOException {
        try {
            // FileUtils.copyFile creates missing parent directories of the target file, so a
            // single file can be copied into a folder that does not exist yet.
            FileUtils.copyFile(sourceFile, targetFile);

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

    }
    /**
     * Depth-first walk that appends a FolderInformation for each entry whose name ends in .mp4,
     * .3gp, .avi, .flv, .mov, .mkv, .wmv, .vob or .gif. The match is case sensitive, so a name
     * ending in ".MP4" is skipped. listFiles returns null for an unreadable directory, and the
     * guard treats that like an empty folder.
     */
    public void getFile(File dir) {
        int j = 0;
        File listFile[] = dir.listFiles();
                if (listFile != null && listFile.length > 0) {
            while (j < listFile.length) {
                // Checked before every entry, so after a cancel each level of the recursion
                // returns at its next step and the whole walk unwinds.
                if (operation.isCancelled()) {
                    return;
                }
                if (listFile[j].isDirectory()) {
                    // A directory is walked first; if its own name also ends in a listed
                    // extension, it is then added as an entry after its contents.
                    getFile(listFile[j]);
                    if (((listFile[j].getName().endsWith(".mp4")) || (listFile[j].getName().endsWith(".3gp")) || (listFile[j].getName().endsWith(".avi")) || (listFile[j].getName().endsWith(".flv")) || (listFile[j].getName().endsWith(".mov")) || (listFile[j].getName().endsWith(".mkv")) || (listFile[j].getName().endsWith(".wmv")) || (listFile[j].getName().endsWith(".vob")) || (listFile[j].getName().endsWith(".gif")))) {
                    folderInformations.add(getFileItem(listFile[j]));
                }
}
                else if (listFile[j].getName().endsWith(".mp4") || (listFile[j].getName().endsWith(".3gp")) || (listFile[j].getName().endsWith(".avi")) || (listFile[j].getName().endsWith(".flv")) || (listFile[j].getName().endsWith(".mov")) || (listFile[j].getName().endsWith(".mkv")) || (listFile[j].getName().endsWith(".wmv")) || (listFile[j].getName().endsWith(".vob")) || (listFile[j].getName().endsWith(".gif"))) {
                    folderInformations.add(getFileItem(listFile[j]));
                }
                j++;
            }
        }
    }


    /**
     * Captures name, last-modified day, length in bytes and path. The date keeps only day, month
     * and four-digit year, so the time of day is dropped.
     */
    public FolderInformation getFileItem(File fileItem) {
        String name = fileItem.getName();
        // The month filters parse this string with the same "dd/MM/yyyy" pattern. A change
        // here must be matched there.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        Date lastModified = new Date(fileItem.lastModified());
        String date = sdf.format(lastModified);
        long size = fileItem.length();
        String path = fileItem.getPath();
        return new FolderInformation(name, date, size, path,false);


    }
    /**
     * Loads one interstitial into mInterstitialAd; batch operations call this again after showing
     * an ad so the next batch has one ready.
     */
    public void adload() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,getResources().getString(R.string.interstail), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                Log.i("TAG", "onAdLoaded");

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d("TAG", loadAdError.toString());
                mInterstitialAd = null;
            }
        });
    }
    /**
     * Requests one native ad; when it arrives, the callback styles the template view with default
     * settings, gives it the ad and makes it visible.
     */
    public void nativeadload(){
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.ads_native));
        builder.forNativeAd(nativeAd -> {
            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
            TemplateView template = findViewById(R.id.my_template);
            template.setStyles(styles);
            template.setNativeAd(nativeAd);
            template.setVisibility(View.VISIBLE);

        });

        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Ads are requested before the scan starts. The task is stored in operation before
        // execute, because getFile reads that field from the background thread.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.item_list);
        adload();
        nativeadload();
        mainLayout = findViewById(R.id.main_fl);
        context = getApplicationContext();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Recovery Videos");
        setSupportActionBar(toolbar);
        sharedPreferences = myactivity.getPreferences(MODE_PRIVATE);

        operation=new ScanTask();
        operation.execute(

        );

    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first; then the scan dialog is dismissed and the task is
        // cancelled with interruption, so the walk stops at its next isCancelled check.
        super.onBackPressed();
        Log.e("aaaaaaaa", ":callback");
        if (operation != null) {
            if (dialog != null) {
                dialog.dismiss();
            }
            operation.cancel(true);
        }

        Adshandler.showInterstitial(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Returning to the full list builds a new adapter, which also starts with an empty
        // selection.
        if (id == R.id.all) {
            // The full scan result becomes the shown list again, keeping shownFolderInformations equal
            // to the adapter's list.
            shownFolderInformations = folderInformations;
            customAdapter = new VideoAdapter(folderInformations,this);

            gridView.setAdapter(customAdapter);
            return true;
        }
        else if (id==R.id.onemonth){
            // Each filter task is created fresh for every menu choice because an AsyncTask
            // instance can run only once.
            new OneMonthFilter().execute();
            return true;

        }
        else if (id==R.id.threemonth){
            new ThreeMonthFilter().execute();

            return true;

        }
        else if (id==R.id.twomonth){
            new TwoMonthFilter().execute();

            return true;

        }
        else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds a list of scanned entries dated after the day 30 days before today, always starting
     * from the full scan result rather than the shown list, and then shows that list.
     */
    private class OneMonthFilter extends AsyncTask<Void,Void,Void>{
        ProgressDialog progressDialog;
        final ArrayList<FolderInformation> oneMonth = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is indeterminate and cannot be cancelled, so it stays until
            // onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(VideoFiles.this, "One Month Images", "Loading...", true, false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Calendar calendar = Calendar.getInstance();
            // Formatting and then parsing with the day-only pattern drops the time of day, so the
            // cutoff is the start of that day, the same precision as the stored entry dates.
            calendar.add(Calendar.DAY_OF_YEAR, -30);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String str = sdf.format(calendar.getTime());
            Date dd = null;

            try {
                dd = sdf.parse(str);
            } catch (ParseException e) {
                Log.d("EXCEPTION>>>1", e.toString());
            }
            Date dt = null;
            for (int i = 0; i < folderInformations.size(); i++) {
                try {
                    // Each entry's stored day string is parsed back with the same pattern that
                    // getFileItem used to write it.
                    dt = new SimpleDateFormat("dd/MM/yyyy").parse(folderInformations.get(i).getDate());
                } catch (ParseException e) {
                    Log.d("EXCEPTION>>>2", e.toString());
                    dt = null;
                }

                // The strict comparison keeps only entries dated after the cutoff day. An entry
                // last modified exactly 30 days ago compares equal and is left out, while one from
                // 29 days ago is kept.
                if (dd.compareTo(dt) < 0) {
                    oneMonth.add(folderInformations.get(i));
                    Log.e("====>", String.valueOf(oneMonth));
                }
            }

            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // shownFolderInformations must always be the list behind the current adapter, because
            // click handlers and goToNext index into it by grid position.
            shownFolderInformations = oneMonth;
            customAdapter = new VideoAdapter(oneMonth,VideoFiles.this);
            gridView.setAdapter(customAdapter);

            progressDialog.dismiss();

        }
    }

    private class TwoMonthFilter extends AsyncTask<Void,Void,Void>{
        ProgressDialog progressDialog;
        final ArrayList<FolderInformation> twoMonth = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(VideoFiles.this, "Two Month Images", "Loading...", true, false);
            progressDialog.show();
        }

        /**
         * Same filter as OneMonthFilter with a 60-day cutoff; it runs from the R.id.twomonth menu item.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            Calendar calendar = Calendar.getInstance();
            // The cutoff is 60 days back, and the same strict rule applies: entries exactly 60
            // days old are excluded.
            calendar.add(Calendar.DAY_OF_YEAR, -60);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String str = sdf.format(calendar.getTime());
            Log.e("str", str);
            Date dd = null;

            try {
                dd = sdf.parse(str);
            } catch (ParseException e) {
                Log.d("EXCEPTION>>>1", e.toString());
            }
            Date dt = null;
            for (int i = 0; i < folderInformations.size(); i++) {
                try {
                    dt = new SimpleDateFormat("dd/MM/yyyy").parse(folderInformations.get(i).getDate());
                } catch (ParseException e) {
                    Log.d("EXCEPTION>>>2", e.toString());
                    dt = null;
                }

                if (dd.compareTo(dt) < 0) {
                    twoMonth.add(folderInformations.get(i));
                    Log.e("====+>", String.valueOf(twoMonth));
                }
            }

            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            shownFolderInformations = twoMonth;
            customAdapter = new VideoAdapter(twoMonth,VideoFiles.this);
            gridView.setAdapter(customAdapter);

            progressDialog.dismiss();

        }
    }

    private class ThreeMonthFilter extends AsyncTask<Void,Void,Void>{
        ProgressDialog progressDialog;
        final ArrayList<FolderInformation> threeMonth = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(VideoFiles.this, "Three Month Images", "Loading...", true, false);
            progressDialog.show();
        }

        /**
         * Same filter as OneMonthFilter with a 90-day cutoff; it runs from the R.id.threemonth menu item.
         */
        @Override
        protected Void doInBackground(Void... voids) {

            Calendar calendar = Calendar.getInstance();
            // The cutoff is 90 days back; entries exactly 90 days old compare equal and are
            // excluded.
            calendar.add(Calendar.DAY_OF_YEAR, -90);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String str = sdf.format(calendar.getTime());
            Log.e("str", str);
            Date dd = null;

            try {
                dd = sdf.parse(str);
            } catch (ParseException e) {
                Log.d("EXCEPTION>>>1", e.toString());
            }
            Date dt = null;
            for (int i = 0; i < folderInformations.size(); i++) {
                try {
                    dt = new SimpleDateFormat("dd/MM/yyyy").parse(folderInformations.get(i).getDate());
                } catch (ParseException e) {
                    Log.d("EXCEPTION>>>2", e.toString());
                    dt = null;
                }

                if (dd.compareTo(dt) < 0) {
                    threeMonth.add(folderInformations.get(i));
                    Log.e("====+>", String.valueOf(threeMonth));
                }
            }

            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            shownFolderInformations = threeMonth;
            customAdapter = new VideoAdapter(threeMonth,VideoFiles.this);
            gridView.setAdapter(customAdapter);
            progressDialog.dismiss();

        }
    }

    /**
     * Binds one list of FolderInformation to grid cells and keeps a selection keyed by grid
     * position. folders is the very list object the adapter was built with, which is also the one
     * shownFolderInformations points to, so removing from folders changes the shown list too.
     */
    public class VideoAdapter extends BaseAdapter {
        final Context context;
        ArrayList<FolderInformation> folders;
        SparseBooleanArray sparseBooleanArray;



        public VideoAdapter(ArrayList<FolderInformation> fileArray, VideoFiles context) {
            this.context=context;

            folders = fileArray;
            sparseBooleanArray = new SparseBooleanArray();
        }



        @Override
        public int getCount() {

            // The grid's row count follows the list, so removing from folders and then notifying
            // shrinks the grid.
            return folders.size();
        }

        @Override
        public Object getItem(int i) {
            return folders;
        }

        @Override
        public long getItemId(int i) {
            return folders.size();
        }

        /**
         * Deletes only the file on disk; the entry stays in folders until deleteRows removes it.
         * File.delete reports failure through its return value, which is ignored here.
         */
        public void delete(int pos) {
            try {
                File file1 = new File(folders.get(pos).getPath());
                file1.delete();
                notifyDataSetChanged();
            } catch (Exception e) {
            }
        }

        /**
         * Copies one entry into Downloads/RecoveredData/Video and turns any exception into false,
         * so one failed copy does not stop a batch.
         */
        public boolean recover(int pos) {
            try {
            VideoFiles.this.copyDirectory(folders.get(pos).getPath(), Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + "RecoveredData" + "/" + "Video");
                return true;
            } catch (Exception e) {
                return false;
            }
        }


        /**
         * Walks the selection from the highest position down, so removing an entry by index never
         * shifts a position still waiting its turn. For example, with rows 2 and 5 selected, row 5
         * goes first and row 2 is still at index 2 afterwards. Each entry is dropped from folders
         * and from the full scan list.
         */
        public void deleteRows() {
            try {
                SparseBooleanArray selected = VideoFiles.this.customAdapter.getSelectedIds();
                for (int i = selected.size() - 1; i >= 0; i--) {
                    if (selected.valueAt(i)) {
                        delete(selected.keyAt(i));
                        folderInformations.remove(folders.remove(selected.keyAt(i)));
                        notifyDataSetChanged();

                    }
                }

                // The reported count is the selection size; selectView stores only checked rows,
                // so this equals the number of rows that were checked.
                Toast.makeText(VideoFiles.this, selected.size() + " item Deleted.", Toast.LENGTH_SHORT).show();
                VideoFiles.this.actionMode.finish();

                // An interstitial is shown once and then replaced, so a new one is requested right
                // after showing it.
                if (VideoFiles.this.mInterstitialAd != null) {
                    VideoFiles.this.mInterstitialAd.show(VideoFiles.this);
                    adload();
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
            } catch (Exception e) {
            }
        }

        /**
         * Uses the same descending walk as deleteRows, but entries stay in the list; only
         * successful copies are counted, so three selected rows with one failed copy report 2.
         */
        public void recoverSelected() {
            try {
                SparseBooleanArray selected = VideoFiles.this.customAdapter.getSelectedIds();
                int recovered = 0;
                for (int i = selected.size() - 1; i >= 0; i--) {
                    if (selected.valueAt(i)) {
                        if (recover(selected.keyAt(i))) recovered++;

                        notifyDataSetChanged();

                    }
                }

                Toast.makeText(VideoFiles.this, recovered + " item Recovered.", Toast.LENGTH_SHORT).show();
                VideoFiles.this.actionMode.finish();
                if (VideoFiles.this.mInterstitialAd != null) {
                    VideoFiles.this.mInterstitialAd.show(VideoFiles.this);
                    adload();
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
            } catch (Exception e) {
            }
        }

        /**
         * Unchecked rows are deleted from the array rather than stored as false, so its size is
         * the number of checked rows.
         */
        public int getSelectedCount() {
            return sparseBooleanArray.size();
        }

        public SparseBooleanArray getSelectedIds() {
            return sparseBooleanArray;
        }

        public void removeSelection() {
            // A new empty array replaces the old one, and the grid is redrawn so no row still
            // shows a tick.
            sparseBooleanArray = new SparseBooleanArray();
            notifyDataSetChanged();
        }

        // Select a view as checked if it is not checked yet, or unchecked otherwise.
        public void toggleSelection(int position) {
            // SparseBooleanArray.get returns false for a missing key, so an unselected row toggles
            // to true.
            selectView(position, !sparseBooleanArray.get(position));

        }

        // Set the checked state for a view.
        public void selectView(int position, boolean value) {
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

        /**
         * Drops the reference without finishing it, so onListItemSelect starts a new action mode
         * on the next checked row.
         */
        public void setNullToActionMode() {
            try {

                if (VideoFiles.this.actionMode != null)
                    VideoFiles.this.actionMode = null;

            } catch (Exception e) {
            }
        }
        private class ViewHolder {
            public CardView frame1;
            ImageView imageView,ivimage;
            TextView tvSize;

        }
        /**
         * Recycles cells through ViewHolder: a new cell is inflated and its child views are looked
         * up once, and later binds read them back from the view's tag.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.same_viewer, viewGroup, false);
                viewHolder=new ViewHolder();
                viewHolder.tvSize = view.findViewById(R.id.tv_path);
                viewHolder.imageView = view.findViewById(R.id.iv_more);
                viewHolder.ivimage = view.findViewById(R.id.iv_gif);
                viewHolder.frame1=view.findViewById(R.id.frame1);


                view.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) view.getTag();

            }
            try {
                // Reset on every bind because a recycled cell can still carry the previous row's
                // state.
                viewHolder.frame1.setForeground(null);
                viewHolder.tvSize.setText(VideoFiles.getBytesString(folders.get(i).getSize()));
                viewHolder.tvSize.setTextColor(Color.WHITE);

            } catch (Exception ignored) {
            }
            if (sparseBooleanArray.get(i) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            {
                    // View.setForeground exists only from API 23. Older versions mark the
                    // selection with a background color instead, and clear it on the other rows.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        view.setForeground(VideoFiles.this.context.getResources().getDrawable(R.drawable.right_tick));
                    else
                        view.setBackgroundColor(sparseBooleanArray.get(i) ? Color.BLUE : Color.TRANSPARENT);


            }

            // Loads the video file center-cropped, with the video_thumb drawable as the thumbnail
            // request until the file is ready; both caches are skipped, so every bind reads from
            // the file again.
            Glide.with(context).load(new File(folders.get(i).getPath()))
                    .centerCrop()
                    .thumbnail(Glide.with(context).load(R.drawable.video_thumb))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(viewHolder.ivimage);


            // Each bind attaches a new listener that captures i, so the menu acts on the row this
            // cell shows at that moment.
            viewHolder.imageView.setOnClickListener(view1 -> {
                PopupMenu popup = new PopupMenu(VideoFiles.this, view1);

                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                //adding click listener
                popup.setOnMenuItemClickListener(item -> {
                    VideoFiles[] list = {new VideoFiles()};
                    String[] string = {new String()};

                    if (item.getItemId() == R.id.recover) {

                        // The copy runs on the main thread when the button is pressed, and the
                        // dialog closes whether it succeeded or failed.
                        Dialog dialog=new Dialog(VideoFiles.this,android.R.style.Theme_Material_Dialog_MinWidth);
                        dialog.setContentView(R.layout.popup_processing);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                        closeButton = dialog.findViewById(R.id.dia_close);
                        closeButton.setOnClickListener(v -> dialog.cancel());
                        recoverButton=dialog.findViewById(R.id.recover_btn);
                        recoverButton.setOnClickListener(view2 -> {
                            try {

                                File dir1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + "RecoveredData" + "/" + "Video");
                                // mkdir makes only the Video level; a missing parent for the
                                // copied file itself is created by copyFile in fileWriter.
                                if (!dir1.exists()) {
                                    dir1.mkdir();
                                }

                                VideoFiles.this.copyDirectory(folders.get(i).getPath(), Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + "RecoveredData" + "/" + "Video");
                                Toast.makeText(VideoFiles.this, "Successfully Recover", Toast.LENGTH_SHORT).show();

                            } catch (Exception e) {
                                Toast.makeText(VideoFiles.this, "Recover Failed", Toast.LENGTH_SHORT).show();
                            }
                                dialog.dismiss();

                        });
                        dialog.show();
                    }
                    else if (item.getItemId() == R.id.info) {
                        // The info dialog is filled from the row's stored name, formatted size and
                        // day string.
                        PopUpHighlight popUpHighlight = new PopUpHighlight(VideoFiles.this);
                        popUpHighlight.tvName = popUpHighlight.findViewById(R.id.tv_setname);
                        popUpHighlight.tvSize = popUpHighlight.findViewById(R.id.tv_setsize);
                        popUpHighlight.tvDate = popUpHighlight.findViewById(R.id.tv_setdate);
                        popUpHighlight.tvOk = popUpHighlight.findViewById(R.id.tv_ok);
                        popUpHighlight.tvName.setText(folders.get(i).getName());
                        popUpHighlight.tvSize.setText(VideoFiles.getBytesString(folders.get(i).getSize()));
                        popUpHighlight.tvDate.setText(folders.get(i).getDate());
                        popUpHighlight.show();

                        popUpHighlight.tvOk.setOnClickListener(view2 -> popUpHighlight.dismiss());


                    } else if (item.getItemId() == R.id.delete) {
                        Dialog dialog=new Dialog(VideoFiles.this,android.R.style.Theme_Material_Dialog_MinWidth);
                        dialog.setContentView(R.layout.popup_remove);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                        closeButton = dialog.findViewById(R.id.dia_close);
                        closeButton.setOnClickListener(v -> dialog.cancel());
                        deleteButton=dialog.findViewById(R.id.delete_btn);
                        // The file is deleted only on confirmation here; the close button cancels
                        // the dialog without touching the file or the list.
                        deleteButton.setOnClickListener(view2 -> {
                            File file1 = new File(folders.get(i).getPath());
                            file1.delete();
                            // Removed by index after the file is deleted, so later rows shift down
                            // by one before the grid is refreshed; the full list drops it too.
                            folderInformations.remove(folders.remove(i));
                            notifyDataSetChanged();
                            list[0] = VideoFiles.this;
                            string[0] = "Successfully Deleted";
                            dialog.dismiss();
                        });
                        dialog.show();



                    }


                    // Returning true marks the menu click as handled.
                    return true;
                });
                //display the popup menu
                popup.show();
            });
            return view;
        }
    }

}
