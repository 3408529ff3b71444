package com.velteria.construction.utils

import android.content.Context
import android.content.res.Resources
import kotlin.math.roundToInt

object HeightUtil {
    /** dp to px with the context's density (the system's when the context is null). */
    fun dp2px(context: Context?, dp: Float): Int {
        val resources = context?.resources ?: Resources.getSystem()
        return (dp * resources.displayMetrics.density).roundToInt()
    }

    /** The status bar's height in dp, for dp2px. */
    fun getStatusBarHeight(context: Context): Float {
        val resources = context.resources
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        val px = if (id > 0) resources.getDimensionPixelSize(id) else 0
        return px / resources.displayMetrics.density
    }
}
