/*
 * A FrameLayout cell that inflates its own binding of an image button and an image view. Callers
 * set its size, background and image, and can play the cell_show animation when it is revealed.
 * isOpen and order are plain state kept for callers and are not read here.
 */
package org.melvorix.party.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import commonres.R
import kotlin.LazyThreadSafetyMode
import partybinding.CellBinding

internal class Cell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    var isOpen = false
    var order = 0

    /**
     * Inflated and attached to this view on first access, with no locking, so it must only be used
     * from the UI thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        CellBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setBackground(resId: Int) {
        binding.imageButton.background = AppCompatResources.getDrawable(context, resId)
    }

    /**
     * Writes into the image button's existing layout params object instead of assigning a new one.
     */
    fun setCellSize(width: Int, height: Int) {
        binding.imageButton.layoutParams.width = width
        binding.imageButton.layoutParams.height = height
    }

    fun setDrawable(resId: Int, needAnim: Boolean) {
        binding.button.setImageResource(resId)
        if (needAnim) {
            binding.button.startAnimation(
                AnimationUtils.loadAnimation(
                    context,
                    R.anim.cell_show
                )
            )
        }
        // Redraws the cell after the image changes, whether or not the animation ran.
        invalidate()
    }
}
