package org.melvorix.ui_common.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

/** Pictures from resources. */
object ImageUtils {

    /** The drawable [drawableRes] drawn on a bitmap of its own size (1 px where it has none). */
    fun getBitmapFromDrawable(context: Context, @DrawableRes drawableRes: Int): Bitmap {
        val drawable = requireNotNull(AppCompatResources.getDrawable(context, drawableRes))
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth.coerceAtLeast(1), drawable.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, bitmap.width, bitmap.height)
        drawable.draw(Canvas(bitmap))
        return bitmap
    }
}
