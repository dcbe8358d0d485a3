package com.melvorix.ui_core.utils.rtl_utils

import android.text.TextUtils
import android.view.View
import java.util.Locale

object RtlUtils {
    /** Whether the user's language is written right to left. */
    fun isRtl(): Boolean = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
}
