package org.melvorix.ui_common.utils

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import org.melvorix.uikit.utils.debounce.Interval
import org.melvorix.uikit.utils.debounce.debounceAction

/** How long after a taken tap further taps are ignored. */
enum class Timeout(val interval: Interval) {
    TIMEOUT_500(Interval.INTERVAL_500),
}

/** Hands the toolbar's menu taps to [listener], ignoring those within [timeout] of the last taken one. */
fun Toolbar.setThrottledMenuItemClickListener(timeout: Timeout = Timeout.TIMEOUT_500, listener: (MenuItem) -> Boolean) =
    setOnMenuItemClickListener { item -> debounceAction(timeout.interval) { listener(item) } }
