package org.melvorix.ui_common.utils

import android.view.View

/** Clips the view to rounded corners of [radiusPx]. */
fun View.roundCorners(radiusPx: Int) = roundCorners(this, radiusPx)
