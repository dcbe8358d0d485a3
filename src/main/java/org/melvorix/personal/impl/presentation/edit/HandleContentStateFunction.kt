/*
 * Forwards each map of profile items to UI models to the fragment's handleContentState. This lets
 * that method be passed wherever a suspending callback is expected, such as observeWithLifecycle.
 */
package org.melvorix.personal.impl.presentation.edit

import org.melvorix.personal.impl.domain.model.ProfileItemEnum
import org.melvorix.personal.impl.presentation.edit.models.ProfileItemUiModel

class HandleContentStateFunction(
    private val fragment: RedesignedProfileEditFragment
) : suspend (Map<ProfileItemEnum, ProfileItemUiModel>) -> Unit {
    override suspend fun invoke(p1: Map<ProfileItemEnum, ProfileItemUiModel>) {
        return fragment.handleContentState(p1)
    }
}
