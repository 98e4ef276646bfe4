/*
 * Robolectric tests that drive the Files screen through its views. Each test lays out files under
 * the root that HostDevice.setUp returns, launches the unlocked activity, taps rows, popup buttons
 * and dialogs, then checks toasts, the shown rows and the real files on disk. Every test starts
 * with start, which waits for the first listing. Later checks go through waitFor, which idles the
 * main looper and sleeps between polls until the rows match. names measures and lays out the list
 * on every call, so its children reflect the adapter's current contents.
 */
package com.solnelor.recover.images.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnelor.recover.images.HostDevice;
import com.solnelor.recover.images.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The Files screen's file jobs, run from the unlocked launcher on files made in external storage. */
@RunWith(RobolectricTestRunner.class)
public class FilesOperationsTest {

    /**
     * The top of the file tree, set by start.
     */
    private File root;
    /**
     * The activity under test, set by start.
     */
    private MainActivity files;

    @Test
    public void createFolderFromTheFab() throws Exception {
        start("Docs/");
        // Each bad name is refused with its own toast: an empty name, an existing folder's name,
        // and a nested name expected to fail.
        assertEquals("The folder name is empty", create(""));
        assertEquals("A folder with this name already exists", create("Docs"));
        assertEquals("Could not create the folder", create("x/y"));
        create("New");
        // Folders sort by name, so New follows Docs.
        waitFor(() -> names().equals(Arrays.asList("Docs", "New")));
        assertTrue(new File(root, "New").isDirectory());
    }

    @Test
    public void renameFromTheRowMenu() throws Exception {
        start("Docs/", "a.txt");
        menu("a.txt", R.id.renameBtn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.alertEditText);
        // The rename dialog opens filled with the current name.
        assertEquals("a.txt", name.getText().toString());
        assertEquals("The file name is empty", ok(dialog, ""));
        // A clash with a folder's name is refused for a file as well.
        assertEquals("A file with this name already exists", ok(dialog, "Docs"));
        ok(dialog, "b.txt");
        waitFor(() -> names().equals(Arrays.asList("Docs", "b.txt")));
        assertTrue(new File(root, "b.txt").isFile());
        assertFalse(new File(root, "a.txt").exists());
    }

    @Test
    public void deleteOneThenSeveralAfterConfirming() throws Exception {
        // Docs holds x.txt, so the delete must remove a folder that is not empty.
        start("Docs/x.txt", "a.txt", "b.txt", "c.txt");
        menu("Docs", R.id.deleteBtn);
        assertEquals("Do you want to delete Docs?", confirmDelete());
        waitFor(() -> names().equals(Arrays.asList("a.txt", "b.txt", "c.txt")));
        assertFalse(new File(root, "Docs").exists());

        // A long click starts selection with a.txt; a plain click during selection adds c.txt.
        row("a.txt").performLongClick();
        row("c.txt").performClick();
        files.findViewById(R.id.selectionModDotsBtn).performClick();
        files.findViewById(R.id.deleteBtn).performClick();
        // With several items selected, the message gives their count instead of a name.
        assertEquals("Do you want to delete 2 files?", confirmDelete());
        waitFor(() -> names().equals(Arrays.asList("b.txt")));
        assertTrue(new File(root, "b.txt").exists());
        assertFalse(new File(root, "a.txt").exists() || new File(root, "c.txt").exists());
    }

    @Test
    public void copyThenMoveIntoAnotherFolder() throws Exception {
        start("Docs/", "a.txt");
        menu("a.txt", R.id.copyBtn);
        TextView here = files.findViewById(R.id.extendedFab);
        // Copying arms the extended FAB as a paste target labelled for a copy.
        assertEquals("Paste here", here.getText().toString());
        assertEquals(View.VISIBLE, here.getVisibility());
        open("Docs");
        // A copy leaves the source at the root.
        paste(() -> names().contains("a.txt"));
        assertTrue(new File(root, "a.txt").isFile());

        // The Back row carries the back string as its name and goes up one level.
        open(files.getString(R.string.back));
        menu("a.txt", R.id.moveBtn);
        assertEquals("Move here", here.getText().toString());
        open("Docs");
        // Docs already holds a.txt from the copy, so the moved file lands as "a copy.txt".
        paste(() -> names().contains("a copy.txt"));
        // Advances the main looper by a second, so work posted with a delay has run before the
        // FAB's visibility is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, here.getVisibility());
        assertTrue(new File(root, "Docs/a.txt").isFile());
        assertTrue(new File(root, "Docs/a copy.txt").isFile());
        assertFalse(new File(root, "a.txt").exists());
    }

