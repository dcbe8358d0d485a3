package org.melvorix.ui_common.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A vertical list whose size does not follow its items. */
fun RecyclerView.applyDefaultSettings() {
    if (layoutManager == null) layoutManager = LinearLayoutManager(context)
    setHasFixedSize(true)
}

/** The app's list defaults: a vertical list unless another layout manager is set, of fixed size. */
fun RecyclerView.applyDefaultConfig() = applyDefaultSettings()

/** Items change without animations. */
fun RecyclerView.disableAnimations() {
    itemAnimator = null
}
