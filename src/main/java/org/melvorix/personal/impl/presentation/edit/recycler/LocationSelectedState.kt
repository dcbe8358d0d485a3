/*
 * Builds an update function that fills a clickable location item from a registration choice,
 * copying the choice's id and text into the item's id and value.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import com.melvorix.onexuser.domain.registration.RegistrationChoice
import org.melvorix.personal.impl.presentation.edit.models.ProfileEditUiModelItemClickable

internal class LocationSelectedState(
    private val choice: RegistrationChoice,
    private val emptyError: String,
) : (ProfileEditUiModelItemClickable) -> ProfileEditUiModelItemClickable {
    /**
     * The error payload is replaced with one holding emptyError, and enabled and the other fields
     * stay as they were.
     */
    override fun invoke(item: ProfileEditUiModelItemClickable): ProfileEditUiModelItemClickable =
        item.copy(
            id = choice.id,
            value = choice.text,
            changeItemError = ProfileEditUiModelItemClickable.Payload.Error(emptyError),
        )
}
