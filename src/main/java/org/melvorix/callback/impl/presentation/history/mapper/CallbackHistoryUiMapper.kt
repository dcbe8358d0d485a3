/*
 * Turns the history page's state into what the page shows: a shimmer, an error, an empty view, or
 * a list of day headers each followed by its call rows. Calls are sorted newest first, grouped by
 * the local date of their seconds timestamp, and each row's subtitle joins the time, the theme and
 * the status text with a middle dot.
 */
package org.melvorix.callback.impl.presentation.history.mapper

import commonresources.DrawableResources
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import models.CallbackHistoryItem
import org.melvorix.callback.impl.presentation.history.model.CallbackHistoryStateModel
import org.melvorix.callback.impl.presentation.history.model.CallbackHistoryStateModel.ContentStatus
import org.melvorix.callback.impl.presentation.history.model.CallbackHistoryUiState
import org.melvorix.ui_common.resources.utils.spannable_dsl.SpannableModel
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import resources.ColorRes
import resources.ResourceManager
import strings.StringResources
import uikit.Attrs
import uimodel.CallbackHeaderItem

/**
 * While loading, a page that already has calls keeps showing them with loading set to true. Only a
 * page with no calls shows the shimmer.
 */
fun CallbackHistoryStateModel.toUiState(resourceManager: ResourceManager, lottieConfig: LottieConfig): CallbackHistoryUiState =
    when (contentStatus) {
        ContentStatus.INITIAL, ContentStatus.LOADING -> if (items.isEmpty()) CallbackHistoryUiState.Shimmer else content(resourceManager, true)
        ContentStatus.ERROR -> CallbackHistoryUiState.Error(lottieConfig)
        // Shows Empty without looking at items.
        ContentStatus.SUCCESS_WITH_EMPTY -> CallbackHistoryUiState.Empty
        ContentStatus.SUCCESS -> content(resourceManager, showCancelDialog)
    }

/** The calls newest first, under a heading per day. */
private fun CallbackHistoryStateModel.content(resourceManager: ResourceManager, loading: Boolean) = CallbackHistoryUiState.Content(
    items = items.sortedByDescending { it.date }.groupBy { format(it.date, "dd.MM.yyyy") }
        .flatMap { (day, calls) -> listOf(CallbackHeaderItem(day)) + calls.map { it.toRow(resourceManager) } },
    loading = loading,
)

/**
 * Cancelled calls get the secondary tint and all others the primary tint. The label shows only
 * while a call waits. Empty subtitle parts are dropped before joining, so a call with an empty
 * theme reads as time · status with a single separator.
 */
private fun CallbackHistoryItem.toRow(resourceManager: ResourceManager) = uimodel.CallbackHistoryItem(
    id = id,
    iconRes = DrawableResources.ic_nav_support,
    iconTint = if (status == CallbackHistoryItem.Status.CANCELLED) ColorRes.uikit_secondary_60 else ColorRes.uikit_primary,
    backgroundTint = Attrs.uikitBackground,
    title = SpannableModel(phone),
    subtitle = listOf(format(date, "HH:mm"), theme, resourceManager.getString(statusText(status))).filter { it.isNotEmpty() }.joinToString(" · "),
    isLabelVisible = status == CallbackHistoryItem.Status.WAITING,
)

/**
 * The when covers all three statuses, so a new Status value will not compile until it is given a
 * string here.
 */
private fun statusText(status: CallbackHistoryItem.Status) = when (status) {
    CallbackHistoryItem.Status.WAITING -> StringResources.callback_status_waiting
    CallbackHistoryItem.Status.DONE -> StringResources.callback_status_done
    CallbackHistoryItem.Status.CANCELLED -> StringResources.callback_status_cancelled
}

/**
 * Seconds are multiplied by 1000 for Date, and the pattern uses the device locale and default time
 * zone. For example, 86400 with dd.MM.yyyy gives 02.01.1970 in UTC. A new formatter is made on
 * each call.
 */
private fun format(seconds: Long, pattern: String) = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(seconds * 1000))
