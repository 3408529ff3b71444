package com.velteria.construction.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

object FileUtils {
    /** The last segment of a path or URL. */
    fun getName(path: String): String = path.substringAfterLast('/')

    /** The file's length in bytes, 0 when it does not exist. */
    fun getFileSize(file: File): Long = if (file.exists()) file.length() else 0L

    /**
     * A readable local path for a picked document: a file Uri's own path, otherwise a copy of the
     * content in the cache folder under its display name. "" when there is nothing to read.
     */
    fun getPath(context: Context?, uri: Uri?): String {
        if (context == null || uri == null) return ""
        if (uri.scheme == "file") return uri.path ?: ""
        val resolver = context.contentResolver
        var name = uri.lastPathSegment?.substringAfterLast('/') ?: "file"
        resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst() && !it.isNull(0)) name = it.getString(0)
        }
        val target = File(context.cacheDir, name)
        val input = resolver.openInputStream(uri) ?: return ""
        input.use { source -> target.outputStream().use { source.copyTo(it) } }
        return target.absolutePath
    }
}
