/*
 * Specializes SpinView with OneRowReelView reels and adds two hooks on the reel returned by
 * getVisible(): an animation-end callback and a dimmed state.
 */
package org.melvorix.one_row_slots.presentation.views

import android.content.Context
import org.melvorix.core.presentation.custom_views.slots.common.SpinView
import org.melvorix.core.presentation.custom_views.slots.onerow.OneRowReelView

class OneRowSpinView @JvmOverloads constructor(
    context: Context
) : SpinView<OneRowReelView>(context) {

    override fun createReelView(context: Context): OneRowReelView = OneRowReelView(context)

    fun setAnimationEndListener(alphaAnimationEndListener: (() -> Unit)?) {
        // A null listener is ignored, so any earlier listener stays in place.
        if (alphaAnimationEndListener != null) {
            getVisible().setAnimationEndListener(alphaAnimationEndListener)
        }
    }

    fun setAlpha(alphaArray: BooleanArray) {
        // Only the first flag counts. True sets alpha to 0.3f, while false or an empty array
        // leaves alpha as it was.
        if (alphaArray.isNotEmpty() && alphaArray.first()) {
            getVisible().alpha = 0.3f
        }
    }
}
