// Stand-in for Android's media provider (authority "media"), which Robolectric lacks: it answers
// MediaStore's Files, Images, Video and Audio queries from the files really present on external
// storage. Tests and the start register it with Robolectric.setupContentProvider(MediaStoreStandIn.class, "media").
package com.solnelor.recover.images.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers each query by walking external storage afresh, building one row per file, keeping rows
 * whose MIME type fits the uri's table and which match the selection, sorting them, then copying
 * the requested columns into a MatrixCursor. Unlike Android's media provider, it keeps no
 * database, so rows show the files present at the moment of the query.
 */
public class MediaStoreStandIn extends ContentProvider {

    private static final String[] ALL_COLUMNS = {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATE_TAKEN,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE
    };
    private static final Pattern EQUALS_ARG = Pattern.compile("\\s*(\\w+)\\s*=\\s*\\?\\s*");

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Uris are content://media/VOLUME/file, or content://media/VOLUME/(images|video|audio)/media;
     * the latter hold only files whose MIME type starts with image/, video/ or audio/.
     * The selection may be null or "column = ?" terms joined by OR; the sort order is
     * "column [ASC|DESC]" terms joined by commas.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2) throw new IllegalArgumentException("Unknown URI " + uri);
        // The volume segment is never read, so every volume lists external storage, whereas
        // Android's provider keeps its volumes apart.
        String table = segments.get(1);
        String mimePrefix;
        if (table.equals("file")) {
            mimePrefix = "";
        } else if (table.equals("images") || table.equals("video") || table.equals("audio")) {
            mimePrefix = (table.equals("images") ? "image" : table) + "/";
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (projection == null) projection = ALL_COLUMNS;

        List<HashMap<String, Object>> rows = new ArrayList<>();
        listFiles(Environment.getExternalStorageDirectory(), rows);
        List<HashMap<String, Object>> found = new ArrayList<>();
        for (HashMap<String, Object> row : rows) {
            String mimeType = (String) row.get(MediaStore.MediaColumns.MIME_TYPE);
            if (!mimePrefix.isEmpty() && (mimeType == null || !mimeType.startsWith(mimePrefix))) continue;
            if (matches(row, selection, selectionArgs)) found.add(row);
        }
        if (sortOrder != null && !sortOrder.trim().isEmpty()) found.sort(comparator(sortOrder));

        MatrixCursor cursor = new MatrixCursor(projection, found.size());
        for (HashMap<String, Object> row : found) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) values[i] = value(row, projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    /** Every file under dir, hidden folders included, each folder's entries in name order. */
    private void listFiles(File dir, List<HashMap<String, Object>> rows) {
        File[] files = dir.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                listFiles(file, rows);
                continue;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String extension = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
            HashMap<String, Object> row = new HashMap<>();
            // Ids are scan positions worked out again on each query, so adding a file can renumber
            // others, while Android's provider keeps a row's id stable.
            row.put(MediaStore.MediaColumns._ID, (long) rows.size() + 1);
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            row.put(MediaStore.MediaColumns.DATE_ADDED, file.lastModified() / 1000);
            row.put(MediaStore.MediaColumns.DATE_TAKEN, file.lastModified());
            row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            row.put(MediaStore.MediaColumns.MIME_TYPE, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
            row.put(MediaStore.MediaColumns.SIZE, file.length());
            rows.add(row);
        }
    }

    private static Object value(HashMap<String, Object> row, String column) {
        if (!row.containsKey(column)) throw new IllegalArgumentException("no such column: " + column);
        return row.get(column);
    }

    private static boolean matches(HashMap<String, Object> row, String selection, String[] selectionArgs) {
        if (selection == null || selection.trim().isEmpty()) return true;
        String[] terms = selection.split("(?i)\\s+OR\\s+");
        if (selectionArgs == null || selectionArgs.length != terms.length) {
            throw new IllegalArgumentException("Expected " + terms.length + " selection arguments for: " + selection);
        }
        for (int i = 0; i < terms.length; i++) {
            Matcher m = EQUALS_ARG.matcher(terms[i]);
            if (!m.matches()) throw new IllegalArgumentException("Unsupported selection: " + selection);
            Object v = value(row, m.group(1));
            if (v != null && selectionArgs[i] != null && String.valueOf(v).equals(selectionArgs[i])) return true;
        }
        return false;
    }

    /** Nulls sort first, as in SQLite; DESC reverses the whole order. */
    private static Comparator<HashMap<String, Object>> comparator(String sortOrder) {
        Comparator<HashMap<String, Object>> result = null;
        for (String term : sortOrder.trim().split("\\s*,\\s*")) {
            String[] parts = term.trim().split("\\s+");
            if (parts.length > 2 || (parts.length == 2 && !parts[1].matches("(?i)ASC|DESC"))) {
                throw new IllegalArgumentException("Unsupported sort order: " + sortOrder);
            }
            final String column = parts[0];
            Comparator<HashMap<String, Object>> c = (a, b) -> compare(value(a, column), value(b, column));
            if (parts.length == 2 && parts[1].equalsIgnoreCase("DESC")) c = c.reversed();
            result = result == null ? c : result.thenComparing(c);
        }
        return result;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        return ((Comparable) a).compareTo(b);
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every uri, where Android's media provider reports a type for the uris it
        // serves.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Android's media provider accepts inserts, deletes and updates, but here all three throw.
        throw new UnsupportedOperationException("The media stand-in lists external storage and is read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The media stand-in lists external storage and is read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The media stand-in lists external storage and is read-only");
    }
}
