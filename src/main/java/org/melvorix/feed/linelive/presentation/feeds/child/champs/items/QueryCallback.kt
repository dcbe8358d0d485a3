/*
 * Forwards each query string to the view model's onQueryChanged as a suspend function.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.champs.items

private class QueryCallback(private val receiver: ChampsItemsViewModel) : suspend (String) -> Unit {
    override suspend fun invoke(p1: String) = receiver.onQueryChanged(p1)
}
