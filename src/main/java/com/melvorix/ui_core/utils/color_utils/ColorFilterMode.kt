package com.melvorix.ui_core.utils.color_utils

import android.graphics.PorterDuff

/** How a tint colour is laid over a drawable. */
enum class ColorFilterMode(val mode: PorterDuff.Mode) {
    SRC_IN(PorterDuff.Mode.SRC_IN)
}
