/*
 * Runs a file browser with two roots, the normal one and a separate hide root, shown through five
 * tabs: a folder list plus image, video, music and document lists. A pattern lock overlay, which
 * can be passed with the device credential or biometric prompt, covers the screen at start. Every
 * refresh goes through updateAdaptersData, which puts loading rows in all five adapters and then
 * reloads them. Each adapter counts its loads in loadId, so only the newest result is applied.
 * Popup menu actions (hide or unhide, copy, move, rename, delete, info) take File lists, do their
 * disk work in SuperThread listeners and then refresh the current path, while AdMob full-screen,
 * native and banner ads are loaded alongside and throttled by canShowAd and nextAdTime.
 */
package com.solnelor.recover.images.Files;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnelor.recover.images.Activity.HomeScreen;
import jp.wasabeef.blurry.Blurry;
import com.solnelor.recover.images.Files.components.PatternLockView;
import com.solnelor.recover.images.Files.components.RoundedAlertDialog;
import com.solnelor.recover.images.Files.components.ThemeEditText;
import com.solnelor.recover.images.Files.components.ThemeTextView;
import com.solnelor.recover.images.OpenAds.AllowNoTi;
import com.solnelor.recover.images.OpenAds.MyApplication;
import com.solnelor.recover.images.R;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Executor;

public class MainActivity extends AppCompatActivity implements OnUserEarnedRewardListener {

    // Constants
    private static final int VIEW_TYPE_AD = 1;
    /**
     * Row kinds returned by both adapters' getItemViewType. VIEW_TYPE_AD rows fill a whole grid
     * row in every span lookup, VIEW_TYPE_DATA rows take one cell, and VIEW_TYPE_UNKNOWN is
     * returned for a position at or past the end of items, so onBindViewHolder then binds nothing.
     */
    private static final int VIEW_TYPE_DATA = 2;
    private static final int VIEW_TYPE_UNKNOWN = 0;
    /**
     * Request codes that onActivityResult and onRequestPermissionsResult use to route results: the
     * open-file code removes the temp path once the viewer returns, the permission code re-checks
     * storage access, and the keyguard code carries the result of the confirm-credential screen.
     */
    private final int OPEN_FILE_REQUEST_CODE = 86420;
    private final int PERMISSION_REQUEST_CODE = 97531;
    private final int PERMISSION_REQUEST_INSTALL = 12021;
    private final int KEYGUARD_REQUEST_ID = 12023;

    // Variable
    public Utilities.Mod currentMod;
    /**
     * Starts as null, so the first selectTab(Folder) in onCreate gets past its same-tab guard and
     * sets up the tab bar, the visible list and the fab.
     */
    private Utilities.Tab currentTab;
    /**
     * Sort key and direction feed the ORDER BY clause that getFileList builds for its MediaStore
     * query. They have no effect on folder listings, which are always sorted by name.
     */
    private Utilities.Sort currentSort = Utilities.Sort.Date;
    private Utilities.Order currentOrder = Utilities.Order.DESC;
    /**
     * Set up once in onCreate. The main-thread executor makes the BiometricPrompt callbacks run on
     * the UI thread, where they change the lock overlay views directly.
     */
    private Executor executor;
    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;
    private ScaleGestureDetector imageScaleGestureDetector;
    private ScaleGestureDetector videoScaleGestureDetector;

    /**
     * Each mode keeps its own browsing directory. getCurrentPath reads the one for currentMod,
     * FolderAdapter.setLoading(path) writes it through setCurrentPath, and setMode fills both from
     * the Utilities roots the first time.
     */
    private String currentAllPath;
    private String currentHidePath;
    /**
     * True while at least one path is selected. While it is true, row taps toggle selection
     * instead of opening files, and back presses clear the selection before they navigate.
     */
    private boolean selectionMod;
    private boolean statusBarBlackIcons;
    private int navigationBarColor;
    /**
     * Remembers whether the tab bar is slid away, so the scroll listener, which fires on every
     * scroll step, starts a show or hide animation only when the state actually changes.
     */
    private boolean isHideTabLayout = false;
    /**
     * Selection is kept as absolute path strings rather than adapter positions, so it survives
     * reloads of a list. selectTab, mode switches and every popup action clear it through
     * disableSelectionMod.
     */
    private ArrayList<String> selected = new ArrayList<>();
    /**
     * Pending clipboard set by setCopyMode. While it is not empty, the fab cancels the paste
     * instead of creating a folder, and extendedFab copies these files into the current path,
     * deleting each source afterwards when isMove is true.
     */
    private ArrayList<File> copyFiles = new ArrayList<>();
    private boolean isMove = false;
    /**
     * Earliest wall-clock time in milliseconds at which showAdmobRandom will try again. It starts
     * at 0, so the first onResume is always allowed to try.
     */
    private long nextAdTime;
    /**
     * Holds the storage permission dialog currently shown, so askStoragePermission and
     * checkPermission can close it with dismissSilently before they show another one or after
     * access is granted.
     */
    private RoundedAlertDialog permissionAlertDialog;
    //ADMOB BAnners
    private int ADMOB_BANNER_COUNT = 1;
    /**
     * Banner layout inside each adapter's item list. addAdmobBanners inserts up to
     * ADMOB_BANNER_COUNT banners at indices 0, SPACE, 2*SPACE and so on. With both at 1 that is
     * one banner at index 0, and loadAdmobBanner stops once its index reaches COUNT*SPACE = 1.
     */
    private int ADMOB_BANNER_SPACE = 1;
    Animation animation;

    /**
     * Each full-screen ad reference is non-null only while a loaded, unshown ad is held. Its
     * dismiss and show-failure callbacks set it back to null and start a new load right away.
     */
    private RewardedAd mRewardedAd;
    private InterstitialAd mInterstitialAd;
    private RewardedInterstitialAd mRewardedInterstitialAd;
    /**
     * Gate for every full-screen show. Each show method sets it false before showing. Only
     * allowAdsAfterDelay's 3000 ms timer or a failed show set it back to true.
     */
    private boolean canShowAd;
    private Dialog exitAdDialog;
    /**
     * State of the lock overlay. LOGIN accepts the saved pattern, CHANGE_OLD waits for the old
     * pattern or the device credential, CHANGE_NEW1 takes a new pattern, and CHANGE_NEW2 takes it
     * again to confirm. The overlay text always shows patternLockMode.message.
     */
    private Utilities.PatternLockMode patternLockMode = Utilities.PatternLockMode.LOGIN;
    /**
     * First drawing of a new pattern, kept from CHANGE_NEW1 so CHANGE_NEW2 can compare the
     * confirming drawing against it.
     */
    private ArrayList<Integer> newPattern = new ArrayList<>();

    // XML
    private HorizontalScrollView pathScrollView;
    private ThemeTextView pathTextView;
    private RecyclerView folderRecyclerView;
    private RecyclerView imageRecyclerView;
    private RecyclerView videoRecyclerView;
    private RecyclerView musicRecyclerView;
    private RecyclerView documentRecyclerView;
    private CardView allModeBtnCardView;
    private CardView hideModeBtnCardView;
    private ThemeTextView allBtnTextView;
    private ThemeTextView hideModeBtnTextView;
    private View popupMenuLayout;
    private ImageView popupMenuShadow;
    public CardView popupMenuCardView;
    private ThemeTextView hideBtnTextView;
    private View hideBtn;
    private View copyBtn;
    private View moveBtn;
    private View renameBtn;
    private View deleteBtn;
    private View infoBtn;
    private View contentLayout;
    private View shadowView;
    private View tabLayout;
    private View tabFolder;
    private ImageView tabFolderImageView;
    private View tabImage;
    private ImageView tabImageImageView;
    private View tabVideo;
    private ImageView tabVideoImageView;
    private View tabMusic;
    private ImageView tabMusicImageView;
    private View tabDocument;
    private ImageView tabDocumentImageView;
    private FloatingActionButton fab;
    private ExtendedFloatingActionButton extendedFab;
    /**
     * These public file* views belong to a single row copy placed in the activity layout. When a
     * row's dots button opens the popup, FolderAdapter copies that row's look into them and moves
     * the copy to the row's height, so the tapped row stays visible above the blurred backdrop.
     */
    public View fileClickLayout;
    public ImageView fileThumbnailImageView;
    public ThemeTextView fileNameTextView;
    public ThemeTextView fileInfoTextView;
    public CardView fileDotsCardView;
    public View fileBackgroundView;
    public View fileDividerView;
    public View fileLoadingView;
    public View fileSelectView1;
    public ImageView fileSelectView2;
    private View selectionModLayout;
    private View toolbarModLayout;
    private View selectionModDotsBtn;
    private View selectionModAllBtn;
    private View selectionModCloseBtn;
    private ThemeTextView selectionModTextView;

    /**
     * The Folder, Music and Document tabs share FolderAdapter and show list rows. The Image and
     * Video tabs use GalleryAdapter and show grid cells. Each adapter keeps its own item list and
     * loadId.
     */
    private FolderAdapter folderAdapter;
    private GalleryAdapter imageAdapter;
    private GalleryAdapter videoAdapter;
    private FolderAdapter musicAdapter;
    private FolderAdapter documentAdapter;

    /**
     * Pattern lock overlay. It stays visible until a LOGIN match or a keyguard success sets it to
     * GONE, or until the first pattern is saved.
     */
    private View patternLockLayout;
    private PatternLockView patternLockView;
    private ThemeTextView patternLockTextView;
    private View patternLockUpdateBtn;
    private View fingerprintBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Utilities.init runs first because nearly every later call in this class reads strings,
        // colours or paths through Utilities. The hide root is then passed to makeFolder before
        // any listing looks inside it.
        Utilities.init(this);
        Utilities.makeFolder(Utilities.getHidePath());

        // Status bar icons are dark unless the night theme is on. The navigation bar starts white,
        // but setNavigationBarColor turns it black below API 27.
        refreshStatusBar(!Utilities.isNightTheme());
        setNavigationBarColor(getResources().getColor(R.color.colorWhite), false);
        setContentView(R.layout.file_activity_main);
        // Both ad loaders are started before the views are looked up. nativeadload finds
        // my_template only inside its load callback, so all it needs is the content view set on
        // the line above.
        loadAdmob();
        nativeadload();

        contentLayout = findViewById(R.id.contentLayout);
        pathScrollView = findViewById(R.id.pathScrollView);
        pathTextView = findViewById(R.id.pathTextView);
        folderRecyclerView = findViewById(R.id.folderRecyclerView);
        imageRecyclerView = findViewById(R.id.imageRecyclerView);
        videoRecyclerView = findViewById(R.id.videoRecyclerView);
        musicRecyclerView = findViewById(R.id.musicRecyclerView);
        documentRecyclerView = findViewById(R.id.documentRecyclerView);
        allModeBtnCardView = findViewById(R.id.allModeBtnCardView);
        hideModeBtnCardView = findViewById(R.id.hideModeBtnCardView);
        allBtnTextView = findViewById(R.id.allBtnTextView);
        hideModeBtnTextView = findViewById(R.id.hideModeBtnTextView);
        popupMenuLayout = findViewById(R.id.popupMenuLayout);
        popupMenuShadow = findViewById(R.id.popupMenuShadow);
        popupMenuCardView = findViewById(R.id.popupMenuCardView);
        hideBtn = findViewById(R.id.hideBtn);
        copyBtn = findViewById(R.id.copyBtn);
        moveBtn = findViewById(R.id.moveBtn);
        renameBtn = findViewById(R.id.renameBtn);
        deleteBtn = findViewById(R.id.deleteBtn);
        infoBtn = findViewById(R.id.infoBtn);
        hideBtnTextView = findViewById(R.id.hideBtnTextView);
        shadowView = findViewById(R.id.shadowView);
        tabLayout = findViewById(R.id.tabLayout);
        tabFolder = findViewById(R.id.tabFolder);
        tabFolderImageView = findViewById(R.id.tabFolderImageView);
        tabImage = findViewById(R.id.tabImage);
        tabImageImageView = findViewById(R.id.tabImageImageView);
        tabVideo = findViewById(R.id.tabVideo);
        tabVideoImageView = findViewById(R.id.tabVideoImageView);
        tabMusic = findViewById(R.id.tabMusic);
        tabMusicImageView = findViewById(R.id.tabMusicImageView);
        tabDocument = findViewById(R.id.tabDocument);
        tabDocumentImageView = findViewById(R.id.tabDocumentImageView);
        fab = findViewById(R.id.fab);
        extendedFab = findViewById(R.id.extendedFab);
        fileClickLayout = findViewById(R.id.fileClickLayout);
        fileThumbnailImageView = findViewById(R.id.fileThumbnailImageView);
        fileNameTextView = findViewById(R.id.fileNameTextView);
        fileInfoTextView = findViewById(R.id.fileInfoTextView);
        fileDotsCardView = findViewById(R.id.fileDotsCardView);
        fileBackgroundView = findViewById(R.id.fileBackgroundView);
        fileDividerView = findViewById(R.id.fileDividerView);
        fileLoadingView = findViewById(R.id.fileLoadingView);
        fileSelectView1 = findViewById(R.id.fileSelectView1);
        fileSelectView2 = findViewById(R.id.fileSelectView2);
        selectionModLayout = findViewById(R.id.selectionModLayout);
        toolbarModLayout = findViewById(R.id.toolbarModLayout);
        selectionModDotsBtn = findViewById(R.id.selectionModDotsBtn);
        selectionModAllBtn = findViewById(R.id.selectionModAllBtn);
        selectionModCloseBtn = findViewById(R.id.selectionModCloseBtn);
        selectionModTextView = findViewById(R.id.selectionModTextView);
        patternLockLayout = findViewById(R.id.patternLockLayout);
        patternLockView = findViewById(R.id.patternLockView);
        patternLockTextView = findViewById(R.id.patternLockTextView);
        patternLockUpdateBtn = findViewById(R.id.patternLockUpdateBtn);
        fingerprintBtn = findViewById(R.id.fingerprintBtn);
        executor = ContextCompat.getMainExecutor(this);
        // Any authentication error, including the user cancelling, falls back to the system
        // confirm-credential screen. A single failed attempt only shows a toast and leaves the
        // prompt open for another try.
        biometricPrompt = new BiometricPrompt(this,
                executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode,
                                              @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                showDeviceCredentialScreen();
            }

