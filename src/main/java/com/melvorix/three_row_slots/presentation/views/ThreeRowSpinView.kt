/*
 * Supplies ThreeRowReelView reels to SpinView; a non-null fade callback is attached to the visible
 * reel, while null leaves that reel's no-op default in place.
 */
package com.melvorix.three_row_slots.presentation.views

import android.content.Context
import org.melvorix.core.presentation.custom_views.slots.common.SpinView

class ThreeRowSpinView(
    context: Context,
    onAlphaAnimationEnd: (() -> Unit)?,
) : SpinView<ThreeRowReelView>(context) {

    init {
        if (onAlphaAnimationEnd != null) {
            visible.animationEndListener = onAlphaAnimationEnd
        }
    }

    override fun createReel(context: Context): ThreeRowReelView = ThreeRowReelView(context)
}
