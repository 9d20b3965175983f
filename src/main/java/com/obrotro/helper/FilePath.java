/*
 * Resolves a picked Uri to a file path in stages. A file Uri gives its own path at once. A
 * document Uri from the external-storage, downloads or media provider is first turned into a path
 * or a plain content Uri. Anything else is asked of the content resolver for the media DATA
 * column. When the query fails or finds no row, the Uri's own path is returned, so the result is
 * null only when the Uri has no path.
 */
package com.obrotro.helper;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns the Uri of a picked file into a path on the file system.
 */
public class FilePath {

    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids take the form type:rest, so "primary:Download/a.pdf" splits into
            // "primary" and "Download/a.pdf", and the second part is appended to the external
            // storage directory.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority) && split.length > 1) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            if ("com.android.providers.downloads.documents".equals(authority) && split[0].matches("\\d+")) {
                uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(split[0]));
            } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                // A media id such as "video:42" selects the video table and appends 42; any type
                // other than image or video is looked up in the audio table.
                Uri contentUri = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                uri = ContentUris.withAppendedId(contentUri, Long.parseLong(split[1]));
            }
        }
        String path = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } catch (Exception e) {
            // not a media store Uri: the Uri's own path stands in below
        }
        return path != null ? path : uri.getPath();
    }
}
