/*
 * Resolves a picked document Uri, whose own _data column is empty, to a file path; null when
 * the provider gives no path.
 */
package com.talretix.alarm.utils;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class QrUtils {

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getPath(Context context, Uri uri) {
        // Only document Uris are resolved. Any other Uri falls through to null.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String id = DocumentsContract.getDocumentId(uri);
            // A document id such as "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg".
            // The external storage branch then yields the external storage directory plus
            // "/DCIM/a.jpg", and the part before the colon is not used.
            String[] split = id.split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && split.length > 1) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // A "raw:" id carries the path itself: "raw:/sdcard/x.pdf" gives "/sdcard/x.pdf".
                if (id.startsWith("raw:")) {
                    return id.substring(4);
                }
                // Other download ids are read as numeric row ids under public_downloads. An id
                // that is not a number makes parseLong throw, and the method returns null.
                try {
                    return getDataColumn(context, ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(id)), null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            // For media documents, split[1] is used as the _id of a row in the external images
            // table.
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?",
                        new String[]{split[1]});
            }
        }
        return null;
    }

    /**
     * The method reads only the _data column of the first matching row. It returns null when there
     * is no cursor, no row, or a RuntimeException. The finally block closes the cursor on every
     * path, including the early returns.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
