package org.melvorix.uikit.utils

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import androidx.core.content.ContextCompat

/** A theme of [context]'s resources with the style [themeResId] applied; the context's own theme for none (0). */
fun obtainTheme(context: Context, themeResId: Int): Resources.Theme =
    if (themeResId == 0) context.theme else context.resources.newTheme().apply { applyStyle(themeResId, true) }

/** The resource (a style, a colour, …) the context's theme gives the attribute [attr]; 0 for none. */
fun resolveThemeAttr(context: Context, attr: Int): Int = context.getAttrResourceId(attr)

/** The colour [theme] gives the attribute [attr]. */
fun getColorByAttr(context: Context, attr: Int, theme: Resources.Theme): Int {
    val value = TypedValue()
    theme.resolveAttribute(attr, value, true)
    return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
}
