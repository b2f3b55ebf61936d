/*
 * Answers file requests for the SDK's content URIs with a read-only descriptor of a fresh cache
 * copy; the other provider operations return null or 0.
 */
package com.melrania;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves the files of assets/fingerprint read-only under Config.GetAssetsRoot(). An asset is
 * copied into the cache folder and the copy is opened, because an asset's own file descriptor
 * fails on compressed assets.
 */
public class FPContentProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // Nothing to set up; true reports the provider loaded.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath();
        File copy = new File(getContext().getCacheDir(), "fingerprint" + path);
        // Makes nested folders such as cache/fingerprint/hub before the copy is written.
        copy.getParentFile().mkdirs();
        // Every open copies again, overwriting an earlier copy of the same path.
        try {
            InputStream in = getContext().getAssets().open("fingerprint" + path);
            OutputStream out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            // Any IOException, such as an absent asset, becomes FileNotFoundException, the only
            // checked exception openFile may throw.
            throw new FileNotFoundException(uri.toString());
        }
        // The requested mode is not consulted; the copy always opens read-only.
        return ParcelFileDescriptor.open(copy, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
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
