/*
 * Forwards each click UI action to the fragment's handleOnClickedUiAction, letting a class
 * instance stand where a suspend function reference is expected.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import org.melvorix.personal.impl.presentation.edit.recycler.delegates.click.OnClickUiAction

internal class HandleOnClickedUiActionReference(
    private val fragment: RecyclerProfileEditFragment,
) : suspend (OnClickUiAction) -> Unit {
    override suspend fun invoke(action: OnClickUiAction) {
        fragment.handleOnClickedUiAction(action)
    }
}
