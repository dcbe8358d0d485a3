/*
 * Builds an update function that fills a clickable item from a chosen document type, copying the
 * type's id and title into the item's id and value.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import com.melvorix.onexuser.data.models.profile.document.DocumentType
import org.melvorix.personal.impl.presentation.edit.models.ProfileEditUiModelItemClickable

internal class DocumentSelectedState(
    private val documentType: DocumentType,
    private val emptyError: String,
) : (ProfileEditUiModelItemClickable) -> ProfileEditUiModelItemClickable {
    /**
     * The error payload is rebuilt from emptyError, and enabled and the warranty checkbox flag
     * keep the item's existing values.
     */
    override fun invoke(item: ProfileEditUiModelItemClickable): ProfileEditUiModelItemClickable =
        item.copy(
            id = documentType.id,
            value = documentType.title,
            changeItemError = ProfileEditUiModelItemClickable.Payload.Error(emptyError),
        )
}
