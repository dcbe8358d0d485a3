package org.melvorix.ui_common.viewcomponents.recycler

import androidx.recyclerview.widget.RecyclerView

/** True when the list cannot scroll further up. */
fun RecyclerView.isScrolledToTop(): Boolean = !canScrollVertically(-1)
