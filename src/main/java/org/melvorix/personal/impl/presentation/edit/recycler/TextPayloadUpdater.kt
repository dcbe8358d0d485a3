/*
 * Builds a function that returns a copy of an item with the stored string as its text value.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import org.melvorix.personal.impl.presentation.edit.models.ProfileEditUiModelItem

internal class TextPayloadUpdater(private val text: String) : (
    ProfileEditUiModelItem
) -> ProfileEditUiModelItem {

    override fun invoke(item: ProfileEditUiModelItem): ProfileEditUiModelItem {
        // Value and error are replaced in the same copy, so any earlier error on the item is
        // overwritten along with the text.
        return item.copy(
            value = ProfileEditUiModelItem.Payload.Text(text),
            error = ProfileEditUiModelItem.Payload.Error("")
        )
    }
}
