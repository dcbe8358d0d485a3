/*
 * Shows one reel as three stacked images and dims the ones flagged for a combination. animateAlpha
 * starts fade animators, which resetAlpha later cancels. The shared animationEndListener is
 * attached only to the last fade, so one reel reports a single end event.
 */
package com.melvorix.three_row_slots.presentation.views

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.melvorix.ui_core.utils.animation.createAnimatorListener
import databinding.ThreeRowReelViewBinding
import kotlin.LazyThreadSafetyMode
import org.melvorix.core.presentation.custom_views.slots.common.ReelView

class ThreeRowReelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ReelView {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ThreeRowReelViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Keeps running fade animators so resetAlpha can cancel them; only resetAlpha empties it, so
     * it grows with every animateAlpha call until then.
     */
    private val animators = mutableListOf<ObjectAnimator>()

    private val views: List<ImageView> by lazy {
        listOf(binding.firstImage, binding.secondImage, binding.thirdImage)
    }

    var animationEndListener: () -> Unit = {}

    override fun resetAlpha() {
        animators.forEach { it.cancel() }
        animators.clear()
        views.forEach { it.alpha = 1.0f }
    }

    override fun isBlurred(): Boolean = false

    override fun viewCount(): Int = 3

    override fun animateAlpha(alpha: BooleanArray) {
        // alpha is read by image position and needs at least three entries. For [true, false,
        // true] the first and third images fade and only the third gets the listener. With no true
        // flags nothing fades and no end event fires.
        val fadingViews = views.withIndex().filter { alpha[it.index] }
        fadingViews.forEachIndexed { index, view ->
            val animator = ObjectAnimator.ofFloat(view.value, View.ALPHA, 1.0f, 0.3f)
            animators.add(animator)
            // In milliseconds; each flagged image fades from full opacity to 0.3.
            animator.duration = 300

            // Only the last faded view reports the end of the animation
            if (index == fadingViews.lastIndex) {
                animator.addListener(
                    createAnimatorListener(
                        lifecycleOwner = findViewTreeLifecycleOwner(),
                        onEnd = animationEndListener,
                    )
                )
            }

            animator.start()
        }
    }

    override fun setRes(drawables: Array<Drawable>) {
        views.withIndex().forEach { (i, image) -> image.setImageDrawable(drawables[i]) }
    }
}
