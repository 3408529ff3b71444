package com.velteria.construction.others

import android.app.Activity
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Builds the client of one request. Failures reach the request's JsonCallback.onError, which shows
 * them on the activity; result == false answers reach onSuccess, where each caller branches.
 */
class RequestErrorBuilder {
    fun getBuilder(activity: Activity): OkHttpClient.Builder {
        return OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
    }
}
