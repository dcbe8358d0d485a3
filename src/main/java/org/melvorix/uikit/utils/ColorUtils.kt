/*
 * Resolves theme colour attributes through MaterialColors. The colour-from-attribute extensions
 * and the top-level function all forward to ColorUtils.getAttrColor. Further helpers cover colour
 * resources, wrapped themes and the resource ids of attributes.
 */
package org.melvorix.uikit.utils

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.google.android.material.color.MaterialColors

/**
 * Colours of the current theme.
 */
object ColorUtils {

    /**
     * An attribute the theme does not define gives transparent.
     */
    fun getAttrColor(context: Context, attr: Int): Int = MaterialColors.getColor(context, attr, Color.TRANSPARENT)

    fun getThemeColor(context: Context, attr: Int): Int = getAttrColor(context, attr)
}

fun Context.getThemeColor(attr: Int): Int = ColorUtils.getAttrColor(this, attr)

fun Context.getColorFromAttr(attr: Int): Int = ColorUtils.getAttrColor(this, attr)

fun Context.getAttrColor(attr: Int): Int = ColorUtils.getAttrColor(this, attr)

@Suppress("UNUSED_PARAMETER")
fun Context.getAttrColor(attr: Int, resolveRefs: Boolean): Int = ColorUtils.getAttrColor(this, attr)

@JvmName("getAttrColorOf")
fun getAttrColor(context: Context, attr: Int): Int = ColorUtils.getAttrColor(context, attr)

fun Context.getColorCompat(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

/**
 * The list's default colour, or transparent when the attribute holds none.
 */
fun TypedArray.getColorCompat(context: Context, index: Int): Int = getColorStateList(context, index)?.defaultColor ?: Color.TRANSPARENT

/** The colour of [attr] in [themed]'s theme. */
fun Context.getColorByAttr(attr: Int, themed: Context = this): Int = ColorUtils.getAttrColor(themed, attr)

/**
 * The wrapper applies themeRes on top of this context's theme, so attributes resolve to that
 * style's values first.
 */
fun Context.wrapWithTheme(themeRes: Int): Context = android.view.ContextThemeWrapper(this, themeRes)

/** The resource (style, drawable…) the theme attribute [attr] points at; 0 if unset. */
fun Context.getAttrResourceId(attr: Int): Int =
    android.util.TypedValue().let { if (theme.resolveAttribute(attr, it, true)) it.resourceId else 0 }

fun Context.resolveColor(attr: Int): Int = ColorUtils.getAttrColor(this, attr)
