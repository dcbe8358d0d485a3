/*
 * Thin wrappers over the compat libraries that read colours and drawables.
 */
package fi4

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

/** Colours and drawables of resources. */
object DrawableUtils {
    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    /**
     * The result is nullable, as AppCompatResources.getDrawable declares it.
     */
    fun getDrawable(context: Context, drawableRes: Int): Drawable? = AppCompatResources.getDrawable(context, drawableRes)
}
