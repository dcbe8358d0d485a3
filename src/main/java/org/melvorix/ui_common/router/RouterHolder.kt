package org.melvorix.ui_common.router

import javax.inject.Inject

/** The router a screen navigates with; none attached: its navigation does nothing. */
class RouterHolder @Inject constructor(router: OneXRouter) {
    var router: OneXRouter? = router
}
