/*
 * Serves a folder's image files through the ContentProvider query interface as rows shaped like
 * the platform's image table. A test sets the static folder before the provider is queried. query
 * then walks that folder recursively with collect, orders the hits newest first and numbers them
 * from 1 in that order. The write methods change nothing and report no rows touched.
 */
package com.zalratec.popcollage.launcher;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The device's MediaStore image table, as the phone would serve it: one row for each image file
 * under a folder, newest first, with the columns the picker reads.
 */
public class FolderMediaProvider extends ContentProvider {

    /**
     * Read on every query, so a change takes effect on the next query. Null gives an empty cursor.
     */
    public static File folder;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = {"_data", "_id", "title", "date_modified", "_display_name"};
        MatrixCursor cursor = new MatrixCursor(columns);
        List<File> files = new ArrayList<>();
        if (folder != null) {
            collect(folder, files);
        }
        // Sorts descending by lastModified: b is compared before a, so a file changed later sorts
        // first.
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        // Ids follow the sorted order, so the newest file is always id 1, and ids shift when files
        // are added or touched.
        int id = 1;
        for (File f : files) {
            String name = f.getName();
            int dot = name.lastIndexOf('.');
            // The title drops only the last extension: "beach.photo.jpg" gives "beach.photo". A
            // leading dot keeps the whole name, because dot is then 0. date_modified is in
            // seconds.
            cursor.addRow(new Object[]{f.getAbsolutePath(), id++, dot > 0 ? name.substring(0, dot) : name,
                    f.lastModified() / 1000, name});
        }
        return cursor;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        // listFiles returns null for unreadable paths and non-directories, so such a folder adds
        // nothing.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else if (child.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp|webp)")) {
                out.add(child);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
