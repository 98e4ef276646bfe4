/*
 * Drives the video-recovery screen end to end on a Robolectric host. Each test builds a fake
 * storage tree under root with PhotoRecoveryTest.make, opens the screen through scan with the home
 * button's id, then acts on the grid and checks disk, toasts and
 * VideoFiles.shownFolderInformations. That static list holds what the grid shows, and tests read
 * it again after every filter, delete or selection action. Recovered files are expected under
 * Download/RecoveredData/Video below root. Scan order is not fixed, so assertions compare sorted
 * names or look an item's position up with at before clicking it.
 */
package com.solnelor.recover.images;

import static com.solnelor.recover.images.PhotoRecoveryTest.at;
import static com.solnelor.recover.images.PhotoRecoveryTest.clickInDialog;
import static com.solnelor.recover.images.PhotoRecoveryTest.filter;
import static com.solnelor.recover.images.PhotoRecoveryTest.itemMenu;
import static com.solnelor.recover.images.PhotoRecoveryTest.make;
import static com.solnelor.recover.images.PhotoRecoveryTest.names;
import static com.solnelor.recover.images.PhotoRecoveryTest.scan;
import static com.solnelor.recover.images.PhotoRecoveryTest.sizes;
import static com.solnelor.recover.images.PhotoRecoveryTest.sorted;
import static com.solnelor.recover.images.PhotoRecoveryTest.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.GridView;
import android.widget.VideoView;

