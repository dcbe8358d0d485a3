/*
 * Passes each view-model Action to the fragment's handleAction, as a suspending callback that
 * observeWithLifecycle can run.
 */
package org.melvorix.personal.impl.presentation.edit

class HandleActionFunction(
    private val fragment: RedesignedProfileEditFragment
) : suspend (RedesignedProfileEditViewModel.Action) -> Unit {
    override suspend fun invoke(p1: RedesignedProfileEditViewModel.Action) {
        return fragment.handleAction(p1)
    }
}
