/*
 * Writes info and error lines to Android's log under one tag, and prefixes info lines with the
 * user id once one is set.
 */
package com.melvorix.onexcore

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton

/** The app's log; the user id, once known, tags the lines. */
@Singleton
class OnexLogger @Inject constructor() {

    @Volatile
    private var userId = 0L

    fun setUserId(id: Long) {
        userId = id
    }

    fun log(message: String) {
        // An id of 0 counts as unset, so it adds no prefix.
        Log.i(TAG, if (userId != 0L) "[$userId] $message" else message)
    }

    fun logError(throwable: Throwable) {
        Log.e(TAG, throwable.message.orEmpty(), throwable)
    }

    private companion object {
        const val TAG = "Onex"
    }
}
