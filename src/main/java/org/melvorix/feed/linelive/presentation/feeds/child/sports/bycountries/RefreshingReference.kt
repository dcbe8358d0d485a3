/*
 * Suspending Boolean callback that sets the given SwipeRefreshLayout's refreshing indicator to
 * each received value.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.sports.bycountries

import org.melvorix.ui_common.viewcomponents.swiperefreshlayout.SwipeRefreshLayout

internal class RefreshingReference(private val target: SwipeRefreshLayout) : suspend (Boolean) -> Unit {

    override suspend fun invoke(p1: Boolean) = target.setRefreshing(p1)

}
