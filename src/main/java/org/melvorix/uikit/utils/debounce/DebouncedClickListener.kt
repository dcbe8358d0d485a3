package org.melvorix.uikit.utils.debounce

import android.os.SystemClock
import android.view.View

/**
 * Passes a click on only when [interval] has gone by since the last one it passed.
 */
class DebouncedClickListener(
    val interval: Interval = DebounceIntervals.defaultInterval(),
    private val action: (View) -> Unit,
) : View.OnClickListener {

    private var lastClick = 0L

    override fun onClick(view: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < interval.delay) return
        lastClick = now
        action(view)
    }
}
