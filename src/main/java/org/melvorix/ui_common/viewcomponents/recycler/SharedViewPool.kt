package org.melvorix.ui_common.viewcomponents.recycler

import androidx.recyclerview.widget.RecyclerView

/** A view pool that the nested lists of one screen share. */
class SharedViewPool : RecyclerView.RecycledViewPool()
