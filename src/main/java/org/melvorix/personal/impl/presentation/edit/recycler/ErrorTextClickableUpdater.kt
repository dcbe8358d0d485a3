/*
 * Builds a function that, given a clickable profile-edit item, returns a copy whose error payload
 * holds the message of the stored change-profile error, with every other field kept as it was.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import com.melvorix.onexuser.domain.entity.ChangeProfileError
import org.melvorix.personal.impl.presentation.edit.models.ProfileEditUiModelItemClickable

internal class ErrorTextClickableUpdater(
    private val changeProfileError: ChangeProfileError
) : (ProfileEditUiModelItemClickable) -> ProfileEditUiModelItemClickable {

    override fun invoke(
        item: ProfileEditUiModelItemClickable
    ): ProfileEditUiModelItemClickable {
        return item.copy(
            error = ProfileEditUiModelItemClickable.Payload.Error(changeProfileError.message)
        )
    }
}
