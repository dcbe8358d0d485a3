package org.melvorix.ui_common.viewcomponents.recycler

import androidx.recyclerview.widget.RecyclerView

/** What the nested lists of one screen's list share: their row pool, so rows move between them. */
class RecyclerAdapterHolder {
    val recycledViewPool = RecyclerView.RecycledViewPool()
}

typealias RecyclerAdapter = RecyclerAdapterHolder
