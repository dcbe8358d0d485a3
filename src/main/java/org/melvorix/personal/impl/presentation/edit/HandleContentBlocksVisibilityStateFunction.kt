/*
 * Forwards each map of content blocks to visibility flags to the fragment's
 * handleContentBlocksVisibilityState. This lets that method be passed wherever a suspending
 * function is expected, such as observeWithLifecycle.
 */
package org.melvorix.personal.impl.presentation.edit

import org.melvorix.personal.impl.presentation.edit.models.ProfileEditItemsBlockEnum

class HandleContentBlocksVisibilityStateFunction(
    private val fragment: RedesignedProfileEditFragment
) : suspend (Map<ProfileEditItemsBlockEnum, Boolean>) -> Unit {
    override suspend fun invoke(p1: Map<ProfileEditItemsBlockEnum, Boolean>) {
        return fragment.handleContentBlocksVisibilityState(p1)
    }
}
