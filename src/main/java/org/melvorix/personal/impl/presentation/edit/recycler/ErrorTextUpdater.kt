/*
 * Does the same as the clickable variant, but for plain profile-edit items: it returns a copy
 * whose error payload wraps the stored change-profile error's message and leaves other fields
 * unchanged.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import com.melvorix.onexuser.domain.entity.ChangeProfileError
import org.melvorix.personal.impl.presentation.edit.models.ProfileEditUiModelItem

internal class ErrorTextUpdater(
    private val changeProfileError: ChangeProfileError
) : (ProfileEditUiModelItem) -> ProfileEditUiModelItem {

    override fun invoke(
        item: ProfileEditUiModelItem
    ): ProfileEditUiModelItem {
        return item.copy(
            error = ProfileEditUiModelItem.Payload.Error(changeProfileError.message)
        )
    }
}
