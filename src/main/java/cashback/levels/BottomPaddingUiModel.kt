/*
 * A list row marker that carries no data and overrides none of the diff callbacks.
 */
package cashback.levels

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

data object BottomPaddingUiModel : AdapterItem
