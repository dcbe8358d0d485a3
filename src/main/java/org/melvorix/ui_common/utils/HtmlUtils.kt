package org.melvorix.ui_common.utils

import android.text.Spanned
import androidx.core.text.HtmlCompat

/** Text with HTML markup, as the views show it. */
object HtmlUtils {
    fun fromHtml(html: String): Spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
}

typealias HtmlFormatter = HtmlUtils
