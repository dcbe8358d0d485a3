/*
 * Builds an update function that clears a clickable location item, setting its id to -1 and its
 * value to blank while keeping it enabled.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import org.melvorix.personal.impl.presentation.edit.models.ProfileEditUiModelItemClickable

internal class LocationClearedState(
    private val emptyError: String,
) : (ProfileEditUiModelItemClickable) -> ProfileEditUiModelItemClickable {
    /**
     * The error payload is rebuilt from emptyError, replacing any error the item held before.
     */
    override fun invoke(item: ProfileEditUiModelItemClickable): ProfileEditUiModelItemClickable =
        item.copy(
            id = -1,
            value = "",
            enabled = true,
            changeItemError = ProfileEditUiModelItemClickable.Payload.Error(emptyError),
        )
}
