/*
 * Loads drawables through AppCompatResources, which can inflate vector drawables on older API
 * levels. load simply forwards to getDrawable.
 */
package compat

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources

object DrawableLoader {
    fun getDrawable(context: Context, drawableRes: Int): Drawable? = AppCompatResources.getDrawable(context, drawableRes)

    fun load(context: Context, drawableRes: Int): Drawable? = getDrawable(context, drawableRes)
}
