package org.melvorix.uikit.components.uploaddocuments

import uikit.AttrRes
import uikit.DrawableRes

/**
 * Check state of an uploaded document: its status icon and the theme colour of its title.
 * Layouts pick one by index (attr enum documentStatus / cardStatus).
 */
enum class DocumentsStatusType(val drawable: Int, val textColorId: Int) {
    NOT_UPLOADED(DrawableRes.ic_status_inactive, AttrRes.uikitSecondary),
    CHECKING(DrawableRes.ic_status_warning, AttrRes.uikitWarning),
    VERIFIED(DrawableRes.ic_status_success, AttrRes.uikitStaticGreen),
    REJECTED(DrawableRes.ic_status_error, AttrRes.uikitStaticRed),
}
