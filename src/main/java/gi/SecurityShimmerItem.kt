package gi

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** Placeholders shown while the security settings load. */
sealed interface SecurityShimmerItem : AdapterItem {
    data object Header : SecurityShimmerItem

    data object Cell : SecurityShimmerItem
}