import com.solnelor.recover.images.Activity.FoundedMovieScreen;
import com.solnelor.recover.images.Activity.HomeScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class VideoRecoveryTest {

    /**
     * Storage root returned by HostDevice.setUp, set fresh before each test so files made by one
     * test do not reach the next.
     */
    File root;

    @Before
    public void setUp() {
        root = HostDevice.setUp();
    }

    /**
     * Folder the recover actions copy into; tests compare its contents with the source bytes or
     * list its names.
     */
    File videos() {
        return new File(root, "Download/RecoveredData/Video");
    }

    @Test
    public void scanListsEveryVideoExtensionWithItsSize() throws Exception {
        // Each of the nine extensions gets its own nested folder and a size of 1024 times its
        // index plus one, so v2.avi is 3072 bytes and must read "3.00 KB".
        String[] exts = {"mp4", "3gp", "avi", "flv", "mov", "mkv", "wmv", "vob", "gif"};
        for (int i = 0; i < exts.length; i++) make(root, "Movies/d" + i + "/e/v" + i + "." + exts[i], 1024 * (i + 1), i);
        // A non-video file under Movies that must not appear in the list.
        make(root, "Movies/notes.txt", 10, 0);
        VideoFiles screen = scan(R.id.re_video);

        assertEquals(Arrays.asList("v0.mp4", "v1.3gp", "v2.avi", "v3.flv", "v4.mov", "v5.mkv", "v6.wmv", "v7.vob", "v8.gif"),
                sorted(names(VideoFiles.shownFolderInformations)));
        assertEquals(Arrays.asList("1.00 KB", "2.00 KB", "3.00 KB", "4.00 KB", "5.00 KB", "6.00 KB", "7.00 KB", "8.00 KB", "9.00 KB"),
                sorted(sizes(screen.findViewById(R.id.list1))));
    }

    @Test
    public void scanningDialogCancelStopsTheWalkAndLeavesTheScreen() throws Exception {
        make(root, "Movies/a.mp4", 10, 0);
        List<Runnable> held = new ArrayList<>();
        // Scan tasks are queued in held instead of run, so the dialog's cancel lands before the
        // walk starts; running them afterwards and idling the main looper lets the cancelled task
        // finish its main-thread work.
        ShadowPausedAsyncTask.overrideExecutor((Executor) held::add);
        HomeScreen home = HostDevice.openHome();
        home.findViewById(R.id.re_video).performClick();
        VideoFiles screen = HostDevice.next(home);

        ShadowDialog.getLatestDialog().findViewById(R.id.cancle_btn).performClick();
        held.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        // No adapter means the results never reached the grid after the cancel.
        assertNull(((GridView) screen.findViewById(R.id.list1)).getAdapter());
    }

    @Test
    public void monthFiltersKeepVideosNewerThanTheCutoffDay() throws Exception {
        // Ages sit on both sides of each cutoff: one month keeps 0 and 29 but drops 30, two months
        // add 30 and 59 but not 60, three months add 60 and 89, so 90 shows only under All.
        for (int age : new int[]{0, 29, 30, 59, 60, 89, 90}) make(root, "Movies/d" + age + "/m" + age + ".mp4", 10, age);
        VideoFiles screen = scan(R.id.re_video);

        filter(screen, R.id.onemonth);
        assertEquals(Arrays.asList("m0.mp4", "m29.mp4"), sorted(names(VideoFiles.shownFolderInformations)));
        filter(screen, R.id.twomonth);
        assertEquals(Arrays.asList("m0.mp4", "m29.mp4", "m30.mp4", "m59.mp4"), sorted(names(VideoFiles.shownFolderInformations)));
        filter(screen, R.id.threemonth);
        assertEquals(Arrays.asList("m0.mp4", "m29.mp4", "m30.mp4", "m59.mp4", "m60.mp4", "m89.mp4"), sorted(names(VideoFiles.shownFolderInformations)));
        filter(screen, R.id.all);
        // All brings back the full seven items, counted through the adapter.
        assertEquals(7, ((GridView) screen.findViewById(R.id.list1)).getAdapter().getCount());
    }

    @Test
    public void recoverOneCopiesIntoDownloadRecoveredData() throws Exception {
        File video = make(root, "DCIM/Camera/clip.mkv", 700, 0);
        VideoFiles screen = scan(R.id.re_video);

        itemMenu(screen.findViewById(R.id.list1), 0, "Recover");
        clickInDialog(R.id.recover_btn);

        // The copy must match its source byte for byte and keep the same name inside videos().
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(new File(videos(), "clip.mkv").toPath()));
        assertEquals("Successfully Recover", ShadowToast.getTextOfLatestToast());
    }

    /** A video gone from the disk since the scan: the recovery says it failed. */
    @Test
    public void recoverOfAVideoGoneSinceTheScanSaysItFailed() throws Exception {
        File video = make(root, "Movies/clip.mp4", 10, 0);
        VideoFiles screen = scan(R.id.re_video);

        // Removing the file after the scan leaves a stale entry in the grid, whose recovery must
        // fail and create no copy.
        assertTrue(video.delete());
        itemMenu(screen.findViewById(R.id.list1), 0, "Recover");
        clickInDialog(R.id.recover_btn);

        assertEquals("Recover Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(videos(), "clip.mp4").exists());
    }

    @Test
    public void infoShowsNameSizeDateAndDeleteRemovesFromDiskAndGrid() throws Exception {
        File keep = make(root, "Movies/keep.mp4", 10, 0);
        File gone = make(root, "Movies/old/gone.3gp", 3072, 4);
        VideoFiles screen = scan(R.id.re_video);
        GridView grid = screen.findViewById(R.id.list1);

        // The position is looked up by name because gone.3gp need not come first in the scanned
        // order.
        itemMenu(grid, at(VideoFiles.shownFolderInformations, "gone.3gp"), "Info");
        Dialog info = clickInDialog(R.id.tv_ok);
        // 3072 bytes must show as "3.00 KB"; the expected date comes from the file's own
        // last-modified time, so the check follows whatever age make gave it.
        assertEquals(Arrays.asList("gone.3gp", "3.00 KB", new SimpleDateFormat("dd/MM/yyyy").format(gone.lastModified())), texts(info));
        assertFalse(info.isShowing());

        itemMenu(grid, at(VideoFiles.shownFolderInformations, "gone.3gp"), "Delete");
        clickInDialog(R.id.delete_btn);

        assertFalse(gone.exists());
        assertTrue(keep.exists());
        // Delete must drop the item from both disk and adapter, leaving only keep.mp4.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(Arrays.asList("keep.mp4"), names(VideoFiles.shownFolderInformations));
    }

    @Test
    public void selectionBarRecoversAndDeletesExactlyTheSelectedVideos() throws Exception {
        for (String name : new String[]{"a", "b", "c", "d"}) make(root, "Movies/" + name + "/" + name + ".mp4", 10, 0);
        VideoFiles screen = scan(R.id.re_video);
        GridView grid = screen.findViewById(R.id.list1);
        List<String> order = names(VideoFiles.shownFolderInformations);
        // Indices come from the scanned list, so the clicks below hit the intended videos whatever
        // order the walk produced.
        int a = order.indexOf("a.mp4"), b = order.indexOf("b.mp4"), c = order.indexOf("c.mp4");

        // A long click starts the action mode with a selected; later item clicks toggle
        // membership, so clicking b a second time brings the count from 3 to 2.
        grid.getChildAt(a).performLongClick();
        grid.performItemClick(grid.getChildAt(b), b, b);
        grid.performItemClick(grid.getChildAt(c), c, c);
        assertEquals("3 selected", screen.actionMode.getTitle());
        grid.performItemClick(grid.getChildAt(b), b, b);
        assertEquals("2 selected", screen.actionMode.getTitle());
        screen.actionMode.getMenu().performIdentifierAction(R.id.menu_recover_image, 0);

        // Only a and c are copied; b, deselected, and d, never selected, must not appear.
        assertEquals(Arrays.asList("a.mp4", "c.mp4"), sorted(Arrays.asList(videos().list())));
        assertEquals("2 item Recovered.", ShadowToast.getTextOfLatestToast());
        assertNull(screen.actionMode);
        // Recovering leaves the grid's items and their order untouched, while the action mode
        // closes.
        assertEquals(order, names(VideoFiles.shownFolderInformations));

        // The second round selects a and c at the same positions, which still hold because
        // recovery did not reorder the list.
        grid.getChildAt(a).performLongClick();
        grid.performItemClick(grid.getChildAt(c), c, c);
        screen.actionMode.getMenu().performIdentifierAction(R.id.menu_delete_image, 0);

        assertFalse(new File(root, "Movies/a/a.mp4").exists() || new File(root, "Movies/c/c.mp4").exists());
        assertTrue(new File(root, "Movies/b/b.mp4").exists() && new File(root, "Movies/d/d.mp4").exists());
        assertEquals(Arrays.asList("b.mp4", "d.mp4"), sorted(names(VideoFiles.shownFolderInformations)));
        assertEquals("2 item Deleted.", ShadowToast.getTextOfLatestToast());
        assertNull(screen.actionMode);
    }

    @Test
    public void tapPlaysTheVideoOnItsScreen() throws Exception {
        make(root, "Movies/x/first.mp4", 10, 0);
        make(root, "Movies/y/second.avi", 10, 0);
        VideoFiles screen = scan(R.id.re_video);
        GridView grid = screen.findViewById(R.id.list1);
        // The player must open the tapped item, not the first, so the second video's position is
        // looked up by name.
        int second = at(VideoFiles.shownFolderInformations, "second.avi");

        grid.performItemClick(grid.getChildAt(second), second, second);
        FoundedMovieScreen player = HostDevice.next(screen);

        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView1));
        assertEquals(new File(root, "Movies/y/second.avi").getPath(), video.getVideoPath());
        // START shows the player began playback, not just that it was given the path.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
