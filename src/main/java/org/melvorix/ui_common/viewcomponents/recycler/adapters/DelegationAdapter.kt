package org.melvorix.ui_common.viewcomponents.recycler.adapters

import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

/**
 * A delegate adapter of AdapterItems, diffed by the items themselves.
 */
open class DelegationAdapter : AsyncListDifferDelegationAdapter<AdapterItem>(AdapterItemDiffCallback)
