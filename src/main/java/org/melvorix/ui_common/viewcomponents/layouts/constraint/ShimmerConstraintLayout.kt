/*
 * Overlays an animated shimmer drawable on its children until hideShimmer clears the visible flag.
 * The drawable is resized on every layout, painted after the children, and started or stopped with
 * window attach and detach.
 */
package org.melvorix.ui_common.viewcomponents.layouts.constraint

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerDrawable

class ShimmerConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val shimmerPaint = Paint()
    private val shimmerDrawable = ShimmerDrawable()
    private var shimmerVisible = true

    init {
        // Clears the ViewGroup default that skips its own drawing pass.
        setWillNotDraw(false)

        shimmerDrawable.setCallback(this)
        setShimmer(Shimmer.AlphaHighlightBuilder().setBaseAlpha(0.7f).setDropoff(0.3f).build())
    }

    public override fun dispatchDraw(canvas: Canvas) {
        // Children draw first, so the shimmer covers the content while it is visible.
        super.dispatchDraw(canvas)
        if (shimmerVisible) {
            shimmerDrawable.draw(canvas)
        }
    }

    /**
     * Hides shimmer and displays the content of this View.
     */
    fun hideShimmer() {
        if (!shimmerVisible) {
            return
        }
        stopShimmerAnimation()
        shimmerVisible = false
        // Redraw so that dispatchDraw drops the overlay.
        invalidate()
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Starts the shimmer unless it is already running.
        if (!shimmerDrawable.isShimmerStarted) {
            shimmerDrawable.startShimmer()
        }
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopShimmerAnimation()
    }

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val width = width
        val height = height
        // Bounds start at the origin because the dispatchDraw canvas is in this view's local
        // coordinates.
        shimmerDrawable.setBounds(0, 0, width, height)
    }

    /**
     * Shows shimmer and hides the content of this View
     *
     * @param startShimmer Whether to begin the animation immediately
     */
    fun showShimmer(startShimmer: Boolean) {
        if (shimmerVisible) {
            return
        }
        shimmerVisible = true
        invalidate()
        if (startShimmer) {
            startShimmerAnimation()
        }
    }

    /**
     * Starts the shimmer animation.
     */
    fun startShimmerAnimation() {
        shimmerDrawable.startShimmer()
    }

    /**
     * Stops the shimmer animation.
     */
    fun stopShimmerAnimation() {
        shimmerDrawable.stopShimmer()
    }

    fun setShimmer(shimmer: Shimmer?) {
        shimmerDrawable.setShimmer(shimmer)
        // A non-null shimmer renders in a hardware layer drawn with shimmerPaint; null removes the
        // layer.
        shimmer?.let { setLayerType(LAYER_TYPE_HARDWARE, shimmerPaint) } ?: run {
            setLayerType(LAYER_TYPE_NONE, null)
        }
    }

    public override fun verifyDrawable(who: Drawable): Boolean {
        // Without this, View rejects invalidateDrawable calls from shimmerDrawable and its
        // animation frames would not redraw.
        return super.verifyDrawable(who) || who === shimmerDrawable
    }
}
