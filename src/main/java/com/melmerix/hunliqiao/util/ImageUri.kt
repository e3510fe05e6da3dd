/*
 * Maps a Uri from the system picker or gallery to a file path. getImageAbsolutePath picks a route
 * from the Uri's kind and authority, and every route that needs a lookup goes through
 * getDataColumn, which reads MediaStore's DATA column from the first row of a content-resolver
 * query. Unrecognised Uris give null rather than an exception.
 */
package com.melmerix.hunliqiao.util

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

object ImageUri {
    /**
     * The file path behind a picked image's Uri: document Uris from the system picker (primary
     * external storage, downloads, media), other content Uris through MediaStore's data column, and
     * file Uris as their path. Null when the Uri is null or gives no path.
     */
    @JvmStatic
    fun getImageAbsolutePath(context: Context, imageUri: Uri?): String? {
        if (imageUri == null) return null
        if (DocumentsContract.isDocumentUri(context, imageUri)) {
            val docId = DocumentsContract.getDocumentId(imageUri)
            when (imageUri.authority) {
                "com.android.externalstorage.documents" -> {
                    // An id such as "primary:DCIM/a.jpg" splits into a volume and a relative path.
                    // Only the primary volume is resolved, to the external storage directory plus
                    // "/DCIM/a.jpg"; other volumes fall through to null.
                    val split = docId.split(":")
                    if ("primary".equals(split[0], ignoreCase = true) && split.size > 1) {
                        return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                    }
                }
                "com.android.providers.downloads.documents" -> {
                    // A "raw:" id already holds the path after its four-character prefix:
                    // "raw:/storage/x.jpg" gives "/storage/x.jpg".
                    if (docId.startsWith("raw:")) return docId.substring(4)
                    // Any other id must parse as a number to form a public-downloads content Uri;
                    // a non-numeric id returns null.
                    val id = docId.toLongOrNull() ?: return null
                    val contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id)
                    return getDataColumn(context, contentUri, null, null)
                }
                "com.android.providers.media.documents" -> {
                    val split = docId.split(":")
                    // The part before the colon picks the MediaStore table and the part after it
                    // is the row id: "image:42" queries Images for _ID 42.
                    val contentUri = when (split[0]) {
                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> return null
                    }
                    return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", arrayOf(split[1]))
                }
            }
            // Document Uris from other authorities, and external-storage ids not on the primary
            // volume, end here.
            return null
        }
        // Non-document content Uris are queried as they are, with no selection.
        if ("content".equals(imageUri.scheme, ignoreCase = true)) {
            return getDataColumn(context, imageUri, null, null)
        }
        if ("file".equals(imageUri.scheme, ignoreCase = true)) {
            return imageUri.path
        }
        return null
    }

    private fun getDataColumn(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?): String? {
        val column = MediaStore.MediaColumns.DATA
        // use closes the cursor even on the early return from inside the block; a null cursor from
        // query skips straight to null.
        context.contentResolver.query(uri, arrayOf(column), selection, selectionArgs, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                // Only the first row is read. getColumnIndexOrThrow throws if the provider does
                // not offer the DATA column.
                return cursor.getString(cursor.getColumnIndexOrThrow(column))
            }
        }
        return null
    }
}
