/*
 * Static helpers shared by the file screens: storage roots for the All and Hide modes, resource
 * and display lookups, copy, delete and rename, the saved unlock pattern, thumbnails and extension
 * checks. Each file change records the touched paths in broadCastPaths, and callBroadCast later
 * hands them to the media scanner in one batch. loadFileList fills typedFiles from the hidden root
 * for the Hide tabs. Resource, display and temp-path helpers read the application context stored
 * by init, while the pattern and thumbnail helpers take their context as an argument.
 */
package com.solnelor.recover.images.Files;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.solnelor.recover.images.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;

/**
 * Static helpers of the file manager. init(Activity) must run first: the strings, colours,
 * drawables, sizes and preferences below come from the context it keeps.
 */
public class Utilities {

    // The hidden root is a dot-folder inside the storage root, so the media scanner and
    // gallery apps skip it while All-mode listings leave it out by path.
    private static final String HIDE_FOLDER = ".HideFiles";
    /**
     * Name of the SharedPreferences file holding the pattern; PATTERN_LOCK is its key, and the
     * value is the cell ids joined by commas.
     */
    private static final String PREFERENCES = "Files";
    private static final String PATTERN_LOCK = "PatternLock";
    /**
     * Target short side in pixels for photo thumbnails; half of it is the fallback size for app
     * icons.
     */
    private static final int THUMBNAIL_SIZE = 256;

    /**
     * Holds the application context rather than the activity, so this static field does not keep a
     * finished activity alive.
     */
    private static Context context;

    // Paths changed by copy, move, hide, rename or delete; callBroadCast hands them to the media
    // scanner. Worker threads add to it, hence the synchronized list.
    public static final List<String> broadCastPaths = Collections.synchronizedList(new ArrayList<>());
    // The typed tabs of Hide mode, filled by loadFileList from the hidden root.
    public static final TypedFiles typedFiles = new TypedFiles();

    public enum Mod {All, Hide}

    public enum Tab {
        Folder("Folders", "Hidden folders"),
        Image("Images", "Hidden images"),
        Video("Videos", "Hidden videos"),
        Music("Music", "Hidden music"),
        Document("Documents", "Hidden documents");

        public final String title;
        public final String hideTitle;

        Tab(String title, String hideTitle) {
            this.title = title;
            this.hideTitle = hideTitle;
        }
    }

    public enum Sort {Name, Date, Size}

    public enum Order {
        ASC("ASC"),
        DESC("DESC");

        public final String name;

        Order(String name) {
            this.name = name;
        }
    }

    public enum Crypto {None}

    /**
     * message is a string resource id with the prompt for each step: unlocking, the old pattern
     * when changing it, the new pattern, then the new pattern again.
     */
    public enum PatternLockMode {
        LOGIN(R.string.draw_unlock_pattern),
        CHANGE_OLD(R.string.draw_old_pattern),
        CHANGE_NEW1(R.string.draw_new_pattern),
        CHANGE_NEW2(R.string.draw_new_pattern_2);

        public final int message;

        PatternLockMode(int message) {
            this.message = message;
        }
    }

    public interface BroadCastListener {
        void onStart();

        void onDone();
    }

    /**
     * The fields are volatile because loadFileList builds new lists on its worker thread and swaps
     * in each reference whole. A reader on another thread then sees an old or a complete new list,
     * so the lists must not be changed in place across threads.
     */
    public static class TypedFiles {
        public volatile ArrayList<Folder> images = new ArrayList<>();
        public volatile ArrayList<Folder> videos = new ArrayList<>();
        public volatile ArrayList<Folder> musics = new ArrayList<>();
        public volatile ArrayList<Folder> documents = new ArrayList<>();
    }

    public static void init(Activity activity) {
        context = activity.getApplicationContext();
    }

    public static boolean makeFolder(String path) {
        File file = new File(path);
        // True when the folder already exists or was created along with any missing parents; false
        // when a plain file holds the path or creation fails.
        return file.isDirectory() || file.mkdirs();
    }

    public static String getAllPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static String getHidePath() {
        return new File(getAllPath(), HIDE_FOLDER).getPath();
    }

    /**
     * Scratch folder in the app's cache; it is deleted whole when a viewer returns, so it never
     * points into the user's files.
     */
    public static String getTempPath() {
        return new File(context.getCacheDir(), "temp").getPath();
    }

    public static boolean isNightTheme() {
        // Reads the night bits of the application context's configuration.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static String getString(int id, Object... args) {
        // args are format arguments for the resource's placeholders, as the size strings in
        // formatFileSize use.
        return context.getString(id, args);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(context, id);
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(context, id);
    }

