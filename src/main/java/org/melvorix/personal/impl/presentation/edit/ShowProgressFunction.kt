/*
 * Wraps the fragment's showProgress as a suspending Boolean callback, so it can serve as a flow
 * collector action.
 */
package org.melvorix.personal.impl.presentation.edit

class ShowProgressFunction(
    private val fragment: RedesignedProfileEditFragment
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(p1: Boolean) {
        return fragment.showProgress(p1)
    }
}
