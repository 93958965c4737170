// Stand-in for the device's shared storage and Android's media provider (MediaStore, authority
// "media"), which Robolectric does not have: shared storage is mounted, and the provider keeps a
// row per picture or video in memory (the values inserted plus _id, _data and _size) with its file
// under the device's shared storage (RELATIVE_PATH, else Pictures / Movies). Gallery apps, the
// camera and the SDK's copyImageToAlbum read and write those files through the row's Uri
// (ContentResolver.openInputStream / openOutputStream).
package com.zentatec.hdfy.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class MediaStoreProvider extends ContentProvider {
    private static final String[] COLUMNS = {
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE};

    private final Map<Long, ContentValues> rows = new ConcurrentSkipListMap<>();
    private long lastId;

    /** Mounts shared storage and gives the device this media provider. */
    static void install() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** "<volume>/images" or "<volume>/video" for content://media/<volume>/<images|video>/media[/id]. */
    private static String kind(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 3 || !segments.get(2).equals("media")
                || !(segments.get(1).equals("images") || segments.get(1).equals("video"))) {
            throw new IllegalArgumentException("unknown media uri " + uri);
        }
        return segments.get(0) + "/" + segments.get(1);
    }

    private static Long id(Uri uri) {
        return uri.getPathSegments().size() > 3 ? Long.valueOf(uri.getLastPathSegment()) : null;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String kind = kind(uri);
        ContentValues row = new ContentValues(values);
        long id = ++lastId;
        String dir = row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        if (dir == null || dir.isEmpty()) {
            dir = kind.endsWith("/images") ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES;
            row.put(MediaStore.MediaColumns.RELATIVE_PATH, dir);
        }
        String name = row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        if (name == null || name.isEmpty()) {
            name = String.valueOf(id);
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        }
        row.put(MediaStore.MediaColumns._ID, id);
        row.put("kind", kind);
        if (row.getAsString(MediaStore.MediaColumns.DATA) == null) {
            // else the caller names a file that is already there
            row.put(MediaStore.MediaColumns.DATA, new File(new File(Environment.getExternalStorageDirectory(), dir), name).getAbsolutePath());
        }
        rows.put(id, row);
        Uri item = ContentUris.withAppendedId(uri, id);
        // The row's file is read and written through ContentResolver.openInput/OutputStream. (Not
        // through openFile: Robolectric's ParcelFileDescriptor needs java.io opened to reflection.)
        File file = new File(row.getAsString(MediaStore.MediaColumns.DATA));
        ShadowContentResolver resolver = Shadow.extract(getContext().getContentResolver());
        resolver.registerInputStreamSupplier(item, () -> {
            try {
                return rows.containsKey(id) ? new FileInputStream(file) : null;
            } catch (FileNotFoundException e) {
                return null;
            }
        });
        resolver.registerOutputStreamSupplier(item, () -> {
            try {
                file.getParentFile().mkdirs();
                return rows.containsKey(id) ? new FileOutputStream(file) : null;
            } catch (FileNotFoundException e) {
                return null;
            }
        });
        return item;
    }

    /** Rows of the uri's collection (or the one row it names); a selection "<column>=?" keeps
     *  the rows whose column equals the argument. */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String kind = kind(uri);
        // Only a single "<column>=?" selection is understood; anything else throws. Android's
        // media provider takes any SQL WHERE clause.
        Matcher equals = Pattern.compile("\\s*(\\w+)\\s*=\\s*\\?\\s*").matcher(selection == null ? "" : selection);
        if (selection != null && !equals.matches()) {
            throw new IllegalArgumentException("selection not understood: " + selection);
        }
        Long id = id(uri);
        String[] columns = projection == null ? COLUMNS : projection;
        // sortOrder is ignored and rows come in _id order, where Android's media provider sorts by
        // it.
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : rows.values()) {
            if (!kind.equals(row.getAsString("kind")) || (id != null && !id.equals(row.getAsLong(MediaStore.MediaColumns._ID)))
                    || (selection != null && !selectionArgs[0].equals(row.getAsString(equals.group(1))))) {
                continue;
            }
            List<Object> values = new ArrayList<>();
            for (String column : columns) {
                values.add(column.equals(MediaStore.MediaColumns.SIZE)
                        ? new File(row.getAsString(MediaStore.MediaColumns.DATA)).length() : row.get(column));
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized String getType(Uri uri) {
        ContentValues row = id(uri) == null ? null : rows.get(id(uri));
        return row == null ? null : row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues row = id(uri) == null ? null : rows.get(id(uri));
        if (row == null) {
            return 0;
        }
        row.putAll(values);
        return 1;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only a uri naming one row deletes anything and selection is ignored; Android's provider
        // also deletes the matching rows of a collection uri.
        ContentValues row = id(uri) == null ? null : rows.remove(id(uri));
        if (row == null) {
            return 0;
        }
        new File(row.getAsString(MediaStore.MediaColumns.DATA)).delete();
        return 1;
    }
}
