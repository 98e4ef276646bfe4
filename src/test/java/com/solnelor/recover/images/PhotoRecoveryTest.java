/*
 * Drives the photo-recovery flow from the recovery home screen through a real scan of a temporary
 * storage root, then checks the grid, its month filters, the per-photo Recover, Info and Delete
 * dialogs, the multi-select bar and the photo viewer against the files on disk. Each test lays out
 * files with make, opens the scan screen with scan, and then acts through filter, itemMenu and
 * clickInDialog. The shown list is read from the static PhotoFiles.shownFolderInformations.
 * Background work runs on real threads while the paused main looper is idled by await, so every
 * action that posts work to the main thread is followed by an await or an idle.
 */
package com.solnelor.recover.images;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.solnelor.recover.images.Activity.FoundedPhotuScreen;
import com.solnelor.recover.images.Activity.HomeScreen;
import com.solnelor.recover.images.util.FolderInformation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PhotoRecoveryTest {

    /**
     * Storage root set up by HostDevice before each test; make and images resolve every path
     * against it.
     */
    File root;

    @Before
    public void setUp() {
        // Runs before every test, so each test scans a fresh root.
        root = HostDevice.setUp();
    }

    /** A file under the storage root whose bytes are its path repeated to the size, last modified at noon days ago. */
    static File make(File root, String path, int size, int daysAgo) throws Exception {
        // The bytes cycle through the path's characters. For "x/c.0" at 2048 bytes the pattern
        // "x/c.0" repeats 409 full times plus "x/c", so any two files differ and a byte-for-byte
        // copy check catches a mixed-up source.
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) bytes[i] = (byte) path.charAt(i % path.length());
        Files.write(file.toPath(), bytes);
        // The hour is set to noon so that a file aged N days stays inside that calendar day
        // whatever the time of day the test runs, which keeps the day cutoffs in the month-filter
        // test exact.
        Calendar noon = Calendar.getInstance();
        noon.add(Calendar.DATE, -daysAgo);
        noon.set(Calendar.HOUR_OF_DAY, 12);
        file.setLastModified(noon.getTimeInMillis());
        return file;
    }

    /** Idles the main looper (and lets frames run) until done holds, the background work running for real. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Fails the test after 30 seconds rather than spinning forever when the condition never
        // becomes true.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The sleep lets the real background threads progress; idling the looper then runs
            // whatever they posted back to the main thread.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // A last 100 ms idle lets callbacks posted just after the condition turned true run, such
        // as a dialog dismiss following the adapter bind.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** From the start: recovery home -> the button -> the scan screen, once the scanning dialog is gone and the grid bound. */
    static <T extends Activity> T scan(int button) throws Exception {
        HomeScreen home = HostDevice.openHome();
        home.findViewById(button).performClick();
        T screen = HostDevice.next(home);
        Dialog scanning = ShadowDialog.getLatestDialog();
        // Checks that the latest dialog is the scanning dialog, identified by its cancel button,
        // before waiting on it to close.
        assertTrue(scanning.findViewById(R.id.cancle_btn) != null);
        GridView grid = screen.findViewById(R.id.list1);
        // Waits for both conditions, because the grid can be bound while the scanning dialog is
        // still dismissing.
        await(() -> grid.getAdapter() != null && !scanning.isShowing());
        return screen;
    }

    /** Clicks a menu item of the screen's toolbar (options menu) and waits for the filter to rebind the grid. */
    static void filter(Activity screen, int item) throws InterruptedException {
        GridView grid = screen.findViewById(R.id.list1);
        // The previous adapter is kept so that the wait below can detect a rebind. If a filter
        // only changed the existing adapter's data, this wait would time out.
        ListAdapter before = grid.getAdapter();
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        await(() -> grid.getAdapter() != before && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The cell's "more" button, then the item with that title in the shown popup menu's list. */
    static void itemMenu(GridView grid, int position, String title) {
        // The position is a grid child index, so it works only for cells that are currently laid
        // out.
        grid.getChildAt(position).findViewById(R.id.iv_more).performClick();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The loop does not stop at the first match, so every menu row carrying the title is
        // clicked.
        for (int i = 0; i < list.getCount(); i++) {
            if (title.contentEquals(((MenuItem) list.getItemAtPosition(i)).getTitle())) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
            }
        }
        // Idling lets the menu click's dialog be shown before the caller looks it up with
        // ShadowDialog.getLatestDialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view of the dialog shown last. */
    static Dialog clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        // Runs the click's posted work, such as a dismiss, a copy or a toast, before the caller
        // asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    static List<String> names(List<FolderInformation> shown) {
        List<String> names = new ArrayList<>();
        for (FolderInformation f : shown) names.add(f.getName());
        return names;
    }

    /**
     * The scan order is not fixed, so lists are compared in sorted order.
     */
    static List<String> sorted(List<String> names) {
        return names.stream().sorted().toList();
    }

    /** The name, size and date of the info dialog. */
    static List<String> texts(Dialog info) {
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.tv_setname, R.id.tv_setsize, R.id.tv_setdate}) texts.add(((TextView) info.findViewById(id)).getText().toString());
        return texts;
    }

    /**
     * Grid position of a photo by name, or -1 if it is not shown; it relies on the grid order
     * matching shownFolderInformations.
     */
    static int at(List<FolderInformation> shown, String name) {
        return names(shown).indexOf(name);
    }

    static List<String> sizes(GridView grid) {
        List<String> sizes = new ArrayList<>();
        // Reads each laid-out cell's tv_path text view, which these tests compare against size
        // strings such as "2.00 KB".
        for (int i = 0; i < grid.getChildCount(); i++) sizes.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_path)).getText().toString());
        return sizes;
    }

    static boolean isSevenByFive(Bitmap bitmap) {
        // A height above 5 rules out the unscaled 7x5 bitmap itself. For a 1080-wide bitmap,
        // 1080*5/7 = 771.4 rounds to 771, so only height 771 passes.
        return bitmap.getHeight() > 5 && Math.round(bitmap.getWidth() * 5 / 7f) == bitmap.getHeight();
    }

    File images() {
        return new File(root, "Pictures/RecoveredData/Images");
    }

    @Test
    public void scanListsEveryPhotoOfTheStorageWithItsSize() throws Exception {
        // Expected sizes: 3000/1024 = 2.93 KB, 600000/1048576 = 0.57 MB and 2048/1024 = 2.00 KB.
        // The ".0" file is listed under a ".png" name, and the .txt file is not listed at all.
        make(root, "DCIM/Camera/a.jpg", 3000, 0);
        make(root, "x/y/z/b.png", 600000, 5);
        make(root, "x/c.0", 2048, 5);
        make(root, "x/notes.txt", 100, 0);
        PhotoFiles screen = scan(R.id.re_image);

        assertEquals(Arrays.asList("a.jpg", "b.png", "c.png"), sorted(names(PhotoFiles.shownFolderInformations)));
        // Sorted as strings, so "0.57 MB" comes before the KB entries.
        assertEquals(Arrays.asList("0.57 MB", "2.00 KB", "2.93 KB"), sorted(sizes(screen.findViewById(R.id.list1))));
    }

    @Test
    public void scanningDialogCancelEndsTheScanAndLeavesTheScreen() throws Exception {
        make(root, "DCIM/a.jpg", 10, 0);
        List<Runnable> held = new ArrayList<>();
        // Held tasks are queued instead of run, so the scan cannot finish before the cancel button
        // is pressed.
        ShadowPausedAsyncTask.overrideExecutor((Executor) held::add);
        HomeScreen home = HostDevice.openHome();
        home.findViewById(R.id.re_image).performClick();
        PhotoFiles screen = HostDevice.next(home);
        Dialog scanning = ShadowDialog.getLatestDialog();
        assertTrue(scanning.isShowing());

        scanning.findViewById(R.id.cancle_btn).performClick();
        // The queued scan runs only after the cancel; the grid must still end up with no adapter.
        held.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(scanning.isShowing());
        assertTrue(screen.isFinishing());
        assertNull(((GridView) screen.findViewById(R.id.list1)).getAdapter());
    }

    @Test
    public void monthFiltersKeepFilesNewerThanTheCutoffDay() throws Exception {
        // Ages straddle each 30-day boundary (29/30, 59/60, 89/90), so each filter must keep ages
        // below 30, 60 or 90 days respectively and drop the boundary day itself.
        for (int age : new int[]{0, 29, 30, 59, 60, 89, 90}) make(root, "DCIM/d" + age + "/p" + age + ".jpg", 10, age);
        PhotoFiles screen = scan(R.id.re_image);

        filter(screen, R.id.onemonth);
        assertEquals(Arrays.asList("p0.jpg", "p29.jpg"), sorted(names(PhotoFiles.shownFolderInformations)));
        filter(screen, R.id.twomonth);
        assertEquals(Arrays.asList("p0.jpg", "p29.jpg", "p30.jpg", "p59.jpg"), sorted(names(PhotoFiles.shownFolderInformations)));
        filter(screen, R.id.threemonth);
        assertEquals(Arrays.asList("p0.jpg", "p29.jpg", "p30.jpg", "p59.jpg", "p60.jpg", "p89.jpg"), sorted(names(PhotoFiles.shownFolderInformations)));
        filter(screen, R.id.all);
        // "All" shows all seven files again, so a narrower filter never removes files from what a
        // wider one can show.
        assertEquals(7, ((GridView) screen.findViewById(R.id.list1)).getAdapter().getCount());
    }

    @Test
    public void recoverOneCopiesIntoPicturesSavingADotZeroAsPng() throws Exception {
        File photo = make(root, "DCIM/cache/c.0", 500, 0);
        PhotoFiles screen = scan(R.id.re_image);

        itemMenu(screen.findViewById(R.id.list1), 0, "Recover");
        clickInDialog(R.id.recover_btn);

        // The recovered copy is named c.png and must match the source byte for byte.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(images(), "c.png").toPath()));
        assertEquals("Successfully Recover", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infoShowsNameSizeDateAndDeleteRemovesFromDiskAndGrid() throws Exception {
        File keep = make(root, "DCIM/keep.jpg", 10, 0);
        File gone = make(root, "DCIM/old/gone.png", 4096, 3);
        PhotoFiles screen = scan(R.id.re_image);
        GridView grid = screen.findViewById(R.id.list1);

        // The position is looked up by name because scan order decides where gone.png sits in the
        // grid.
        itemMenu(grid, at(PhotoFiles.shownFolderInformations, "gone.png"), "Info");
        Dialog info = clickInDialog(R.id.tv_ok);
        // 4096/1024 gives "4.00 KB"; the date is expected in dd/MM/yyyy form from the file's
        // modification time.
        assertEquals(Arrays.asList("gone.png", "4.00 KB", new SimpleDateFormat("dd/MM/yyyy").format(gone.lastModified())), texts(info));
        assertFalse(info.isShowing());

        itemMenu(grid, at(PhotoFiles.shownFolderInformations, "gone.png"), "Delete");
        clickInDialog(R.id.delete_btn);

        assertFalse(gone.exists());
        assertTrue(keep.exists());
        // The delete must remove the file from disk and also from both the adapter and the shown
        // list.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(Arrays.asList("keep.jpg"), names(PhotoFiles.shownFolderInformations));
    }

    @Test
    public void selectionBarRecoversAndDeletesExactlyTheSelectedPhotos() throws Exception {
        for (String name : new String[]{"a", "b", "c", "d"}) make(root, "DCIM/" + name + "/" + name + ".jpg", 10, 0);
        PhotoFiles screen = scan(R.id.re_image);
        GridView grid = screen.findViewById(R.id.list1);
        List<String> order = names(PhotoFiles.shownFolderInformations);
        // Positions are taken from the shown list so the clicks below hit the intended photos
        // whatever the scan order.
        int a = order.indexOf("a.jpg"), b = order.indexOf("b.jpg"), c = order.indexOf("c.jpg");

        // The long click starts selection with a; each tap then toggles a cell, so b's second tap
        // brings the count from 3 back to 2.
        grid.getChildAt(a).performLongClick();
        grid.performItemClick(grid.getChildAt(b), b, b);
        grid.performItemClick(grid.getChildAt(c), c, c);
        assertEquals("3 selected", screen.actionMode.getTitle());
        grid.performItemClick(grid.getChildAt(b), b, b);
        assertEquals("2 selected", screen.actionMode.getTitle());
        screen.actionMode.getMenu().performIdentifierAction(R.id.menu_recover_image, 0);

        // Only the two selected photos are copied; b, deselected, and d, never selected, are not.
        assertEquals(Arrays.asList("a.jpg", "c.jpg"), sorted(Arrays.asList(images().list())));
        assertEquals("2 item Recovered.", ShadowToast.getTextOfLatestToast());
        assertNull(screen.actionMode);
        // Recovering leaves the shown list and its order as they were.
        assertEquals(order, names(PhotoFiles.shownFolderInformations));

        // A new selection starts from a fresh long click, because the recover action ended the
        // action mode.
        grid.getChildAt(a).performLongClick();
        grid.performItemClick(grid.getChildAt(c), c, c);
        screen.actionMode.getMenu().performIdentifierAction(R.id.menu_delete_image, 0);

        assertFalse(new File(root, "DCIM/a/a.jpg").exists() || new File(root, "DCIM/c/c.jpg").exists());
        assertTrue(new File(root, "DCIM/b/b.jpg").exists() && new File(root, "DCIM/d/d.jpg").exists());
        assertEquals(Arrays.asList("b.jpg", "d.jpg"), sorted(names(PhotoFiles.shownFolderInformations)));
        assertEquals("2 item Deleted.", ShadowToast.getTextOfLatestToast());
        assertNull(screen.actionMode);
    }

    /** A selected photo gone from the disk since the scan is not counted as recovered. */
    @Test
    public void selectionBarCountsOnlyThePhotosItCopied() throws Exception {
        make(root, "DCIM/a/a.jpg", 10, 0);
        File b = make(root, "DCIM/b/b.jpg", 10, 0);
        PhotoFiles screen = scan(R.id.re_image);
        GridView grid = screen.findViewById(R.id.list1);

        grid.getChildAt(0).performLongClick();
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // b is removed after it was selected, so its copy fails and the toast counts only a.
        assertTrue(b.delete());
        screen.actionMode.getMenu().performIdentifierAction(R.id.menu_recover_image, 0);

        assertEquals(Arrays.asList("a.jpg"), Arrays.asList(images().list()));
        assertEquals("1 item Recovered.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapOpensThePhotoOnItsScreen() throws Exception {
        File photo = new File(root, "DCIM/Camera/shot.png");
        photo.getParentFile().mkdirs();
        // A real 7x5 PNG is written so that an image decoder can load it; make's patterned bytes
        // would not decode.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", photo);
        PhotoFiles screen = scan(R.id.re_image);
        GridView grid = screen.findViewById(R.id.list1);

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        FoundedPhotuScreen viewer = HostDevice.next(screen);

        // The viewer receives the photo's absolute path in the "data" extra.
        assertEquals(photo.getPath(), viewer.getIntent().getStringExtra("data"));
        ImageView image = viewer.findViewById(R.id.image);
        // Glide fits the 7x5 photo (not the square placeholder) to the screen: a 7:5 bitmap.
        await(() -> image.getDrawable() instanceof BitmapDrawable && isSevenByFive(((BitmapDrawable) image.getDrawable()).getBitmap()));
    }

    @Test
    public void onlyATrailingDotZeroBecomesPng() throws Exception {
        // The ".0" in the middle of "a.05.jpg" must not be replaced; only a name ending in ".0" is
        // saved as ".png".
        File odd = make(root, "DCIM/a.05.jpg", 10, 0);
        make(root, "DCIM/x.0", 10, 0);
        PhotoFiles screen = scan(R.id.re_image);
        GridView grid = screen.findViewById(R.id.list1);

        assertEquals(Arrays.asList("a.05.jpg", "x.png"), sorted(names(PhotoFiles.shownFolderInformations)));
        // Positions 0 and 1 cover both laid-out cells, so the order of the two files does not
        // matter.
        for (int i = 0; i < 2; i++) {
            itemMenu(grid, i, "Recover");
            clickInDialog(R.id.recover_btn);
        }
        assertEquals(Arrays.asList("a.05.jpg", "x.png"), sorted(Arrays.asList(images().list())));
        // Recover copies rather than moves, so the source is still present.
        assertTrue(odd.exists());
    }

    @Test
    public void dialogCancelsLeaveTheDiskAsItWas() throws Exception {
        File photo = make(root, "DCIM/a.jpg", 10, 0);
        PhotoFiles screen = scan(R.id.re_image);
        GridView grid = screen.findViewById(R.id.list1);

        itemMenu(grid, 0, "Recover");
        // Closing either dialog must leave no trace: no Images folder is created, the file stays
        // and the grid keeps its one entry.
        assertFalse(clickInDialog(R.id.dia_close).isShowing());
        itemMenu(grid, 0, "Delete");
        assertFalse(clickInDialog(R.id.dia_close).isShowing());

        assertFalse(images().exists());
        assertTrue(photo.exists());
        assertEquals(1, grid.getAdapter().getCount());
    }
}
