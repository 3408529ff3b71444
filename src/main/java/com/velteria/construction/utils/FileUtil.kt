package com.velteria.construction.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FileUtil {
    private fun stamp() = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date())

    /**
     * The camera's output file, in the shared Pictures folder (covered by the FileProvider's
     * external-path), so the media scanner can add it to the gallery.
     */
    fun createImageFile(): File {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        dir.mkdirs()
        return File(dir, "IMG_${stamp()}.jpg")
    }

    /** The crop's output file, in the app's cache folder; it stays empty until a crop succeeds. */
    fun createCatchDirImageFile(context: Context): File {
        val dir = context.externalCacheDir ?: context.cacheDir
        return File(dir, "CROP_${stamp()}.jpg")
    }

    /** Asks the media scanner to add the photo to the gallery. */
    fun galleryAddPic(context: Context?, uri: Uri) {
        context?.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
    }
}
