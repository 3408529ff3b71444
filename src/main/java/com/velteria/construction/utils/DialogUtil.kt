package com.velteria.construction.utils

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.velteria.construction.R

object DialogUtil {
    /**
     * Shows a modal loading dialog (layout dialog_loading; its text view is R.id.tv_loading_hint)
     * and returns it for the caller to dismiss.
     */
    @JvmStatic
    fun showLoadingDialog(activity: Activity?): AlertDialog {
        val dialog = AlertDialog.Builder(activity!!)
            .setView(R.layout.dialog_loading)
            .setCancelable(false)
            .create()
        dialog.show()
        return dialog
    }
}
