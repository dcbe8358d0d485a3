/*
 * Builds an update function that clears a clickable item and disables it, setting its id to -1,
 * its value to blank and enabled to false.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import org.melvorix.personal.impl.presentation.edit.models.ProfileEditUiModelItemClickable

internal class CountrySelectionClearedState(
    private val emptyError: String,
) : (ProfileEditUiModelItemClickable) -> ProfileEditUiModelItemClickable {
    /**
     * Unlike the clearing variants that set enabled to true, this one leaves the item disabled,
     * and its error payload takes emptyError.
     */
    override fun invoke(item: ProfileEditUiModelItemClickable): ProfileEditUiModelItemClickable =
        item.copy(
            id = -1,
            value = "",
            enabled = false,
            changeItemError = ProfileEditUiModelItemClickable.Payload.Error(emptyError),
        )
}
