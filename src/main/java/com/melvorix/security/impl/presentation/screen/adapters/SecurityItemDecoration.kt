package com.melvorix.security.impl.presentation.screen.adapters

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import xj.DimenRes

/** Side margins for every row of the security list, a gap below each. */
class SecurityItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val side = view.resources.getDimensionPixelSize(DimenRes.space_16)
        outRect.set(side, 0, side, view.resources.getDimensionPixelSize(DimenRes.space_8))
    }
}
