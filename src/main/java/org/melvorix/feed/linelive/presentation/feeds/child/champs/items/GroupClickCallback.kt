/*
 * Non-suspending function object that passes a clicked group id to the view model's
 * onGroupClicked.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.champs.items

private class GroupClickCallback(private val receiver: ChampsItemsViewModel) : (Long) -> Unit {
    override fun invoke(groupId: Long) = receiver.onGroupClicked(groupId)
}
