/*
 * Keeps media rows in a list and answers the ContentProvider calls a media-saving path makes:
 * insert returns a row id, openFile opens that id's file in the cache, update merges later values
 * into the row, and query lists every row. Rows are only appended, so a row's id is always its
 * list position plus one, and insert, update and the file name all agree on it.
 */
package com.evvario.bridge;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/** The device's media store for Robolectric: rows in memory, each row's bytes in cache/media/<id>, listed newest first. */
public class FakeMediaStore extends ContentProvider {
    public final List<ContentValues> rows = new ArrayList<>();

    public File file(long id) {
        return new File(getContext().getCacheDir(), "media/" + id);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(new ContentValues(values));
        // Ids count from 1, so the first insert returns id 1 and the second returns id 2.
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = file(ContentUris.parseId(uri));
        // A fresh cache directory has no media folder yet, and creating it lets a write mode open
        // the file.
        file.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Maps the id back to a list index, so id 2 updates rows.get(1).
        rows.get((int) ContentUris.parseId(uri) - 1).putAll(values);
        return 1;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Selection, arguments and order are ignored. Walking the ids downward puts the newest row
        // first, so with two rows the cursor holds id 2 and then id 1.
        for (int id = rows.size(); id >= 1; id--) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // _id and _data are computed rather than stored. Any other column comes from the
                // row's values, or is null when the row never had it.
                row[i] = projection[i].equals("_id") ? id : projection[i].equals("_data") ? file(id).getPath() : rows.get(id - 1).get(projection[i]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }
}
