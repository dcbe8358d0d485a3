/*
 * Returns true for objects that are a ProfileEditUiModelItem or a ProfileEditUiModelItemClickable,
 * and false for anything else.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import org.melvorix.personal.impl.presentation.edit.models.ProfileEditUiModelItem
import org.melvorix.personal.impl.presentation.edit.models.ProfileEditUiModelItemClickable

internal val ClickableItemFilter: (Any) -> Boolean = { it is ProfileEditUiModelItem || it is ProfileEditUiModelItemClickable }
