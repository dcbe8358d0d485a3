/*
 * Frame layout with an extra pinned drawable state, so backgrounds and selectors can style it
 * differently while setPinned(true) is in effect.
 */
package org.melvorix.promotions.news.impl.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import resources.AttrResources

class PinnedFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var pinned: Boolean = false

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved for the pinned state; without it mergeDrawableStates would
        // have no room in the array.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (pinned) View.mergeDrawableStates(drawableState, PINNED_STATE_SET)
        return drawableState
    }

    fun setPinned(value: Boolean) {
        // Unchanged values return early, so no needless drawable refresh happens.
        if (pinned != value) {
            pinned = value
            refreshDrawableState()
        }
    }

    companion object {
        private val PINNED_STATE_SET = intArrayOf(AttrResources.state_pinned)
    }
}
