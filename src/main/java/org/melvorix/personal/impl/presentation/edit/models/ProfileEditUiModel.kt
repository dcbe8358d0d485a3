package org.melvorix.personal.impl.presentation.edit.models

import org.melvorix.personal.impl.domain.model.ProfileItemEnum

/** A row of the profile edit list. */
sealed interface ProfileEditUiModel {
    /** Whether the row holds a field the user changes (titles do not). */
    fun isEditable(): Boolean
}

/** A block's title. */
data class ProfileEditUiModelTitle(val title: String) : ProfileEditUiModel {
    override fun isEditable(): Boolean = false
}

/** A typed field: its [value] and the [error] shown under it ("" = none). */
data class ProfileEditUiModelItem(
    val key: ProfileItemEnum,
    val hint: String,
    val value: Payload.Text,
    val error: Payload.Error = Payload.Error(""),
) : ProfileEditUiModel {
    override fun isEditable(): Boolean = true

    sealed interface Payload {
        data class Text(val text: String) : Payload
        data class Error(val message: String) : Payload
    }
}

/**
 * A field picked from a list or a calendar: the chosen [id] (-1 = none) and its text [value];
 * [nestedValue] the id of a location picked under it; [error] the server's refusal and
 * [changeItemError] the local one, shown when there is no refusal.
 */
data class ProfileEditUiModelItemClickable(
    val key: ProfileItemEnum,
    val hint: String,
    val id: Int = -1,
    val value: String = "",
    val enabled: Boolean = true,
    val nestedValue: Int = -1,
    val error: Payload.Error = Payload.Error(""),
    val changeItemError: Payload.Error = Payload.Error(""),
    val showWarrantyCheckBox: Boolean = false,
) : ProfileEditUiModel {
    override fun isEditable(): Boolean = enabled

    sealed interface Payload {
        data class Error(val message: String) : Payload
    }
}
