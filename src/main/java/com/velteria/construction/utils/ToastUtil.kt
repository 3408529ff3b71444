package com.velteria.construction.utils

import android.content.Context
import android.widget.Toast

object ToastUtil {
    /** Nothing is shown when the context is gone (a fragment already detached). */
    @JvmStatic
    fun showToast(context: Context?, message: String?) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}
