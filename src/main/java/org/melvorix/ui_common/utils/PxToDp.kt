package org.melvorix.ui_common.utils

import android.content.res.Resources

/** Pixels of the screen's density in dp. */
fun Int.pxToDp(): Float = this / Resources.getSystem().displayMetrics.density