    @Test
    public void detailsOfAFolder() throws Exception {
        start("Docs/x.bin", "Docs/sub/y.bin");
        // These writes replace the 3 bytes that start wrote: 1024 + 512 = 1536 bytes, shown as 1.5
        // KB. That total shows that the folder size counts files in subfolders.
        write(new File(root, "Docs/x.bin"), 1024);
        write(new File(root, "Docs/sub/y.bin"), 512);
        File docs = new File(root, "Docs");
        // A fixed modification time makes the Date line predictable. The expected text formats it
        // with the same pattern in the test's default time zone.
        docs.setLastModified(1700000000000L);
        menu("Docs", R.id.infoBtn);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // visibleTexts returns the dialog's shown texts in order: the title, the body, then the
        // button.
        assertEquals(Arrays.asList("Details",
                "Name : Docs\nSize : 1.5 KB\nType : Directory\nDate : "
                        + new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").format(new Date(1700000000000L))
                        + "\nPath : " + docs.getPath(), "OK"), HostDevice.visibleTexts(dialog));
    }

    @Test
    public void selectionModeAddsRemovesSelectsAllAndOpensTheMenuForSeveral() throws Exception {
        start("Docs/", "a.txt", "b.txt");
        TextView count = files.findViewById(R.id.selectionModTextView);
        row("a.txt").performLongClick();
        assertEquals(View.VISIBLE, files.findViewById(R.id.selectionModLayout).getVisibility());
        assertEquals("1", count.getText().toString());
        // Clicking a selected row again deselects it, so the count runs 1, 2, 1.
        row("Docs").performClick();
        assertEquals("2", count.getText().toString());
        row("Docs").performClick();
        assertEquals("1", count.getText().toString());
        // Select all takes the three rows Docs, a.txt and b.txt.
        files.findViewById(R.id.selectionModAllBtn).performClick();
        assertEquals("3", count.getText().toString());

        files.findViewById(R.id.selectionModDotsBtn).performClick();
        assertEquals(View.VISIBLE, files.findViewById(R.id.popupMenuCardView).getVisibility());
        // With several items the popup hides rename and details, which act on a single item.
        assertEquals(View.GONE, files.findViewById(R.id.renameBtn).getVisibility());
        assertEquals(View.GONE, files.findViewById(R.id.infoBtn).getVisibility());
        assertEquals(View.VISIBLE, files.findViewById(R.id.copyBtn).getVisibility());
        assertEquals(View.VISIBLE, files.findViewById(R.id.deleteBtn).getVisibility());
    }

    @Test
    public void openAFileInAViewerAndRefuseAnApk() throws Exception {
        // data.zzq has an unknown extension and notes has none; both are expected as text/plain,
        // and only a.pdf gets its own type.
        start("a.pdf", "app.apk", "SETUP.APK", "data.zzq", "notes");
        for (String name : new String[] {"a.pdf", "data.zzq", "notes"}) {
            row(name).performClick();
            Intent view = shadowOf(files).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // Files are handed to viewers as content URIs, with the name appended to the
            // provider's external_files path.
            assertEquals("content://com.solnelor.recover.images.provider/external_files/" + name, view.getData().toString());
            assertEquals(name.equals("a.pdf") ? "application/pdf" : "text/plain", view.getType());
        }
        // The apk check ignores case, so SETUP.APK is refused too.
        for (String name : new String[] {"app.apk", "SETUP.APK"}) {
            // Reset so that each pass sees only its own toast.
            ShadowToast.reset();
            row(name).performClick();
            assertEquals("APK files cannot be opened here", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(files).getNextStartedActivity());
        }
    }

    /** A move whose copy fails (a folder into itself) keeps the source. */
    @Test
    public void aFailedMoveKeepsTheSource() throws Exception {
        start("Docs/x.txt");
        menu("Docs", R.id.moveBtn);
        open("Docs");
        paste(() -> names().equals(Arrays.asList("x.txt")));
        // The disk agrees: Docs still holds only x.txt, with no copy of itself nested inside.
        assertEquals(Arrays.asList("x.txt"), Arrays.asList(new File(root, "Docs").list()));
    }

