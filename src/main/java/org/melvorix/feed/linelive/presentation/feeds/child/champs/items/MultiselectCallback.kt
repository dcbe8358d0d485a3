/*
 * Forwards each Boolean multiselect value to the fragment's onMultiselectState as a suspend
 * function.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.champs.items

private class MultiselectCallback(private val receiver: ChampsItemsFragment) : suspend (Boolean) -> Unit {
    override suspend fun invoke(p1: Boolean) = receiver.onMultiselectState(p1)
}
