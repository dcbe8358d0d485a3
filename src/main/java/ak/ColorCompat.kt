package ak

import android.content.Context
import android.content.res.ColorStateList
import android.util.TypedValue
import androidx.core.content.ContextCompat

/**
 * Colours from resources and from the theme.
 */
object ColorCompat {
    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    /** The colour a theme attribute points at (a colour value or a colour resource). */
    fun getAttrColor(context: Context, attr: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return 0
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }

    /** The same; the flag (resolve references) is always honoured. */
    fun getAttrColor(context: Context, attr: Int, resolveRefs: Boolean): Int = getAttrColor(context, attr)

    fun getAttributeColor(context: Context, attr: Int): Int = getAttrColor(context, attr)

    fun getThemeColor(context: Context, attr: Int): Int = getAttrColor(context, attr)

    fun getThemeAttrColor(context: Context, attr: Int): Int = getAttrColor(context, attr)

    fun resolveColor(context: Context, attr: Int): Int = getAttrColor(context, attr)

    fun resolveColor(context: Context, attr: Int, resolveRefs: Boolean): Int = getAttrColor(context, attr)

    /** The same; the flag (resolve references) is always honoured. */
    fun getThemeColorStateList(context: Context, attr: Int, resolveRefs: Boolean): ColorStateList? = getThemeColorStateList(context, attr)

    fun getThemeColorStateList(context: Context, attr: Int): ColorStateList? {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return null
        return if (value.resourceId != 0) ContextCompat.getColorStateList(context, value.resourceId)
        else ColorStateList.valueOf(value.data)
    }
}
