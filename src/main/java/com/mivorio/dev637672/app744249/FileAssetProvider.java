package com.mivorio.dev637672.app744249;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A class that treats the name of the asset as the unique identifier into it. No other sort of
 * URI mapping will currently work
 */
public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    /**
     * Describes the asset named by the uri in a single row
     *
     * @param uri           The resource to query
     * @param projection    The column names we want
     * @param selection     The conditions on what we need to return
     * @param selectionArgs The data for conditional arguments (only valid in selections
     * @param sortOrder     The sort order
     * @return A cursor holding the name, size when known, mime type and data of the asset
     */
    @Override
    public Cursor query(Uri uri,
                        String[] projection,
                        String selection,
                        String[] selectionArgs,
                        String sortOrder) {

        // The asset name is the path without its leading slash. For example, "/images/a.jpg" gives
        // "images/a.jpg".
        String name = uri.getPath().substring(1);
        long fileLength = 0;
        if (name != null) {
            try {
                // The descriptor is opened only to read the length. Assets openFd cannot open,
                // such as compressed ones, leave the length at 0.
                AssetFileDescriptor fd = assetManager.openFd(name);
                if (fd != null) {
                    fileLength = fd.getLength();
                    try {
                        fd.close();
                    } catch (IOException e) {
                        // ignore, the length is already known
                    }

                }
            } catch (IOException e) {
                // swallow it
            }
        }

        // The size column is left out when the length is unknown
        final String[] columns;
        // A length of 0, whether unknown or a truly empty asset, drops the SIZE column, so callers
        // must not expect it.
        if (fileLength == 0) {
            columns = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA,};
        } else {
            columns = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA,};
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        if (fileLength == 0) {
            // Always exactly one row, whatever projection, selection or sort order was asked for,
            // even if the asset is missing. The last path segment serves as both name and data,
            // and the type is always image/jpeg.
            cursor.addRow(new Object[]{
                    uri.getLastPathSegment(),
                    "image/jpeg",
                    uri.getLastPathSegment(),
            });
        } else {
            cursor.addRow(new Object[]{
                    uri.getLastPathSegment(),
                    fileLength,
                    "image/jpeg",
                    uri.getLastPathSegment(),
            });
        }
        return cursor;
    }

    /**
     * @return Always image/jpeg
     */
    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    /**
     * No file descriptor is provided. Return null
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Reads are served by openAssetFile, which is overridden here and does not call this
        // method.
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String name = uri.getPath().substring(1);
        if (name != null) {
            try {
                return assetManager.openFd(name);
            } catch (IOException e) {
                // IOException is rethrown as FileNotFoundException, the only checked exception
                // this method may throw.
                throw new FileNotFoundException(createOpenErrorMessage(uri));
            }
        }
        throw new FileNotFoundException(createOpenErrorMessage(uri));
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // The MIME filter and options are ignored; the asset is opened exactly as in
        // openAssetFile.
        String name = uri.getPath().substring(1);
        if (name != null) {
            try {
                return assetManager.openFd(name);
            } catch (IOException e) {
                throw new FileNotFoundException(createOpenErrorMessage(uri));
            }
        }
        throw new FileNotFoundException(createOpenErrorMessage(uri));
    }

    private static String createOpenErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    /**
     * We do not support insertion, update, or delete. Always fail
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri,
                      ContentValues values,
                      String selection,
                      String[] selectionArgs) {
        // Update and delete both report zero rows changed.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

}
