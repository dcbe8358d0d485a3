/*
 * Recycler adapter with a single delegate that renders SetLimitItem rows and forwards row clicks
 * to the given callback.
 */
package org.melvorix.finsecurity.impl.presentation.set_limit.adapter

import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter
import yu1.SetLimitItem

class SetLimitAdapter(
    onItemCLick: (SetLimitItem) -> Unit,
) : DelegationAdapter() {

    init {
        delegatesManager.addDelegate(setLimitsDelegate(onItemCLick))
    }
}
