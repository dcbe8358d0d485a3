/*
 * Shows an image inside two circular borders, with the image, both border colors and the image
 * tint set from XML attributes at construction or later through setters. The init block reads the
 * styleable attributes once. After that, each setter writes straight to the image view or to one
 * border's background, so whichever call runs last decides the look.
 */
package org.melvorix.ui_common.viewcomponents.layouts.frame

import ak.applyAttrColor
import ak.applyResColor
import ak.setImageTintAttr
import ak.setImageTintRes
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.melvorix.ui_core.utils.attribute_utils.AttributeLoader
import hi4.CircleBorderImageBinding
import kotlin.LazyThreadSafetyMode
import xj.StyleableResources

class CircleBorderImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflation waits until binding is first read. NONE skips locking, which relies on
     * single-thread access. If attrs is null and no setter is called, nothing is inflated.
     */
    private val binding: CircleBorderImageBinding by lazy(LazyThreadSafetyMode.NONE) {
        CircleBorderImageBinding.inflate(LayoutInflater.from(context), this)
    }

    init {
        if (attrs != null) {
            // use closes the loader after the block, even if a callback throws.
            AttributeLoader(context, attrs, StyleableResources.CircleBorderImageView).use {
                // Only a positive id is passed on, so a zero value leaves the image as inflated.
                it.loadResourceId(StyleableResources.CircleBorderImageView_image_res) { drawable ->
                    if (drawable > 0) setDrawable(drawable)
                }

                it.loadAttrValue(StyleableResources.CircleBorderImageView_internalBorderColor, 0) { res ->
                    binding.internalBorder.background.applyAttrColor(context, res)
                }

                it.loadAttrValue(StyleableResources.CircleBorderImageView_externalBorderColor, 0) { res ->
                    binding.externalBorder.background.applyAttrColor(context, res)
                }

                // The tint goes through setImageTintAttr, the same path as setImageColorByAttr.
                it.loadAttrValue(StyleableResources.CircleBorderImageView_imageColor, 0) { attr ->
                    binding.image.setImageTintAttr(attr)
                }
            }
        }
    }

    fun setDrawable(drawable: Int) {
        binding.image.setImageResource(drawable)
    }

    /**
     * Unlike setInternalBorderColorByAttr, this passes the value to applyResColor, so callers pick
     * the setter by what kind of id they hold.
     */
    fun setInternalBorderColor(color: Int) {
        binding.internalBorder.background.applyResColor(context, color)
    }

    fun setInternalBorderColorByAttr(color: Int) {
        binding.internalBorder.background.applyAttrColor(context, color)
    }

    fun setExternalBorderColorByAttr(color: Int) {
        binding.externalBorder.background.applyAttrColor(context, color)
    }

    fun setImageColorByAttr(color: Int) {
        binding.image.setImageTintAttr(color)
    }

    fun setImageColorByRes(color: Int) {
        binding.image.setImageTintRes(color)
    }

    companion object {
    }
}
