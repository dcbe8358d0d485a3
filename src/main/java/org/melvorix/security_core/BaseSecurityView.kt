package org.melvorix.security_core

import org.melvorix.ui_common.moxy.views.BaseNewView

/** What every security screen of the older kind shows: progress, errors, an expired sign-in. */
interface BaseSecurityView : BaseNewView {
    fun showExpiredTokenError(message: String)
}
