package org.melvorix.ui_common.utils

import android.app.Activity
import android.util.Size

/** The size of the activity's window (the display it is shown on), in pixels. */
fun Activity.getWindowSize(): Size = resources.displayMetrics.let { Size(it.widthPixels, it.heightPixels) }
