package org.melvorix.uikit.components.market.base

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import il4.ComponentDelegate
import uikit.DimenRes

/**
 * A bet-market cell drawn by its delegates (background, description and coefficient, action icon,
 * badges). It is as wide as its parent allows and size_40 high unless a minimum height is set.
 */
abstract class Market @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    abstract val delegates: List<ComponentDelegate>

    private val defaultHeight = resources.getDimensionPixelSize(DimenRes.size_40)

    init {
        isClickable = true
    }

    // The View constructor refreshes the drawable state before a subclass has built its list.
    @Suppress("SENSELESS_COMPARISON", "UNNECESSARY_SAFE_CALL")
    private fun eachDelegate(action: (ComponentDelegate) -> Unit) {
        if (delegates != null) delegates.forEach(action)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            resolveSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(maxOf(suggestedMinimumHeight, defaultHeight), heightMeasureSpec),
        )
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        eachDelegate { it.onStateChanged(drawableState) }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        eachDelegate { it.draw(canvas) }
    }
}
