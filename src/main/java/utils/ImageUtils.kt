/*
 * Passes an image view's tint list, null included, to ImageViewCompat.
 */
package utils

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat

object ImageUtils {
    fun setImageTintList(view: ImageView, tint: ColorStateList?) = ImageViewCompat.setImageTintList(view, tint)
}
