/*
 * Robolectric tests of the Files screen's listings, run on a tree built under the test root. They
 * cover browsing order and navigation, the typed tabs and their pinch-resized grids, hiding
 * through the .HideFiles folder, and dropping a stale listing. The static helpers have package
 * visibility. waitFor advances the main looper and gives the app's threads time. rows and row read
 * what the list currently shows. pinch builds two-finger MotionEvents by hand through touch. The
 * tests check the shown rows, the path bar and the real files on disk.
 */
package com.solnelor.recover.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnelor.recover.images.Files.MainActivity;
import com.solnelor.recover.images.OpenAds.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The Files screen's lists: browsing, the typed tabs and their grids, All and Hide modes. */
@RunWith(RobolectricTestRunner.class)
public class FilesBrowseTest {

    /** Lets the main looper and the app's worker threads run until the condition holds (10 s at most). */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            // idleFor also moves the paused clock forward 50 ms, so posts with a delay run;
            // idleMainLooper alone runs only what is already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            // The real sleep gives work off the main thread time to finish.
            Thread.sleep(20);
        }
        // Returns false instead of failing, so callers wrap it in assertTrue.
        return false;
    }

    /** The names the list's rows show, top to bottom. */
    static List<String> rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.fileNameTextView);
            // Rows with no name view or with empty text are skipped.
            if (name != null && name.getText().length() > 0) names.add(name.getText().toString());
        }
        return names;
    }

    static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.fileNameTextView);
            // Only children bound in the current layout are searched, and the first match wins.
            if (text != null && name.contentEquals(text.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name + " in " + rows(list));
    }

    static File make(File root, String path) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Each file holds its own relative path as bytes, so no file is empty.
            out.write(path.getBytes());
        }
        return file;
    }

    private static void open(RecyclerView list, String... names) throws InterruptedException {
        for (String name : names) {
            assertTrue(waitFor(() -> rows(list).contains(name)));
            row(list, name).performClick();
        }
    }

    private static String path(MainActivity files) {
        return ((TextView) files.findViewById(R.id.pathTextView)).getText().toString();
    }

    /**
     * Two fingers on a line through the view's centre, put down spans[0] apart, moved 40 px (past the detector's
     * slop) to start the gesture, then to each later span 300 ms apart, and lifted.
     */
    private static void pinch(View view, float... spans) {
        long down = SystemClock.uptimeMillis();
        // Puts pointer index 1 into the action's index bits, so POINTER_DOWN and POINTER_UP refer
        // to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(view, down, 0, MotionEvent.ACTION_DOWN, 1, spans[0]);
        touch(view, down, 0, MotionEvent.ACTION_POINTER_DOWN | second, 2, spans[0]);
        // The first move goes 40 px beyond spans[0] in the direction of spans[1]. For 420 then
        // 250, signum(-170) = -1, so the span becomes 380.
        touch(view, down, 10, MotionEvent.ACTION_MOVE, 2, spans[0] + Math.signum(spans[1] - spans[0]) * 40);
        // Span i is sent 300 * i ms after the down. For 250, 380, 480 the moves come at 300 ms and
        // 600 ms.
        for (int i = 1; i < spans.length; i++) touch(view, down, 300L * i, MotionEvent.ACTION_MOVE, 2, spans[i]);
        // The second finger lifts 300 ms after the last move; ACTION_UP ends the gesture 10 ms
        // later.
        touch(view, down, 300L * spans.length, MotionEvent.ACTION_POINTER_UP | second, 2, spans[spans.length - 1]);
        touch(view, down, 300L * spans.length + 10, MotionEvent.ACTION_UP, 1, spans[spans.length - 1]);
        ShadowLooper.idleMainLooper();
    }

    private static void touch(View view, long down, long after, int action, int fingers, float span) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // The fingers sit span/2 on either side of the centre, so the gap between them equals
            // span. On a 1080 px wide view with span 420, x = 330 and x = 750.
            coords[i].x = view.getWidth() / 2f + (i == 0 ? -span : span) / 2;
            coords[i].y = view.getHeight() / 2f;
        }
        // Event time is down + after; pressure and size are 1, with no meta state, precision
        // scaling, device, edge flags, source or flags.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + after, action, fingers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void browseListsFoldersFirstByLowerCasedNameAndGoesUpAndDown() throws Exception {
        File root = HostDevice.setUp();
        new File(root, "apple").mkdirs();
        make(root, "Banana/inner.txt");
        make(root, "c.txt");
        make(root, "B.txt");
        make(root, "a.txt");
        MainActivity files = HostDevice.launchUnlocked();
        RecyclerView list = files.findViewById(R.id.folderRecyclerView);

        // Folders come first, then files, each ordered by lower-cased name: apple before Banana,
        // and a.txt before B.txt before c.txt.
        List<String> top = Arrays.asList("apple", "Banana", "a.txt", "B.txt", "c.txt");
        assertTrue(waitFor(() -> rows(list).equals(top)));
        assertEquals(files.getString(R.string.all), path(files));
        open(list, "Banana");
        assertTrue(waitFor(() -> rows(list).equals(Arrays.asList(files.getString(R.string.back), "inner.txt"))));
        // The path bar shows the all string at the root and adds " / name" for each level below
        // it.
        assertEquals(files.getString(R.string.all) + " / Banana", path(files));
        // The Back row and the system Back both return to the parent listing.
        row(list, files.getString(R.string.back)).performClick();
        assertTrue(waitFor(() -> rows(list).equals(top)));
        open(list, "Banana");
        assertTrue(waitFor(() -> rows(list).contains("inner.txt")));
        files.onBackPressed();
        assertTrue(waitFor(() -> rows(list).equals(top)));
        assertEquals(files.getString(R.string.all), path(files));
        assertFalse(files.isFinishing());
        // At the root, Back finishes the activity instead of going up a level.
        files.onBackPressed();
        assertTrue(files.isFinishing());
    }

    @Test
    public void tabsListMediaOutsideTheHiddenRootAndAPinchKeepsTheGridColumns() throws Exception {
        File root = HostDevice.setUp();
        make(root, "DCIM/a.jpg");
        make(root, "Movies/b.mp4");
        make(root, "Music/c.mp3");
        make(root, "Documents/d.pdf");
        // h.jpg lies under .HideFiles, so it must stay out of the image tab; the count stays 1.
        make(root, ".HideFiles/DCIM/h.jpg");
        MainActivity files = HostDevice.launchUnlocked();
        RecyclerView images = files.findViewById(R.id.imageRecyclerView);

        files.findViewById(R.id.tabImage).performClick();
        assertEquals(View.VISIBLE, images.getVisibility());
        // The item must be in the adapter and also laid out as a child.
        assertTrue(waitFor(() -> images.getAdapter().getItemCount() == 1 && images.getChildCount() == 1));
        RecyclerView videos = files.findViewById(R.id.videoRecyclerView);
        files.findViewById(R.id.tabVideo).performClick();
        assertTrue(waitFor(() -> videos.getAdapter().getItemCount() == 1));
        files.findViewById(R.id.tabMusic).performClick();
        RecyclerView music = files.findViewById(R.id.musicRecyclerView);
        assertTrue(waitFor(() -> rows(music).equals(Arrays.asList("c.mp3"))));
        files.findViewById(R.id.tabDocument).performClick();
        RecyclerView documents = files.findViewById(R.id.documentRecyclerView);
        assertTrue(waitFor(() -> rows(documents).equals(Arrays.asList("d.pdf"))));

        files.findViewById(R.id.tabImage).performClick();
        // The image grid starts at 4 columns.
        assertEquals(4, ((GridLayoutManager) images.getLayoutManager()).getSpanCount());
        // Fingers moving together, from 420 to 250 px apart, add a column: 4 becomes 5.
        pinch(images, 420, 250);
        assertEquals(5, ((GridLayoutManager) images.getLayoutManager()).getSpanCount());

        // A new launch reads the saved count, so 5 columns survive.
        files = HostDevice.launchUnlocked();
        RecyclerView again = files.findViewById(R.id.imageRecyclerView);
        assertEquals(5, ((GridLayoutManager) again.getLayoutManager()).getSpanCount());
        // Spreading the fingers over two steps takes the grid from 5 to 3 columns, and the
        // GridImages setting, read with a default of 4, holds 3.
        pinch(again, 250, 380, 480);
        assertEquals(3, ((GridLayoutManager) again.getLayoutManager()).getSpanCount());
        assertEquals(3, MyApplication.getSettings().get("GridImages", 4));
    }

    private static void selectAndHide(MainActivity files, RecyclerView list, String... names) {
        // A long click starts selection with the first name; clicks add the rest, and the count
        // must equal names.length before hide is pressed.
        row(list, names[0]).performLongClick();
        for (int i = 1; i < names.length; i++) row(list, names[i]).performClick();
        assertEquals(String.valueOf(names.length), ((TextView) files.findViewById(R.id.selectionModTextView)).getText().toString());
        files.findViewById(R.id.selectionModDotsBtn).performClick();
        files.findViewById(R.id.hideBtn).performClick();
    }

    @Test
    public void hideMovesSelectedFilesUnderTheHiddenRootAndUnhideBringsThemBack() throws Exception {
        File root = HostDevice.setUp();
        File x = make(root, "DCIM/Camera/x.jpg");
        File y = make(root, "DCIM/Camera/y.jpg");
        File hidden = new File(root, ".HideFiles");
        MainActivity files = HostDevice.launchUnlocked();
        RecyclerView list = files.findViewById(R.id.folderRecyclerView);
        open(list, "DCIM", "Camera");
        assertTrue(waitFor(() -> rows(list).contains("y.jpg")));

        selectAndHide(files, list, "x.jpg", "y.jpg");
        // Hiding x.jpg and y.jpg empties Camera and DCIM, so both leave the visible tree while the
        // same layout is rebuilt under .HideFiles.
        assertTrue(waitFor(() -> !new File(root, "DCIM").exists()));
        assertTrue(new File(hidden, "DCIM/Camera/x.jpg").isFile());
        assertTrue(new File(hidden, "DCIM/Camera/y.jpg").isFile());

        // Hide mode lists .HideFiles as its root, labelled with the hide string.
        files.findViewById(R.id.hideModeBtnCardView).performClick();
        assertTrue(waitFor(() -> rows(list).equals(Arrays.asList("DCIM"))));
        assertEquals(files.getString(R.string.hide), path(files));
        open(list, "DCIM", "Camera");
        assertTrue(waitFor(() -> rows(list).contains("y.jpg")));
        selectAndHide(files, list, "x.jpg", "y.jpg");
        // In hide mode the same button reads unhide_it and moves the files back to their old
        // paths.
        assertEquals(files.getString(R.string.unhide_it), ((TextView) files.findViewById(R.id.hideBtnTextView)).getText().toString());
        assertTrue(waitFor(() -> x.isFile() && y.isFile()));
        // Unhiding prunes the emptied folders under .HideFiles but keeps .HideFiles itself.
        assertTrue(waitFor(() -> !new File(hidden, "DCIM").exists()));
        assertTrue(hidden.isDirectory());
    }

    @Test
    public void hideKeepsTheFolderLayoutForAFileAtTheRootAndAWholeFolderAndPrunesOnlyEmptiedFolders() throws Exception {
        File root = HostDevice.setUp();
        make(root, "top.txt");
        make(root, "Music/Album/song.mp3");
        make(root, "Music/other.mp3");
        MainActivity files = HostDevice.launchUnlocked();
        RecyclerView list = files.findViewById(R.id.folderRecyclerView);

        assertTrue(waitFor(() -> rows(list).contains("top.txt")));
        // Hiding from a row's menu acts on that row alone, with no selection.
        row(list, "top.txt").findViewById(R.id.fileDotsCardView).performClick();
        files.findViewById(R.id.hideBtn).performClick();
        // A file at the root lands directly under .HideFiles.
        assertTrue(waitFor(() -> new File(root, ".HideFiles/top.txt").isFile()));
        open(list, "Music");
        assertTrue(waitFor(() -> rows(list).contains("Album")));
        row(list, "Album").findViewById(R.id.fileDotsCardView).performClick();
        files.findViewById(R.id.hideBtn).performClick();
        // Album leaves with its contents, while Music keeps other.mp3, so only the emptied folder
        // goes.
        assertTrue(waitFor(() -> rows(list).equals(Arrays.asList(files.getString(R.string.back), "other.mp3"))));
        assertFalse(new File(root, "top.txt").exists());
        assertTrue(new File(root, ".HideFiles/Music/Album/song.mp3").isFile());
        assertFalse(new File(root, "Music/Album").exists());
        assertTrue(new File(root, "Music/other.mp3").isFile());
    }

    @Test
    public void aListingOvertakenByTheNextNavigationIsDropped() throws Exception {
        File root = HostDevice.setUp();
        // A holds three files, so its listing with the Back row would have 4 items.
        for (int i = 1; i <= 3; i++) make(root, "A/" + i + ".txt");
        make(root, "b.txt");
        MainActivity files = HostDevice.launchUnlocked();
        RecyclerView list = files.findViewById(R.id.folderRecyclerView);
        assertTrue(waitFor(() -> rows(list).equals(Arrays.asList("A", "b.txt"))));

        // Open A, and press Back before its listing (Back row and three files) lands.
        row(list, "A").performClick();
        // Back right after the click, while A's listing may still be loading.
        files.onBackPressed();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long start = System.currentTimeMillis();
        // Runs main-looper tasks one at a time for at least 1.5 s, and until the root's 2 items
        // return or 10 s pass. After each task it checks that A's 4-item listing never reached the
        // adapter.
        while (System.currentTimeMillis() < start + 1500
                || (list.getAdapter().getItemCount() != 2 && System.currentTimeMillis() < start + 10000)) {
            main.runOneTask();
            assertNotEquals(4, list.getAdapter().getItemCount());
            Thread.sleep(2);
        }
        assertTrue(waitFor(() -> rows(list).equals(Arrays.asList("A", "b.txt"))));
        // The path bar confirms that the screen is back at the root.
        assertEquals(files.getString(R.string.all), path(files));
    }
}
