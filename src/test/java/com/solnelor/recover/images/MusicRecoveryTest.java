/*
 * Robolectric tests for the audio recovery screen, each reached from the launcher by unlocking,
 * tapping the recovery button and then the audio button. Each test mounts fresh storage, writes
 * audio files of chosen size and age under the root, opens MusicFiles, and lets its delayed,
 * off-main-thread scan fill the list. The tests then drive the list through its row menus, toolbar
 * filters, multi-select action mode and player dialog, checking files on disk, row texts, toasts
 * and the shadow MediaPlayer's state. Because scan results and filters come back from other
 * threads, checks wait by polling while idling the main looper.
 */
package com.solnelor.recover.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solnelor.recover.images.Activity.HomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MusicRecoveryTest {

    /**
     * Set from HostDevice.setUp at the start of each test; audio() and the recovered-file checks
     * resolve paths against it, so it must be set first.
     */
    private File root;

    /** An audio file of the given size, last modified the given number of days ago. */
    private File audio(String path, long size, int daysAgo) throws Exception {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
            out.setLength(size);
            out.writeBytes(path);
        }
        Calendar cal = Calendar.getInstance();
        // Moves the modified time back by whole calendar days from now, which is what the month
        // filters compare against.
        cal.add(Calendar.DAY_OF_YEAR, -daysAgo);
        f.setLastModified(cal.getTimeInMillis());
        return f;
    }

    /** From the start: recovery home -> audio button -> MusicFiles, before its scan. */
    private MusicFiles openMusic() throws Exception {
        // openHome unlocks with the L pattern and taps the recovery button; the audio button then
        // starts MusicFiles, which next builds and resumes.
        HomeScreen home = HostDevice.openHome();
        home.findViewById(R.id.re_audio).performClick();
        return HostDevice.next(home);
    }

    /** Lets the delayed scan run and waits for its list. */
    private ListView scan(MusicFiles music) throws InterruptedException {
        // The scan is posted with a delay, so the clock is advanced a second to start it; the list
        // gets its adapter only when the results come back.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView list = music.findViewById(R.id.list1);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper each round so results posted from
     * background threads are delivered; on timeout the assertion fails with "timed out".
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Name and size text of every row, as the list's adapter binds them. */
    private static TreeSet<String> rows(ListView list) {
        // getView with a null convertView binds a fresh row for every position, and the TreeSet
        // makes the comparison independent of list order, while equal rows would collapse into
        // one.
        TreeSet<String> rows = new TreeSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(name(list, i) + " " + text(list.getAdapter().getView(i, null, list), R.id.time));
        return rows;
    }

    private static String name(ListView list, int position) {
        return text(list.getAdapter().getView(position, null, list), R.id.MusicName);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The shown row of the named file. */
    private static View row(ListView list, String name) {
        // Idles so the list lays out its children; only attached rows are searched, so the named
        // row must be on screen.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.MusicName))) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    /** Clicks the item with that title in the newest popup menu window on screen. */
    private static void clickPopupItem(Activity activity, String title) {
        // Each popup is its own window; walking the window manager's views from the last one finds
        // the newest popup first.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        for (int w = windows.size() - 1; w >= 0; w--) {
            ListView menu = menuList(windows.get(w));
            if (menu == null) continue;
            for (int i = 0; i < menu.getCount(); i++) {
                if (title.equals(((MenuItem) menu.getItemAtPosition(i)).getTitle().toString())) {
                    menu.performItemClick(menu.getChildAt(i), i, menu.getItemIdAtPosition(i));
                    ShadowLooper.idleMainLooper();
                    return;
                }
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    /**
     * Depth-first search for a ListView that is non-empty and whose first item is a MenuItem,
     * which tells a popup menu list apart from the file list.
     */
    private static ListView menuList(View view) {
        if (view instanceof ListView) {
            Adapter adapter = ((ListView) view).getAdapter();
            if (adapter != null && adapter.getCount() > 0 && adapter.getItem(0) instanceof MenuItem) return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = menuList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void scanShowsTheScanningDialogThenListsEveryAudioExtensionWithNameAndSize() throws Exception {
        root = HostDevice.setUp();
        // Nineteen extensions; file i gets size sizes[i % 3], age i days and its own nested
        // folder. Sizes divide by 1024 and show two decimals: 300 gives 0.29 KB, 300000 gives
        // 292.97 KB, and 1048576 reaches 1024 KB, so it shows 1.00 MB.
        String[] exts = {"mp3", "ogg", "wav", "wma", "flac", "m4a", "mid", "mov", "amr", "aac", "au", "aif", "raw", "dvf",
                "vox", "cda", "gsm", "dss", "wmv"};
        long[] sizes = {300, 300000, 1048576};
        String[] shown = {"0.29 KB", "292.97 KB", "1.00 MB"};
        TreeSet<String> expected = new TreeSet<>();
        for (int i = 0; i < exts.length; i++) {
            String name = "track" + i + "." + exts[i];
            // Every path here is shorter than 300 characters, so the written path never changes
            // the chosen size.
            audio("Music/d" + (i % 3) + "/sub" + i + "/" + name, sizes[i % 3], i);
            expected.add(name + " " + shown[i % 3]);
        }
        // A text file under Music and a photo elsewhere must not appear in the list.
        audio("Music/notes.txt", 10, 0);
        audio("DCIM/photo.jpg", 10, 0);

        MusicFiles music = openMusic();
        // The scanning dialog is already up before the delayed scan has run.
        Dialog scanning = ShadowDialog.getLatestDialog();
        assertTrue(scanning.isShowing());
        assertNotNull(scanning.findViewById(R.id.animation_view));
        assertEquals("Recovery Music", music.getSupportActionBar().getTitle().toString());

        ListView list = scan(music);
        assertFalse(scanning.isShowing());
        assertEquals(expected, rows(list));
    }

    /** Right after the walk starts, the main thread is free and the scanning dialog still shows. */
    @Test
    public void theScanWalksTheStorageOffTheMainThread() throws Exception {
        root = HostDevice.setUp();
        // 2000 files spread over 40 folders, enough that the walk is still running after the first
        // second.
        for (int i = 0; i < 2000; i++) audio("Music/d" + i % 40 + "/t" + i + ".mp3", 10, 0);
        MusicFiles music = openMusic();
        Dialog scanning = ShadowDialog.getLatestDialog();

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(scanning.isShowing());
        // Every file is listed once the walk completes, and the dialog closes only then.
        assertEquals(2000, scan(music).getAdapter().getCount());
        assertFalse(scanning.isShowing());
    }

    @Test
    public void cancelOnTheScanningDialogLeavesTheScreen() throws Exception {
        root = HostDevice.setUp();
        MusicFiles music = openMusic();
        Dialog scanning = ShadowDialog.getLatestDialog();
        // The cancel button both dismisses the dialog and finishes the activity.
        scanning.findViewById(R.id.cancle_btn).performClick();
        assertFalse(scanning.isShowing());
        assertTrue(music.isFinishing());
    }

    @Test
    public void filtersFromTheMenuKeepFilesNewerThanOneTwoThreeMonthsAndAllRestoresTheList() throws Exception {
        root = HostDevice.setUp();
        // Each filter pairs a menu id with how many of these ages it keeps, counted from the
        // front. The one-month filter keeps 10 and 29 days but not 30; two months keeps through 45
        // but not 75; three months keeps through 75 but not 120; all keeps all six.
        int[] days = {10, 29, 30, 45, 75, 120};
        for (int d : days) audio("Music/old/" + d + "days.mp3", 1024, d);
        MusicFiles music = openMusic();
        ListView list = scan(music);
        Menu menu = music.<androidx.appcompat.widget.Toolbar>findViewById(R.id.toolbar).getMenu();

        int[][] filters = {{R.id.onemonth, 2}, {R.id.twomonth, 4}, {R.id.threemonth, 5}, {R.id.all, 6}};
        for (int[] filter : filters) {
            // Each filter installs a new adapter, so the wait compares identity with the old one.
            ListAdapter before = list.getAdapter();
            assertTrue(menu.performIdentifierAction(filter[0], 0));
            waitFor(() -> list.getAdapter() != before);
            List<String> names = new ArrayList<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(name(list, i));
            for (int i = 0; i < days.length; i++) {
                assertEquals(filter[0] + " " + days[i], i < filter[1], names.contains(days[i] + "days.mp3"));
            }
            assertEquals(filter[1], names.size());
        }
        // Filtering does not bring the scanning dialog back.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void recoverFromTheItemMenuCopiesTheFileIntoRecoveredDataAudio() throws Exception {
        root = HostDevice.setUp();
        // The copy lands flat in Download/RecoveredData/Audio under the file name alone, not the
        // Rock/2020 folders.
        File song = audio("Music/Rock/2020/song.mp3", 4096, 3);
        audio("Music/other.wav", 2048, 3);
        MusicFiles music = openMusic();
        ListView list = scan(music);

        row(list, "song.mp3").findViewById(R.id.iv_more).performClick();
        clickPopupItem(music, "Recover");

        File copy = new File(root, "Download/RecoveredData/Audio/song.mp3");
        assertTrue(Arrays.equals(Files.readAllBytes(song.toPath()), Files.readAllBytes(copy.toPath())));
        // Only the chosen file is copied; other.wav is not.
        assertEquals(1, copy.getParentFile().list().length);
        // Recover copies; the original stays in place.
        assertTrue(song.exists());
        assertEquals("Successfully Recover", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recoverOfAFileGoneSinceTheScanSaysItFailed() throws Exception {
        root = HostDevice.setUp();
        File song = audio("Music/song.mp3", 4096, 3);
        MusicFiles music = openMusic();
        ListView list = scan(music);

        // The file is removed after the scan, so its row remains while the copy has nothing to
        // read.
        assertTrue(song.delete());
        row(list, "song.mp3").findViewById(R.id.iv_more).performClick();
        clickPopupItem(music, "Recover");

        assertEquals("Recover Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(root, "Download/RecoveredData/Audio/song.mp3").exists());
    }

    @Test
    public void aRowDeletedUnderAMonthFilterStaysGoneUnderAll() throws Exception {
        root = HostDevice.setUp();
        File recent = audio("Music/recent.mp3", 1024, 3);
        // At 100 days old.mp3 is hidden under the one-month filter but returns under all.
        audio("Music/old.mp3", 1024, 100);
        MusicFiles music = openMusic();
        ListView list = scan(music);
        ListAdapter before = list.getAdapter();
        assertTrue(music.<androidx.appcompat.widget.Toolbar>findViewById(R.id.toolbar).getMenu().performIdentifierAction(R.id.onemonth, 0));
        waitFor(() -> list.getAdapter() != before);

        row(list, "recent.mp3").findViewById(R.id.iv_more).performClick();
        clickPopupItem(music, "Delete");
        assertFalse(recent.exists());
        assertTrue(music.<androidx.appcompat.widget.Toolbar>findViewById(R.id.toolbar).getMenu().performIdentifierAction(R.id.all, 0));

        // The deletion made under the filter also holds for the full list, which keeps only
        // old.mp3 at 1024 bytes, shown as 1.00 KB.
        assertEquals(new TreeSet<>(List.of("old.mp3 1.00 KB")), rows(list));
    }

    @Test
    public void infoShowsNameSizeDateAndDeleteRemovesTheFileAndItsRow() throws Exception {
        root = HostDevice.setUp();
        // 300000 bytes shows as 292.97 KB; the date is the file's modified time in dd/MM/yyyy for
        // the default zone.
        File song = audio("Music/a/b/voice.m4a", 300000, 12);
        File other = audio("Music/keep.mp3", 1024, 1);
        MusicFiles music = openMusic();
        ListView list = scan(music);

        row(list, "voice.m4a").findViewById(R.id.iv_more).performClick();
        clickPopupItem(music, "Info");
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("voice.m4a", text(info.getWindow().getDecorView(), R.id.tv_setname));
        assertEquals("292.97 KB", text(info.getWindow().getDecorView(), R.id.tv_setsize));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(song.lastModified()), text(info.getWindow().getDecorView(), R.id.tv_setdate));
        info.findViewById(R.id.tv_ok).performClick();
        assertFalse(info.isShowing());

        row(list, "voice.m4a").findViewById(R.id.iv_more).performClick();
        clickPopupItem(music, "Delete");
        assertFalse(song.exists());
        assertTrue(other.exists());
        assertEquals(new TreeSet<>(List.of("keep.mp3 1.00 KB")), rows(list));
    }

    @Test
    public void selectionBarRecoversExactlyTheSelectedThenDeletesExactlyTheSelected() throws Exception {
        root = HostDevice.setUp();
        // Each file sits in its own folder named by its first letter, which the final existence
        // check rebuilds.
        for (String n : new String[]{"a.mp3", "b.wav", "c.ogg", "d.flac"}) audio("Music/" + n.charAt(0) + "/" + n, 1024, 5);
        MusicFiles music = openMusic();
        ListView list = scan(music);
        List<String> order = new ArrayList<>();
        // The scan order is not fixed here, so the positions are read back from the adapter and
        // used throughout.
        for (int i = 0; i < 4; i++) order.add(name(list, i));

        // Long clicks select rows 0 and 2; item clicks on row 1 then toggle it in and out, taking
        // the count from 2 to 3 and back to 2.
        row(list, order.get(0)).performLongClick();
        row(list, order.get(2)).performLongClick();
        list.performItemClick(row(list, order.get(1)), 1, 1);
        assertEquals("3 selected", music.actionMode.getTitle().toString());
        list.performItemClick(row(list, order.get(1)), 1, 1);
        assertEquals("2 selected", music.actionMode.getTitle().toString());
        // Recovering the selection copies only rows 0 and 2, reports the count in a toast, ends
        // the action mode, and leaves the list and its order untouched.
        assertTrue(music.actionMode.getMenu().performIdentifierAction(R.id.menu_recover_image, 0));
        ShadowLooper.idleMainLooper();

        assertEquals("2 item Recovered.", ShadowToast.getTextOfLatestToast());
        assertNull(music.actionMode);
        File recovered = new File(root, "Download/RecoveredData/Audio");
        assertEquals(new TreeSet<>(List.of(order.get(0), order.get(2))), new TreeSet<>(Arrays.asList(recovered.list())));
        for (int i = 0; i < 4; i++) assertEquals(order.get(i), name(list, i));

        // Deleting rows 1 and 3 removes only their files, so files at even positions survive, and
        // the list shrinks to two rows in the same relative order.
        row(list, order.get(1)).performLongClick();
        row(list, order.get(3)).performLongClick();
        assertTrue(music.actionMode.getMenu().performIdentifierAction(R.id.menu_delete_image, 0));
        ShadowLooper.idleMainLooper();

        assertEquals("2 item Deleted.", ShadowToast.getTextOfLatestToast());
        assertNull(music.actionMode);
        for (int i = 0; i < 4; i++) assertEquals(i % 2 == 0, new File(root, "Music/" + order.get(i).charAt(0) + "/" + order.get(i)).exists());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(order.get(0), name(list, 0));
        assertEquals(order.get(2), name(list, 1));
    }

    @Test
    public void playerPlaysPausesResumesShowsTheTimeAndCloseReleases() throws Exception {
        root = HostDevice.setUp();
        File tune = audio("Music/Pop/tune.mp3", 2048, 2);
        // The shadow player can only open a source with registered media info, here 30000 ms long;
        // the broken-file test leaves this out.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tune.getPath()), new ShadowMediaPlayer.MediaInfo(30000, 0));
        MusicFiles music = openMusic();
        ListView list = scan(music);

        row(list, "tune.mp3").findViewById(R.id.mImgPlay).performClick();
        Dialog player = ShadowDialog.getLatestDialog();
        assertTrue(player.isShowing());
        assertEquals("tune.mp3", text(player.getWindow().getDecorView(), R.id.mAudioTxt));
        ImageView button = player.findViewById(R.id.button);
        button.performClick();
        // The player field is read after the first tap, once playback has started.
        MediaPlayer mp = music.player;
        ShadowMediaPlayer shadow = shadowOf(mp);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
        assertEquals(DataSource.toDataSource(tune.getPath()), shadow.getDataSource());
        assertEquals(R.drawable.ic_pause, shadowOf(button.getDrawable()).getCreatedFromResId());

        // Advancing the clock 5 s moves the shadow player's position to 5000 ms, which the dialog
        // shows as 0:05 in m:ss.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        TextView time = player.findViewById(R.id.textView);
        waitFor(() -> "0:05".equals(time.getText().toString()));
        assertEquals(View.VISIBLE, time.getVisibility());

        button.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadow.getState());
        assertEquals(R.drawable.ic_play, shadowOf(button.getDrawable()).getCreatedFromResId());
        // The paused position is taken before 3 s pass; after resuming it is unchanged, so time
        // spent paused does not count.
        int pausedAt = mp.getCurrentPosition();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        button.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
        assertEquals(pausedAt, mp.getCurrentPosition());

        // Close releases the player, which puts the shadow in END, and clears the field.
        player.findViewById(R.id.mClose).performClick();
        assertFalse(player.isShowing());
        assertEquals(ShadowMediaPlayer.State.END, shadow.getState());
        assertNull(music.player);
    }

    /** A file the player cannot open (no media info): the button shows play again and each tap tries anew. */
    @Test
    public void aFileThePlayerCannotOpenSaysSoAndShowsPlayAgain() throws Exception {
        root = HostDevice.setUp();
        audio("Music/broken.mp3", 2048, 2);
        MusicFiles music = openMusic();
        ListView list = scan(music);

        row(list, "broken.mp3").findViewById(R.id.mImgPlay).performClick();
        eachTapSaysItCannotPlay();
    }

    /** Taps the play button of the player dialog twice: each tap says the file cannot play, and the button shows play again. */
    static void eachTapSaysItCannotPlay() {
        ImageView button = ShadowDialog.getLatestDialog().findViewById(R.id.button);
        for (int tap = 0; tap < 2; tap++) {
            // Clearing the toasts first means each assertion sees this tap's toast and not one
            // left from an earlier tap.
            ShadowToast.reset();
            button.performClick();
            assertEquals("Cannot play this file", ShadowToast.getTextOfLatestToast());
            assertEquals(R.drawable.ic_play, shadowOf(button.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void closingWithoutPlayingThenPlayingAnotherRowStartsAFreshPlayerOnThatFile() throws Exception {
        root = HostDevice.setUp();
        File one = audio("Music/one.mp3", 2048, 2);
        File two = audio("Music/x/two.wav", 2048, 2);
        // Only two.wav gets media info; one.mp3 is opened and closed without pressing play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(two.getPath()), new ShadowMediaPlayer.MediaInfo(8000, 0));
        MusicFiles music = openMusic();
        ListView list = scan(music);

        row(list, one.getName()).findViewById(R.id.mImgPlay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mClose).performClick();
        assertNull(music.player);

        row(list, "two.wav").findViewById(R.id.mImgPlay).performClick();
        Dialog player = ShadowDialog.getLatestDialog();
        assertEquals("two.wav", text(player.getWindow().getDecorView(), R.id.mAudioTxt));
        player.findViewById(R.id.button).performClick();
        // The new player plays two.wav, so no source from the first row carries over.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music.player).getState());
        assertEquals(DataSource.toDataSource(two.getPath()), shadowOf(music.player).getDataSource());
        // Closing at the end releases this player as well.
        player.findViewById(R.id.mClose).performClick();
    }
}
