/*
 * Glide bitmap transformation that scales an image to fill the target size and keeps its right
 * part, with every instance treated as the same transformation for caching.
 */
package org.melvorix.uikit.components.bannerchampionship

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.Key
import java.security.MessageDigest
import kotlin.math.ceil
import kotlin.math.max

internal class BannerChampionshipTransform : BitmapTransformation() {
    /**
     * The fixed ID bytes, together with equals and hashCode, give all instances one shared cache
     * identity.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
    }

    // Scales the bitmap to cover the output size, then crops its right part horizontally
    // and its middle vertically.
    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val widthScale = outWidth.toFloat() / toTransform.width.toFloat()
        val heightScale = outHeight.toFloat() / toTransform.height.toFloat()
        // Taking the larger ratio makes both scaled dimensions reach the output size. Example: 200
        // by 100 into 300 by 108 scales by 1.5 to 300 by 150, giving x offset 0 and y offset 21.
        val maxScale = max(widthScale, heightScale)

        val width = ceil((toTransform.width * maxScale).toDouble()).toFloat().toInt()
        val height = ceil((toTransform.height * maxScale).toDouble()).toFloat().toInt()
        val scaled = Bitmap.createScaledBitmap(toTransform, width, height, false)
        val xOffset = width - outWidth
        // When the scaled height equals the output height, this offset is zero.
        val yOffset = if (scaled.height > outHeight) (height - outHeight) / 2 else height - outHeight

        return Bitmap.createBitmap(scaled, xOffset, yOffset, outWidth, outHeight)
    }

    override fun equals(other: Any?): Boolean {
        return other is BannerChampionshipTransform
    }

    override fun hashCode(): Int {
        return ID.hashCode()
    }

    private companion object {
        private const val ID = "BannerChampionshipTransform"
        private val ID_BYTES = ID.toByteArray(Key.CHARSET)
    }
}
