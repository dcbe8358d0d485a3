/*
 * Hands each list of requirement strings to the fragment's setPasswordRequirements, so it can
 * serve as a suspending collector action.
 */
package org.melvorix.password.impl.presentation.password_change

internal class SetPasswordRequirementsReference(
    private val fragment: PasswordChangeFragment
) : suspend (List<String>) -> Unit {
    override suspend fun invoke(requirements: List<String>): Unit = fragment.setPasswordRequirements(requirements)
}
