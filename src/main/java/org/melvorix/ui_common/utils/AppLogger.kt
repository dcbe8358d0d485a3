package org.melvorix.ui_common.utils

import android.util.Log

/**
 * The app's debug log of start-up steps and the like.
 */
object AppLogger {
    private const val TAG = "AppLogger"

    fun log(message: String) {
        Log.d(TAG, message)
    }

    fun log(throwable: Throwable) = log(Log.getStackTraceString(throwable))
}
