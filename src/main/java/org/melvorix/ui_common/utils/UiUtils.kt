package org.melvorix.ui_common.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import org.melvorix.ui_common.R

object UiUtils {

    /** Tells the user the server can't be reached; callable from any thread. */
    fun showError(context: Context) {
        Handler(Looper.getMainLooper()).post {
            AndroidUtilities.showMessage(context, context.getString(R.string.no_connection_description))
        }
    }
}
