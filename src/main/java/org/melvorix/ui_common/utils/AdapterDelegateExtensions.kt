package org.melvorix.ui_common.utils

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

/**
 * A full bind by [bindAll] when the item comes without payloads; otherwise [bindPayloads] gets the
 * payloads of type [P] (the collections AdapterItem.getChangePayload returned, flattened).
 */
inline fun <reified P> AdapterDelegateViewBindingViewHolder<*, *>.bindWithPayloads(
    noinline bindAll: () -> Unit,
    noinline bindPayloads: (List<P>) -> Unit,
) = bind { payloads ->
    if (payloads.isEmpty()) {
        bindAll()
    } else {
        bindPayloads(payloads.flatMap { (it as? Collection<*>) ?: listOf(it) }.filterIsInstance<P>())
    }
}