            @Override
            public void onAuthenticationSucceeded(
                    @NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                keyguardSuccess();
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                keyguardFailed();
            }
        });
        // Allowing the device credential lets the prompt accept the screen-lock PIN, pattern or
        // password, as well as biometrics.
        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(Utilities.getString(R.string.keyguard_title))
                .setSubtitle(Utilities.getString(R.string.keyguard_subtitle))
                .setDeviceCredentialAllowed(true)
                .build();

        // onStarted and onProgress are left empty. All decisions about the lock happen in
        // onComplete, once the drawing is finished.
        patternLockView.setOnPatternListener(new PatternLockView.OnPatternListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(@Nullable ArrayList<Integer> pattern) {
            }

            @Override
            public Boolean onComplete(@Nullable ArrayList<Integer> pattern) {
                ArrayList<Integer> savedPattern = Utilities.getPatternLock(getApplicationContext());
                // When no pattern has been saved, every drawing counts as matched, so checks
                // against the old pattern cannot block a user who never set one.
                boolean matched = Utilities.checkPattern(pattern, savedPattern) || savedPattern.size() == 0;
                boolean result = true;

                // A matching drawing in LOGIN simply removes the overlay. Nothing is saved and the
                // mode does not change.
                if(matched && patternLockMode == Utilities.PatternLockMode.LOGIN) {
                    patternLockLayout.setVisibility(View.GONE);
                } else if(!hasKeyguard() && matched && patternLockMode == Utilities.PatternLockMode.CHANGE_OLD) {
                    patternLockMode = Utilities.PatternLockMode.CHANGE_NEW1;
                    patternLockTextView.setText(patternLockMode.message);
                } else if(patternLockMode == Utilities.PatternLockMode.CHANGE_NEW1) {
                    newPattern.clear();
                    newPattern.addAll(pattern);
                    patternLockMode = Utilities.PatternLockMode.CHANGE_NEW2;
                    patternLockTextView.setText(patternLockMode.message);
                } else if(patternLockMode == Utilities.PatternLockMode.CHANGE_NEW2) {
                    if(Utilities.checkPattern(newPattern, pattern)) {
                        patternLockMode = Utilities.PatternLockMode.LOGIN;
                        patternLockTextView.setText(patternLockMode.message);
                        patternLockUpdateBtn.setVisibility(View.VISIBLE);
                        fingerprintBtn.setVisibility(hasKeyguard() ? View.VISIBLE : View.INVISIBLE);
                        Utilities.setPatternLock(getApplicationContext(), pattern);
                        // savedPattern was read before setPatternLock above. A size of 0 here
                        // means this was the first pattern ever saved, so the user goes straight
                        // in instead of seeing an "updated" toast.
                        if(savedPattern.size() == 0) {
                            // No Password
                            patternLockLayout.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(getApplicationContext(), Utilities.getString(R.string.pattern_updated), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), Utilities.getString(R.string.err_pattern_1), Toast.LENGTH_SHORT).show();
                        result = false;
                    }
                } else {
                    Toast.makeText(getApplicationContext(), Utilities.getString(R.string.err_pattern_2), Toast.LENGTH_SHORT).show();
                    result = false;
                }

                return result;
            }
        });

        // Read once at startup, only to choose the starting mode. The listener above reads the
        // saved pattern again on every completed drawing, so it always sees a pattern saved later.
        ArrayList<Integer> savedPattern = Utilities.getPatternLock(getApplicationContext());
        // Starting a change asks for the device credential when one exists. Otherwise the overlay
        // asks for the old pattern and hides both buttons until the change is finished.
        patternLockUpdateBtn.setOnClickListener(v -> {
            patternLockMode = Utilities.PatternLockMode.CHANGE_OLD;
            if(hasKeyguard()) {
                showBiometricPrompt();
            } else {
                patternLockTextView.setText(patternLockMode.message);
                patternLockUpdateBtn.setVisibility(View.INVISIBLE);
                fingerprintBtn.setVisibility(View.INVISIBLE);
            }
        });
        fingerprintBtn.setVisibility(hasKeyguard() ? View.VISIBLE : View.INVISIBLE);
        fingerprintBtn.setOnClickListener(v -> {
            patternLockMode = Utilities.PatternLockMode.LOGIN;
            showBiometricPrompt();
        });
        // With no saved pattern, a keyguard device must confirm the device credential before a
        // first pattern is set, because keyguardSuccess moves CHANGE_OLD on to CHANGE_NEW1.
        // Without a keyguard, setup goes straight to CHANGE_NEW1 and the update button is hidden.
        if(savedPattern.size() == 0) {
            if(hasKeyguard()) {
                patternLockMode = Utilities.PatternLockMode.CHANGE_OLD;
                showBiometricPrompt();
            } else {
                patternLockUpdateBtn.setVisibility(View.INVISIBLE);
                patternLockMode = Utilities.PatternLockMode.CHANGE_NEW1;
            }
        } else {
            patternLockMode = Utilities.PatternLockMode.LOGIN;
        }
        patternLockTextView.setText(patternLockMode.message);

        // Tapping the mode that is already active jumps back to its root. Tapping the other mode
        // switches to it and keeps that mode's remembered path; updatePathTextView runs after
        // setMode has started the reload.
        allModeBtnCardView.setOnClickListener(v -> {
            disableSelectionMod();
            if (currentMod == Utilities.Mod.Hide) {
                setMode(Utilities.Mod.All);
                updatePathTextView();
            } else {
                updateAdaptersData(Utilities.getAllPath());
            }
        });
        hideModeBtnCardView.setOnClickListener(v -> {
            disableSelectionMod();
            if (currentMod == Utilities.Mod.All) {
                setMode(Utilities.Mod.Hide);
                updatePathTextView();
            } else {
                updateAdaptersData(Utilities.getHidePath());
            }
        });
        selectionModCloseBtn.setOnClickListener(v -> disableSelectionMod());
        // Selection-mode actions turn the selected paths into Files and open the popup near the
        // top right. The single-row copy is hidden because there is no single tapped row to show.
        selectionModDotsBtn.setOnClickListener(v -> {
            ArrayList<File> files = new ArrayList<>();
            for(int i = 0; i < selected.size(); i++) {
                files.add(new File(selected.get(i)));
            }
            showPopupMenu(files, Utilities.getScreenX() - Utilities.dp(155),
                    Utilities.getStatusBarHeight(getApplicationContext()) + Utilities.dp(8), currentTab);
            fileClickLayout.setVisibility(View.GONE);
        });
        // Adds every real row of the current tab to the selection. Loading placeholders and the
        // Back row are skipped, and contains() keeps paths that were already selected from being
        // added twice.
        selectionModAllBtn.setOnClickListener(v -> {
            ArrayList<Folder> items = new ArrayList<>();
            if(currentTab == Utilities.Tab.Folder) items = folderAdapter.items;
            else if(currentTab == Utilities.Tab.Image) items = imageAdapter.items;
            else if(currentTab == Utilities.Tab.Video) items = videoAdapter.items;
            else if(currentTab == Utilities.Tab.Music) items = musicAdapter.items;
            else if(currentTab == Utilities.Tab.Document) items = documentAdapter.items;

            for(int i = 0; i < items.size(); i++) {
                Folder item = items.get(i);
                if(item.type == Folder.Type.Loading) continue;
                if(item.type == Folder.Type.Back) continue;
                String p = items.get(i).file.getPath();
                if(!selected.contains(p)) selected.add(p);
            }
            updateAdaptersView();
            updateSelectionMode();
        });
        // One listener serves both popup animations. At the start the layout and backdrop are made
        // visible. At the end, alpha below 0.5 means a fade-out has finished, so the layout is set
        // to GONE and the blur removed; otherwise alpha is snapped to 1.
        popupMenuLayout.animate().setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                popupMenuLayout.setVisibility(View.VISIBLE);
                popupMenuShadow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(popupMenuLayout.getAlpha() < 0.5) {
                    popupMenuLayout.setAlpha(0);
                    popupMenuLayout.setVisibility(View.GONE);
                    setBlurry(false);
                } else {
                    popupMenuLayout.setAlpha(1);
                }
            }
        });
        // Tapping the blurred backdrop outside the card closes the popup through the same
        // fade-out.
        popupMenuShadow.setOnClickListener(v -> hidePopupMenu());
        folderAdapter = new FolderAdapter(Utilities.Tab.Folder);
        folderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        folderRecyclerView.setAdapter(folderAdapter);
        folderRecyclerView.setHasFixedSize(true);
        folderRecyclerView.addOnScrollListener(getOnScrollListener());
        imageAdapter = new GalleryAdapter(Utilities.Tab.Image, "GridImages");
        // The column count comes from the saved "GridImages" setting, defaulting to 4. The span
        // lookup gives banner rows the full span count, so an ad spans every column whatever the
        // setting is.
        final GridLayoutManager imageLayoutManager = new GridLayoutManager(this, MyApplication.getSettings().get("GridImages", 4));
        imageLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return imageAdapter.getItemViewType(position) != VIEW_TYPE_AD ? 1 : imageLayoutManager.getSpanCount();
            }
        });
        imageRecyclerView.setLayoutManager(imageLayoutManager);
        imageRecyclerView.setAdapter(imageAdapter);
        imageRecyclerView.setHasFixedSize(true);
        imageRecyclerView.addOnScrollListener(getOnScrollListener());
        imageScaleGestureDetector = getScaleGestureDetector(imageRecyclerView, "GridImages");
        // The listener returns the inverse of the detector's result. Whenever the detector reports
        // an event as handled, the listener returns false, so the RecyclerView still gets the
        // touch and keeps scrolling.
        imageRecyclerView.setOnTouchListener((v, motionEvent) -> !imageScaleGestureDetector.onTouchEvent(motionEvent));
        videoAdapter = new GalleryAdapter(Utilities.Tab.Video, "GridVideos");
        final GridLayoutManager videoLayoutManager = new GridLayoutManager(this, MyApplication.getSettings().get("GridVideos", 4));
        videoLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return videoAdapter.getItemViewType(position) != VIEW_TYPE_AD ? 1 : videoLayoutManager.getSpanCount();
            }
        });
        videoRecyclerView.setLayoutManager(videoLayoutManager);
        videoRecyclerView.setAdapter(videoAdapter);
        videoRecyclerView.setHasFixedSize(true);
        videoRecyclerView.addOnScrollListener(getOnScrollListener());
        videoScaleGestureDetector = getScaleGestureDetector(videoRecyclerView, "GridVideos");
        videoRecyclerView.setOnTouchListener((v, motionEvent) -> !videoScaleGestureDetector.onTouchEvent(motionEvent));


        musicAdapter = new FolderAdapter(Utilities.Tab.Music);
        musicRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        musicRecyclerView.setAdapter(musicAdapter);
        musicRecyclerView.setHasFixedSize(true);
        musicRecyclerView.addOnScrollListener(getOnScrollListener());
        documentAdapter = new FolderAdapter(Utilities.Tab.Document);
        documentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        documentRecyclerView.setAdapter(documentAdapter);
        documentRecyclerView.setHasFixedSize(true);
        documentRecyclerView.addOnScrollListener(getOnScrollListener());
        tabFolder.setOnClickListener(v -> selectTab(Utilities.Tab.Folder));
        tabImage.setOnClickListener(v -> selectTab(Utilities.Tab.Image));
        tabVideo.setOnClickListener(v -> selectTab(Utilities.Tab.Video));
        tabMusic.setOnClickListener(v -> selectTab(Utilities.Tab.Music));
        tabDocument.setOnClickListener(v -> selectTab(Utilities.Tab.Document));
        // The Folder tab is chosen before any data exists, and the tab bar is forced open because
        // isHideTabLayout starts false, which would otherwise make showTabLayout(false) return
        // early.
        selectTab(Utilities.Tab.Folder);
        showTabLayout(true);
        // While a copy or move is pending, the fab only cancels it. Otherwise it opens the
        // create-folder dialog on a blurred backdrop, and the dialog's dismiss callback fades the
        // popup layer out again.
        fab.setOnClickListener(v -> {
            disableSelectionMod();

            if(copyFiles.size() > 0) {
                setCopyMode(null, false);
            } else {
                setBlurry(true);

                View dialogView = LayoutInflater.from(this).inflate(R.layout.file_view_alert_create, null);
                RoundedAlertDialog dialog = RoundedAlertDialog.getInstance(dialogView, new RoundedAlertDialog.AlertDialogListener() {
                    @Override
                    public void show() {
                    }

                    @Override
                    public void dismiss() {
                        hidePopupMenu();
                    }
                });
                ThemeEditText alertEditText = dialogView.findViewById(R.id.alertEditText);
                CardView alertOkBtn = dialogView.findViewById(R.id.alertOkBtn);
                CardView alertCancelBtn = dialogView.findViewById(R.id.alertCancelBtn);

                alertEditText.setText("");
                alertOkBtn.setOnClickListener(v1 -> {
                    // An empty name and a name that already exists are rejected with a toast, and
                    // the dialog stays open. If mkdir fails, a toast is shown but the dialog still
                    // closes.
                    final String newName = alertEditText.getText() != null ? alertEditText.getText().toString() : "";
                    if(newName.length() == 0) {
                        Toast.makeText(getApplicationContext(), Utilities.getString(R.string.err_folder_name_empty), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    File file = new File(getCurrentPath(), newName);
                    if(file.exists()) {
                        Toast.makeText(getApplicationContext(), Utilities.getString(R.string.err_folder_exists), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // On success the parent, which is the current path, is reloaded, so the new
                    // folder appears in its sorted place.
                    if(file.mkdir()) {
                        updateAdaptersData(file.getParent());
                    } else {
                        Toast.makeText(getApplicationContext(), Utilities.getString(R.string.err_folder_create), Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                });
                alertCancelBtn.setOnClickListener(v12 -> dialog.dismiss());
                dialog.show(getSupportFragmentManager(), "CREATE");
                popupMenuCardView.setVisibility(View.GONE);
                fileClickLayout.setVisibility(View.GONE);
            }
        });
        // Pastes the clipboard into the current path of the active mode. The work is done in the
        // SuperThread listener, and onEnd refreshes the view and always leaves copy mode, whether
        // it succeeded or not.
        extendedFab.setOnClickListener(v -> {
            disableSelectionMod();

            SuperThread task = new SuperThread(this, "Copy");
            task.setListener(new SuperThread.ESLThreadListener() {
                @Override
                public HashMap<String, Object> onProgress() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("success", true);
                    for(int i = 0; i < copyFiles.size(); i++) {
                        File file = copyFiles.get(i);
                        if(file == null) continue;

                        // Name clashes are solved by inserting " copy" before the last dot until
                        // the name is free. For example, "a.jpg" becomes "a copy.jpg", then "a
                        // copy copy.jpg". A leading dot gives extPoint 0, so ".env" becomes ".env
                        // copy".
                        String newName = file.getName();
                        File newFile = new File(getCurrentPath(), newName);
                        while(newFile.exists()) {
                            int extPoint = newName.lastIndexOf(".");
                            if(extPoint > 0)
                                newName = newName.substring(0, extPoint) + " copy" + newName.substring(extPoint);
                            else
                                newName = newName + " copy";
                            newFile = new File(newFile.getParent(), newName);
                        }
                        // Progress is the share of files already handled, so for three files it
                        // shows 0, 33 and 66. It never reaches 100 inside the loop.
                        final int p = i * 100 / copyFiles.size();
                        task.setProgress(Utilities.getString(R.string.coping_x, newFile.getName()), p);

                        // Every new file goes into the same current path, so "path" ends up as
                        // that directory, which onEnd reloads. It stays unset when copyFiles holds
                        // only nulls or is empty.
                        map.put("path", newFile.getParent());
                        boolean success = Utilities.copyFile(file.getPath(), newFile.getParent(), newFile.getName(), Utilities.Crypto.None);
                        // Both the destination and the source paths are added to
                        // Utilities.broadCastPaths, so the next Utilities.callBroadCast in
                        // updateAdaptersData covers the new copy and, after a move, the deleted
                        // source.
                        Utilities.broadCastPaths.add(newFile.getPath());
                        Utilities.broadCastPaths.add(file.getPath());
                        if(success) {
                            // Only the delete step of a move can stop the loop and set success to
                            // false. Whether a delete is tried at all depends on the copy result,
                            // and files handled before a stop stay where they were written.
                            if(isMove) success = Utilities.deleteFile(file);
                            if(!success) {
                                map.put("success", false);
                                return map;
                            }
                        }
                    }
                    return map;
                }

                @Override
                public void onEnd(HashMap<String, Object> data) {
                    String path = "";
                    boolean success = false;
                    if(data != null) {
                        success = (boolean) data.get("success");
                        path = (String) data.get("path");
                    }
                    if(success) {
                        updateAdaptersData(path);
                    } else {
                        Toast.makeText(getApplicationContext(), Utilities.getString(R.string.err_file_copy), Toast.LENGTH_SHORT).show();
                    }
                    setCopyMode(null, false);
                }
            });
            task.execute();
        });
        // Starts with an empty clipboard, so extendedFab is hidden and the fab rotation is
        // animated back to 0 before the first mode load.
        setCopyMode(null, false);
        fab.show();
        setMode(Utilities.Mod.All);
    }

    /**
     * The native ad fills my_template in the activity layout only after it has loaded. The
     * template is made visible inside the callback, so no empty template space is shown if loading
     * fails.
     */
    public void nativeadload() {
        AdLoader adLoader = new AdLoader.Builder(this, getResources().getString(R.string.ads_native))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd ad) {
                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().build();

                        TemplateView template = findViewById(R.id.my_template);
                        template.setStyles(styles);
                        template.setNativeAd(ad);
                        template.setVisibility(View.VISIBLE);
                        // Show the ad.
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Starts HomeScreen when notifications are enabled for the app, and AllowNoTi otherwise.
     * Either way this activity stays on the back stack.
     */
    public void rr(View view) {
        if (areNotificationsEnabled(this)) {
            Intent in = new Intent(MainActivity.this, HomeScreen.class);
            MainActivity.this.startActivity(in);

        } else {
            //show pop notify permission
            Intent in = new Intent(MainActivity.this, AllowNoTi.class);
            MainActivity.this.startActivity(in);
        }
    }

    public boolean areNotificationsEnabled(Context context) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        return manager.areNotificationsEnabled();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == PERMISSION_REQUEST_CODE) {
            checkPermission();
        } else if(requestCode == OPEN_FILE_REQUEST_CODE) {
            // Returning from any viewer started by openFile removes the whole
            // Utilities.getTempPath location with Utilities.deleteFile.
            Utilities.deleteFile(new File(Utilities.getTempPath()));
        } else if(requestCode == KEYGUARD_REQUEST_ID) {
            // Result of the confirm-credential screen started by showDeviceCredentialScreen.
            if(resultCode == Activity.RESULT_OK) {
                keyguardSuccess();
            } else {
                keyguardFailed();
            }
        }
    }

    /**
     * Shared by the biometric prompt and the confirm-credential screen. In CHANGE_OLD it moves on
     * to choosing a new pattern, in LOGIN it removes the overlay, and in any other mode a success
     * does nothing.
     */
    private void keyguardSuccess() {
        if (patternLockMode == Utilities.PatternLockMode.CHANGE_OLD) {
            patternLockMode = Utilities.PatternLockMode.CHANGE_NEW1;
            patternLockTextView.setText(patternLockMode.message);
        } else if (patternLockMode == Utilities.PatternLockMode.LOGIN) {
            patternLockLayout.setVisibility(View.GONE);
        }
    }

    private void keyguardFailed() {
        Toast.makeText(getApplicationContext(), Utilities.getString(R.string.err_authentication), Toast.LENGTH_SHORT).show();
    }

    private void showBiometricPrompt() {
        biometricPrompt.authenticate(promptInfo);
    }

    /**
     * Reached from every BiometricPrompt error, including the user cancelling. A null intent from
     * KeyguardManager means there is no secure lock screen, and in that case nothing is started.
     */
    private void showDeviceCredentialScreen() {
        KeyguardManager manager = ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE));
        Intent intent = manager.createConfirmDeviceCredentialIntent(
                Utilities.getString(R.string.keyguard_title),
                Utilities.getString(R.string.keyguard_subtitle));
        // Started for a result so onActivityResult can route RESULT_OK to keyguardSuccess and any
        // other result to keyguardFailed.
        if(intent != null) startActivityForResult(intent, KEYGUARD_REQUEST_ID);
    }

    /**
     * Uses whether KeyguardManager can build a confirm-credential intent as the test for a secure
     * lock screen, because that call returns null when none is set. The same test decides whether
     * the fingerprint button is shown.
     */
    private boolean hasKeyguard() {
        KeyguardManager manager = ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE));
        Intent intent = manager.createConfirmDeviceCredentialIntent(
                Utilities.getString(R.string.keyguard_title),
                Utilities.getString(R.string.keyguard_subtitle));
        return intent != null;
    }
    /**
     * Returns early when Config turns AdMob off. Each full-screen format is loaded only after
     * MobileAds has finished initialising and only if its own Config flag is on, so the show paths
     * simply find null references for formats that are off.
     */
    private void loadAdmob() {
        if (!Config.ADMOB_ENABLE) return;

        MobileAds.initialize(this, initializationStatus -> {
            Utilities.Loge("aaaaaaaaa", "MobileAds initialized");

            if (Config.ADMOB_INTERSTITIAL_ENABLE) loadAdmobInterstitial();
            if (Config.ADMOB_REWARDED_ENABLE) loadAdmobRewarded();
            if (Config.ADMOB_REWARDED_INTERSTITIAL_ENABLE) loadAdmobRewardedInterstitial();

        });

    }

    /**
     * Each successful load replaces mRewardedAd and attaches callbacks that reload after every
     * use. A failed load only clears the reference, and it is not retried until something calls
     * this again.
     */
    public void loadAdmobRewarded() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, Config.ADMOB_REWARDED_UNIT_ID, adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        Utilities.Loge("aaaaaaaaa", "Rewarded loaded");
                        mRewardedAd = rewardedAd;
                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                                Utilities.Loge("aaaaaaaaa", "Rewarded clicked");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                // Set the ad reference to null so you don't show the ad a second time.
                                Utilities.Loge("aaaaaaaaa", "Rewarded dismissed");
                                // After a dismissal canShowAd stays false. The next eligible
                                // onResume finds it false, goes through showAdmobAvailable to
                                // allowAdsAfterDelay, and only re-arms the flag, so shown ads are
                                // at least two timer windows apart.
                                mRewardedAd = null;
                                loadAdmobRewarded();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                Utilities.Loge("aaaaaaaaa", "Rewarded failed to show");
                                // A failed show sets canShowAd to true and at once tries whichever
                                // other format is loaded, so the slot chosen by showAdmobRandom is
                                // not wasted.
                                mRewardedAd = null;
                                loadAdmobRewarded();
                                canShowAd = true;
                                showAdmobAvailable();
                            }


                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                                Utilities.Loge("aaaaaaaaa", "Rewarded recorded an impression");
                            }


                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Utilities.Loge("aaaaaaaaa", "Rewarded showed");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Utilities.Loge("aaaaaaaaa", "Rewarded error " + loadAdError.toString());
                        mRewardedAd = null;
                    }
                });
    }

    public void loadAdmobRewardedInterstitial() {
        RewardedInterstitialAd.load(this, Config.ADMOB_REWARDED_INTERSTITIAL_UNIT_ID, new AdRequest.Builder().build(),
                new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
                        Utilities.Loge("aaaaaaaaa", "RewardedInterstitial loaded");
                        mRewardedInterstitialAd = rewardedInterstitialAd;
                        mRewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                                Utilities.Loge("aaaaaaaa", "RewardedInterstitial clicked");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                // Set the ad reference to null so you don't show the ad a second time.
                                Utilities.Loge("aaaaaaaa", "RewardedInterstitial dismissed");
                                mRewardedInterstitialAd = null;
                                loadAdmobRewardedInterstitial();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                Utilities.Loge("aaaaaaaa", "RewardedInterstitial failed to show");
                                mRewardedInterstitialAd = null;
                                loadAdmobRewardedInterstitial();
                                canShowAd = true;
                                showAdmobAvailable();
                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                                Utilities.Loge("aaaaaaaa", "RewardedInterstitial recorded an impression");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Utilities.Loge("aaaaaaaa", "RewardedInterstitial showed");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Utilities.Loge("aaaaaaaaa", "RewardedInterstitial error " + loadAdError.toString());
                        mRewardedInterstitialAd = null;
                    }
                });
    }

    /**
     * Passed as the reward listener to both rewarded show calls. Earning a reward only writes a
     * log line and grants nothing in this class.
     */
    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        Utilities.Loge("aaaaaaaaa", "User earned reward");
    }

    /**
     * Same load-and-reload cycle as the rewarded formats: the reference is non-null only between a
     * successful load and the next dismissal or show failure.
     */
    private void loadAdmobInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, Config.ADMOB_INTERSTITIAL_UNIT_ID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        Utilities.Loge("aaaaaaaa", "Interstitial loaded");
                        mInterstitialAd = interstitialAd;

                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                                Utilities.Loge("aaaaaaaa", "Interstitial clicked");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                // Set the ad reference to null so you don't show the ad a second time.
                                Utilities.Loge("aaaaaaaa", "Interstitial dismissed");
                                mInterstitialAd = null;
                                loadAdmobInterstitial();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                Utilities.Loge("aaaaaaaa", "Interstitial failed to show");
                                mInterstitialAd = null;
                                loadAdmobInterstitial();
                                canShowAd = true;
                                showAdmobAvailable();
                            }


                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                                Utilities.Loge("aaaaaaaa", "Interstitial recorded an impression.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Utilities.Loge("aaaaaaaa", "Interstitial showed");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Utilities.Loge("aaaaaaaa", "Interstitial error " + loadAdError.toString());
                        mInterstitialAd = null;
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // askStoragePermission first closes any permission dialog still open, so repeated resumes
        // never stack dialogs.
        askStoragePermission();
        showAdmobRandom();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void showAdmobRandom() {
        // nextAdTime holds the earliest time of the next attempt.
        // It is pushed forward before an ad is chosen, so the wait restarts even when no ad ends
        // up shown.
        if (System.currentTimeMillis() < nextAdTime) {
            return;
        }
        nextAdTime = System.currentTimeMillis() + Config.ADMOB_TIMER;

        // Type 1 picks the interstitial, 2 the rewarded ad, anything else the rewarded
        // interstitial. If the chosen format is not loaded, or canShowAd is false, this
        // falls back to showAdmobAvailable.
        int type = Utilities.getRandomNumber(1, 100) % 3;
        // The remainder of the random draw picks a format. For example, 7 % 3 = 1 picks the
        // interstitial, 8 % 3 = 2 the rewarded ad, and 9 % 3 = 0 the rewarded interstitial.
        if (type == 1) {
            if (canShowAd && mInterstitialAd != null) showAdmobInterstitial();
            else showAdmobAvailable();
        } else if (type == 2) {
            if (canShowAd && mRewardedAd != null) showAdmobRewarded();
            else showAdmobAvailable();
        } else {
            if (canShowAd && mRewardedInterstitialAd != null) showAdmobRewardedInterstitial();
            else showAdmobAvailable();
        }
    }

    /**
     * Tries the loaded formats in a fixed order. When canShowAd is false or nothing is
     * loaded, it only re-arms the flag through allowAdsAfterDelay().
     */
    private void showAdmobAvailable() {
        if (canShowAd && mInterstitialAd != null) {
            showAdmobInterstitial();
        } else if (canShowAd && mRewardedAd != null) {
            showAdmobRewarded();
        } else if (canShowAd && mRewardedInterstitialAd != null) {
            showAdmobRewardedInterstitial();
        } else {
            allowAdsAfterDelay();
        }
    }

    /**
     * canShowAd is cleared before show(), so a second trigger arriving while the ad is on screen
     * cannot start another one. The caller has already checked that the reference is non-null.
     */
    private void showAdmobInterstitial() {
        canShowAd = false;
        mInterstitialAd.show(this);
    }

    private void showAdmobRewarded() {
        canShowAd = false;
        mRewardedAd.show(this, this);
    }

    private void showAdmobRewardedInterstitial() {
        canShowAd = false;
        mRewardedInterstitialAd.show(this, this);
    }

    /**
     * canShowAd starts false, so the first onResume only arms it here. Ads become eligible
     * 3000 ms later and still wait for the ADMOB_TIMER window.
     */
    private void allowAdsAfterDelay() {
        canShowAd = false;
        // new Handler() uses the Looper of the calling thread, so this must be called from a
        // thread that has one; onResume and the ad callbacks reach it here. The flag flips 3000 ms
        // later even if the activity has been paused.
        new Handler().postDelayed(() -> {
            canShowAd = true;
        }, 3000);
        Utilities.Loge("aaaaaaaaaaa", "No ads - Show Application");
    }


    /**
     * The Folder tab shows the formatted current directory. The other tabs show their tab title,
     * or the hide-mode title in Hide mode. The Folder tab also falls back to the title while the
     * current path is still null.
     */
    private void updatePathTextView() {
        String path = getCurrentPath();
        if (path != null && currentTab == Utilities.Tab.Folder) {
            pathTextView.setText(Utilities.formatPath(path));
        } else {
            pathTextView.setText(currentMod == Utilities.Mod.All ? currentTab.title : currentTab.hideTitle);
        }
    }

    /**
     * Builds a pinch detector that switches one grid between 3, 4 and 5 columns and saves the
     * choice under key, the same setting onCreate reads to size the grid on the next launch.
     */
    private ScaleGestureDetector getScaleGestureDetector(final RecyclerView recyclerView, final String key) {
        return new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            // The three layout managers are created once per detector and reused, so pinching back
            // and forth does not allocate new managers or lose their span lookup.
            private GridLayoutManager layoutManager3 = gridLayoutManager(3);
            private GridLayoutManager layoutManager4 = gridLayoutManager(4);
            private GridLayoutManager layoutManager5 = gridLayoutManager(5);

            // Banner items fill a whole grid row at every column count.
            private GridLayoutManager gridLayoutManager(int spanCount) {
                GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), spanCount);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return recyclerView.getAdapter().getItemViewType(position) != VIEW_TYPE_AD ? 1 : spanCount;
                    }
                });
                return layoutManager;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Returns false when the RecyclerView has no layout manager, so there is nothing
                // to resize and the gesture is ignored.
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                if(layoutManager == null) return false;

                // Spans are finger distances in pixels. A change of more than 16 px counts as a
                // pinch in or out, and going from 4 columns to 3 or 5 also needs an integer change
                // beyond 64 px, which makes the 4-column layout harder to leave.
                int diffInt = (int) detector.getCurrentSpan() - (int) detector.getPreviousSpan();
                boolean isScaleDown = detector.getCurrentSpan() - detector.getPreviousSpan() < -16;
                boolean isScaleUp = detector.getCurrentSpan() - detector.getPreviousSpan() > 16;

                // Switching happens only when the fingers are more than 200 px apart and more than
                // 200 ms have passed since the previous event. For example, a span moving from 400
                // to 370 (change -30) turns 3 columns into 4 but leaves 4 columns as they are.
                if(detector.getCurrentSpan() > 200 && detector.getTimeDelta() > 200) {
                    if (isScaleDown) {
                        if (layoutManager.getSpanCount() == 3) {
                            recyclerView.setLayoutManager(layoutManager4);
                            MyApplication.getSettings().set(key, 4);
                            return true;
                        } else if (layoutManager.getSpanCount() == 4 && diffInt < -64) {
                            recyclerView.setLayoutManager(layoutManager5);
                            MyApplication.getSettings().set(key, 5);
                            return true;
                        }
                    } else if (isScaleUp) {
                        if (layoutManager.getSpanCount() == 5) {
                            recyclerView.setLayoutManager(layoutManager4);
                            MyApplication.getSettings().set(key, 4);
                            return true;
                        } else if (layoutManager.getSpanCount() == 4 && diffInt > 64) {
                            recyclerView.setLayoutManager(layoutManager3);
                            MyApplication.getSettings().set(key, 3);
                            return true;
                        }
                    }
                }
                // Returning false tells ScaleGestureDetector the event was not handled, so it
                // keeps the old previous span. Small movements then add up across events until one
                // of the thresholds is crossed.
                return false;
            }
        });
    }

    /**
     * Shared by all five lists. Any downward scroll hides the tab bar and fab. Upward scrolls, and
     * the onScrolled(0, 0) call that RecyclerView makes after layout changes, show them again.
     */
    private RecyclerView.OnScrollListener getOnScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(dy > 0) {
                    hideTabLayout(false);
                } else {
                    showTabLayout(false);
                }
            }
        };
    }

    /**
     * Does nothing when nothing is selected, so the many callers do not rebind all five adapters
     * without need.
     */
    private void disableSelectionMod() {
        if(selectionMod || selected.size() > 0) {
            selected.clear();
            selectionMod = false;
            updateAdaptersView();
            updateSelectionMode();
        }
    }

    /**
     * Swaps the normal toolbar for the selection toolbar and shows the selection count. It must
     * run after every change to selected or selectionMod, because neither updates the toolbar by
     * itself.
     */
    private void updateSelectionMode() {
        if(selectionMod) {
            toolbarModLayout.setVisibility(View.GONE);
            selectionModLayout.setVisibility(View.VISIBLE);
        } else {
            toolbarModLayout.setVisibility(View.VISIBLE);
            selectionModLayout.setVisibility(View.GONE);
        }
        selectionModTextView.setText(selected.size() + "");
    }

    /**
     * Returns early when the tab is already active. Otherwise the selection is cleared first,
     * because paths selected in one list would otherwise be acted on from another tab's popup.
     */
    private void selectTab(Utilities.Tab tab) {
        if(currentTab == tab) return;
        currentTab = tab;
        disableSelectionMod();

        final int colorDark = Utilities.getColor(R.color.colorGray);
        final int colorLight = Utilities.getColor(R.color.colorAccent);

        tabFolderImageView.setImageTintList(ColorStateList.valueOf(colorDark));
        tabImageImageView.setImageTintList(ColorStateList.valueOf(colorDark));
        tabVideoImageView.setImageTintList(ColorStateList.valueOf(colorDark));
        tabMusicImageView.setImageTintList(ColorStateList.valueOf(colorDark));
        tabDocumentImageView.setImageTintList(ColorStateList.valueOf(colorDark));

        // Every list is hidden and every tab icon greyed first, then only the chosen tab is lit
        // and shown, so exactly one list stays visible whatever the previous tab was.
        folderRecyclerView.setVisibility(View.GONE);
        imageRecyclerView.setVisibility(View.GONE);
        videoRecyclerView.setVisibility(View.GONE);
        musicRecyclerView.setVisibility(View.GONE);
        documentRecyclerView.setVisibility(View.GONE);
        updatePathTextView();

        // The fab appears only on the Folder tab, because creating folders and cancelling a paste
        // both work on the folder browser's current path.
        if(currentTab == Utilities.Tab.Folder) {
            tabFolderImageView.setImageTintList(ColorStateList.valueOf(colorLight));
            folderRecyclerView.setVisibility(View.VISIBLE);
            fab.show();
        } else if(currentTab == Utilities.Tab.Image) {
            tabImageImageView.setImageTintList(ColorStateList.valueOf(colorLight));
            imageRecyclerView.setVisibility(View.VISIBLE);
            fab.hide();
        } else if(currentTab == Utilities.Tab.Video) {
            tabVideoImageView.setImageTintList(ColorStateList.valueOf(colorLight));
            videoRecyclerView.setVisibility(View.VISIBLE);
            fab.hide();
        } else if(currentTab == Utilities.Tab.Music) {
            tabMusicImageView.setImageTintList(ColorStateList.valueOf(colorLight));
            musicRecyclerView.setVisibility(View.VISIBLE);
            fab.hide();
        } else if(currentTab == Utilities.Tab.Document) {
            tabDocumentImageView.setImageTintList(ColorStateList.valueOf(colorLight));
            documentRecyclerView.setVisibility(View.VISIBLE);
            fab.hide();
        }
    }

    /**
     * forceOpen bypasses the state check for the first call from onCreate. The fab and extended
     * fab come back only on the Folder tab, matching selectTab.
     */
    private void showTabLayout(boolean forceOpen) {
        if(!isHideTabLayout && !forceOpen) return;
        isHideTabLayout = false;

        if(currentTab == Utilities.Tab.Folder) {
            fab.show();
            extendedFab.extend();
        }
        // Both views slide together in 150 ms, and the shadow stays Utilities.dp(2) below the
        // bar's resting place.
        tabLayout.animate().translationY(0).setDuration(150);
        shadowView.animate().translationY(Utilities.dp(2)).setDuration(150);
    }

    /**
     * Hides both fabs on every tab and moves the bar and its shadow up by the same
     * Utilities.dp(42), keeping the shadow's Utilities.dp(2) offset.
     */
    private void hideTabLayout(boolean forceClose) {
        if(isHideTabLayout && !forceClose) return;
        isHideTabLayout = true;

        fab.hide();
        extendedFab.shrink();
        tabLayout.animate().translationY(-Utilities.dp(42)).setDuration(150);
        shadowView.animate().translationY(-Utilities.dp(42) + Utilities.dp(2)).setDuration(150);
    }

    /**
     * Turning the blur on clears the old image, then draws a blurred capture of contentLayout into
     * popupMenuShadow with radius 12 and a 1000 ms fade-in. When no drawing cache can be made yet,
     * it tries again every 50 ms.
     */
    public void setBlurry(boolean enable) {
        if(enable) {
            popupMenuShadow.setImageDrawable(null);
            popupMenuShadow.setVisibility(View.VISIBLE);
            if(canBlurry()) {
                Blurry.with(this).radius(12).animate(1000).capture(contentLayout).into(popupMenuShadow);
            } else {
                // The retry matters early in onCreate, when contentLayout may not have been laid
                // out yet and so cannot be drawn into a cache.
                new Handler().postDelayed(() -> setBlurry(true), 50);
            }
        } else {
            popupMenuShadow.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds contentLayout's low-quality drawing cache and reports whether one could be made.
     * getDrawingCache returns null when the view cannot be drawn, for example before layout or at
     * zero size.
     */
    private boolean canBlurry() {
        contentLayout.setDrawingCacheEnabled(true);
        contentLayout.destroyDrawingCache();
        contentLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        return contentLayout.getDrawingCache() != null;
    }

    /**
     * Shows the action card at x, y over a blurred backdrop and rebinds every action button to
     * this files list, so each listener acts on the files from the latest call only.
     */
    private void showPopupMenu(final ArrayList<File> files, float x, float y, final Utilities.Tab tab) {
        setBlurry(true);
        popupMenuCardView.setX(x);
        popupMenuCardView.setY(y);
        // Alpha is set to 0 before animating to 1, so the shared animator listener in onCreate
        // sees the fade-in end at alpha 1 and keeps the layout visible.
        popupMenuLayout.setAlpha(0);
        popupMenuLayout.animate().alpha(1).setDuration(150);

        // The single-row copy is shown only for one file on the Folder tab, the case in which
        // FolderAdapter has just copied the tapped row into it.
        fileClickLayout.setVisibility(files.size() == 1 && tab == Utilities.Tab.Folder ? View.VISIBLE : View.GONE);
        popupMenuCardView.setVisibility(View.VISIBLE);
        hideBtnTextView.setText(Utilities.getString((currentMod == Utilities.Mod.Hide) ? R.string.unhide_it : R.string.hide_it));

        // Copy and move are offered only on the Folder tab, because the paste button works on the
        // folder browser's current path.
        if(tab == Utilities.Tab.Folder) {
            moveBtn.setVisibility(View.VISIBLE);
            copyBtn.setVisibility(View.VISIBLE);
        } else {
            moveBtn.setVisibility(View.GONE);
            copyBtn.setVisibility(View.GONE);
        }

        // Rename and info need exactly one file, so they are hidden for a multi-file selection.
        // infoBtn also checks the count itself.
        if(files.size() == 1) {
            renameBtn.setVisibility(View.VISIBLE);
            infoBtn.setVisibility(View.VISIBLE);
        } else {
            renameBtn.setVisibility(View.GONE);
            infoBtn.setVisibility(View.GONE);
        }

        // Hiding moves files between the two roots: each file is copied to the mirrored directory,
        // the original is deleted, and folders left empty are removed. The popup and the selection
        // are closed as soon as the task starts, not when it ends.
        hideBtn.setOnClickListener(v -> {
            final String hideTitle = Utilities.getString((currentMod == Utilities.Mod.Hide) ? R.string.unhide : R.string.hide);
            SuperThread task = new SuperThread(this, hideTitle);
            task.setListener(new SuperThread.ESLThreadListener() {
                @Override
                public HashMap<String, Object> onProgress() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("success", true);
                    for(int i = 0; i < files.size(); i++) {
                        File file = files.get(i);
                        if(file == null) continue;
                        String path = file.getParent();
                        if(path == null) continue;

                        // The parent path is mirrored with String.replace, which swaps every
                        // occurrence of the root. For a root A and hide root H, A/x/y.jpg goes to
                        // H/x/y.jpg, and unhiding maps H/x back to A/x.
                        if(currentMod == Utilities.Mod.Hide)
                            path = path.replace(Utilities.getHidePath(), Utilities.getAllPath());
                        else
                            path = path.replace(Utilities.getAllPath(), Utilities.getHidePath());

                        final int p = i * 100 / files.size();
                        task.setProgress(Utilities.getString(R.string.doing_x, hideTitle, file.getName()), p);

                        // The source is deleted only after a successful copy, and empty folders
                        // are cleaned up only after a successful delete. The first failure stops
                        // the loop, and files done before it stay moved.
                        boolean success = Utilities.copyFile(file.getPath(), path, file.getName(), Utilities.Crypto.None);
                        Utilities.broadCastPaths.add(file.getPath());
                        Utilities.broadCastPaths.add(new File(path, file.getName()).getPath());
                        if(success) {
                            success = Utilities.deleteFile(file);
                            if(success) Utilities.deleteEmptyFolders(file);
                        }
                        if(!success) {
                            map.put("success", false);
                            return map;
                        }
                    }
                    return map;
                }

                @Override
                public void onEnd(HashMap<String, Object> data) {
                    boolean success = false;
                    if(data != null) success = (boolean)data.get("success");
                    if(success) {
                        updateAdaptersData(getCurrentPath());
                    } else {
                        Toast.makeText(getApplicationContext(), Utilities.getString(R.string.err_hide), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            task.execute();
            hidePopupMenu();
            disableSelectionMod();
        });
        // Copy and move only fill the clipboard. The actual transfer waits until the user reaches
        // a folder and taps extendedFab.
        copyBtn.setOnClickListener(v -> {
            setCopyMode(files, false);
            hidePopupMenu();
            disableSelectionMod();
        });
        moveBtn.setOnClickListener(v -> {
            setCopyMode(files, true);
            hidePopupMenu();
            disableSelectionMod();
        });
        // Rename works on files.get(0); the button is only visible for single-file menus. The
        // field is prefilled with the current name and the cursor placed at its end.
        renameBtn.setOnClickListener(v -> {
            final File file = files.get(0);

            View dialogView = LayoutInflater.from(this).inflate(R.layout.file_view_alert_rename, null);
            RoundedAlertDialog dialog = RoundedAlertDialog.getInstance(dialogView, new RoundedAlertDialog.AlertDialogListener() {
                @Override
                public void show() {
                }

                @Override
                public void dismiss() {
                    hidePopupMenu();
                }
            });
            ThemeEditText alertEditText = dialogView.findViewById(R.id.alertEditText);
            CardView alertOkBtn = dialogView.findViewById(R.id.alertOkBtn);
            CardView alertCancelBtn = dialogView.findViewById(R.id.alertCancelBtn);

            alertEditText.setText(file.getName());
            alertEditText.setSelection(file.getName().length());
            alertOkBtn.setOnClickListener(v1 -> {
                final String newName = alertEditText.getText() != null ? alertEditText.getText().toString() : "";
                if(newName.isEmpty()) {
                    Toast.makeText(getApplicationContext(), Utilities.getString(file.isDirectory() ? R.string.err_folder_name_empty : R.string.err_file_name_empty), Toast.LENGTH_SHORT).show();
                    return;
                }

                File target = new File(file.getPath());
                // The clash check looks for the new name beside the target, so renaming to the
                // same name is rejected as existing. Errors pick folder or file wording from
                // isDirectory.
                if(new File(target.getParent(), newName).exists()) {
                    Toast.makeText(getApplicationContext(), Utilities.getString(file.isDirectory() ? R.string.err_folder_exists : R.string.err_file_exists), Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean success = Utilities.renameFile(target, newName);
                if(success) {
                    updateAdaptersData(target.getParent());
                } else {
                    Toast.makeText(getApplicationContext(), Utilities.getString(file.isDirectory() ? R.string.err_folder_rename : R.string.err_file_rename), Toast.LENGTH_SHORT).show();
                }
                disableSelectionMod();
                dialog.dismiss();
            });
            alertCancelBtn.setOnClickListener(v12 -> dialog.dismiss());
            dialog.show(getSupportFragmentManager(), "RENAME");
            popupMenuCardView.setVisibility(View.GONE);
        });
        // The confirmation names the file when there is one, and shows the count and the files
        // string otherwise. Deletion stops at the first file that cannot be removed.
        deleteBtn.setOnClickListener(v -> {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.file_view_alert_delete, null);
            RoundedAlertDialog dialog = RoundedAlertDialog.getInstance(dialogView, new RoundedAlertDialog.AlertDialogListener() {
                @Override
                public void show() {
                }

                @Override
                public void dismiss() {
                    hidePopupMenu();
                }
            });
            ThemeTextView alertMessageTextView = dialogView.findViewById(R.id.alertMessageTextView);
            CardView alertOkBtn = dialogView.findViewById(R.id.alertOkBtn);
            CardView alertCancelBtn = dialogView.findViewById(R.id.alertCancelBtn);

            String name = files.size() + " " + Utilities.getString(R.string.files);
            if(files.size() == 1) name = files.get(0).getName();
            alertMessageTextView.setText(Utilities.getString(R.string.delete_x_info, name));
            alertOkBtn.setOnClickListener(v1 -> {
                SuperThread task = new SuperThread(this, Utilities.getString(R.string.delete));
                task.setListener(new SuperThread.ESLThreadListener() {
                    @Override
                    public HashMap<String, Object> onProgress() {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("success", true);
                        // Progress counts files handled so far, for example 0 and 50 for two
                        // files. Null entries are skipped, and a failed delete ends the task with
                        // success false.
                        for(int i = 0; i < files.size(); i++) {
                            File file = files.get(i);
                            if(file == null) continue;
                            final int p = i * 100 / files.size();
                            task.setProgress(Utilities.getString(R.string.deleting_x, file.getName()), p);
                            if(!Utilities.deleteFile(file)) {
                                map.put("success", false);
                                return map;
                            }
                        }
                        return map;
                    }

                    @Override
                    public void onEnd(HashMap<String, Object> data) {
                        boolean success = false;
                        if(data != null) success = (boolean)data.get("success");
                        if(success) {
                            updateAdaptersData(getCurrentPath());
                        } else {
                            Toast.makeText(getApplicationContext(), Utilities.getString(R.string.err_delete), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                task.execute();
                disableSelectionMod();
                dialog.dismiss();
            });
            alertCancelBtn.setOnClickListener(v12 -> dialog.dismiss());
            dialog.show(getSupportFragmentManager(), "DELETE");
            popupMenuCardView.setVisibility(View.GONE);
        });
        // Shows one file's details in the permission dialog layout with a changed title. Folder
        // size comes from Utilities.getFolderSize, and file size from File.length.
        infoBtn.setOnClickListener(v -> {
            if(files.size() != 1) return;
            final File file = files.get(0);

            View dialogView = LayoutInflater.from(this).inflate(R.layout.file_view_alert_permission, null);
            ThemeTextView alertTitleTextView = dialogView.findViewById(R.id.alertTitleTextView);
            ThemeTextView alertMessageTextView = dialogView.findViewById(R.id.alertMessageTextView);

            alertTitleTextView.setText(Utilities.getString(R.string.details));
            String size = Utilities.formatFileSize(file.length());
            if(file.isDirectory()) {
                size = Utilities.formatFileSize(Utilities.getFolderSize(file));
            }
            // The pattern uses 12-hour hours with an AM/PM marker, for example 2024-01-05 03:07:09
            // PM, unlike the 24-hour dd/MM/yyyy format used in folder rows.
            String date = DateFormat.format("yyyy-MM-dd hh:mm:ss a",  new Date(file.lastModified())).toString();
            alertMessageTextView.setText(
                    Utilities.getString(R.string.name) + " : " + file.getName() + "\n" +
                            Utilities.getString(R.string.size) + " : " + size  + "\n" +
                            Utilities.getString(R.string.type) + " : " + Utilities.getString(file.isDirectory() ? R.string.directory : R.string.file) + "\n" +
                            Utilities.getString(R.string.date) + " : " + date + "\n" +
                            Utilities.getString(R.string.path) + " : " + file.getPath());
            RoundedAlertDialog dialog = RoundedAlertDialog.getInstance(dialogView, new RoundedAlertDialog.AlertDialogListener() {
                @Override
                public void show() {
                }

                @Override
                public void dismiss() {
                    hidePopupMenu();
                }
            });
            CardView alertOkBtn = dialogView.findViewById(R.id.alertOkBtn);
            alertOkBtn.setOnClickListener(v12 -> dialog.dismiss());
            dialog.show(getSupportFragmentManager(), "INFO");
            popupMenuCardView.setVisibility(View.GONE);
        });
    }

    /**
     * Passing null leaves copy mode: the clipboard is emptied, extendedFab hidden and the fab
     * turned back to 0 degrees. Passing files fills the clipboard and turns the fab to 45 degrees,
     * so it reads as a cancel button.
     */
    private void setCopyMode(final ArrayList<File> files, boolean move) {
        isMove = move;
        copyFiles.clear();
        if(files != null) {
            copyFiles.addAll(files);
            fab.show();
            extendedFab.show();
            fab.setRotation(0);
            fab.animate().rotation(45).setDuration(250);
        } else {
            extendedFab.hide();
            fab.setRotation(45);
            fab.animate().rotation(0).setDuration(150);
        }
        extendedFab.extend();
        String hereTitle = Utilities.getString(isMove ? R.string.move_here : R.string.paste_here);
        // The count is added only for more than one file, so three files read "Paste here (3)" and
        // a single file reads just "Paste here", shown through the move_here or paste_here
        // strings.
        if(copyFiles.size() > 1) hereTitle = hereTitle + " (" + copyFiles.size() + ")";
        extendedFab.setText(hereTitle);
    }

    /**
     * Alpha is set to 1 before fading to 0, so the shared animator listener in onCreate sees the
     * end below 0.5, hides the layer and removes the blur.
     */
    public void hidePopupMenu() {
        popupMenuLayout.setAlpha(1);
        popupMenuLayout.animate().alpha(0).setDuration(150);
    }

    /**
     * Fills both remembered paths from the roots the first time, colours the two mode buttons for
     * the active mode, and reloads every adapter at that mode's remembered path.
     */
    private void setMode(Utilities.Mod mod) {
        currentMod = mod;
        if(currentAllPath == null) currentAllPath = Utilities.getAllPath();
        if(currentHidePath == null) currentHidePath = Utilities.getHidePath();

        if(currentMod == Utilities.Mod.Hide) {
            allModeBtnCardView.setCardBackgroundColor(Utilities.getColor(R.color.colorDividerLight));
            hideModeBtnCardView.setCardBackgroundColor(Utilities.getColor(R.color.colorSecondary));
            allBtnTextView.setTextColor(Utilities.getColor(R.color.colorGrayDark));
            hideModeBtnTextView.setTextColor(Utilities.getColor(R.color.colorIcon));
        } else {
            allModeBtnCardView.setCardBackgroundColor(Utilities.getColor(R.color.colorSecondary));
            hideModeBtnCardView.setCardBackgroundColor(Utilities.getColor(R.color.colorDividerLight));
            allBtnTextView.setTextColor(Utilities.getColor(R.color.colorIcon));
            hideModeBtnTextView.setTextColor(Utilities.getColor(R.color.colorGrayDark));
        }

        updateAdaptersData(getCurrentPath());
    }

    /**
     * Called from FolderAdapter.setLoading(path), so each new folder load changes only the path of
     * the mode that is active at that moment.
     */
    private void setCurrentPath(String p) {
        if(currentMod == Utilities.Mod.Hide) {
            currentHidePath = p;
        } else {
            currentAllPath = p;
        }
    }

    /**
     * Can return null before the first setMode has filled the paths, which updatePathTextView
     * allows for.
     */
    private String getCurrentPath() {
        return currentMod == Utilities.Mod.Hide ? currentHidePath : currentAllPath;
    }

    @Override
    public void onBackPressed() {
        goToBack();
    }

    /**
     * Looks up my_template inside exitAdDialog, so it must run after showAdsPopUp has created that
     * dialog.
     */
    public void loadExitDialogNativeAd() {
        MobileAds.initialize(this);

        AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.ads_native))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd ad) {
                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().build();
                        TemplateView template = exitAdDialog.findViewById(R.id.my_template);
                        template.setVisibility(View.VISIBLE);
                        template.setStyles(styles);
                        template.setNativeAd(ad);
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Builds and shows the exit dialog, then starts the native ad load that fills its template.
     * btnDownload closes the dialog and finishes the whole task with finishAffinity, while btnBuy
     * and the close text only dismiss the dialog.
     */
    private void showAdsPopUp() {
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        exitAdDialog = new Dialog(this);
        exitAdDialog.setContentView(R.layout.ads_pop_up_exit);
        exitAdDialog.setCancelable(true);


        Button btnBuy = exitAdDialog.findViewById(R.id.btnBuy);
        Button btnDownload = exitAdDialog.findViewById(R.id.btnDownload);
        TextView tv_close_popup = exitAdDialog.findViewById(R.id.tv_close_popup);

        btnDownload.startAnimation(animation);

        tv_close_popup.setOnClickListener(v -> exitAdDialog.dismiss());

        btnBuy.setOnClickListener(v -> {

            exitAdDialog.dismiss();
        });

        btnDownload.setOnClickListener(v -> {
            exitAdDialog.dismiss();
            finishAffinity();
        });

        // The dialog is shown only while the activity is not finishing, because showing a dialog
        // for a finishing activity can fail. The native ad load starts either way.
        if (!isFinishing()) {
            exitAdDialog.show();

        }

        loadExitDialogNativeAd();
    }

    /**
     * A back press first ends selection mode. At either root it finishes the activity. Anywhere
     * else it goes to the parent by cutting off the last path segment.
     */
    private void goToBack() {
        if(selectionMod) {
            disableSelectionMod();
            return;
        }

        String path = getCurrentPath();

        if(path.equals(Utilities.getAllPath()) || path.equals(Utilities.getHidePath())) {
            finish();

            return;
        }

        // For example "/a/b/c" becomes "/a/b". A slash only at index 0, as in "/x", gives lastDel
        // 0 and finishes the activity instead of opening "".
        int lastDel = path.lastIndexOf("/");
        if(lastDel > 0) {
            path = path.substring(0, lastDel);
            goToPath(path);
        } else {
            finish();
        }
    }

    /**
     * Returns true when a viewer activity was started or handed off, and false for refused or
     * missing files. isHideForce is passed along only to the recursive call after the consent
     * dialog.
     */
    public boolean openFile(File file, boolean isHideForce) {
        // Any name ending in .apk in any letter case gets a long toast and is not opened.
        if(file.getName().toLowerCase().endsWith(".apk")) {
            Toast.makeText(getApplicationContext(), Utilities.getString(R.string.err_apk), Toast.LENGTH_LONG).show();
            return false;
        }

        // Shows the install-packages consent dialog until it has been accepted once. Accepting
        // stores RequestInstallPackages in settings and calls openFile again for the same file.
        if (file.getName().endsWith(".apk") && !MyApplication.getSettings().get("RequestInstallPackages", false)) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.file_view_alert_permission_2, null);

            RoundedAlertDialog dialog = RoundedAlertDialog.getInstance(dialogView, new RoundedAlertDialog.AlertDialogListener() {
                @Override
                public void show() {
                    setBlurry(true);
                }

                @Override
                public void dismiss() {
                    hidePopupMenu();
                    setBlurry(false);
                }
            });
            CardView alertOkBtn = dialogView.findViewById(R.id.alertOkBtn);
            CardView alertCancelBtn = dialogView.findViewById(R.id.alertCancelBtn);
            CardView alertPolicyBtn = dialogView.findViewById(R.id.alertPolicyBtn);
            alertOkBtn.setOnClickListener(v -> {
                dialog.dismiss();
                MyApplication.getSettings().set("RequestInstallPackages", true);
                openFile(file, isHideForce);
            });
            alertCancelBtn.setOnClickListener(v -> dialog.dismiss());
            alertPolicyBtn.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.POLICY))));
            dialog.show(getSupportFragmentManager(), "PERMISSION");
            popupMenuCardView.setVisibility(View.GONE);
            fileClickLayout.setVisibility(View.GONE);
            return false;
        }

        Utilities.Loge("xxxxxxx", "path: " + file.getPath());
        // The destination is built from the file's own parent and name, so the file is opened in
        // place and not copied.
        if(file != null && file.exists()) {
            String newPath = file.getParent();
            File destinationFile = new File(newPath, file.getName());

            Intent myIntent = new Intent(Intent.ACTION_VIEW);
            myIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            MimeTypeMap myMime = MimeTypeMap.getSingleton();
            String mimeType = null;
            // The MIME type comes from the lower-cased extension, so "Photo.JPG" looks up "jpg".
            // When that lookup fails, getMimeType tries again from the file URI. A name with no
            // dot keeps mimeType null.
            int dotIndex = destinationFile.getName().lastIndexOf('.');
            if (dotIndex != -1) {
                String ext = destinationFile.getName().substring(dotIndex + 1);
                mimeType = myMime.getMimeTypeFromExtension(ext.toLowerCase());
                if (mimeType == null) {
                    mimeType = getMimeType(Uri.fromFile(destinationFile));
                    if (mimeType == null || mimeType.length() == 0) mimeType = null;
                }
            }
            if (mimeType != null && mimeType.equals("application/vnd.android.package-archive")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = uriFromFile(destinationFile);
                intent.setDataAndType(data, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                myIntent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", destinationFile), mimeType != null ? mimeType : "text/plain");
            } else {
                myIntent.setDataAndType(Uri.fromFile(destinationFile), mimeType != null ? mimeType : "text/plain");
            }

            // A launch with a known type that throws is retried once as text/plain. When no type
            // was found, the text/plain intent is launched directly.
            if(mimeType != null) {
                try {
                    startActivityForResult(myIntent, OPEN_FILE_REQUEST_CODE);
                } catch (Exception e) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        myIntent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", destinationFile), "text/plain");
                    } else {
                        myIntent.setDataAndType(Uri.fromFile(destinationFile), "text/plain");
                    }
                    startActivityForResult(myIntent, OPEN_FILE_REQUEST_CODE);
                }
            } else {
                startActivityForResult(myIntent, OPEN_FILE_REQUEST_CODE);
            }
            return true;
        }
        return false;
    }

    private Uri uriFromFile(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(this, "com.google.android.datatransport.provider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * Content URIs are typed by the ContentResolver. Anything else is typed from the URL's
     * extension, and getFileExtensionFromUrl returns an empty string when there is none, which the
     * lookup maps to null.
     */
    public String getMimeType(Uri uri) {
        String mimeType = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            ContentResolver resolver = getContentResolver();
            mimeType = resolver.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            MimeTypeMap extensionResolver = MimeTypeMap.getSingleton();
            mimeType = extensionResolver.getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
        return mimeType;
    }

    /**
     * The status bar is always painted white. isBlack is saved so setNavigationBarColor can apply
     * the same icon choice again later. The light-icon flags exist only from API 23 for the status
     * bar and API 26 for the navigation bar.
     */
    public void refreshStatusBar(boolean isBlack) {
        statusBarBlackIcons = isBlack;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(Utilities.getColor(R.color.colorWhite));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The light-status-bar flag is always set first and then cleared when isBlack is
            // false, so the flags end up as the layout-stable and fullscreen bits plus dark icons
            // only when wanted.
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if(!isBlack) getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(isLightNavigationBar()) {
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
    }

    /**
     * Night theme always gives light (white) navigation icons. Otherwise the dark-icon flag is
     * used only when the bar colour is one of the four light colour resources listed.
     */
    private boolean isLightNavigationBar() {
        if (Utilities.isNightTheme()) {
            return false;
        }
        return (navigationBarColor == Utilities.getColor(R.color.colorWhite)) || (navigationBarColor == Utilities.getColor(R.color.colorDivider)) || (navigationBarColor == Utilities.getColor(R.color.colorDividerLight)) || (navigationBarColor == Utilities.getColor(R.color.colorBackground));
    }

    /**
     * Below API 27 the bar is forced to black unless forceEnable is set, because the dark
     * navigation icon flag is applied only from API 26. refreshStatusBar then updates that flag
     * for the new colour.
     */
    public void setNavigationBarColor(int color, boolean forceEnable) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1 && !forceEnable) {
            navigationBarColor = Color.BLACK;
        } else {
            navigationBarColor = color;

        }
        getWindow().setNavigationBarColor(navigationBarColor);
        refreshStatusBar(statusBarBlackIcons);
    }

    /**
     * From API 30 the check is all-files access; before that, the WRITE_EXTERNAL_STORAGE runtime
     * permission.
     */
    public boolean isStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else {
            return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * The dialog's dismiss callback calls this method again, so closing the dialog any other way
     * brings it back until access is granted. The OK button uses dismissSilently to leave that
     * loop before it opens the request.
     */
    public void askStoragePermission() {
        if(permissionAlertDialog != null) permissionAlertDialog.dismissSilently();
        if(!isStoragePermission()) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.file_view_alert_permission, null);

            RoundedAlertDialog dialog = RoundedAlertDialog.getInstance(dialogView, new RoundedAlertDialog.AlertDialogListener() {
                @Override
                public void show() {
                    setBlurry(true);
                }

                @Override
                public void dismiss() {
                    popupMenuLayout.setAlpha(0);
                    askStoragePermission();
                }
            });
            permissionAlertDialog = dialog;
            CardView alertOkBtn = dialogView.findViewById(R.id.alertOkBtn);
            alertOkBtn.setOnClickListener(v -> {
                dialog.dismissSilently();
                if(isStoragePermission()) return;

                // On API 30 and later the app's own all-files access settings page is tried first.
                // If that intent cannot be started, the general all-files page is used. Both
                // return through onActivityResult with PERMISSION_REQUEST_CODE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse(String.format("package:%s", getPackageName())));
                        startActivityForResult(intent, PERMISSION_REQUEST_CODE);
                    } catch (Exception e) {
                        startActivityForResult(new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION), PERMISSION_REQUEST_CODE);
                    }
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    }, PERMISSION_REQUEST_CODE);
                }
            });
            dialog.show(getSupportFragmentManager(), "PERMISSION");
            popupMenuCardView.setVisibility(View.GONE);
            fileClickLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            checkPermission();
        }
    }

    /**
     * On success the open dialog and popup layer are cleared, the mode is reset to All, and the
     * All root is loaded. That second load also moves the remembered All path back to the root
     * through FolderAdapter.setLoading.
     */
    private void checkPermission() {
        if(isStoragePermission()) {
            if(permissionAlertDialog != null) permissionAlertDialog.dismissSilently();
            hidePopupMenu();
            setBlurry(false);
            setMode(Utilities.Mod.All);
            updateAdaptersData(Utilities.getAllPath());
        } else {
            Toast.makeText(this, Utilities.getString(R.string.err_permission_storage), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fallback listing of images from MediaStore, newest first by DATE_TAKEN. Each path is kept
     * only when its place, inside or outside the hide root, matches the active mode.
     */
    public ArrayList<Folder> getImages() {
        ArrayList<Folder> folders = new ArrayList<>();
        String absolutePath;
        String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.ImageColumns._ID
        };

        Cursor cursor = getApplicationContext().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                MediaStore.Images.Media.DATE_TAKEN + " DESC"
        );

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            absolutePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            // Mode filtering uses a plain prefix test, so any path that starts with the hide root
            // string counts as hidden.
            boolean isHidePath = absolutePath.startsWith(Utilities.getHidePath());
            if((!isHidePath && currentMod == Utilities.Mod.All) || (isHidePath && currentMod == Utilities.Mod.Hide)) {
                folders.add(Folder.getInstance(new File(absolutePath), Folder.Type.File));
            }
            cursor.moveToNext();
        }
        cursor.close();
        return folders;
    }

    public ArrayList<Folder> getVideos() {
        ArrayList<Folder> folders = new ArrayList<>();
        String absolutePath;

        String[] projection = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media._ID
        };

        Cursor cursor = getApplicationContext().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                MediaStore.Video.Media.DATE_TAKEN + " DESC"
        );

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            absolutePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            boolean isHidePath = absolutePath.startsWith(Utilities.getHidePath());
            if((!isHidePath && currentMod == Utilities.Mod.All) || (isHidePath && currentMod == Utilities.Mod.Hide)) {
                folders.add(Folder.getInstance(new File(absolutePath), Folder.Type.File));
            }
            cursor.moveToNext();
        }
        cursor.close();
        return folders;
    }

    public ArrayList<Folder> getMusics() {
        ArrayList<Folder> folders = new ArrayList<>();
        String absolutePath;

        String[] projection = {
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media._ID
        };

        Cursor cursor = getApplicationContext().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                MediaStore.Audio.Media.DATE_ADDED + " DESC"
        );

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            absolutePath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
            boolean isHidePath = absolutePath.startsWith(Utilities.getHidePath());
            if((!isHidePath && currentMod == Utilities.Mod.All) || (isHidePath && currentMod == Utilities.Mod.Hide)) {
                folders.add(Folder.getInstance(new File(absolutePath), Folder.Type.File));
            }
            cursor.moveToNext();
        }
        cursor.close();
        return folders;
    }

    /**
     * Gives a tab's file list. In Hide mode the typed lists held in Utilities.typedFiles are
     * returned as they are, and callers copy them into a new ArrayList. In All mode MediaStore is
     * queried by MIME type, with fallbacks for empty results.
     */
    private ArrayList<Folder> getFileList(Utilities.Tab tab) {
        if(currentMod == Utilities.Mod.Hide) {
            if(tab == Utilities.Tab.Image) return Utilities.typedFiles.images;
            if(tab == Utilities.Tab.Video) return Utilities.typedFiles.videos;
            if(tab == Utilities.Tab.Music) return Utilities.typedFiles.musics;
            if(tab == Utilities.Tab.Document) return Utilities.typedFiles.documents;
        }

        ArrayList<Folder> folders = new ArrayList<>();
        String[] projection = {
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATE_ADDED,
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.SIZE
        };
        // The clause is a column name followed by currentOrder.name. Date is the default, and the
        // other branches replace it for name or size sorting.
        String sortBy = MediaStore.MediaColumns.DATE_ADDED + " " + currentOrder.name;
        if(currentSort == Utilities.Sort.Name) {
            sortBy = MediaStore.MediaColumns.DISPLAY_NAME + " " + currentOrder.name;
        } else if(currentSort == Utilities.Sort.Date) {
            sortBy = MediaStore.MediaColumns.DATE_ADDED + " " + currentOrder.name;
        } else if(currentSort == Utilities.Sort.Size) {
            sortBy = MediaStore.MediaColumns.SIZE + " " + currentOrder.name;
        }

        // Each tab's extensions are turned into MIME types through MimeTypeMap, and each type
        // becomes one bound argument.
        String[] allMimeTypes = new String[0];
        if(tab == Utilities.Tab.Image) {
            allMimeTypes = new String[]{
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension("gif"),
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension("png"),
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg"),
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpeg"),
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension("webp")
            };
        } else if(tab == Utilities.Tab.Video) {
            allMimeTypes = new String[]{
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension("mp4"),
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension("mkv"),
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension("avi"),
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension("mov"),
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension("flv"),
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension("wmv"),
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension("m4v")
            };
        } else if(tab == Utilities.Tab.Music) {
            allMimeTypes = new String[]{
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension("mp3"),
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension("ogg"),
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension("wav")
            };
        } else if(tab == Utilities.Tab.Document) {
            allMimeTypes = new String[]{
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf"),
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt"),
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension("doc"),
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension("docx"),
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension("xls"),
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension("xlsx"),
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension("ppt"),
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension("pptx")
            };
        }
        // Builds one "mime_type = ?" test per type, joined with OR. For the Image tab's five types
        // that gives five placeholders, matched in order against allMimeTypes.
        StringBuilder allMimeTypesBuilder = new StringBuilder();
        for (int i = 0; i < allMimeTypes.length; i++) {
            allMimeTypesBuilder.append(MediaStore.MediaColumns.MIME_TYPE + " = ?");
            if (i != allMimeTypes.length - 1) {
                allMimeTypesBuilder.append(" OR ");
            }
        }

        Uri contentUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentUri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            contentUri = MediaStore.Files.getContentUri("external");
        }

        // Remembers every path taken from the MIME query, so the fallback lists below cannot add
        // the same file twice.
        ArrayList<String> added = new ArrayList<>();
        try (Cursor c = this.getContentResolver().query(
                contentUri,
                projection,
                allMimeTypesBuilder.toString(),
                allMimeTypes,
                sortBy
        )) {
            if (c != null && c.moveToFirst()) {
                final int pathIndex = c.getColumnIndex(MediaStore.MediaColumns.DATA);
                do {
                    String path = c.getString(pathIndex);
                    // The same hide-root prefix test as the fallback queries. All mode keeps paths
                    // outside the hide root, and Hide mode keeps paths inside it.
                    boolean isHidePath = path.startsWith(Utilities.getHidePath());
                    if(currentMod == Utilities.Mod.All) {
                        if(!isHidePath) {
                            added.add(path);
                            folders.add(Folder.getInstance(new File(path), Folder.Type.File));
                        }
                    } else if(isHidePath) {
                        added.add(path);
                        folders.add(Folder.getInstance(new File(path), Folder.Type.File));
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            Utilities.Loge("eeeeeee", e.getMessage());
        }

        // The older per-type queries run only when the MIME query found nothing, and only for
        // images, videos and music. Documents have no fallback.
        ArrayList<Folder> fs = new ArrayList<>();
        if(tab == Utilities.Tab.Image && folders.size() == 0) {
            fs = getImages();
        } else if(tab == Utilities.Tab.Video && folders.size() == 0) {
            fs = getVideos();
        } else if(tab == Utilities.Tab.Music && folders.size() == 0) {
            fs = getMusics();
        }
        for(int i = 0; i < fs.size(); i++) {
            if(!added.contains(fs.get(i).file.getPath())) folders.add(fs.get(i));
        }
        return folders;
    }

    /**
     * Wraps a full reload in Utilities.callBroadCast. onStart puts loading rows in all five
     * adapters on the UI thread, and onDone reloads the file lists through Utilities.loadFileList
     * before setting data again.
     */
    private void updateAdaptersData(final String path) {
        Utilities.callBroadCast(new Utilities.BroadCastListener() {
            @Override
            public void onStart() {
                // The folder adapter gets the path, which also becomes the remembered path of the
                // active mode. The other adapters ignore paths and reload for their tab.
                Utilities.runOnUi(MainActivity.this, () -> {
                    folderAdapter.setLoading(path);
                    imageAdapter.setLoading();
                    videoAdapter.setLoading();
                    musicAdapter.setLoading();
                    documentAdapter.setLoading();
                    updatePathTextView();
                });
            }

            @Override
            public void onDone() {
                Utilities.loadFileList(MainActivity.this, () -> Utilities.runOnUi(MainActivity.this, () -> {
                    folderAdapter.setData(path);
                    imageAdapter.setData();
                    videoAdapter.setData();
                    musicAdapter.setData();
                    documentAdapter.setData();
                    updatePathTextView();
                }));
            }
        });
    }

    /**
     * Navigation changes only the folder adapter. The media tabs keep their lists because they do
     * not depend on the folder being browsed.
     */
    private void goToPath(String path) {
        folderAdapter.update(path);
        updatePathTextView();
    }

    /**
     * Rebinds every row of all five lists, so selection highlights follow changes made to selected
     * from anywhere.
     */
    private void updateAdaptersView() {
        Utilities.runOnUi(MainActivity.this, () -> {
            folderAdapter.notifyDataSetChanged();
            imageAdapter.notifyDataSetChanged();
            videoAdapter.notifyDataSetChanged();
            musicAdapter.notifyDataSetChanged();
            documentAdapter.notifyDataSetChanged();
        });
    }
    /**
     * List adapter shared by the Folder, Music and Document tabs. For the Folder tab it lists a
     * directory path; for the others it loads getFileList(tab). Banner items stay at the front
     * across reloads.
     */
    public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Utilities.Tab tab;
        private ArrayList<Folder> items = new ArrayList<>();
        /**
         * Increased by every setData call. A background result is applied only if its captured id
         * still equals loadId, so a slow load cannot overwrite a newer one.
         */
        private int loadId = 0;

        /**
         * Non-folder tabs start loading at construction. The Folder tab waits until setMode gives
         * it a path.
         */
        public FolderAdapter(Utilities.Tab tab) {
            this.tab = tab;
            update();
        }

        /**
         * The no-argument versions of update, setLoading and setData do nothing for the Folder
         * tab, which always needs a path, and pass an empty path for the other tabs.
         */
        public void update() {
            if(tab != Utilities.Tab.Folder) update("");
        }

        public void update(String path) {
            if(tab == Utilities.Tab.Folder) {
                setLoading(path);
                setData(path);
            } else {
                setLoading();
                setData();
            }
        }

        public void setLoading() {
            if(tab != Utilities.Tab.Folder) setLoading("");
        }

        /**
         * Both branches put in 10 placeholder rows after clearItems has kept any banners. Only the
         * Folder branch records the path as the active mode's current path.
         */
        public void setLoading(String path) {
            if(tab == Utilities.Tab.Folder) {
                clearItems();
                setCurrentPath(path);
                for(int i = 0; i < 10; i++) {
                    items.add(Folder.getInstance(null, Folder.Type.Loading));
                }
                notifyDataSetChanged();
            } else {
                clearItems();
                for(int i = 0; i < 10; i++) {
                    items.add(Folder.getInstance(null, Folder.Type.Loading));
                }
                notifyDataSetChanged();
            }

            // Scrolls to twice the maximum amount so the end of a long path is shown. The second
            // scroll 100 ms later covers text that has not yet been laid out to its new width.
            pathScrollView.scrollTo(pathScrollView.getMaxScrollAmount() * 2, 0);
            Utilities.runOnUi(MainActivity.this, () -> pathScrollView.scrollTo(pathScrollView.getMaxScrollAmount() * 2, 0), 100);
        }

        public void setData() {
            if(tab != Utilities.Tab.Folder) setData("");
        }

        /**
         * Folder tabs list the directory inside a SuperThread; the other tabs query getFileList on
         * a plain thread. Either way the result replaces the items only if no newer load has
         * started since.
         */
        public void setData(final String path) {
            final int id = ++loadId;

            if(tab == Utilities.Tab.Folder) {
                SuperThread task = new SuperThread(MainActivity.this);
                task.setListener(new SuperThread.ESLThreadListener() {
                    @Override
                    public HashMap<String, Object> onProgress() {
                        ArrayList<Folder> dirs = new ArrayList<>();
                        ArrayList<Folder> files = new ArrayList<>();

                        File pf = new File(path);
                        File[] listFiles = pf.listFiles();
                        if(listFiles != null) {
                            for(File f: listFiles) {
                                // In All mode anything under the hide root is left out, so the
                                // hide root never shows up while browsing its parent. Hide mode
                                // lists every entry.
                                if(currentMod == Utilities.Mod.All && f.getPath().startsWith(Utilities.getHidePath())) continue;
                                if(f.isDirectory()) {
                                    dirs.add(Folder.getInstance(f, Folder.Type.Directory));
                                } else {
                                    files.add(Folder.getInstance(f, Folder.Type.File));
                                }
                            }
                        }

                        // Folders and files are sorted separately by lower-cased name and then
                        // joined folders first. For example, "b.txt", "A.txt" and "docs" come out
                        // as docs, A.txt, b.txt.
                        Collections.sort(dirs, new Comparator<Folder>() {
                            public int compare(Folder obj1, Folder obj2) {
                                return obj1.file.getName().toLowerCase().compareTo(obj2.file.getName().toLowerCase());
                            }
                        });

                        Collections.sort(files, new Comparator<Folder>() {
                            public int compare(Folder obj1, Folder obj2) {
                                return obj1.file.getName().toLowerCase().compareTo(obj2.file.getName().toLowerCase());
                            }
                        });

                        HashMap<String, Object> data = new HashMap<>();
                        data.put("dirs", dirs);
                        data.put("files", files);
                        return data;
                    }

                    @Override
                    public void onEnd(HashMap<String, Object> data) {
                        // The loadId check drops results from a directory the user has already
                        // left. A Back row is added everywhere except the two roots, where
                        // goToBack would finish the activity.
                        if(id == loadId) {
                            clearItems();
                            if(!path.equals(Utilities.getAllPath()) && !path.equals(Utilities.getHidePath()))
                                items.add(Folder.getInstance(null, Folder.Type.Back));
                            ArrayList<Folder> dirs = (ArrayList<Folder>)data.get("dirs");
                            ArrayList<Folder> files = (ArrayList<Folder>)data.get("files");
                            if(dirs != null) items.addAll(dirs);
                            if(files != null) items.addAll(files);
                            addAdmobBanners();
                            notifyDataSetChanged();
                        }
                    }
                });
                task.execute();
            } else {
                // The id is checked once before posting to the UI thread. getFileList is copied
                // into a new list, so later changes to items never touch Utilities.typedFiles.
                new Thread(() -> {
                    ArrayList<Folder> data = new ArrayList<>(getFileList(tab));
                    if(id == loadId) {
                        runOnUiThread(() -> {
                            clearItems();
                            items.addAll(data);
                            addAdmobBanners();
                            notifyDataSetChanged();
                        });
                    }
                }).start();
            }
        }

        /**
         * Keeps existing banner items and drops everything else, so the AdViews survive reloads.
         * addAdmobBanners then sees a banner and adds none. For example, [ad, f1, f2] becomes
         * [ad], and after the new data is added, [ad, g1, g2].
         */
        private void clearItems() {
            ArrayList<Folder> admobBannerItems = new ArrayList<>();
            for(int i = 0; i < items.size(); i++)
                if (items.get(i).isAdmobBanner()) admobBannerItems.add(items.get(i));
            items.clear();
            items.addAll(admobBannerItems);
        }

        /**
         * Does nothing when banners are turned off in Config or any banner is already present. The
         * loop bound i <= size lets a banner go in at index 0 even when the list is empty.
         */
        private void addAdmobBanners() {
            if (!Config.ADMOB_ENABLE || !Config.ADMOB_BANNER_ENABLE) {
                return;
            }

            for(int i = 0; i < items.size(); i++)
                if (items.get(i).isAdmobBanner()) return;

            int j = 0;
            for(int i = 0; i <= items.size(); i += ADMOB_BANNER_SPACE) {
                AdView adView = new AdView(MainActivity.this);
                // The remainder of the draw picks a size, and only if that size's Config flag is
                // on: 0 gives smart, 1 large, 2 standard and 3 medium rectangle. Otherwise
                // Config.ADMOB_BANNER_DEFAULT is used.
                int admobBannerType = Utilities.getRandomNumber(1, 100) % 4;
                AdSize adSize = Config.ADMOB_BANNER_DEFAULT;
                if (admobBannerType == 0) {
                    if (Config.ADMOB_BANNER_SMART_ENABLE) adSize = AdSize.SMART_BANNER;
                } else if (admobBannerType == 1) {
                    if (Config.ADMOB_BANNER_LARGE_ENABLE) adSize = AdSize.LARGE_BANNER;
                } else if (admobBannerType == 2) {
                    if (Config.ADMOB_BANNER_NORMAL_ENABLE) adSize = AdSize.BANNER;
                } else if (admobBannerType == 3) {
                    if (Config.ADMOB_BANNER_MEDIUM_ENABLE) adSize = AdSize.MEDIUM_RECTANGLE;
                }
                adView.setAdSize(adSize);
                adView.setAdUnitId(Config.ADMOB_BANNER_UNIT_ID);
                items.add(i, Folder.getInstance(adView));
                if (++j >= ADMOB_BANNER_COUNT) break;
            }
            loadAdmobBanners();
        }

        private void loadAdmobBanners() {
            loadAdmobBanner(0);

        }

        /**
         * Banners load one after another; each request starts only after the previous one has
         * loaded or failed. The index steps by ADMOB_BANNER_SPACE to match where addAdmobBanners
         * inserted them and stops after ADMOB_BANNER_COUNT banners; a non-banner at one of those
         * indices throws.
         */
        private void loadAdmobBanner(int i) {
            if(i >= items.size() || i >= ADMOB_BANNER_COUNT * ADMOB_BANNER_SPACE) return;

            Folder item = items.get(i);
            if (!item.isAdmobBanner()) {
                throw new ClassCastException("Expected item at index " + i + " to be a banner ad");
            }

            item.admobBanner.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Load the next banner ad in the items list.
                    super.onAdLoaded();
                    loadAdmobBanner(i + ADMOB_BANNER_SPACE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    String error =
                            String.format(
                                    "domain: %s, code: %d, message: %s",
                                    loadAdError.getDomain(), loadAdError.getCode(), loadAdError);
                    Utilities.Loge("aaaaaaaaaaaa", i + " error: " + error);
                    loadAdmobBanner(i + ADMOB_BANNER_SPACE);
                }
            });

            item.admobBanner.loadAd(new AdRequest.Builder().build());
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewtype) {
            if(viewtype == VIEW_TYPE_AD) {
                return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.file_view_admob_banner, parent, false));
            }
            return new DataViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.file_row_folder, parent, false));
        }

        @Override
        public int getItemViewType(int position) {
            if(items.size() <= position) return VIEW_TYPE_UNKNOWN;
            Folder item = items.get(position);
            return item.isAdmobBanner() ? VIEW_TYPE_AD : VIEW_TYPE_DATA;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // A View can have only one parent, so the banner is taken out of any earlier holder
            // before being added here, and this holder is emptied of a previous banner first.
            if(getItemViewType(position) == VIEW_TYPE_AD) {
                AdViewHolder adViewHolder = (AdViewHolder)holder;

                AdView admobBanner = items.get(position).admobBanner;
                ViewGroup admobBannerLayout = (ViewGroup) adViewHolder.itemView;
                if(admobBannerLayout.getChildCount() > 0) admobBannerLayout.removeAllViews();
                if (admobBanner.getParent() != null) ((ViewGroup) admobBanner.getParent()).removeView(admobBanner);

                admobBannerLayout.addView(admobBanner);
            } else if(getItemViewType(position) == VIEW_TYPE_DATA) {
                // The position tag lets late thumbnail threads check that the holder still shows
                // the same row. A holder bound to position 3 and then reused for 17 has tag
                // "ID17", so the bitmap meant for 3 is dropped.
                final String tag = "ID" + position;
                DataViewHolder dataViewHolder = (DataViewHolder)holder;
                dataViewHolder.fileThumbnailImageView.setTag(tag);
                final Folder f = items.get(position);
                // Padding goes back to Utilities.dp(8) on every bind, because a loaded bitmap sets
                // it to 0 and holders are reused.
                dataViewHolder.fileThumbnailImageView.setPadding(Utilities.dp(8), Utilities.dp(8), Utilities.dp(8), Utilities.dp(8));
                dataViewHolder.fileDividerView.setVisibility(View.VISIBLE);
                if(f.type == Folder.Type.Loading) {
                    dataViewHolder.fileLoadingView.setVisibility(View.VISIBLE);
                    dataViewHolder.fileDotsCardView.setVisibility(View.GONE);
                    dataViewHolder.fileThumbnailImageView.setVisibility(View.GONE);
                    dataViewHolder.fileNameTextView.setText("");
                    dataViewHolder.fileInfoTextView.setText("");
                    dataViewHolder.fileClickLayout.setClickable(false);
                    dataViewHolder.fileClickLayout.setFocusable(false);
                } else if(f.type == Folder.Type.Back) {
                    dataViewHolder.fileLoadingView.setVisibility(View.GONE);
                    dataViewHolder.fileDotsCardView.setVisibility(View.GONE);
                    dataViewHolder.fileThumbnailImageView.setVisibility(View.VISIBLE);
                    dataViewHolder.fileThumbnailImageView.setImageDrawable(Utilities.getDrawable(R.drawable.ic_back));
                    dataViewHolder.fileThumbnailImageView.setImageTintList(ColorStateList.valueOf(Utilities.getColor(R.color.colorGray)));
                    dataViewHolder.fileNameTextView.setText(Utilities.getString(R.string.back));
                    dataViewHolder.fileInfoTextView.setText(Utilities.getString(R.string.back_previous_folder));
                    dataViewHolder.fileClickLayout.setClickable(true);
                    dataViewHolder.fileClickLayout.setFocusable(true);
                } else {
                    // listFiles returns null for plain files, so fileCount is 0 for them. Folders
                    // show size, entry count and a 24-hour date, and an empty folder gets its own
                    // icon.
                    int fileCount = 0;
                    File[] listFiles = f.file.listFiles();
                    if(listFiles != null) fileCount = listFiles.length;
                    Date lastModDate = new Date(f.file.lastModified() );
                    String dateString = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(lastModDate);

                    if(f.type == Folder.Type.Directory) {
                        dataViewHolder.fileInfoTextView.setText(Utilities.formatFileSize(f.file.length()) + "  " + fileCount + "  " + dateString);

                        if(fileCount == 0)
                            dataViewHolder.fileThumbnailImageView.setImageDrawable(Utilities.getDrawable(R.drawable.ic_folder_empty));
                        else
                            dataViewHolder.fileThumbnailImageView.setImageDrawable(Utilities.getDrawable(R.drawable.ic_folder));
                    } else {
                        dataViewHolder.fileInfoTextView.setText(Utilities.formatFileSize(f.file.length()) + "  " + dateString);
                        if(Utilities.isExtensionPhoto(f.file.getName())) {
                            dataViewHolder.fileThumbnailImageView.setImageDrawable(Utilities.getDrawable(R.drawable.ic_file));
                            new Thread(() -> {
                                final Bitmap bitmap = Utilities.getThumbnailPhoto(getApplicationContext(), f.file);
                                if (bitmap != null) {
                                    runOnUiThread(() -> {
                                        if(dataViewHolder.fileThumbnailImageView.getTag().equals(tag)) {
                                            dataViewHolder.fileThumbnailImageView.setImageBitmap(Utilities.getCircularBitmap(bitmap));
                                            dataViewHolder.fileThumbnailImageView.setPadding(0, 0, 0, 0);
                                        }
                                    });
                                }
                            }).start();
                        } else if(f.file.getName().toLowerCase().endsWith(".apk")) {
                            dataViewHolder.fileThumbnailImageView.setImageDrawable(Utilities.getDrawable(R.drawable.ic_file));
                            new Thread(() -> {
                                final Bitmap bitmap = Utilities.getThumbnailApp(getApplicationContext(), f.file);
                                if (bitmap != null) {
                                    runOnUiThread(() -> {
                                        if(dataViewHolder.fileThumbnailImageView.getTag().equals(tag)) {
                                            dataViewHolder.fileThumbnailImageView.setImageBitmap(Utilities.getCircularBitmap(bitmap));
                                            dataViewHolder.fileThumbnailImageView.setPadding(0, 0, 0, 0);
                                        }
                                    });
                                }
                            }).start();
                        } else {
                            if(Utilities.isExtensionMusic(f.file.getName())) dataViewHolder.fileThumbnailImageView.setImageDrawable(Utilities.getDrawable(R.drawable.ic_music));
                            else if(Utilities.isExtensionVideo(f.file.getName())) dataViewHolder.fileThumbnailImageView.setImageDrawable(Utilities.getDrawable(R.drawable.ic_movie));
                            else if(Utilities.isExtensionWord(f.file.getName())) dataViewHolder.fileThumbnailImageView.setImageDrawable(Utilities.getDrawable(R.drawable.ic_word));
                            else if(Utilities.isExtensionPowerpoint(f.file.getName())) dataViewHolder.fileThumbnailImageView.setImageDrawable(Utilities.getDrawable(R.drawable.ic_powerpoint));
                            else if(Utilities.isExtensionExcel(f.file.getName())) dataViewHolder.fileThumbnailImageView.setImageDrawable(Utilities.getDrawable(R.drawable.ic_excel));
                            else if(Utilities.isExtensionZip(f.file.getName())) dataViewHolder.fileThumbnailImageView.setImageDrawable(Utilities.getDrawable(R.drawable.ic_zip));
                            else if(f.file.getName().toLowerCase().endsWith(".pdf")) dataViewHolder.fileThumbnailImageView.setImageDrawable(Utilities.getDrawable(R.drawable.ic_pdf));
                            else dataViewHolder.fileThumbnailImageView.setImageDrawable(Utilities.getDrawable(R.drawable.ic_file));
                            // Files of every other kind get a type icon first and then a
                            // Utilities.getThumbnailVideo attempt. A non-null bitmap replaces the
                            // icon only if the tag still matches.
                            new Thread(() -> {
                                final Bitmap bitmap = Utilities.getThumbnailVideo(f.file);
                                if (bitmap != null) {
                                    runOnUiThread(() -> {
                                        if(dataViewHolder.fileThumbnailImageView.getTag().equals(tag)) {
                                            dataViewHolder.fileThumbnailImageView.setImageBitmap(Utilities.getCircularBitmap(bitmap));
                                            dataViewHolder.fileThumbnailImageView.setPadding(0, 0, 0, 0);
                                        }
                                    });
                                }
                            }).start();
                        }
                    }
                    // Clears the grey tint set for the Back row, so file icons and thumbnails show
                    // their own colours in reused holders.
                    dataViewHolder.fileThumbnailImageView.setImageTintList(null);
                    dataViewHolder.fileThumbnailImageView.setVisibility(View.VISIBLE);
                    dataViewHolder.fileLoadingView.setVisibility(View.GONE);
                    dataViewHolder.fileDotsCardView.setVisibility(View.VISIBLE);
                    dataViewHolder.fileNameTextView.setText(f.file.getName());
                    dataViewHolder.fileClickLayout.setClickable(true);
                    dataViewHolder.fileClickLayout.setFocusable(true);

                    final int screenWidth = getResources().getDisplayMetrics().widthPixels;
                    final int screenHeight = getResources().getDisplayMetrics().heightPixels;
                    dataViewHolder.fileDotsCardView.setOnClickListener(c -> {
                        if(selectionMod) {
                            dataViewHolder.fileClickLayout.performClick();
                        } else {
                            // The popup's x matches the selection toolbar's menu. Its y sits
                            // Utilities.dp(68) plus half the status bar below the row top and is
                            // capped so the card stays on screen. For example, with a screen
                            // height of 2000 and Utilities.dp(260) at 780, any popupY above 1220
                            // becomes 1220.
                            float statusBarOffset = Utilities.getStatusBarHeight(getApplicationContext()) / (float)2;
                            float popupX = screenWidth - Utilities.dp(155);
                            float popupY = dataViewHolder.fileClickLayout.getY() + Utilities.dp(68) + statusBarOffset;
                            if(popupY > screenHeight - Utilities.dp(tab == Utilities.Tab.Folder ? 260 : 130))
                                popupY = screenHeight - Utilities.dp(tab == Utilities.Tab.Folder ? 260 : 130);

                            ArrayList<File> files = new ArrayList<>();
                            files.add(f.file);
                            MainActivity.this.showPopupMenu(files, popupX, popupY, tab);
                            // Copies the row's selection state, colours, thumbnail, padding and
                            // texts into the activity's row copy and moves it to the row's height,
                            // so the tapped row appears above the blurred backdrop. The copy is
                            // set unclickable.
                            fileSelectView1.setVisibility(dataViewHolder.fileSelectView1.getVisibility());
                            fileSelectView2.setVisibility(dataViewHolder.fileSelectView2.getVisibility());
                            fileSelectView2.setImageDrawable(dataViewHolder.fileSelectView2.getDrawable());
                            fileSelectView2.setImageTintList(dataViewHolder.fileSelectView2.getBackgroundTintList());
                            fileDotsCardView.setCardBackgroundColor(dataViewHolder.fileDotsCardView.getCardBackgroundColor());
                            fileBackgroundView.setBackground(dataViewHolder.fileBackgroundView.getBackground());
                            fileSelectView1.setBackground(dataViewHolder.fileSelectView1.getBackground());
                            fileThumbnailImageView.setImageDrawable(dataViewHolder.fileThumbnailImageView.getDrawable());
                            fileThumbnailImageView.setPadding(dataViewHolder.fileThumbnailImageView.getPaddingLeft(), dataViewHolder.fileThumbnailImageView.getPaddingTop(), dataViewHolder.fileThumbnailImageView.getPaddingRight(), dataViewHolder.fileThumbnailImageView.getPaddingBottom());
                            fileNameTextView.setText(dataViewHolder.fileNameTextView.getText());
                            fileInfoTextView.setText(dataViewHolder.fileInfoTextView.getText());
                            fileDotsCardView.setClickable(false);
                            fileDotsCardView.setFocusable(false);
                            fileDividerView.setVisibility(View.GONE);
                            fileLoadingView.setVisibility(View.GONE);
                            fileClickLayout.setTranslationY(dataViewHolder.fileClickLayout.getY() + Utilities.dp(68) + statusBarOffset);
                            fileClickLayout.setClickable(false);
                            fileClickLayout.setFocusable(false);
                        }
                    });
                }
                // Loading rows ignore taps, and the Back row acts like the back key. In selection
                // mode a tap toggles the row's path. Otherwise a folder is opened in the browser
                // and a file through openFile.
                dataViewHolder.fileClickLayout.setOnClickListener(c -> {
                    if(f.type == Folder.Type.Loading) return;
                    if(f.type == Folder.Type.Back) {
                        goToBack();
                    } else {
                        if(selectionMod) {
                            if(selected.contains(f.file.getPath())) selected.remove(f.file.getPath());
                            else selected.add(f.file.getPath());

                            // When selection mode switches on or off, every row's select marker
                            // changes, so the whole list is rebound. Otherwise only the tapped row
                            // is rebound.
                            boolean lastMode = selectionMod;
                            selectionMod = selected.size() > 0;
                            if(lastMode != selectionMod)
                                notifyDataSetChanged();
                            else
                                notifyItemChanged(position);

                            updateSelectionMode();
                        } else {
                            if (f.type == Folder.Type.Directory) {
                                goToPath(f.file.getPath());
                            } else {
                                openFile(f.file, currentMod == Utilities.Mod.Hide);
                            }
                        }
                    }
                });
                // A long press on any real row toggles its path, which starts selection mode from
                // the first chosen row. Loading and Back rows return false, so the long press is
                // not consumed.
                dataViewHolder.fileClickLayout.setOnLongClickListener(c -> {
                    if(f.type != Folder.Type.Loading && f.type != Folder.Type.Back) {
                        if(selected.contains(f.file.getPath())) selected.remove(f.file.getPath());
                        else selected.add(f.file.getPath());

                        boolean lastMode = selectionMod;
                        selectionMod = selected.size() > 0;
                        if(lastMode != selectionMod)
                            notifyDataSetChanged();
                        else
                            notifyItemChanged(position);

                        updateSelectionMode();
                        return true;
                    }
                    return false;
                });
                // In selection mode every row shows its select marker, and selected rows also get
                // the selected colour on the background, marker and dots button. Outside selection
                // mode the marker is hidden and the colours reset.
                if(selectionMod) {
                    dataViewHolder.fileSelectView1.setVisibility(View.VISIBLE);
                    if(f.file != null && selected.contains(f.file.getPath())) {
                        dataViewHolder.fileBackgroundView.setBackgroundColor(Utilities.getColor(R.color.colorSelected));
                        dataViewHolder.fileSelectView1.setBackgroundColor(Utilities.getColor(R.color.colorSelected));
                        dataViewHolder.fileDotsCardView.setCardBackgroundColor(Utilities.getColor(R.color.colorSelected));
                        dataViewHolder.fileSelectView2.setImageDrawable(Utilities.getDrawable(R.drawable.ic_select_on));
                        dataViewHolder.fileSelectView2.setImageTintList(ColorStateList.valueOf(Utilities.getColor(R.color.colorGrayDark)));
                    } else {
                        dataViewHolder.fileBackgroundView.setBackgroundColor(Utilities.getColor(R.color.colorBackground));
                        dataViewHolder.fileSelectView1.setBackgroundColor(Utilities.getColor(R.color.colorBackground));
                        dataViewHolder.fileDotsCardView.setCardBackgroundColor(Utilities.getColor(R.color.colorBackground));
                        dataViewHolder.fileSelectView2.setImageDrawable(Utilities.getDrawable(R.drawable.ic_select_off));
                        dataViewHolder.fileSelectView2.setImageTintList(ColorStateList.valueOf(Utilities.getColor(R.color.colorGray)));
                    }
                } else {
                    dataViewHolder.fileSelectView1.setVisibility(View.GONE);
                    dataViewHolder.fileBackgroundView.setBackgroundColor(Utilities.getColor(R.color.colorBackground));
                    dataViewHolder.fileDotsCardView.setCardBackgroundColor(Utilities.getColor(R.color.colorBackground));

                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class DataViewHolder extends RecyclerView.ViewHolder {
            public View fileClickLayout;
            public ImageView fileThumbnailImageView;
            public ThemeTextView fileNameTextView;
            public ThemeTextView fileInfoTextView;
            public CardView fileDotsCardView;
            public View fileLoadingView;
            public View fileSelectView1;
            public ImageView fileSelectView2;
            public View fileBackgroundView;
            public View fileDividerView;

            DataViewHolder(View v) {
                super(v);
                fileClickLayout = v.findViewById(R.id.fileClickLayout);
                fileThumbnailImageView = v.findViewById(R.id.fileThumbnailImageView);
                fileNameTextView = v.findViewById(R.id.fileNameTextView);
                fileInfoTextView = v.findViewById(R.id.fileInfoTextView);
                fileDotsCardView = v.findViewById(R.id.fileDotsCardView);
                fileLoadingView = v.findViewById(R.id.fileLoadingView);
                fileSelectView1 = v.findViewById(R.id.fileSelectView1);
                fileSelectView2 = v.findViewById(R.id.fileSelectView2);
                fileBackgroundView = v.findViewById(R.id.fileBackgroundView);
                fileDividerView = v.findViewById(R.id.fileDividerView);
            }
        }

        public class AdViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout admobBannerLayout;

            AdViewHolder(View v) {
                super(v);
                admobBannerLayout = v.findViewById(R.id.admobBannerLayout);
            }
        }
    }

    /**
     * Grid adapter for the Image and Video tabs. It has the same loadId rule and banner handling
     * as FolderAdapter, but no directory browsing and no Back row; key names the column setting
     * its pinch detector writes.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<Folder> items = new ArrayList<>();
        private int loadId = 0;
        private String key;
        private Utilities.Tab tab;

        public GalleryAdapter(Utilities.Tab tab, String key) {
            this.tab = tab;
            this.key = key;
            update();
        }

        public void update() {
            setLoading();
            setData();
        }

        public void setLoading() {
            clearItems();
            // The placeholder count always follows the "GridImages" setting: 4 columns give 40
            // loading cells. Unlike FolderAdapter, banners are added here too, so an ad can show
            // while loading.
            int count = MyApplication.getSettings().get("GridImages", 4);
            for(int i = 0; i < count * 10; i++) {
                items.add(Folder.getInstance(null, Folder.Type.Loading));
            }
            addAdmobBanners();
            notifyDataSetChanged();
        }

        /**
         * Loads getFileList(tab) on a plain thread and applies it only if loadId has not moved on,
         * checking once before posting to the UI thread.
         */
        public void setData() {
            final int id = ++loadId;

            new Thread(() -> {
                ArrayList<Folder> data = new ArrayList<>(getFileList(tab));
                if(id == loadId) {
                    runOnUiThread(() -> {
                        clearItems();
                        items.addAll(data);
                        addAdmobBanners();
                        notifyDataSetChanged();
                    });
                }
            }).start();
        }

        private void clearItems() {
            ArrayList<Folder> admobBannerItems = new ArrayList<>();
            for(int i = 0; i < items.size(); i++)
                if (items.get(i).isAdmobBanner()) admobBannerItems.add(items.get(i));
            items.clear();
            items.addAll(admobBannerItems);
        }

        private void addAdmobBanners() {
            if (!Config.ADMOB_ENABLE || !Config.ADMOB_BANNER_ENABLE) {
                return;
            }

            for(int i = 0; i < items.size(); i++)
                if (items.get(i).isAdmobBanner()) return;

            int j = 0;
            for(int i = 0; i <= items.size(); i += ADMOB_BANNER_SPACE) {
                AdView adView = new AdView(MainActivity.this);
                int admobBannerType = Utilities.getRandomNumber(1, 100) % 4;
                AdSize adSize = Config.ADMOB_BANNER_DEFAULT;
                if (admobBannerType == 0) {
                    if (Config.ADMOB_BANNER_SMART_ENABLE) adSize = AdSize.SMART_BANNER;
                } else if (admobBannerType == 1) {
                    if (Config.ADMOB_BANNER_LARGE_ENABLE) adSize = AdSize.LARGE_BANNER;
                } else if (admobBannerType == 2) {
                    if (Config.ADMOB_BANNER_NORMAL_ENABLE) adSize = AdSize.BANNER;
                } else if (admobBannerType == 3) {
                    if (Config.ADMOB_BANNER_MEDIUM_ENABLE) adSize = AdSize.MEDIUM_RECTANGLE;
                }
                adView.setAdSize(adSize);
                adView.setAdUnitId(Config.ADMOB_BANNER_UNIT_ID);
                items.add(i, Folder.getInstance(adView));
                if (++j >= ADMOB_BANNER_COUNT) break;
            }
            loadAdmobBanners();
        }

        private void loadAdmobBanners() {
            loadAdmobBanner(0);

        }

        /**
         * Same chain as FolderAdapter.loadAdmobBanner. With ADMOB_BANNER_COUNT and
         * ADMOB_BANNER_SPACE both 1, only index 0 loads, and the follow-up call with i = 1 returns
         * at the bound check.
         */
        private void loadAdmobBanner(int i) {
            if(i >= items.size() || i >= ADMOB_BANNER_COUNT * ADMOB_BANNER_SPACE) return;

            Folder item = items.get(i);
            if (!item.isAdmobBanner()) {
                throw new ClassCastException("Expected item at index " + i + " to be a banner ad");
            }

            item.admobBanner.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The previous banner ad loaded successfully, call this method again to
                    // load the next ad in the items list.
                    super.onAdLoaded();
                    loadAdmobBanner(i + ADMOB_BANNER_SPACE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    String error =
                            String.format(
                                    "domain: %s, code: %d, message: %s",
                                    loadAdError.getDomain(), loadAdError.getCode(), loadAdError);
                    Utilities.Loge("aaaaaaaaaaaa", i + " error: " + error);
                    loadAdmobBanner(i + ADMOB_BANNER_SPACE);
                }
            });

            item.admobBanner.loadAd(new AdRequest.Builder().build());
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewtype) {
            if(viewtype == VIEW_TYPE_AD) {
                return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.file_view_admob_banner, parent, false));
            }
            return new DataViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.file_row_gallery, parent, false));
        }

        @Override
        public int getItemViewType(int position) {
            if(items.size() <= position) return VIEW_TYPE_UNKNOWN;
            Folder item = items.get(position);
            return item.isAdmobBanner() ? VIEW_TYPE_AD : VIEW_TYPE_DATA;
        }
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final String tag = "ID" + position;
            if(getItemViewType(position) == VIEW_TYPE_AD) {
                AdViewHolder adViewHolder = (AdViewHolder)holder;

                AdView admobBanner = items.get(position).admobBanner;
                ViewGroup admobBannerLayout = (ViewGroup) adViewHolder.itemView;
                if(admobBannerLayout.getChildCount() > 0) admobBannerLayout.removeAllViews();
                if (admobBanner.getParent() != null) ((ViewGroup) admobBanner.getParent()).removeView(admobBanner);

                admobBannerLayout.addView(admobBanner);
            } else if(getItemViewType(position) == VIEW_TYPE_DATA) {
                DataViewHolder dataViewHolder = (DataViewHolder)holder;
                // Extra guard for a position past the end, which hides the overlays and makes the
                // cell unclickable.
                if(items.size() <= position) {
                    dataViewHolder.galleryShadowView.setVisibility(View.GONE);
                    dataViewHolder.galleryPlayImageView.setVisibility(View.GONE);
                    dataViewHolder.galleryClickLayout.setClickable(false);
                    dataViewHolder.galleryClickLayout.setFocusable(false);
                    return;
                }

                final Folder f = items.get(position);

                dataViewHolder.galleryThumbnailImageView.setTag(tag);
                // The thumbnail stays invisible until its bitmap arrives, so a reused cell does
                // not show the previous position's image while the new one loads.
                dataViewHolder.galleryThumbnailImageView.setAlpha(0f);

                if(f.type == Folder.Type.Loading) {
                    dataViewHolder.galleryShadowView.setVisibility(View.GONE);
                    dataViewHolder.galleryPlayImageView.setVisibility(View.GONE);
                    dataViewHolder.galleryClickLayout.setClickable(false);
                    dataViewHolder.galleryClickLayout.setFocusable(false);
                } else if(tab == Utilities.Tab.Image) {
                    dataViewHolder.galleryShadowView.setVisibility(View.GONE);
                    dataViewHolder.galleryPlayImageView.setVisibility(View.GONE);
                    dataViewHolder.galleryClickLayout.setClickable(true);
                    dataViewHolder.galleryClickLayout.setFocusable(true);
                    new Thread(() -> {
                        final Bitmap bitmap = Utilities.getThumbnailPhoto(getApplicationContext(), f.file);
                        if (bitmap != null) {
                            runOnUiThread(() -> {
                                if(dataViewHolder.galleryThumbnailImageView.getTag().equals(tag)) {
                                    dataViewHolder.galleryThumbnailImageView.setImageBitmap(bitmap);
                                    dataViewHolder.galleryThumbnailImageView.setAlpha(1f);
                                }
                            });
                        }
                    }).start();
                } else if(tab == Utilities.Tab.Video || tab == Utilities.Tab.Music) {
                    dataViewHolder.galleryShadowView.setVisibility(View.VISIBLE);
                    dataViewHolder.galleryPlayImageView.setVisibility(View.VISIBLE);
                    dataViewHolder.galleryClickLayout.setClickable(true);
                    dataViewHolder.galleryClickLayout.setFocusable(true);
                    new Thread(() -> {
                        final Bitmap bitmap = Utilities.getThumbnailVideo(f.file);
                        if (bitmap != null) {
                            runOnUiThread(() -> {
                                if(dataViewHolder.galleryThumbnailImageView.getTag().equals(tag)) {
                                    dataViewHolder.galleryThumbnailImageView.setImageBitmap(bitmap);
                                    dataViewHolder.galleryThumbnailImageView.setAlpha(1f);
                                }
                            });
                        }
                    }).start();
                }

                dataViewHolder.galleryClickLayout.setOnClickListener(c -> {
                    if(f.type == Folder.Type.Loading) return;
                    if(f.type == Folder.Type.Back) return;

                    // The gallery marker depends only on whether the path is selected, not on
                    // selectionMod, so rebinding the tapped cell alone is enough even when the
                    // mode changes.
                    if(selectionMod) {
                        if(selected.contains(f.file.getPath())) selected.remove(f.file.getPath());
                        else selected.add(f.file.getPath());

                        selectionMod = selected.size() > 0;
                        notifyItemChanged(position);

                        updateSelectionMode();
                    } else {
                        openFile(f.file, currentMod == Utilities.Mod.Hide);
                    }
                });
                dataViewHolder.galleryClickLayout.setOnLongClickListener(c -> {
                    if(f.type != Folder.Type.Loading) {
                        if(selected.contains(f.file.getPath())) selected.remove(f.file.getPath());
                        else selected.add(f.file.getPath());

                        selectionMod = selected.size() > 0;
                        notifyItemChanged(position);

                        updateSelectionMode();
                        return true;
                    }
                    return false;
                });
                // Both selection overlays follow membership in selected. Loading cells have a null
                // file and always show unselected.
                if(f.file != null && selected.contains(f.file.getPath())) {
                    dataViewHolder.gallerySelectView1.setVisibility(View.VISIBLE);
                    dataViewHolder.gallerySelectView2.setVisibility(View.VISIBLE);
                } else {
                    dataViewHolder.gallerySelectView1.setVisibility(View.GONE);
                    dataViewHolder.gallerySelectView2.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class DataViewHolder extends RecyclerView.ViewHolder {
            public View galleryClickLayout;
            public ImageView galleryThumbnailImageView;
            public ImageView galleryPlayImageView;
            public View galleryShadowView;
            public View gallerySelectView1;
            public View gallerySelectView2;

            DataViewHolder(View v) {
                super(v);
                galleryClickLayout = v.findViewById(R.id.galleryClickLayout);
                galleryThumbnailImageView = v.findViewById(R.id.galleryThumbnailImageView);
                galleryPlayImageView = v.findViewById(R.id.galleryPlayImageView);
                galleryShadowView = v.findViewById(R.id.galleryShadowView);
                gallerySelectView1 = v.findViewById(R.id.gallerySelectView1);
                gallerySelectView2 = v.findViewById(R.id.gallerySelectView2);
            }
        }

        public class AdViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout admobBannerLayout;

            AdViewHolder(View v) {
                super(v);
                admobBannerLayout = v.findViewById(R.id.admobBannerLayout);
            }
        }
    }
}