    /** Copy naming: " copy" goes before the extension, after a name without one, and after a whole dot-file name. */
    @Test
    public void aPasteClashAddsCopyBeforeTheExtension() throws Exception {
        start("photo.jpg", "photo copy.jpg", "README", ".nomedia");
        row("photo.jpg").performLongClick();
        row("README").performClick();
        row(".nomedia").performClick();
        files.findViewById(R.id.selectionModDotsBtn).performClick();
        files.findViewById(R.id.copyBtn).performClick();
        // Three items are selected, so the FAB shows the count in parentheses.
        assertEquals("Paste here (3)", ((TextView) files.findViewById(R.id.extendedFab)).getText().toString());
        paste(() -> names().size() == 7);
        // The copy of photo.jpg would be "photo copy.jpg", which exists, so " copy" is added
        // again. The order ignores case, and a space sorts before a dot, so "photo copy copy.jpg"
        // < "photo copy.jpg" < "photo.jpg".
        assertEquals(Arrays.asList(".nomedia", ".nomedia copy", "photo copy copy.jpg", "photo copy.jpg", "photo.jpg", "README", "README copy"), names());
        assertTrue(new File(root, "photo copy copy.jpg").isFile());
    }

    private void start(String... paths) throws Exception {
        root = HostDevice.setUp();
        for (String path : paths) {
            File file = new File(root, path);
            // A path ending in "/" becomes an empty folder; any other path becomes a 3-byte file
            // of zeros.
            if (path.endsWith("/")) file.mkdirs();
            else write(file, 3);
        }
        files = HostDevice.launchUnlocked();
        // Loading rows show an empty name, so waiting until none remain means that the first
        // listing has landed.
        waitFor(() -> !names().contains(""));
    }

    private static void write(File file, int size) throws IOException {
        // Makes any missing parent folders so that nested paths such as Docs/sub/y.bin can be
        // written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 30 s, idling the main looper and sleeping 10 ms between checks.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            // Loading rows are also ruled out, so a list that is still half filled never passes.
            if (done.getAsBoolean() && !names().contains("")) return;
            Thread.sleep(10);
        }
        // On timeout the failure message lists the rows that are shown.
        fail("timed out; rows: " + names());
    }

    /** The names on the folder list's rows (loading rows give ""), in order; the Back row left out. */
    private List<String> names() {
        RecyclerView list = files.findViewById(R.id.folderRecyclerView);
        // A fixed 1080 x 4000 px measure and layout makes the RecyclerView bind children for its
        // current contents, tall enough to hold every row these tests create.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            String name = ((TextView) list.getChildAt(i).findViewById(R.id.fileNameTextView)).getText().toString();
            if (!name.equals(files.getString(R.string.back))) names.add(name);
        }
        return names;
    }

    private View row(String name) {
        names();
        // The row is looked up after a fresh layout. The loop then climbs from the matched text
        // view to the row's click layout, whose listeners the tests fire.
        View row = HostDevice.withText(files.findViewById(R.id.folderRecyclerView), name);
        while (row.getId() != R.id.fileClickLayout) row = (View) row.getParent();
        ShadowLooper.idleMainLooper();
        return row;
    }

    private void open(String name) throws InterruptedException {
        row(name).performClick();
        // A condition of true still waits until no loading rows remain, which means until the
        // opened folder's listing is in.
        waitFor(() -> true);
    }

    private void menu(String name, int button) {
        // Opens the row's three-dot popup, then presses the given button. The popup's buttons are
        // found through the activity.
        row(name).findViewById(R.id.fileDotsCardView).performClick();
        files.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The FAB's new-folder dialog, filled in and confirmed; the toast it leaves. */
    private String create(String name) {
        ShadowToast.reset();
        files.findViewById(R.id.fab).performClick();
        ShadowLooper.idleMainLooper();
        return ok(ShadowDialog.getLatestDialog(), name);
    }

    private String ok(Dialog dialog, String text) {
        // Reset first, so that a step showing no toast returns null rather than an older message.
        ShadowToast.reset();
        ((EditText) dialog.findViewById(R.id.alertEditText)).setText(text);
        dialog.findViewById(R.id.alertOkBtn).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Confirms the delete dialog; its message. */
    private String confirmDelete() {
        // Idles first, so that the confirmation dialog posted by the delete button is the latest
        // dialog.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.alertMessageTextView)).getText().toString();
        dialog.findViewById(R.id.alertOkBtn).performClick();
        return message;
    }

    /** Taps the extended FAB and waits for its task's progress dialog to close and the list to show the result. */
    private void paste(BooleanSupplier done) throws InterruptedException {
        files.findViewById(R.id.extendedFab).performClick();
        // The latest dialog right after the tap is taken as the job's progress dialog. Waiting for
        // it to close as well as for the condition means the job and the new listing are both
        // done.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing() && done.getAsBoolean());
    }
}
