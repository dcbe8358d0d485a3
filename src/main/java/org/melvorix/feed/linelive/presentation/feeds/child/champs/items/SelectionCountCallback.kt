/*
 * Passes the count, an id and the id set, in that order, to the view model's
 * onSelectionCountChanged.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.champs.items

private class SelectionCountCallback(private val receiver: ChampsItemsViewModel) : (Int, Long, Set<Long>) -> Unit {
    override fun invoke(count: Int, id: Long, ids: Set<Long>) = receiver.onSelectionCountChanged(count, id, ids)
}
