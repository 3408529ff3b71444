package com.velteria.construction.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionUtils {
    interface PermissionRequestSuccessCallBack {
        fun onHasPermission()
    }

    /**
     * Runs the callback at once when the permission is granted; otherwise asks for it, and the
     * answer arrives in the activity's onRequestPermissionsResult with requestCode.
     */
    fun checkAndRequestPermission(
        activity: Activity,
        permission: String,
        requestCode: Int,
        callBack: PermissionRequestSuccessCallBack
    ) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callBack.onHasPermission()
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
        }
    }

    /** Opens this app's page in the system settings, where the user can grant permissions. */
    fun toAppSetting(context: Context?) {
        context ?: return
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        )
    }
}
