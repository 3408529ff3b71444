package com.velteria.construction.others

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.velteria.construction.activity.UCropActivityCancelAdapt
import com.yalantis.ucrop.UCrop as UCropKeys

/**
 * The app's crop launcher: like uCrop's own builder, but it starts UCropActivityCancelAdapt (the
 * crop screen that AutoSize leaves alone). The result comes back with request code 69 and the
 * cropped image written to the destination.
 */
class UCrop private constructor(source: Uri, destination: Uri) {
    private val intent = Intent()
        .putExtra(UCropKeys.EXTRA_INPUT_URI, source)
        .putExtra(UCropKeys.EXTRA_OUTPUT_URI, destination)

    fun withAspectRatio(x: Float, y: Float): UCrop {
        intent.putExtra(UCropKeys.EXTRA_ASPECT_RATIO_X, x).putExtra(UCropKeys.EXTRA_ASPECT_RATIO_Y, y)
        return this
    }

    fun start(activity: Activity) {
        intent.setClass(activity, UCropActivityCancelAdapt::class.java)
        activity.startActivityForResult(intent, UCropKeys.REQUEST_CROP)
    }

    companion object {
        fun of(source: Uri, destination: Uri) = UCrop(source, destination)
    }
}
