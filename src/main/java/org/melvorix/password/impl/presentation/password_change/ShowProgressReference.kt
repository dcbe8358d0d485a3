/*
 * Passes a boolean straight to the fragment's showProgress, so it can serve as a flow action.
 */
package org.melvorix.password.impl.presentation.password_change

internal class ShowProgressReference(
    private val fragment: PasswordChangeFragment
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(show: Boolean): Unit = fragment.showProgress(show)
}
