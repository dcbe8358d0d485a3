package org.melvorix.ui_common.viewcomponents.recycler.adapters

import androidx.recyclerview.widget.DiffUtil
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

/** A list of [AdapterItem]s whose rows the registered delegates draw, diffed with [diffCallback]. */
open class DelegationListAdapter(
    diffCallback: DiffUtil.ItemCallback<AdapterItem> = AdapterItemDiffCallback,
) : AsyncListDifferDelegationAdapter<AdapterItem>(diffCallback)

/** A [DelegationListAdapter] diffed by the items themselves. */
open class BaseDelegateAdapter : DelegationListAdapter(AdapterItemDiffCallback)
