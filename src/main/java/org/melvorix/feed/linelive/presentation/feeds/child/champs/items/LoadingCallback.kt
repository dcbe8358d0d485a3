/*
 * Forwards each Boolean loading flag to the fragment's onLoadingState as a suspend function.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.champs.items

private class LoadingCallback(private val receiver: ChampsItemsFragment) : suspend (Boolean) -> Unit {
    override suspend fun invoke(p1: Boolean) = receiver.onLoadingState(p1)
}
