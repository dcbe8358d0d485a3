/*
 * Forwards each boolean to the fragment's enableActionButton, so it can be used as a suspending
 * flow action.
 */
package org.melvorix.password.impl.presentation.password_change

internal class EnableActionButtonReference(
    private val fragment: PasswordChangeFragment
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(enable: Boolean): Unit = fragment.enableActionButton(enable)
}
