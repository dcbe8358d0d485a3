package org.melvorix.feed.linelive.presentation.feeds.child

import androidx.core.view.isVisible
import commonresources.StringResources
import feedbinding.ViewFeedSelectedBinding
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieEmptyView

/** The list's empty view as [state] says: its config shown, or the view hidden. */
fun LottieEmptyView.showDataState(state: AbstractItemsViewModel.DataState) {
    when (state) {
        is AbstractItemsViewModel.DataState.Lottie -> setConfig(state.config)
        is AbstractItemsViewModel.DataState.LottieWithAction -> setConfig(state.config)
        AbstractItemsViewModel.DataState.Hidden -> Unit
    }
    isVisible = state != AbstractItemsViewModel.DataState.Hidden
}

/** The multiselect bar: "Selected: [count] of [total]", hidden without a [count]. */
fun ViewFeedSelectedBinding.showSelected(count: Int?, total: Int) {
    root.isVisible = count != null
    if (count != null) selectedAmount.text = root.context.getString(StringResources.seleceted_amount, count, total)
}