    /**
     * The stored pattern as cell ids in drawing order; empty when none is saved.
     */
    public static ArrayList<Integer> getPatternLock(Context c) {
        ArrayList<Integer> pattern = new ArrayList<>();
        // An empty string splits into one empty part, which the isEmpty check skips, so nothing
        // saved gives an empty list; "0,4,8" gives the diagonal from top left.
        String saved = c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PATTERN_LOCK, "");
        for (String cell : saved.split(",")) {
            if (!cell.isEmpty()) pattern.add(Integer.parseInt(cell));
        }
        return pattern;
    }

    public static void setPatternLock(Context c, ArrayList<Integer> pattern) {
        StringBuilder saved = new StringBuilder();
        // Commas go only between ids, so an empty pattern saves an empty string, which
        // getPatternLock reads back as an empty list.
        for (int i = 0; i < pattern.size(); i++) {
            if (i > 0) saved.append(",");
            saved.append(pattern.get(i));
        }
        SharedPreferences.Editor editor = c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(PATTERN_LOCK, saved.toString());
        // apply writes to disk asynchronously, but the in-memory preferences hold the new value at
        // once for the next getPatternLock.
        editor.apply();
    }

    /**
     * Same cells in the same order.
     */
    public static boolean checkPattern(ArrayList<Integer> a, ArrayList<Integer> b) {
        // List equality compares element by element, so [0,1,2] and [2,1,0] differ; either list
        // being null gives false.
        return a != null && b != null && a.equals(b);
    }

    public static void Loge(String tag, String message) {
        // A null message is logged as the text "null".
        Log.e(tag, String.valueOf(message));
    }

    public static int getScreenX() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp(float value) {
        // Rounds to the nearest pixel: at density 2.75, dp(10) is 27.5, rounded to 28.
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    public static int getStatusBarHeight(Context c) {
        // Looks up the platform's status_bar_height dimension by name; gives 0 when the id is not
        // found.
        int id = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? c.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Path bar text: the mode root's name followed by the folders below it, e.g.
     * "Hide / DCIM / Camera" for the hidden root's DCIM/Camera.
     */
    public static String formatPath(String path) {
        String root = getAllPath();
        String text = getString(R.string.all);
        // The hidden root lies inside the storage root, so it must be tested first, or hidden
        // paths would be labelled as All.
        if (path.startsWith(getHidePath())) {
            root = getHidePath();
            text = getString(R.string.hide);
        } else if (!path.startsWith(root)) {
            return path;
        }
        // With root R, the path R/DCIM/Camera leaves "/DCIM/Camera", which splits into "", "DCIM"
        // and "Camera"; the empty first part is skipped.
        for (String part : path.substring(root.length()).split("/")) {
            if (!part.isEmpty()) text = text + " / " + part;
        }
        return text;
    }

    public static String formatFileSize(long size) {
        // Thresholds are powers of 1024: 1536 bytes gives 1.5 in the KB string, and 1048575 stays
        // in KB as 1024.0. String.format uses the default locale, so the decimal mark can be a
        // comma.
        if (size < 1024) return getString(R.string.size_b, String.valueOf(size));
        if (size < 1024L * 1024) return getString(R.string.size_kb, String.format("%.1f", size / 1024f));
        if (size < 1024L * 1024 * 1024) return getString(R.string.size_mb, String.format("%.1f", size / (1024f * 1024)));
        return getString(R.string.size_gb, String.format("%.2f", size / (1024f * 1024 * 1024)));
    }

    public static long getFolderSize(File folder) {
        long size = 0;
        File[] files = folder.listFiles();
        // listFiles gives null for a plain file or an unreadable folder, and the item's own length
        // is used then, so a file passed in returns its own size.
        if (files == null) return folder.length();
        for (File f : files) {
            // Recursion follows subfolders to any depth; sizes add up in a long, so totals past 2
            // GB do not overflow.
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /**
     * Copies a file, or a folder with all it holds, to dirPath/name. A folder is never copied
     * into itself, and a file never onto itself.
     */
    public static boolean copyFile(String srcPath, String dirPath, String name, Crypto crypto) {
        File src = new File(srcPath);
        File dst = new File(dirPath, name);
        if (!src.exists()) return false;
        try {
            // Canonical paths resolve ".", ".." and symbolic links, so the checks hold for paths
            // written differently. Copying /a into /a/b gives the destination /a/b/a, which starts
            // with "/a/" and is refused; the added separator keeps /ab from counting as inside /a.
            String srcCanonical = src.getCanonicalPath();
            String dstCanonical = dst.getCanonicalPath();
            if (dstCanonical.equals(srcCanonical) || dstCanonical.startsWith(srcCanonical + File.separator)) return false;
        } catch (IOException e) {
            return false;
        }
        // Creates dirPath with any missing parents; if it cannot be made, opening the destination
        // below fails and the copy returns false.
        makeFolder(dirPath);

        if (src.isDirectory()) {
            if (!makeFolder(dst.getPath())) return false;
            File[] children = src.listFiles();
            if (children == null) return false;
            for (File child : children) {
                // The first child that fails stops the copy and returns false, and whatever was
                // already copied stays in place.
                if (!copyFile(child.getPath(), dst.getPath(), child.getName(), crypto)) return false;
            }
            return true;
        }

        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            // A 64 KB buffer; read returns -1 at the end of the stream, which ends the loop.
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Loge("Utilities", "copyFile: " + e.getMessage());
            return false;
        }
        // Gives the copy the source's modified time, so date sorting and loadFileList's
        // newest-first order treat it like the original.
        dst.setLastModified(src.lastModified());
        return true;
    }

    /**
     * Deletes a file or a folder with all it holds; true when it is gone.
     */
    public static boolean deleteFile(File file) {
        // Only a complete delete is recorded for the media scanner.
        boolean deleted = deleteTree(file);
        if (deleted) broadCastPaths.add(file.getPath());
        return deleted;
    }

    private static boolean deleteTree(File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            // Children go first because File.delete removes only empty folders. A child that stays
            // keeps its folder non-empty, so the final delete returns false.
            for (File child : children) deleteTree(child);
        }
        return file.delete();
    }

    /**
     * After a file has left its folder, removes the folders above it that are now empty, up to
     * but not including the root of its mode.
     */
    public static void deleteEmptyFolders(File file) {
        // The hidden root is tested first because it lies inside the storage root.
        String root = file.getPath().startsWith(getHidePath()) ? getHidePath() : getAllPath();
        File parent = file.getParentFile();
        // Requiring root plus a separator keeps the root itself, and any path outside it, from
        // being deleted. For root R and file R/A/B/x.jpg, B and then A are removed if each is
        // empty, and the loop stops at R.
        while (parent != null && parent.getPath().startsWith(root + File.separator)) {
            String[] children = parent.list();
            // Stops at the first folder that still holds anything or cannot be listed.
            if (children == null || children.length > 0) return;
            if (!parent.delete()) return;
            broadCastPaths.add(parent.getPath());
            parent = parent.getParentFile();
        }
    }

    public static boolean renameFile(File file, String newName) {
        File target = new File(file.getParentFile(), newName);
        // The target stays in the same folder. Both the old and the new path are recorded only
        // when the rename succeeds, so the scanner sees the removal and the new name.
        boolean renamed = file.renameTo(target);
        if (renamed) {
            broadCastPaths.add(file.getPath());
            broadCastPaths.add(target.getPath());
        }
        return renamed;
    }

    /**
     * Calls onStart on the caller's thread, then on a worker thread hands the pending paths to the
     * media scanner, clears them and calls onDone (also when nothing was pending).
     */
    public static void callBroadCast(BroadCastListener listener) {
        listener.onStart();
        new Thread(() -> {
            String[] paths;
            // Copying and clearing under the list's own lock keeps a path added by another thread
            // from being lost between the copy and the clear. The LinkedHashSet drops duplicates
            // and keeps the order in which paths were first added.
            synchronized (broadCastPaths) {
                paths = new LinkedHashSet<>(broadCastPaths).toArray(new String[0]);
                broadCastPaths.clear();
            }
            // scanFile returns at once and the scan finishes later, so onDone does not mean the
            // scan has completed.
            if (paths.length > 0) MediaScannerConnection.scanFile(context, paths, null, null);
            listener.onDone();
        }).start();
    }

    /**
     * Walks the hidden root on a worker thread, sorts what it finds into typedFiles (newest
     * first), then runs done on that thread.
     */
    public static void loadFileList(Activity activity, Runnable done) {
        new Thread(() -> {
            ArrayList<File> found = new ArrayList<>();
            ArrayList<File> folders = new ArrayList<>();
            folders.add(new File(getHidePath()));
            // An explicit stack of folders to visit replaces recursion; folders that cannot be
            // listed give null and are skipped.
            while (!folders.isEmpty()) {
                File[] files = folders.remove(folders.size() - 1).listFiles();
                if (files == null) continue;
                for (File f : files) {
                    if (f.isDirectory()) folders.add(f);
                    else found.add(f);
                }
            }
            // Sorted newest first by modified time before the split, so each typed list keeps that
            // order.
            Collections.sort(found, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));

            ArrayList<Folder> images = new ArrayList<>();
            ArrayList<Folder> videos = new ArrayList<>();
            ArrayList<Folder> musics = new ArrayList<>();
            ArrayList<Folder> documents = new ArrayList<>();
            for (File f : found) {
                String name = f.getName();
                String lower = name.toLowerCase();
                // The first matching test wins; files of no listed type, archives among them, go
                // into no list.
                if (isExtensionPhoto(name)) images.add(Folder.getInstance(f, Folder.Type.File));
                else if (isExtensionVideo(name)) videos.add(Folder.getInstance(f, Folder.Type.File));
                else if (isExtensionMusic(name)) musics.add(Folder.getInstance(f, Folder.Type.File));
                else if (isExtensionWord(name) || isExtensionExcel(name) || isExtensionPowerpoint(name)
                        || lower.endsWith(".pdf") || lower.endsWith(".txt"))
                    documents.add(Folder.getInstance(f, Folder.Type.File));
            }
            // The four fields are set one after another, so a reader during these lines may see
            // the new images list with the old videos list.
            typedFiles.images = images;
            typedFiles.videos = videos;
            typedFiles.musics = musics;
            typedFiles.documents = documents;
            if (done != null) done.run();
        }).start();
    }

    public static void runOnUi(Activity activity, Runnable runnable) {
        activity.runOnUiThread(runnable);
    }

    public static void runOnUi(Activity activity, Runnable runnable, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }

    public static int getRandomNumber(int min, int max) {
        // Inclusive at both ends: min 1 and max 6 give nextInt(6) + 1, so results run from 1 to 6.
        return new Random().nextInt(max - min + 1) + min;
    }

    /**
     * A photo decoded at a reduced size (about THUMBNAIL_SIZE px on its short side); null when it
     * cannot be decoded.
     */
    public static Bitmap getThumbnailPhoto(Context c, File file) {
        if (file == null || !file.isFile()) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        try (InputStream in = new FileInputStream(file)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        // The loop doubles sample while the short side halved once more is still at least 256. For
        // 4000x3000 it tests 1500, 750 and 375, and stops at 187, so sample is 8 and the result is
        // 500x375.
        int sample = 1;
        while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= THUMBNAIL_SIZE) sample *= 2;
        // A fresh Options clears inJustDecodeBounds so this pass decodes pixels; the stream is
        // reopened because the first pass consumed it.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A frame of a video file; null for other files or when none can be read.
     */
    public static Bitmap getThumbnailVideo(File file) {
        if (file == null || !file.isFile() || !isExtensionVideo(file.getName())) return null;
        try {
            // MINI_KIND asks for a small frame; any exception from the platform call gives null,
            // the same as a file it cannot read.
            return ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The icon of an APK file; null when the archive cannot be read.
     */
    public static Bitmap getThumbnailApp(Context c, File file) {
        PackageManager pm = c.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(file.getPath(), 0);
        if (info == null || info.applicationInfo == null) return null;
        ApplicationInfo app = info.applicationInfo;
        // Points both source paths at the archive, so loadIcon reads its resources from this file.
        app.sourceDir = file.getPath();
        app.publicSourceDir = file.getPath();
        Drawable icon = app.loadIcon(pm);
        if (icon == null) return null;
        // Drawables with no intrinsic size report -1 and are drawn at 128 px, half of
        // THUMBNAIL_SIZE.
        int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : THUMBNAIL_SIZE / 2;
        int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : THUMBNAIL_SIZE / 2;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, w, h);
        icon.draw(canvas);
        return bitmap;
    }

    /**
     * The centre square of the bitmap cut to a circle.
     */
    public static Bitmap getCircularBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The circle is drawn first; SRC_IN then keeps the bitmap's pixels only where the circle
        // is opaque.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The offsets centre the square: a 400x300 bitmap gives size 300, left 50 and top 0.
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    private static boolean hasExtension(String name, String... extensions) {
        // Only the text after the last dot counts, in any case: photo.tar.GZ gives gz, and a name
        // with no dot matches nothing.
        int dot = name.lastIndexOf('.');
        if (dot < 0) return false;
        String ext = name.substring(dot + 1).toLowerCase();
        for (String e : extensions) {
            if (e.equals(ext)) return true;
        }
        return false;
    }

    public static boolean isExtensionPhoto(String name) {
        return hasExtension(name, "jpg", "jpeg", "png", "gif", "webp", "bmp", "heic");
    }

    public static boolean isExtensionMusic(String name) {
        return hasExtension(name, "mp3", "ogg", "wav", "m4a", "aac", "flac", "amr");
    }

    public static boolean isExtensionVideo(String name) {
        return hasExtension(name, "mp4", "mkv", "avi", "mov", "flv", "wmv", "m4v", "3gp", "webm");
    }

    public static boolean isExtensionWord(String name) {
        return hasExtension(name, "doc", "docx", "odt", "rtf");
    }

    public static boolean isExtensionPowerpoint(String name) {
        return hasExtension(name, "ppt", "pptx", "odp");
    }

    public static boolean isExtensionExcel(String name) {
        return hasExtension(name, "xls", "xlsx", "ods", "csv");
    }

    public static boolean isExtensionZip(String name) {
        return hasExtension(name, "zip", "rar", "7z", "tar", "gz");
    }
}
