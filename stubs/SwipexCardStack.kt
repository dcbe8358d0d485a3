/*
 * Stand-in for the open-source CardStackView library (Maven Central does not serve it), under the
 * package the SwipeX screen takes it from: a RecyclerView whose layout manager stacks the adapter's
 * cards from the top position down. The top card follows a horizontal drag and, past the swipe
 * threshold, leaves to the right (a bet) or to the left (a pass); like() and dislike() send it the
 * same way at once, rewind() brings the last one back. Only the members the screen calls.
 */
package org.melvorix.swipex.impl.presentation.swipex.cardstack

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.pow

/** Where the card went: right is a bet, left a pass. */
enum class ActionType { Bet, Pass }

/** How the card was sent: dragged by hand or by the like/dislike buttons. */
enum class SwipeType { Swipe, Button }

interface CardStackListener {
    fun onCardDragging(actionType: ActionType, ratio: Float)
    fun onCardSwiped(actionType: ActionType, swipeType: SwipeType)
    fun onCardRewound()
    fun onCardCanceled()
    fun onCardAppeared(view: View?, position: Int)
    fun onCardDisappeared(view: View, position: Int)
}

/** Cards shown at once, the shift (dp) and scale of each card under the top one, and the share of the width a drag must pass. */
class CardStackSettings(val visibleCount: Int, val translationIntervalDp: Float, val scaleInterval: Float, val swipeThreshold: Float) {
    companion object {
        fun forSmallDevice() = CardStackSettings(visibleCount = 2, translationIntervalDp = 6f, scaleInterval = 0.95f, swipeThreshold = 0.3f)

        fun forRegularDevice() = CardStackSettings(visibleCount = 3, translationIntervalDp = 8f, scaleInterval = 0.95f, swipeThreshold = 0.3f)
    }
}

class CardStackState {
    enum class Status {
        Idle, Dragging;

        fun isBusy(): Boolean = this != Idle
    }

    internal var status = Status.Idle

    fun getStatus(): Status = status
}

class CardStackLayoutManager(
    private val listener: CardStackListener,
    private val settings: CardStackSettings,
) : RecyclerView.LayoutManager() {

    private val state = CardStackState()
    private var topPosition = 0

    fun getState(): CardStackState = state

    fun getTopPosition(): Int = topPosition

    fun setTopPosition(position: Int) {
        topPosition = position
        requestLayout()
    }

    override fun generateDefaultLayoutParams() =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    // The bottom card is added first, so the top card is drawn over the others.
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val density = Resources.getSystem().displayMetrics.density
        for (position in minOf(topPosition + settings.visibleCount, state.itemCount) - 1 downTo topPosition) {
            val view = recycler.getViewForPosition(position)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            layoutDecoratedWithMargins(view, paddingLeft, paddingTop, width - paddingRight, height - paddingBottom)
            val depth = position - topPosition
            view.translationX = 0f
            view.rotation = 0f
            view.translationY = depth * settings.translationIntervalDp * density
            view.scaleX = settings.scaleInterval.pow(depth)
            view.scaleY = view.scaleX
        }
    }

    private fun topView(): View? = findViewByPosition(topPosition)

    private fun actionOf(dx: Float) = if (dx >= 0) ActionType.Bet else ActionType.Pass

    internal fun swipe(actionType: ActionType, swipeType: SwipeType) {
        if (topPosition >= itemCount) return
        topView()?.let { listener.onCardDisappeared(it, topPosition) }
        topPosition++
        state.status = CardStackState.Status.Idle
        requestLayout()
        listener.onCardSwiped(actionType, swipeType)
    }

    internal fun rewind() {
        if (topPosition == 0) return
        topPosition--
        requestLayout()
        listener.onCardRewound()
    }

    internal fun drag(dx: Float) {
        val view = topView() ?: return
        state.status = CardStackState.Status.Dragging
        view.translationX = dx
        view.rotation = DRAG_ROTATION * dx / width.coerceAtLeast(1)
        listener.onCardDragging(actionOf(dx), abs(dx) / width.coerceAtLeast(1))
    }

    internal fun release(dx: Float) {
        if (state.status != CardStackState.Status.Dragging) return
        if (abs(dx) >= width * settings.swipeThreshold) {
            swipe(actionOf(dx), SwipeType.Swipe)
        } else {
            state.status = CardStackState.Status.Idle
            topView()?.apply { translationX = 0f; rotation = 0f }
            listener.onCardCanceled()
        }
    }

    private companion object {
        const val DRAG_ROTATION = 20f
    }
}

class CardStackView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    private val manager: CardStackLayoutManager? get() = layoutManager as? CardStackLayoutManager
    private var downX = 0f

    fun like() {
        manager?.swipe(ActionType.Bet, SwipeType.Button)
    }

    fun dislike() {
        manager?.swipe(ActionType.Pass, SwipeType.Button)
    }

    fun rewind() {
        manager?.rewind()
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean = true

    override fun onTouchEvent(e: MotionEvent): Boolean {
        val manager = manager ?: return false
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> downX = e.x
            MotionEvent.ACTION_MOVE -> manager.drag(e.x - downX)
            MotionEvent.ACTION_UP -> manager.release(e.x - downX)
            MotionEvent.ACTION_CANCEL -> manager.release(0f)
        }
        return true
    }
}
