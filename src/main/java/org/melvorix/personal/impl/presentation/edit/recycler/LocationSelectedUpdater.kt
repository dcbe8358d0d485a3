/*
 * Applies a chosen registration option to a clickable item, with the choice's text becoming the
 * shown value and its id the nested value.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import com.melvorix.onexuser.domain.registration.RegistrationChoice
import org.melvorix.personal.impl.presentation.edit.models.ProfileEditUiModelItemClickable

internal class LocationSelectedUpdater(
    private val registrationChoice: RegistrationChoice,
    private val emptyError: ProfileEditUiModelItemClickable.Payload.Error
) : (
    ProfileEditUiModelItemClickable
) -> ProfileEditUiModelItemClickable {

    override fun invoke(
        item: ProfileEditUiModelItemClickable
    ): ProfileEditUiModelItemClickable {
        // All three fields are set in one copy, so any error the item showed before the selection
        // is replaced by the supplied emptyError.
        return item.copy(
            value = registrationChoice.text,
            nestedValue = registrationChoice.id,
            error = emptyError,
        )
    }
}
