/*
 * Builds an update function that puts an already formatted date string into a clickable item's
 * value.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import org.melvorix.personal.impl.presentation.edit.models.ProfileEditUiModelItemClickable

internal class DateSelectedState(
    private val dateText: String,
    private val emptyError: String,
) : (ProfileEditUiModelItemClickable) -> ProfileEditUiModelItemClickable {
    /**
     * The id and enabled flag are kept as they were, and only the value and the error payload,
     * which takes emptyError, change.
     */
    override fun invoke(item: ProfileEditUiModelItemClickable): ProfileEditUiModelItemClickable =
        item.copy(
            value = dateText,
            changeItemError = ProfileEditUiModelItemClickable.Payload.Error(emptyError),
        )
}
