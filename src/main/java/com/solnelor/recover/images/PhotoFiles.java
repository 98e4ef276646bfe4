/*
 * Scans the whole external storage tree on a background task for files whose names end in .jpg,
 * .png or .0, and shows them as a thumbnail grid with size labels. ScanTask fills the static
 * folderInformations, then binds a PhotoAdapter and the grid's click listeners; the day-range
 * filters build new lists from that full list and rebind the grid with a fresh adapter.
 * shownFolderInformations is kept pointing at whichever list the grid shows, because taps index
 * into it. A tap opens the photo screen after an interstitial, a long tap starts multi-selection,
 * and each row's menu copies the file into Pictures/RecoveredData/Images, shows its details or
 * deletes it.
 */
package com.solnelor.recover.images;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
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
import com.solnelor.recover.images.Activity.FoundedPhotuScreen;
import com.solnelor.recover.images.util.Adshandler;
import com.solnelor.recover.images.util.BottomNavModeReturnPhone;
import com.solnelor.recover.images.util.FolderInformation;
import com.solnelor.recover.images.util.StorageResources;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.io.FileUtils;

public class PhotoFiles extends AppCompatActivity {

    /**
     * Full scan result, filled by getFile on the ScanTask worker thread. All three date filters
     * read this list rather than the one on screen, and deletes remove entries from it so they do
     * not come back after refiltering. Being static, it outlives one activity instance; each new
     * scan replaces it in doInBackground.
     */
    public static ArrayList<FolderInformation> folderInformations;
    /**
     * The list the grid currently shows; item taps and goToNext index into it. It is the same
     * object as the current adapter's folders, so removals through the adapter show up here too.
     */
    public static ArrayList<FolderInformation> shownFolderInformations;
    /**
     * Non-null while multi-selection is active; a tap then toggles selection instead of opening
     * the photo.
     */
    ActionMode actionMode;
    File file;
    GridView gridView;
    final Activity myactivity = this;
    Context context;
    Uri uri;
    Handler handler;
    SharedPreferences sharedPreferences;
    /**
     * Holds the scan progress dialog built in ScanTask; onBackPressed dismisses it. The recover
     * and delete popups use their own local dialogs.
     */
    Dialog dialog;
    CardView cancelButton;
    CardView deleteButton;
    CardView recoverButton;
    /**
     * closeButton is reassigned by each recover or delete popup to that popup's close button.
     */
    LinearLayout closeButton, mainLayout;
    LottieAnimationView lottieAnimationView;
    /**
     * Replaced on every rebind of the grid; recoverSelected and deleteRows read the selection
     * through this field.
     */
    PhotoAdapter customAdapter;
    /**
     * Grid position of the most recent tap, kept so goToNext can read it after the ad closes.
     */
    int position;
    /**
     * Null until a load succeeds and set back to null on a failure. After each show, adload is
     * called again so a new ad is requested for the next action.
     */
    private InterstitialAd mInterstitialAd;

    /*method used for converting file size into KB,MB,GB,TB*/
    public static String getBytesString(long size) {
        // Divides by 1024 once per unit and stops at the first unit where the value drops below
        // 512, so a label never reads 512 or more. Example: 1,000,000 bytes gives 976.56 after one
        // step, still too big, then 0.95 after two, so "0.95 MB"; 600 bytes gives "0.59 KB". A
        // size still at 512 or more after the TB step falls through to an empty label. The decimal
        // separator follows the default locale.
        String[] units = new String[]{"KB", "MB", "GB", "TB"};
        double value = size;
        for (int i = 0; i < 4; i++) {
            value /= 1024.0d;
            if (value < 512.0d) {
                return String.format("%.2f", value) + " " + units[i];
            }
        }
        return "";
    }

