/*
 * Cursor loader over the external MediaStore files table. It returns the projected columns sorted
 * by _id descending, which puts the newest rows first. Callers supply the selection and its
 * arguments. onContentChanged is empty, so a loaded cursor is not reloaded automatically when the
 * media store changes.
 */
package com.garnerix.camera.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

public class AlbumMediaLoader extends CursorLoader {

    public static final String[] projection = {"_id", "_display_name", "mime_type", "_data", "date_modified", "duration", "bucket_display_name"};

    /**
     * Image and video media-type codes plus "aylahome", for callers to pass as the selection
     * arguments matching their selection string.
     */
    public static final String[] selectionArgs = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
            "aylahome"};

    public static final Uri filesUri = MediaStore.Files.getContentUri("external");

    @Override
    public void onContentChanged() {
    }

    public AlbumMediaLoader(Context context, String str, String[] strArr) {
        super(context, filesUri, projection, str, strArr, "_id DESC");
    }

    @Override
    public Cursor loadInBackground() {
        return super.loadInBackground();
    }
}
