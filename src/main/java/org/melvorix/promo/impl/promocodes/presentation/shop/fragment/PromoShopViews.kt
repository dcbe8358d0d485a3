package org.melvorix.promo.impl.promocodes.presentation.shop.fragment

import androidx.core.view.isVisible
import org.melvorix.uikit.components.accountinfo.AccountInfo

/** Shows or hides the bonus-points header. */
internal fun AccountInfo.setVisibility(visible: Boolean) {
    isVisible = visible
}
