/*
 * Forwards a sub-item click, given as two ids, a LiveExpressTabType and a title, to the view
 * model's onSubItemClicked in the same order.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.champs.items

import org.melvorix.feed.domain.models.LiveExpressTabType

private class SubItemClickCallback(private val receiver: ChampsItemsViewModel) : (Long, Long, LiveExpressTabType, String) -> Unit {
    override fun invoke(id: Long, subId: Long, tabType: LiveExpressTabType, title: String) = receiver.onSubItemClicked(id, subId, tabType, title)
}
