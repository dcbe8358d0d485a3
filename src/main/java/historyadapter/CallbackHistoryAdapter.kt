package historyadapter

import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import org.melvorix.callback.impl.presentation.history.adapter.holder.headerAdapterDelegate
import org.melvorix.callback.impl.presentation.history.adapter.holder.historyAdapterDelegate
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItemDiffCallback

/** The ordered calls: day headings and call rows (a row's cancel label calls [onDeleteClicked] with its id). */
class CallbackHistoryAdapter(onDeleteClicked: (Long) -> Unit) : AsyncListDifferDelegationAdapter<AdapterItem>(
    AdapterItemDiffCallback,
    headerAdapterDelegate(),
    historyAdapterDelegate(onDeleteClicked),
) {
    fun submit(items: List<AdapterItem>) {
        this.items = items
    }
}
