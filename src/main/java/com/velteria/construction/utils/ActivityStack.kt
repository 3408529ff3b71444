package com.velteria.construction.utils

import android.app.Activity

/**
 * Every screen pushes itself in onCreate and leaves through popCurrentActivity, which finishes it;
 * clearAllActivity finishes them all (logout, identity change).
 */
class ActivityStack private constructor() {
    private val activities = ArrayList<Activity>()

    fun pushActivity(activity: Activity) {
        activities.add(activity)
    }

    fun popCurrentActivity(activity: Activity) {
        activities.remove(activity)
        activity.finish()
    }

    fun clearAllActivity() {
        activities.forEach { it.finish() }
        activities.clear()
    }

    companion object {
        private val instance = ActivityStack()

        fun getInstance() = instance
    }
}