    public void goToNext() {
        // Navigation waits for the ad to close. The path and position come from
        // shownFolderInformations at position, the list shown when the item was tapped.
        Adshandler.showAd(this, new Adshandler.OnClose() {
            @Override
            public void onclick() {
                // The "position" extra is an index into the shown list, which may be a filtered
                // list rather than folderInformations.
                Intent intent = new Intent(PhotoFiles.this, FoundedPhotuScreen.class);
                intent.putExtra("data", shownFolderInformations.get(position).getPath());
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    /*Toggles selection of a grid item and updates the action mode*/
    public void onListItemSelect(int position) {
        // Toggling first and then reading the count decides the action mode: the first selected
        // item opens it, and clearing the last one finishes it. Example: with one item selected,
        // tapping it again drops the count to 0, so actionMode.finish runs.
        customAdapter.toggleSelection(position);
        boolean hasCheckedItems = customAdapter.getSelectedCount() > 0;

        if (hasCheckedItems && actionMode == null)
            actionMode = startSupportActionMode(new BottomNavModeReturnPhone(myactivity, customAdapter, false));
        else if (!hasCheckedItems && actionMode != null)
            actionMode.finish();

        // Example: with three items selected the title reads "3 selected".
        if (actionMode != null)
            actionMode.setTitle(String.valueOf(customAdapter.getSelectedCount()) + " selected");
    }

    /**
     * Copies src into the folder dest under the same name. A directory is rebuilt there by
     * creating the matching folder and recursing into each child with that new folder as dest.
     * Example: src ending in a.0 with dest D writes D/a.png.
     */
    public void copyDirectory(String src, String dest) {

        try {
            final File sourceFile = new File(src);
            File folder = new File(dest);
            File check = new File(folder, sourceFile.getName());

            // Converting a trailing .0 extension to png; a ".0" elsewhere in the path stays. The
            // rewritten path is also the folder used for the recursive calls.
            check = new File(check.toString().replaceAll("\\.0$", ".png"));

            final File finalCheck = check;

            if (sourceFile.isDirectory()) {
                if (!check.exists())
                    check.mkdir(); // create folder if not exist

                // list() returns bare names, so each one is joined back onto sourceFile before
                // recursing. An unreadable directory gives null here, and the exception from
                // iterating it reaches the outer catch.
                String files[] = sourceFile.list(); // get all files from list.
                for (String file : files) {

                    String srcFile = new File(sourceFile, file).toString(); // iterate all files one by one

                    copyDirectory(srcFile, finalCheck.toString()); // recursive function
                    StorageResources.scanFile(this, check.toString());
                }
            } else {
                // When called from the UI thread, runOnUiThread runs the copy at once, so the copy
                // has finished before the caller continues, and a failed copy reaches the caller.
                PhotoFiles.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //Copying the file.
                            FileUtils.copyFile(sourceFile, finalCheck);
                            // After the copy, the media scanner is given the new path with an
                            // image MIME type so galleries can list the file.
                            MediaScannerConnection.scanFile(PhotoFiles.this, new String[]{finalCheck.getPath()}, new String[]{"image/*"}, null);
                        } catch (IOException e) {
                            e.printStackTrace();
                            throw new UncheckedIOException(e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Failures are logged and then rethrown, so recover and the popup's recover button
            // receive them as exceptions and report failure.
            e.printStackTrace();
            throw e;
        }

    }

    /*Method used to recursively check input directory for required files*/
    public void getFile(File target) {
        // Walks target depth first: each entry is recursed into before it is recorded, so files
        // inside subfolders reach folderInformations before target's own files. listFiles returns
        // null for a plain file or an unreadable folder, which ends that branch. Both loops stop
        // as soon as the task is cancelled.
        FolderInformation item;
        File[] files = target.listFiles();
        ArrayList<FolderInformation> tempList = new ArrayList<>();

        if (files != null && files.length > 0) {
            // tempList is filled in the same order as files, so index i in the second loop refers
            // to files[i].
            for (int i = 0; i < files.length && !operation.isCancelled(); i++) {
                getFile(files[i]);
                item = getFileItem(files[i]);
                tempList.add(item);
                Log.e("templist", tempList.get(i).getName() + "fkdfj");
            }
        }

        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length && !operation.isCancelled(); i++) {
                // The suffix match is case-sensitive, so a name ending in ".JPG" is not listed.
                if (tempList.get(i).getName().endsWith(".jpg") || tempList.get(i).getName().endsWith(".0") || tempList.get(i).getName().endsWith(".png")) {
                    Log.e("tag", files[i].getName());
                    if (tempList.get(i).getName().endsWith(".0")) {
                        item = tempList.get(i);
                        // Only the displayed name is rewritten from a trailing ".0" to ".png". The
                        // stored path still points at the original file.
                        tempList.get(i).setName(tempList.get(i).getName().replaceAll("\\.0$", ".png"));
                        tempList.set(i, item);
                        // Entries are appended to the static list from the worker thread; the grid
                        // is bound to it only after the walk ends.
                        folderInformations.add(tempList.get(i));
                        Log.e("length", String.valueOf(folderInformations.size()));
                    } else {
                        folderInformations.add(tempList.get(i));
                        Log.e("length1", String.valueOf(folderInformations.size()));
                    }
                }
            }
        }
    }

    /*Builds the folder information entry for a file*/
    public FolderInformation getFileItem(File target) {
        // Keeps the last-modified time only as a dd/MM/yyyy string in the default time zone, so
        // the filters compare whole days and the time of day is lost. Size and path come straight
        // from the File, and false is passed as the last argument for every new entry.
        FolderInformation folderInformation;
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        String lastModDate = format.format(target.lastModified());
        folderInformation = new FolderInformation(target.getName(),
                lastModDate,
                target.length(),
                target.getPath(),
                false);
        return folderInformation;
    }

    public void adload() {
        // Requests a new interstitial. The callback runs later, so mInterstitialAd can still be
        // null when the recover and delete paths check it; in that case they only log.
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getResources().getString(R.string.interstail), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                Log.i("TAG", "onAdLoaded");


            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error
                Log.d("TAG", loadAdError.toString());
                mInterstitialAd = null;
            }
        });
    }

    public void nativeadload() {
        // The template view is looked up, styled and made visible only when a native ad arrives;
        // until then it keeps the visibility set in the layout.
        AdLoader adLoader = new AdLoader.Builder(this, getResources().getString(R.string.ads_native))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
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
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById, including the one in nativeadload's
        // callback.
        setContentView(R.layout.item_list);

        adload();
        mainLayout = findViewById(R.id.main_fl);
        nativeadload();

        handler = new Handler();
        // context holds the application context; getView uses it to load the selection tick
        // drawable.
        context = getApplicationContext();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Recovery Images");
        setSupportActionBar(toolbar);
        sharedPreferences = myactivity.getPreferences(MODE_PRIVATE);
        ProgressDialog progressDialog = new ProgressDialog(myactivity);

        /*asynctask for the deep getFile walk of input directory and seperate manage files*/
        operation = new ScanTask();
        // operation is assigned before execute because getFile reads
        // operation.isCancelled() on the worker thread.
        operation.execute();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each branch that rebinds the grid builds a new PhotoAdapter, which starts with an empty
        // selection, so any current selection is dropped.
        if (id == R.id.all) {
            // shownFolderInformations is an alias of the list the adapter shows, not a copy. Item
            // clicks index into it, so it must be reassigned whenever the adapter's list changes.
            shownFolderInformations = folderInformations;
            customAdapter = new PhotoAdapter(folderInformations, this);
            gridView.setAdapter(customAdapter);

            return true;
        } else if (id == R.id.onemonth) {
            // Menu ids map to filters as follows: onemonth runs OneMonthFilter (30 days), twomonth runs
            // TwoMonthFilter (60 days), threemonth runs ThreeMonthFilter (90 days).
            new OneMonthFilter().execute();
            return true;
        } else if (id == R.id.threemonth) {
            new ThreeMonthFilter().execute();
            return true;
        } else if (id == R.id.twomonth) {
            new TwoMonthFilter().execute();
            return true;
        } else if (id == android.R.id.home) {
            // The home button goes through onBackPressed, so a running scan is cancelled as well.
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * Assigned in onCreate before execute. getFile reads it on the worker thread and onBackPressed
     * uses it to cancel.
     */
    private ScanTask operation;

    @SuppressLint("LongLogTag")
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The scan dialog is dismissed before the task is cancelled and the activity finishes.
        if (operation != null) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // cancel(true) interrupts the worker. getFile also polls isCancelled, so a deep
            // walk ends early.
            operation.cancel(true);
        }
        finish();

    }

    /*Asynctask for fetching files*/
    private final class ScanTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new Dialog(PhotoFiles.this, android.R.style.Theme_Material_Dialog_MinWidth);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.popup_detected);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            lottieAnimationView = dialog.findViewById(R.id.animation_view);
            cancelButton = dialog.findViewById(R.id.cancle_btn);
            cancelButton.setOnClickListener(v -> {
                dialog.dismiss();
                onBackPressed();
            });
            dialog.show();
        }

        @SuppressLint({"MissingPermission", "LongLogTag"})
        @Override
        protected String doInBackground(Void... params) {
            // A new list is created for each scan, so an earlier scan's results are replaced, not
            // extended.
            folderInformations = new ArrayList<>();

            // The walk starts at the top of primary external storage.
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/");

            Log.e("root", String.valueOf(file));

            // Returns only when the whole walk has finished or the task has been cancelled.
            getFile(file);
            return "Executed";
        }

        @SuppressLint("LongLogTag")
        @Override
        protected void onPostExecute(String result) {
            if (PhotoFiles.this != null) {

                // gridView is assigned only here, so menu actions that rebind the grid need the
                // scan to have finished first.
                gridView = findViewById(R.id.list1);

                shownFolderInformations = folderInformations;

                customAdapter = new PhotoAdapter(folderInformations, PhotoFiles.this);
                gridView.setAdapter(customAdapter);

                // Taps read shownFolderInformations, not the adapter's list directly, so they stay
                // correct after a filter or "all" rebinds the grid.
                gridView.setOnItemClickListener((parent, view, position, id) -> {

                    Log.e("aaaaaaa", ":" + shownFolderInformations.size());
                    Log.e("aaaaaaa", ":" + folderInformations.size());
                    Log.e("aaaaaaa", ":" + position);

                    File f = new File(shownFolderInformations.get(position).getPath());
                    uri = Uri.fromFile(f);
                    // The position field keeps the tap for goToNext, which reads it only after the
                    // ad closes.
                    PhotoFiles.this.position = position;

                    if (actionMode != null) {
                        onListItemSelect(position);
                    } else {


                        goToNext();


                    }
                });

                // A long tap always goes to selection, and returning true consumes it so the
                // normal click does not fire as well.
                gridView.setOnItemLongClickListener((parent, view, position, id) -> {

                    onListItemSelect(position);
                    return true;
                });

                // The progress dialog closes only once the grid and its listeners are bound.
                dialog.dismiss();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class TwoMonthFilter extends AsyncTask<Void, Void, Void> {
        /**
         * Filled on the worker thread and handed to an adapter only in onPostExecute, so the grid
         * never sees a half-built list.
         */
        final ArrayList<FolderInformation> twoMonth = new ArrayList<>();
        ProgressDialog progressDialog;


        @SuppressLint({"LongLogTag", "WrongThread"})
        @Override
        public Void doInBackground(Void... voids) {

            // The cutoff is formatted and parsed back, which turns it into the start of that day,
            // matching the day-only dates getFileItem stores.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -60);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String str = sdf.format(cal.getTime());
            Log.e("str", str);
            Date d1 = null;
            try {
                d1 = sdf.parse(str);
            } catch (ParseException e) {
                Log.d("EXCEPTION>>>1", e.toString());
            }
            for (int i = 0; i < folderInformations.size(); i++) {
                Date d2 = null;
                try {
                    d2 = new SimpleDateFormat("dd/MM/yyyy").parse(folderInformations.get(i).getDate());
                } catch (ParseException e) {
                    Log.d("EXCEPTION>>>2", e.toString());
                }

                // Only strictly later dates pass: an entry dated on the cutoff day compares equal
                // and is left out. Example: a file modified 60 days ago is excluded, one modified
                // 59 days ago is kept, and a file dated in the future is kept.
                if (d1.compareTo(d2) < 0) {
                    twoMonth.add(folderInformations.get(i));
                    Log.e("====+>", String.valueOf(twoMonth));
                }
            }

            return null;
        }


        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The filtered list becomes both the adapter data and shownFolderInformations, so click
            // positions match what is shown.
            shownFolderInformations = twoMonth;
            customAdapter = new PhotoAdapter(twoMonth, PhotoFiles.this);
            gridView.setAdapter(customAdapter);
            progressDialog.dismiss();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // The dialog is indeterminate and not cancelable, so it stays up until onPostExecute
            // dismisses it.
            progressDialog = ProgressDialog.show(PhotoFiles.this, "Two Month Images", "Loading...", true, false);
            progressDialog.show();

        }

    }

    @SuppressLint("StaticFieldLeak")
    private class ThreeMonthFilter extends AsyncTask<Void, Void, Void> {
        final ArrayList<FolderInformation> threeMonth = new ArrayList<>();
        ProgressDialog progressDialog;


        @SuppressLint({"LongLogTag", "WrongThread"})
        @Override
        public Void doInBackground(Void... voids) {

            // As in the other filters, the cutoff is reduced to the start of its day through the
            // dd/MM/yyyy round trip.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -90);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String str = sdf.format(cal.getTime());
            Log.e("str", str);
            Date d1 = null;
            try {
                d1 = sdf.parse(str);
            } catch (ParseException e) {
                Log.d("EXCEPTION>>>1", e.toString());
            }
            for (int i = 0; i < folderInformations.size(); i++) {
                Date d2 = null;
                try {
                    d2 = new SimpleDateFormat("dd/MM/yyyy").parse(folderInformations.get(i).getDate());
                } catch (ParseException e) {
                    Log.d("EXCEPTION>>>2", e.toString());
                }

                // Example: a file modified 90 days ago compares equal to the cutoff and is
                // excluded; one modified 89 days ago is kept.
                if (d1.compareTo(d2) < 0) {
                    threeMonth.add(folderInformations.get(i));
                    Log.e("====+>", String.valueOf(threeMonth));
                }
            }
            return null;
        }


        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The filtered list becomes both shownFolderInformations and the adapter data, so
            // click positions match what is shown.
            shownFolderInformations = threeMonth;
            customAdapter = new PhotoAdapter(threeMonth, PhotoFiles.this);
            gridView.setAdapter(customAdapter);
            progressDialog.dismiss();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Indeterminate and not cancelable, so it stays up until onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(PhotoFiles.this, "Three Month Images", "Loading...", true, false);
            progressDialog.show();

        }

    }

    @SuppressLint("StaticFieldLeak")
    private class OneMonthFilter extends AsyncTask<Void, Void, Void> {
        final ArrayList<FolderInformation> oneMonth = new ArrayList<>();
        ProgressDialog progressDialog;


        /*Asynctask used for filtering images modified within the last month*/
        @SuppressLint({"LongLogTag", "WrongThread"})
        @Override
        public Void doInBackground(Void... voids) {
            // The cutoff is reduced to the start of its day through the dd/MM/yyyy round trip,
            // matching stored dates.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -30);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String str = sdf.format(cal.getTime());


            Date d1 = null;
            try {
                d1 = sdf.parse(str);
            } catch (ParseException e) {
                Log.d("EXCEPTION>>>1", e.toString());
            }
            for (int i = 0; i < folderInformations.size(); i++) {
                Date d2 = null;
                try {
                    d2 = new SimpleDateFormat("dd/MM/yyyy").parse(folderInformations.get(i).getDate());
                } catch (ParseException e) {
                    Log.d("EXCEPTION>>>2", e.toString());
                }

                // Example: a file modified 30 days ago compares equal to the cutoff and is
                // excluded; one modified 29 days ago is kept.
                if (d1.compareTo(d2) < 0) {
                    oneMonth.add(folderInformations.get(i));
                    Log.e("====>", String.valueOf(oneMonth));
                }
            }
            return null;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Assigning shownFolderInformations together with the adapter keeps taps pointing at
            // the filtered entries.
            shownFolderInformations = oneMonth;
            customAdapter = new PhotoAdapter(oneMonth, PhotoFiles.this);
            gridView.setAdapter(customAdapter);
            progressDialog.dismiss();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = ProgressDialog.show(PhotoFiles.this, "One Month Images", "Loading...", true, false);
            progressDialog.show();

        }

    }

    /**
     * Backs the grid with one list and keeps the selection as positions in a SparseBooleanArray.
     * folders is the very list passed in, so removals here change that list for its other holders
     * too.
     */
    public class PhotoAdapter extends BaseAdapter {

        final Context context;
        ArrayList<FolderInformation> folders;
        /**
         * Only selected positions are stored, each with true; deselecting deletes the key, so
         * size() equals the number of selected rows.
         */
        SparseBooleanArray sparseBooleanArray;


        public PhotoAdapter(ArrayList<FolderInformation> folders, PhotoFiles photoFiles) {
            this.context = photoFiles;
            this.folders = folders;
            this.sparseBooleanArray = new SparseBooleanArray();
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


        @SuppressLint({"SetTextI18n", "NotifyDataSetChanged", "ResourceAsColor"})
        // inflate the layout for each list row
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated once and its child views cached in the tag, so a reused row
            // skips the lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.same_viewer, parent, false);
                holder = new ViewHolder();
                holder.tvSize = convertView.findViewById(R.id.tv_path);
                holder.imageView = convertView.findViewById(R.id.iv_more);
                holder.ivimage = convertView.findViewById(R.id.iv_gif);
                holder.frame1 = convertView.findViewById(R.id.frame1);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            try {
                // Clears frame1's foreground and fills the size label; an exception here is
                // swallowed so the thumbnail still loads.
                holder.frame1.setForeground(null);
                holder.tvSize.setText(getBytesString(folders.get(position).getSize()));
                holder.tvSize.setTextColor(Color.WHITE);
            } catch (Exception e) {
            }


            /*Set Background change of adapter item on selecting items*/
            if (sparseBooleanArray.get(position) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                // View.setForeground applies to every view only from API 23. Older versions show
                // the selection as a blue background and clear it on the other rows.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    convertView.setForeground(PhotoFiles.this.context.getResources().getDrawable(R.drawable.right_tick));
                } else {
                    convertView.setBackgroundColor(sparseBooleanArray.get(position) ? Color.BLUE : Color.TRANSPARENT);
                }
            }


            /*Implement Glide library to show image thumbnails*/
            Log.e("filename", folders.get(position).getPath());
            // Glide skips both the memory and the disk cache, so each bind decodes the file again;
            // the placeholder drawable shows while loading and is also used as the thumbnail
            // request.
            Glide.with(context)
                    .load(new File(folders.get(position).getPath()))
                    .centerCrop()
                    .placeholder(R.drawable.no_preview_thumb)
                    .thumbnail(Glide.with(context).load(R.drawable.no_preview_thumb))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(holder.ivimage);

            // The menu acts on the position this row was bound with, captured by the lambda.
            holder.imageView.setOnClickListener(v -> {
                PopupMenu popupMenu = new PopupMenu(PhotoFiles.this, v);
                popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());

                /*click listener on popup list adapter items*/
                popupMenu.setOnMenuItemClickListener(item -> {

                    final PhotoFiles[] activityHolder = {new PhotoFiles()};

                    final String[] message = {new String()};

                    // Recover path: the copy runs only when the popup's recover button is pressed;
                    // its close button cancels the dialog.
                    if (item.getItemId() == R.id.recover) {

                        Dialog dialog = new Dialog(PhotoFiles.this, android.R.style.Theme_Material_Dialog_MinWidth);
                        dialog.setContentView(R.layout.popup_processing);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                        closeButton = dialog.findViewById(R.id.dia_close);

                        closeButton.setOnClickListener(v1 -> dialog.cancel());

                        recoverButton = dialog.findViewById(R.id.recover_btn);
                        recoverButton.setOnClickListener(v1 -> {

                            try {

                                // The destination folder is created when it is missing before the
                                // copy starts.
                                File file = new File(Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_PICTURES) + "/RecoveredData/Images");
                                if (!file.exists()) {
                                    file.mkdir();
                                }
                                String s = folders.get(position).getPath();
                                Log.e("===s", s);
                                // With a file path, copyDirectory copies that file into the
                                // folder, turning a trailing .0 into .png.
                                PhotoFiles.this.copyDirectory(s, Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_PICTURES) + "/RecoveredData/Images");

                                activityHolder[0] = PhotoFiles.this;
                                // A failed copy throws, so this toast follows only a copy.
                                Toast.makeText(activityHolder[0], "Successfully Recover", Toast.LENGTH_SHORT).show();

                                // After a copy, the loaded interstitial is shown and a new one is
                                // requested; with none loaded this only logs.
                                if (mInterstitialAd != null) {
                                    mInterstitialAd.show(PhotoFiles.this);
                                    adload();
                                } else {
                                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                                }
                            } catch (Exception e) {
                                // Any exception from copyDirectory lands here and shows a failure
                                // toast; the dialog closes in either case.
                                Toast.makeText(PhotoFiles.this, "Recover Failed", Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                        });
                        dialog.show();

                        return true;


                    } else if (item.getItemId() == R.id.info) {
                        // Info path: the dialog's text views are looked up and stored in its
                        // fields before they are filled and shown.
                        PopUpHighlight popUpHighlight = new PopUpHighlight(PhotoFiles.this);
                        popUpHighlight.tvName = popUpHighlight.findViewById(R.id.tv_setname);
                        popUpHighlight.tvSize = popUpHighlight.findViewById(R.id.tv_setsize);
                        popUpHighlight.tvDate = popUpHighlight.findViewById(R.id.tv_setdate);
                        popUpHighlight.tvOk = popUpHighlight.findViewById(R.id.tv_ok);

                        popUpHighlight.tvName.setText(folders.get(position).getName());
                        // Size text uses getBytesString, the same label the grid row shows.
                        popUpHighlight.tvSize.setText(getBytesString(folders.get(position).getSize()));
                        popUpHighlight.tvDate.setText(folders.get(position).getDate());
                        popUpHighlight.show();
                        popUpHighlight.tvOk.setOnClickListener(v1 -> popUpHighlight.dismiss());
                        return true;


                    } else if (item.getItemId() == R.id.delete) {

                        // Delete path: nothing is removed until the popup's delete button is
                        // pressed.
                        Dialog dialog = new Dialog(PhotoFiles.this, android.R.style.Theme_Material_Dialog_MinWidth);
                        dialog.setContentView(R.layout.popup_remove);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                        closeButton = dialog.findViewById(R.id.dia_close);

                        closeButton.setOnClickListener(v1 -> dialog.cancel());

                        deleteButton = dialog.findViewById(R.id.delete_btn);
                        deleteButton.setOnClickListener(v1 -> {

                            // The file is deleted before the row is removed. folders is the list
                            // shownFolderInformations points at for the current view, so click
                            // positions stay in step.
                            new File(folders.get(position).getPath()).delete();
                            folderInformations.remove(folders.remove(position));
                            // Redraws with the shortened list; rows after the removed one shift
                            // down by one. Example: deleting row 2 of 5 makes the old row 3 the
                            // new row 2.
                            notifyDataSetChanged();
                            activityHolder[0] = PhotoFiles.this;
                            message[0] = "Successfully Deleted";
                            dialog.dismiss();

                        });
                        dialog.show();

                    }
                    // The delete path and any other menu item end here and report the click as
                    // handled.
                    return true;
                });
                popupMenu.show();
            });

            return convertView;
        }

        /**
         * Example: selectView(4, true) stores key 4; selectView(4, false) removes it, so the count
         * drops by one.
         */
        public void selectView(int position, boolean value) {
            if (value)
                sparseBooleanArray.put(position, value);
            else
                sparseBooleanArray.delete(position);
            notifyDataSetChanged();
        }

        public void setNullToActionMode() {
            // Clears the reference so the next selection in onListItemSelect opens a new action mode.
            if (PhotoFiles.this.actionMode != null)
                PhotoFiles.this.actionMode = null;
        }

        /**
         * A missing key reads as false, so the first toggle of a row selects it.
         */
        public void toggleSelection(int position) {
            selectView(position, !sparseBooleanArray.get(position));
        }

        /**
         * Swaps in an empty array rather than clearing the old one; getSelectedCount then returns
         * 0.
         */
        public void removeSelection() {
            sparseBooleanArray = new SparseBooleanArray();
            notifyDataSetChanged();
        }

        public int getSelectedCount() {
            return sparseBooleanArray.size();
        }

        /**
         * Returns the live array, so it changes as selection changes.
         */
        public SparseBooleanArray getSelectedIds() {
            return sparseBooleanArray;
        }

        @SuppressLint("NotifyDataSetChanged")
        public boolean recover(final int i) {
            // Copies the file at position i into Pictures/RecoveredData/Images through
            // copyDirectory; false when the copy failed.
            try {
                copyDirectory(folders.get(i).getPath(), Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES) + "/RecoveredData/Images");
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Removes only the file on disk; the row stays in folders until the caller removes it, as
         * deleteRows does.
         */
        public void delete(int i) {
            new File(folders.get(i).getPath()).delete();
            notifyDataSetChanged();
        }

        @SuppressLint("NotifyDataSetChanged")
        public void recoverSelected() {
            // Walks the selected keys from the highest position down, since SparseBooleanArray
            // keeps keys in ascending order. A failed copy is left out of the count but does not
            // stop the loop.
            SparseBooleanArray selected = PhotoFiles.this.customAdapter.getSelectedIds();
            int recovered = 0;
            for (int i = selected.size() - 1; i >= 0; i--) {
                if (selected.valueAt(i)) {
                    if (recover(selected.keyAt(i))) recovered++;
                    notifyDataSetChanged();
                }
            }

            // The count is the number of successful copies.
            Toast.makeText(PhotoFiles.this, recovered + " item Recovered.", Toast.LENGTH_SHORT).show();
            // The action mode is finished after the toast; this runs only while a selection
            // exists, so actionMode is expected to be set.
            actionMode.finish();
            if (mInterstitialAd != null) {
                mInterstitialAd.show(PhotoFiles.this);
                adload();
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }


        }

        @SuppressLint("NotifyDataSetChanged")
        public void deleteRows() {
            SparseBooleanArray selected = PhotoFiles.this.customAdapter.getSelectedIds();
            // Highest position first: removing rows from the end keeps the smaller positions still
            // to be processed valid. Example: with rows 1 and 4 selected, row 4 is removed first
            // and row 1 still points at the same item.
            for (int i = selected.size() - 1; i >= 0; i--) {
                if (selected.valueAt(i)) {
                    delete(selected.keyAt(i));
                    // The entry is dropped from folders and from folderInformations, so the
                    // deleted file does not reappear when a filter or "all" is chosen later.
                    folderInformations.remove(folders.remove(selected.keyAt(i)));
                    notifyDataSetChanged();
                }
            }
            // The count is every selected key, whether or not each file delete succeeded.
            Toast.makeText(PhotoFiles.this, selected.size() + " item Deleted.", Toast.LENGTH_SHORT).show();
            actionMode.finish();
            if (mInterstitialAd != null) {
                mInterstitialAd.show(PhotoFiles.this);
                adload();
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }

        }

        /**
         * Cached child views of one row, stored in the row's tag by getView.
         */
        private class ViewHolder {

            public CardView frame1;
            ImageView ivimage;
            TextView tvSize;
            ImageView imageView;
        }
    }

}
