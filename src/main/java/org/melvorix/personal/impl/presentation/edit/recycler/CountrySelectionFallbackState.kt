/*
 * Builds an update function that resets a clickable item to no selection, setting its id to -1 and
 * its value to blank while keeping it enabled.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import org.melvorix.personal.impl.presentation.edit.models.ProfileEditUiModelItemClickable

private class CountrySelectionFallbackState(
    private val emptyError: String,
) : (ProfileEditUiModelItemClickable) -> ProfileEditUiModelItemClickable {
    /**
     * The error payload is rebuilt from emptyError, and every field not named here is copied over
     * unchanged.
     */
    override fun invoke(item: ProfileEditUiModelItemClickable): ProfileEditUiModelItemClickable =
        item.copy(
            id = -1,
            value = "",
            enabled = true,
            changeItemError = ProfileEditUiModelItemClickable.Payload.Error(emptyError),
        )
}
