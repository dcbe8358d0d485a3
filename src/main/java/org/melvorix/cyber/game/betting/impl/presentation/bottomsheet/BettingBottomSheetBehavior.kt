/*
 * Keeps one wrapper per sheet view in a view tag, so every caller of from moves the same behavior
 * and shares its callback and container. attach registers a callback and records the container,
 * detach or reset removes the callback, and dispose forgets the container. Each move first checks
 * the current state or sets hideable as the move needs.
 */
package org.melvorix.cyber.game.betting.impl.presentation.bottomsheet

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.melvorix.cyber.game.betting.impl.R

/** The betting sheet's BottomSheetBehavior, kept on its view, with the moves the sheet makes. */
class BettingBottomSheetBehavior private constructor(private val behavior: BottomSheetBehavior<View>) {

    private var callback: BottomSheetBehavior.BottomSheetCallback? = null
    private var container: View? = null

    fun reset() {
        detach()
        // The callback is removed before collapsing, so this collapse is not reported.
        behavior.isHideable = false
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /** [onStateChanged] gets the settled states, [onOffsetChanged] the sheet's top in [container]. */
    fun attach(view: View, container: View, onStateChanged: (Int) -> Unit, onOffsetChanged: (Int) -> Unit) {
        this.container = container
        callback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Only settled states pass; dragging and settling are filtered out.
                if (newState != BottomSheetBehavior.STATE_DRAGGING && newState != BottomSheetBehavior.STATE_SETTLING) onStateChanged(newState)
            }

            // Reports the sheet view's top in pixels, not the slide fraction.
            override fun onSlide(bottomSheet: View, slideOffset: Float) = onOffsetChanged(view.top)
        }.also(behavior::addBottomSheetCallback)
    }

    fun detach() {
        callback?.let(behavior::removeBottomSheetCallback)
        callback = null
    }

    fun dispose() {
        container = null
    }

    fun applyPeekHeight(height: Float) {
        behavior.peekHeight = height.toInt()
    }

    fun collapse() = setState(BottomSheetBehavior.STATE_COLLAPSED)

    fun expand() = setState(BottomSheetBehavior.STATE_EXPANDED)

    fun halfExpand() = setState(BottomSheetBehavior.STATE_HALF_EXPANDED)

    fun show() {
        // A hidden sheet is collapsed first, and only then is hiding switched off.
        if (behavior.state == BottomSheetBehavior.STATE_HIDDEN) behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        behavior.isHideable = false
    }

    fun hide() {
        // Hideable is set first because BottomSheetBehavior accepts STATE_HIDDEN only from a
        // hideable sheet.
        behavior.isHideable = true
        setState(BottomSheetBehavior.STATE_HIDDEN)
    }

    fun setDraggable(draggable: Boolean) {
        behavior.isDraggable = draggable
    }

    fun setExpandedOffset(offset: Int) {
        // An offset of 0 or less keeps fit-to-contents; a positive offset, such as 120, turns it
        // off and keeps the expanded sheet's top 120 px down.
        behavior.isFitToContents = offset <= 0
        if (offset > 0) behavior.expandedOffset = offset
    }

    /** Gives [onHeight] the height from the container's top down to [bottom], once it is laid out. */
    fun fullExpandedTargetBottom(bottom: Float, onHeight: (Float) -> Unit) {
        val container = container ?: return
        // Posted so the height is read after layout; for example, a container height of 2000 and a
        // bottom of 1500 give 500. Before attach or after dispose, nothing is called.
        container.post { onHeight(container.height - bottom) }
    }

    private fun setState(state: Int) {
        // Skips setting a state the behavior is already in.
        if (behavior.state != state) behavior.state = state
    }

    companion object {
        /**
         * The first call wraps BottomSheetBehavior.from, which throws when the view has no
         * BottomSheetBehavior; later calls return the tagged wrapper.
         */
        fun from(view: View): BettingBottomSheetBehavior =
            view.getTag(R.id.betting_bottom_sheet_behavior) as? BettingBottomSheetBehavior
                ?: BettingBottomSheetBehavior(BottomSheetBehavior.from(view)).also { view.setTag(R.id.betting_bottom_sheet_behavior, it) }
    }
}
