package org.melvorix.ui_common.viewcomponents.recycler.adapters

import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager

/** A [DelegationAdapter] whose subclasses add their row delegates to [delegates]. */
open class BaseAdapter : DelegationAdapter() {
    val delegates: AdapterDelegatesManager<List<AdapterItem>> get() = delegatesManager
}
