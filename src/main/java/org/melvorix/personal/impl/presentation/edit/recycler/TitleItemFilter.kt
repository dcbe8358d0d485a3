/*
 * True only for title list items, that is ProfileEditUiModelTitle instances.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import org.melvorix.personal.impl.presentation.edit.models.ProfileEditUiModelTitle

internal val TitleItemFilter: (Any) -> Boolean = {
    it is ProfileEditUiModelTitle
}
