/*
 * Hands out sticker files as asset file descriptors, so another app can read a committed sticker
 * through its content URI. Only openAssetFile and getType do any work. Query, insert, delete and
 * update do nothing and return null or 0.
 */
package com.BriveRo.BriveRo;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import com.TT.scary.halloween.trick.treat.stickers.horror.costumes.TrailersToday.WebP.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * Serves the sticker files to the apps the keyboard commits them to:
 * content://&lt;authority&gt;/stickers_asset/&lt;identifier&gt;/&lt;file&gt; is assets/&lt;identifier&gt;/&lt;file&gt;.
 */
public class StickerContentProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        final List<String> segments = uri.getPathSegments();
        // Exactly three path segments are accepted. For example,
        // /stickers_asset/spooky_faces/red.webp gives stickers_asset, spooky_faces and red.webp,
        // and opens spooky_faces/red.webp. Any other shape throws FileNotFoundException, which
        // callers of ContentResolver see as a failed open.
        if (segments.size() != 3 || !segments.get(0).equals("stickers_asset")) {
            throw new FileNotFoundException("not a sticker: " + uri);
        }
        try {
            // openFd only works on assets stored uncompressed. Any IOException, whether the file
            // is absent or compressed, is rethrown as FileNotFoundException, because that is the
            // only checked exception this override may throw.
            return getContext().getAssets().openFd(segments.get(1) + "/" + segments.get(2));
        } catch (IOException e) {
            throw new FileNotFoundException("no sticker at " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports the same MIME type from resources, so the type never depends on the
        // file name.
        return getContext().getString(R.string.mime_type);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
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
