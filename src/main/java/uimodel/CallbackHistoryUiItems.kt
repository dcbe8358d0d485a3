package uimodel

import org.melvorix.ui_common.resources.utils.spannable_dsl.SpannableModel
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** A day's heading in the ordered calls. */
data class CallbackHeaderItem(val title: String) : AdapterItem

/** An ordered call's row; the cancel label shows while the call waits. */
data class CallbackHistoryItem(
    val id: Long,
    val iconRes: Int,
    val iconTint: Int,
    val backgroundTint: Int,
    val title: SpannableModel,
    val subtitle: String,
    val isLabelVisible: Boolean,
) : AdapterItem
