/*
 * Full-screen overlay that dims the content beneath it, catches touches, and spins a progress
 * image while visible. The init block applies the icon and top-alignment attributes, then calls
 * show(), so a new view starts visible and spinning, which matches loading's initial true.
 * Changing loading routes to show() or hide() only when the value actually differs.
 */
package org.melvorix.ui_common.viewcomponents.loader

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.core.view.updatePadding
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionValues
import ak.ColorCompat
import hi4.LoaderViewBinding
import kotlin.LazyThreadSafetyMode
import org.melvorix.ui_common.R
import xj.AnimRes
import xj.ColorRes
import xj.DimenRes

class LoaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated into this view on first access, which happens in init. NONE skips synchronization.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        LoaderViewBinding.inflate(LayoutInflater.from(context), this)
    }

    private val rotateAnimation = AnimationUtils.loadAnimation(context, AnimRes.rotate)

    /**
     * Stops the progress image's rotation once a fade animator ends, so the spin does not keep
     * running after the view fades.
     */
    private class ClearAnimationListener(private val view: LoaderView) : Animator.AnimatorListener {

        override fun onAnimationStart(animation: Animator) = Unit
        override fun onAnimationCancel(animation: Animator) = Unit

        override fun onAnimationRepeat(animation: Animator) = Unit

        override fun onAnimationEnd(animation: Animator) {
            view.binding.loaderProgress.clearAnimation()
        }
    }

    private val visibilityTransition by lazy(LazyThreadSafetyMode.NONE) {
        createVisibilityTransition()
    }

    /**
     * createAnimator may return null; in that case no listener is attached.
     */
    private fun createVisibilityTransition(): Transition = object : Fade() {
        override fun createAnimator(
            sceneRoot: ViewGroup, startValues: TransitionValues?, endValues: TransitionValues?,
        ): Animator? = super.createAnimator(sceneRoot, startValues, endValues)?.apply {
            addListener(ClearAnimationListener(this@LoaderView))
        }
    }

    var loading: Boolean = true
        set(value) {
            // Returning early keeps a repeated true from calling show() again, which would restart
            // the rotation from its beginning.
            if (value == field) return

            field = value

            if (value) show() else hide()
        }

    fun hide() {
        visibility = GONE
    }


    @JvmName("setLoadingState")
    fun setLoading(isLoading: Boolean) {
        loading = isLoading
    }

    fun show() {
        visibility = VISIBLE
        binding.loaderProgress.startAnimation(rotateAnimation)

    }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.LoaderView).run {
            try {
                val iconRes = getDrawable(R.styleable.LoaderView_icon)
                val alignTop = getBoolean(R.styleable.LoaderView_loader_align_top, false)
                binding.loaderIcon.setImageDrawable(iconRes)

                if (alignTop) {
                    // Pads the wrapper by space_32 and pins it to the top centre. The cast
                    // requires the wrapper to be a direct FrameLayout child.
                    binding.loaderWrapper.updatePadding(top = this@LoaderView.resources.getDimensionPixelSize(DimenRes.space_32))
                    binding.loaderWrapper.layoutParams = (binding.loaderWrapper.layoutParams as LayoutParams)
                        .apply { gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL }
                }
            } finally {
                // Runs in finally so the TypedArray is released even if reading an attribute
                // throws.
                recycle()
            }
        }

        // чтобы не пропускать события
        isClickable = true
        isFocusable = true

        setBackgroundColor(

                ColorCompat.getColor(context, ColorRes.black_15))

        show()
    }
}
