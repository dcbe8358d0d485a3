package org.melvorix.ui_common.viewcomponents.recycler

import androidx.recyclerview.widget.RecyclerView

/** Whether the list shows its top (it cannot scroll further up). */
fun RecyclerView.isAtTop(): Boolean = !canScrollUp()

fun RecyclerView.canScrollUp(): Boolean = canScrollVertically(-1)

fun RecyclerView.scrollToItem(position: Int) = scrollToPosition(position)

fun RecyclerView.scrollToStart(position: Int) = scrollToItem(position)

fun RecyclerView.canRecyclerScrollUp(): Boolean = canScrollUp()

fun RecyclerView.scrollRecyclerToPosition(position: Int) = scrollToItem(position)
