/*
 * True only for a ProfileEditUiModel whose isEditable() returns true; other types short-circuit
 * before that call.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import org.melvorix.personal.impl.presentation.edit.models.ProfileEditUiModel

internal val EditableItemFilter: (Any) -> Boolean = { item ->
    item is ProfileEditUiModel && item.isEditable()
}
