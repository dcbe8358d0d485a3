package org.melvorix.ui_common.viewcomponents.recycler.adapters

import androidx.recyclerview.widget.DiffUtil
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

/** A list of [AdapterItem]s whose rows the registered delegates draw, diffed with [diffCallback]. */
open class DelegationListAdapter(
    diffCallback: DiffUtil.ItemCallback<AdapterItem>,
) : AsyncListDifferDelegationAdapter<AdapterItem>(diffCallback)

/** The project's [DelegationAdapter] (diffed by the items themselves) under the name these callers use. */
typealias BaseDelegateAdapter = DelegationAdapter
