/*
 * Builds an update function that leaves the item's id and value alone and only decides whether the
 * warranty checkbox is shown, based on the document type's id.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import com.melvorix.onexuser.data.models.profile.document.DocumentType
import org.melvorix.personal.impl.presentation.edit.models.ProfileEditUiModelItemClickable

internal class DocumentWithoutTitleState(
    private val documentType: DocumentType,
    private val emptyError: String,
) : (ProfileEditUiModelItemClickable) -> ProfileEditUiModelItemClickable {
    /**
     * For example, a type with id 29 sets showWarrantyCheckBox to true and a type with id 30 sets
     * it to false; in both cases the error payload is rebuilt from emptyError.
     */
    override fun invoke(item: ProfileEditUiModelItemClickable): ProfileEditUiModelItemClickable =
        item.copy(
            // Only document type ids 103 and 29 show the checkbox
            showWarrantyCheckBox =
                documentType.id == 103 ||
                    documentType.id == 29,
            changeItemError = ProfileEditUiModelItemClickable.Payload.Error(emptyError),
        )
}
