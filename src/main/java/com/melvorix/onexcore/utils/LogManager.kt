package com.melvorix.onexcore.utils

import javax.inject.Inject
import org.melvorix.ui_common.utils.AppLogger

/** Writes errors with a note to the app's log. */
class LogManager @Inject constructor() {
    fun log(throwable: Throwable, message: String = "") = AppLogger.log("$message\n${android.util.Log.getStackTraceString(throwable)}")
}
