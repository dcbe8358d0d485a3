/*
 * Returns a copy of a clickable profile edit item with its value blanked and its error payload
 * rebuilt from an empty message, leaving every other field as it was.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import org.melvorix.personal.impl.presentation.edit.models.ProfileEditUiModelItemClickable

private object BirthdateChoseErrorItemReset :
    (ProfileEditUiModelItemClickable) -> ProfileEditUiModelItemClickable {
    override fun invoke(item: ProfileEditUiModelItemClickable): ProfileEditUiModelItemClickable =
        item.copy(
            value = "",
            changeItemError = ProfileEditUiModelItemClickable.Payload.Error(""),
        )
}
