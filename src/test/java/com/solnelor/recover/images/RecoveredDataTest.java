/*
 * Checks the recovered-data screen, reached from the recovery home screen, whose two fragment
 * pages list files found in the Download/RecoveredData Video and Audio folders with their sizes,
 * delete them through a row menu and confirmation dialog, and play them in a video screen or an
 * audio dialog. It also drives the notification prompt shown when notifications are off,
 * delivering a granted or denied permission answer the way the framework would, and checks that
 * both pages format sizes identically. The helpers locate a page by its fragment class, the list
 * inside it, and a row by the text it shows, so the tests do not depend on row order.
 */
package com.solnelor.recover.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.solnelor.recover.images.Activity.FoundedInfoScreen;
import com.solnelor.recover.images.Activity.HomeScreen;
import com.solnelor.recover.images.Activity.MovieLunchScreen;
import com.solnelor.recover.images.Files.MainActivity;
import com.solnelor.recover.images.OpenAds.AllowNoTi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Recovered data (videos, audio) and the notification prompt, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class RecoveredDataTest {

    private File video, audio;

    @Before
    public void setUp() {
        // Each test gets a fresh storage root; the two folders are only named here, not created.
        File root = HostDevice.setUp();
        video = new File(root, "Download/RecoveredData/Video");
        audio = new File(root, "Download/RecoveredData/Audio");
    }

    @Test
    public void recoveredVideosListDeleteAndPlay() throws Exception {
        // Expected sizes: 100/1024 is shown as "0.10 KB" and 600000/1048576 as "0.57 MB"; these
        // strings are also how the rows are told apart below.
        File clip = file(video, "clip.mp4", 600000), notes = file(video, "notes.txt", 100);
        FoundedInfoScreen info = openRecoveredData();
        AbsListView grid = list(info, MovieWatcherScreen.class);
        assertEquals(2, grid.getChildCount());
        View notesRow = row(grid, R.id.tv_size, "0.10 KB"), clipRow = row(grid, R.id.tv_size, "0.57 MB");
        // Only the video gets a play button; the text file's is hidden.
        assertEquals(View.GONE, notesRow.findViewById(R.id.play).getVisibility());
        assertEquals(View.VISIBLE, clipRow.findViewById(R.id.play).getVisibility());

        // Closing the confirmation first must leave the file, so the delete that follows is the
        // only thing removing it.
        openDeleteDialog(notesRow).findViewById(R.id.dia_close).performClick();
        assertTrue(notes.exists());
        deleteThrough(notesRow);
        assertFalse(notes.exists());
        assertEquals("Sucessfully Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, grid.getChildCount());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Tapping the remaining clip opens the player screen on that clip's path, already started.
        MovieLunchScreen player = HostDevice.next(info);
        ShadowVideoView shadow = shadowOf((VideoView) player.findViewById(R.id.videoView1));
        assertEquals(clip.getPath(), shadow.getVideoPath());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }

    @Test
    public void recoveredAudioListPlayAndDelete() throws Exception {
        File song = file(audio, "song.mp3", 2048), talk = file(audio, "talk.mp3", 3072);
        // Only song.mp3 gets media info, with a 60000 ms duration; the seek bar maximum is checked
        // against it below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        FoundedInfoScreen info = openRecoveredData();
        info.findViewById(R.id.recoveredMusic).performClick();
        // Idles the looper so the page switch completes before the fragments' visibility is
        // checked.
        ShadowLooper.idleMainLooper();
        MpthreeDetectedScreen screen = fragment(info, MpthreeDetectedScreen.class);
        assertTrue(screen.isVisible() && fragment(info, MovieWatcherScreen.class).isHidden());
        AbsListView list = screen.listView;
        View songRow = row(list, R.id.MusicName, "song.mp3");
        // The time text view shows the file size here: 2048 bytes reads "2.00 KB" and 3072 bytes
        // "3.00 KB".
        assertEquals("2.00 KB", ((TextView) songRow.findViewById(R.id.time)).getText().toString());
        assertEquals("3.00 KB", ((TextView) row(list, R.id.MusicName, "talk.mp3").findViewById(R.id.time)).getText().toString());

        songRow.findViewById(R.id.mImgPlay).performClick();
        Dialog player = ShadowDialog.getLatestDialog();
        assertEquals("song.mp3", ((TextView) player.findViewById(R.id.mAudioTxt)).getText().toString());
        View button = player.findViewById(R.id.button);
        // The same button toggles play and pause, so three taps go from started to paused to
        // playing again.
        button.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(screen.player).getState());
        assertEquals(60000, screen.seekBar.getMax());
        button.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(screen.player).getState());
        button.performClick();
        assertTrue(screen.player.isPlaying());
        player.findViewById(R.id.mClose).performClick();
        assertFalse(player.isShowing());
        // Closing the dialog also clears the page's player field.
        assertNull(screen.player);

        deleteThrough(row(list, R.id.MusicName, "talk.mp3"));
        assertFalse(talk.exists());
        assertTrue(song.exists());
        assertEquals(1, list.getChildCount());
        assertEquals("song.mp3", ((TextView) list.getChildAt(0).findViewById(R.id.MusicName)).getText().toString());
    }

    /** A recovered file the player cannot open (no media info): the button shows play again and each tap tries anew. */
    @Test
    public void recoveredAudioThePlayerCannotOpenSaysSo() throws Exception {
        file(audio, "broken.mp3", 100);
        FoundedInfoScreen info = openRecoveredData();
        info.findViewById(R.id.recoveredMusic).performClick();
        ShadowLooper.idleMainLooper();

        row(list(info, MpthreeDetectedScreen.class), R.id.MusicName, "broken.mp3").findViewById(R.id.mImgPlay).performClick();
        // The checks on the failing player's dialog are shared with MusicRecoveryTest through its
        // eachTapSaysItCannotPlay.
        MusicRecoveryTest.eachTapSaysItCannotPlay();
    }

    /** A list whose view is made anew (the page detached and attached again) shows each file once. */
    @Test
    public void remadeListsShowEachFileOnce() throws Exception {
        file(video, "clip.mp4", 10);
        file(audio, "song.mp3", 10);
        FoundedInfoScreen info = openRecoveredData();
        for (Class<? extends Fragment> type : List.of(MovieWatcherScreen.class, MpthreeDetectedScreen.class)) {
            Fragment page = fragment(info, type);
            // commitNow applies the detach and the attach at once, so the page's view is destroyed
            // and rebuilt before the count is read.
            info.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
            info.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
            // One row each: rebuilding the view must not add the same files a second time.
            assertEquals(1, list(info, type).getCount());
        }
    }

    @Test
    public void notificationsOffAsksForThePermissionThenOpensHome() throws Exception {
        AllowNoTi allow = openWithNotificationsOff();
        allow.findViewById(R.id.allowlaout).performClick();
        answer(allow, PackageManager.PERMISSION_GRANTED);
        // A granted answer must start the home screen and finish the prompt.
        assertTrue(HostDevice.next(allow) instanceof HomeScreen);
        assertTrue(allow.isFinishing());
    }

    /** Refused: the prompt stays. Notifications on by the time the button is pressed: home opens without asking. */
    @Test
    public void allowNoTiDenialStaysAndEnabledNotificationsOpenHomeAtOnce() throws Exception {
        AllowNoTi allow = openWithNotificationsOff();
        allow.findViewById(R.id.allowlaout).performClick();
        answer(allow, PackageManager.PERMISSION_DENIED);
        // Denied: nothing is started and the prompt stays open.
        assertNull(shadowOf(allow).getNextStartedActivity());
        assertFalse(allow.isFinishing());

        // Once notifications are enabled, the button opens home without a new permission request.
        shadowOf(notifications()).setNotificationsEnabled(true);
        allow.findViewById(R.id.allowlaout).performClick();
        assertTrue(HostDevice.next(allow) instanceof HomeScreen);
    }

    /** First run, nothing recovered yet: both folders are made and both lists are empty. */
    @Test
    public void firstRunMakesTheFolders() throws Exception {
        FoundedInfoScreen info = openRecoveredData();
        // Opening the screen alone must create both folders, even with nothing in them.
        assertTrue(video.isDirectory() && audio.isDirectory());
        assertEquals(0, list(info, MovieWatcherScreen.class).getCount());
        assertEquals(0, list(info, MpthreeDetectedScreen.class).getCount());
    }

    /** Sizes move up a unit from 512 on, and nothing is shown from 512 TB on. */
    @Test
    public void sizesStepUpAt512() {
        // 524287 is one byte below 512 KB, 524288 is exactly 512 KB, and 512L << 40 is 512 TB;
        // both pages must format each one identically.
        for (long bytes : new long[]{524287, 524288, 512L << 40}) {
            assertEquals(MovieWatcherScreen.getBytesString(bytes), MpthreeDetectedScreen.getBytesString(bytes));
        }
        // 524287/1024 = 511.999 rounds up to "512.00 KB", while from 524288 on the unit steps up:
        // 524288/1048576 = "0.50 MB".
        assertEquals("512.00 KB", MovieWatcherScreen.getBytesString(524287));
        assertEquals("0.50 MB", MpthreeDetectedScreen.getBytesString(524288));
        // From 512 TB on no unit applies and the text is empty.
        assertEquals("", MpthreeDetectedScreen.getBytesString(512L << 40));
    }

    private FoundedInfoScreen openRecoveredData() throws Exception {
        HomeScreen home = HostDevice.openHome();
        home.findViewById(R.id.re_data).performClick();
        return HostDevice.next(home);
    }

    private AllowNoTi openWithNotificationsOff() throws Exception {
        // Notifications are turned off before launch so that choosing data recovery leads to the
        // AllowNoTi prompt rather than straight to home.
        shadowOf(notifications()).setNotificationsEnabled(false);
        MainActivity files = HostDevice.launchUnlocked();
        HostDevice.withText(files.getWindow().getDecorView(), files.getString(R.string.data_recovery)).performClick();
        return HostDevice.next(files);
    }

    /** The permission screen's answer, delivered back to the activity as the framework does. */
    private static void answer(AllowNoTi allow, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(allow).getLastRequestedPermission();
        // The request is expected to be for POST_NOTIFICATIONS as its first permission.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        // The permission request was started as an activity; its intent is needed to route the
        // result back to the same request.
        Intent asked = shadowOf(allow).getNextStartedActivity();
        if (result == PackageManager.PERMISSION_GRANTED) {
            // On a grant the permission is also granted on the application, so a later permission
            // check agrees with the result delivered here.
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        shadowOf(allow).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
        // Runs the work posted by the result handler, such as starting home, before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static File file(File dir, String name, int size) throws Exception {
        // Creates the folder as needed; the file is all zero bytes, so only its name and length
        // matter to these tests.
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    private static <T extends Fragment> T fragment(FoundedInfoScreen info, Class<T> type) {
        // Returns the first added fragment of the type; a missing page fails the test at once
        // instead of returning null.
        for (Fragment f : info.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getSimpleName() + " not added");
    }

    private static AbsListView list(FoundedInfoScreen info, Class<? extends Fragment> type) {
        // Goes through the fragment's current view, so after a detach and attach it finds the
        // rebuilt list.
        return fragment(info, type).getView().findViewById(R.id.list_file);
    }

    /** The shown row whose text view (by id) reads the given text. */
    private static View row(AbsListView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only laid-out rows are searched; a missing row fails with the list's visible texts
            // to help diagnose.
            if (text.contentEquals(((TextView) row.findViewById(textId)).getText())) return row;
        }
        throw new AssertionError("no row " + text + " in " + HostDevice.visibleTexts(list));
    }

    /** The row's menu (an androidx PopupMenu) -> its Delete item; returns the confirmation dialog. */
    private static Dialog openDeleteDialog(View row) {
        row.findViewById(R.id.iv_more).performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        // The row menu's first item is expected to read "Delete"; it is the one clicked.
        assertTrue(HostDevice.withText(items.getChildAt(0), "Delete") != null);
        items.performItemClick(items.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        // The confirmation dialog is the latest one shown once the looper has idled.
        return ShadowDialog.getLatestDialog();
    }

    private static void deleteThrough(View row) {
        openDeleteDialog(row).findViewById(R.id.delete_btn).performClick();
        // Idles so the deletion and the list refresh are done before the caller checks the disk
        // and the rows.
        ShadowLooper.idleMainLooper();
    }
}
